package com.seltetra._411097irsensor.setSettings;

import com.seltetra._411097irsensor.instrument.IRSensor;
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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Small fixed window with one row per instrument parameter: each row holds a text field and a
 * button that converts the entry and writes it to the sensor. Only one write is outstanding at a
 * time, because the setters and the notification share this frame's monitor.
 */
public class SetSettigsFrame extends JFrame implements ICommandEventListener {

	//** program elements **
	IRSensor irSensor;
	final SeltetraApplication application;
	JTextField 	txtTemperature, txtCurrent, txtSWT, txtRF, txtTRG, txtPhase;
	
	
	public SetSettigsFrame(SeltetraApplication application) {
		
		// config frame
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The translation is looked up through the singleton rather than the passed application,
		// so both must be usable when the frame is built.
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("WORKING PARAMETERS"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		// save parameters
		this.application = application;

		// link to instrument
		irSensor = (IRSensor) application.getInstrumentFromApplication();
		
		// size and location of the frame
		this.setSize(new Dimension(300, 220));
		/* find the size of the screen */
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		/* calculate size and position of the frame on the screen */
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame; on a screen smaller than 300x220 the position goes negative.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		/* set size and position of the frame on the screen */
		this.setLocation(x,y);
		this.setResizable(false);
		
		// main panel
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six rows match the six parameter rows. The 20 px middle column with weight 0 is an empty
		// gap between fields and buttons.
		gridBagLayout.rowWeights = new double[] { 1, 1, 1, 1, 1, 1};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25,25};
		gridBagLayout.columnWeights = new double[] {1,0, 1};
		gridBagLayout.columnWidths = new int[] {90, 20, 90};
		this.getContentPane().setLayout(gridBagLayout);
		
		JPanel buttonPanelTmp = new JPanel(new FlowLayout());
		JPanel buttonPanelI = new JPanel(new FlowLayout());
		JPanel buttonPanelSWT = new JPanel(new FlowLayout());
		JPanel buttonPanelRF = new JPanel(new FlowLayout());
		JPanel buttonPanelTRG = new JPanel(new FlowLayout());
		JPanel buttonPanelPH = new JPanel(new FlowLayout());

		txtTemperature	= new JTextField();
		JButton btnSetTemperature = new JButton(SeltetraApplication.getInstance().getStringTranslation("set Temperature"));
		// The temperature button is wider than the others, 120 instead of 90, to fit its longer
		// label.
		btnSetTemperature.setPreferredSize(new Dimension(120, 25));
		btnSetTemperature.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							setTemperature();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanelTmp.add(btnSetTemperature);
		addComponet(txtTemperature, 0, 0, 1, 1);
		addComponet(buttonPanelTmp, 2, 0, 1, 1);
		txtCurrent	= new JTextField();
		JButton btnSetCurrent = new JButton(SeltetraApplication.getInstance().getStringTranslation("set Current"));
		btnSetCurrent.setPreferredSize(new Dimension(90, 25));
		btnSetCurrent.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							setCurrent();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanelI.add(btnSetCurrent);
		addComponet(txtCurrent, 0, 1, 1, 1);
		addComponet(buttonPanelI, 2, 1, 1, 1);
		txtSWT	= new JTextField();
		JButton btnSetSWT = new JButton(SeltetraApplication.getInstance().getStringTranslation("set SWT"));
		btnSetSWT.setPreferredSize(new Dimension(90, 25));
		btnSetSWT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							setSWT();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanelSWT.add(btnSetSWT);
		addComponet(txtSWT, 0, 2, 1, 1);
		addComponet(buttonPanelSWT, 2, 2, 1, 1);
		txtRF	= new JTextField();
		JButton btnSetRF = new JButton(SeltetraApplication.getInstance().getStringTranslation("set RF"));
		btnSetRF.setPreferredSize(new Dimension(90, 25));
		btnSetRF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							setRF();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanelRF.add(btnSetRF);
		addComponet(txtRF, 0, 3, 1, 1);
		addComponet(buttonPanelRF, 2, 3, 1, 1);
		txtTRG	= new JTextField();
		JButton btnSetTRG = new JButton(SeltetraApplication.getInstance().getStringTranslation("set Trigger"));
		btnSetTRG.setPreferredSize(new Dimension(90, 25));
		btnSetTRG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							setTRG();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanelTRG.add(btnSetTRG);
		addComponet(txtTRG, 0, 4, 1, 1);
		addComponet(buttonPanelTRG, 2, 4, 1, 1);
		txtPhase	= new JTextField();
		JButton btnSetPH = new JButton(SeltetraApplication.getInstance().getStringTranslation("set Phase"));
		btnSetPH.setPreferredSize(new Dimension(90, 25));
		btnSetPH.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				new Thread(new Runnable() {
					public void run() {
						try {
							setPhase();
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		buttonPanelPH.add(btnSetPH);
		addComponet(txtPhase, 0, 5, 1, 1);
		addComponet(buttonPanelPH, 2, 5, 1, 1);
		
	}
	
	
	// ***************************
	// *   application methods   *
	// ***************************

	private void addComponet(final JComponent component, final int x, final int y, final int Wx, final int Wy){
		// Cells get no weight of their own; extra space is spread by the layout's row and column
		// weights, and BOTH fills each cell.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	private synchronized void setTemperature(){
		
		// 4 byte value followed by 2 byte reference
		ByteBuffer data = ByteBuffer.allocate(6);
		
		// temperature entered in degC, scaled to a 16 bit value
		double tmpDouble = Double.parseDouble(txtTemperature.getText().replaceAll(",", "."));
		// Inverse of a logistic curve in 1/T (T in kelvin): the exponent falls as temperature
		// rises, so the 16 bit value grows with temperature. At 0 degC the exponent is about -1.40
		// and the value about 52700.
		tmpDouble = 15.294314942143219 - 4560. / (273.15 + tmpDouble);
		// The result always lies within 0..65535 for any finite input, because the logistic
		// denominator is above 1.
		int value = (int) (65535 / (1+ Math.exp(tmpDouble)));
		
		data.put(0, (byte)(value >>> 24)); data.put(1, (byte)(value >>> 16));
		data.put(2, (byte)(value >>> 8)); data.put(3, (byte)value);
		
		// reference
		data.put(4, (byte)10); data.put(5, (byte)0);


		//** put the call to the process queue
		irSensor.addCallToProcessingQueue(
				new Call(true, irSensor.getProductCode(), irSensor.HUwriteRAM_BE(), irSensor.getAddress_Command(), 
						6, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
		
		//** block until the process to write is ended
		try {
			// The buttons run this on a background thread, so the window stays responsive until
			// notify or the 10 s timeout. The wait releases the monitor so commandNotification,
			// also synchronized, can enter and call notify. If the reply arrives before the wait
			// starts, the notify is lost and the full 10 s elapse.
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void setCurrent(){

		// 4 byte value followed by 2 byte reference
		ByteBuffer data = ByteBuffer.allocate(6);
		double tmpDouble = Double.parseDouble(txtCurrent.getText().replaceAll(",", "."));
		
		// defines value, inverted scale over 0 to 12
		int value = (int) (65535 * (1.-tmpDouble/12.));
		// The four bytes are written big-endian by hand at absolute indexes, so the buffer
		// position stays 0. A value outside 0..12 gives a result outside 0..65535 or a negative
		// int, which is still sent as its two's-complement bytes.
		data.put(0, (byte)(value >>> 24)); data.put(1, (byte)(value >>> 16));
		data.put(2, (byte)(value >>> 8)); data.put(3, (byte)value);
		
		// reference
		data.put(4, (byte)11); data.put(5, (byte)0);

		//** put the call to the process queue
		irSensor.addCallToProcessingQueue(
				new Call(true, irSensor.getProductCode(), irSensor.HUwriteRAM_BE(), irSensor.getAddress_Command(), 
						6, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
		
		//** block until the process to write is ended
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private synchronized void setSWT(){

		// 4 byte value followed by 2 byte reference
		ByteBuffer data = ByteBuffer.allocate(6);
		double tmpDouble = Double.parseDouble(txtSWT.getText().replaceAll(",", "."));
		
		// defines value, inverted scale over 0 to 2
		int value = (int) (65535 * (1.-tmpDouble/2.));
		data.put(0, (byte)(value >>> 24)); data.put(1, (byte)(value >>> 16));
		data.put(2, (byte)(value >>> 8)); data.put(3, (byte)value);
		
		// reference
		data.put(4, (byte)12); data.put(5, (byte)0);

		//** put the call to the process queue
		irSensor.addCallToProcessingQueue(
				new Call(true, irSensor.getProductCode(), irSensor.HUwriteRAM_BE(), irSensor.getAddress_Command(), 
						6, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
		
		//** block until the process to write is ended
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void setRF(){

		// 4 byte value followed by 2 byte reference
		ByteBuffer data = ByteBuffer.allocate(6);
		double tmpDouble = Double.parseDouble(txtRF.getText().replaceAll(",", "."));
		
		// defines value, inverted scale over 0 to 2
		int value = (int) (65535 * (1.-tmpDouble/2.));
		data.put(0, (byte)(value >>> 24)); data.put(1, (byte)(value >>> 16));
		data.put(2, (byte)(value >>> 8)); data.put(3, (byte)value);
		
		// reference
		data.put(4, (byte)13); data.put(5, (byte)0);

		//** put the call to the process queue
		irSensor.addCallToProcessingQueue(
				new Call(true, irSensor.getProductCode(), irSensor.HUwriteRAM_BE(), irSensor.getAddress_Command(), 
						6, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
		
		//** block until the process to write is ended
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private synchronized void setTRG(){

		// 4 byte value followed by 2 byte reference
		ByteBuffer data = ByteBuffer.allocate(6);
		// Integer.decode accepts decimal, 0x or # hex and leading-0 octal. Empty or malformed text
		// throws NumberFormatException, which the button handler does not catch.
		int value = Integer.decode(txtTRG.getText());
		data.put(0, (byte)(value >>> 24)); data.put(1, (byte)(value >>> 16));
		data.put(2, (byte)(value >>> 8)); data.put(3, (byte)value);
		
		// reference
		data.put(4, (byte)14); data.put(5, (byte)0);

		//** put the call to the process queue
		irSensor.addCallToProcessingQueue(
				new Call(true, irSensor.getProductCode(), irSensor.HUwriteRAM_BE(), irSensor.getAddress_Command(), 
						6, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
		
		//** block until the process to write is ended
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	
	private synchronized void setPhase(){

		// 4 byte value followed by 2 byte reference
		ByteBuffer data = ByteBuffer.allocate(6);
		// Same parsing rules as the trigger field: hex such as 0x1F is accepted, and the full 32
		// bits are sent unscaled.
		int value = Integer.decode(txtPhase.getText());
		data.put(0, (byte)(value >>> 24)); data.put(1, (byte)(value >>> 16));
		data.put(2, (byte)(value >>> 8)); data.put(3, (byte)value);
		
		// reference
		data.put(4, (byte)15); data.put(5, (byte)0);

		//** put the call to the process queue
		irSensor.addCallToProcessingQueue(
				new Call(true, irSensor.getProductCode(), irSensor.HUwriteRAM_BE(), irSensor.getAddress_Command(), 
						6, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_COMMAND, this));
		
		//** block until the process to write is ended
		try {
			this.wait(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


	@Override
	public synchronized void commandNotification(CommandEvent event) {
		
		try{
		
			//* call processing
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
				switch(event.getOpType()){
				
					default:
						break;
					
				}
		
			// notify
			this.notify();
		
		}catch(Exception e){
			e.printStackTrace();
			this.notify();
		}
		
	}


}
