/*
 * Reads and writes three IR sensor values, the scan temperature and the P and S scan counts,
 * through a window with one row of label, text field and checkbox for each value. The Read button
 * hands this frame to a ReadSwingWorker, and the Write button runs write() on a SwingWorker.
 * read() and write() queue one sensor Call per ticked row, naming this frame as the listener, and
 * then block in wait() on the frame's monitor. commandNotification is synchronized on the same
 * monitor: it stores the reply bytes in the shared TemperatureParameters, refreshes the matching
 * row and calls notify() so the waiting method can queue its next Call.
 */
package com.seltetra._411097irsensor.temperatureParameters;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra._411097irsensor.realtime.RealTime;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * TemperatureParametersFrame
 * <p>
 * Frame for reading and writing the scan temperature and scan count parameters of the IR sensor.
 */
public class TemperatureParametersFrame extends JFrame implements ICommandEventListener  {
	/**
	 * Taken from the application in the constructor; every Call built by read() and write() goes
	 * to this sensor.
	 */
	IRSensor iRSensor;
	ByteBuffer data = ByteBuffer.allocate(3);
	/**
	 * Shared by both directions: commandNotification fills it from reply bytes, and write()
	 * converts the field text through it into the data it sends.
	 */
	TemperatureParameters parameters = new TemperatureParameters();
	/**
	 * Holds the three row checkboxes in row order; select() and deselect() walk this list, so a
	 * checkbox left out of it is not affected by those buttons.
	 */
	ArrayList<JCheckBox> checkBoxlist;
		
	private JTextField txtScan_temp;
	private JLabel lblScan_temp;
	
	private JTextField txtScan_count_P;
	private JLabel lblScan_count_P;
	
	private JTextField txtScan_count_S;	
	private JLabel lblScan_count_S;
	
	private JCheckBox chckbxScan_temp;	
	private JCheckBox chckbxScan_count_P;
	private JCheckBox chckbxScan_count_S;
	
	/**
	 * These disabled fields change only when a READ_SWVERSION notification arrives.
	 */
	private JTextField txtSwVersion;
	private JTextField txtSwRelease;
	/**
	 * Decodes the READ_SWVERSION reply, which commandNotification passes in with a length of 6.
	 */
	private RealTime realTime;
	private SeltetraApplication application;
	
	/**
	 * Constructor TemperatureParametersFrame(SeltetraApplication application).
	 */
	public TemperatureParametersFrame(SeltetraApplication application){
		realTime = new RealTime();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast throws ClassCastException unless the application's instrument is an IRSensor,
		// so the frame cannot be built for any other instrument.
		iRSensor = (IRSensor) application.getInstrumentFromApplication();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 each take weight 0.5, so they split any extra width equally and keep the
		// label, field and checkbox columns at their own size. Column 3 holds no component.
		// Columns 1 and 2 have minimum widths of 60 and 10 pixels.
		gridBagLayout.rowHeights = new int[5];
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.columnWidths[1] = 60;
		gridBagLayout.columnWidths[2] = 10;
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.columnWeights = new double[]{0.5,0.0,0.0,0.5};
		getContentPane().setLayout(gridBagLayout);
		checkBoxlist = new ArrayList<JCheckBox>();
		
		JPanel swPanel = new JPanel(new FlowLayout());
		
		txtSwVersion = new JTextField();
		txtSwVersion.setColumns(2);
		txtSwVersion.setEnabled(false);
		swPanel.add(txtSwVersion);

		txtSwRelease = new JTextField();
		txtSwRelease.setColumns(2);
		txtSwRelease.setEnabled(false);
		swPanel.add(txtSwRelease);

		txtScan_temp = new JTextField();
		txtScan_temp.setPreferredSize(new Dimension(25, 90));
		txtScan_temp.setColumns(10);
		chckbxScan_temp = new JCheckBox("");
		checkBoxlist.add(chckbxScan_temp);
		lblScan_temp = new JLabel();
		// The trailing question mark shows that the value has not been read yet;
		// commandNotification replaces it with OK or ERROR when the matching reply arrives.
		lblScan_temp.setText("Scan_temp       ?");
		
		txtScan_count_P = new JTextField();
		txtScan_count_P.setPreferredSize(new Dimension(25, 90));
		txtScan_count_P.setColumns(10);		
		chckbxScan_count_P = new JCheckBox("");
		checkBoxlist.add(chckbxScan_count_P);
		lblScan_count_P = new JLabel();
		lblScan_count_P.setText("Scan_count_P    ?");
		
		txtScan_count_S = new JTextField();
		txtScan_count_S.setPreferredSize(new Dimension(25, 90));
		txtScan_count_S.setColumns(10);		
		chckbxScan_count_S = new JCheckBox("");
		checkBoxlist.add(chckbxScan_count_S);
		lblScan_count_S = new JLabel();
		lblScan_count_S.setText("Scan_count_S    ?");
	
		JButton	btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ReadSwingWorker readSwingWorker =  new ReadSwingWorker();
				// The frame is stored in the worker before execute(), so the worker has it when
				// its background work starts.
				readSwingWorker.parametersFrame = TemperatureParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		
		JButton	btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				select();
			}
		});
		
		JButton	btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Deselect"));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
		 		deselect();
		}
	});
		
		JButton	btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() {
						write();
						return null;
					}
				}.execute();
			}
		});
	
		getContentPane().add(this.lblScan_temp,	 	 	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(this.txtScan_temp,		 	new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(this.chckbxScan_temp,	 	new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(this.lblScan_count_P,	 	new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(this.txtScan_count_P,	 	new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(this.chckbxScan_count_P, 	new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(this.lblScan_count_S,	 	new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(this.txtScan_count_S,	 	new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(this.chckbxScan_count_S, 	new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(btnSelect,	 				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnDeselect,	 			new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnRead,	 				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnWrite,	 				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		
		// The 218-pixel height is below the 260 minimum set on the next line, and
		// Window.setMinimumSize enlarges a smaller window, so the frame opens at 674x260.
		setBounds(0, 0, 674, 218);	    
		setMinimumSize(new Dimension(640, 260));
		setResizable(true);
	}

	
	/**
	 * Queues a 6-byte EEPROM read for each ticked row, in the order temperature, P count, S count,
	 * and waits after each one. The method holds the frame's monitor, and wait() releases it so
	 * commandNotification can enter and call notify(). Either a reply or a 10-second lapse resumes
	 * the sequence. The final wait(10000) runs even when no box is ticked. With all three boxes
	 * ticked the method can therefore block for up to 40 seconds.
	 */
	public synchronized void read() {
		try {
			if (chckbxScan_temp.isSelected()) {
				// The address comes from getEEP_scan_temp_A(). null fills the data slot that
				// write() fills with the value to store. Passing this frame makes the reply arrive
				// in commandNotification as READ_Scan_temp.
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_scan_temp_A(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_Scan_temp, this));
				wait(10000);
			}
			if (chckbxScan_count_P.isSelected()) {
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_scan_count_P_A(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_Scan_count_P, this));
				wait(10000);
			}
			if (chckbxScan_count_S.isSelected()) {
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(), iRSensor.getEEP_scan_count_S_A(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_Scan_count_S, this));
				wait(10000);
			}
			wait(10000);
		} catch (InterruptedException e) {
			// An interrupt during any of the waits ends the whole application with status 1.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Ticks every checkbox in checkBoxlist, so the next read or write covers all three rows.
	 */
	public void select() {
		for(int i=0;i< checkBoxlist.size();i++){
			checkBoxlist.get(i).setSelected(true);
		}
	}
	
	public void deselect() {
		for(int i=0;i< checkBoxlist.size();i++){
			checkBoxlist.get(i).setSelected(false);
		}
	}
	
	
	/**
	 * Waits up to 10 seconds per ticked box for the reply, so the Write button runs it on a
	 * SwingWorker thread, like read(), and not on the event thread.
	 */
	public synchronized void write() {
		try {
			if(chckbxScan_temp.isSelected()) {
				// The field text goes through parameters.setEEP_scan_temp, and its result is the
				// data written at the same address and length that read() uses. All three rows
				// send FUNCTION_TYPE.WRITE, which falls into the default branch of
				// commandNotification, so the reply only releases the wait and leaves the row
				// label unchanged.
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_scan_temp_A(),  6, parameters.setEEP_scan_temp(txtScan_temp.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}   
			if(chckbxScan_count_P.isSelected()) {
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_scan_count_P_A(),  6, parameters.setEEP_scan_count_P(txtScan_count_P.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
			if(chckbxScan_count_S.isSelected()) {
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(), iRSensor.getEEP_scan_count_S_A(),  6, parameters.setEEP_scan_count_S(txtScan_count_S.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(10000);
			}
		}catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}
	}

	
	@Override
	public synchronized  void commandNotification(CommandEvent event) {
		try {
		if(!( event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
			switch (event.getOpType()) {
			case READ_SWVERSION:
				realTime.setRealtime(event.getData(), 6);
				txtSwVersion.setText(realTime.getSwVersion());
				txtSwRelease.setText(realTime.getSwRelease());
				break;
			
			// The A, B and flag cases only store the reply bytes in parameters and change no field
			// on screen.
			case READ_Scan_count_flag_S_B:
				parameters.setEEP_scan_count_flag_S_B(event.getData()); 			
				break;
				
			case READ_Scan_count_flag_S_A:
				parameters.setEEP_scan_count_flag_S_A(event.getData()); 				
				break;
				
			case READ_Scan_count_S_B:
				parameters.setEEP_scan_count_S_B(event.getData());
				break;
				
			case READ_Scan_count_flag_P_B:
				parameters.setEEP_scan_count_flag_P_B(event.getData()); 			
				break;
				
			case READ_Scan_count_S_A:
				parameters.setEEP_scan_count_S_A(event.getData());
				break;
				
			case READ_Scan_count_flag_P_A:
				parameters.setEEP_scan_count_flag_P_A(event.getData());
				break;
				
			case READ_Scan_count_P_B:
				parameters.setEEP_scan_count_P_B(event.getData());
				break;
				
			case READ_Scan_count_P_A:
				parameters.setEEP_scan_count_P_A(event.getData());
				break;
				
			case READ_Scan_flag_B:
				parameters.setEEP_scan_flag_B(event.getData());
				break;
				
			case READ_Scan_temp_B:
				parameters.setEEP_scan_temp_B(event.getData());
				break;
				
			case READ_Scan_flag_A:
				parameters.setEEP_scan_flag_A(event.getData());
				break;
				
			case READ_Scan_temp_A:
				parameters.setEEP_scan_temp_A(event.getData());
				break;
				
			// Stores the reply, shows getEEP_scan_temp_A() in the field and sets the label from
			// EEP_scan_temp_check(). The P and S cases below follow the same pattern with their
			// own getters and checks.
			case READ_Scan_temp:
				parameters.setEEP_scan_temp(event.getData());
				txtScan_temp.setText(parameters.getEEP_scan_temp_A());
				if(parameters.EEP_scan_temp_check()) {
					lblScan_temp.setText("Scan_temp       OK");
				} else {
					lblScan_temp.setText("Scan_temp      ERROR");
				}
				break;
				
			case READ_Scan_count_P:
				parameters.setEEP_scan_count_P(event.getData());
				txtScan_count_P.setText(parameters.getEEP_scan_count_P_A());
				if(parameters.EEP_scan_count_P_check()) {
					lblScan_count_P.setText("Scan_count_P    OK");
				} else {
					lblScan_count_P.setText("Scan_count_P   ERROR");
				}
				break;
				
			case READ_Scan_count_S:
				parameters.setEEP_scan_count_S(event.getData());
				txtScan_count_S.setText(parameters.getEEP_scan_count_S_A());
				if(parameters.EEP_scan_count_S_check()) {
					lblScan_count_S.setText("Scan_count_S    OK");
				} else {
					lblScan_count_S.setText("Scan_count_S   ERROR");
				}
				break;	

				default:
					break;
				}
			// Wakes one thread waiting on this frame's monitor; read() and write() are the only
			// methods here that wait on it. The call is legal because the method is synchronized
			// on the same monitor.
			notify();
			}
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}
 }	

}
