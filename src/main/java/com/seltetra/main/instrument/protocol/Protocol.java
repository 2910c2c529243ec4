package com.seltetra.main.instrument.protocol;

import com.seltetra.main.events.IInstrumentProtocolErrorListener;
import com.seltetra.main.events.IProtocolEventListener;
import com.seltetra.main.events.InstrumentProtocolErrorEventSupport;
import com.seltetra.main.events.ProtocolEventSupport;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.utils.Log;

/**
 * Base for byte-stream decoders. onReceive gets each byte, onMessage ends a message, and listeners
 * registered here get the resulting ProtocolEvent.
 */
public abstract class Protocol {

	/**
	 * Internal instance of the ProtocolEventSupport.
	 */
	ProtocolEventSupport protocolEventSupport = new ProtocolEventSupport();
	
	/**
	 * Internal instance of the InstrumentProtocolErrorEventSupport.
	 */
	InstrumentProtocolErrorEventSupport protocolErrorSupport = new InstrumentProtocolErrorEventSupport();
	
	/**
	 * Called when a new data byte is received. 
	 * Concrete implementations decode these data bytes.
	 * 
	 * @param value the data byte received
	 */
	public abstract void onReceive(byte value);
	
	/**
	 * Returns the name of the Protocol implementation.
	 * 
	 * 
	 * @return the name of this implementation 
	 */	
	public abstract String getName();
	
	/**
	 * End of one message is reached: fire a new {@link ProtocolEvent} here
	 */	
	public abstract void onMessage();
		
	/**
	 * Discards any partially received message so the next byte starts a new one.
	 */
	public abstract void resetConversation();
		
	/**
	 * Builds the bytes to send for a command. Implementations may return null when they cannot
	 * encode it.
	 */
	public abstract byte[] createByteBufferCommand(Command command);
	
	/**
     * Registers a listener for protocol events
     */
    public void addProtocolEventListener(IProtocolEventListener listener){
    	// A null listener throws here on toString() before it is registered.
    	Log.getLog().trace(Log.DEBUG, "+++listener+++ IProtocolEventListener %s", listener.toString());
    	protocolEventSupport.addListener(listener);
    }
	
    public void removeProtocolEventListener(IProtocolEventListener listener) {
    	Log.getLog().trace(Log.DEBUG, "---listener--- IProtocolEventListener %s", listener.toString());
    	protocolEventSupport.removeListener(listener);    	
    }
    
    
    public void addProtocolErrorEventListener(IInstrumentProtocolErrorListener listener){
    	Log.getLog().trace(Log.DEBUG, "+++listener+++ IInstrumentProtocolErrorListener %s", listener.toString());
    	protocolErrorSupport.addListener(listener);
    }
	
    public void removeProtocolErrorEventListener(IInstrumentProtocolErrorListener listener){
    	Log.getLog().trace(Log.DEBUG, "---listener--- IInstrumentProtocolErrorListener %s", listener.toString());
    	protocolErrorSupport.removeListener(listener);
    }
	
	
}
