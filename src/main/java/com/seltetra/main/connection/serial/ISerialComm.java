package com.seltetra.main.connection.serial;

import com.seltetra.main.events.IConnectorStateChangedEventListener;
import com.seltetra.main.events.IRxEventListener;
import com.seltetra.main.events.ITxEventListener;
import com.seltetra.main.exceptions.NotConnectedException;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.exceptions.SerialPortNotFoundException;

import java.util.List;

/**
 * The core interface for serial port communication.
 *
 */
public interface ISerialComm {
	/**
	 * Gets the specified data bits.
	 * 
	 * @return the data bits
	 */
	int getDataBits();

	/**
	 * Gets the specified stop bits.
	 * 
	 * @return the stop bits
	 */
	int getStopBits();

	/**
	 * Gets the specified parity in an integer way.
	 * 
	 * @return the parity cm
	 */
	int getParityCM();

	/**
	 * Gets the specified baud rate.
	 *
	 * @return the baud rate
	 */
	int getBaudRate();

	/**
	 * Sets the new serial port params.
	 */
	void setNewParams();

	/**
	 * Sets the port name.
	 *
	 * @param portName the new port name
	 */
	void setPortName(String portName);

	/**
	 * Gets the specified port name.
	 *
	 * @return the port name
	 */
	String getPortName();
	
	/**
	 * Connect to passed serial port identified by the specified port name.
	 * 
	 * @param portName name of the serial port to connect
	 * @throws PortInUseException if the port is already in use.
	 * @throws SerialPortNotFoundException if the serial port could not be found in specified serial port list. 
	 **/
	void connect(String portName) throws PortInUseException, SerialPortNotFoundException;
	
	/**
	 * Setup connection to the serial port found with Instrument port name and instrument params.   
	 * @throws PortInUseException if the port is already in use.
	 * @throws SerialPortNotFoundException if the serial port is impossible to check if already in use.
	 **/
	void setParam() throws PortInUseException, SerialPortNotFoundException;

	/**
	 * Gets the list of available serial ports.
	 *
	 * @return the ports
	 */
	List<String> getPorts();
	
	/**
	 * Returns if connector is connected to serial port.
	 *
	 * @return true, if any port is connected, false otherwise.
	 */
	boolean isConnected();
	/**
	 * Returns if connection is OK without sending a command.
	 *
	 * @return the boolean
	 */
	boolean refreshisConnected();

	
	/**
	 * Sends low-level data on serial port. It will cause Tx events.
	 *
	 * @param commandCompleted the data to send
	 * @return true, if successfully sent
	 * @throws NotConnectedException if no serial port is connected.  
	 */
	boolean sendRawCommand(byte[] commandCompleted) throws NotConnectedException;
	
	
	/**
	 * Disconnects connector from connected serial port.
	 */
	void disconnect();

	/**
	 * Adds the tx event listener to listener list. Those listeners will be notified
	 * when any action happened in a function to send data.
	 *
	 * @param listener the listener
	 */
	void addTxEventListener(ITxEventListener listener);

	/**
	 * Removes the tx event listener from listener list.
	 *
	 * @param listener the listener
	 */
	void removeTxEventListener(ITxEventListener listener);

	
	/**
	 * Adds the connector state changed event support.
	 *
	 * @param listener the listener
	 */
	void addConnectorStateChangedEventSupport(
			IConnectorStateChangedEventListener listener);

	/**
	 * Removes the connector state changed event support.
	 *
	 * @param listener the listener
	 */
	void removeConnectorStateChangedEventSupport(
			IConnectorStateChangedEventListener listener);
	
	/**
	 * Adds the rx event listener.
	 *
	 * @param listener the listener
	 */
	void addRxEventListener(IRxEventListener listener);

	/**
	 * Removes the rx event listener.
	 *
	 * @param listener the listener
	 */
	void removeRxEventListener(IRxEventListener listener);

	/**
	 * Sets the baud rate without serial port reset. It is useful as test
	 * function, but it will not force established connection with selected
	 * baud-rate if serial port is not reset as well (and reset is done as part
	 * of setNewParams()).
	 * 
	 * @param baudRate
	 *            the new baud rate
	 */
	void setBaudRate(int baudRate);

	/**
	 * Converts and overrides the result of Object.toString method with some
	 * relevant information necessary for visualizing and also debugging
	 * purpose.
	 * 
	 * @return the string representation of this object
	 */
	@Override
	String toString();
}
