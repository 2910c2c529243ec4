/*
 * Shows a resizable window with two tabs, each pairing one parameter panel with one parameter
 * object at the same index, for reading and writing instrument process parameters. The read and
 * write buttons queue a Call on the instrument for the selected tab's 23-byte EEPROM block at
 * getEEP_PROCESS() + tab * 128 + 50. A write first copies the tab's text fields into its parameter
 * object and sends that object's getData(). Replies come back through commandNotification: reads
 * go to a listener bound to the requested tab, writes to the frame itself, which uses curPanel.
 * Only error-free READ replies change anything, by refilling the parameter object and repopulating
 * its panel.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.processparameters;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters.ProtheoOneV2LM1PTU2T_ProcessParameters;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProtheoOneV2LM1PTU2T1C_ProcessParametersFrame extends JFrame implements ICommandEventListener{

	/**
	 * Set once in the constructor by casting the application's instrument, so the application must
	 * hold this instrument type or construction fails with a ClassCastException.
	 */
	ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;
	byte[] data;
	/**
	 * Sizes both arrays, but the constructor fills and adds tabs for exactly indexes 0 and 1 by
	 * hand, so changing it also needs matching panel, parameter and tab setup.
	 */
	static final int NUM_PANELS = 2;
	
	/**
	 * Holds the tab that was selected at the last read or write; replies delivered to the frame
	 * itself use it to pick the slot.
	 */
	int curPanel = 0;
	/**
	 * Indexed like the tabs, so getSelectedIndex() picks the matching parameter object and panel
	 * directly.
	 */
	ProtheoOneV2LM1PTU2T_ProcessParameters[] processParameters = new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
	ProtheoOneV2LM1PTU2T1C_ProcessParametersPanel[] processParametersPanel = new ProtheoOneV2LM1PTU2T1C_ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane;

	
	private SeltetraApplication application;
	
	public ProtheoOneV2LM1PTU2T1C_ProcessParametersFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();

		// Centers the window on the screen; with a 1920x1080 screen, x = (1920 - 580) / 2 = 670
		// and y = (1080 - 280) / 2 = 400.
		setSize(new Dimension(580,280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		// The single column takes all extra width, so both the tabs and the button row stretch
		// horizontally.
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		/*
		 * create tabbed pane
		 */
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Tab order below must follow array order, since tab index i is used as the index into
		// both arrays.
		processParametersPanel[0] = new ProtheoOneV2LM1PTU2T1C_ProcessParametersPanel();
		processParametersPanel[1] = new ProtheoOneV2LM1PTU2T1C_ProcessParametersPanel();

		processParameters[0] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		processParameters[1] = new ProtheoOneV2LM1PTU2T_ProcessParameters();

		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());
		
		/*
		 * button lettura
		 */
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);				
		/*
		 * button scrittura
		 */
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);
		
		// Tabs go in grid row 0 and the button panel in row 1, both in column 0.
		addComponnet(tabbedPane,0,0,1,1);
		addComponnet(pnlButton, 0,1,1,1);
		
	}


	/*
	 * Add componnet to cotentPane
	 */
	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy) {
		// The constraints give zero weights, so how extra space is shared comes from the weights
		// set on the layout in the constructor; fill BOTH lets each component fill its cell.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	
	/*
	 * read from istrument
	 */
	public void read(){
		
		// The selected tab picks both the EEPROM block and the slot that the reply fills; the
		// reply's listener keeps that tab even if curPanel changes before it arrives. With tab 1
		// selected the read starts at getEEP_PROCESS() + 128 + 50.
		curPanel = tabbedPane.getSelectedIndex();
		// A read sends no payload and asks for 23 bytes, the same length and address a write on
		// this tab uses.
		protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(
				new Call(true,
						protheoOneV2LM1PTU2T1C.getProductCode(),
						protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(),
						protheoOneV2LM1PTU2T1C.getEEP_PROCESS() + (curPanel * 128) + 50,
						23,
						null,
						application.getLoggedUser(),
						FUNCTION_TYPE.READ,
						listenerFor(curPanel)));
    }	

	/**
	 * The tab index is captured as final, so the reply fills the slot of the tab that was read
	 * rather than whatever curPanel holds later.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProtheoOneV2LM1PTU2T1C_ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	/*
	 * write to instrument
	 */
	public void write(){
		
		curPanel = tabbedPane.getSelectedIndex();
		
		//copy data from panel to parameter
		
		processParameters[curPanel].setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
		
		processParameters[curPanel].setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());
		
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());
		
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());
		
		processParameters[curPanel].setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
		
		processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
		
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());
		
		processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
		
		processParameters[curPanel].setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
		
		// The write's reply is sent to this frame, so it resolves the tab through curPanel, which
		// a later read or write may have changed by then.
		processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());
		
		//add to task queue
		protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(
				new Call(true,
						protheoOneV2LM1PTU2T1C.getProductCode(),
						protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(),
						protheoOneV2LM1PTU2T1C.getEEP_PROCESS() + (curPanel * 128) + 50,
						23,
						processParameters[curPanel].getData(),
						application.getLoggedUser(),
						FUNCTION_TYPE.WRITE,
						this));
    }	

	
	
	/**
	 * Reached by replies to writes, which were queued with the frame itself as listener; it falls
	 * back to the current curPanel.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try{
				
				// A bad connection, bad license or timeout drops the event without any message,
				// leaving the panel unchanged.
				if(!event.isBadConnection() &&
						!event.isBadLicense() &&
						!event.isTimeOut()){

					// Only READ replies are handled; WRITE replies match no case and change
					// nothing.
					switch(event.getOpType()){
					case READ:
							// The parameter object is filled first because popolate reads the
							// values from it.
							processParameters[panel].setProcessParametersEntry(event.getData());
							processParametersPanel[panel].popolate(processParameters[panel]);
							break;
						
					}

				}
			
		}catch(Exception e){
			// Failures while parsing or populating are only printed to the error stream, and the
			// panel may keep its old values.
			e.printStackTrace();
		}
		
		
	}
	

}
