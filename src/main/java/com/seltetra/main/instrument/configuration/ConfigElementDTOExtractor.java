/*
 * Converts a configuration entry's string value into a ByteBuffer whose size and layout come from
 * its type string. Subclasses supply value, type and guid; each call to them may run the
 * subclass's own completeness check. Numeric types are parsed as a long and masked to their width.
 * "sbcs:N" types become a zero-terminated Windows-1252 string of N bytes, and unknown types or
 * unparseable numbers end in a RuntimeException naming the guid.
 */
package com.seltetra.main.instrument.configuration;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ConfigElementDTOExtractor {
	public abstract String getValue();
	public abstract String getType();
	public abstract String getGuid();
	
	public final ByteBuffer getByteBuffer() {
		ByteBuffer bb = null;
		
		int requiredSize;
		int ivalue;
		byte bvalue;
		short svalue;
		long lvalue;
		
		try {
			// Type names are matched without regard to case for the numeric types, but the "sbcs:"
			// prefix is case-sensitive. Example: type "UINT8_T" with value "300" gives 300 & 0xFF
			// = 44.
			if     ( "uint8_t".compareToIgnoreCase(getType()) == 0) {
				lvalue = Long.parseLong(getValue());
				bb = ByteBuffer.allocate(Byte.BYTES);
				bvalue = (byte) (lvalue&0xFFL);
				// Absolute puts leave the buffer's position at 0, so the caller reads the whole
				// buffer without needing to rewind.
				bb.put(0, bvalue);
			}
			else if( "uint16_t".compareToIgnoreCase(getType()) == 0) {
				lvalue = Long.parseLong(getValue());
				bb = ByteBuffer.allocate(Short.BYTES);
				svalue = (short) (lvalue&0xFFFFL);
				bb.putShort(0, svalue);
			}
			else if( "uint32_t".compareToIgnoreCase(getType()) == 0) {
				lvalue = Long.parseLong(getValue());
				bb = ByteBuffer.allocate(Integer.BYTES);
				// Masking keeps the low 32 bits. Example: "4294967295" becomes the int -1, and so
				// does "-1".
				ivalue = (int) (lvalue&0xFFFFFFFFL);
				bb.putInt(0, ivalue);
			}
			else if( "int32_t".compareToIgnoreCase(getType()) == 0) {
				lvalue = Long.parseLong(getValue());
				bb = ByteBuffer.allocate(Integer.BYTES);
				ivalue = (int) (lvalue&0xFFFFFFFFL);
				bb.putInt(0, ivalue);
			}
			else if( "int32_t_le".compareToIgnoreCase(getType()) == 0) {
				lvalue = Long.parseLong(getValue());
				bb = ByteBuffer.allocate(Integer.BYTES);
				ivalue = (int) (lvalue&0xFFFFFFFFL);
				// Only this branch writes little-endian. The order is set back to big-endian
				// afterwards, so the bytes stay little-endian but later reads from the buffer use
				// big-endian order.
				bb.order(ByteOrder.LITTLE_ENDIAN);
				bb.putInt(0, ivalue);
				bb.order(ByteOrder.BIG_ENDIAN);
			}
			else if(getType().startsWith("sbcs:")) {
				// The text after "sbcs:" must be a decimal size. Example: "sbcs:abc" throws
				// NumberFormatException, which is wrapped below.
				requiredSize = Integer.valueOf(getType().substring(5));
				if(requiredSize>256) { throw new RuntimeException("Data size invalid for " + getGuid());}
				byte[] data = getValue().getBytes("Windows-1252");
				// At least one byte must remain for the terminator. Example: "sbcs:16" with value
				// "abc" gives 3 bytes, which is under 16, so the buffer is 16 bytes: a, b, c, then
				// 0 at index 3.
				if(data.length>=requiredSize) { throw new RuntimeException("Defult data too large in " + getGuid());}
				bb = ByteBuffer.allocate(Math.max(data.length+1, requiredSize));
				bb.put(data);
				bb.put(data.length, (byte)0);
				// The relative put moved the position to the data length, so rewind returns it to
				// 0 for the reader.
				bb.rewind();
			}
			
			if     (bb == null) {
				throw new RuntimeException("Data type not recognised for " + getGuid());
			}
		}
		catch(NumberFormatException nfe) {
			throw new RuntimeException("NumberFormatException for " + getGuid());
		}
		catch(UnsupportedEncodingException uee) {
			throw new RuntimeException("NumberFormatException for " + getGuid());
		}

		return bb;
	}
}
