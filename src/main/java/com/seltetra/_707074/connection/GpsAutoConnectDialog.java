package com.seltetra._707074.connection;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.connection.serial.RawMessageFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.connection.serial.JSSerialConnector;
import com.seltetra.main.events.BtEvent;
import com.seltetra.main.events.ConnectorStateChangedEvent;
import com.seltetra.main.events.IBtEventListener;
import com.seltetra.main.events.IConnectorStateChangedEventListener;
import com.seltetra.main.exceptions.PortInUseException;
import com.seltetra.main.exceptions.SerialPortNotFoundException;
import com.seltetra.main.instrument.instrument.Instrument;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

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
public class GpsAutoConnectDialog extends JDialog implements IConnectorStateChangedEventListener, IBtEventListener
{
	/**
	 * Tries every system serial port in turn until an instrument answers, and stores the first
	 * port that responds.
	 */
	private class SearchTask extends SwingWorker<Void, Void> implements IConnectorStateChangedEventListener, IBtEventListener
	{
		private String[] plist;

		@Override
		protected Void doInBackground() throws InterruptedException
		{
			// Feedback
			progressBar.setStringPainted(true);
			// Progress bar is updated from the worker thread, not the Swing event thread.
			progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("Checking System COM Ports"));
			
			// Retrieve list of ports
			plist = SerialPortList.getPortNames(); // get serial port list

			// There are serial ports available
			if (plist.length > 0)
			{
				// Set the range of the progress bar steps to port count
				// and update display
				int i = 1;
				// The bar range is one step per port; i counts from 1 so the last port fills it.
				progressBar.setMaximum(plist.length);

				// Scan the ports
				for (String portName : plist)
				{
					// Update the progress bar and display port name
					progressBar.setValue(i);
					progressBar.setString(formatStatusString(stgTesting, portName, 0));

					try
					{
						instrument.getConnector().addConnectorStateChangedEventSupport(this);
						instrument.addBtEventListener(this);

						// Get a connection to the port
						JSSerialConnector connector = instrument.getConnector();
						
						// Check for cancel
						if (isCancelled())
						{
							// After cancellation the loop keeps going but skips opening the
							// remaining ports.
							i++;
							continue;
						}

						// Set flag to indicate that the port open attempt has been made
						portIsOpen = true;

						// Open the port
						connector.connect(portName);

						// Check if port has a connected instrument
						checkConnection(portName);

						// Port not connected to an instrument
						if (!deviceFound)
						{
							// Close the port if search is actually running
							if (searchInProgress) connector.disconnect();
						}
						else
						{
							// Port has a connected instrument
							connectedPort = portName;
							// On a hit the port is saved to the configuration file before the
							// dialog closes; a save failure is only printed, and the port is still
							// returned.
							progressBar.setString(String.format("%s %s", SeltetraApplication.getInstance().getStringTranslation("Instrument found on"), portName));
							
							// Save the com port in the hw configuration xml file
							configurationXml.setGpsPort(connectedPort);
							try
							{
								SeltetraApplication.getInstance().getConfigurationXml().saveToXmlFile();
							} catch (JAXBException e)
							{
								e.printStackTrace();
							}

							// Break out of the for each loop
							break;
						}
					} catch (Exception e)
					{
						// Only one process can open the serial port at one time,
						// if the port is in use another app or a second process is using the port
						if (e instanceof PortInUseException)
							portIsOpen = false;
					}

					// Increment counter and continue
					i++;
				}

				// Check if an instrument found on one of the ports
				if (!deviceFound)
				{
					// Display 'No instruments found' message
					progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("No instrument found"));
					btnCancel.setEnabled(false);
				}
				else
					// Instrument found, close dialog
					exit();
			}
			else
			// No serial port found by OS
			{
				progressBar.setStringPainted(true);
				progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("No available port found"));
				btnCancel.setEnabled(false);
			}

			// Releases the polling loop in start(), which otherwise never returns.
			searchInProgress = false;
			return null;
		}

		@Override
		protected void done()
		{
			// Make sure progress bar is full
			progressBar.setValue(plist.length);

			instrument.getConnector().removeConnectorStateChangedEventSupport(this);
			instrument.removeBtEventListener(this);
		}

		@Override
		public void connectorStateChangedNotification(ConnectorStateChangedEvent event)
		{
			// Any connector state change keeps the handshake wait loop going.
			commandInProgress = true;
		}

		@Override
		public void btNotification(BtEvent event)
		{
			instrument.removeBtEventListener(this);
			// The first handshake event marks the device found and stops listening for more.
			deviceFound = true;
			commandInProgress = false;
		}
	}

	/**
	 * Volatile because start() polls it from the calling thread while the worker clears it.
	 */
	private volatile boolean searchInProgress;

	private volatile boolean commandInProgress;

	// Set flag that indicate if instrument has been found on one of the system serial ports
	private boolean deviceFound = false;

	// Set flag to indicate that a stored port has been reconnected.
	private boolean connectionRecycled = false;

	private JProgressBar progressBar;

	private JButton btnCancel;

	private SearchTask searchTask;

	private String defaultPort;

	// Serial connection
	private boolean portIsOpen = false;

	// Saved port that instrument was connected to
	// set to new port when found
	private String connectedPort;

	private RawMessageFrame rawMessageFrame;

	private Instrument instrument;

	private H707074SuperConfigurationXml configurationXml;

	private static String stgTesting = SeltetraApplication.getInstance().getStringTranslation("Testing");

	public GpsAutoConnectDialog(final Instrument instrument, SeltetraMainFrame seltetraMainFrame)
	{
		this.instrument = instrument;
		this.configurationXml = (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Looking for") + " " + instrument.getCommercialName());
		setIconImage(Main707074SuperFrame.getWindowIcon());

		addWindowListener(new WindowListener()
		{

			@Override
			public void windowOpened(WindowEvent e)
			{
			}

			@Override
			public void windowIconified(WindowEvent e)
			{

			}

			@Override
			public void windowDeiconified(WindowEvent e)
			{

			}

			@Override
			public void windowDeactivated(WindowEvent e)
			{

			}

			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing after a device is found skips cancel(), so the open port is left
				// connected.
				if (!deviceFound){
				cancel();}
			}

			@Override
			public void windowClosed(WindowEvent e)
			{

			}

			@Override
			public void windowActivated(WindowEvent e)
			{

			}
		});

		int fontSize = 14;
		setLocation(200, 80);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 60 };
		gridBagLayout.rowWeights = new double[] { 1.0d };
		gridBagLayout.columnWidths = new int[] { 340, 110 };
		gridBagLayout.columnWeights = new double[] { 0.5, 0.5 };
		getContentPane().setLayout(gridBagLayout);

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setString(String.format(""));
		progressBar.setFont(new Font(progressBar.getFont().getFontName(), Font.BOLD, fontSize));
		progressBar.setValue(0);

		btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
		btnCancel.setFont(new Font(progressBar.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				cancel();
			}
		});

		// Add a keyboard action
		// to the root pane
		// Escape key
		// This is triggered even if a button or other component has focus
		getRootPane().registerKeyboardAction(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Trigger cancel button
				btnCancel.doClick();
			}
		}, // Escape
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		addComponent(progressBar, 0, 0, 1, 1);
		addComponent(btnCancel, 1, 0, 1, 1);

		if (SeltetraApplication.getInstance().isDebugFrameOn())
		{
			rawMessageFrame = new RawMessageFrame(SeltetraApplication.getInstance(), seltetraMainFrame);
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					rawMessageFrame.setVisible(true);
					rawMessageFrame.toFront();
				}
			});
		}
		
		pack();
		setAlwaysOnTop(true);
		setVisible(true);
	}

	/**
	 * Repaints synchronously because the caller may be blocking the event thread inside start().
	 */
	protected void cancel()
	{
		btnCancel.setEnabled(false);
		btnCancel.paintImmediately(0, 0, btnCancel.getWidth(), btnCancel.getHeight());

		progressBar.setValue(0);
		progressBar.setString(SeltetraApplication.getInstance().getStringTranslation("Cancelling") + "..");
		progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());

		try
		{
			// Cancel the current task
			if (searchTask != null)
			{
				searchTask.cancel(true);
				// Clear search task
				searchTask = null;
			}
		} finally
		{
			// Is the instrument application running(not null)
			if (SeltetraApplication.getInstance().getInstrumentFromApplication() != null)
			{
				JSSerialConnector connector = SeltetraApplication.getInstance().getInstrumentFromApplication().getConnector();

				// Waits up to 8 s for a port open in progress to finish, so the disconnect below
				// is not skipped by a pending open.
				long timeOut = System.currentTimeMillis() + 8000;

				while (portIsOpen && !connector.isConnected() && System.currentTimeMillis() < timeOut)
				{
					try
					{
						Thread.sleep(100);
					} catch (Exception ignore)
					{
					}
				}

				// Disconnect the connection even if there was no connection made
				connector.disconnect();
			}

			// Set port is open flag
			portIsOpen = false;

			// Cancel search task
			searchInProgress = false;

			// Close the dialog
			exit();
		}

	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void exit()
	{
		dispose();
	}

	/**
	 * Blocks until done: first tries the stored port (none when reset is true), then scans all
	 * ports. Returns the connected port, or null if nothing was found or the search was cancelled.
	 */
	public String start(boolean reset)
	{
		// Initialize member variables
		deviceFound = false;
		connectionRecycled = false;
		searchInProgress = true;
		if (reset)
			defaultPort = "";
		else
			// Get stored com port
			defaultPort = this.configurationXml.getGpsPort();
		connectedPort = null;

		try
		{
			// A missing stored port goes straight to the full scan.
			if (defaultPort == null || defaultPort.length() == 0)
				throw new SerialPortNotFoundException();

			// Display the selected com port
			progressBar.setString(formatStatusString(stgTesting, defaultPort, 0));

			// Open the serial port
			instrument.getConnector().connect(defaultPort);

			// Check that the instrument is connected to the port
			checkConnection(defaultPort);

			// Set flag that the port has been reconnected.
			connectionRecycled = true;

		} catch (PortInUseException | SerialPortNotFoundException e)
		{
			connectionRecycled = false;
		}

		// connectionRecycled only shows that no exception was thrown; deviceFound confirms an
		// actual handshake.
		if (connectionRecycled && deviceFound)
		{
			// Instrument was found on default port
			connectedPort = defaultPort;
			exit();
		}
		else
		if (searchInProgress)
		{

			// Run the search in a separate thread
			searchTask = new SearchTask();
			searchTask.execute();

			// Wait for the search to finish
			while (searchInProgress)
				try
				{
					// Polls every 100 ms; searchInProgress is cleared by the worker or by
					// cancel().
					Thread.sleep(100);
				} catch (Exception ignore)
				{
				}

		}

		return connectedPort;
	}

	private String formatStatusString(String text, String portName, int cycleCounter)
	{
		// Animated dots: cycleCounter 0..3 gives 0..3 bullets, then repeats.
		String statusChar = StringUtils.repeat("\u2022", cycleCounter % 4);
		return String.format("%s %s %s %s", statusChar, text, portName, statusChar);
	}

	/**
	 * Waits up to 2 s, checking every 300 ms, for a handshake event; if none arrives, the port is
	 * closed.
	 */
	private void checkConnection(String portName)
	{
		// Set the event listener
		instrument.getConnector().addConnectorStateChangedEventSupport(this);
		instrument.addBtEventListener(this);

		deviceFound = false;
		commandInProgress = true;

		// Timeout for device handshake
		long timeOut = System.currentTimeMillis() + 2000;
		int cycleCounter = 0;

		// Polling loop - wait for device handshake
		while (commandInProgress && System.currentTimeMillis() < timeOut)
		{
			// Allow time for command to be sent to the device and to receive a response
			try
			{
				Thread.sleep(300);
			} catch (Exception ignore)
			{
			}

			// use progress string to run testing animation
			progressBar.setString(formatStatusString(stgTesting, portName, cycleCounter++));
		}

		// Listeners are removed before returning so later events cannot flip deviceFound for the
		// next port.
		instrument.getConnector().removeConnectorStateChangedEventSupport(this);
		instrument.removeBtEventListener(this);

		// Close the port if instrument was not found
		if (!deviceFound) instrument.getConnector().disconnect();

	}

	@Override
	public void connectorStateChangedNotification(ConnectorStateChangedEvent event)
	{
		// Connector state changed - keep waiting for the device response
		commandInProgress = true;
	}

	@Override
	public void btNotification(BtEvent event)
	{
		// Response received - set flags and exit the wait loop
		instrument.removeBtEventListener(this);
		deviceFound = true;
		commandInProgress = false;
	}

}
