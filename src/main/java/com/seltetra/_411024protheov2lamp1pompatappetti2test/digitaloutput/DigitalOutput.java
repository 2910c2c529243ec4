package com.seltetra._411024protheov2lamp1pompatappetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Classe per la gestione delle uscite digitali
 */
public class DigitalOutput 
{
	/**
	 * Array contenente i valori dei registri di uscite digitali
	 */
	private int[] digitalout_data = new int[12];
	
	/**
	 * Array di byte
	 */
	byte[] data = new byte[12];
	
	/**
	 * Recupero il valore associato ad una data uscita digitale
	 * @param index L'id dell'uscita digitale di cui vogliamo il valore
	 * @return Il valore associato all'uscita digitale
	 */
	public String getdigitalout_data(int index)
	{
		return Integer.toString(digitalout_data[index]);

	}
	
	/**
	 * Imposto il valore associato ad una data uscita digitale
	 * @param Value Il valore che vogliamo impostare
	 * @param index L'id dell'uscita di cui vogliamo impostare il valore
	 */
	public void setdigitalout_data(String Value, int index)
	{
		// Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
		if(index<12)
		{
			// Integer.decode also accepts hex ("0x1F", "#1F") and leading-zero octal. It throws
			// NumberFormatException on text it cannot parse.
			digitalout_data[index] = Integer.decode(Value);
			// Values outside 0..65000 are replaced with 0 rather than rejected.
			if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
			{
				digitalout_data[index] = 0;
			}
			// The byte cast keeps only the low 8 bits, so 300 is stored as 44.
			data[0+index] = (byte) digitalout_data[index];
		}
	}
	
	public void setdigitalout_data(byte value, int index)
	{
		if(index<12)
		{
			// This overload updates both digitalout_data and data, so getParameters
			// reflects it.
			digitalout_data[index] = Conversion.u2BytesToInt((byte) 0, value);
			if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
			{
				digitalout_data[index] = 0;
			}
			data[0+index] = (byte) digitalout_data[index];
		}
	}

	public ByteBuffer getParameters()
	{
		// After the 12 puts the buffer position is at its limit. A reader must flip or rewind it
		// before getting the bytes.
		ByteBuffer databb = ByteBuffer.allocate(12);
		
		for(int i=0;i<12;i++)
		{
			databb.put(data[i]);
		}
		return databb;
	}
}
