/*
 * Shows live temperature data in a small window. While Start is held down it polls the instrument
 * in a loop: read queues a call that names this frame as listener, and commandNotification parses
 * each reply through the shared Temperature object, fills the three text fields and, if still
 * running, queues the next read. running and waitingReply link the button handler and the reply
 * callback, so pressing Start while a reply is pending does not start a second loop. Six failed
 * replies in a row end the loop and show an error.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.temperature;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_TemperatureFrame extends JFrame implements ICommandEventListener {
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;

	/**
	 * running means the user wants polling to continue. waitingReply is true while a queued call's
	 * reply is still expected.
	 */
	private boolean running = false;
	private boolean waitingReply = false;
	
	/**
	 * Counts consecutive failed replies. Any good reply resets it to zero.
	 */
	private int comunicationErr = 0;

	/**
	 * A single parser is reused for every reply, so its values always belong to the most recent
	 * frame.
	 */
	ProtheoOneV2LM1PTU2T_Temperature temperature = new ProtheoOneV2LM1PTU2T_Temperature();
	
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_TemperatureFrame(SeltetraApplication a_application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		super.setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		super.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		application = a_application;
		
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application
				.getInstrumentFromApplication();

		this.setSize(new Dimension(246, 157));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = super.getSize().width;
		int h = super.getSize().height;
		// Centers the window. For example, on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y
		// = (1080 - 157) / 2 = 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		super.setLocation(x, y);

		super.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Every constraint from addComponent has zero weight, so these arrays decide how space is
		// shared. Extra height goes to the button row, and extra width goes to the label column.
		// The field column is at least 120 pixels wide.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		super.getContentPane().setLayout(gridBagLayout);
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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
		addComponent(txtADLevel, 1, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);
		addComponent(pnlButton, 0, 3, 2, 1);
	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		super.getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}
    
    
	private void read() {
		// The returned flag becomes waitingReply. Each call to read is made while holding this
		// frame's lock.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(
				true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getTemperatureAddressV2(), 10,
				null, application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));
	}



	public void commandNotification(CommandEvent commandEvent) {
		try {
			// Bad connection, bad license and timeout all count as failures. Such replies carry no
			// data to parse.
			if (commandEvent.isBadConnection() || commandEvent.isBadLicense() || commandEvent.isTimeOut()){
				comunicationErr ++;
			}
			else{
				comunicationErr = 0;
				// setParameters catches its own parse errors, so the fields are still updated with
				// whatever values it managed to set.
				temperature.setParameters(commandEvent.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The check is greater than 5, so the sixth consecutive failure stops polling. running is
		// cleared before the locked block below, so that block queues no further read.
		if(comunicationErr > 5){
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		
		// Clearing waitingReply and queuing the next read in one locked step stops start from
		// slipping in a second read between them.
		synchronized (this) {
			waitingReply = false;
			if (running){
				this.read();
			}
		}
	}
    
    /**
     * Pressing Start while a reply is still pending queues no read; the pending reply continues
     * the polling loop, so only one loop runs.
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
		// Clearing running means a reply that arrives after the window closes does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
