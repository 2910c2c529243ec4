/*
 * Collects carriage-return-terminated text answers and passes each finished one to protocol event
 * listeners. onReceive appends every byte to a shared 1024-byte buffer. onMessage fires only when
 * the last stored byte is the carriage return: it logs the text, copies the stored bytes into a
 * payload, fires the event and resets the position.
 */
package com.seltetra.main.instrument.protocol;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MipexProtocol extends Protocol {
	
	final char START_MESSAGE = '#';
	final char STOP_MESSAGE = 13; //ASCII: 13 - \r (carriage return)
	
	byte[] buffer = new byte[1024];   
	int expectedAnswerSize;
	int tail = 0;
	
	private boolean msgStartReceived = false;

	public MipexProtocol(SeltetraApplication application) {												
		}

			
	@Override
	public void onReceive(byte value) {		
		// A full buffer is reset before storing, so the byte that would overflow becomes the first
		// byte of a new answer.
		if (tail >= buffer.length) {
			resetConversation();
		}
		buffer[tail] = value;
		tail++;				
	}
	
	@Override
	public void onMessage() {
		if(tail!=0 && buffer[tail-1]==STOP_MESSAGE) {
		 String message = decode(buffer, tail);
	     Logger.getLogger(SeltetraProtocol.class.getName()).log(Level.INFO, "Received message: {0}", message);
	     			
	     ByteBuffer completeMsgBuffer = ByteBuffer.wrap(buffer);
			
	     // for the smaller payload buffer, we will do the copy of selected bytes:
	     ByteBuffer payloadBuffer = ByteBuffer.allocate(tail);
	    
	     for(int i = 0; i < tail; i++) { // copy all received bytes                  
	    	 payloadBuffer.put(buffer[i]);
	     }
	  
	     ProtocolEvent pr = new ProtocolEvent(this, payloadBuffer, completeMsgBuffer);
	     // Listeners run on the calling thread, before the reset clears the position.
	     protocolEventSupport.fireEvent(this, pr);
	     
	     resetConversation();
		}               		
	}
			
	@Override
	public byte[] createByteBufferCommand(Command command) {
		// the command text is sent as is
		String type = command.getCmd();		
		byte[] cmd = null;
		
		cmd = Conversion.stringToByteArray_d(type);
		
		// Clears the position before the command is sent, so the answer is stored from index 0.
		resetConversation();
		return cmd;
	} 
	
	String decode(byte[] buffer, int len) {
		// Skips the first stored byte and keeps the trailing carriage return, with the length
		// taken from the tail field.
		return new String(buffer, 1, tail-1);
	}
	
	@Override
	public void resetConversation() {		
		msgStartReceived = false;
		tail = 0;		
	}

	@Override
	public String getName() {
		return null;
	}
	}
