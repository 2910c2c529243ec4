/*
 * Holds six field-test parameters as ints and converts them between decimal text and two-byte
 * ByteBuffers. The String setters parse and store a value and return a buffer holding it; the
 * ByteBuffer setters store a value read from a buffer; the getters return the stored value as
 * decimal text. Getter and field names do not always match, e.g. getVal_TEST_IN_AIR_DURATION
 * returns val_TEST_PURGE_LENGTH.
 */
package com.seltetra._411101laseronev3.fieldtestparameters;

import java.nio.ByteBuffer;

public class LaserOneV3FieldTestParameters {

	// Testmethoden Parameter
	// Fieldtest
	private int val_TEST_AIR_LENGTH=0;
	private int val_TEST_GAS_LENGTH=0;
	private int val_TEST_GAS=0;
	private int val_TEST_GAS_TOLERANCE=0;
	private int val_TEST_PURGE_LENGTH=0;
	private int val_TEST_UPDOWN_LENGTH=0;
		
	public String getVal_TEST_AIR_DURATION() {
		return Integer.toString(val_TEST_AIR_LENGTH);
	}
	public String getVal_TEST_GAS_DURATION() {
		return Integer.toString(val_TEST_GAS_LENGTH);
	}
	public String getVal_TEST_GAS_CONCENTRATION() {
		return Integer.toString(val_TEST_GAS);
	}
	public String getVal_TEST_GAS_TOLERANCE() {
		return Integer.toString(val_TEST_GAS_TOLERANCE);
	}
	public String getVal_TEST_IN_AIR_DURATION() {
		return Integer.toString(val_TEST_PURGE_LENGTH);
	}
	public String getVal_TEST_UPDOWN_DURATION() {
		return Integer.toString(val_TEST_UPDOWN_LENGTH);
	}
	
	/**
	 * Bad text throws NumberFormatException before anything changes. Only the low 16 bits are
	 * written, big-endian (ByteBuffer's default order): 70000 goes out as 0x1170 = 4464 while the
	 * field keeps 70000. The returned buffer's position is 2, so a reader has to flip it or use
	 * absolute reads.
	 */
	public ByteBuffer setVal_TEST_AIR_DURATION(String value) {
		val_TEST_AIR_LENGTH = Integer.parseInt(value);
		ByteBuffer data = ByteBuffer.allocate(2);
		data.putShort((short)val_TEST_AIR_LENGTH);
		return data;
	}
	public ByteBuffer setVal_TEST_GAS_DURATION(String value) {
		val_TEST_GAS_LENGTH = Integer.parseInt(value);
		ByteBuffer data = ByteBuffer.allocate(2);
		data.putShort((short)val_TEST_GAS_LENGTH);
		return data;
	}
	public ByteBuffer setVal_TEST_GAS_CONCENTRATION(String value) {
		val_TEST_GAS = Integer.parseInt(value);
		ByteBuffer data = ByteBuffer.allocate(2);
		data.putShort((short)val_TEST_GAS);
		return data;
	}
	public ByteBuffer setVal_TEST_GAS_TOLERANCE(String value) {
		val_TEST_GAS_TOLERANCE = Integer.parseInt(value);
		ByteBuffer data = ByteBuffer.allocate(2);
		data.putShort((short)val_TEST_GAS_TOLERANCE);
		return data;
	}
	/**
	 * Writes the field that getVal_TEST_IN_AIR_DURATION reads.
	 */
	public ByteBuffer setVal_TEST_PURGE_DURATION(String value) {
		val_TEST_PURGE_LENGTH = Integer.parseInt(value);
		ByteBuffer data = ByteBuffer.allocate(2);
		data.putShort((short)val_TEST_PURGE_LENGTH);
		return data;
	}
	public ByteBuffer setVal_TEST_UPDOWN_DURATION(String value) {
		val_TEST_UPDOWN_LENGTH = Integer.parseInt(value);
		ByteBuffer data = ByteBuffer.allocate(2);
		data.putShort((short)val_TEST_UPDOWN_LENGTH);
		return data;
	}
	/**
	 * Reads the first two bytes as a signed big-endian short, whatever the buffer's position, so
	 * 0xFFFF is stored as -1; data must hold at least two bytes.
	 */
	public void setVal_TEST_AIR_DURATION(ByteBuffer data) {
		val_TEST_AIR_LENGTH = data.getShort(0);
	}
	public void setVal_TEST_GAS_DURATION(ByteBuffer data) {
		val_TEST_GAS_LENGTH = data.getShort(0);
	}
	public void setVal_TEST_GAS_CONCENTRATION(ByteBuffer data) {
		val_TEST_GAS = data.getShort(0);
	}
	public void setVal_TEST_GAS_TOLERANCE(ByteBuffer data) {
		val_TEST_GAS_TOLERANCE = data.getShort(0);
	}
	public void setVal_TEST_PURGE_DURATION(ByteBuffer data) {
		val_TEST_PURGE_LENGTH = data.getShort(0);
	}
	public void setVal_TEST_UPDOWN_DURATION(ByteBuffer data) {
		val_TEST_UPDOWN_LENGTH = data.getShort(0);
	}
}
