/*
 * Unpacks pages of a binary record into fields and hands them back as decimal strings. setRealtime
 * takes a ByteBuffer and a page number from 0 to 7, picks the byte offsets for that page, and
 * passes each group of one, two or four bytes to a per-field setter. Each setter calls a
 * Conversion helper and stores the result. Fields persist across calls, and each page overwrites
 * only the fields it carries, so a full snapshot needs every page delivered at least once. Getters
 * format the stored values on demand, and the array getters take an index from 0 to 7.
 */
package com.seltetra._411097irsensor.realtime;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * One instance accumulates the latest value of every field across many setRealtime calls. Nothing
 * resets it between pages, so a getter returns whatever the most recent page carrying that field
 * left there, or the default zero if no such page has arrived yet. Instances are plain mutable
 * state with no synchronization, so a reader on another thread may see a mix of old and new pages.
 */
public class RealTime {

	/**
	 * These int fields each take a 4-byte group from page 0 through Conversion.u4byteToSignedLong.
	 * That helper's result is assigned straight into an int, so its return type can hold no more
	 * than int range.
	 */
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int offsetTEMP_corr;
	int driftFollow;
	int DC_ref_power;
	int DC_power;
	int tempGasValLOW_TEMP_DC;
	int info_var_0;
	int centValue;
	int center_offset_char;
	/**
	 * These are declared long but are filled by the same conversion as the int fields above.
	 * Assigning that result to an int compiles, so each long here only ever holds a value within
	 * int range, widened on assignment.
	 */
	long tempGasValLOW;
	long tempGasValMID;
	long tempGasValHIGH;
	long gasVal;
	long m_temp_A;
	long m_temp_B;
	long m_itec;
	long m_difout;
	long old_m_difout;
	long abs_delta_temp;
	long m_V_catode;
	long m_V_anode;
	long m_spr_1;
	long m_spr_2;
	/**
	 * Filled from the single byte at offset 92 of page 0.
	 */
	int channelSelected;
	/**
	 * Filled from the two bytes at offsets 93 and 94 of page 0. It is the only field with a getter
	 * that returns the raw number as well as one that returns text.
	 */
	int actual_temp_value;
	/**
	 * Eight 4-byte values, all from page 1 at offsets 0 to 31, stored in buffer order: lng[0] from
	 * bytes 0..3 and lng[7] from bytes 28..31.
	 */
	int lng[] = new int[8];
	
	/**
	 * Each of these eight-entry arrays is filled by eight indexed setters. roll_02 comes from page
	 * 1, roll_04 and roll_09 from page 2, roll_16 and roll_25 from page 3, roll_36 and roll_49
	 * from page 4, and roll_64 from page 5. On each page the first array listed takes offsets
	 * 0..31 and the second takes 32..63.
	 */
	int roll_02[] = new int[8];
	int roll_04[] = new int[8];
	int roll_09[] = new int[8];
	int roll_16[] = new int[8];
	int roll_25[] = new int[8];
	int roll_36[] = new int[8];
	int roll_49[] = new int[8];
	int roll_64[] = new int[8];
	
	/**
	 * These three single-byte values come only from page 6, at offsets 0, 1 and 2.
	 */
	int centValueRef;
	int centValueLng;
	int centValue2nd;

	/**
	 * Both pages 6 and 7 write these two fields, at different offsets and in a different order.
	 * Whichever of the two pages was processed last decides what the getters return.
	 */
	int swVersion;
	int swRelease; 

	/**
	 * Set from byte 7 of page 6.
	 */
	int currentStatus;
	
	
	/**
	 * Leaves every field at its Java default of zero and every array as eight zeros until pages
	 * are applied.
	 */
	public RealTime() {
		
	}
	
	/**
	 * Every getter except getActual_temp_value formats its field as a decimal string. Values come
	 * out signed as stored, with no padding or units.
	 */
	public String getCurrentStatus()
	{
		return Integer.toString(currentStatus);
	}
	public String getCentValue2nd()
	{
		return Integer.toString(centValue2nd);
	}

	public String getCentValueLng()
	{
		return Integer.toString(centValueLng);
	}

	public String getCentValueRef()
	{
		return Integer.toString(centValueRef);
	}

	public String getSwRelease()
	{
		return Integer.toString(swRelease);
	}

	public String getSwVersion()
	{
		return Integer.toString(swVersion);
	}

	public String getTempGasValLOW_TEMP()
	{
		return Integer.toString(tempGasValLOW_TEMP);
	}

	public String getTempGasValMID_TEMP()
	{
		return Integer.toString(tempGasValMID_TEMP);
	}

	public String getTempGasValHIGH_TEMP()
	{
		return Integer.toString(tempGasValHIGH_TEMP);
	}

	public String getOffsetTEMP_corr()
	{
		return Integer.toString(offsetTEMP_corr);
	}

	public String getDriftFollow()
	{
		return Integer.toString(driftFollow);
	}

	public String getDC_ref_power()
	{
		return Integer.toString(DC_ref_power);
	}

	public String getDC_power()
	{
		return Integer.toString(DC_power);
	}

	public String getTempGasValLOW_TEMP_DC()
	{
		return Integer.toString(tempGasValLOW_TEMP_DC);
	}

	public String getInfo_var_0()
	{
		return Integer.toString(info_var_0);
	}

	public String getCentValue()
	{
		return Integer.toString(centValue);
	}

	public String getCenter_offset_char()
	{
		return Integer.toString(center_offset_char);
	}

	/**
	 * Long.toString on these long fields prints the same digits an int would, because the stored
	 * values never leave int range.
	 */
	public String getTempGasValLOW()
	{
		return Long.toString(tempGasValLOW);
	}

	public String getTempGasValMID()
	{
		return Long.toString(tempGasValMID);
	}

	public String getTempGasValHIGH()
	{
		return Long.toString(tempGasValHIGH);
	}

	public String getGasVal()
	{
		return Long.toString(gasVal);
	}

         /**
          * Returns gasVal scaled down by ten as text. For example, gasVal 1234 gives "123.4" and
          * gasVal -5 gives "-0.5". Double.toString switches to scientific notation from ten
          * million upward, so gasVal 100000000 gives "1.0E7", not a plain decimal.
          */
         public String getGasValPPM()
    	{
            // Boxing into a Double makes the division below floating point. Dividing the long
            // directly would truncate 1234 to 123.
            Double tmp = new Double(gasVal);
             // The compound assignment unboxes, divides and reboxes into tmp, so the fractional
             // digit survives.
             tmp /= 10;
    		return Double.toString(tmp);
    	}

	public String getM_V_anode()
	{
		return Long.toString(m_V_anode);
	}

	public String getM_V_catode()
	{
		return Long.toString(m_V_catode);
	}

	public String getAbs_delta_temp()
	{
		return Long.toString(abs_delta_temp);
	}

	public String getOld_m_difout()
	{
		return Long.toString(old_m_difout);
	}

	public String getM_difout()
	{
		return Long.toString(m_difout);
	}

	public String getM_itec()
	{
		return Long.toString(m_itec);
	}

	public String getM_temp_B()
	{
		return Long.toString(m_temp_B);
	}

	public String getM_temp_A()
	{
		return Long.toString(m_temp_A);
	}

	public String getChannelSelected()
	{
		return Integer.toString(channelSelected);
	}

 
	/**
	 * Returns the raw number rather than a string, so callers can compare or compute with the
	 * temperature value directly.
	 */
	public int getActual_temp_value() {
		return actual_temp_value;
	}
          /**
           * Same value as getActual_temp_value, formatted as decimal text.
           */
          public String getActual_temp_valueString() {
    		return Integer.toString(actual_temp_value);
    	}
	
	/**
	 * idx must be 0 to 7. Any other index throws ArrayIndexOutOfBoundsException, because the array
	 * is fixed at eight entries and nothing checks the bounds first. The int entry is widened to
	 * long before formatting, which does not change its digits.
	 */
	public String getLng(int idx) {
		return Long.toString(lng[idx]);
	}

	public String getM_spr_2() {
		return Long.toString(m_spr_2);
	}

	public String getM_spr_1() {
		return Long.toString(m_spr_1);
	}
	
	/**
	 * These getters share one rule for idx: it must be 0 to 7, and it maps to the _01 to _08
	 * setters by subtracting one. For example, setRoll_02_03 fills the entry that getRoll_02(2)
	 * returns.
	 */
	public String getRoll_02(int idx) {
		return Long.toString(roll_02[idx]);
	}
	
	public String getRoll_04(int idx) {
		return Long.toString(roll_04[idx]);
	}
	
	public String getRoll_09(int idx) {
		return Long.toString(roll_09[idx]);
	}
	
	public String getRoll_16(int idx) {
		return Long.toString(roll_16[idx]);
	}
	
	public String getRoll_25(int idx) {
		return Long.toString(roll_25[idx]);
	}
	
	public String getRoll_36(int idx) {
		return Long.toString(roll_36[idx]);
	}
	
	public String getRoll_49(int idx) {
		return Long.toString(roll_49[idx]);
	}
	
	public String getRoll_64(int idx) {
		return Long.toString(roll_64[idx]);
	}
	
	/**
	 * The four-byte setters take b1 to b4 and forward them unchanged to
	 * Conversion.u4byteToSignedLong. setRealtime always passes the group's highest buffer offset
	 * as b1 and its lowest as b4, so any change to the helper's byte order changes how every field
	 * decodes.
	 */
	public void setTempGasValLOW_TEMP(byte b1, byte b2, byte b3, byte b4) {
		tempGasValLOW_TEMP = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setTempGasValMID_TEMP(byte b1, byte b2, byte b3, byte b4) {
		tempGasValMID_TEMP = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setTempGasValHIGH_TEMP(byte b1, byte b2, byte b3, byte b4) {
		tempGasValHIGH_TEMP = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setOffsetTEMP_corr( byte b1, byte b2, byte b3, byte b4) {
		offsetTEMP_corr = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setDriftFollow( byte b1, byte b2, byte b3, byte b4) {
		driftFollow = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setDC_ref_power( byte b1, byte b2, byte b3, byte b4) {
		DC_ref_power = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setDC_power( byte b1, byte b2, byte b3, byte b4) {
		DC_power = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setTempGasValLOW_TEMP_DC( byte b1, byte b2, byte b3, byte b4) {
		tempGasValLOW_TEMP_DC = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	/**
	 * The single-byte setters go through Conversion.uByteToInt rather than assigning the byte
	 * directly. The helper decides how bytes at or above 0x80 are read, instead of Java's sign
	 * extension on widening.
	 */
	public void setInfo_var_0(byte b) {
		info_var_0 = Conversion.uByteToInt(b);
	}

	public void setCentValue(byte b) {
		centValue = Conversion.uByteToInt(b);
	}

	public void setCenter_offset_char(byte b) {
		center_offset_char = Conversion.uByteToInt(b);
	}

	/**
	 * The long-typed fields use the same four-byte conversion as the int-typed ones, so the two
	 * families decode identical bytes to identical numbers.
	 */
	public void setTempGasValLOW( byte b1, byte b2, byte b3, byte b4) {
		tempGasValLOW = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setTempGasValMID( byte b1, byte b2, byte b3, byte b4) {
		tempGasValMID = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setTempGasValHIGH( byte b1, byte b2, byte b3, byte b4) {
		tempGasValHIGH = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setGasVal( byte b1, byte b2, byte b3, byte b4) {
		gasVal = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_V_anode( byte b1, byte b2, byte b3, byte b4) {
		m_V_anode = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_V_catode( byte b1, byte b2, byte b3, byte b4) {
		m_V_catode = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setAbs_delta_temp( byte b1, byte b2, byte b3, byte b4) {
		abs_delta_temp = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setOld_m_difout( byte b1, byte b2, byte b3, byte b4) {
		old_m_difout = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_difout( byte b1, byte b2, byte b3, byte b4) {
		m_difout = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_itec( byte b1, byte b2, byte b3, byte b4) {
		m_itec = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_temp_B( byte b1, byte b2, byte b3, byte b4) {
		m_temp_B = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_temp_A( byte b1, byte b2, byte b3, byte b4) {
		m_temp_A = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	/**
	 * The number in each setter name is one higher than the array index it writes. setLng_01
	 * writes lng[0] and setLng_08 writes lng[7].
	 */
	public void setLng_01( byte b1, byte b2, byte b3, byte b4) {
		lng[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_02( byte b1, byte b2, byte b3, byte b4) {
		lng[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_03( byte b1, byte b2, byte b3, byte b4) {
		lng[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_04( byte b1, byte b2, byte b3, byte b4) {
		lng[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_05( byte b1, byte b2, byte b3, byte b4) {
		lng[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_06( byte b1, byte b2, byte b3, byte b4) {
		lng[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_07( byte b1, byte b2, byte b3, byte b4) {
		lng[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setLng_08( byte b1, byte b2, byte b3, byte b4) {
		lng[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_spr_2( byte b1, byte b2, byte b3, byte b4) {
		m_spr_2 = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setM_spr_1( byte b1, byte b2, byte b3, byte b4) {
		m_spr_1 = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	/**
	 * Page 0 reads this from offset 92, just before the two-byte temperature field at 93 and 94.
	 */
	public void setChannelSelected(byte b) {
		channelSelected = Conversion.uByteToInt(b);
	}

	/**
	 * Two-byte values go through Conversion.u2BytesToInt. As with the four-byte groups, the caller
	 * passes the higher buffer offset as b1.
	 */
	public void setActual_temp_value(byte b1, byte b2) {
		actual_temp_value = Conversion.u2BytesToInt(b1, b2);
	
	}
	
	public void setCentValue2nd(byte b) {
		centValue2nd = Conversion.uByteToInt(b);
	}
	
	public void setCentValueLng(byte b) {
		centValueLng = Conversion.uByteToInt(b);
	}

	public void setCentValueRef(byte b) {
		centValueRef = Conversion.uByteToInt(b);
	}

	/**
	 * Pages 6 and 7 both call this. Page 6 passes offsets 6 and 5, and page 7 passes offsets 1 and
	 * 0.
	 */
	public void setSwRelease(byte b1, byte b2) {
		swRelease = Conversion.u2BytesToInt(b1, b2);
	}
	
	/**
	 * Page 6 passes offsets 4 and 3, and page 7 passes offsets 3 and 2.
	 */
	public void setSwVersion(byte b1, byte b2) {
		swVersion = Conversion.u2BytesToInt(b1, b2);
	}

	public void setCurrentStatus(byte b) {
		currentStatus = Conversion.uByteToInt(b);
	}

	/**
	 * The roll setters follow one pattern. The suffix _01 to _08 writes index 0 to 7 of the named
	 * array, and the four bytes go to the same conversion used for the scalar fields.
	 */
	public void setRoll_02_01( byte b1, byte b2, byte b3, byte b4) {
		roll_02[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_02( byte b1, byte b2, byte b3, byte b4) {
		roll_02[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_03( byte b1, byte b2, byte b3, byte b4) {
		roll_02[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_04( byte b1, byte b2, byte b3, byte b4) {
		roll_02[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_05( byte b1, byte b2, byte b3, byte b4) {
		roll_02[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_06( byte b1, byte b2, byte b3, byte b4) {
		roll_02[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_07( byte b1, byte b2, byte b3, byte b4) {
		roll_02[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_02_08( byte b1, byte b2, byte b3, byte b4) {
		roll_02[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setRoll_04_01( byte b1, byte b2, byte b3, byte b4) {
		roll_04[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_02( byte b1, byte b2, byte b3, byte b4) {
		roll_04[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_03( byte b1, byte b2, byte b3, byte b4) {
		roll_04[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_04( byte b1, byte b2, byte b3, byte b4) {
		roll_04[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_05( byte b1, byte b2, byte b3, byte b4) {
		roll_04[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_06( byte b1, byte b2, byte b3, byte b4) {
		roll_04[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_07( byte b1, byte b2, byte b3, byte b4) {
		roll_04[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_04_08( byte b1, byte b2, byte b3, byte b4) {
		roll_04[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	
	public void setRoll_09_01( byte b1, byte b2, byte b3, byte b4) {
		roll_09[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_02( byte b1, byte b2, byte b3, byte b4) {
		roll_09[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_03( byte b1, byte b2, byte b3, byte b4) {
		roll_09[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_04( byte b1, byte b2, byte b3, byte b4) {
		roll_09[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_05( byte b1, byte b2, byte b3, byte b4) {
		roll_09[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_06( byte b1, byte b2, byte b3, byte b4) {
		roll_09[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_07( byte b1, byte b2, byte b3, byte b4) {
		roll_09[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_09_08( byte b1, byte b2, byte b3, byte b4) {
		roll_09[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setRoll_16_01( byte b1, byte b2, byte b3, byte b4) {
		roll_16[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_02( byte b1, byte b2, byte b3, byte b4) {
		roll_16[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_03( byte b1, byte b2, byte b3, byte b4) {
		roll_16[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_04( byte b1, byte b2, byte b3, byte b4) {
		roll_16[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_05( byte b1, byte b2, byte b3, byte b4) {
		roll_16[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_06( byte b1, byte b2, byte b3, byte b4) {
		roll_16[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_07( byte b1, byte b2, byte b3, byte b4) {
		roll_16[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_16_08( byte b1, byte b2, byte b3, byte b4) {
		roll_16[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setRoll_25_01( byte b1, byte b2, byte b3, byte b4) {
		roll_25[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_02( byte b1, byte b2, byte b3, byte b4) {
		roll_25[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_03( byte b1, byte b2, byte b3, byte b4) {
		roll_25[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_04( byte b1, byte b2, byte b3, byte b4) {
		roll_25[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_05( byte b1, byte b2, byte b3, byte b4) {
		roll_25[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_06( byte b1, byte b2, byte b3, byte b4) {
		roll_25[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_07( byte b1, byte b2, byte b3, byte b4) {
		roll_25[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_25_08( byte b1, byte b2, byte b3, byte b4) {
		roll_25[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	public void setRoll_36_01( byte b1, byte b2, byte b3, byte b4) {
		roll_36[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_02( byte b1, byte b2, byte b3, byte b4) {
		roll_36[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_03( byte b1, byte b2, byte b3, byte b4) {
		roll_36[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_04( byte b1, byte b2, byte b3, byte b4) {
		roll_36[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_05( byte b1, byte b2, byte b3, byte b4) {
		roll_36[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_06( byte b1, byte b2, byte b3, byte b4) {
		roll_36[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_07( byte b1, byte b2, byte b3, byte b4) {
		roll_36[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_36_08( byte b1, byte b2, byte b3, byte b4) {
		roll_36[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	
	public void setRoll_49_01( byte b1, byte b2, byte b3, byte b4) {
		roll_49[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_02( byte b1, byte b2, byte b3, byte b4) {
		roll_49[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_03( byte b1, byte b2, byte b3, byte b4) {
		roll_49[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_04( byte b1, byte b2, byte b3, byte b4) {
		roll_49[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_05( byte b1, byte b2, byte b3, byte b4) {
		roll_49[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_06( byte b1, byte b2, byte b3, byte b4) {
		roll_49[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_07( byte b1, byte b2, byte b3, byte b4) {
		roll_49[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_49_08( byte b1, byte b2, byte b3, byte b4) {
		roll_49[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}

	
	public void setRoll_64_01( byte b1, byte b2, byte b3, byte b4) {
		roll_64[0] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_02( byte b1, byte b2, byte b3, byte b4) {
		roll_64[1] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_03( byte b1, byte b2, byte b3, byte b4) {
		roll_64[2] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_04( byte b1, byte b2, byte b3, byte b4) {
		roll_64[3]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_05( byte b1, byte b2, byte b3, byte b4) {
		roll_64[4] = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_06( byte b1, byte b2, byte b3, byte b4) {
		roll_64[5]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_07( byte b1, byte b2, byte b3, byte b4) {
		roll_64[6]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	public void setRoll_64_08( byte b1, byte b2, byte b3, byte b4) {
		roll_64[7]  = Conversion.u4byteToSignedLong(b1, b2, b3, b4);
	}
	
	/**
	 * Decodes one page of the record into fields, chosen by pointer. The buffer is read with
	 * absolute get(index) calls, so its position and limit are left unchanged and offsets always
	 * count from index 0, whatever the position. A pointer outside 0 to 7 matches no case, and the
	 * call returns without changing anything.
	 */
	public void setRealtime(ByteBuffer realTimeRecData, int pointer)
	{
		// A buffer shorter than its page needs throws IndexOutOfBoundsException partway through,
		// and a null buffer throws NullPointerException on the first read. Setters are called in
		// order, so fields decoded before the failing read keep their new values while later
		// fields keep the previous page's values.
		try {

			// Minimum buffer sizes follow from the highest offset read: page 0 needs 95 bytes,
			// pages 1 to 4 need 64, page 5 needs 32, page 6 needs 8 and page 7 needs 4.
			switch (pointer) {
			// Page 0 carries the scalar readings. Four-byte groups fill offsets 0 to 31. Single
			// bytes sit at 32, 33 and 34, and byte 35 is never read. Four-byte groups resume from
			// 36 to 91, then come a single byte at 92 and a two-byte value at 93..94.
			case 0:
				setTempGasValLOW_TEMP(realTimeRecData.get(3), realTimeRecData.get(2), realTimeRecData.get(1),
				    realTimeRecData.get(0));
				setTempGasValMID_TEMP(realTimeRecData.get(7), realTimeRecData.get(6), realTimeRecData.get(5),
				    realTimeRecData.get(4));
				setTempGasValHIGH_TEMP(realTimeRecData.get(11), realTimeRecData.get(10), realTimeRecData.get(9),
				    realTimeRecData.get(8));
				setOffsetTEMP_corr(realTimeRecData.get(15), realTimeRecData.get(14), realTimeRecData.get(13),
				    realTimeRecData.get(12));
				setDriftFollow(realTimeRecData.get(19), realTimeRecData.get(18), realTimeRecData.get(17),
				    realTimeRecData.get(16));
				setDC_ref_power(realTimeRecData.get(23), realTimeRecData.get(22), realTimeRecData.get(21),
				    realTimeRecData.get(20));
				setDC_power(realTimeRecData.get(27), realTimeRecData.get(26), realTimeRecData.get(25), 
				    realTimeRecData.get(24));
				setTempGasValLOW_TEMP_DC(realTimeRecData.get(31), realTimeRecData.get(30), realTimeRecData.get(29),
				    realTimeRecData.get(28));
				// These three fields take one byte each, so the four-byte stride pauses here. The
				// next group starts at 36, not 35.
				setInfo_var_0(realTimeRecData.get(32));
				setCentValue(realTimeRecData.get(33));
				setCenter_offset_char(realTimeRecData.get(34));
				// Example of the offset pattern: tempGasValLOW occupies bytes 36..39 and is passed
				// as (39, 38, 37, 36), highest offset first, like every four-byte group on every
				// page.
				setTempGasValLOW(realTimeRecData.get(39), realTimeRecData.get(38), realTimeRecData.get(37),
				    realTimeRecData.get(36));
				setTempGasValMID(realTimeRecData.get(43), realTimeRecData.get(42), realTimeRecData.get(41),
				    realTimeRecData.get(40));
				setTempGasValHIGH(realTimeRecData.get(47), realTimeRecData.get(46), realTimeRecData.get(45),
				    realTimeRecData.get(44));
				// gasVal comes from bytes 48..51. getGasValPPM divides this same value by ten.
				setGasVal(realTimeRecData.get(51), realTimeRecData.get(50), realTimeRecData.get(49),
				    realTimeRecData.get(48));
				setM_temp_A(realTimeRecData.get(55), realTimeRecData.get(54), realTimeRecData.get(53),
				    realTimeRecData.get(52));
				setM_temp_B(realTimeRecData.get(59), realTimeRecData.get(58), realTimeRecData.get(57),
				    realTimeRecData.get(56));
				setM_itec(realTimeRecData.get(63), realTimeRecData.get(62), realTimeRecData.get(61),
				    realTimeRecData.get(60));
				setM_difout(realTimeRecData.get(67), realTimeRecData.get(66), realTimeRecData.get(65),
				    realTimeRecData.get(64));
				setOld_m_difout(realTimeRecData.get(71), realTimeRecData.get(70), realTimeRecData.get(69),
				    realTimeRecData.get(68));
				setAbs_delta_temp(realTimeRecData.get(75), realTimeRecData.get(74), realTimeRecData.get(73),
				    realTimeRecData.get(72));
				setM_V_catode(realTimeRecData.get(79), realTimeRecData.get(78), realTimeRecData.get(77),
				    realTimeRecData.get(76));
				setM_V_anode(realTimeRecData.get(83), realTimeRecData.get(82), realTimeRecData.get(81),
				    realTimeRecData.get(80));
				setM_spr_1(realTimeRecData.get(87), realTimeRecData.get(86), realTimeRecData.get(85),
				    realTimeRecData.get(84));
				setM_spr_2(realTimeRecData.get(91), realTimeRecData.get(90), realTimeRecData.get(89),
				    realTimeRecData.get(88));
				// The single byte at 92 separates the last four-byte group, m_spr_2 at 88..91,
				// from the two-byte value that follows.
				setChannelSelected(realTimeRecData.get(92));
				// Offset 94 is passed first and 93 second, matching the high-offset-first order
				// used for the four-byte groups.
				setActual_temp_value(realTimeRecData.get(94), realTimeRecData.get(93));
				break;

			// Page 1 fills two eight-entry arrays: lng from offsets 0..31 and roll_02 from 32..63.
			// No scalar field changes on this page.
			case 1:
	
				setLng_01(realTimeRecData.get(3), realTimeRecData.get(2), realTimeRecData.get(1),
						realTimeRecData.get(0));
				setLng_02(realTimeRecData.get(7), realTimeRecData.get(6), realTimeRecData.get(5),
						realTimeRecData.get(4));
				setLng_03(realTimeRecData.get(11), realTimeRecData.get(10), realTimeRecData.get(9),
						realTimeRecData.get(8));
				setLng_04(realTimeRecData.get(15), realTimeRecData.get(14), realTimeRecData.get(13),
						realTimeRecData.get(12));
				setLng_05(realTimeRecData.get(19), realTimeRecData.get(18), realTimeRecData.get(17),
						realTimeRecData.get(16));
				setLng_06(realTimeRecData.get(23), realTimeRecData.get(22), realTimeRecData.get(21),
						realTimeRecData.get(20));
				setLng_07(realTimeRecData.get(27), realTimeRecData.get(26), realTimeRecData.get(25), 
						realTimeRecData.get(24));
				setLng_08(realTimeRecData.get(31), realTimeRecData.get(30), realTimeRecData.get(29),
						realTimeRecData.get(28));

				// Entries _01 to _06 take consecutive 4-byte groups at 32..55. Entries _07 and _08
				// continue the same stride of four at 56..59 and 60..63.
				setRoll_02_01(realTimeRecData.get(35),realTimeRecData.get(34), realTimeRecData.get(33),
						realTimeRecData.get(32) );
				setRoll_02_02(realTimeRecData.get(39),realTimeRecData.get(38), realTimeRecData.get(37),
						realTimeRecData.get(36) );
				setRoll_02_03(realTimeRecData.get(43),realTimeRecData.get(42), realTimeRecData.get(41),
						realTimeRecData.get(40) );
				setRoll_02_04(realTimeRecData.get(47),realTimeRecData.get(46), realTimeRecData.get(45),
						realTimeRecData.get(44) );
				setRoll_02_05(realTimeRecData.get(51),realTimeRecData.get(50), realTimeRecData.get(49),
						realTimeRecData.get(48) );
				setRoll_02_06(realTimeRecData.get(55),realTimeRecData.get(54), realTimeRecData.get(53),
						realTimeRecData.get(52) );
				setRoll_02_07(realTimeRecData.get(59),realTimeRecData.get(58), realTimeRecData.get(57),
						realTimeRecData.get(56) );
				setRoll_02_08(realTimeRecData.get(63),realTimeRecData.get(62), realTimeRecData.get(61),
						realTimeRecData.get(60) );
				
				break;

			// Page 2 fills roll_04 from offsets 0..31 and roll_09 from 32..63, using the same
			// four-byte stride and reversed byte order as page 1.
			case 2:
	
			
				setRoll_04_01(realTimeRecData.get(3), realTimeRecData.get(2), realTimeRecData.get(1),
						realTimeRecData.get(0));
				setRoll_04_02(realTimeRecData.get(7), realTimeRecData.get(6), realTimeRecData.get(5),
						realTimeRecData.get(4));
				setRoll_04_03(realTimeRecData.get(11), realTimeRecData.get(10), realTimeRecData.get(9),
						realTimeRecData.get(8));
				setRoll_04_04(realTimeRecData.get(15), realTimeRecData.get(14), realTimeRecData.get(13),
						realTimeRecData.get(12));
				setRoll_04_05(realTimeRecData.get(19), realTimeRecData.get(18), realTimeRecData.get(17),
						realTimeRecData.get(16));
				setRoll_04_06(realTimeRecData.get(23), realTimeRecData.get(22), realTimeRecData.get(21),
						realTimeRecData.get(20));
				setRoll_04_07(realTimeRecData.get(27),realTimeRecData.get(26), realTimeRecData.get(25), 
						realTimeRecData.get(24));
				setRoll_04_08(realTimeRecData.get(31), realTimeRecData.get(30), realTimeRecData.get(29),
						realTimeRecData.get(28));
				
				
				// The second array on each of pages 2, 3 and 4 starts at offset 32, right after
				// the first array's eight groups.
				setRoll_09_01(realTimeRecData.get(35),realTimeRecData.get(34), realTimeRecData.get(33),
						realTimeRecData.get(32) );
				setRoll_09_02(realTimeRecData.get(39),realTimeRecData.get(38), realTimeRecData.get(37),
						realTimeRecData.get(36) );
				setRoll_09_03(realTimeRecData.get(43),realTimeRecData.get(42), realTimeRecData.get(41),
						realTimeRecData.get(40) );
				setRoll_09_04(realTimeRecData.get(47),realTimeRecData.get(46), realTimeRecData.get(45),
						realTimeRecData.get(44) );
				setRoll_09_05(realTimeRecData.get(51),realTimeRecData.get(50), realTimeRecData.get(49),
						realTimeRecData.get(48) );
				setRoll_09_06(realTimeRecData.get(55),realTimeRecData.get(54), realTimeRecData.get(53),
						realTimeRecData.get(52) );
				setRoll_09_07(realTimeRecData.get(59),realTimeRecData.get(58), realTimeRecData.get(57),
						realTimeRecData.get(56) );
				setRoll_09_08(realTimeRecData.get(63),realTimeRecData.get(62), realTimeRecData.get(61),
						realTimeRecData.get(60) );
				break;

			// Page 3 fills roll_16 from offsets 0..31 and roll_25 from 32..63.
			case 3:
		
				setRoll_16_01(realTimeRecData.get(3), realTimeRecData.get(2), realTimeRecData.get(1),
						realTimeRecData.get(0));
				setRoll_16_02(realTimeRecData.get(7), realTimeRecData.get(6), realTimeRecData.get(5),
						realTimeRecData.get(4));
				setRoll_16_03(realTimeRecData.get(11), realTimeRecData.get(10), realTimeRecData.get(9),
						realTimeRecData.get(8));
				setRoll_16_04(realTimeRecData.get(15), realTimeRecData.get(14), realTimeRecData.get(13),
						realTimeRecData.get(12));
				setRoll_16_05(realTimeRecData.get(19), realTimeRecData.get(18), realTimeRecData.get(17),
						realTimeRecData.get(16));
				setRoll_16_06(realTimeRecData.get(23), realTimeRecData.get(22), realTimeRecData.get(21),
						realTimeRecData.get(20));
				setRoll_16_07(realTimeRecData.get(27), realTimeRecData.get(26), realTimeRecData.get(25), 
						realTimeRecData.get(24));
				setRoll_16_08(realTimeRecData.get(31), realTimeRecData.get(30), realTimeRecData.get(29),
						realTimeRecData.get(28));

				setRoll_25_01(realTimeRecData.get(35),realTimeRecData.get(34), realTimeRecData.get(33),
						realTimeRecData.get(32) );
				setRoll_25_02(realTimeRecData.get(39),realTimeRecData.get(38), realTimeRecData.get(37),
						realTimeRecData.get(36) );
				setRoll_25_03(realTimeRecData.get(43),realTimeRecData.get(42), realTimeRecData.get(41),
						realTimeRecData.get(40) );
				setRoll_25_04(realTimeRecData.get(47),realTimeRecData.get(46), realTimeRecData.get(45),
						realTimeRecData.get(44) );
				setRoll_25_05(realTimeRecData.get(51),realTimeRecData.get(50), realTimeRecData.get(49),
						realTimeRecData.get(48) );
				setRoll_25_06(realTimeRecData.get(55),realTimeRecData.get(54), realTimeRecData.get(53),
						realTimeRecData.get(52) );
				setRoll_25_07(realTimeRecData.get(59),realTimeRecData.get(58), realTimeRecData.get(57),
						realTimeRecData.get(56) );
				setRoll_25_08(realTimeRecData.get(63),realTimeRecData.get(62), realTimeRecData.get(61),
						realTimeRecData.get(60) );
				
				break;

			// Page 4 fills roll_36 from offsets 0..31 and roll_49 from 32..63.
			case 4:

		
				setRoll_36_01(realTimeRecData.get(3), realTimeRecData.get(2), realTimeRecData.get(1),
						realTimeRecData.get(0));
				setRoll_36_02(realTimeRecData.get(7), realTimeRecData.get(6), realTimeRecData.get(5),
						realTimeRecData.get(4));
				setRoll_36_03(realTimeRecData.get(11), realTimeRecData.get(10), realTimeRecData.get(9),
						realTimeRecData.get(8));
				setRoll_36_04(realTimeRecData.get(15), realTimeRecData.get(14), realTimeRecData.get(13),
						realTimeRecData.get(12));
				setRoll_36_05(realTimeRecData.get(19), realTimeRecData.get(18), realTimeRecData.get(17),
						realTimeRecData.get(16));
				setRoll_36_06(realTimeRecData.get(23), realTimeRecData.get(22), realTimeRecData.get(21),
						realTimeRecData.get(20));
				setRoll_36_07(realTimeRecData.get(27), realTimeRecData.get(26), realTimeRecData.get(25), 
						realTimeRecData.get(24));
				setRoll_36_08(realTimeRecData.get(31), realTimeRecData.get(30), realTimeRecData.get(29),
						realTimeRecData.get(28));

				setRoll_49_01(realTimeRecData.get(35),realTimeRecData.get(34), realTimeRecData.get(33),
						realTimeRecData.get(32) );
				setRoll_49_02(realTimeRecData.get(39),realTimeRecData.get(38), realTimeRecData.get(37),
						realTimeRecData.get(36) );
				setRoll_49_03(realTimeRecData.get(43),realTimeRecData.get(42), realTimeRecData.get(41),
						realTimeRecData.get(40) );
				setRoll_49_04(realTimeRecData.get(47),realTimeRecData.get(46), realTimeRecData.get(45),
						realTimeRecData.get(44) );
				setRoll_49_05(realTimeRecData.get(51),realTimeRecData.get(50), realTimeRecData.get(49),
						realTimeRecData.get(48) );
				setRoll_49_06(realTimeRecData.get(55),realTimeRecData.get(54), realTimeRecData.get(53),
						realTimeRecData.get(52) );
				setRoll_49_07(realTimeRecData.get(59),realTimeRecData.get(58), realTimeRecData.get(57),
						realTimeRecData.get(56) );
				setRoll_49_08(realTimeRecData.get(63),realTimeRecData.get(62), realTimeRecData.get(61),
						realTimeRecData.get(60) );
				
				break;

			// Page 5 carries a single array, roll_64 from offsets 0..31. Bytes beyond 31 are not
			// read, so a 32-byte buffer is enough.
			case 5:
	

				setRoll_64_01(realTimeRecData.get(3), realTimeRecData.get(2), realTimeRecData.get(1),
						realTimeRecData.get(0));
				setRoll_64_02(realTimeRecData.get(7), realTimeRecData.get(6), realTimeRecData.get(5),
						realTimeRecData.get(4));
				setRoll_64_03(realTimeRecData.get(11), realTimeRecData.get(10), realTimeRecData.get(9),
						realTimeRecData.get(8));
				setRoll_64_04(realTimeRecData.get(15), realTimeRecData.get(14), realTimeRecData.get(13),
						realTimeRecData.get(12));
				setRoll_64_05(realTimeRecData.get(19), realTimeRecData.get(18), realTimeRecData.get(17),
						realTimeRecData.get(16));
				setRoll_64_06(realTimeRecData.get(23), realTimeRecData.get(22), realTimeRecData.get(21),
						realTimeRecData.get(20));
				setRoll_64_07(realTimeRecData.get(27), realTimeRecData.get(26), realTimeRecData.get(25), 
						realTimeRecData.get(24));
				setRoll_64_08(realTimeRecData.get(31), realTimeRecData.get(30), realTimeRecData.get(29),
						realTimeRecData.get(28));
				break;

			// Page 6 mixes sizes. Three single bytes come at 0..2, two two-byte values at 3..4 and
			// 5..6, and a final status byte at 7.
			case 6:
				setCentValueRef(realTimeRecData.get(0));
				setCentValueLng(realTimeRecData.get(1));
				setCentValue2nd(realTimeRecData.get(2));
				// Version is taken from 3..4 and release from 5..6 here. Page 7 places release
				// first, so the two pages cannot share a decoding path.
				setSwVersion(realTimeRecData.get(4), realTimeRecData.get(3));
				setSwRelease(realTimeRecData.get(6), realTimeRecData.get(5));
				setCurrentStatus(realTimeRecData.get(7));
				break;

			// Page 7 rewrites only the version and release pair, release from 0..1 and version
			// from 2..3. It replaces whatever page 6 stored for them and leaves every other field
			// alone.
			case 7:
				setSwRelease(realTimeRecData.get(1), realTimeRecData.get(0));
				setSwVersion(realTimeRecData.get(3), realTimeRecData.get(2));
				break;

			}

		}
		catch (Exception e1) {
			// The exception is printed and swallowed, so setRealtime returns normally even when a
			// page was only partly applied. A caller cannot tell success from failure through this
			// method.
			e1.printStackTrace();
		}
	}

}
