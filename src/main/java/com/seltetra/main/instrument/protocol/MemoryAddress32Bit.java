package com.seltetra.main.instrument.protocol;

import com.seltetra.main.utils.Conversion;

/**
 * A 32-bit memory address as the four bytes a command frame carries.
 */
public class MemoryAddress32Bit {

	private final byte[] bigEndian;

	/**
	 * Addresses above 0xFFFFFFFF are refused by Conversion.longToBytes32Bit, which logs them.
	 */
	public MemoryAddress32Bit(long address) {
		bigEndian = Conversion.longToBytes32Bit(address);
	}

	/** Most significant byte first. */
	public byte[] getAddressBigEndian() {
		// A copy, so callers cannot change the stored bytes.
		return bigEndian.clone();
	}

	/** Least significant byte first. */
	public byte[] getAddressLittleEndian() {
		// E.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		return new byte[] { bigEndian[3], bigEndian[2], bigEndian[1], bigEndian[0] };
	}
}
