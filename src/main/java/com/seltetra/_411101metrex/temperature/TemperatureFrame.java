/*
 * Polls the instrument for temperature while the toggle button is on and shows each reply. start
 * queues a read, the reply comes back in commandNotification, and that method queues the next read
 * while running is still true, so reads chain one after another. running and waitingReply are
 * shared between the button handler and the reply callback and are changed under a lock on the
 * frame. After more than five failed replies in a row, polling stops and an error dialog is shown.
 */
package com.seltetra._411101metrex.temperature;

import com.seltetra._411101metrex.instrument.Metrex;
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

public class TemperatureFrame extends JFrame implements ICommandEventListener{
	
	Metrex metrexInstrument;
	private boolean running=false;
	/**
	 * True from a successful queueing until the next reply arrives, so start does not begin a
	 * second read chain while one is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row and is reset by any good reply; polling stops on the sixth
	 * consecutive failure.
	 */
	private int comunicationErr = 0;
	Temperature temperature = new Temperature();
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JTextField txtCelsiusCalculated;
	private JToggleButton btnStart;
	final SeltetraApplication application;
	
	public TemperatureFrame(SeltetraApplication application){
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		metrexInstrument = (Metrex)application.getInstrumentFromApplication();
				
		setSize(new Dimension(246, 157));
		//centra la finestra nello schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// With a 1920x1080 screen and a 246x157 frame, x = (1920-246)/2 = 837 and y = (1080-157)/2
		// = 461.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);	
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row, the button panel, takes extra height, and only the label column takes
		// extra width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener(){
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
		txtCelsiusCalculated = new JTextField();
		txtCelsiusCalculated.setColumns(10);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		addComponent(txtADLevel, 1, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius(calc)")), 0, 3, 1, 1);
		addComponent(txtCelsiusCalculated, 1, 3, 1, 1);
		addComponent(pnlButton, 0, 4, 2, 1);
		pack();
	}
	/**
	 * x and y are the grid cell, while Wx and Wy are cell spans and not weights.
	 */
	private void addComponent(final JComponent component, int x, int y, int Wx, int Wy){
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));			
	}
	/**
	 * Names this frame as the listener so that the reply reaches commandNotification.
	 */
	private void read(){
		waitingReply = metrexInstrument.addCallToProcessingQueue(new Call(
				true,
				metrexInstrument.getProductCode(),
				metrexInstrument.HUreadRAM_BE(),
				metrexInstrument.getTemperatureAddressV2(),
				10,
				null, 
				application.getLoggedUser(),
				FUNCTION_TYPE.READ_TEMPERATURE,
				this));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		float Vo;
		float adc;
		try{			
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}
			else{
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
				// The AD value is parsed back from its text field and scaled to volts on a 3 V,
				// 1024-step range; for adc = 512, Vo = 1.5 and (1.5 - 1.8583) / -0.01167 gives
				// about 30.7.
				adc = Float.parseFloat(txtADLevel.getText());
				Vo = ((float)3 * adc)/(1024);
				Vo = (Vo-1.8583f)/-0.01167f;
				txtCelsiusCalculated.setText(Float.toString(Vo));				
			}			
		}catch(Exception e){
			e.printStackTrace();			
		}
		// Checked outside the try, so a reply that failed to decode still reaches this check; the
		// toggle is reset to match the stopped state.
		if(comunicationErr>5){
			comunicationErr = 0;			
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Runs after every reply, good or bad, so polling goes on through single errors until the
		// limit stops it.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}

	/**
	 * Runs after the toggle has already changed its selected state.
	 */
	public void start(){
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// Skips queueing while a reply is pending, since that reply will itself queue the
				// next read.
				if (!waitingReply)
					read();
			}
		}else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing the flag lets the pending reply end the chain instead of queueing another
			// read.
			running=false;
		}
	}	

	@Override
	public void dispose() {
		// Stops the chain so that a late reply does not queue a read after the window is gone.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
