/*
 * A two-tab Swing window that reads and writes one block of process parameters in the connected
 * instrument's EEPROM, one block per tab. Each tab pairs a panel of text fields with a parameters
 * object at the same array index. read queues an EEPROM read for the selected tab's block, and the
 * reply reaches commandNotification, which decodes it into that tab's parameters object and copies
 * it into the panel. write goes the other way: it copies the selected panel's fields into the
 * parameters object and queues its bytes. Both go through the instrument's processing queue, so
 * results arrive later, not within the button click.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.processparameters;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters.ProtheoOneV2LM1PTU2T_ProcessParameters;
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

public class ProtheoOneV2_1CELLA_ProcessParametersFrame extends JFrame implements ICommandEventListener {

	/**
	 * Taken from the application in the constructor and cast to ProtheoOneV2_1CELLA, so any other
	 * instrument type makes construction throw ClassCastException.
	 */
	ProtheoOneV2_1CELLA protheoOneV2LM1PTU2T;
	
	byte[] data;

	/**
	 * The constructor creates and adds indexes 0 and 1 by hand, so a larger value would leave the
	 * extra slots null and without a tab.
	 */
	final static int NUM_PANELS =2;
	/**
	 * Tab index of the latest read or write; the one-argument commandNotification, which write
	 * replies reach, uses it to pick the panel.
	 */
	int curPanel=0;
	
	/**
	 * Parallel to processParametersPanel: index i of both belongs to tab i.
	 */
	ProtheoOneV2LM1PTU2T_ProcessParameters[] processParameters = new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
	
	ProtheoOneV2_1CELLA_ProcessParametersPanel[] processParametersPanel = new ProtheoOneV2_1CELLA_ProcessParametersPanel[NUM_PANELS];
	
	final JTabbedPane tabbedPane;
	
	private SeltetraApplication application;
	
	public ProtheoOneV2_1CELLA_ProcessParametersFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		protheoOneV2LM1PTU2T = (ProtheoOneV2_1CELLA) application.getInstrumentFromApplication();		
		
		setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window, e.g. on a 1920x1080 screen x = (1920 - 580) / 2 = 670 and y = (1080
		// - 280) / 2 = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the tabs with weight 0 and row 1 the buttons with weight 1, so extra height
		// goes to the button row.
		gridBagLayout.rowWeights = new double[] {0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		processParametersPanel[0] = new ProtheoOneV2_1CELLA_ProcessParametersPanel();
		processParametersPanel[1] = new ProtheoOneV2_1CELLA_ProcessParametersPanel();
		processParameters[0] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		processParameters[1] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);
		
		addComponnet(tabbedPane, 0, 0, 1, 1);	
		addComponnet(pnlButton, 0, 1, 1, 1);	
		
	}

	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy){
		// Each cell gets zero weight, so how space is shared comes from the layout's rowWeights
		// and columnWeights set in the constructor.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));	
	}
	
	// Each process block is 128 bytes apart in EEPROM; the parameters start at offset 50
	public void read(){									
		// The tab index is kept with the call because the reply arrives later in
		// commandNotification; a later read or write on another tab does not move where it lands.
		curPanel = tabbedPane.getSelectedIndex();
		// Address is block base + tab * 128 + 50, e.g. tab 1 reads 23 bytes from base + 178; the
		// null payload marks a read, and the listener is bound to this tab.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(),  protheoOneV2LM1PTU2T.getEEP_PROCESS()+(curPanel*128)+50L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));
	}

	/**
	 * The panel index is captured when the call is made, so the reply updates that tab even if
	 * curPanel has changed since.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProtheoOneV2_1CELLA_ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}
	
	public void write(){
		// The selected tab sets curPanel; read replies use the tab carried by their own call.
		curPanel = tabbedPane.getSelectedIndex();
		// Ten text fields are copied into the parameters object, whose getData supplies the bytes
		// written below.
		processParameters[curPanel].setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
		processParameters[curPanel].setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());
		processParameters[curPanel].setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
		processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());
		processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
		processParameters[curPanel].setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
		processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());
		// Same address and 23-byte length as read; this frame is the listener, so the reply goes
		// through the one-argument commandNotification.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(),  protheoOneV2LM1PTU2T.getEEP_PROCESS()+(curPanel*128)+50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		// Uses whatever tab was selected at the latest read or write, not the tab active when the
		// reply's call was queued.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
	        	 // Replies with a bad connection, bad license or timeout are dropped without any
	        	 // message, and the panel keeps its old values.
	        	 if(!event.isBadConnection()&&!event.isBadLicense()&&!event.isTimeOut()){
	        	 switch(event.getOpType()) {
	        	 	// Only READ replies change state; write replies and any other type fall to
	        	 	// default and do nothing.
	        	 	case READ:	        		
						processParameters[panel].setProcessParametersEntry(event.getData());
						processParametersPanel[panel].popolate(processParameters[panel]);
	        		 break;
	        	 	default:
	        	 	 break;
	        	 }	        		        		    
	        }
		} catch(Exception exc) {
			// Errors while decoding or filling the panel are printed and swallowed, so the window
			// stays open with the previous values.
			exc.printStackTrace();
		}
	}	
	

}
