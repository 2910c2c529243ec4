/*
 * Finds and opens the serial port for the instrument, returning the port name that ends up in use.
 * A given port is tried first and checked by queuing a license read, which answers back through
 * commandNotification on this same object. The calling thread spins on a shared volatile flag
 * until that answer comes in. If no good reply clears the other flag, the port is dropped, the
 * stored defaults are rewritten, and an automatic port search takes over.
 */
package com.seltetra.main.connection.serial;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.exceptions.SerialPortNotFoundException;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Log;

import javax.xml.bind.JAXBException;

public class AutoConnect  implements ICommandEventListener{
	volatile String startWithPort;
	SeltetraApplication application;

	/**
	 * Stays true until a clean READ answer arrives or a port search has run; if still true after
	 * the check, start falls back to a search.
	 */
	private volatile boolean wait;
	/**
	 * Spin flag released by commandNotification for any answer, good or bad.
	 */
	private volatile boolean waitIntern;
	
	public AutoConnect (SeltetraApplication application){
		this.application=application;
	}
	
	/**
	 * A null or empty port skips the check entirely and goes straight to the automatic search.
	 */
	public String start(String startWithPort) {
		this.wait=true;
		this.startWithPort=startWithPort;
		if (this.startWithPort == null || this.startWithPort.equals("")) {
			AutoSearchPorts autoSearchPorts = new AutoSearchPorts(application);
			this.startWithPort=autoSearchPorts.start(startWithPort);
			this.wait = false;
		} else {
			try {
				try {
					this.application.getInstrumentFromApplication().getConnector().connect(startWithPort);
				} catch (PortInUseException | SerialPortNotFoundException e) {
					// The search result replaces the requested port. The license check below still
					// runs on whatever the connector holds.
					AutoSearchPorts autoSearchPorts = new AutoSearchPorts(application);
					this.startWithPort = autoSearchPorts.start(startWithPort);
					this.wait = false;
				}

				Command licenseCommand = this.application.getInstrumentFromApplication().getLicenseCommand();

				int baudRateIdx = 0;
				if (this.application.getConfigurationXml().getDefaultBaudrate().length() > 0) {
					// Integer.decode accepts hex or decimal, so "0x10" gives 16 and "3" gives 3.
					// An empty setting keeps 0. Malformed text throws to the catch below before
					// the call is queued, leaving wait true.
					baudRateIdx = Integer.decode(this.application.getConfigurationXml().getDefaultBaudrate());
				}
				this.application.getInstrumentFromApplication().setSearchBaudRate(baudRateIdx);

				int productCodeIdx = 0;
				int protocolIdx = 0;

				if (this.application.getConfigurationXml().getDefaultProductCode().length() > 0) {
					productCodeIdx = Integer.decode(this.application.getConfigurationXml().getDefaultProductCode());
				}

				if (this.application.getConfigurationXml().getDefaultProtocol().length() > 0) {
					protocolIdx = Integer.decode(this.application.getConfigurationXml().getDefaultProtocol());
				}

				this.application.getInstrumentFromApplication().setSearchProductCode(productCodeIdx);
				this.application.getInstrumentFromApplication().setSearchProtocol(protocolIdx);
				// Set before the call is queued; commandNotification clears it when any answer
				// arrives, so a fast reply cannot be overwritten and leave the spin loop below running.
				this.waitIntern = true;
				// Passing this as the listener routes the reply to commandNotification, which ends
				// the loop below.
				this.application.getInstrumentFromApplication().addCallToCheckConnection(new Call(false,this.application.getInstrumentFromApplication().getProductCode(), licenseCommand.getCmd(), licenseCommand.getAddress(),
						licenseCommand.getByteNumber(), licenseCommand.getData(), this.application.getLoggedUser(),
						FUNCTION_TYPE.READ, this));

				// busy-wait until commandNotification reports the answer
				while (this.waitIntern) {

				}
			} catch (Exception e) {
				// Any failure here is only logged. Since wait was not cleared, the fallback search
				// below still runs.
				Log.getLog().traceException(e);
			}
		}

		// Reached with wait true only when the license read gave no clean READ reply or an
		// exception occurred.
		if (wait) {
			this.application.getInstrumentFromApplication().getConnector().disconnect();
			// auch die Konfiguration die Vorhanden ist entfernen

			this.application.getConfigurationXml().setDefaultSerialPort("");
			// Stores the instrument's current indices as the new defaults before saving the XML.
			this.application.getConfigurationXml().setDefaultProtocol(this.application.getInstrumentFromApplication().getProtocolIdx());
			this.application.getConfigurationXml().setDefaultBaudrate(this.application.getInstrumentFromApplication().getBAUDRATEIdx());
			this.application.getConfigurationXml().setDefaultProductCode(this.application.getInstrumentFromApplication().getProductCodeIdx());
			try {
				this.application.getConfigurationXml().saveToXmlFile();
			} catch (JAXBException e) {
				Log.getLog().traceException(e);
			}

			AutoSearchPorts autoSearchPorts = new AutoSearchPorts(application);
			this.startWithPort=autoSearchPorts.start(startWithPort);
			this.wait = false;
		}

		if (this.wait)
			this.startWithPort = null;

		return this.startWithPort;
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Only a READ reply free of connection, license and timeout errors confirms the port.
			if (!event.isBadConnection()) {
				if (!event.isBadLicense()) {
					if (!event.isTimeOut()) {
						switch (event.getOpType()) {
						case READ:
							this.wait = false;
							break;
						case WRITE:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}

		// Cleared after the try, so errors inside it still release the spinning caller.
		this.waitIntern = false;
	}

}
