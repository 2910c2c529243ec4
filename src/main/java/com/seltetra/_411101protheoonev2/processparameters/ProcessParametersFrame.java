/*
 * Shows and edits two sets of process parameters kept in the instrument's EEPROM, one set per tab.
 * The Read and Write buttons each queue a Call on the instrument's processing queue for the
 * selected tab's block of 23 bytes. Each tab's block is at the EEPROM process base plus 128 bytes
 * per tab plus 50. Replies arrive later through commandNotification. A successful read decodes the
 * bytes into that tab's parameter object and fills its panel. Write replies are received but cause
 * no change.
 */
package com.seltetra._411101protheoonev2.processparameters;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

@SuppressWarnings("serial")
public class ProcessParametersFrame extends JFrame implements ICommandEventListener{

	/**
	 * Taken from the application in the constructor by a cast, so the frame can only be built when
	 * the application's instrument is a ProtheoOneV2.
	 */
	ProtheoOneV2 laserOne;
	byte[] data;

	final static int NUM_PANELS = 2; 
	/**
	 * Tab index last taken by read or write; the frame-level notification uses it to pick the
	 * target tab.
	 */
	int curPanel = 0;

	/**
	 * Index i of this array and of processParametersPanel belong to tab i, matching the order the
	 * tabs are added.
	 */
	ProtheoOneV2LM1PTU2T_ProcessParameters[] processParameters = new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane; 


	private SeltetraApplication application;


	public ProcessParametersFrame(SeltetraApplication application){


		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		laserOne = (ProtheoOneV2)application.getInstrumentFromApplication();

		// Centers the window on screen; on a 1920x1080 screen x = (1920-580)/2 = 670 and y =
		// (1080-280)/2 = 400.
		this.setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the second row (buttons) and the single column take extra space when the frame is
		// resized.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);	


		tabbedPane = new JTabbedPane(JTabbedPane.TOP);  
		processParametersPanel[0] = new ProcessParametersPanel();
		processParametersPanel[1] = new ProcessParametersPanel();
		processParameters[0] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		processParameters[1] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);


		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnWrite);

		addComponnet(tabbedPane, 0, 0, 1, 1);
		addComponnet(pnlButton, 0, 1, 1, 1);

	}

	/**
	 * Wx and Wy are the grid spans; both weights are passed as zero, so growth comes only from the
	 * layout's weight arrays.
	 */
	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy){
		getContentPane().add(component, new GridBagConstraints(x,y,Wx,Wy,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
	}

	public void read(){

		curPanel = tabbedPane.getSelectedIndex(); 

		// For tab 1 the address is EEP_PROCESS + 128 + 50, 178 bytes past the base, with no
		// payload for a read. The listener carries the tab index so the reply fills the tab that
		// made the request.
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), laserOne.getEEP_PROCESS() + curPanel * 128 + 50L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));

	}

	/**
	 * Captures the tab index as a final value, so later changes to curPanel do not affect this
	 * request's reply.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	public void write(){

		curPanel = tabbedPane.getSelectedIndex(); 

		// All ten text fields must be copied into the parameter object before getData is called,
		// so the bytes written match what the panel shows.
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

		// Uses the same address and length as read; the frame itself is the listener, so the reply
		// is routed by whatever curPanel holds when it arrives.
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_PROCESS() + curPanel * 128 + 50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}



	@Override
	public void commandNotification(CommandEvent event) {
		// Falls back to curPanel at notification time, which may differ from the tab that queued
		// the call if another request was made since.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies with a bad connection, bad license or timeout are dropped without any
			// message, leaving the panel unchanged.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:
					// panel is the tab selected when the read was queued, so a request on another
					// tab before the reply does not change where the data lands.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				// Write confirmations and any other operation types need no panel update.
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any failure while decoding or filling the panel is only printed, so the panel keeps
			// its previous values.
			e.printStackTrace();
		}

	}
}
