/*
 * Emulates a serial port over a TCP client socket, addressed as protocol_host_port. connect parses
 * targetAddress, opens the socket and starts a ListenerThread that reads incoming bytes in chunks
 * and fires them to RX listeners. sendRawCommand notifies TX listeners and writes to the socket on
 * the caller's thread. The two threads share the startMessage flag, which is set on each send and
 * consumed by the first chunk received after it, and the running flag, which disconnect clears so
 * the reader stops without disconnecting a second time.
 */
package com.seltetra.main.connection.serial;

import com.seltetra.main.events.ConnectorStateChangedEventSupport;
import com.seltetra.main.events.IConnectorStateChangedEventListener;
import com.seltetra.main.events.IRxEventListener;
import com.seltetra.main.events.ITxEventListener;
import com.seltetra.main.events.RxEventSupport;
import com.seltetra.main.events.TxEventSupport;
import com.seltetra.main.exceptions.NotConnectedException;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.exceptions.SerialPortNotFoundException;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.List;

public class TCPSerialHandler implements ISerialComm {
	String targetAddress,portName;
	/**
	 * Reported by getBaudRate and changed by setBaudRate, but never applied to the socket.
	 */
	int emulSpeed = 57600;
	private boolean isConnected;
	TxEventSupport txSupport = new TxEventSupport();
	public RxEventSupport rxSupport = new RxEventSupport();
	ConnectorStateChangedEventSupport connectorStateSupport = new ConnectorStateChangedEventSupport();
	Socket cliSocket;
	OutputStream oStream;
	InputStream iStream;
	boolean running=true;
	private boolean startMessage;

	public TCPSerialHandler(String target) {
		targetAddress = target;
	}
	
	private class ListenerThread implements Runnable {
		@Override
		public void run() {
			running = true;
			while(running){
				// Each read fills at most 1024 bytes, so chunks need not match message boundaries;
				// a 1500-byte burst becomes events of 1024 and 476 bytes.
				byte[] dRead,data = new byte[1024];
				int bytes;
				try {
					bytes = iStream.read(data);
				} catch (SocketException se) {
					Log.getLog().trace(Log.DEBUG,"Socket closed");
					break;
				} catch (IOException e) {
					Log.getLog().traceException(e);
					break;
				}
				// -1 means the peer closed the stream; disconnect is called only while running is
				// still true, so a local disconnect that already ran is not repeated.
				if (bytes<0) {
					if (running)
						disconnect();
					break;
				}
				dRead = Arrays.copyOf(data, bytes);
				if ((Log.getLog().getTraceLevel()&Log.DEBUG)!=0) Log.getLog().trace(Log.DEBUG,"Received raw sequence: %s -> %s",portName,Conversion.byteToHex(dRead));
				boolean start;
				// Only the first chunk after a send gets start=true and later chunks get false;
				// this lock pairs with the one in sendRawCommand.
				synchronized (TCPSerialHandler.this) {
					start = startMessage;
					startMessage=false;
				}
				// The event source here is the ListenerThread instance, not the handler.
				rxSupport.fireEvent(this, dRead,start);
			}
		}
		
		@Override
		public String toString() {
			return String.format("TCPSerialHandler.ListenerThread@%s", Integer.toHexString(hashCode()));
		}
		
	}
	
	@Override
	public int getDataBits() {
		// Fixed at 8 data bits, 1 stop bit and parity 0, since a socket has no line framing.
		return 8;
	}

	@Override
	public int getStopBits() {
		return 1;
	}

	@Override
	public int getParityCM() {
		return 0;
	}

	@Override
	public int getBaudRate() {
		return emulSpeed;
	}

	@Override
	public void setNewParams() {
	}

	@Override
	public void setPortName(String portName) {
		this.portName = portName;
	}

	@Override
	public String getPortName() {
		// Returns the full address string, not portName, which connect overwrites with the port
		// part.
		return targetAddress;
	}

	@Override
	public void connect(String portName) throws PortInUseException, SerialPortNotFoundException {
		// Address format: <protocol>_<host>_<port>
		String parts[] = targetAddress.split("_");
		// Fewer than three underscore-separated parts cannot hold protocol, host and port; e.g.
		// "TCP4_host_5000" splits into TCP4, host and port 5000, and parts past the third are
		// ignored.
		if (parts.length<3) {
			Log.getLog().trace(Log.ERRORS, "Something went wong with address string '%s'", targetAddress);
			throw new SerialPortNotFoundException();
		}
		this.portName = parts[2];
		try {
			InetAddress target = null;
			// Only TCP4, in any letter case, yields an address; any other protocol leaves target
			// null and fails below.
			if (parts[0].toUpperCase().compareTo("TCP4")==0) {
				target = InetAddress.getByName(parts[1]);
			}
			if (target==null) {
				Log.getLog().trace(Log.ERRORS, "Didn't create InetAddress for '%s'", targetAddress);
				throw new SerialPortNotFoundException();
			}
			cliSocket = new Socket(target,Integer.valueOf(parts[2]));
			oStream = cliSocket.getOutputStream();
			iStream = cliSocket.getInputStream();
			// The state event fires before the reader thread starts, so listeners see a connected
			// handler whose reads have not begun.
			isConnected = true;
			connectorStateSupport.fireEvent(this);
			ListenerThread listener = new ListenerThread();
			Thread t = new Thread(listener);
			t.setName("TCPSerialRx_"+parts[2]);
			t.start();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.getLog().trace(Log.ERRORS, "NumberFormatException for '%s'", targetAddress);
			isConnected = false;
			throw new SerialPortNotFoundException();
		} catch (IOException e) {
			e.printStackTrace();
			Log.getLog().trace(Log.ERRORS, "IOException for '%s'", targetAddress);
			isConnected = false;
			throw new SerialPortNotFoundException();
		}
	}

	@Override
	public void setParam() throws PortInUseException, SerialPortNotFoundException {

	}

	@Override
	public List<String> getPorts() {
		return null;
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
	public boolean sendRawCommand(byte[] command) throws NotConnectedException {
		if (cliSocket==null || oStream==null) {
			Log.getLog().trace(Log.ERRORS, "Attempted to send with no socket or stream");
			return false;
		}
		try {
			// TX listeners are notified before the write, so they see the command even when the
			// write then fails.
			txSupport.fireEvent(this, command);
			synchronized (this) {
				// Set before writing so a reply read right after the write is still flagged as a
				// message start.
				startMessage=true;
			}
			if ((Log.getLog().getTraceLevel()&Log.DEBUG)!=0) Log.getLog().trace(Log.DEBUG,"Sending raw command sequence: %s -> %s",portName,Conversion.byteToHex(command));
			oStream.write(command);
			return true;
		} catch (IOException e) {
			Log.getLog().traceException(e);
			return false;
		}
	}

	@Override
	public void disconnect() {
		Log.getLog().trace(Log.DEBUG, "Closing socket");
		// Cleared before closing so the listener thread, woken by the close, exits without calling
		// disconnect again.
		running = false;
		try {
			if (cliSocket!=null)
				cliSocket.close();
		} catch (IOException e) {
			Log.getLog().traceException(e);
		}
		cliSocket = null;
		oStream = null;
		iStream = null;
		isConnected = false;
		// Fires even when no socket was open; the nulled streams make sendRawCommand return false
		// until connect runs again.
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
		rxSupport.addListener(listener);
	}

	@Override
	public void removeRxEventListener(IRxEventListener listener) {
		Log.getLog().trace(Log.DEBUG,"Removed Listener: %s",listener.toString());
		rxSupport.removeListener(listener);
	}

	@Override
	public void setBaudRate(int baudRate) {
		emulSpeed = baudRate;
	}
	
	@Override
	public String toString() {
		return String.format("TCPSerialHandler@%s",Integer.toHexString(hashCode()));
	}
}
