/*
 * Finds a serial port on which the instrument answers. start launches a SwingWorker that collects
 * the ports it can open and close, then connects to each in turn. For each baud rate and protocol
 * the instrument offers, it sends the license command as a connection check and busy-waits on
 * waitIntern for a reply. A good reply saves the port, protocol, baud rate and product code to the
 * XML configuration and clears wait, which ends every search loop and the caller's spin in start.
 * If no port answers, the worker clears wait itself and start returns null.
 */
package com.seltetra.main.connection.serial;

import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.protocol.GreadProtocol;
import com.seltetra.main.instrument.protocol.HUProtocol;
import com.seltetra.main.instrument.protocol.MicrodataProtocol;
import com.seltetra.main.utils.Log;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;
import javax.xml.bind.JAXBException;

import jssc.SerialPort;
import jssc.SerialPortList;

public class AutoSearchPorts implements ICommandEventListener {

	private SearchTask searchTask;

	SeltetraApplication application;

	/**
	 * The port being probed; set to "" when the worker starts and to null when it ends, and copied
	 * into connectedPort on a good reply.
	 */
	volatile String startWithPort;

	/**
	 * Stays null until a probe succeeds; start returns it.
	 */
	public volatile String connectedPort;

	volatile List<String> freePorts;

	/**
	 * True while a search runs; start spins on it, and every search loop tests it so that success
	 * stops them all.
	 */
	private volatile boolean wait;

	/**
	 * True while one check call awaits its reply; any notification clears it.
	 */
	private volatile boolean waitIntern;

	public AutoSearchPorts(SeltetraApplication appl) {
		application = appl;
	}

	/**
	 * Blocks the calling thread until a reply succeeds or the worker has tried every free port.
	 */
	public String start(String port) {
		wait = true;
		if (startWithPort != null) {
			startWithPort = port;
		}
		// Reset so a result from an earlier search is not returned.
		connectedPort = null;
		searchTask = new SearchTask();
		searchTask.execute();
		// Busy wait; wait is volatile, so the write from the worker or notification thread is seen
		// here.
		while (wait)
			; // do nothing

		return connectedPort;

	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Only a good READ reply ends the search, but waitIntern is cleared for every event,
			// even after an exception, so a waiting probe always moves on.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:
					wait = false;
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			Log.getLog().traceException(ex);
		}
		waitIntern = false;
	}

	private static class SearchPort {
		private final long curPort;

		SearchPort(long port) {
			curPort = port;
		}

	}

	private class SearchTask extends SwingWorker<Void, SearchPort> implements ICommandEventListener {

		@Override
		protected Void doInBackground() throws InterruptedException
		{


			Instrument instrument ;
			JSSerialConnector connector;

			startWithPort = "";

			// check free COM PORTS

			// BROWSING PORTs names (windows ex. COM5)
			String[] plist = SerialPortList.getPortNames();

			// A port counts as free when it can be opened and closed; ports that throw are
			// skipped, and cancelling empties the list so that no port is probed.
			List<String> freePorts = new ArrayList<String>(plist.length);
			for (String pname : plist) {
				if (isCancelled()) {
					freePorts.clear();
					break;
				}
				SerialPort sp = new SerialPort(pname);
				try {
					sp.openPort();
					sp.closePort();
					freePorts.add(pname);
				} catch (Exception ex) {
					 // do nothing
				}

			}
			if (freePorts.size() > 0) {
				for (String portName : freePorts) {

					startWithPort = portName;

					try {
						instrument = application.getInstrumentFromApplication();
						connector = instrument.getConnector();
						if (!isCancelled())
							{
							connector.connect(portName);

							Command licenseCommand = instrument.getLicenseCommand();

							// Nested loops run over baud rate, protocol and, for HUProtocol,
							// product code; each condition also checks wait.
							while ((wait)&&(instrument.getSearchBaudRate() != 0)) {

								connector.setParam();

								while ((wait)&&(instrument.getSearchProtocol() != null)) {
									instrument.getProductCode();
									//jestem w danym protokole tworze licenseCmd i pytam się czy jest polaczenie
									if (instrument.getProtocol() instanceof HUProtocol) {
										while ((wait)&&(instrument.getSearchProductCode() != 0)) {
											// Set before the call is queued, so a notification for
											// a fast reply cannot be overwritten and leave this loop
											// spinning.
											waitIntern = true;
											// waitIntern is already set, so the reply's
											// notification cannot be lost before the spin below.
											instrument.addCallToCheckConnection(
													new Call(false, instrument.getProductCode(),
															licenseCommand.getCmd(), licenseCommand.getAddress(),
															licenseCommand.getByteNumber(), licenseCommand.getData(),
															application.getLoggedUser(), FUNCTION_TYPE.NONE, this));

											while (waitIntern)
												;
											if (!wait) {
												break;
											}

										}
									}

									else if (instrument.getProtocol() instanceof GreadProtocol) {
										waitIntern = true;
										if (wait) {
											instrument.addCallToCheckConnection(
													new Call(false, instrument.getProductCode(),
															licenseCommand.getCmd(), licenseCommand.getAddress(),
															licenseCommand.getByteNumber(), licenseCommand.getData(),
															application.getLoggedUser(), FUNCTION_TYPE.NONE, this));
										}

										while (waitIntern)
											;
										if (!wait) {
											// ok
											break;
										}

									}

									else if (instrument.getProtocol() instanceof MicrodataProtocol) {
										waitIntern = true;
										if (wait) {
											instrument.addCallToCheckConnection(
													new Call(false, instrument.getProductCode(),
															licenseCommand.getCmd(), licenseCommand.getAddress(),
															licenseCommand.getByteNumber(), licenseCommand.getData(),
															application.getLoggedUser(), FUNCTION_TYPE.NONE, this));

										}
										while (waitIntern)
											;
										if (!wait) {
											// ok
											break;
										}

									}

									else {
										// An unknown protocol type is caught below and logged, and
										// the search moves on to the next port.
										throw new RuntimeException();
									}

								}

							}
						}
						// The port is disconnected only when no reply succeeded; on success the
						// connection stays open.
						if (wait)
							connector.disconnect();

					}
					catch (Exception ex)
					{
						Log.getLog().traceException(ex);
					}

				}
			}
			// Reached after all ports are tried or after a cancel; clearing wait releases start,
			// with connectedPort still null if nothing answered.
			AutoSearchPorts.this.startWithPort = null;
			AutoSearchPorts.this.wait = false;

			return null;
		}

		@Override
		protected void done() {
			Log.getLog().trace( Log.DEBUG, "End" );
		}

		@Override
		public void commandNotification(CommandEvent event) {
			// A failed probe only releases the current wait; wait stays true, so the next product
			// code, protocol, baud rate or port is tried.
			if (event.isBadConnection()) {
				waitIntern = false;
				return;
			} else if (event.isTimeOut()) {
				waitIntern = false;
				return;
			} else {
				// ok
			}
			
				// The defaults come from the instrument's state at the moment of the good reply.
				application.getConfigurationXml().setDefaultSerialPort(connectedPort = startWithPort);
				application.getConfigurationXml().setDefaultProtocol(application.getInstrumentFromApplication().getProtocolIdx());
				application.getConfigurationXml().setDefaultBaudrate(application.getInstrumentFromApplication().getBAUDRATEIdx());
				application.getConfigurationXml().setDefaultProductCode(application.getInstrumentFromApplication().getProductCodeIdx());
				try {
					application.getConfigurationXml().saveToXmlFile();
				} catch (JAXBException e) {
					Log.getLog().traceException(e);
				}
				// wait is cleared before waitIntern, so the spinning probe sees wait false when it
				// exits and breaks out.
				wait = false;
				waitIntern = false;
			// cancel(true) stops the worker from going on to further ports, since the port loop
			// checks isCancelled.
			searchTask.cancel( true );
		}


	
	}

}
