/*
 * Shows live battery data in a resizable window. The Start toggle drives a polling loop: read
 * queues a call with this frame as listener, and each reply to commandNotification is parsed by
 * the shared Battery object into five text fields. While running is set, the callback immediately
 * queues the next read. waitingReply records whether a reply is still due, and start uses it so
 * that re-pressing Start during a pending reply does not begin a second loop. Six consecutive
 * failed replies stop polling and show an error.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.battery;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class BatteryFrame extends JFrame implements ICommandEventListener {
	
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;

	/**
	 * running is the user's request to keep polling. waitingReply holds the result of the last
	 * queueing call and is cleared when its reply arrives.
	 */
	private boolean running = false;
	private boolean waitingReply = false;
	
	/**
	 * Holds the number of failed replies since the last good one.
	 */
	private int comunicationErr = 0;

	/**
	 * A single Battery instance is overwritten by each reply.
	 */
	Battery batteryEntry = new Battery();
	
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	
	final SeltetraApplication application;


	public BatteryFrame(SeltetraApplication a_application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		super.setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		super.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		application = a_application;
		
		protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T) application
				.getInstrumentFromApplication();

		this.setSize(new Dimension(246, 157));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = super.getSize().width;
		int h = super.getSize().height;
		// Centers the frame. For example, a 1366-pixel-wide screen gives x = (1366 - 246) / 2 =
		// 560.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		super.setLocation(x, y);

		super.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are six rows: five label/field rows and the button row. The last row takes all
		// extra height. All constraints carry zero weight, so these arrays alone share out extra
		// space.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		super.getContentPane().setLayout(gridBagLayout);
		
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
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), 0, 3, 1, 1);
		addcomponent(txtAVGADValue, 1, 3, 1, 1);
		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), 0, 4, 1, 1);
		addcomponent(txtArrayBattery, 1, 4, 1, 1);
		addcomponent(pnlButton, 0, 5, 2, 1);
	}

	private void addcomponent(JComponent component, int x, int y, int Wx, int Wy) {
		super.getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}
	
	
	
	void read() {
		// Passes this frame as the listener so the reply reaches commandNotification. Both callers
		// hold the frame's lock while calling this.
		waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(
				true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadRAM_BE(), protheoOneV2LM1PTA2T.getBatteryAddressV2(), 10,
				null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}



	public void commandNotification(CommandEvent commandEvent) {
		
		
		try {
			// Any of these three conditions counts as a failed reply. Only a reply without them is
			// parsed.
			if (commandEvent.isBadConnection() || commandEvent.isBadLicense() || commandEvent.isTimeOut() ){
				comunicationErr ++;
				// Greater than 5 means the sixth failure in a row ends polling. running is cleared
				// before the locked block below reads it, so no new read is queued.
				if(comunicationErr > 5){
					comunicationErr = 0;
					btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
					btnStart.setSelected(false);
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					running = false;
				}
			} else {
				// A good reply resets the failure count, so only unbroken runs of failures stop
				// the loop.
				comunicationErr = 0;
				
				// Parse errors are caught inside setParameters, so the text fields below still
				// receive the current values.
				batteryEntry.setParameters(commandEvent.getData());
				
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Clearing waitingReply and queuing the next read happen under the same lock that start
		// uses, so the two cannot interleave and queue two reads.
		synchronized (this) {
			waitingReply = false;
			if (running){
				this.read();
			}
		}
	}
	
    /**
     * If a reply is still outstanding, no read is queued here; that reply's callback sees running
     * and continues the loop. Releasing the toggle only clears running, so the pending reply's
     * callback then stops.
     */
    public void start(){		
		if (btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					this.read();
			}
		}
    	else{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		running = false;			
    	}  	
    }

	@Override
	public void dispose() {
		// Stops the loop so a reply that arrives after the window is closed does not queue another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
