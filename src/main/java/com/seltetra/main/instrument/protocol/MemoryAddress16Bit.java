package com.seltetra.main.instrument.protocol;

import com.seltetra.main.utils.Conversion;

/**
 * A 16-bit memory address as the two bytes a command frame carries.
 */
public class MemoryAddress16Bit {

	private final byte[] bigEndian;

	/**
	 * Addresses above 0xFFFF are refused by Conversion.intToBytes16Bit, which logs them.
	 */
	public MemoryAddress16Bit(int address) {
		bigEndian = Conversion.intToBytes16Bit(address);
	}

	/** High byte first. */
	public byte[] getAddressBigEndian() {
		// A copy, so callers cannot change the stored bytes.
		return bigEndian.clone();
	}

	/** Low byte first. */
	public byte[] getAddressLittleEndian() {
		// E.g. 0x1234 is {0x12, 0x34} high first and {0x34, 0x12} low first.
		return new byte[] { bigEndian[1], bigEndian[0] };
	}
}
