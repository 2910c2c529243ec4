/*
 * Simulates a serial link with no hardware, taking its line settings from the parent Instrument.
 * Bytes passed to sendRawCommand go, on a new thread, to listeners registered through
 * addLoopbackRxDataListener, which stand in for a device. A reply is injected by calling
 * loopbackSendResponse, which fires the RX listeners just as a real port would. connect and
 * disconnect only flip the isConnected flag and fire the connector-state event, since there is no
 * port to open or close.
 */
package com.seltetra.main.connection.serial;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ConnectorStateChangedEventSupport;
import com.seltetra.main.events.IConnectorStateChangedEventListener;
import com.seltetra.main.events.IRxEventListener;
import com.seltetra.main.events.ITxEventListener;
import com.seltetra.main.events.RxEventSupport;
import com.seltetra.main.events.TxEventSupport;
import com.seltetra.main.exceptions.NotConnectedException;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.exceptions.SerialPortNotFoundException;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Loop the packets to be sent to RX
 */
public class SerialLoopback implements ISerialComm {
	TxEventSupport txSupport =  new TxEventSupport();
	public RxEventSupport rxSupport = new RxEventSupport();
	ConnectorStateChangedEventSupport connectorStateSupport = new ConnectorStateChangedEventSupport();
	/**
	 * Listeners here receive each outgoing command in place of a real device; they are kept apart
	 * from txSupport.
	 */
	TxEventSupport loopbackReceive = new TxEventSupport();

	Instrument instrument;
	String portName;
	boolean isConnected = false;
	
	public SerialLoopback(Instrument parentInstrument)
	{
		instrument = parentInstrument;
	}

	@Override
	public int getDataBits() {
		
		// Line settings are read from the parent instrument on every call, so they track its
		// current values; setBaudRate below stores nothing.
		return instrument.getDATABITS();
	}

	@Override
	public int getStopBits() {
		return instrument.getSTOPBITS();
	}

	@Override
	public int getParityCM() {
		return instrument.getPARITYCM();
	}

	@Override
	public int getBaudRate() { 
		return instrument.getBAUDRATE();
	}

	@Override
	public void setNewParams() {
		Log.getLog().trace(Log.DEBUG,"=== Loopback === Rate being set to %d:%d:%d:%d",getBaudRate(),getDataBits(),getStopBits(),getParityCM());
		
	}

	@Override
	public void setPortName(String portName) {
		// Only the first non-null name is kept; later calls are ignored once portName is set.
		if (this.portName==null)
			this.portName = portName;
	}

	@Override
	public String getPortName() {
		return portName;
	}

	@Override
	public void connect(String portName) throws PortInUseException,SerialPortNotFoundException {
		// The portName argument is not used; connecting always succeeds and just notifies state
		// listeners.
		isConnected = true;
		connectorStateSupport.fireEvent(this);
	}

	@Override
	public void setParam() throws PortInUseException, SerialPortNotFoundException {
		Log.getLog().trace(Log.DEBUG,"=== Loopback === Setting %s to %d %d %d %d",portName,getBaudRate(),getDataBits(),getStopBits(),getParityCM());
	}

	@Override
	public List<String> getPorts() {
		// Lists the application's real serial ports, so the loopback offers the same choices as a
		// hardware link.
		String[] asArray = SeltetraApplication.getInstance().getSerialPortList(null);
		return Arrays.asList(asArray);
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}
	
	@Override
	public boolean refreshisConnected() {
		return isConnected;
	}
	

	@Override
	public void disconnect() {
		isConnected = false; 
		connectorStateSupport.fireEvent(this);
	}

	@Override
	public void addTxEventListener(ITxEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Added Listener: %s",listener.toString());
		txSupport.addListener(listener);
		
	}

	@Override
	public void removeTxEventListener(ITxEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Removed Listener: %s",listener.toString());
		txSupport.removeListener(listener);
		
	}

	@Override
	public void addConnectorStateChangedEventSupport(IConnectorStateChangedEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Added Listener: %s",listener.toString());
		connectorStateSupport.addListener(listener);
		
	}

	@Override
	public void removeConnectorStateChangedEventSupport(IConnectorStateChangedEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Removed Listener: %s",listener.toString());
		connectorStateSupport.removeListener(listener);
		
	}

	@Override
	public void addRxEventListener(IRxEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Added Listener: %s",listener.toString());
		rxSupport .addListener(listener);
		
	}

	@Override
	public void removeRxEventListener(IRxEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Removed Listener: %s",listener.toString());
		rxSupport .removeListener(listener);
	}

	@Override
	public void setBaudRate(int baudRate) {
		
	}
	
	@Override
	public String toString() {
		return String.format("SerialLoopback(%s)@%s",portName,Integer.toHexString(hashCode()));
	}
	
	public void addLoopbackRxDataListener(ITxEventListener l)
	{
		loopbackReceive.addListener(l);
	}
	
	public void removeLoopbackRxDataListener(ITxEventListener l)
	{
		loopbackReceive.removeListener(l);
	}

	@Override
	public boolean sendRawCommand(final byte[] command) throws NotConnectedException{
		try {
			// Delivery runs on its own thread, so the caller returns before the simulated device
			// handles the bytes; any response it sends back through loopbackSendResponse therefore
			// arrives asynchronously, as from a real port.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.getLog().trace(Log.DEBUG,"=== LOOPBACK === Sending bytes start(%d)",command.length);
					// Inside the Runnable, this refers to the anonymous Runnable, so that object
					// is the event source listeners receive.
					loopbackReceive.fireEvent(this, command);
					Log.getLog().trace(Log.DEBUG,"=== LOOPBACK === Sending bytes end");
				}
			},"SerialLoopback_sendRawCommand").start();
			// True only means the thread was started, not that any listener handled the bytes.
			return true;
		} catch (Exception e) {
			Log.getLog().traceException(e);
			return false;
		} 
	}

	public void loopbackSendResponse(byte[] response, boolean startMessage) {
		// startMessage is passed through unchanged, so the caller decides whether these bytes
		// begin a new reply.
		rxSupport.fireEvent(this, response, startMessage);
	}
}
