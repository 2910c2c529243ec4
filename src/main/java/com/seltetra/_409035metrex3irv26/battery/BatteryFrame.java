/*
 * Window that polls the instrument for battery data and shows five decoded values. Pressing Start
 * sets running and calls read, which queues one ten-byte read Call with this frame as its
 * listener. Each reply arrives in commandNotification, which decodes it through a shared Battery,
 * fills the text fields and, while running is still set, calls read again, so polling runs as a
 * chain of one request per reply. readInFlight stops read from queuing while a request is pending,
 * and comunicationErr ends the chain after repeated failed replies.
 */
package com.seltetra._409035metrex3irv26.battery;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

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

public class BatteryFrame extends JFrame implements ICommandEventListener {

	Metrex3IR metrex3ir;

	/**
	 * Read by commandNotification after each reply to decide whether to queue the next read; set
	 * only by start and cleared by stop, dispose or the error limit.
	 */
	private boolean running = false;
	/**
	 * True from the moment read claims it until the reply arrives or the queue refuses the call,
	 * so a second Start cannot begin a second chain.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);

	/**
	 * Counts failed replies since the last good one; a good reply resets it to zero, while
	 * stopping on the limit leaves it above five.
	 */
	private int comunicationErr = 0;

	Battery batteryEntry = new Battery();

	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	
	private JToggleButton btnStart;

	final SeltetraApplication application;

	public BatteryFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));

		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		// The cast requires the application's instrument to be a Metrex3IR; any other type throws
		// ClassCastException here and no window is built.
		metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();

		setSize(new Dimension(246,157));

		// Centres the window, e.g. on a 1920 by 1080 screen the 246 by 157 frame goes to x = (1920
		// - 246) / 2 = 837 and y = (1080 - 157) / 2 = 461, integer division dropping the half
		// pixel.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);

		txtADValue = new JTextField();
		txtADValue.setBounds(130, 5, 64, 25);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);

		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);

		
		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);
		
		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
				
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart =  new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});

		pnlButton.add(btnStart);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), 0, 0, 1, 1);
		addcomponent(txtADValue, 1, 0, 1, 1);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addcomponent(txtLevel, 1, 1, 1, 1);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), 0, 2, 1, 1);
		addcomponent(txtIdxBattery, 1, 2, 1, 1);
		
		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), 0, 3,	1, 1);
		addcomponent(txtAVGADValue, 1, 3, 1, 1);
		
		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), 0, 4,	1, 1);
		addcomponent(txtArrayBattery, 1, 4, 1, 1);
		
		addcomponent(pnlButton, 0, 5, 2, 1);

	}

	private void addcomponent(JComponent component, int x, int y, int Wx, int Wy) {

		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	

	void read() {


		// Asks for 10 bytes from the battery address, and this frame receives the result through
		// commandNotification. Battery decodes only offsets 0..6.
		// Only one read is in flight at a time: a Start pressed while a reply is still pending
		// queues none, and a call that is not queued leaves none pending.
		if (!readInFlight.compareAndSet(false, true))
			return;
		if (!metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(), metrex3ir.getBatteryAddressV2(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
			readInFlight.set(false);

	}

	@Override
	public void commandNotification(CommandEvent event) {
		// The reply ends the read in flight.
		readInFlight.set(false);

		try {

			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				
				comunicationErr++;
				
				// When the count passes five, e.g. on the sixth failure after a good reply,
				// polling stops: the button is reset and an error dialog is shown.
				if (comunicationErr > 5) {					
					btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
					btnStart.setSelected(false);					
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					running = false;
				}

			} else {

				comunicationErr = 0;

					
				// A buffer too short for offsets 0 to 6 is handled inside setParameters, so the
				// fields are still refreshed, partly with earlier values.
				batteryEntry.setParameters(event.getData());

				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after both branches and after any caught exception, so a failed reply below the
		// limit also queues the next read.
		if (running) {
			read();
		}
	}

	public void start() {
		// If a request is still pending, read returns without queuing, and because running is
		// already true the chain carries on from that pending reply.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			read();

		} else {
		    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only clears the flag: a reply already pending still updates the fields but queues no
			// further read.
			running = false;
		}
	}


	@Override
	public void dispose() {
		// Clearing running first means a reply arriving after the window closes queues nothing
		// more; setSelected does not fire the action listener, so start is not called again.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
