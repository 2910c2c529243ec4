package com.seltetra.main.instrument.protocol;

/**
 * Status codes the instrument can return in the error field of an answer.
 *
 */
public class ProtocolErrorCodes {
	
	// default status -> valid
	public static final byte GSTATUS_OK=0x00;
	
	/**
	 * Every code other than OK has the high bit set and is negative as a Java byte. Compare
	 * against byte values, not unsigned ints.
	 */
	public static final byte GSTATUS_DEVICE_BUSY=(byte)0x80;
	
	public static final byte GSTATUS_COMMAND_UNKNOWN=(byte)0x81;
	
	public static final byte GSTATUS_PACKET_BAD_LENGTH=(byte)0x82;
	
	public static final byte GSTATUS_INVALID_ADDRESS=(byte)0x83;
	
	public static final byte GSTATUS_CHECKSUM_ERROR=(byte)0x84;
	
	public static final byte GSTATUS_DEVICE_ERROR=(byte)0x85;

}
