package com.seltetra.main.instrument.protocol;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ProtocolEvent;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Frames requests as start byte 0x01, error byte, little-endian 16-bit address and size, with an
 * XOR checksum as the last byte. Answers are collected from a 0x02 start byte.
 */
public class MicrodataProtocol extends Protocol {
		
	final byte START_QUERY_MESSAGE = 0x01;
	final byte START_ANSWER_MESSAGE = 0x02;
	byte ERR_CODE_OK = 0x00;

	int expectedAnswerSize;
	
	final int maximumBlockSize = 150;	
	byte[] buffer = new byte[maximumBlockSize];
	int tail;	
		
	private boolean msgStartReceived = false;
	private byte[] cmds;
	
	private int idx;

	public MicrodataProtocol(SeltetraApplication application) {												
		}

			
	@Override
	public void onReceive(byte value) { 
		// answers from the instrument start with START_ANSWER_MESSAGE (0x02):
		if(value == START_ANSWER_MESSAGE && tail == 0 ) msgStartReceived=true;				
		
		try {
			if (msgStartReceived) {
				// A byte beyond the 150-byte buffer throws out of bounds. The catch then restarts
				// writing at index 0.
				buffer[tail] = value;
				tail++;				
			}
		} catch (Exception e) {
			e.printStackTrace();
			tail=0;			
		}				
	}
	
	@Override
	public void onMessage() {						
		try {
			// Seven or more bytes are needed before the answer is parsed; shorter input waits for
			// further bytes.
			if (tail <= 6) {
				return;
			}
			
			// the third byte holds the error code of the answer:			
			if(buffer[2] != ERR_CODE_OK) { // probably not a message from the Microdata instrument
				Logger.getLogger(getClass().getName()).log(Level.FINE, "Unknown message received: "+buffer[2]);
				resetConversation();
				return;
			}
	        						        
	        // Payload length byte. The checksum sits right after the payload, at index length + 4.
	        expectedAnswerSize = Conversion.uByteToInt(buffer[3]);
	        
	        // check if total length of received message is correct.
	        // buffer[3] contains the payload length, the byte after the payload is the checksum. 
	        if(tail < (expectedAnswerSize + 4) || buffer[expectedAnswerSize+4] != getChecksum(buffer, expectedAnswerSize+4)) {	           	        
	            // incomplete or checksum doesn't match: 
	            // complete message with bad checksum?
	            if(tail > expectedAnswerSize + 4) {
	                // Holding more bytes than the answer needs but failing the checksum means the
	                // frame is bad, so collection restarts. Fewer bytes just means waiting for
	                // more.
	                tail=0;	                
	            }
	            return;		// do not create callback
	        }
	        
	        Logger.getLogger(getClass().getName()).log(Level.FINER, String.format("checksum correct: received chksum: 0x%X", buffer[expectedAnswerSize+3]));
	        Logger.getLogger(getClass().getName()).log(Level.FINE, "Instrument answer: status OK");	        	        		    
	        
	        // compare the answer to the expected header and check that it is really an answer to the last request
	        int headerLength = Conversion.uByteToInt(cmds[7]);
	        // cmds[7] is the second size byte of a write request and a zero dummy of a read
	        // request. So only write answers are compared, against the data that was sent. cmds
	        // must already be set by createByteBufferCommand; if it is null, the exception is
	        // caught below.
	        idx = 0;
	        
	        if(headerLength > 0){
	            // read the header
	            while(idx < headerLength) { 
	                if(buffer[4 + idx] != cmds[8 + idx]) {
	                    // Pushes idx past 100 so the check below rejects the answer.
	                    idx = 1000;                    
	                }
	                idx++;
	            }
	        }
	        
	        // idx stays at or below 100 only if the echoed header matches the request
	        if (idx<=100) {
				// Wraps without copying. This is safe only because resetConversation below
				// replaces buffer with a new array.
				ByteBuffer completeMsgBuffer = ByteBuffer.wrap(buffer);
				
				// for the smaller payload buffer, we will do the copy:
				ByteBuffer payloadBuffer = ByteBuffer.allocate(expectedAnswerSize);
				// Copies bytes 4 to 3 + n. For example, n = 3 copies buffer[4..6], and the
				// checksum is at buffer[7].
				int size=expectedAnswerSize + 5;
				for(int i = 0; i < size; i++) { // copy the payload that follows the four header bytes                    
					if((i > 3) && (i<=(3+expectedAnswerSize))) {
						payloadBuffer.put(buffer[i]);
					}
				}
	        	ProtocolEvent pr = new ProtocolEvent(this, payloadBuffer, completeMsgBuffer);
	        	Log.getLog().trace(Log.DEBUG, "Created Protocol event: %s", Conversion.byteToHex(payloadBuffer.array()));
	        	
	        	// fire the event on a separate thread so listeners don't block the reader:					
	        	new Thread(new Runnable() {
						@Override
						        public void run(){		    	 
							protocolEventSupport.fireEvent(this, pr);		    				    	 		    	 
								}
								}, "GreadProtocol_onMessage_fireEvent"
								).start();
	        	
	        	resetConversation();                
	        }
	        				
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void resetConversation() {		
		msgStartReceived = false;		
		buffer = new byte[maximumBlockSize];
		expectedAnswerSize = 0;
		tail = 0;		
	}
	
	/**
	 * Returns null for types other than "read" and "write". The request is kept in cmds so
	 * onMessage can match the answer to it.
	 */
	public byte[] createByteBufferCommand(Command command) {
		// build the read or write request for the command
		String type = command.getCmd();
		long address = command.getAddress();
		int byteNumber = command.getByteNumber();
		ByteBuffer data = command.getData();
		cmds = null;
		 		
		if (type.equals("write")) {
			cmds = write(new MemoryAddress16Bit((int) address).getAddressLittleEndian(), byteNumber, data);
	    } else if (type.equals("read")) {
	    	cmds = read(new MemoryAddress16Bit((int) address).getAddressLittleEndian(), byteNumber);	    		    	
	    } else {
	    	Log.getLog().trace(Log.ERRORS, "Microdata does not support command type %s", type);
	    	}	
	return cmds;
	}
	
	public byte[] write(byte baseAddr[], int len, ByteBuffer data) {
	    
	    assert len <= maximumBlockSize;
	    
	    // msg format is: start | error | MemoryAddress | Size | MemoryAddress | Size | data | chksum	
	    expectedAnswerSize = 5 + len;
	    
	    // 1 start + 1 error + 2 address + 1 size + 2 address + 1 size + 1 checksum = 9 + len. For
	    // example, len 4 gives 13 bytes.
	    int thisMsgSize = 9 + len;
	    ByteBuffer bb = ByteBuffer.allocate(thisMsgSize); 
	     
	    bb.put(START_QUERY_MESSAGE);
	    
	    // error code field (unused when querying the instrument)
	    bb.put((byte)0);
	    
	    bb.put(baseAddr); // MemoryAddress, 16Bit
	    // Truncates len to one byte. The assert limiting len to 150 only runs with assertions
	    // enabled.
	    bb.put((byte)len);  // Size
	    
	   bb.put(baseAddr); // start address
	   bb.put((byte)len);  // size	    
	    
	    // add actual data
	    bb.put(data.array());
			   
	    // add checksum
	    bb.put(getChecksum(bb.array(), thisMsgSize));	   
	    return	bb.array();
	}
	
	public byte[] read(byte[] baseAddr, int len)  {
		    
	    assert len <= maximumBlockSize;    	    
	    
		    // msg format is: start | error | MemoryAddress | Size | 0 | 0 | 0 | chksum
		    
			expectedAnswerSize = 5 + len;
		    
			// A read request is always 9 bytes, whatever len is.
			int thisMsgSize=9;
		    ByteBuffer bb = ByteBuffer.allocate(thisMsgSize); 
		     
		    bb.put(START_QUERY_MESSAGE);
		    
		    // error code field (unused when querying the instrument)
		    bb.put((byte)0);
		    
		    bb.put(baseAddr); // MemoryAddress, 16Bit
		    bb.put((byte)len);  // Size
		    
			// dummy
		    bb.put((byte)0);	    
		    bb.put((byte)0);
		    bb.put((byte)0); 	   
		    // add checksum
		    bb.put(getChecksum(bb.array(), thisMsgSize));
		    
		return bb.array();
		    
	}
	
	/**
	 * XOR of the first msgLength bytes, or 0 when msgLength is 0. The builders pass the full size
	 * while the last slot is still 0, which leaves the XOR unchanged.
	 */
	public byte getChecksum(byte[] command, int msgLength) {
		byte checksum = 0;		
	    for (int i = 0; i< msgLength; i++) {
	    	checksum ^= command[i];
	    	} 	    
		return checksum;
	}

	@Override
	public String getName() {
		return "MicrodataProtocol";
	}



	
	
	
	}
