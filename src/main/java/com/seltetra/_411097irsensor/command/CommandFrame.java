/*
 * A Swing window that lets the user queue read requests against the IRSensor's RAM, EEPROM or
 * DFLASH and shows the bytes that come back. The Command button runs command(), which decodes the
 * address and byte-count fields and adds a Call to the sensor's processing queue, passing this
 * frame into the Call. commandNotification is the frame's handler for a CommandEvent: it writes
 * the returned bytes into the response area and then calls notify(). Both methods are synchronized
 * on the frame, so they share its monitor. Choosing WRITE queues nothing.
 */
package com.seltetra._411097irsensor.command;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CommandFrame extends JFrame implements ICommandEventListener{
	
	IRSensor irSensor;
	
	JTextField txtAddress;
	JLabel lblOperationType;
	JTextField txtdato;
	JTextArea txtResponse;
	JTextField txtByteNumber;

	//Gestisce RAM, EEPROM e Flash di prog.
	JRadioButton rdbREAD, rdbWRITE;
	JRadioButton rdbRAM, rdbEEPROM, rdbDFLASH;

	
	final SeltetraApplication application;
	
	/**
	 * Create the frame.
	 */
	public CommandFrame(SeltetraApplication application) {
		
		// DISPOSE_ON_CLOSE releases only this window, so closing it leaves the rest of the
		// application running.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Digital Output"));

		setIconImage (SeltetraMainFrame.getWindowIcon());
	
		this.application=application;
		// The cast throws ClassCastException if the application's instrument is not an IRSensor,
		// so this frame only works with that instrument.
		irSensor = (IRSensor)application.getInstrumentFromApplication();
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last of the seven columns has weight, so any extra width goes to column 6 and
		// the fields keep their preferred sizes.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0,0.0,0.0, 1.0};
		gridBagLayout.columnWidths = new int[]{0, 20, 30, 20, 20, 40,0};
		gridBagLayout.rowHeights = new int[7];
		// Rows 2, 3 and 4 have weight 1 and are exactly the rows txtResponse spans, so extra
		// height goes to the response area.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 1, 1,1,0.0};
		getContentPane().setLayout(gridBagLayout);
	

		JPanel typePanel = new JPanel(new FlowLayout());
		rdbREAD = new JRadioButton(SeltetraApplication.getInstance().getStringTranslation("READ"));
		// READ starts selected, and the ButtonGroup keeps exactly one of READ or WRITE selected.
		rdbREAD.setSelected(true);
		rdbWRITE = new JRadioButton(SeltetraApplication.getInstance().getStringTranslation("WRITE"));
		typePanel.add(rdbREAD);
		typePanel.add(rdbWRITE);
		ButtonGroup groupTYPE = new ButtonGroup();
		groupTYPE.add(rdbREAD);
		groupTYPE.add(rdbWRITE);
		
		JPanel memoryPanel = new JPanel(new FlowLayout());
		rdbRAM = new JRadioButton(SeltetraApplication.getInstance().getStringTranslation("RAM"));
		// RAM starts selected, so the memory group always has one choice and the final else in
		// command() covers DFLASH.
		rdbRAM.setSelected(true);
		rdbEEPROM = new JRadioButton(SeltetraApplication.getInstance().getStringTranslation("EEPROM"));
		rdbDFLASH = new JRadioButton(SeltetraApplication.getInstance().getStringTranslation("DFLASH"));
		memoryPanel.add(rdbRAM);
		memoryPanel.add(rdbEEPROM);
		memoryPanel.add(rdbDFLASH);
		ButtonGroup groupMEMEORY = new ButtonGroup();
		groupMEMEORY.add(rdbRAM);
		groupMEMEORY.add(rdbEEPROM);
		groupMEMEORY.add(rdbDFLASH);
	
		// The text stays "xx" until command() writes the code for the chosen memory.
		lblOperationType = new JLabel ("xx");
		
		txtByteNumber = new JTextField ();
		txtByteNumber.setColumns(3);
		
		txtAddress = new JTextField ();
		txtAddress.setColumns(4);
	

		txtdato = new JTextField ();
		txtdato.setColumns(10);		
				
		txtResponse = new JTextArea();
	
		JButton btnCommand = new JButton(SeltetraApplication.getInstance().getStringTranslation("Command"));
		// Exceptions are only printed. For example, typing "abc" as the address makes Long.decode
		// throw, so nothing is queued and the window stays open.
		btnCommand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					command();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		// Row 0 holds six cells in columns 0 to 5. The memory panel takes row 1 across all seven
		// columns, the response area takes rows 2 to 4, and the button takes row 5 across four
		// columns.
		getContentPane().add(new JLabel ("2a"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(lblOperationType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtByteNumber, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAddress, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtdato, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(typePanel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(memoryPanel, new GridBagConstraints(0, 1, 7, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtResponse, new GridBagConstraints(0, 2, 7, 3, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnCommand, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	

		
		setBounds(10, 10, 404, 256);
		setMinimumSize(new Dimension (100,100));
		setResizable(true);
	}

	
	/**
	 * The address and byte count use Long.decode and Integer.decode, so "0x1F" gives 31, "#10"
	 * gives 16 and a leading 0 means octal ("010" gives 8). An empty field throws
	 * NumberFormatException.
	 */
	protected synchronized void command() throws HeadlessException, NumberFormatException, InterruptedException {
		  if(rdbREAD.isSelected()){
			  if (rdbRAM.isSelected())
				{
					// The label is set before the fields are decoded, so after a bad input it
					// shows the new code even though no Call was queued.
					lblOperationType.setText("C3");
					// Each memory kind pairs its own read function from the sensor with the
					// matching FUNCTION_TYPE. commandNotification switches on that type later.
					this.irSensor.addCallToProcessingQueue(new Call(false, this.irSensor.getProductCode(),this.irSensor.HUreadRAM_BE(), Long.decode(txtAddress.getText()).longValue(), 
							Integer.decode(this.txtByteNumber.getText()).intValue(), null, 
							 this.application.getLoggedUser(), FUNCTION_TYPE.READ_RAM, this));
				}
			  else  if (rdbEEPROM.isSelected())
				{
					lblOperationType.setText("C7");
					
					this.irSensor.addCallToProcessingQueue(new Call(false, this.irSensor.getProductCode(),this.irSensor.HUreadEEPROM_BE(), Long.decode(txtAddress.getText()).longValue(), 
							Integer.decode(this.txtByteNumber.getText()).intValue(), null, 
							this.application.getLoggedUser(), FUNCTION_TYPE.READ_EEPROM, this));	
				}
			  else // dFlash ProgramMEM
				{
					lblOperationType.setText("CB");
	
					this.irSensor.addCallToProcessingQueue(new Call(false, this.irSensor.getProductCode(),this.irSensor.HUreadFLASH_BE(), Long.decode(txtAddress.getText()).longValue(), 
							Integer.decode(this.txtByteNumber.getText()).intValue(), null, 
							this.application.getLoggedUser(), FUNCTION_TYPE.READ_DFLASH, this));
				}
		  }
				
		  return;
	}

	/**
	 * Failed results (bad connection, bad license or timeout) leave the response text as it was.
	 * Any other event still reaches notify().
	 */
	public synchronized void commandNotification(CommandEvent event) {		
		try
		{	if (event.isBadConnection()||event.isBadLicense()||(event.isTimeOut()))
			{
				// failed calls leave the response area untouched
			}
				else
				{	switch (event.getOpType())
						{
							case READ_RAM:
							txtResponse.setText("");
							// RAM, EEPROM and DFLASH results all show the bytes of getRowData().
							txtResponse.setText(Arrays.toString(event.getRowData()));
							break;
							
							case READ_EEPROM:
							txtResponse.setText("");
							txtResponse.setText(Arrays.toString(event.getRowData()));
							break;
							
							case READ_DFLASH:
							txtResponse.setText("");
							txtResponse.setText(Arrays.toString(event.getRowData()));
							break;
							
							// Any other operation type leaves the response area unchanged.
							default:
							break;
					}
				}
			// notify() is called while the method holds the monitor, as Java requires. It wakes
			// one thread waiting on this frame.
			notify();
		}
			catch (Exception e){e.printStackTrace();
			// notify() is repeated here so a waiting thread is still woken when updating the
			// response area throws.
			notify();}
	}

}
