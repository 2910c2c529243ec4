/*
 * Shows a small window that polls battery data from a Laseronev2 instrument while its toggle
 * button is on. Pressing Start queues a read call with this frame as listener. Each reply arrives
 * in commandNotification, which fills five text fields through a Battery parser and, if still
 * running, queues the next read, so polls follow one another back to back. The running and
 * waitingReply flags, guarded by the frame's monitor, let start queue a read only when no reply is
 * pending. Closing the window or repeated communication errors end the chain.
 */
package com.seltetra._411101laseronev2.battery;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev3.battery.Battery;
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
import javax.swing.SwingConstants;

public class BatteryFrame extends JFrame implements ICommandEventListener{

	Laseronev2 laserOne;
	/**
	 * running tells commandNotification to chain another read; waitingReply marks a queued call
	 * whose reply has not arrived yet.
	 */
	private boolean running = false; 
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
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

	/**
	 * Casts the application's current instrument to Laseronev2, so opening this frame with another
	 * instrument type throws ClassCastException. The window is centred: on a 1920x1080 screen the
	 * 240x220 frame lands at 840,430.
	 */
	public BatteryFrame(final SeltetraApplication application) {


		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application=application;
		this.laserOne = (Laseronev2)this.application.getInstrumentFromApplication();

		setSize(new Dimension(240,220));
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (d.width - w) / 2;
		int y = (d.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five fixed 25-pixel rows hold the label and field pairs, and a sixth row with weight 1
		// holds the button panel and takes the extra height; column 0 takes the extra width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0,0.0,0.0,0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25,25,25,25, 0};
		gridBagLayout.columnWeights = new double[]{1.0,0.0 };
		gridBagLayout.columnWidths = new int[]{ 0,120};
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

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);



		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue"),SwingConstants.CENTER), 0,0, 1, 1);
		addcomponent(txtADValue, 1, 0, 1, 1);


		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"),SwingConstants.CENTER), 0, 1, 1, 1);
		addcomponent(txtLevel, 1,1, 1, 1);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery"),SwingConstants.CENTER), 0, 2, 1, 1);
		addcomponent(txtIdxBattery, 1,2, 1, 1);
		
		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery"),SwingConstants.CENTER), 0, 3, 1, 1);
		addcomponent(this.txtAVGADValue, 1,3, 1, 1);
		
		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array"),SwingConstants.CENTER), 0, 4, 1, 1);
		addcomponent(txtArrayBattery, 1,4, 1, 1);

		addcomponent(pnlButton, 0,5, 2, 1);
	}

	/**
	 * Places a component at grid column x, row y, spanning Wx by Wy cells and filling its cell
	 * with 5-pixel insets.
	 */
	private void addcomponent(final JComponent component, final int x, final int y, final int Wx, final int Wy ) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

	}


	void read() {

		// Queues a read of the battery address with this frame as listener, so the reply comes
		// back through commandNotification; waitingReply takes the queue method's return value.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(
				true,
				laserOne.getProductCode(),
				laserOne.HUreadRAM_BE(),
				laserOne.getBatteryAddressV2(),
				10,
				null,
				this.application.getLoggedUser(), 
				FUNCTION_TYPE.READ, 
				this));

	}

	@Override
	public void commandNotification(CommandEvent commandEvent){

		try {

			// A good reply resets the error count and refreshes every field from the parsed data.
			if (!commandEvent.isBadConnection() && ! commandEvent.isBadLicense() && ! commandEvent.isTimeOut()) {

				comunicationErr = 0;

				batteryEntry.setParameters(commandEvent.getData());

				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());



			}else {

				comunicationErr ++;

				// Polling stops on the sixth consecutive failure, because the test is greater than
				// 5; the button is reset so it matches running being false.
				if (comunicationErr>5) {

					this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
					this.btnStart.setSelected(false);
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					this.running = false;

				}
			}


		}catch(Exception e) {
			e.printStackTrace();
		}

		// Runs even after an exception above, so the pending flag is cleared and polling continues
		// while running is true.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}



	public void start(){


		if(this.btnStart.isSelected()) {			
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// Queues a read only when no reply is outstanding; otherwise the pending reply
				// chains the next read once running is true.
				if (!waitingReply)
					read();
			}
		}else {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));	
			// Clearing running lets any outstanding reply arrive without queuing another read.
			this.running = false;
		}




	}





	@Override
	public void dispose() {
		// Stops the chain before disposing; a reply still in flight updates the fields but does
		// not queue a new read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
