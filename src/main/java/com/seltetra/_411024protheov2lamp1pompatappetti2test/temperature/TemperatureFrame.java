/*
 * A window that polls the instrument for temperature and shows the index, A/D level and Celsius
 * value. The constructor builds the layout and starts a background thread at once; the toggle
 * button only flips the running flag that thread checks. On each pass with running set, read
 * queues a call and blocks on the frame's monitor until commandNotification decodes the reply,
 * fills the fields and calls notify, or until 10 seconds pass. Five failed replies in a row stop
 * polling and show an error, and dispose clears pollingThread, which ends the loop.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.temperature;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

public class TemperatureFrame extends JFrame implements ICommandEventListener
{ 
	ProtheoV2LM1PTA2T protheo;
	/**
	 * Written by the button handler, dispose and the poller, and read by the poller, so volatile
	 * makes each change visible across threads.
	 */
	private volatile boolean running = false;
	/**
	 * The loop runs only while this field refers to its own thread, so setting it to null, or to a
	 * newer thread, ends an older loop.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Count of consecutive failed replies: any good reply resets it to 0, and at 5 the poller
	 * turns running off.
	 */
	private volatile int comunicationErr = 0;
	Temperature temperature= new Temperature();
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;
	
	public TemperatureFrame(SeltetraApplication application){
		
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		this.setIconImage( SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application holds an instrument of another
		// type.
		protheo= (ProtheoV2LM1PTA2T)application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(246, 157));
        // Centres the frame; on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y = (1080 -
        // 157) / 2 = 461.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w)/2;
        int y = (dim.height - h)/2;
        this.setLocation(x, y);
        this.setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row, which holds the button panel, has weight, so it takes any spare
		// height, while the three label and field rows stay at 25 pixels.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
        JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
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
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Loops until the frame is closed, and spins without pausing while running
		// is false.
		poller = new Runnable() {
			public void run(){
				// dispose sets pollingThread to null, so this identity check fails and the thread
				// exits once the current pass, including any pending wait, returns.
				while(pollingThread == Thread.currentThread()){
					try {
						if(running == true){
							// Here the fifth consecutive failure stops polling.
							if(comunicationErr >= 5){
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
								// setSelected does not fire the action listener, so start is not
								// called by this line.
								btnStart.setSelected(false);
							}
							else{										
								read();
							}
						}
					}
					catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}
	
	/**
	 * Puts a component at grid cell (x, y), spanning Wx columns and Wy rows, with the same 2-pixel
	 * insets as the inline adds above.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Must be synchronized because wait needs the frame's monitor; without it, wait throws
	 * IllegalMonitorStateException. commandNotification is synchronized on the same monitor, so
	 * wait releases it and lets the reply handler in.
	 */
	synchronized void read() throws InterruptedException
	{
		// queues the read and waits for commandNotification, at most 10 s
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),protheo.HUreadRAM_BE(), protheo.getTemperatureAddress()+0x80, 10, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE,this));
		
		// Returns on notify or after 10 s; a timeout with no reply adds nothing to
		// comunicationErr, so the next pass simply queues another call.
		this.wait(10000);
	}
	
	/**
	 * Runs on whichever thread delivers the reply, and the text fields are set from that thread.
	 */
	public synchronized void commandNotification(CommandEvent paramCommandEvent)
	{
		try {
			// Any one of the three failure flags counts as a single error, and a good reply resets
			// the count to 0.
			if(paramCommandEvent.isBadConnection() ||  paramCommandEvent.isBadLicense() || paramCommandEvent.isTimeOut()){
				comunicationErr++;
			}
			else{	
				comunicationErr = 0;
				temperature.setParameters(paramCommandEvent.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
			// Wakes the poller blocked in read; the catch also notifies, so a reply that fails to
			// decode does not leave read waiting the full 10 s.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			this.notify();
		}
	}
	
	/**
	 * Switches the flag; the polling thread picks up the change on its next pass (a new one is
	 * started if the frame was closed).
	 */
	public void start() {
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if(pollingThread == null){
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing pollingThread makes the loop's identity check fail, and clearing running stops
		// further reads; start starts a new thread if the frame is shown again.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
