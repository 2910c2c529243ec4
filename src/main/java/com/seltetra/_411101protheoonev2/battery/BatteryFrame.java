/*
 * Swing window that polls the instrument for its battery reading while its toggle button is on,
 * and shows the decoded values in five text fields. start() sets running and queues a read; each
 * reply comes back through commandNotification. That method updates the fields through one shared
 * Battery decoder, then queues the next read for as long as running stays true. The waitingReply
 * flag, checked under the same lock, keeps start from queuing a second read while one is pending.
 * More than five consecutive communication failures stop polling and show an error.
 */
package com.seltetra._411101protheoonev2.battery;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

public class BatteryFrame extends JFrame implements ICommandEventListener   {
	

	ProtheoOneV2 protheoOneV2;
	/**
	 * Decides whether a finished reply triggers another read; set by start, cleared by start,
	 * dispose and the failure limit.
	 */
	private boolean running = false;
	/**
	 * True while a queued read has not been answered; it takes the queue call's return value and
	 * is cleared at the end of every notification.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private int comunicationErr=0;
	
	/**
	 * A single decoder is reused for every reply, so its getters always give the latest decoded
	 * values.
	 */
	Battery batteryEntry = new Battery();
	
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	
	final SeltetraApplication application ;

	public BatteryFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());		
		this.application = application;
		// The cast throws ClassCastException, failing construction, if the application's
		// instrument is not a ProtheoOneV2.
		protheoOneV2 = (ProtheoOneV2) application.getInstrumentFromApplication() ;
	
		setSize(new Dimension(246, 157));
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		final int w = getSize().width;
		final int h = getSize().height;
		// Centres the window: on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y = (1080 -
		// 157) / 2 = 461.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five 25-pixel rows hold the label and field pairs. The last row has weight 1, takes any
		// spare height and holds the button panel. Column 0 takes spare width and column 1 is at
		// least 120 pixels wide.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
		
	
		txtADValue = new JTextField();
		// GridBagLayout sets the component's bounds itself when the pane is laid out, so these
		// values are replaced.
		txtADValue.setBounds(130, 5, 64, 25);
		
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);
		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);
		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
		
		JPanel pnlButton = new JPanel( new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		} );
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
		
		
		
		
	
	/**
	 * x and y are the grid cell and Wx and Wy are the column and row spans. Every component fills
	 * its cell, and the stretching comes from the layout's own row and column weights.
	 */
	private void addcomponent(final JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 0));
	}
	
	void read(){
		
		// Passing this as the listener routes the reply to commandNotification. If the queue call
		// returns false, waitingReply stays false, so a later start can queue a read again.
		waitingReply = protheoOneV2.addCallToProcessingQueue(new Call(true,protheoOneV2.getProductCode(),protheoOneV2.HUreadRAM_BE(),protheoOneV2.getBatteryAddressV2(),10,null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		
		
		
		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
			// A bad connection, a bad license and a timeout all count as failures. Polling
			// continues until the sixth consecutive failure. The count is not reset when polling
			// stops, so after a restart a single failure stops it again unless a good reply comes
			// first.
			if(event.isBadConnection()|| event.isBadLicense() || event.isTimeOut() ) {
				
				comunicationErr++;
				
				if(comunicationErr > 5 ) {
					
					btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
					btnStart.setSelected(false);
					
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					running = false;
				}	
							}
			
			
				else {
					comunicationErr=0;
				
					// The display is updated only after the whole reply has been decoded into
					// batteryEntry.
					batteryEntry.setParameters(event.getData());
					txtADValue.setText(batteryEntry.getADValue());
					txtLevel.setText(batteryEntry.getLevel());
					txtIdxBattery.setText(batteryEntry.getIdxBattery());
					txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
					txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			
				}	
			
			
		} catch (Exception e) {
			// Exceptions from decoding or display are printed, and the next read below is still
			// queued.
			e.printStackTrace();
		}
			// keep polling while the toggle is active
			synchronized (this) {
				// Clearing waitingReply and checking running under the lock that start uses means
				// a start that found a read pending relies on this block to send the next one.
				waitingReply = false;
				if (running){
					read();
				}
			}
	}
	
	
	public void start(){
		// The button's selected state after the click chooses between starting and stopping.
		// Stopping only clears running, so a pending reply still updates the fields but queues no
		// further read.
		if(btnStart.isSelected() == true){
			
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
			
		}
		else{
			
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			}		
	}	
	
	@Override
	public void dispose() {
		// Clearing running before the frame goes away stops a reply that is still in flight from
		// queuing another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
}
