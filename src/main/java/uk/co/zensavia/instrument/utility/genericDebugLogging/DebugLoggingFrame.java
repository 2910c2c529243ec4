/*
 * Shows live gas readings with GPS position in a Swing window and, while its toggle is on, appends
 * one CSV row per user-set interval to a timestamped file in the export folder. The constructor
 * builds the form. onLogToggle starts or stops the real-time GPS data handler, registers this
 * frame as its laser event listener and picks the file name. Each laserNotification call folds the
 * reading into a running peak and average, then on the Swing thread refreshes the fields. When
 * enough seconds have passed since timeLast, it writes a row from the field texts and resets the
 * accumulators.
 */
package uk.co.zensavia.instrument.utility.genericDebugLogging;

import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ILaserEventListener;
import com.seltetra.main.instrument.instrument.IInstrument;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.zensavia.instrument.frames.HubJFrame;

public class DebugLoggingFrame extends HubJFrame implements ILaserEventListener {
	final SeltetraApplication			application; 
	IInstrument						ifInstrument;
	RealTimeGpsDataHandler			realtimeHandler;

	private final DateTimeFormatter filenameFormatter	= DateTimeFormat.forPattern("yyyyMMdd_HHmmss");
	private final DateTimeFormatter csvFormatter		= DateTimeFormat.forPattern("yyyy/MM/dd,HH:mm:ss");

	/**
	 * Time of the last written row, or of the moment logging started; set to null when logging
	 * stops or a write fails.
	 */
	private DateTime		timeLast		= null;
	private String			logfilename;
	private boolean			writtenHeader	= false;
	/**
	 * True only when the interval text parses as an integer from 1 to 120; "0", "121", "abc" or an
	 * empty field leave it false and disable the log button.
	 */
	private boolean			valid			= false;
	private JToggleButton	btnLog;
	private JButton			btnClose;
	private JTextField		txtInterval;
	private JTextField		txtLatitude;
	private JTextField		txtLongitude;
	private JTextField		txtGas;
	private JTextField		txtIntervalPeakGas;
	private JTextField		txtIntervalAverageGas;
	/**
	 * Not an arithmetic mean: each reading is averaged with the previous result, so 10 then 20
	 * gives 15, and a further 30 gives 22.5. A value of zero counts as "no reading yet", so the
	 * next reading replaces it.
	 */
	private float			intervalAverage	= 0f;
	private float			intervalPeak	= 0f;
	/**
	 * Both bars range 0 to 2 and are set to 1 while logging, so half is filled; flipping their
	 * orientation moves the filled half and shows activity.
	 */
	JProgressBar			comActivity;
	JProgressBar			fileActivity;
	
	/*******************************************************************************
	 * 
	 * 
	 * @param application main application to get instrument from
	 */
	@SuppressWarnings("javadoc")
	public DebugLoggingFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(getTranslation("Instrument Logging"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.ifInstrument = application.getInstrumentFromApplication();
		// Centres a 600x330 window, e.g. on a 1920x1080 screen at 660,375; the pack() call later
		// resizes the window to its preferred size but keeps this location.
		this.setSize(new java.awt.Dimension(600, 330));
		Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		{
			GridBagLayout thisLayout = new GridBagLayout();
			thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
			thisLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
			thisLayout.columnWeights = new double[] { 0.5, 0.5 };
			thisLayout.columnWidths = new int[] { 0, 0 };
			getContentPane().setLayout(thisLayout);
		}
		{
			JPanel pnlField1 = new JPanel(new FlowLayout());
			JLabel lblInterval = getHubLabelBold("Recording interval");
			lblInterval.setPreferredSize(new Dimension(150, 25));
			txtInterval = new JTextField(20);
			// The default is set before the listener is attached, which matters because the
			// listener touches btnLog, and btnLog is not created until further down.
			txtInterval.setText("10");
			txtInterval.getDocument().addDocumentListener(new DocumentListener() {
				private void handleAllChanges(DocumentEvent e) {
					// Cleared first so that any parse failure or out-of-range value leaves the
					// button disabled.
					valid = false;
					try {
						final String svalue;
						svalue = e.getDocument().getText(0, e.getDocument().getLength());
						final int ivalue = Integer.parseInt(svalue);
						if (ivalue >= 1 && ivalue <= 120)
							valid = true;
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					} catch (final NumberFormatException e1) {/* ignored */}
					btnLog.setEnabled(valid);
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					handleAllChanges(e);
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					handleAllChanges(e);
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					handleAllChanges(e);
				}
			});
			pnlField1.add(lblInterval);
			pnlField1.add(txtInterval);

			JLabel lblLat = getHubLabelBold("Latitude");
			JLabel lblLon = getHubLabelBold("Longitude");
			JLabel lblGas = getHubLabelBold("Instantaneous Gas");
			JLabel lblPeak = getHubLabelBold("Interval Peak Gas");
			JLabel lblAverage = getHubLabelBold("Interval Average Gas");

			lblLat.setPreferredSize(new Dimension(150, 25));
			lblLon.setPreferredSize(new Dimension(150, 25));
			lblGas.setPreferredSize(new Dimension(150, 25));
			lblPeak.setPreferredSize(new Dimension(150, 25));
			lblAverage.setPreferredSize(new Dimension(150, 25));

			txtLatitude = new JTextField(20);
			txtLongitude = new JTextField(20);
			txtGas = new JTextField(20);
			txtIntervalPeakGas = new JTextField(20);
			txtIntervalAverageGas = new JTextField(20);
			
			txtLatitude.setEditable(false);
			txtLongitude.setEditable(false);
			txtGas.setEditable(false);
			txtIntervalPeakGas.setEditable(false);
			txtIntervalAverageGas.setEditable(false);
			
			JPanel pnlField2 = new JPanel(new FlowLayout());
			pnlField2.add(lblLat);
			pnlField2.add(txtLatitude);

			JPanel pnlField3 = new JPanel(new FlowLayout());
			pnlField3.add(lblLon);
			pnlField3.add(txtLongitude);

			JPanel pnlField4 = new JPanel(new FlowLayout());
			pnlField4.add(lblGas);
			pnlField4.add(txtGas);

			JPanel pnlField5 = new JPanel(new FlowLayout());
			pnlField5.add(lblPeak);
			pnlField5.add(txtIntervalPeakGas);

			JPanel pnlField6 = new JPanel(new FlowLayout());
			pnlField6.add(lblAverage);
			pnlField6.add(txtIntervalAverageGas);
			
			JPanel pnlButton = new JPanel(new FlowLayout());
			btnLog = getHubToggleButton("Log On", KeyEvent.VK_L);
			btnClose = getHubButtonBold("Close", KeyEvent.VK_C);
			
			comActivity = new JProgressBar( 0, 2);
			comActivity.setPreferredSize(new Dimension(24, 14));
			fileActivity = new JProgressBar( 0, 2);
			fileActivity.setPreferredSize(new Dimension(24, 14));

			pnlButton.add(comActivity);
			pnlButton.add(btnLog);
			pnlButton.add(btnClose);
			pnlButton.add(fileActivity);
			
			// Every panel goes in column 0, rows 0 to 6, stacking the six fields above the button
			// row.
			addComponent(pnlField1, 0, 0, 1, 1);
			addComponent(pnlField2, 0, 1, 1, 1);
			addComponent(pnlField3, 0, 2, 1, 1);
			addComponent(pnlField4, 0, 3, 1, 1);
			addComponent(pnlField5, 0, 4, 1, 1);
			addComponent(pnlField6, 0, 5, 1, 1);
			addComponent(pnlButton, 0, 6, 1, 1);
			btnLog.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onLogToggle();
				}
			});
			btnClose.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onClose();
				}
			});
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent windowEvent) {
					onClose();
				}
			});
			// Selecting the default lets the first keystroke replace it.
			txtInterval.selectAll();
			pack();
		}
	}

	/*******************************************************************************
	 * 
	 * @category Event Handler
	 */
	protected void onClose() {
		// doClick fires the action listener, so onLogToggle stops the handler and unregisters this
		// frame before the window hides.
		if (btnLog.isSelected())
			btnLog.doClick();
		setVisible(false);
	}

	/*******************************************************************************
	 * 
	 * @category Event Handler
	 */
	protected void onLogToggle() {
		// The handler is fetched on every toggle; if there is none, the toggle is reverted and
		// nothing else changes.
		realtimeHandler = RealTimeGpsDataHandler.getInstance();
		if (realtimeHandler == null) {
			btnLog.setSelected(false);
			return;
		}
		btnLog.setText(btnLog.isSelected() ? getTranslation("Log Off") : getTranslation("Log On"));
		comActivity.setValue( btnLog.isSelected() ? 1 : 0);
		fileActivity.setValue( btnLog.isSelected() ? 1 : 0);
		txtInterval.setEnabled(!btnLog.isSelected());
		if (btnLog.isSelected()) {
			timeLast = DateTime.now();
			// The name follows the yyyyMMdd_HHmmss pattern plus ".CSV", so each run gets its own
			// file unless two runs start within the same second. Clearing writtenHeader makes the
			// first row of a new file start with the header.
			logfilename = timeLast.toString(filenameFormatter) + ".CSV";
			writtenHeader = false;
			// timeLast is set before this frame registers, so the first notification already has a
			// start time. The first row is written once the interval has passed since starting.
			realtimeHandler.startRealTime();
			realtimeHandler.addLaserEventListener(this);
		} else {
			timeLast = null;
			realtimeHandler.stopRealTime();
			realtimeHandler.removeLaserEventListener(this);
			// On stop, if a file was named and exists, its folder is opened with the Windows
			// rundll32 file protocol handler. logfilename is cleared only when no exception
			// occurs.
			if (logfilename != null) {
				try {
					File file = new File(getOutputFilename());
					if (file.exists()) {
						// open the export folder in the system file browser
						File parent = file.getParentFile();
						Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "
								+ parent.getAbsolutePath());
					}
					logfilename = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*******************************************************************************
	 * 
	 * @category Internal Use
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Zero weights with BOTH fill and a NORTHWEST anchor keep each panel at its preferred size
		// in the top-left of its cell.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private String getOutputFilename() {
		// Relies on logfilename having been set by onLogToggle.
		return new String( ToolBox.getExportFolder().getAbsolutePath() + File.separator + logfilename);
	}

	@Override
	public void laserNotification(float valueGas, boolean absolute, int pumpStatus, boolean allarmEnable,
			boolean allarmOn, int carpetBar, int carpetStatus, int flow, IRealTimeGps realTimeGps, String styleColor,
			int errorCode) {
		// Runs on the thread the handler notifies from. The accumulators are updated here, and the
		// field and file work is queued to the Swing thread.
		toggleComActivity();
		if (intervalAverage != 0)
			intervalAverage = (intervalAverage + valueGas) / 2f;
		else
			intervalAverage = valueGas;
		// The peak starts at 0 after each reset, so readings at or below 0 never change it.
		if (valueGas > intervalPeak)
			intervalPeak = valueGas;
		SwingUtilities.invokeLater( new Runnable() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				// The CSV row is built later from these field texts, so the file holds exactly the
				// strings shown, in Float.toString form.
				txtGas.setText( Float.toString(valueGas));
				txtIntervalPeakGas.setText( Float.toString(intervalPeak));
				txtIntervalAverageGas.setText( Float.toString(intervalAverage));
				if (realTimeGps != null && realTimeGps.isGpsValid()) {
					txtLatitude.setText( String.valueOf(realTimeGps.getLat()));
					txtLongitude.setText( String.valueOf(realTimeGps.getLon()));
				} else {
					txtLatitude.setText( "-");
					txtLongitude.setText( "-");
				}
				// The interval field is disabled while logging, so this reads the value that was
				// set when logging started.
				int interval = Integer.parseInt(txtInterval.getText());
				DateTime timeNow = DateTime.now();
				Duration duration = new Duration(timeLast, timeNow);
				// getStandardSeconds truncates. With an interval of 10, a reading 9.9 s after
				// timeLast writes nothing, while one 10.2 s after it writes a row and moves
				// timeLast to now. Rows follow reading arrivals, so their spacing can exceed the
				// interval.
				if (duration.getStandardSeconds() >= interval) {
					timeLast = timeNow;
									
					String outFile = getOutputFilename();
					BufferedWriter out = null;
					try {
						// Append mode, with the file opened and closed for each row, so every row
						// reaches the file before the next reading.
						FileWriter fstream = new FileWriter(outFile, true);
						out = new BufferedWriter(fstream);
						if (!writtenHeader) {
							// csvFormatter produces date and time as two comma-separated columns,
							// matching the first two header names.
							String output = String.format("Date, Time, Gas, Peak, Avg, Lat, Lon\r\n");
							out.write(output);
							writtenHeader = true;
						}
						StringBuilder sb = new StringBuilder();
						sb.append(timeNow.toString(csvFormatter));
						sb.append(",");
						sb.append( txtGas.getText());
						sb.append(",");
						sb.append( txtIntervalPeakGas.getText());
						sb.append(",");
						sb.append( txtIntervalAverageGas.getText());
						sb.append(",");
						sb.append( txtLatitude.getText());
						sb.append(",");
						sb.append( txtLongitude.getText());
						sb.append("\r\n");	
						out.write(sb.toString());
					} catch (IOException e) {
						// On a write failure, logging stops and the toggle is cleared with
						// setSelected. That call does not fire the action listener, so onLogToggle
						// does not run here.
						realtimeHandler.stopRealTime();
						realtimeHandler.removeLaserEventListener(DebugLoggingFrame.this);
						btnLog.setSelected(false);
						timeLast = null;
						CommonDialogs.show_ERROR_MESSAGE_DETAIL(DebugLoggingFrame.this, getTranslation("Failed to save data"), e);
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								realtimeHandler.stopRealTime();
								realtimeHandler.removeLaserEventListener(DebugLoggingFrame.this);
								btnLog.setSelected(false);
								timeLast = null;
								CommonDialogs.show_ERROR_MESSAGE_DETAIL(DebugLoggingFrame.this, getTranslation("Error closing file"), e);
								Log.getLog().traceException(e);
							}
						}
						// Reset in finally so that each interval starts fresh even after a failed
						// write.
						intervalAverage = 0f;
						intervalPeak = 0f;
						toggleFileActivity();
					}
				}
			}
		});
		try{
			// Holds the notifying thread for 400 ms after each reading before returning to the
			// handler.
			Thread.sleep( 400);
		} catch (InterruptedException e) {/* ignore */}
	}

	protected void toggleComActivity() {
		// Flips the bar's orientation once per reading, so its filled half swaps sides as a blink.
		if( comActivity.getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT) {
			comActivity.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT);
		} else
			comActivity.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT);
		comActivity.repaint();
	}

	protected void toggleFileActivity() {
		// Flips once per written row; it is called on the Swing thread from the write's finally
		// block.
		if( fileActivity.getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT) {
			fileActivity.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT);
		} else
			fileActivity.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT);
		fileActivity.repaint();
	}
}
