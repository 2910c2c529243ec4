/*
 * Holds one snapshot of realtime sensor readings decoded from received byte buffers, and returns
 * them as decimal strings. setRealtime is the entry point: the caller passes a buffer and a block
 * number from 0 to 5. The matching switch branch reads fixed offsets as four-byte or single-byte
 * groups and passes each group to a typed setter, which converts it through Conversion into a
 * field. Blocks 1 to 4 each fill two six-element arrays and block 5 fills one, so the arrays are
 * complete only after all six blocks have been decoded. Fields persist between calls, so a getter
 * shows the latest value any block delivered, or zero if that block never arrived.
 */
package com.seltetra._411097irsensor.realtimev1;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class RealTimeV1 {

	/**
	 * These scalar fields are set only by block 0 of setRealtime. They have no access modifier, so
	 * other classes in this package can read or write them directly without going through the
	 * string getters. Each one starts at zero until block 0 is decoded.
	 */
	int tempGasValLOW_TEMP;
	int tempGasValMID_TEMP;
	int tempGasValHIGH_TEMP;
	int offsetTEMP_corr;
	int driftFollow;
	int DC_ref_power;
	int DC_power;
	int tempGasValLOW_TEMP_DC;
	/**
	 * These three come from single bytes at offsets 32, 33 and 34, converted through
	 * Conversion.uByteToInt rather than from four-byte groups.
	 */
	int info_var_0;
	int centValue;
	int center_offset_char;
	/**
	 * These are declared long, but each is assigned the same Conversion.u4byteToSignedLong result
	 * that the int fields above receive. That result must therefore fit in an int, so these fields
	 * only ever hold values within int range.
	 */
	long tempGasValLOW;
	long tempGasValMID;
	long tempGasValHIGH;
	long gasVal;
	long m_temp_A;
	long m_temp_B;
	long m_itec;
	long m_difout;
	/**
	 * This value is decoded as received from offsets 68 to 71, right after m_difout at 64 to 67.
	 * Nothing in this class derives it from m_difout, and abs_delta_temp is likewise read directly
	 * from offsets 72 to 75.
	 */
	long old_m_difout;
	long abs_delta_temp;
	long m_V_catode;
	long m_V_anode;
	long m_spr_1;
	long m_spr_2;
	/**
	 * This is the single byte at offset 92, which is the last byte block 0 reads.
	 */
	int channelSelected;
	/**
	 * The six slots are filled by block 1, with slot k taken from bytes 4k to 4k+3. For example,
	 * lng[5] comes from offsets 20 to 23.
	 */
	int lng[] = new int[6];
	/**
	 * Each roll array has six slots filled by one block. The first array a block fills reads
	 * offsets 0 to 23, and the second reads offsets 32 to 55. In block 1, roll_02 is the second
	 * array, after lng.
	 */
	int roll_02[] = new int[6];
	int roll_04[] = new int[6];
	int roll_09[] = new int[6];
	int roll_16[] = new int[6];
	int roll_25[] = new int[6];
	int roll_36[] = new int[6];
	int roll_49[] = new int[6];
	int roll_64[] = new int[6];

	/**
	 * The stored value is returned as a decimal string, for example -5 gives "-5". Before block 0
	 * has been decoded this returns "0", because fields default to zero.
	 */
	public String getTempGasValLOW_TEMP() {
		return Integer.toString(tempGasValLOW_TEMP);
	}

	public String getTempGasValMID_TEMP() {
		return Integer.toString(tempGasValMID_TEMP);
	}

	public String getTempGasValHIGH_TEMP() {
		return Integer.toString(tempGasValHIGH_TEMP);
	}

	public String getOffsetTEMP_corr() {
		return Integer.toString(offsetTEMP_corr);
	}

	public String getDriftFollow() {
		return Integer.toString(driftFollow);
	}

	public String getDC_ref_power() {
		return Integer.toString(DC_ref_power);
	}

	public String getDC_power() {
		return Integer.toString(DC_power);
	}

	public String getTempGasValLOW_TEMP_DC() {
		return Integer.toString(tempGasValLOW_TEMP_DC);
	}

	public String getInfo_var_0() {
		return Integer.toString(info_var_0);
	}

	public String getCentValue() {
		return Integer.toString(centValue);
	}

	public String getCenter_offset_char() {
		return Integer.toString(center_offset_char);
	}

	/**
	 * The long-field getters use Long.toString. Since these fields hold int-range values, the text
	 * matches what the int getters would produce.
	 */
	public String getTempGasValLOW() {
		return Long.toString(tempGasValLOW);
	}

	public String getTempGasValMID() {
		return Long.toString(tempGasValMID);
	}

	public String getTempGasValHIGH() {
		return Long.toString(tempGasValHIGH);
	}

	public String getGasVal() {
		return Long.toString(gasVal);
	}

	public String getM_V_anode() {
		return Long.toString(m_V_anode);
	}

	public String getM_V_catode() {
		return Long.toString(m_V_catode);
	}

	public String getAbs_delta_temp() {
		return Long.toString(abs_delta_temp);
	}

	public String getOld_m_difout() {
		return Long.toString(old_m_difout);
	}

	public String getM_difout() {
		return Long.toString(m_difout);
	}

	public String getM_itec() {
		return Long.toString(m_itec);
	}

	public String getM_temp_B() {
		return Long.toString(m_temp_B);
	}

	public String getM_temp_A() {
		return Long.toString(m_temp_A);
	}

	/**
	 * channelSelected is an int passed to Long.toString. The int widens to long, so the text is
	 * the same as Integer.toString would give.
	 */
	public String getChannelSelected() {
		return Long.toString(channelSelected);
	}

	/**
	 * Each indexed getter reads one fixed slot. The name suffix runs from 01 to 06 while the array
	 * index runs from 0 to 5, so getLng_06 reads lng[5].
	 */
	public String getLng_01() {
		return Long.toString(lng[0]);
	}

	public String getLng_02() {
		return Long.toString(lng[1]);
	}

	public String getLng_03() {
		return Long.toString(lng[2]);
	}

	public String getLng_04() {
		return Long.toString(lng[3]);
	}

	public String getLng_05() {
		return Long.toString(lng[4]);
	}

	public String getLng_06() {
		return Long.toString(lng[5]);
	}

	public String getM_spr_2() {
		return Long.toString(m_spr_2);
	}

	public String getM_spr_1() {
		return Long.toString(m_spr_1);
	}

	/**
	 * The roll getters follow the same pattern. The first number in the name picks the array and
	 * the second number, minus one, picks the slot, so getRoll_02_03 reads roll_02[2] and
	 * getRoll_64_06 reads roll_64[5].
	 */
	public String getRoll_02_01() {
		return Long.toString(roll_02[0]);
	}

	public String getRoll_02_02() {
		return Long.toString(roll_02[1]);
	}

	public String getRoll_02_03() {
		return Long.toString(roll_02[2]);
	}

	public String getRoll_02_04() {
		return Long.toString(roll_02[3]);
	}

	public String getRoll_02_05() {
		return Long.toString(roll_02[4]);
	}

	public String getRoll_02_06() {
		return Long.toString(roll_02[5]);
	}

	public String getRoll_04_01() {
		return Long.toString(roll_04[0]);
	}

	public String getRoll_04_02() {
		return Long.toString(roll_04[1]);
	}

	public String getRoll_04_03() {
		return Long.toString(roll_04[2]);
	}

	public String getRoll_04_04() {
		return Long.toString(roll_04[3]);
	}

	public String getRoll_04_05() {
		return Long.toString(roll_04[4]);
	}

	public String getRoll_04_06() {
		return Long.toString(roll_04[5]);
	}

	public String getRoll_09_01() {
		return Long.toString(roll_09[0]);
	}

	public String getRoll_09_02() {
		return Long.toString(roll_09[1]);
	}

	public String getRoll_09_03() {
		return Long.toString(roll_09[2]);
	}

	public String getRoll_09_04() {
		return Long.toString(roll_09[3]);
	}

	public String getRoll_09_05() {
		return Long.toString(roll_09[4]);
	}

	public String getRoll_09_06() {
		return Long.toString(roll_09[5]);
	}

	public String getRoll_16_01() {
		return Long.toString(roll_16[0]);
	}

	public String getRoll_16_02() {
		return Long.toString(roll_16[1]);
	}

	public String getRoll_16_03() {
		return Long.toString(roll_16[2]);
	}

	public String getRoll_16_04() {
		return Long.toString(roll_16[3]);
	}

	public String getRoll_16_05() {
		return Long.toString(roll_16[4]);
	}

	public String getRoll_16_06() {
		return Long.toString(roll_16[5]);
	}

	public String getRoll_25_01() {
		return Long.toString(roll_25[0]);
	}

	public String getRoll_25_02() {
		return Long.toString(roll_25[1]);
	}

	public String getRoll_25_03() {
		return Long.toString(roll_25[2]);
	}

	public String getRoll_25_04() {
		return Long.toString(roll_25[3]);
	}

	public String getRoll_25_05() {
		return Long.toString(roll_25[4]);
	}

	public String getRoll_25_06() {
		return Long.toString(roll_25[5]);
	}

	public String getRoll_36_01() {
		return Long.toString(roll_36[0]);
	}

	public String getRoll_36_02() {
		return Long.toString(roll_36[1]);
	}

	public String getRoll_36_03() {
		return Long.toString(roll_36[2]);
	}

	public String getRoll_36_04() {
		return Long.toString(roll_36[3]);
	}

	public String getRoll_36_05() {
		return Long.toString(roll_36[4]);
	}

	public String getRoll_36_06() {
		return Long.toString(roll_36[5]);
	}

	public String getRoll_49_01() {
		return Long.toString(roll_49[0]);
	}

	public String getRoll_49_02() {
		return Long.toString(roll_49[1]);
	}

	public String getRoll_49_03() {
		return Long.toString(roll_49[2]);
	}

	public String getRoll_49_04() {
		return Long.toString(roll_49[3]);
	}

	public String getRoll_49_05() {
		return Long.toString(roll_49[4]);
	}

	public String getRoll_49_06() {
		return Long.toString(roll_49[5]);
	}

	public String getRoll_64_01() {
		return Long.toString(roll_64[0]);
	}

	public String getRoll_64_02() {
		return Long.toString(roll_64[1]);
	}

	public String getRoll_64_03() {
		return Long.toString(roll_64[2]);
	}

	public String getRoll_64_04() {
		return Long.toString(roll_64[3]);
	}

	public String getRoll_64_05() {
		return Long.toString(roll_64[4]);
	}

	public String getRoll_64_06() {
		return Long.toString(roll_64[5]);
	}

	/**
	 * Stores the result of Conversion.u4byteToSignedLong on the four bytes in argument order.
	 * setRealtime passes the byte at the highest buffer offset of each group first, so for offsets
	 * 0 to 3 the call is (b3, b2, b1, b0). The result is assigned to an int field, so the
	 * conversion yields an int-sized value.
	 */
	public void setTempGasValLOW_TEMP(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValLOW_TEMP = Conversion.u4byteToSignedLong(HH1, HH2, LH1,
				LH2);
	}

	public void setTempGasValMID_TEMP(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValMID_TEMP = Conversion.u4byteToSignedLong(HH1, HH2, LH1,
				LH2);
	}

	public void setTempGasValHIGH_TEMP(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValHIGH_TEMP = Conversion.u4byteToSignedLong(HH1, HH2, LH1,
				LH2);
	}

	public void setOffsetTEMP_corr(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.offsetTEMP_corr = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setDriftFollow(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.driftFollow = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setDC_ref_power(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.DC_ref_power = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setDC_power(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.DC_power = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setTempGasValLOW_TEMP_DC(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValLOW_TEMP_DC = Conversion.u4byteToSignedLong(HH1, HH2,
				LH1, LH2);
	}

	/**
	 * The one-byte setters convert a single byte through Conversion.uByteToInt instead of
	 * combining four bytes.
	 */
	public void setInfo_var_0(byte HH1) {
		this.info_var_0 = Conversion.uByteToInt(HH1);
	}

	public void setCentValue(byte HH1) {
		this.centValue = Conversion.uByteToInt(HH1);
	}

	public void setCenter_offset_char(byte HH1) {
		this.center_offset_char = Conversion.uByteToInt(HH1);
	}

	/**
	 * This uses the same four-byte conversion as the int setters. The int-range result widens into
	 * the long field without changing its value.
	 */
	public void setTempGasValLOW(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValLOW = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setTempGasValMID(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValMID = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setTempGasValHIGH(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.tempGasValHIGH = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setGasVal(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.gasVal = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_V_anode(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_V_anode = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_V_catode(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_V_catode = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setAbs_delta_temp(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.abs_delta_temp = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setOld_m_difout(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.old_m_difout = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_difout(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_difout = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_itec(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_itec = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_temp_B(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_temp_B = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_temp_A(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_temp_A = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	/**
	 * Writes one fixed slot of lng. Each index is a constant between 0 and 5, so it always falls
	 * inside the six-element array.
	 */
	public void setLng_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.lng[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setLng_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.lng[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setLng_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.lng[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setLng_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.lng[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setLng_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.lng[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setLng_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.lng[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_spr_2(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_spr_2 = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setM_spr_1(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.m_spr_1 = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	/**
	 * This single-byte setter receives offset 92 from block 0.
	 */
	public void setChannelSelected(byte HH1) {
		this.channelSelected = Conversion.uByteToInt(HH1);
	}

	/**
	 * Each roll setter writes the slot equal to its name suffix minus one, so setRoll_02_01 writes
	 * roll_02[0] and setRoll_64_06 writes roll_64[5].
	 */
	public void setRoll_02_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_02[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_02_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_02[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_02_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_02[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_02_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_02[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_02_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_02[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_02_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_02[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_04_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_04[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_04_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_04[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_04_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_04[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_04_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_04[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_04_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_04[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_04_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_04[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_09_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_09[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_09_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_09[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_09_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_09[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_09_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_09[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_09_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_09[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_09_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_09[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_16_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_16[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_16_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_16[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_16_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_16[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_16_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_16[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_16_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_16[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_16_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_16[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_25_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_25[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_25_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_25[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_25_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_25[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_25_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_25[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_25_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_25[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_25_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_25[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_36_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_36[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_36_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_36[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_36_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_36[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_36_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_36[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_36_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_36[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_36_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_36[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_49_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_49[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_49_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_49[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_49_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_49[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_49_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_49[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_49_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_49[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_49_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_49[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_64_01(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_64[0] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_64_02(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_64[1] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_64_03(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_64[2] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_64_04(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_64[3] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_64_05(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_64[4] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	public void setRoll_64_06(byte HH1, byte HH2, byte LH1, byte LH2) {
		this.roll_64[5] = Conversion.u4byteToSignedLong(HH1, HH2, LH1, LH2);
	}

	// Each 4-byte value is stored low byte first; part selects which block of
	// the realtime data the buffer holds.
	public void setRealtime(ByteBuffer rxdata, int part_mirror) {
		// Every read uses ByteBuffer.get(int), an absolute read that neither uses nor moves the
		// buffer's position. Offsets therefore count from index 0 no matter what the caller has
		// read before. If a branch needs an offset at or beyond the buffer's limit, get throws
		// IndexOutOfBoundsException, which the catch below handles.
		try {
			// Values 0 to 5 each decode one block. Any other value falls through to default and
			// changes nothing.
			switch (part_mirror) {
			// Block 0 reads offsets 0 to 92, so its buffer needs a limit of at least 93. The
			// layout is eight four-byte values at 0 to 31, three single bytes at 32 to 34,
			// fourteen four-byte values at 36 to 91, and one byte at 92. Offset 35 is never read.
			case 0:
				// For example, the bytes at offsets 0, 1, 2 and 3 reach the setter as get(3),
				// get(2), get(1), get(0). Each later group shifts all four offsets up by 4, so the
				// eighth group uses 31, 30, 29 and 28.
				this.setTempGasValLOW_TEMP(rxdata.get(3), rxdata.get(2),
						rxdata.get(1), rxdata.get(0));
				this.setTempGasValMID_TEMP(rxdata.get(7), rxdata.get(6),
						rxdata.get(5), rxdata.get(4));
				this.setTempGasValHIGH_TEMP(rxdata.get(11), rxdata.get(10),
						rxdata.get(9), rxdata.get(8));
				this.setOffsetTEMP_corr(rxdata.get(15), rxdata.get(14),
						rxdata.get(13), rxdata.get(12));
				this.setDriftFollow(rxdata.get(19), rxdata.get(18),
						rxdata.get(17), rxdata.get(16));
				this.setDC_ref_power(rxdata.get(23), rxdata.get(22),
						rxdata.get(21), rxdata.get(20));
				this.setDC_power(rxdata.get(27), rxdata.get(26),
						rxdata.get(25), rxdata.get(24));
				this.setTempGasValLOW_TEMP_DC(rxdata.get(31), rxdata.get(30),
						rxdata.get(29), rxdata.get(28));

				// A single-byte value takes its byte from one offset as is, so no reordering
				// applies here.
				this.setInfo_var_0(rxdata.get(32));
				this.setCentValue(rxdata.get(33));
				this.setCenter_offset_char(rxdata.get(34));
				// The four-byte groups resume at offset 36, skipping offset 35. This keeps the
				// following groups on multiples of 4, up to m_spr_2 at 88 to 91.
				this.setTempGasValLOW(rxdata.get(39), rxdata.get(38),
						rxdata.get(37), rxdata.get(36));

				this.setTempGasValMID(rxdata.get(43), rxdata.get(42),
						rxdata.get(41), rxdata.get(40));
				this.setTempGasValHIGH(rxdata.get(47), rxdata.get(46),
						rxdata.get(45), rxdata.get(44));
				this.setGasVal(rxdata.get(51), rxdata.get(50), rxdata.get(49),
						rxdata.get(48));

				this.setM_temp_A(rxdata.get(55), rxdata.get(54),
						rxdata.get(53), rxdata.get(52));
				this.setM_temp_B(rxdata.get(59), rxdata.get(58),
						rxdata.get(57), rxdata.get(56));
				this.setM_itec(rxdata.get(63), rxdata.get(62), rxdata.get(61),
						rxdata.get(60));
				this.setM_difout(rxdata.get(67), rxdata.get(66),
						rxdata.get(65), rxdata.get(64));
				this.setOld_m_difout(rxdata.get(71), rxdata.get(70),
						rxdata.get(69), rxdata.get(68));
				this.setAbs_delta_temp(rxdata.get(75), rxdata.get(74),
						rxdata.get(73), rxdata.get(72));
				this.setM_V_catode(rxdata.get(79), rxdata.get(78),
						rxdata.get(77), rxdata.get(76));
				this.setM_V_anode(rxdata.get(83), rxdata.get(82),
						rxdata.get(81), rxdata.get(80));
				this.setM_spr_1(rxdata.get(87), rxdata.get(86),
						rxdata.get(85), rxdata.get(84));
				this.setM_spr_2(rxdata.get(91), rxdata.get(90),
						rxdata.get(89), rxdata.get(88));
				// This read comes last, so if the buffer ends before offset 93 the exception
				// leaves every earlier field of this block updated and only channelSelected
				// unchanged.
				this.setChannelSelected(rxdata.get(92));

				break;
			// Block 1 fills lng from offsets 0 to 23 and roll_02 from offsets 32 to 55, so it
			// needs a limit of at least 56. Offsets 24 to 31 are never read.
			case 1:
				// lng[0] is decoded from offsets 0 to 3, and each following slot moves up by 4,
				// ending with lng[5] at offsets 20 to 23.
				this.setLng_01(rxdata.get(3), rxdata.get(2), rxdata.get(1),
						rxdata.get(0));

				this.setLng_02(rxdata.get(7), rxdata.get(6), rxdata.get(5),
						rxdata.get(4));
				this.setLng_03(rxdata.get(11), rxdata.get(10), rxdata.get(9),
						rxdata.get(8));
				this.setLng_04(rxdata.get(15), rxdata.get(14), rxdata.get(13),
						rxdata.get(12));
				this.setLng_05(rxdata.get(19), rxdata.get(18), rxdata.get(17),
						rxdata.get(16));
				this.setLng_06(rxdata.get(23), rxdata.get(22), rxdata.get(21),
						rxdata.get(20));

				// The second array starts at offset 32, not 24. Slot k reads bytes 32+4k to 35+4k,
				// so roll_02[0] uses 32 to 35 and roll_02[5] uses 52 to 55.
				this.setRoll_02_01(rxdata.get(35), rxdata.get(34),
						rxdata.get(33), rxdata.get(32));
				this.setRoll_02_02(rxdata.get(39), rxdata.get(38),
						rxdata.get(37), rxdata.get(36));
				this.setRoll_02_03(rxdata.get(43), rxdata.get(42),
						rxdata.get(41), rxdata.get(40));
				this.setRoll_02_04(rxdata.get(47), rxdata.get(46),
						rxdata.get(45), rxdata.get(44));
				this.setRoll_02_05(rxdata.get(51), rxdata.get(50),
						rxdata.get(49), rxdata.get(48));
				this.setRoll_02_06(rxdata.get(55), rxdata.get(54),
						rxdata.get(53), rxdata.get(52));

				break;
			// Block 2 uses the same layout as block 1, with roll_04 at offsets 0 to 23 and roll_09
			// at offsets 32 to 55. It also needs a limit of at least 56.
			case 2:
				this.setRoll_04_01(rxdata.get(3), rxdata.get(2), rxdata.get(1),
						rxdata.get(0));
				this.setRoll_04_02(rxdata.get(7), rxdata.get(6), rxdata.get(5),
						rxdata.get(4));
				this.setRoll_04_03(rxdata.get(11), rxdata.get(10),
						rxdata.get(9), rxdata.get(8));
				this.setRoll_04_04(rxdata.get(15), rxdata.get(14),
						rxdata.get(13), rxdata.get(12));
				this.setRoll_04_05(rxdata.get(19), rxdata.get(18),
						rxdata.get(17), rxdata.get(16));
				this.setRoll_04_06(rxdata.get(23), rxdata.get(22),
						rxdata.get(21), rxdata.get(20));

				this.setRoll_09_01(rxdata.get(35), rxdata.get(34),
						rxdata.get(33), rxdata.get(32));
				this.setRoll_09_02(rxdata.get(39), rxdata.get(38),
						rxdata.get(37), rxdata.get(36));
				this.setRoll_09_03(rxdata.get(43), rxdata.get(42),
						rxdata.get(41), rxdata.get(40));
				this.setRoll_09_04(rxdata.get(47), rxdata.get(46),
						rxdata.get(45), rxdata.get(44));
				this.setRoll_09_05(rxdata.get(51), rxdata.get(50),
						rxdata.get(49), rxdata.get(48));
				this.setRoll_09_06(rxdata.get(55), rxdata.get(54),
						rxdata.get(53), rxdata.get(52));
				break;
			// Block 3 repeats that layout for roll_16 at offsets 0 to 23 and roll_25 at offsets 32
			// to 55.
			case 3:
				this.setRoll_16_01(rxdata.get(3), rxdata.get(2), rxdata.get(1),
						rxdata.get(0));

				this.setRoll_16_02(rxdata.get(7), rxdata.get(6), rxdata.get(5),
						rxdata.get(4));
				this.setRoll_16_03(rxdata.get(11), rxdata.get(10), rxdata.get(9),
						rxdata.get(8));
				this.setRoll_16_04(rxdata.get(15), rxdata.get(14),
						rxdata.get(13), rxdata.get(12));
				this.setRoll_16_05(rxdata.get(19), rxdata.get(18),
						rxdata.get(17), rxdata.get(16));
				this.setRoll_16_06(rxdata.get(23), rxdata.get(22),
						rxdata.get(21), rxdata.get(20));

				this.setRoll_25_01(rxdata.get(35), rxdata.get(34),
						rxdata.get(33), rxdata.get(32));
				this.setRoll_25_02(rxdata.get(39), rxdata.get(38),
						rxdata.get(37), rxdata.get(36));
				this.setRoll_25_03(rxdata.get(43), rxdata.get(42),
						rxdata.get(41), rxdata.get(40));
				this.setRoll_25_04(rxdata.get(47), rxdata.get(46),
						rxdata.get(45), rxdata.get(44));
				this.setRoll_25_05(rxdata.get(51), rxdata.get(50),
						rxdata.get(49), rxdata.get(48));
				this.setRoll_25_06(rxdata.get(55), rxdata.get(54),
						rxdata.get(53), rxdata.get(52));
				break;
			// Block 4 repeats that layout for roll_36 at offsets 0 to 23 and roll_49 at offsets 32
			// to 55.
			case 4:
				this.setRoll_36_01(rxdata.get(3), rxdata.get(2), rxdata.get(1),
						rxdata.get(0));

				this.setRoll_36_02(rxdata.get(7), rxdata.get(6), rxdata.get(5),
						rxdata.get(4));
				this.setRoll_36_03(rxdata.get(11), rxdata.get(10), rxdata.get(9),
						rxdata.get(8));
				this.setRoll_36_04(rxdata.get(15), rxdata.get(14),
						rxdata.get(13), rxdata.get(12));
				this.setRoll_36_05(rxdata.get(19), rxdata.get(18),
						rxdata.get(17), rxdata.get(16));
				this.setRoll_36_06(rxdata.get(23), rxdata.get(22),
						rxdata.get(21), rxdata.get(20));

				this.setRoll_49_01(rxdata.get(35), rxdata.get(34),
						rxdata.get(33), rxdata.get(32));
				this.setRoll_49_02(rxdata.get(39), rxdata.get(38),
						rxdata.get(37), rxdata.get(36));
				this.setRoll_49_03(rxdata.get(43), rxdata.get(42),
						rxdata.get(41), rxdata.get(40));
				this.setRoll_49_04(rxdata.get(47), rxdata.get(46),
						rxdata.get(45), rxdata.get(44));
				this.setRoll_49_05(rxdata.get(51), rxdata.get(50),
						rxdata.get(49), rxdata.get(48));
				this.setRoll_49_06(rxdata.get(55), rxdata.get(54),
						rxdata.get(53), rxdata.get(52));
				break;
			// Block 5 fills only roll_64 from offsets 0 to 23, so a buffer with a limit of 24 is
			// enough. Nothing beyond offset 23 is read in this branch.
			case 5:
				// roll_64[0] is decoded from offsets 0 to 3, and each following slot moves up by
				// 4, ending with roll_64[5] at offsets 20 to 23.
				this.setRoll_64_01(rxdata.get(3), rxdata.get(2), rxdata.get(1),
						rxdata.get(0));

				this.setRoll_64_02(rxdata.get(7), rxdata.get(6), rxdata.get(5),
						rxdata.get(4));
				this.setRoll_64_03(rxdata.get(11), rxdata.get(10), rxdata.get(9),
						rxdata.get(8));
				this.setRoll_64_04(rxdata.get(15), rxdata.get(14),
						rxdata.get(13), rxdata.get(12));
				this.setRoll_64_05(rxdata.get(19), rxdata.get(18),
						rxdata.get(17), rxdata.get(16));
				this.setRoll_64_06(rxdata.get(23), rxdata.get(22),
						rxdata.get(21), rxdata.get(20));

				break;

			// An unrecognised block number is ignored without any report, and the buffer is not
			// read at all, so even a null buffer causes no exception on this path.
			default:

				break;
			}

		} catch (Exception e) {

			// Any exception, such as a read past the buffer's limit or a null buffer in blocks 0
			// to 5, is only printed and the method returns normally. Fields assigned before the
			// failing read keep their new values while later ones keep their old values, so a
			// block can end up partly applied.
			e.printStackTrace();
		}

	}

}
