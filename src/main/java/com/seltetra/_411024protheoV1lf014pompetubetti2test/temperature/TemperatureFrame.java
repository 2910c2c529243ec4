/*
 * Shows the instrument's temperature readings in a small window and polls for them from a
 * background thread. The constructor builds the layout and starts the thread. While the toggle
 * keeps running true, the thread calls read(). read() queues a read call with this frame as
 * listener and then waits on the frame's monitor. commandNotification handles the reply: it
 * updates the shared Temperature object and the text fields, counts failures and calls notify to
 * wake the thread. After five consecutive failures the thread stops polling and releases the
 * toggle. dispose clears the thread reference so that the loop exits.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.temperature;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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

/**
 * The Class TemperatureFrame.
 */
public class TemperatureFrame extends JFrame implements ICommandEventListener {


	ProtheoV1LF4PTU2T protheo;
	
	private volatile boolean running=false;
	/**
	 * Counts consecutive failed replies. Any good reply resets it to 0, and the poller acts once
	 * it reaches 5.
	 */
	private volatile int comunicationErr=0;
	// The polling thread; dispose clears it so the thread ends, and start() runs a new one.
	private volatile Thread pollingThread;
	/**
	 * Kept so that start() can launch a fresh thread with the same loop after dispose has cleared
	 * pollingThread.
	 */
	private Runnable poller;

	/**
	 * A single instance is reused for every reply, and each successful reply overwrites its
	 * fields.
	 */
	Temperature temperature = new Temperature();
	
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;


	/**
	 * Initialize the contents of the frame.
	 */
	public TemperatureFrame(final SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		
		// The cast throws ClassCastException if the application's instrument is of another type.
		protheo = (ProtheoV1LF4PTU2T)application.getInstrumentFromApplication();
		
		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the window; on a 1920x1080 screen x = (1920-246)/2 = 837 and y = (1080-157)/2 =
		// 461, using integer division.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row, which holds the button panel, takes extra height, and only the label
		// column takes extra width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);

		txtADLevel = new JTextField();
		txtADLevel.setColumns(10);
		
		txtIdxTemperatura = new JTextField();
		txtIdxTemperatura.setColumns(10);

		txtCelsius = new JTextField();
		txtCelsius.setColumns(10);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")),0, 0, 1, 1);
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));

		// Polling thread: reads repeatedly while running, stops after too many communication errors
		poller = new Runnable(){
			public void run() {
				// This loop spins without sleeping while running is false; it ends once the frame
				// is disposed.
				while (pollingThread == Thread.currentThread()){
					try {
						if (running) {
							// The check comes before the next read, so the fifth consecutive
							// failure stops polling; the counter is reset so that a later Start
							// begins from zero.
							if (comunicationErr >= 5){
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
								// Skips the read so the loop goes back to checking running, which
								// is now false.
								continue;
							}
							read();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	
	private void addComponent(JComponent component,int x, int y, int Wx,int Wy) {	
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
	}


	
	/**
	 * Synchronized because wait needs the monitor. wait releases it, which lets the synchronized
	 * commandNotification run and call notify. If no reply comes within 10 seconds, wait returns
	 * anyway and the loop sends the next request without changing comunicationErr.
	 */
	synchronized void read() throws InterruptedException {
		// Requests 10 bytes starting 0x80 past the temperature address, and passes this frame so
		// that the reply reaches commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getTemperatureAddress()+0x80L, 10, null, application.getLoggedUser(),FUNCTION_TYPE.READ_TEMPERATURE,this));
		wait(10000);
	}

	@Override		
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if ((event.isBadConnection())||(event.isBadLicense())||(event.isTimeOut())){
				comunicationErr++;
			} else {
				comunicationErr = 0;
				temperature.setParameters(event.getData());		
				
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
			// Wakes the poller blocked in read(), so the next request goes out as soon as this
			// reply is handled rather than after the 10-second timeout.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Also notifies on a failed parse, so a malformed reply does not leave the poller
			// waiting out the full timeout.
			notify();
		}
	}

	/**
	 * Called from the toggle's listener. The selected state sets running, and a new thread is made
	 * only when dispose has cleared the old reference.
	 */
	public void start() {
		if (btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing the reference ends the poller's loop at its next check; a thread blocked in
		// wait finishes that wait first.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
