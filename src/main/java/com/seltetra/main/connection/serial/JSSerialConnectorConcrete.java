/*
 * Wraps a jssc SerialPort as an ISerialComm connector whose baud rate, data bits, stop bits and
 * parity are read live from the Instrument held by the application singleton. connect opens the
 * named port, applies those settings, registers a SerialPortReader and fires a connector-state
 * event; disconnect purges, closes and clears the port and fires the event again. sendRawCommand
 * notifies Tx listeners, raises startMessage and writes the bytes on a new thread. The reader runs
 * when jssc reports incoming bytes, reads them and passes them to Rx listeners with that flag,
 * then clears it; both sides touch the flag under this object's monitor.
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
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class JSSerialConnectorConcrete implements ISerialComm {

	/**
	 * Listener registries for sent bytes, received bytes and open/close changes; this class
	 * creates them in the constructor and replaces them nowhere else.
	 */
	TxEventSupport txSupport;
	public RxEventSupport rxSupport;
	ConnectorStateChangedEventSupport connectorStateSupport;

	/**
	 * Oggetto che represeta una porta seriale.
	 */
	SerialPort serialPort;
	/**
	 * Set by connect or setPortName; refreshisConnected reopens this name, and disconnect resets
	 * it to an empty string.
	 */
	String portName;
	/**
	 * Raised by each sendRawCommand and consumed (read, then cleared) by the next receive event,
	 * so only the first chunk after a send is marked as a start.
	 */
	private boolean startMessage;
	private Instrument instrument;

	public JSSerialConnectorConcrete() {
		txSupport = new TxEventSupport();
		rxSupport = new RxEventSupport();
		connectorStateSupport = new ConnectorStateChangedEventSupport();
		// Captured once here; the application must already hold an instrument, or every settings
		// getter below throws NullPointerException.
		this.instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
	}

	/**
	 * These four getters read the instrument on every call, so the next setParams picks up any
	 * change made to it meanwhile.
	 */
	public int getDataBits() {
		return instrument.getDATABITS();
	}

	public int getStopBits() {
		return instrument.getSTOPBITS();
	}

	public int getParityCM() {
		return instrument.getPARITYCM();
	}

	public int getBaudRate() {
		return instrument.getBAUDRATE();
	}

	/**
	 * Reapplies the instrument's current settings to an existing port; with no port it does
	 * nothing, and a failure is only logged.
	 */
	public void setNewParams() {
		if (serialPort != null) {
			try {
				Log.getLog().trace(Log.DEBUG, "Rate being set to %d:%d:%d:%d", getBaudRate(), getDataBits(),
						getStopBits(), getParityCM());
				serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
			} catch (SerialPortException e) {
				Log.getLog().traceException(e);
			}
		}
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	/**
	 * Ignores its argument; the rate always comes from the instrument.
	 */
	@Override
	public void setBaudRate(int baudRate) {
	}

	/**
	 * portName is assigned before opening, so it holds the address even when opening fails; on
	 * failure serialPort keeps the new unopened object and isConnected reports false.
	 */
	public void connect(final String address) throws PortInUseException, SerialPortNotFoundException {
		/* impostazione dell'indirizzo da connettere */
		portName = address;
		serialPort = new SerialPort(address);
		try {
			Log.getLog().trace(Log.BASIC, "Opening com port %s with rate %d bits %d stop %d parity %d", address,
					getBaudRate(), getDataBits(), getStopBits(), getParityCM());
			// Open must come first: jssc rejects setParams and addEventListener on a port that is
			// not open.
			serialPort.openPort();
			serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
			serialPort.addEventListener(new SerialPortReader());
			if (serialPort.isOpened()) {
				Log.getLog().trace(Log.DEBUG, "Rate is set to %d:%d:%d:%d", getBaudRate(), getDataBits(),
						getStopBits(), getParityCM());
				// The state event fires only after a successful open, so listeners can query
				// isConnected and see true.
				connectorStateSupport.fireEvent(this);
			}
		} catch (SerialPortException ex) {
			// Busy and not-opened errors both become PortInUseException; not-found and every other
			// type become SerialPortNotFoundException.
			if (ex.getExceptionType().equals(SerialPortException.TYPE_PORT_BUSY)) {
				Log.getLog().trace(Log.ERRORS, "Port %s already in use", this.serialPort.getPortName());
				throw new PortInUseException();
			} else if (ex.getExceptionType().equals(SerialPortException.TYPE_PORT_NOT_FOUND)) {
				Log.getLog().trace(Log.ERRORS, "Port %s not found", this.serialPort.getPortName());
				throw new SerialPortNotFoundException();
			} else if (ex.getExceptionType().equals(SerialPortException.TYPE_PORT_NOT_OPENED)) {
				Log.getLog().trace(Log.ERRORS, "Port %s not opened", this.serialPort.getPortName());
				throw new PortInUseException();
			} else {
				Log.getLog().traceException(ex);
				throw new SerialPortNotFoundException();
			}
		}
	}

	/**
	 * Same as setNewParams but rethrows failures with connect's mapping; serialPort must be
	 * non-null, since the trace call dereferences it before the try can catch anything jssc
	 * throws.
	 */
	public void setParam() throws PortInUseException, SerialPortNotFoundException {

		try {
			Log.getLog().trace(Log.DEBUG, "Setting %s to %d %d %d %d", serialPort.getPortName(), getBaudRate(),
					getDataBits(), getStopBits(), getParityCM());
			serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
		} catch (SerialPortException ex) {
			Logger.getLogger(this.getClass().getName()).log(Level.FINE, ex.getMessage());
			if (ex.getExceptionType().equals(SerialPortException.TYPE_PORT_BUSY)) {
				Log.getLog().trace(Log.ERRORS, "Port %s already in use", this.serialPort.getPortName());
				throw new PortInUseException();
			} else if (ex.getExceptionType().equals(SerialPortException.TYPE_PORT_NOT_FOUND)) {
				Log.getLog().trace(Log.ERRORS, "Port %s not found", this.serialPort.getPortName());
				throw new SerialPortNotFoundException();
			} else if (ex.getExceptionType().equals(SerialPortException.TYPE_PORT_NOT_OPENED)) {
				Log.getLog().trace(Log.ERRORS, "Port %s not opened", this.serialPort.getPortName());
				throw new PortInUseException();
			} else {
				Log.getLog().traceException(ex);
				throw new SerialPortNotFoundException();
			}
		}
	}

	public List<String> getPorts() {
		// Port names come from the application, not from jssc directly.
		String[] plist = SeltetraApplication.getInstance().getSerialPortList(null);

		// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
		// remove entries.
		List<String> retlist = Arrays.asList(plist);
		return retlist;

	}

	public boolean isConnected() {
		if (serialPort == null) {
			return false;
		} else {
			if (serialPort.isOpened()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Closes and reopens the port under portName with fresh settings and a new reader; false when
	 * there was no port, true on success.
	 */
	public boolean refreshisConnected() {

		if (serialPort != null) {
			try {
				serialPort.closePort();
				serialPort = null;
				serialPort = new SerialPort(portName);
				serialPort.openPort();
				serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
				serialPort.addEventListener(new SerialPortReader());
				return true;
			} catch (SerialPortException e) {
				Log.getLog().traceException(e);
				// Only an exception type equal to this exact text clears the port and fires a
				// state event with false; any other failure returns true, leaving serialPort set
				// to the new object.
				if (e.getExceptionType().equals("Can't set mask")) {
					serialPort = null;
					connectorStateSupport.fireEvent(this);
					return false;
				} else {
					return true;
				}
			}

		} else {
			return false;
		}

	}

	/**
	 * Synchronized so the startMessage write pairs with the reader's locked take-and-clear.
	 * Returns false with no port or a null command, throws NotConnectedException when the port
	 * exists but is closed, and otherwise returns true as soon as the writer thread starts.
	 */
	public synchronized boolean sendRawCommand(final byte[] command) throws NotConnectedException {
		if (serialPort != null) {
			if (serialPort.isOpened()) {
				if (command == null) {
					Log.getLog().trace(Log.DEBUG, "NULL command!");
					return false;
				}
				// Tx listeners are told before any byte is written, and the flag is raised first
				// so a fast reply is already counted as a start.
				txSupport.fireEvent(this, command);
				startMessage = true;

				// The level check avoids building the hex string when debug tracing is off.
				if ( (Log.getLog().getTraceLevel() & Log.DEBUG) != 0) {
				Log.getLog().trace(Log.DEBUG, "Sending raw command sequence: %s -> %s", portName,
						Conversion.byteToHex(command));
				}
				try {
					// A new named thread per call keeps the caller, who holds this object's lock,
					// from waiting on the write; the result of writeBytes is only traced.
					new Thread(new Runnable() {
						@SuppressWarnings("synthetic-access")
						@Override
						public void run() {
							try {
								Log.getLog().trace(Log.DEBUG, "Sending bytes start(%d)", command.length);
								if (!serialPort.writeBytes(command))
									Log.getLog().trace(Log.DEBUG, "Sending bytes failed");
								Log.getLog().trace(Log.DEBUG, "Sending bytes end");
							} catch (SerialPortException e) {
								Log.getLog().traceException(e);
							}

						}
					}, "JSSerialConnectorConcrete_sendRawCommand").start();
					return true;
				} catch (Exception e) {
					Log.getLog().traceException(e);
					return false;
				}
			} else {
				throw new NotConnectedException();
			}
		} else {
			return false;
		}
	}

	/**
	 * Purges pending input and output before closing; the finally block clears portName and
	 * serialPort and fires the state event even when closing throws. With no port it does nothing,
	 * so a second call fires no event.
	 */
	public void disconnect() {
		if (serialPort != null) {
			try {
				if (serialPort.isOpened()) {
					serialPort.purgePort(SerialPort.PURGE_RXABORT | SerialPort.PURGE_RXCLEAR);
					serialPort.purgePort(SerialPort.PURGE_TXABORT | SerialPort.PURGE_TXCLEAR);
				}
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
			try {
				if (serialPort.isOpened()) {
					serialPort.closePort();
				}
			} catch (SerialPortException e) {
				Log.getLog().traceException(e);
			} finally {
				Log.getLog().trace(Log.DEBUG, "Closed %s", portName);
				portName = "";
				serialPort = null;
				connectorStateSupport.fireEvent(this);
			}
		}

	}

	/**
	 * Handle an event on the serial port. Read the data and forward it to the Rx listeners.
	 */
	class SerialPortReader implements SerialPortEventListener {
		/**
		 * Reads exactly the byte count jssc reports for an RXCHAR event and forwards it; a read
		 * error is logged and the chunk is dropped.
		 */
		@SuppressWarnings("synthetic-access")
		@Override
		public void serialEvent(SerialPortEvent event) {
			if (event.isRXCHAR()) { // Data is available
				int bytes2Read;
				try {
					bytes2Read = event.getEventValue();
					byte[] readBytes = serialPort.readBytes(bytes2Read);
					if (readBytes.length > 0) {
						// Chunks whose first byte is 0x24 are still forwarded, just not traced.
						if (readBytes[0] != 0x24) {
							Log.getLog().trace(Log.DEBUG, "Received raw sequence: %s -> %s", portName,
									Conversion.byteToHex(readBytes));
						}
					}
					boolean start;
					// Locking the outer instance matches sendRawCommand, so a send and a receive
					// cannot interleave between reading and clearing the flag.
					synchronized (JSSerialConnectorConcrete.this) {
						start = startMessage;
						startMessage = false;
					}
					rxSupport.fireEvent(this, readBytes, start);
				} catch (SerialPortException e) {
					Logger.getLogger(this.getClass().getName()).log(Level.FINE, e.getMessage());
					Log.getLog().traceException(e);
				}

			} else {
				// Any other event type is only logged as a warning.
				Logger.getLogger(JSSerialConnectorConcrete.this.getClass().getName()).log(Level.WARNING,
						event.toString());
			}
		}

		@Override
		public String toString() {
			return String.format("JSSerialConnectorConcrete$SerialPortReader(%s)@%s",
					portName, Integer.toHexString(hashCode()));
		}
	}

	/**
	 * Each add/remove traces listener.toString() first, so a null listener throws
	 * NullPointerException before reaching the registry.
	 */
	@Override
	public void addTxEventListener(ITxEventListener listener) {
		Log.getLog().trace(Log.DEBUG, "Added Listener: %s", listener.toString());
		txSupport.addListener(listener);
	}

	@Override
	public void removeTxEventListener(ITxEventListener listener) {
		Log.getLog().trace(Log.DEBUG, "Removed Listener: %s", listener.toString());
		txSupport.removeListener(listener);
	}

	@Override
	public void addConnectorStateChangedEventSupport(IConnectorStateChangedEventListener listener) {
		Log.getLog().trace(Log.DEBUG, "Added Listener: %s", listener.toString());
		connectorStateSupport.addListener(listener);
	}

	@Override
	public void removeConnectorStateChangedEventSupport(IConnectorStateChangedEventListener listener) {
		Log.getLog().trace(Log.DEBUG, "Removed Listener: %s", listener.toString());
		connectorStateSupport.removeListener(listener);
	}

	@Override
	public void addRxEventListener(IRxEventListener listener) {
		Log.getLog().trace(Log.DEBUG, "Added Listener: %s", listener.toString());
		rxSupport.addListener(listener);
	}

	@Override
	public void removeRxEventListener(IRxEventListener listener) {
		Log.getLog().trace(Log.DEBUG, "Removed Listener: %s", listener.toString());
		rxSupport.removeListener(listener);
	}

	@Override
	public String toString() {
		// Shows an empty port name after disconnect.
		return String.format("JSSerialConnectorConcrete(%s)@%s", portName, Integer.toHexString(hashCode()));
	}

}
