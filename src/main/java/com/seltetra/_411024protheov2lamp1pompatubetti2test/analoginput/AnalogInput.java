/*
 * Holds sixteen 16-bit analog readings both as ints and as a 32-byte raw block, two bytes per
 * channel. setParameters fills both from a received buffer, the string setter updates one channel
 * in both, and getParameters copies the raw block out.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput {
	
	/**
	 * Decoded readings, each kept in 0..65000; any value outside that range is stored as 0.
	 */
	private int analog_data[] = new int[16]; 
	/**
	 * Raw block, two bytes per channel. After setParameters it is the given buffer's own backing
	 * array, so later string writes land in that array too.
	 */
	byte [] data = new byte[32];
	
	public String getAnalog_data(int index) {
		return Integer.toString(analog_data[index]);
	}

	public void setAnalog_data(String Value, int index) {
		// Integer.decode also accepts 0x, # and leading-zero octal forms. For example, "0x1F4"
		// gives 500, which is stored as 0xF4 then 0x01. Bad text throws before anything is
		// changed.
		this.analog_data[index] = Integer.decode(Value);
        if ( analog_data[index] < 0 || analog_data[index] > 65000 ) {
            analog_data[index] = 0;
        }
		// Bytes index*2 and index*2+1 of the raw block are rewritten, low byte first.
		data[index*2] = (byte) (analog_data[index]);
		data[index*2+1] = (byte) ((analog_data[index] >>> 8 ));
	}

	public void setAnalog_data( byte high, byte low, int index) {
		// The byte at the higher offset is passed first, the same order Battery uses for its
		// two-byte fields. The raw block is not rewritten here.
		analog_data[index] = Conversion.u2BytesToInt( low, high );
        if ( analog_data[index] < 0 || analog_data[index] > 65000 ) {
            analog_data[index] = 0;
        }

	}

	public ByteBuffer getParameters() {
		final ByteBuffer databb = ByteBuffer.allocate(32);
		
		for (int i = 0; i < 32; i++) {
			databb.put(data[i]);
		}
		// The buffer is returned with its position at 32, not flipped.
		return databb;
	}
	
	public void setParameters( ByteBuffer databb ) {
		// If the array is shorter than 32 bytes, a later line throws. The exception is printed,
		// and channels decoded before it keep their new values.
		data = databb.array();
		
		try {
			setAnalog_data( data[0], data[1], 0 );
			setAnalog_data( data[2], data[3], 1 );  
			setAnalog_data( data[4], data[5], 2 );
			setAnalog_data( data[6], data[7], 3 );
			setAnalog_data( data[8], data[9], 4 ); 
			setAnalog_data( data[10], data[11], 5 );
			setAnalog_data( data[12], data[13], 6 );
			setAnalog_data( data[14], data[15], 7 );
			setAnalog_data( data[16], data[17], 8 );
			setAnalog_data( data[18], data[19], 9 );
			setAnalog_data( data[20], data[21], 10 );
			setAnalog_data( data[22], data[23], 11 );
			setAnalog_data( data[24], data[25], 12 );
			setAnalog_data( data[26], data[27], 13 );
			setAnalog_data( data[28], data[29], 14 );
			setAnalog_data( data[30], data[31], 15 );
		} catch ( Exception e1 ) {
			e1.printStackTrace();
		}
		
	}

}
