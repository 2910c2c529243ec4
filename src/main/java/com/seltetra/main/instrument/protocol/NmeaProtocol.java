/*
 * Extracts NMEA0183 sentences from a byte stream and checks their two-character hexadecimal
 * checksum. onReceive stores bytes from each '$' onward and calls onMessage itself once the second
 * character after '*' arrives. When the sentence holds more than four bytes, onMessage fires an
 * event on the calling thread if the checksum matches and then resets, whether or not it matched.
 */
package com.seltetra.main.instrument.protocol;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Java implementation for receiving NMEA0183 protocol messages.
 *
 * <p>Messages can have different length. After a complete message has been
 * handled, the conversation is reset.
 *
 */
public class NmeaProtocol extends Protocol {

	final byte START_MESSAGE = '$';
	final byte STOP_MESSAGE = '*';

	private boolean msgStartReceived = false;
	private boolean msgStopReceived = false;
	private boolean msg1CheckSumReceived = false;

	
	byte[] buffer = new byte[1024];
	private int tail = 0;

	public NmeaProtocol(SeltetraApplication application) {

		
	}
	
	public NmeaProtocol() {
		
	}
	
	public void onReceive(byte value) {
		
		if(value == START_MESSAGE) {
			tail = 0;
			msgStartReceived = true;
		}				
				
		if(msgStartReceived) {
			buffer[tail] = value;
			
			// the two checksum characters follow the stop marker
			if (msgStopReceived) {
				// Runs before tail moves, so tail indexes the last checksum character; after the
				// reset, tail is still incremented to 1, which the next '$' sets back to 0.
				if (msg1CheckSumReceived) onMessage();
				else {
					msg1CheckSumReceived = true;
				}
			}
				
			if (value == STOP_MESSAGE) {									
				msgStopReceived = true;				
			}
					
			// Wrapping past 1000 keeps writes inside the 1024-byte buffer.
			if(tail < 1000) {
				tail++;
			} else {
				tail = 0;
			}					
		}					
	}
	
	public String checkBtGpsMessage(String message) {
		
		return message;
	}
	
	
	public void onMessage() {
		try {	
									
			// For "$AB*03" tail is 5: buffer[4] and buffer[5] hold '0' and '3', and getChecksum
			// with length 3 XORs 'A' and 'B' to 0x03, giving "03", so all six bytes are copied.
			if(tail>4) {
				
				char checksum1 = Conversion.ubyteToAsciiChar(buffer[tail-1]);
				char checksum2 = Conversion.ubyteToAsciiChar(buffer[tail]);				
			
				 String computedChecksum = getChecksum(buffer, tail-2);
								
				 if(computedChecksum.charAt(0) == checksum1 && computedChecksum.charAt(1) == checksum2) { // checksum is equal, message is valid
					byte[] cloned = Arrays.copyOf(buffer, tail+1);
					
					ByteBuffer completeMsgBuffer = ByteBuffer.wrap(cloned);

					ProtocolEvent pr = new ProtocolEvent(this, completeMsgBuffer, completeMsgBuffer);
					
					protocolEventSupport.fireEvent(this, pr);				
				 }
				 
				 resetConversation();				 				 

			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getChecksum(byte[] command, int length) {
		 byte tmp = 0;
		 
		    // Starts at 1 to skip '$' and stops before index length, which the caller sets to the
		    // position of '*'.
		    for (int i = 1; i< length; i++) {
		    	tmp ^= command[i];
		    	} 
		    
		    final String bChecksum = String.format("%X", tmp);
		    
		    // Pads one-digit results so that both checksum characters can be compared.
		    if(bChecksum.length() > 1) return bChecksum;
		    else return "0"+bChecksum;		        
	}
	
	public void resetConversation() {
		msgStartReceived = false;
        msgStopReceived = false;
        msg1CheckSumReceived = false;
		tail = 0;	
	}
	
	@Override
	public byte[] createByteBufferCommand(Command command) {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public String toString() {
		return(String.format("NmeaProtocol@%s",java.lang.Integer.toHexString(hashCode())));
	}

}
