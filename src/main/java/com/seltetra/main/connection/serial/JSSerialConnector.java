/*
 * Wraps one jssc serial port: connect opens it with the line settings read from the application's
 * instrument, writes run on a short-lived thread, and incoming bytes reach listeners through a
 * reader attached to the port. Three listener sets are kept: transmit listeners see each command
 * before it is written, receive listeners get each chunk of read bytes with a flag marking the
 * first chunk after a send, and state listeners are told when the port opens, closes or is dropped
 * during a refresh. serialPort is null while disconnected, and each method either checks for that
 * or needs connect to have run first.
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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class JSSerialConnector {

    TxEventSupport txSupport = new TxEventSupport();
    public RxEventSupport rxSupport = new RxEventSupport();
    ConnectorStateChangedEventSupport connectorStateSupport = new ConnectorStateChangedEventSupport();
    SerialPort serialPort;
    String portName;
    private boolean startMessage;
    private Instrument instrument;

    {
        // Runs for each new instance before any constructor body, so the instrument is fixed at
        // creation; the getters below read its settings on every call.
        instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
    }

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
     * Applies the instrument's current settings to the port; does nothing when no port exists, and
     * errors are only logged.
     */
    public void setNewParams() {
        if (serialPort != null) {
            try {
                serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
            } catch (SerialPortException e) {
                Log.getLog().traceException(e);
            }
        }
    }

    public void setBaudRate(int baudRate) {
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    /**
     * Opens the port, applies the settings, attaches the reader, then notifies state listeners.
     * jssc failures are mapped by their type text: busy or not opened become PortInUseException,
     * and not found or any other type become SerialPortNotFoundException.
     */
    public void connect(String portName) throws PortInUseException, SerialPortNotFoundException {
        this.portName = portName;
        serialPort = new SerialPort(portName);
        try {
            serialPort.openPort();
            serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
            serialPort.addEventListener(new SerialPortReader());
            if (serialPort.isOpened())
            {
                connectorStateSupport.fireEvent(this);
            }
        } catch (SerialPortException ex) {
            if (ex.getExceptionType().equals("Port busy")) {
                Log.getLog().trace(Log.ERRORS, "Port %s already in use", serialPort.getPortName());
                throw new PortInUseException();
            }
            if (ex.getExceptionType().equals("Port not found")) {
                Log.getLog().trace(Log.ERRORS, "Port %s not found", serialPort.getPortName());
                throw new SerialPortNotFoundException();
            }
            if (ex.getExceptionType().equals("Port not opened")) {
                Log.getLog().trace(Log.ERRORS, "Port %s not opened", serialPort.getPortName());
                throw new PortInUseException();
            }
            Log.getLog().traceException(ex);
            throw new SerialPortNotFoundException();
        }
    }

    /**
     * Same settings and error mapping as connect, for a port that already exists; serialPort must
     * not be null here.
     */
    public void setParam() throws PortInUseException, SerialPortNotFoundException{
        try{
            serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
        }
        catch (SerialPortException ex){
            Logger.getLogger(this.getClass().getName()).
            log(Level.FINE, ex.getMessage());
            if (ex.getExceptionType().equals("Port busy")) {
                Log.getLog().trace(Log.ERRORS, "Port %s already in use", serialPort.getPortName());
                throw new PortInUseException();
            }
            if (ex.getExceptionType().equals("Port not found")) {
                Log.getLog().trace(Log.ERRORS, "Port %s not found", serialPort.getPortName());
                throw new SerialPortNotFoundException();
            }
            if (ex.getExceptionType().equals("Port not opened")) {
                Log.getLog().trace(Log.ERRORS, "Port %s not opened", serialPort.getPortName());
                throw new PortInUseException();
            }
            Log.getLog().traceException(ex);
            throw new SerialPortNotFoundException();
        }
    }

    /**
     * Returns the names jssc currently reports, in its order, or an empty list when none are
     * present.
     */
    public List<String> getPorts() {
        String[] portNames = SerialPortList.getPortNames();
        List<String> retlist = new ArrayList<String>(portNames.length);

        for (String pname : portNames) {
            retlist.add(pname);
        }

        return retlist;
    }

    /**
     * True only when a port object exists and jssc reports it open.
     */
    public boolean isConnected() {
        if (serialPort == null)
        {
            return false;
        }
        if (serialPort.isOpened())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*
     * Refresh Connection status:
     * close the port and then re-open it with the current parameters.
     */
    public boolean refreshisConnected()
    {
        // Returns false when there is no port, or when reopening fails with Can't set mask, in
        // which case the port is dropped and state listeners are told. Any other jssc error is
        // logged and still returns true, with serialPort left as the old or new port object
        // depending on which step failed.
        if (serialPort == null) {
            return false;
        } 
        else {
            try {
                serialPort.closePort();
                serialPort = null;
                
                // The port is rebuilt from the saved name, so portName must still hold the name
                // given to connect, and a new reader is attached to the new object.
                serialPort = new SerialPort(portName);
                serialPort.openPort();
                serialPort.setParams(getBaudRate(), getDataBits(), getStopBits(), getParityCM());
                serialPort.addEventListener(new SerialPortReader());
                return true;
            } catch (SerialPortException e) {
                Log.getLog().traceException(e);
                if (e.getExceptionType().equals("Can't set mask")) {
                    serialPort = null;
                    connectorStateSupport.fireEvent(this);
                    return false;
                } else
                    return true;
            }
        }
    }

    /**
     * Returns false when no port exists or command is null, and throws NotConnectedException when
     * the port exists but is closed. Transmit listeners are notified before the write, and true
     * means only that the write thread was started; write errors on that thread are logged, not
     * returned.
     */
    public synchronized boolean sendRawCommand(final byte[] command) throws NotConnectedException {
        if (serialPort == null)
            return false;

        /*
         * check connection is alive
         */
        if (!serialPort.isOpened())
            throw new NotConnectedException();

        /*
         * If command is null manage it
         */
        if (command == null) {
            Log.getLog().trace(Log.DEBUG, "NULL command!");
            return (false);
        } else
            txSupport.fireEvent(this, command);

        // Set under this object's lock, which the reader also takes, so the next received chunk is
        // flagged as the first after this send.
        startMessage = true;
        try {
            // The write runs on its own thread, so this method returns without waiting for the
            // port.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        serialPort.writeBytes(command);
                    } catch (SerialPortException e) {
                        Log.getLog().traceException(e);
                    }
                }
            }, "JSSerialConnector_sendRawCommand").start();
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return (false);
        }

        return (true);
    }

    /**
     * Purges both buffers, closes the port if open, and in finally clears portName and serialPort
     * and notifies state listeners even if closing failed. When already disconnected it does
     * nothing and fires no event.
     */
    public void disconnect() {
        if (serialPort == null)
            return;

        try {
            serialPort.purgePort(SerialPort.PURGE_RXCLEAR | SerialPort.PURGE_TXCLEAR);
        } catch (Exception ignored) {
            // purge failures are ignored, the port is closed anyway
        }

        try {
            if (serialPort.isOpened())
                serialPort.closePort();
        } catch (SerialPortException e) {
            Log.getLog().traceException(e);
        } finally {
            portName = "";
            serialPort = null;
            connectorStateSupport.fireEvent(this);
        }
    }

    /**
     * Attached to the port by connect and refreshisConnected; jssc calls it for each port event.
     */
    class SerialPortReader implements SerialPortEventListener {

        @Override
        public void serialEvent(SerialPortEvent event) {

            if (event.isRXCHAR()) {
                try {
                    // For RXCHAR the event value is the count of bytes waiting, so exactly that
                    // many are read; a value of 12 yields a 12-byte array.
                    int bytes2Read = event.getEventValue();

                    byte[] readBytes = serialPort.readBytes(bytes2Read);

                    // Only the first chunk after a send is flagged true; the flag is read and
                    // cleared under the sender's lock.
                    boolean start;
                    synchronized (JSSerialConnector.this) {
                        start = startMessage;
                        startMessage = false;
                    }
                    // Listeners receive this reader as the event source, not the connector.
                    rxSupport.fireEvent(this, readBytes, start);


                } catch (SerialPortException ex) {
                    Logger.getLogger(this.getClass().getName()).
                            log(Level.FINE, ex.getMessage());
                    Log.getLog().traceException(ex);
                }
            } else {
                // Any other event type is only logged.
                Logger.getLogger(JSSerialConnector.this.getClass().getName()).
                        log(Level.WARNING, event.toString());
            }
        }
    }

    /**
     * Each add and remove logs the listener's toString, so a null listener fails here before
     * reaching the support object.
     */
    public void addTxEventListener(ITxEventListener listener) {
        Log.getLog().trace(Log.DEBUG, "Added Listener: %s", listener.toString());

        txSupport.addListener(listener);
    }

    public void removeTxEventListener(ITxEventListener listener) {
        Log.getLog().trace(Log.DEBUG, "Removed Listener: %s", listener.toString());

        txSupport.removeListener(listener);
    }

    public void addConnectorStateChangedEventSupport(IConnectorStateChangedEventListener listener) {
        Log.getLog().trace(Log.DEBUG, "Added Listener: %s", listener.toString());

        connectorStateSupport.addListener(listener);
    }

    public void removeConnectorStateChangedEventSupport(IConnectorStateChangedEventListener listener) {
        Log.getLog().trace(Log.DEBUG, "Removed Listener: %s", listener.toString());

        connectorStateSupport.removeListener(listener);
    }

    public void addRxEventListener(IRxEventListener listener) {
        Log.getLog().trace(Log.DEBUG, "Added Listener: %s", listener.toString());

        rxSupport.addListener(listener);
    }

    public void removeRxEventListener(IRxEventListener listener) {
        Log.getLog().trace(Log.DEBUG, "Removed Listener: %s", listener.toString());

        rxSupport.removeListener(listener);
    }

}
