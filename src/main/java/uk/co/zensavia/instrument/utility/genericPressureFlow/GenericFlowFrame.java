/*
 * Provides a Swing window that runs a timed test of an instrument's pressure sensor and suggests a
 * fail threshold for it. Pressing Start records the start time and calls read(), which registers a
 * callback with the instrument. Each sensor reading is shown in the text fields on the Swing event
 * thread. Once the run window has passed, the callback compares the initial and averaged values,
 * stops the run by clicking Start again, and either reports a problem or fills in a suggested
 * threshold. Set Fail then saves the override value, or the suggested value if no override was
 * entered.
 */
package uk.co.zensavia.instrument.utility.genericPressureFlow;

import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IInstrument;
import com.seltetra.main.instrument.instrument.IPressureSensorFlowControl;
import com.seltetra.main.utils.documentfilters.IntegerDocumentFilter;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

public class GenericFlowFrame extends JFrame {
	/**
	 * Set by start() and read(), and returned by the sensor callback on readings taken inside the
	 * run window, so pressing Stop makes the next such reading return false.
	 */
	private boolean running = false;
	/**
	 * Stays null when the application's instrument does not implement IPressureSensorFlowControl;
	 * Start is then disabled, so read() and setThreshold() are not reached through the buttons.
	 */
	IPressureSensorFlowControl instrument;
	private long startTime = 0;// milliseconds
	/**
	 * Length of the test window: readings are only shown until currentTime exceeds startTime +
	 * runTime, and the next reading after that ends the run and is evaluated.
	 */
	private long runTime = 5000;// milliseconds
	private JToggleButton btnStart;
	private JButton btnPump;
	private JButton btnSet;
	private JTextField txtCurrentSensorValue;
	private JTextField txtAverageSensorValue;
	private JTextField txtSensorFailThreshold;
	private JTextField txtInitialSensorValue;
	private JTextField txtSuggestedLevel;
	private JTextField txtOverrideLevel;
	final SeltetraApplication application;
	JProgressBar comActivity;
	/**
	 * Builds seven rows, stacked top to bottom: initial, averaged, current, threshold, suggested,
	 * override and buttons. Only Start is enabled at first, and only if a pressure-flow instrument
	 * was found.
	 */
	public GenericFlowFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pressure Sensor Flow"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		instrument = null;
		IInstrument inst = SeltetraApplication.getInstance().getInstrumentFromApplication();
		if(inst instanceof IPressureSensorFlowControl){
			instrument = (IPressureSensorFlowControl) inst;
		}
		setSize(new Dimension(600, 157));

		// Centres the window using the 600x157 size set above; pack() at the end then resizes it
		// to the preferred size of the rows.
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = getSize().width;
		final int h = getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven rows of 25 pixels each, one per panel added below; the single column has weight 1,
		// so it takes any extra width.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25 };
		gridBagLayout.columnWeights = new double[] { 1 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		final Dimension labelDimensions = new Dimension(220, 25);
		
		final JPanel pnlRowCurrent = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Current Sensor Value"));
		lblADlevel.setPreferredSize(labelDimensions);
		setComponentBold(lblADlevel);
		pnlRowCurrent.add(lblADlevel);
		txtCurrentSensorValue = new JTextField();
		txtCurrentSensorValue.setColumns(10);
		txtCurrentSensorValue.setEditable(false);
		txtCurrentSensorValue.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("This is the current value of the pressure sensor as returned from the instrument."));
		pnlRowCurrent.add(txtCurrentSensorValue);
		
		final JPanel pnlRowThreshold = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Sensor Fail Threshold"));
		lblMinADLevel.setPreferredSize(labelDimensions);
		setComponentBold(lblMinADLevel);
		pnlRowThreshold.add(lblMinADLevel);
		txtSensorFailThreshold = new JTextField();
		txtSensorFailThreshold.setColumns(10);
		txtSensorFailThreshold.setEditable(false);
		txtSensorFailThreshold.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("If the averaged sensor value falls to or below this threshold, the pump will be stopped in an error state."));
		pnlRowThreshold.add(txtSensorFailThreshold);
		
		final JPanel pnlRowAveraged = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Sensor Averaged Value"));
		lblAVGADlevel.setPreferredSize(labelDimensions);
		setComponentBold(lblAVGADlevel);
		pnlRowAveraged.add(lblAVGADlevel);
		txtAverageSensorValue = new JTextField();
		txtAverageSensorValue.setColumns(10);
		txtAverageSensorValue.setEditable(false);
		txtAverageSensorValue.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("This is the time averaged value of the pressure sensor."));
		pnlRowAveraged.add(txtAverageSensorValue);
		
		final JPanel pnlRowInitial = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblInitValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Sensor Initial Value (Atmosphere)"));
		lblInitValue.setPreferredSize(labelDimensions);
		setComponentBold(lblInitValue);
		pnlRowInitial.add(lblInitValue);
		txtInitialSensorValue = new JTextField();
		txtInitialSensorValue.setColumns(10);
		txtInitialSensorValue.setEditable(false);
		txtInitialSensorValue.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("This was the initial value of the pressure sensor at instrument start, before the pump was activated. This reflects the value at atmospheric condition."));
		pnlRowInitial.add(txtInitialSensorValue);
		
		final JPanel pnlRowSuggested = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblSuggestedValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Suggested Fail Threshold"));
		lblSuggestedValue.setPreferredSize(labelDimensions);
		setComponentBold(lblSuggestedValue);
		pnlRowSuggested.add(lblSuggestedValue);
		txtSuggestedLevel = new JTextField();
		txtSuggestedLevel.setColumns(10);
		txtSuggestedLevel.setEditable(false);
		txtSuggestedLevel.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("This is a suggested derived value for the fail threshold. Click set to use this value if the Override Value is not populated."));
		pnlRowSuggested.add(txtSuggestedLevel);
		
		final JPanel pnlRowOverride = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JLabel lblOverrideValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Override Value"));
		lblOverrideValue.setPreferredSize(labelDimensions);
		setComponentBold(lblOverrideValue);
		pnlRowOverride.add(lblOverrideValue);
		txtOverrideLevel = new JTextField();
		txtOverrideLevel.setColumns(10);
		txtOverrideLevel.setEditable(true);
		txtOverrideLevel.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("This can be a user-supplied value. If populated, then this value will be used when clicking Set, rather than the suggested value."));
		pnlRowOverride.add(txtOverrideLevel);
		// The override is the only editable field, and its document is given an
		// IntegerDocumentFilter; setThreshold() still catches parse failures.
		PlainDocument doc = (PlainDocument) txtOverrideLevel.getDocument();
		doc.setDocumentFilter(new IntegerDocumentFilter());
		
		final JPanel pnlRowButtons = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				start();
			}
		});
		btnStart.setMnemonic(KeyEvent.VK_S);
		setComponentBold(btnStart);
		pnlRowButtons.add(btnStart);
		btnPump = new JButton(SeltetraApplication.getInstance().getStringTranslation("Pump"));
		btnPump.setPreferredSize(new Dimension(90, 25));
		setComponentBold(btnPump);
		btnPump.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				togglePump();
			}
		});
		btnPump.setMnemonic(KeyEvent.VK_P);
		pnlRowButtons.add(btnPump);
		
		btnSet = new JButton(SeltetraApplication.getInstance().getStringTranslation("Set Fail"));
		btnSet.setPreferredSize(new Dimension(90, 25));
		btnSet.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setThreshold();
			}
		});
		btnSet.setMnemonic(KeyEvent.VK_F);
		setComponentBold(btnSet);
		pnlRowButtons.add(btnSet);

		btnPump.setEnabled(false);
		btnSet.setEnabled(false);
		btnStart.setEnabled(instrument != null);

		// Range 0 to 2, so the value 1 set by start() fills half the bar, and
		// updateActivityStatus() flips which half shows on each reading.
		comActivity = new JProgressBar(0, 2);
		comActivity.setPreferredSize(new Dimension(24, 14));
		pnlRowCurrent.add(comActivity);
		// A Swing component can have only one parent, so this second add moves the bar out of the
		// current-value row and into the initial-value row.
		pnlRowInitial.add(comActivity);
		
		addComponent(pnlRowInitial, 0, 0, 1, 1);
		addComponent(pnlRowAveraged, 0, 1, 1, 1);
		addComponent(pnlRowCurrent, 0, 2, 1, 1);
		addComponent(pnlRowThreshold, 0, 3, 1, 1);
		addComponent(pnlRowSuggested, 0, 4, 1, 1);
		addComponent(pnlRowOverride, 0, 5, 1, 1);
		addComponent(pnlRowButtons, 0, 6, 1, 1);
		
		pack();
	}
	
	/*
	 * Add a component to layout
	 */
	private void addComponent(final JComponent component, final int x,
			final int y, final int Wx, final int Wy) {
		// Each panel gets zero weights, NORTHWEST anchor and BOTH fill. Wx and Wy are passed as
		// the grid width and height in cells, which is 1 by 1 for every call in this class.
		this.getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Requires instrument to be non-null and startTime to be set; start() does both before calling
	 * it. The callback's boolean result goes back to the instrument.
	 */
	void read() {
		running = true;
		instrument.startReadPressureSensorValue(new IPressureSensorFlowControl.IPressureSensorValue() {
			@Override
			public boolean sensorValue(final int sensorCurrentValue, final int sensorAverageValue,
					final int sensorInitialValue,
					final int sensorFailThreshold,
					final boolean pumpStatus) {
				// The widget updates are queued onto the Swing event thread with invokeLater,
				// since Swing components should only be changed on that thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						txtCurrentSensorValue.setText(Integer.toString(sensorCurrentValue));
						txtInitialSensorValue.setText(Integer.toString(sensorInitialValue));
						txtAverageSensorValue.setText(Integer.toString(sensorAverageValue));
						txtSensorFailThreshold.setText(Integer.toString(sensorFailThreshold));
						updateActivityStatus();
					}
				});
				
				// The time check runs on the callback's own thread, right after the update is
				// queued, so the final reading is still shown before the run is evaluated.
				final long currentTime = System.currentTimeMillis();
				if (currentTime > startTime + runTime) {
					// A difference of 5 or less between the initial and averaged values counts as
					// no pressure change. For example, initial 500 and average 497 stop the run
					// with the faulty-sensor message.
					if(Math.abs(sensorInitialValue - sensorAverageValue) <= 5){
						//no change in sensor value so assume something wrong with sensor and stop test
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								btnStart.doClick();
								CommonDialogs.show_INFORMATION_MESSAGE(GenericFlowFrame.this, SeltetraApplication.getInstance().getStringTranslation("The sensor value did not change enough to detect if the pump was running.\nIf the pump was running, then the pressure sensor may be faulty."));
							}
						});
						return false;
					} else{
						// The suggested threshold sits five times the observed drop below the
						// initial value. For example, initial 500 and average 480 give difference
						// 20 and threshold 400. Initial 500 and average 400 give 0, and an average
						// above the initial gives a negative difference; both of these take the
						// unusable branch.
						final int difference = sensorInitialValue - sensorAverageValue;
						final int newThreshold = sensorInitialValue - (difference * 5);
						if(difference > 0 && newThreshold > 0){
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									// doClick unselects Start and runs start(), which blanks
									// txtSuggestedLevel. The suggested value must therefore be
									// written after this call, or it would be cleared.
									btnStart.doClick();
									btnSet.setEnabled(true);
									txtSuggestedLevel.setText(Integer.toString(newThreshold));
									CommonDialogs.show_INFORMATION_MESSAGE(GenericFlowFrame.this, SeltetraApplication.getInstance().getStringTranslation("Click Set Fail to use the suggested value or enter\na value into the Override Level and then click Set Fail."));
								}
							});
						} else {
							//calculated threshold is not usable
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									btnStart.doClick();
									CommonDialogs.show_INFORMATION_MESSAGE(GenericFlowFrame.this, SeltetraApplication.getInstance().getStringTranslation("The calculated fail threshold would appear to be zero or negative, which is incorrect. Please consult technical support."));
								}
							});
						}
					}
					// Every reading after the window ends returns false, whichever message was
					// queued.
					return false;
				}
				// Inside the window, the result follows the running flag, which start() clears
				// when Stop is pressed.
				return running;
			}
		});
	}
		
	/**
	 * Runs after the toggle button has already changed state. Selected means a run is starting;
	 * unselected means Stop, or a doClick from the callback ending the run.
	 */
	public void start(){
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// The start time must be recorded before read() registers the callback, because the
			// callback measures the run window from this value.
			startTime = System.currentTimeMillis();
			btnSet.setEnabled(false);
			txtSuggestedLevel.setText("");
			txtOverrideLevel.setText("");
			// Sets the activity bar to half full while running; the else branch empties it when
			// the run stops.
			comActivity.setValue(1);
			read();
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			comActivity.setValue(0);
			running = false;
		}
		// Both paths end by resetting the suggested field's background and clearing its text. A
		// new run therefore never shows an old suggestion, and a run that stops by doClick shows
		// one only if it is written afterwards.
		txtSuggestedLevel.setBackground(UIManager.getColor("TextField.background"));
		txtSuggestedLevel.setText("");
	}

	/**
	 * A non-empty override takes priority over the suggested value. Set Fail is disabled after a
	 * successful save, so saving again needs a new run.
	 */
	protected void setThreshold(){
		String newValue = txtOverrideLevel.getText();
		if(newValue.isEmpty()){
			newValue = txtSuggestedLevel.getText();
		}
		// NumberFormatException is a subclass of IllegalArgumentException, so an empty or
		// non-numeric text ends up in the error dialog, as does any IllegalArgumentException
		// thrown by savePressureSensorFailThreshold.
		try{
			final int nvalue = Integer.parseInt(newValue);
			instrument.savePressureSensorFailThreshold(nvalue);
			btnSet.setEnabled(false);
			CommonDialogs.show_INFORMATION_MESSAGE(GenericFlowFrame.this, "Value set and will be used upon next pump restart.");
		} catch(IllegalArgumentException e){
			CommonDialogs.show_ERROR_MESSAGE_DETAIL(GenericFlowFrame.this, "Illegal value", e);
		}
	}
	
	protected void togglePump(){
		
	}

	/**
	 * Called once per reading. Flipping the orientation moves the half-filled bar from side to
	 * side, so it shows that readings are still arriving.
	 */
	void updateActivityStatus() {
		if (comActivity.getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT)
			comActivity.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		else
			comActivity.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		comActivity.repaint();
	}
	
	/**
	 * Sets a components font to bold.
	 * 
	 * @param component
	 *            the component to be used.
	 */
	void setComponentBold(final JComponent component) {
		// deriveFont keeps the current font family and size and changes only the style.
		component.setFont(component.getFont().deriveFont(Font.BOLD));
	}
}
