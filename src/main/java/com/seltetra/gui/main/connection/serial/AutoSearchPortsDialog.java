/*
 * Searches the system serial ports for the application's instrument from a small modeless dialog
 * that shows a progress bar and a Cancel button. The constructor builds and shows the dialog.
 * start then launches a SearchTask worker and blocks its caller, polling every 100 ms, until
 * searchInProgress goes false, and returns the found port or null. The worker connects to each
 * port in turn and queues a license-command Call for each search setting the instrument yields. It
 * then waits for commandNotification, which clears commandInProgress on every reply and, once a
 * device is confirmed, saves the port and settings to the configuration and stops the search.
 * cancel stops the worker, closes the port and disposes the dialog.
 */
package com.seltetra.gui.main.connection.serial;

import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.Command;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.protocol.GreadProtocol;
import com.seltetra.main.instrument.protocol.HUProtocol;
import com.seltetra.main.instrument.protocol.MicrodataProtocol;
import com.seltetra.main.utils.Log;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.xml.bind.JAXBException;

import jssc.SerialPortList;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class AutoSearchPortsDialog extends JDialog {
	
	/**
	 * Set only by commandNotification once a device is confirmed; after that, closing the window
	 * no longer cancels, and the worker disposes the dialog instead of reporting no instrument.
	 */
	private boolean deviceFound = false;
	/**
	 * True from just before a port is connected until the worker disconnects it or the connect
	 * fails with PortInUseException; cancel waits on it before closing the connector.
	 */
	private boolean portIsOpen = false;
	private JProgressBar progressBar;
	private JButton btnCancel;
	private SearchTask searchTask;
	private SelectDeviceToConenct selectDeviceToConenct;
	/**
	 * Port currently under test, read by commandNotification to record where the device answered;
	 * null once the search ends or is cancelled.
	 */
	private String checkedPort;
	/**
	 * Port left out of the list built by getPortList; null keeps every port.
	 */
	private String skipPort;
	/**
	 * The system port where the instrument is connected.
	 * If null the instrument was not found.
	 */
	public String connectedPort;
	/**
	 * Shared by the thread blocked in start, the worker and the reply callback; when it goes false
	 * the search loops end and start returns.
	 */
	private volatile boolean searchInProgress;
	/**
	 * Handshake between the worker, which sets it and then polls, and commandNotification, which
	 * clears it when a reply, timeout or bad connection arrives.
	 */
	private volatile boolean commandInProgress;
	private RawMessageFrame rawMessageFrame;
	
	/**
	 * Delegates with no port to skip, so every listed port is tested.
	 */
	public AutoSearchPortsDialog(SeltetraApplication application, SeltetraMainFrame seltetraMainFrame)
	{
		this (seltetraMainFrame, null);
	}

	/**
	 * Same as the two-argument form with no skipped port.
	 */
	public AutoSearchPortsDialog(SeltetraMainFrame seltetraMainFrame)
	{
		this (seltetraMainFrame, null);
	}
	
		
	private class SearchTask extends SwingWorker<Void, Void> implements ICommandEventListener{
		private String[] plist;
		private boolean deviceSkipped;
		
		/**
		 * Copies the system port names, dropping any equal to skipPort; with skipPort null, equals
		 * is false for every name, so the whole list is kept.
		 */
		private String [] getPortList(String skipPort)
		{
			String [] inList = SerialPortList.getPortNames();
			ArrayList<String> outList = new ArrayList<String>();
			for (String s: inList)
				if(!s.equals(skipPort))
					outList.add(s);
			return outList.toArray(new String[outList.size()]);
		}
		
		private String formatStatusString(String text, String portName, int cycleCounter) {
            // The bullet count cycles from 0 to 3 as the counter grows; for example, cycleCounter
            // 5 gives one bullet on each side, as "• Testing COM3 •", while 0 leaves only the
            // spaces around the text.
            String statusChar = StringUtils.repeat("\u2022", cycleCounter % 4);
			return String.format("%s %s %s %s", statusChar, text, portName, statusChar);
		}
		
		@Override
		protected Void doInBackground() throws InterruptedException {
			checkedPort = "";
			progressBar.setStringPainted(true);
			progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("Checking System COM Ports"));
			plist = getPortList(skipPort);
			int progress = 0;
			String stgTesting = SeltetraApplication.getInstance().getStringTranslation("Testing");

			if (plist.length > 0) {
				// Progress counts ports from 1 up to plist.length, so with three ports the bar
				// shows 1, 2 and 3 of 3 as each port is tested.
				progress = 1;
				progressBar.setMaximum(plist.length);
				Instrument instrument = SeltetraApplication.getInstance().getInstrumentFromApplication();
				JSSerialConnector connector = instrument.getConnector();
				for (String portName : plist) {
					checkedPort = portName;
					try 
					{
						if (!isCancelled()) {
							int cycleCounter = 0;
							
							progressBar.setValue(progress);
							progressBar.setString(formatStatusString(stgTesting, portName, 0));
							// Reset for each port, so the first reply on a new port opens a
							// SelectDeviceToConenct again.
							deviceSkipped = false;
							portIsOpen = true;
							connector.connect(portName);
							Command licenseCommand = instrument.getLicenseCommand();
							// The nested loops run until getSearchBaudRate returns 0,
							// getSearchProtocol returns null, or searchInProgress goes false;
							// setParam is applied on each baud-rate pass before the protocol loop.
							while (searchInProgress && instrument.getSearchBaudRate() != 0) {
								connector.setParam();
								while (searchInProgress && instrument.getSearchProtocol() != null	){
									instrument.getProductCode();
									if (instrument.getProtocol() instanceof HUProtocol) {
										// For this protocol one Call is sent per search product
										// code until getSearchProductCode returns 0; the other two
										// protocols send one Call per protocol pass.
										while ( searchInProgress && instrument.getSearchProductCode() !=0) {
											// invia il comando di licenza per verificare la connessione
											progressBar.setString(formatStatusString(stgTesting, portName, cycleCounter++));
											// Set before the Call is queued, so a fast reply cannot be overwritten.
											// commandNotification clears it to end the wait below.
											commandInProgress = true;
											instrument.addCallToCheckConnection(new Call(false,
													instrument.getProductCode(),
													licenseCommand.getCmd(),
													licenseCommand.getAddress(),
													licenseCommand.getByteNumber(),
													licenseCommand.getData(),
													SeltetraApplication.getInstance().getLoggedUser(),
													FUNCTION_TYPE.NONE,
													this));
											// attende finchè non arriva una notifica da ICommandEventListener
											while (commandInProgress) {
												try {
													Thread.sleep(100);
												} catch (Exception e) {};
											};
											// Leaves the product-code loop once a device is
											// confirmed or the search is cancelled; the enclosing
											// loops stop on the same flag.
											if (!searchInProgress) break;
										}
									} else if (instrument.getProtocol() instanceof GreadProtocol){
										commandInProgress = true;
										if (searchInProgress){
											// invia il comando di licenza per verificare la connessione
	                                        progressBar.setString(formatStatusString(stgTesting, portName, cycleCounter++));
											instrument.addCallToCheckConnection(new Call(false,
													instrument.getProductCode(),
													licenseCommand.getCmd(),
													licenseCommand.getAddress(),
													licenseCommand.getByteNumber(),
													licenseCommand.getData(),
													SeltetraApplication.getInstance().getLoggedUser(),
													FUNCTION_TYPE.NONE,
													this));
										}
										// attende finchè non arriva una notifica da ICommandEventListener
										while (commandInProgress) {
											try {
												Thread.sleep(100);
											} catch (Exception e) {};
										};
										if (!searchInProgress) break;
									} else if (instrument.getProtocol() instanceof MicrodataProtocol){
										commandInProgress = true;
										if (searchInProgress){
											// invia il comando di licenza per verificare la connessione
                                            progressBar.setString(formatStatusString(stgTesting, portName, cycleCounter++));
											instrument.addCallToCheckConnection(
													new Call(false,
															instrument.getProductCode(),
															licenseCommand.getCmd(),
															licenseCommand.getAddress(),
															licenseCommand.getByteNumber(),
															licenseCommand.getData(),
															SeltetraApplication.getInstance().getLoggedUser(),
															FUNCTION_TYPE.NONE,
															this));
										} 
										// attende finchè non arriva una notifica da ICommandEventListener
										while (commandInProgress) {
											try {
												Thread.sleep(100);
											} catch (Exception e) {};
										};
										if (!searchInProgress) break;
									} else {
										// An unrecognised protocol throws, which the catch below
										// absorbs, so the port is skipped and progress moves on.
										throw new RuntimeException();
									}
								}
							}
						}
						// Se non è stata interrotta la ricerca si disconnette il device
						if (searchInProgress) {
							// When a device was found, searchInProgress is already false, so its
							// port stays connected for the application.
							portIsOpen = false;
							connector.disconnect();
						}
					} 
					catch(Exception e) {
						// A failure on one port is absorbed so the remaining ports are still
						// tried; PortInUseException alone also marks the port as not open.
						if (e instanceof PortInUseException) {
							portIsOpen = false;
						}
					}
					progress++;
				}
				// fine della ricerca
				if (!deviceFound) {
					progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("No instrument found"));
					btnCancel.setEnabled(false);
				} else {
					exit();
				}
			} else {
				progressBar.setStringPainted(true);
				progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("No available port found"));
				btnCancel.setEnabled(false);
			}
			// Clearing searchInProgress here lets a caller blocked in start return when no device
			// was found.
			checkedPort = null;
			searchInProgress = false;
			return null;
		}

		@Override
		protected void done() {
			// Fills the bar once the worker finishes, whether it completed or was cancelled.
			progressBar.setValue(plist.length);
		}
		
		@Override
		public void commandNotification(CommandEvent event) {
			// A bad connection, timeout or cancelled worker only ends the current wait, so the
			// worker moves on to its next search setting.
			if (event.isBadConnection() || event.isTimeOut() || isCancelled()) 
			{
				commandInProgress = false;
				return;
			}
			
			// SelectDeviceToConenct is built only for the first reply on a port; once its isOk is
			// false, deviceSkipped stays true and later replies on that port just release the
			// wait.
			if (!deviceSkipped) {
				selectDeviceToConenct = new SelectDeviceToConenct(
						SeltetraApplication.getInstance().getInstrumentFromApplication(),
						SeltetraApplication.getInstance().getInstrumentFromApplication().getProductCodeIdx());
			}
			if(!deviceSkipped && selectDeviceToConenct.isOk && !deviceFound) {
				progressBar.setString(String.format("%s %s",
						SeltetraApplication.getInstance().getStringTranslation("Instrument found on"),
						checkedPort));
				connectedPort = checkedPort;
				// Saves the port and the protocol, baud-rate and product-code indexes as
				// configuration defaults; a failed XML save is only printed, and the search still
				// ends as successful.
				SeltetraApplication.getInstance().getConfigurationXml().setDefaultSerialPort(connectedPort);
				SeltetraApplication.getInstance().getConfigurationXml().setDefaultProtocol(
						SeltetraApplication.getInstance().getInstrumentFromApplication().getProtocolIdx());
				SeltetraApplication.getInstance().getConfigurationXml().setDefaultBaudrate(
						SeltetraApplication.getInstance().getInstrumentFromApplication().getBAUDRATEIdx());
				SeltetraApplication.getInstance().getConfigurationXml().setDefaultProductCode(
						SeltetraApplication.getInstance().getInstrumentFromApplication().getProductCodeIdx());
				try {
					SeltetraApplication.getInstance().getConfigurationXml().saveToXmlFile();
				} catch (JAXBException e) {
					e.printStackTrace();
				}
				if(selectDeviceToConenct != null) {
					selectDeviceToConenct.dispose();
					selectDeviceToConenct = null;
				}
				// Clearing both flags ends the worker's wait and loops and lets start return;
				// cancel(true) then makes the worker skip any remaining ports.
				searchInProgress = false;
				commandInProgress = false;
				deviceFound = true;
				searchTask.cancel(true);
			} else {
				commandInProgress = false;
				deviceSkipped = true;
			}

		}

	}

	public AutoSearchPortsDialog(SeltetraMainFrame seltetraMainFrame, String skipPort) {
		// With no owner frame and modeless, the dialog does not block other windows.
		super((Frame)null, ModalityType.MODELESS);
		this.skipPort = skipPort;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		String instrumentName = SeltetraApplication.getInstance().getStringTranslation("Instrument");
		// The generic translated word stays for an instrument whose class is named Office; any
		// other instrument puts its commercial name in the title.
		if(!SeltetraApplication.getInstance().getInstrumentFromApplication().getClass().getSimpleName().equalsIgnoreCase("Office"))
			instrumentName = SeltetraApplication.getInstance().getInstrumentFromApplication().getCommercialName();
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Looking for")+" "+instrumentName);
		setIconImage(SeltetraMainFrame.getWindowIcon());
		// Closing the window cancels the search only while no device has been found.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e){
				if (!deviceFound) {
					cancel();
				}
			}
	    });

		int fontSize = 14;
		this.setLocation(400, 100);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One 60-pixel row, with the bar in a 340-pixel column and the button in a 110-pixel
		// column.
		gridBagLayout.rowHeights =new int[] {60};
		gridBagLayout.rowWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[] {340, 110};
		gridBagLayout.columnWeights = new double[] {0.5, 0.5}; 
		this.getContentPane().setLayout(gridBagLayout);
		this.progressBar = new JProgressBar();
		this.progressBar.setStringPainted(true);
		this.progressBar.setString("");
		this.progressBar.setFont(this.progressBar.getFont().deriveFont(Font.BOLD, fontSize));
		this.progressBar.setValue(0);
		this.btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		this.btnCancel.setFont(this.btnCancel.getFont().deriveFont(Font.BOLD, fontSize));
		
		this.btnCancel.addActionListener((e) -> cancel());
		// Escape triggers the Cancel button while the dialog window has focus.
		getRootPane().registerKeyboardAction((e) -> this.btnCancel.doClick(), 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addComponent(progressBar, 0, 0, 1, 1);
		addComponent(btnCancel, 1, 0, 1, 1);
		// In debug mode a raw message frame is opened alongside the dialog and shown later on the
		// event queue.
		if(SeltetraApplication.getInstance().isDebugFrameOn()) {
			this.rawMessageFrame = new RawMessageFrame(SeltetraApplication.getInstance(), seltetraMainFrame);
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					rawMessageFrame.setVisible(true);
					rawMessageFrame.toFront();
				}
			});
		}
		this.pack();
		this.setAlwaysOnTop(true);
		// The dialog is already visible when the constructor returns, before start is called.
		this.setVisible(true);
	}
	
	protected void cancel() {
		btnCancel.setEnabled(false);
		// Painted at once because the rest of cancel can block the calling thread for up to eight
		// seconds, and a queued repaint would not show the disabled button or the Cancelling text
		// until then.
		btnCancel.paintImmediately(0, 0, btnCancel.getWidth(), btnCancel.getHeight());
		progressBar.setValue(0);
		progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("Cancelling")+"..");
		progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());
		try
		{
			if(searchTask!=null) {
				searchTask.cancel(true);
				searchTask = null;
			}
		}
		finally {
			checkedPort = null;
			if(SeltetraApplication.getInstance().getInstrumentFromApplication() != null) {
				JSSerialConnector connector = SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector();
				// Waits at most 8000 ms, polling every 100 ms, while the port is marked open but
				// the connector is not yet connected, then disconnects either way.
				long timeOut = System.currentTimeMillis() + 8000;
				while (portIsOpen && !connector.isConnected()) {
					if (System.currentTimeMillis() >= timeOut) {
						break;
					};
					try {
						Thread.sleep(100);
					} catch (Exception e){};
				}
				connector.disconnect();
			}
			// Clearing searchInProgress lets a caller still blocked in start return connectedPort.
			portIsOpen = false;
			searchInProgress = false;
			this.exit();
		}
	}
	
	private void addComponent (JComponent component, int x, int y, int Wx, int Wy) {
		// Each cell fills its area with 10 pixels of internal padding and no insets; both cell
		// weights are zero, so resizing follows the layout's row and column weights.
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 10, 10));
	}
	
	public void exit() {
		this.dispose();
	}

	/**
	 * Blocks the calling thread, polling every 100 ms, until the worker, a confirmed reply or
	 * cancel clears searchInProgress, then returns the found port or null.
	 */
	public String start(String startWithPort) {
		Log.getLog().trace(Log.DEBUG, "Port SearchTask Start");
		searchInProgress = true;
		if (checkedPort != null) {
			checkedPort = startWithPort;
		}
		connectedPort = null;
		// A new worker is created on each call because a SwingWorker can run only once.
		searchTask = new SearchTask();
		searchTask.execute();
		while (searchInProgress) {
			try {
				Thread.sleep(100);
			} catch (Exception e){}; 
		}
		if (connectedPort !=null) { 
			Log.getLog().trace(Log.VERBOSE, "Instrument found on port %s", connectedPort);
		} else {
			Log.getLog().trace(Log.VERBOSE, "Instrument not found");
		}
		return connectedPort;
	}	
}
