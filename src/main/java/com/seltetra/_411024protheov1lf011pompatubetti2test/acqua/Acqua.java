package com.seltetra._411024protheov1lf011pompatubetti2test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * The Class Acqua.
 */
public class Acqua {
	

	//-------------------------------------------------------------- Store for parameters --------------------------------------------------------------
	/** The Acqua high threshold. */
	private int ACQUA_HIGH_THRESHOLD;
	
	/** The Acqua low threshold. */
	private int ACQUA_LOW_THRESHOLD;

	/** The idx acqua. */
	private int idxAcqua;
	
	/** The level. */
	private int level;
	
	/** The AD value. */
	private int ADvalue;
	
	/** The Max AD value. */
	private int MaxADvalue;
	
	/** The Min AD value. */
	private int MinADvalue;
	
	/** The Max exceed times. */
	private int MAX_EXCEED_TIMES;
	
	/** The Min exceed times. */
	private int MIN_EXCEED_TIMES;
	
	/** The Array acqua. */
	private int Array_ACQUA;
	
	/** The AVG ADvalue. */
	private int AVGADvalue;
	//---------------------- Getter parameters----------------------------
	/**
	 * Gets the Acqua HIGH threshold value.
	 *
	 * @return the Acqua HIGH threshold value
	 */
	public String getACQUA_HIGH_THRESHOLD() {
		return Integer.toString(ACQUA_HIGH_THRESHOLD);
	}
	
	/**
	 * Gets the ACQUA LOW threshold value.
	 *
	 * @return the ACQUA LOW threshold value
	 */
	public String getACQUA_LOW_THRESHOLD() {
		return Integer.toString(ACQUA_LOW_THRESHOLD);
	}
	
	/**
	 * Gets the idx acqua.
	 *
	 * @return the idx acqua
	 */
	public String getIdxAcqua() {
		return Integer.toString(idxAcqua);
	}
	
	/**
	 * Gets the level.
	 *
	 * @return the level
	 */
	public String getLevel() {
		return Integer.toString(level);
	}
	
	/**
	 * Gets the aDvalue.
	 *
	 * @return the aDvalue
	 */
	public String getADvalue() {
		return Integer.toString(ADvalue);
	}
	
	/**
	 * Gets the max ADvalue.
	 *
	 * @return the max ADvalue
	 */
	public String getMaxADvaluel() {
		return Integer.toString(MaxADvalue);
	}
	
	/**
	 * Gets the min ADvalue.
	 *
	 * @return the min ADvalue
	 */
	public String getMinADvalue() {
		return Integer.toString(MinADvalue);
	}
	
	/**
	 * Gets the max exceed times.
	 *
	 * @return the max exceed times
	 */
	public String getMAX_EXCEED_TIMES() {
		return Integer.toString(MAX_EXCEED_TIMES);
	}
	
	/**
	 * Gets the min exceed times.
	 *
	 * @return the min exceed times
	 */
	public String getMIN_EXCEED_TIMES() {
		return Integer.toString(MIN_EXCEED_TIMES);
	}
	
	/**
	 * Gets the array_acqua.
	 *
	 * @return the array_acqua
	 */
	public String getArray_ACQUA() {
		return Integer.toString(Array_ACQUA);
	}
	
	/**
	 * Gets the AVG ADvalue.
	 *
	 * @return the AVG ADvalue
	 */
	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}
		
	//---------------------------setter parameters--------------------------
	/**
	 * Sets the acqua high threshold.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setACQUA_HIGH_THRESHOLD(byte high, byte low) {
		ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the acqua low threshold.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setACQUA_LOW_THRESHOLD(byte high, byte low) {
		ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the idx acqua.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setIdxAcqua(byte high, byte low) {
		idxAcqua = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the level.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setLevel(byte high, byte low) {
		level = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the aDvalue.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setADvalue(byte high, byte low) {
		ADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the Max aDvalue.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setMaxADvalue(byte high, byte low) {
		MaxADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the Min aDvalue.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setMinADvalue(byte high, byte low) {
		MinADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Sets the MAX exceed times.
	 *
	 * @param low the value byte
	 */
	public void setMAX_EXCEED_TIMES(byte low) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	/**
	 * Sets the MIN exceed times.
	 *
	 * @param low the value byte
	 */
	public void setMIN_EXCEED_TIMES(byte low) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	/**
	 * Sets the array_acqua.
	 *
	 * @param low the value byte
	 */
	public void setArray_ACQUA(byte low) {
		Array_ACQUA = Conversion.uByteToInt(low);
	}
	
	/**
	 * Sets the AVG ADvalue.
	 *
	 * @param high the high byte
	 * @param low the low byte
	 */
	public void setAVGADvalue(byte high, byte low) {
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	/**
	 * Parameters setting from received buffer.
	 *
	 * @param data the data buffer
	 */
	public void setParameters(ByteBuffer data) {
		try {
			
			// Every 16-bit field is little-endian: the odd index is the high byte. Bytes 0 to 13
			// hold seven such pairs, and bytes 14 and 15 each hold one unsigned value.
			setACQUA_HIGH_THRESHOLD(data.get(1), data.get(0));
			setACQUA_LOW_THRESHOLD(data.get(3), data.get(2));
			setIdxAcqua(data.get(5), data.get(4));
			setLevel(data.get(7), data.get(6));
			setADvalue(data.get(9), data.get(8));
			setMaxADvalue(data.get(11), data.get(10));
			setMinADvalue(data.get(13), data.get(12));
			// Array_ACQUA and AVGADvalue are never set from the buffer, so they stay 0 unless
			// their setters are called.
			setMAX_EXCEED_TIMES(data.get(14));
			setMIN_EXCEED_TIMES(data.get(15));
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
