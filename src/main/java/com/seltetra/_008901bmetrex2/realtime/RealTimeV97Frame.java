/*
 * Shows live readings from the Metrex2 instrument in a window and keeps polling it while the Start
 * toggle is on. Pressing Start sets the running flag and calls read, which queues one real-time
 * read call that carries this frame. commandNotification handles each reply: it parses the data
 * through a RealTimeV90, fills the PPM, LEL and VOL fields for ADC, ZERO and DELTA plus the gas
 * concentration and scale fields, then calls read again while running is still set. Polling is
 * therefore a chain of one request per reply, with readInFlight keeping a single call pending, and
 * it ends once Stop, dispose or an exception clears running.
 */
package com.seltetra._008901bmetrex2.realtime;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Acts both as the window and as the ICommandEventListener handed to every queued read call.
 */
public class RealTimeV97Frame extends JFrame implements ICommandEventListener {

	final Metrex2 metrex2;

	/**
	 * Volatile because it is written by the button handler and by dispose but read in
	 * commandNotification, which may run on another thread.
	 */
	private volatile boolean running = false;
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);

	/**
	 * Counts failed replies in a row; a good reply resets it to 0, and after four failures it
	 * wraps back to 0.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Holds the most recently parsed reply; every getter used in commandNotification reads from
	 * it.
	 */
	RealTimeV90  realtime   = new RealTimeV90();

	JToggleButton btnStart;

	public static Color YELLOW;
	public static Color WHITE;
	/**
	 * Sensor code from the last reply: 1 highlights the PPM row, 2 the LEL row, 3 the VOL row.
	 */
	private int curSensor;
	JTextField txtAdcPpm;
	JTextField txtAdcVol;
	JTextField txtAdcLel;

	JTextField txtZeroVol;
	JTextField txtZeroPpm;
	JTextField txtZeroLel;
	JTextField txtDiffPpm;
	JTextField txtDiffLel;
	JTextField txtDiffVol;

	private JTextField txtGasConcentration;
	private int curScale;
	private JTextField txtScala;
	final SeltetraApplication application;
	private JTextField txtBatteryValue;
	private JTextField txtBatteryStatus;
	private JTextField txtPumpValue;
	private JTextField txtPumpStatus;

	/**
	 * The cast throws ClassCastException if the application's instrument is not a Metrex2, so this
	 * frame only opens for that instrument.
	 */
	public RealTimeV97Frame(SeltetraApplication application, SeltetraMainFrame seltetraMainFrame) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);		
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Real time"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());		
		this.application = application;
		metrex2 = (Metrex2) application.getInstrumentFromApplication();
		this.setSize(new Dimension(440,325));
		Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the 440x325 window; on a 1920x1080 screen x = (1920-440)/2 = 740 and y =
		// (1080-325)/2 = 377 with integer division.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// Eight fixed 25-pixel rows hold the panels; the empty ninth row has weight 1, so it
		// absorbs any extra height and keeps the rows pinned to the top.
		gridBagLayout.rowHeights = new int[]{25,25,25,25,25,25,25,25,0};
		gridBagLayout.rowWeights = new double[]{0,0,0,0,0,0,0,0,1};
		this.setLayout(gridBagLayout);
		// Header row; the empty 90-pixel label sits above the row-name column so ADC, ZERO and
		// DELTA line up with the value fields below.
		JPanel pnlRow1 = new JPanel(new FlowLayout());
		JLabel lblPH = new JLabel("");
		lblPH.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblPH);
		JLabel lblADC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
		lblADC.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblADC);
		JLabel lblZERO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ZERO"));
		lblZERO.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblZERO);
		JLabel lblDELTA = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTA"));
		lblDELTA.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblDELTA);
		JPanel pnlRow2 = new JPanel(new FlowLayout());
		JLabel lblPPM = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM"));
		lblPPM.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(lblPPM);
		txtAdcPpm = new JTextField();
		txtAdcPpm.setBackground(Color.WHITE);
		txtAdcPpm.setEditable(false);
		txtAdcPpm.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtAdcPpm);
		txtZeroPpm = new JTextField();
		txtZeroPpm.setBackground(Color.WHITE);
		txtZeroPpm.setEditable(false);
		txtZeroPpm.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtZeroPpm);
		txtDiffPpm = new JTextField();
		txtDiffPpm.setBackground(Color.WHITE);
		txtDiffPpm.setEditable(false);
		txtDiffPpm.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtDiffPpm);
		JPanel pnlRow3 = new JPanel(new FlowLayout());
		JLabel lblLEL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL"));
		lblLEL.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(lblLEL);
		txtAdcLel = new JTextField();
		txtAdcLel.setBackground(Color.WHITE);		
		txtAdcLel.setEditable(false);
		txtAdcLel.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(txtAdcLel);
		txtZeroLel = new JTextField();
		txtZeroLel.setBackground(Color.WHITE);
		txtZeroLel.setEditable(false);
		txtZeroLel.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(txtZeroLel);
		txtDiffLel = new JTextField();
		txtDiffLel.setEditable(false);
		txtDiffLel.setBackground(Color.WHITE);
		txtDiffLel.setPreferredSize(new Dimension(90,25));
		pnlRow3.add(txtDiffLel);
		JPanel pnlRow4 = new JPanel(new FlowLayout());
		JLabel lblVOL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VOL"));
		lblVOL.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(lblVOL);
		txtAdcVol = new JTextField();
		txtAdcVol.setBackground(Color.WHITE);
		txtAdcVol.setEditable(false);
		txtAdcVol.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtAdcVol);
		txtZeroVol = new JTextField();
		txtZeroVol.setBackground(Color.WHITE);
		txtZeroVol.setEditable(false);
		txtZeroVol.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtZeroVol);
		txtDiffVol = new JTextField();
		txtDiffVol.setEditable(false);
		txtDiffVol.setBackground(Color.WHITE);
		txtDiffVol.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtDiffVol);
		JPanel pnlRow5 = new JPanel(new FlowLayout());
		JLabel lblGasConcentration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Concetrazione Gas"));
		lblGasConcentration.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(lblGasConcentration);		
		txtGasConcentration = new JTextField();
		txtGasConcentration.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGasConcentration.setEditable(false);
		txtGasConcentration.setPreferredSize(new Dimension(190,25));
		pnlRow5.add(txtGasConcentration);		
		txtScala = new JTextField();		
		txtScala.setHorizontalAlignment(SwingConstants.RIGHT);
		txtScala.setEditable(false);
		txtScala.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtScala);		
		
		JPanel pnlRow6 = new JPanel(new FlowLayout());
		JLabel lblBattery = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Battery"));
		lblBattery.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(lblBattery);		
		txtBatteryValue = new JTextField();
		txtBatteryValue.setHorizontalAlignment(SwingConstants.RIGHT);
		txtBatteryValue.setEditable(false);
		txtBatteryValue.setPreferredSize(new Dimension(190,25));
		pnlRow6.add(txtBatteryValue);		
		txtBatteryStatus = new JTextField();		
		txtBatteryStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		txtBatteryStatus.setEditable(false);
		txtBatteryStatus.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtBatteryStatus);		
		
		JPanel pnlRow7 = new JPanel(new FlowLayout());
		JLabel lblPump = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pump"));
		lblPump.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(lblPump);		
		txtPumpValue = new JTextField();
		txtPumpValue.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPumpValue.setEditable(false);
		txtPumpValue.setPreferredSize(new Dimension(190,25));
		pnlRow7.add(txtPumpValue);		
		txtPumpStatus = new JTextField();		
		txtPumpStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPumpStatus.setEditable(false);
		txtPumpStatus.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(txtPumpStatus);		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// JToggleButton flips its selected state before firing the action, so start sees the new
		// state.
		btnStart.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		addComponent(pnlRow1,0,0,1,1);
		addComponent(pnlRow2,0,1,1,1);
		addComponent(pnlRow3,0,2,1,1);
		addComponent(pnlRow4,0,3,1,1);
		addComponent(pnlRow5,0,4,1,1);
		addComponent(pnlRow6,0,5,1,1);
		addComponent(pnlRow7,0,6,1,1);
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the button panel spans the rest
		// of its row.
		addComponent(pnlButton,0,7,0,1);
	}

	@Override
	public void dispose() {
		// Clearing running stops commandNotification from queuing another read when a reply
		// arrives, and the button is reset to its Start state.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells, filling it in both
	 * directions with no insets; horizontal stretch comes from the layout's column weight of 1.0.
	 */
	private void addComponent( JComponent component,int x, int y,int Wx, int Wy)  {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}

	@Override
	public synchronized void   commandNotification(CommandEvent evt) {
		// The reply ends the read in flight.
		readInFlight.set(false);
		// On a bad connection, bad license or timeout, an error dialog is shown and a new read is
		// still queued while running, so polling keeps retrying.
		try {
			if(evt.isBadConnection() || evt.isBadLicense() || evt.isTimeOut()) {
				this.comunicationErr++;
				// Example: the fourth failure in a row raises the count to 4, which is over 3, so
				// it is set back to 0.
				if(this.comunicationErr > 3)  {
					this.comunicationErr = 0;				
				}
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
				if(running) {
					read();
				}
				return;				
			}
			// A successful reply ends the failure streak.
			this.comunicationErr = 0;
			// Parses the raw reply data; every text field below is filled from this parse.
			realtime.setRealtime(evt.getData());
			txtAdcPpm.setText(realtime.getAdcPpm());
			txtZeroPpm.setText(realtime.getZeroPpm());
			txtDiffPpm.setText(realtime.getDiffPpm());
			txtAdcLel.setText(realtime.getAdcLel());
			txtZeroLel.setText(realtime.getZeroLel());
			txtDiffLel.setText(realtime.getDiffLel());
			txtAdcVol.setText(realtime.getAdcVol());
			txtZeroVol.setText(realtime.getZeroVol());
			txtDiffVol.setText(realtime.getDiffVol());
			txtGasConcentration.setText(realtime.getGasConcentration());			
			// Scale and sensor codes are kept so the highlight and the scale label follow each
			// reply.
			curSensor = realtime.getCurSensor();
			curScale = realtime.getCurScale();
			// Every ADC and ZERO field is reset to white first, so only the current sensor's row
			// stays yellow; any code other than 1, 2 or 3 leaves them all white.
			txtAdcVol.setBackground(Color.WHITE);
			txtZeroVol.setBackground(Color.WHITE);
			txtAdcLel.setBackground(Color.WHITE);
			txtZeroLel.setBackground(Color.WHITE);
			txtAdcPpm.setBackground(Color.WHITE);
			txtZeroPpm.setBackground(Color.WHITE);
			switch (curSensor) {			
			case 1: txtAdcPpm.setBackground(Color.YELLOW); 
			txtZeroPpm.setBackground(Color.YELLOW);
			break;
			case 2: txtAdcLel.setBackground(Color.YELLOW); 
			txtZeroLel.setBackground(Color.YELLOW);
			break;		

			case 3: txtAdcVol.setBackground(Color.YELLOW); 
			txtZeroVol.setBackground(Color.YELLOW);
			break;		

			default:
				break;
			}			
			// Scale codes run PPM, VOL, LEL, an order that differs from the sensor codes; an
			// unknown code keeps the previous label.
			switch (curScale) {			
			case 1: txtScala.setText("PPM"); break;
			case 2: txtScala.setText("VOL"); break;
			case 3: txtScala.setText("LEL"); break;
			default: break;
			}
			
			
			// Chains the next poll; readInFlight was already cleared at the top of this method, so
			// read is able to queue it.
			if(running) {
				read();
			}
		} catch(Exception e) {
			// Any exception while handling a reply stops polling and puts the Start label back.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized like commandNotification, so the reentrant call from there already holds this
	 * lock.
	 */
	synchronized void read() {
		// Only one read is in flight at a time: a Start pressed while a reply is still pending
		// queues none, and a call that is not queued leaves none pending.
		if (!readInFlight.compareAndSet(false, true))
			return;
		// The call asks for the instrument's real-time address and passes this frame as the
		// listener for its reply.
		if (!metrex2.addCallToProcessingQueue(
				new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getRealTimeAddress(), 20,
						null,application.getLoggedUser() , FUNCTION_TYPE.NONE, this)))
			readInFlight.set(false);
	}

	/**
	 * Selecting the toggle starts polling with an immediate read; deselecting only clears running,
	 * so the loop stops when the pending reply arrives.
	 */
	public void start() {
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));			
			running = true;
			read();
		} else {
			// No read is queued here; a reply still pending is handled but does not chain a new
			// read.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

}
