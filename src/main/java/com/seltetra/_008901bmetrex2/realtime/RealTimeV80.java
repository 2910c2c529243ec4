/*
 * Decodes one real-time reply into display values: four display-code bytes giving the gas reading,
 * a sensor selector byte and three ADC counts for the PPM, LEL and VOL channels. setRealtime reads
 * fixed offsets and runs the setters in order. The frame then reads the results through the string
 * getters.
 */
package com.seltetra._008901bmetrex2.realtime;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeV80
{
	public int adcPpm;
	public int zeroPpm;
	public int diffPpm;
	//--------------
	public int adcVol;
	public int zeroVol;
	public int diffVol;
	//--------------
	public int adcLel;
	public int zeroLel;
	public int diffLel;
	//--------------------
	private int gasConcentration;
	private int curSensor;
	private int curScale;
	
	
	// ----------- get
	
	public String getAdcPpm()
	{
		return Integer.toString(adcPpm);
	}
	public String getAdcVol()
	{
		return Integer.toString(adcVol);
	}
	public String getAdcLel()
	{
		return Integer.toString(adcLel);
	}
	public String getDiffLel()
	{
		// Also stores the difference, which goes negative when the zero exceeds the count, e.g.
		// 900 − 1000 = −100.
		diffLel = adcLel - zeroLel;
		return Integer.toString(diffLel);
	}
	public String getDiffPpm()
	{
		diffPpm = adcPpm - zeroPpm;
		return Integer.toString(diffPpm);
	}
	public String getZeroVol()
	{
		return Integer.toString(zeroVol);
	}
	
	public void setZeroVol(String zeroVol)
	{
		// Integer.decode accepts decimal, 0x or # hex and leading-zero octal; non-numeric text
		// throws NumberFormatException.
		this.zeroVol = Integer.decode(zeroVol);
	}
	public void setZeroPpm(String zeroPpm)
	{
		this.zeroPpm = Integer.decode(zeroPpm);
	}
	public void setZeroLel(String zeroLel)
	{
		this.zeroLel = Integer.decode(zeroLel);
	}
	
	public String getGasConcentration()
	{
		return Integer.toString(gasConcentration);
	}
	
	public int getCurSensor()
	{
		return curSensor;
	}

	public void setAdcPpm(byte HByte, byte LByte)
	{
		adcPpm = Conversion.u2BytesToInt(HByte, LByte);
		// Counts outside 0–4095 are stored as 0.
		if (( adcPpm < 0) || (adcPpm > 4095))  adcPpm = 0;
	}
	public void setAdcLel(byte HByte, byte LByte)
	{
		adcLel = Conversion.u2BytesToInt(HByte, LByte);
		if (( adcLel < 0) || (adcLel > 4095))  adcLel = 0;
	}
	public void setAdcVol(byte HByte, byte LByte)
	{
		adcVol = Conversion.u2BytesToInt(HByte, LByte);
		if (( adcVol < 0) || (adcVol > 4095))  adcVol = 0;
	}
	
	public int getCurScale()
	{
		return curScale;
	}
	
	public void setGasConcentration(byte bytLCD_1, byte bytLCD_2, byte bytLCD_3, byte bytLCD_4)
	{
		
		String valueGas = "";
		
		if((bytLCD_1 == 0) && (bytLCD_2 == 0) && (bytLCD_3 == 0) && (bytLCD_4 == 0))
		{
			// errore non fare nulla;
			return;
		}
		
		if((bytLCD_3 == 99) && (bytLCD_4 == 92)){		
			valueGas += LCDCode(bytLCD_1);			
			// Bit 0x80 of the second code marks a decimal point and is masked off before lookup,
			// so digit 1 then digit 5 with the bit set give "1.5", stored as 15000.
			if((bytLCD_2 & 0x80) == 0x80)
				valueGas += ".";			
			valueGas += LCDCode((byte)(bytLCD_2 & 0x7F));			
			gasConcentration = (int)(Float.parseFloat(valueGas) * 10000);			
			curScale = 2; // per le % v/v
		} 
		else if((bytLCD_3 == 64) && (bytLCD_4 == 56))
		{		
			// A zero first code means one digit; digits 2 and 0 give "20", stored as 20 × 500 =
			// 10000.
			if(bytLCD_1 == 0)
				valueGas = LCDCode(bytLCD_2);
			else
				valueGas = LCDCode(bytLCD_1) + LCDCode(bytLCD_2);			
			gasConcentration = (int)(Float.parseFloat(valueGas) * 500);			
			curScale = 3; // per le % lel 0 - 100
		}
		else
		{		
			// If no code is recognised the string is empty and Integer.decode throws; setRealtime
			// catches it, so that frame's sensor and ADC setters never run.
			valueGas = LCDCode(bytLCD_1) + LCDCode(bytLCD_2) + LCDCode(bytLCD_3) + LCDCode(bytLCD_4);			
			gasConcentration = Integer.decode(valueGas);			
			curScale = 1; // per le ppm.
		}
	}
	
	/**
	 * Any unlisted value yields an empty string, so it drops out of the joined reading.
	 */
	private String LCDCode(byte bytValue)
	{
		String lcdCode;
		switch(bytValue)
		{
		case 63:
			lcdCode = "0";
			break;
		case 6:
			lcdCode = "1";
			break;
		case 91:
			lcdCode = "2";
			break;
		case 79:
			lcdCode = "3";
			break;
		case 102:
			lcdCode = "4";
			break;
		case 109:
			lcdCode = "5";
			break;
		case 125:
			lcdCode = "6";
			break;
		case 7:
			lcdCode = "7";
			break;
		case 127:
			lcdCode = "8";
			break;
		case 111:
			lcdCode = "9";
			break;
		default:
			lcdCode = "";
		}
		return lcdCode;
	}
	
	public void setCurSensor(byte sensorByte)
	{
		int unsignSense = Conversion.uByteToInt(sensorByte);
		// An unlisted byte leaves curSensor at its previous value.
		switch(unsignSense)
		{
		case 0xCF://Sensore 1
			curSensor = 1; // (Leftof_Cancel)sensore PPM
			break;
		case 0xDF://sensore 2
			curSensor = 2; // (Cancel)sensore LEL
			break;
		case 0x9F://sensore 3
			curSensor = 3; // (Right of Cancel)sensore VOL
			break;
		default:
		}
	}
	
	public void setRealtime(ByteBuffer data)
	{
		try
		{
			// Absolute get(index) leaves the buffer position alone; a buffer under 11 bytes throws
			// partway, keeping the values already set.
			setGasConcentration(data.get(0), data.get(1), data.get(2), data.get(3));
			setCurSensor(data.get(4));
			setAdcPpm(data.get(5), data.get(6));
			setAdcLel(data.get(7), data.get(8));
			setAdcVol(data.get(9), data.get(10));	
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
			
}
