/*
 * Holds one mutable instrument request: product code, command string, start address, byte count
 * and a ByteBuffer payload. The fields are package-private, so code in this package can also write
 * them directly. The payload has no setter; only the constructors set it.
 */
package com.seltetra.main.instrument.instrument;

import java.nio.ByteBuffer;

public class Command {
	byte productCode;
	String cmd;
	int byteNumber;
	long address;
	ByteBuffer data;

	public byte getProductCode() {
		return productCode;
	}

	public void setProductCode( byte productCode ) {
		this.productCode = productCode;
	}

	public ByteBuffer getData() {
		return data;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd( String cmd ) {
		this.cmd = cmd;
	}

	public long getAddress() {
		return address;
	}

	public void setAddress( long address ) {
		this.address = address;
	}

	public int getByteNumber() {
		return byteNumber;
	}

	public void setByteNumber( int byteNumber ) {
		this.byteNumber = byteNumber;
	}

	/**
	 * Leaves productCode at its default of 0.
	 */
	public Command( String cmd, long address, int byteNumber, ByteBuffer data ) {
		this.cmd = cmd;
		this.address = address;
		this.byteNumber = byteNumber;
		this.data = data;
	}

	public Command( byte productCode, String cmd, long address, int byteNumber, ByteBuffer data ) {
		this.productCode = productCode;
		this.cmd = cmd;
		this.address = address;
		this.byteNumber = byteNumber;
		this.data = data;
	}

	/**
	 * Gives an empty cmd, zero address and count, and null data, while productCode stays 0.
	 */
	public Command() {
		this.cmd = "";
		this.address = 0;
		this.byteNumber = 0;
		this.data = null;
	}
}
