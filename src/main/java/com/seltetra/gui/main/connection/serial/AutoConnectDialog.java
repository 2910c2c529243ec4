/*
 * Reconnects the shared instrument over a serial port by trying the port saved in the
 * configuration first and falling back to a port-scanning dialog. start seeds the instrument's
 * search baud rate, product code and protocol, connects, and probes the device with
 * checkDeviceFound. checkDeviceFound queues a license read Call with this object as listener, then
 * polls a volatile flag that commandNotification clears when the answer arrives. On success the
 * port is written back to the configuration and saved; otherwise the connector is disconnected and
 * null is returned.
 */
package com.seltetra.gui.main.connection.serial;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.configuration.ConfigurationXml;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.exceptions.SerialPortNotFoundException;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;

import java.awt.EventQueue;

import javax.xml.bind.JAXBException;

public class AutoConnectDialog implements ICommandEventListener {
	private ConfigurationXml configurationXml = null;

	private SeltetraMainFrame mainFrame = null;
	private Instrument instrument = null;

	private String defaultPort;

	/**
	 * Written by commandNotification and polled by checkDeviceFound's wait loop, hence volatile;
	 * set true just before each probe is queued.
	 */
	private volatile boolean commandInProgress;
	/**
	 * True only when connect and the first probe finished without a port-in-use or port-not-found
	 * exception.
	 */
	private boolean connectionRecycled;
	private boolean deviceFound;

	public AutoConnectDialog(SeltetraMainFrame seltetraMainFrame) {
		mainFrame = seltetraMainFrame;
		instrument = SeltetraApplication.getInstance()
				.getInstrumentFromApplication();
		configurationXml = SeltetraApplication.getInstance()
				.getConfigurationXml();
	}

	/**
	 * Returns the port that reached a device, or null; reset true ignores every saved default and
	 * sets the search values to zero.
	 */
	public String start(boolean reset) {
		deviceFound = false;
		connectionRecycled = false;

		if (reset) {
			defaultPort = null;
			instrument.setSearchBaudRate(0);
			instrument.setSearchProductCode(0);
			instrument.setSearchProtocol(0);
		} else {
			defaultPort = configurationXml.getDefaultSerialPort();
			if (configurationXml.getDefaultBaudrate().length() > 0) {
				// Integer.decode accepts decimal or prefixed hex, so "0x10" gives 16; this parsing
				// sits outside the try, so a malformed value ends start with an exception.
				instrument.setSearchBaudRate(Integer.decode(configurationXml
						.getDefaultBaudrate()));
			} else
				instrument.setSearchBaudRate(0);
			if (configurationXml.getDefaultProductCode().length() > 0) {
				instrument
						.setSearchProductCode(Integer.decode(configurationXml
								.getDefaultProductCode()));
			} else
				instrument.setSearchProductCode(0);
			if (configurationXml.getDefaultProtocol().length() > 0) {
				instrument.setSearchProtocol(Integer.decode(configurationXml
						.getDefaultProtocol()));
			} else
				instrument.setSearchProtocol(0);
		}

		try {
			try {
				// A missing or empty saved port jumps to the catch, which leads to a full auto
				// search with no port skipped.
				if (defaultPort == null || defaultPort.length() == 0)
					throw new SerialPortNotFoundException();

				instrument.getConnector().connect(defaultPort);
				checkDeviceFound();
				connectionRecycled = true;

			} catch (PortInUseException | SerialPortNotFoundException e) {
				connectionRecycled = false;
			}

			if (connectionRecycled && deviceFound) {

				Log.getLog().trace(Log.BASIC, "Instrument found on port %s",
						defaultPort);
				SelectDeviceToConenct selectDeviceToConenct = new SelectDeviceToConenct(
						instrument, configurationXml.getDefaultProductCode());
				// If the user does not confirm the device, a scan runs with the saved port passed
				// as the port to skip, and a new probe decides deviceFound.
				if (!selectDeviceToConenct.isOk) {
					performAutoSearch(defaultPort);
					// check again if a device has been found
					checkDeviceFound();

				} else if (SeltetraApplication.getInstance().isDebugFrameOn()) {
					final RawMessageFrame rawMessageFrame = new RawMessageFrame(
							SeltetraApplication.getInstance(), mainFrame);
					// The debug frame is shown later on the event dispatch thread.
					EventQueue.invokeLater(new Runnable() {
						@Override
						public void run() {
							rawMessageFrame.setVisible(true);
							rawMessageFrame.toFront();
						}
					});
				}
				selectDeviceToConenct.dispose();
				selectDeviceToConenct = null;
			} else {
				performAutoSearch(null);
				// check again if a device has been found
				checkDeviceFound();
			}

		} catch (Exception e) {
			// Any failure here is only printed; the save-or-disconnect step below still runs with
			// the current deviceFound.
			e.printStackTrace();
		}

		// save port parameters used for correct connection
		if (deviceFound && instrument.getSerialNumber() != null) {

			configurationXml.setDefaultSerialPort(defaultPort);
			// These three setters write back the values just read, so only the port can change in
			// the saved file.
			configurationXml.setDefaultProtocol(configurationXml
					.getDefaultProtocol());
			configurationXml.setDefaultBaudrate(configurationXml
					.getDefaultBaudrate());
			configurationXml.setDefaultProductCode(configurationXml
					.getDefaultProductCode());

			try {
				SeltetraApplication.getInstance().getConfigurationXml()
						.saveToXmlFile();
			} catch (JAXBException e) {
				e.printStackTrace();
			}

		} else {
			// Clearing the port makes start report failure to its caller.
			defaultPort = null;
			SeltetraApplication.getInstance().getInstrumentFromApplication()
					.getConnector().disconnect();
		}

		return defaultPort;
	}

	/**
	 * The current connection is closed before the scan, and defaultPort becomes whatever the
	 * scanning dialog returns.
	 */
	private void performAutoSearch(String skipPort) {

		instrument.getConnector().disconnect();

		AutoSearchPortsDialog autoSearchPortsFrame = new AutoSearchPortsDialog(
				mainFrame, skipPort);
		defaultPort = autoSearchPortsFrame.start(defaultPort);
	}

	private void checkDeviceFound() {

		Command licenseCommand = instrument.getLicenseCommand();

		// Cleared before queuing so a result from an earlier probe cannot count for this one.
		deviceFound = false;
		commandInProgress = true;
		instrument.addCallToCheckConnection(new Call(false, SeltetraApplication
				.getInstance().getInstrumentFromApplication()
				.getProductCode(), licenseCommand.getCmd(), licenseCommand
				.getAddress(), licenseCommand.getByteNumber(), licenseCommand
				.getData(), SeltetraApplication.getInstance().getLoggedUser(),
				FUNCTION_TYPE.READ, this));

		// wait up to 3 seconds for the answer
		long timeOut = System.currentTimeMillis() + 3000;
		// Polls every 100 ms; after 3000 ms it returns anyway, leaving deviceFound false unless an
		// answer came in.
		while (commandInProgress && System.currentTimeMillis() < timeOut) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}

	}

	// command event notification
	@Override
	public void commandNotification(CommandEvent event) {

		try {
			// A bad connection or timeout leaves deviceFound false; only a READ answer marks the
			// device as found.
			if (!event.isBadConnection() && !event.isTimeOut()) {

				switch (event.getOpType()) {
				case READ:
					deviceFound = true;
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared on every notification, even after an exception, so the waiting loop always stops
		// early once an answer arrives.
		commandInProgress = false;
	}
}
