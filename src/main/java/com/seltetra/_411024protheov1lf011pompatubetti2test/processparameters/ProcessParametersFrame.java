/*
 * Shows a two-tab window for reading and writing the process parameter blocks of the connected
 * instrument's EEPROM. Each tab index pairs an editor panel with a ProcessParameters object at the
 * same array index. Read queues an asynchronous EEPROM read for the selected tab, and the reply
 * fills that tab's object and then its panel. Write copies the panel's text fields into the object
 * and queues a write of its bytes, with the frame itself as listener. Only READ replies change
 * what is shown.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.processparameters;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProcessParametersFrame extends JFrame implements ICommandEventListener {

	ProtheoV1LF1PTU2T protheo;
	
	byte[] data;

	/**
	 * Sizes both arrays. The constructor fills indexes 0 and 1 and adds tabs in that order, so tab
	 * index i always maps to array index i.
	 */
	final static int NUM_PANELS = 2;

	/**
	 * Shared state set by every read and write call. The one-argument commandNotification uses it,
	 * so a write reply is routed to whichever tab was selected at the latest read or write.
	 */
	int curPanel = 0;

	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane;

	private SeltetraApplication application = null;

	public ProcessParametersFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF1PTU2T; any other type
		// throws ClassCastException while the frame is built.
		protheo = (ProtheoV1LF1PTU2T)application.getInstrumentFromApplication();

		setSize(new Dimension(580, 280));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window: on a 1920x1080 screen, x = (1920 - 580) / 2 = 670 and y = (1080 -
		// 280) / 2 = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The layout weights override the zero weights in the constraints below. Row 1, holding
		// the buttons, takes any extra height, while the tab row keeps its preferred height. The
		// single column stretches to the full width.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		processParametersPanel[0] = new ProcessParametersPanel();
		processParametersPanel[1] = new ProcessParametersPanel();
		processParameters[0] = new ProcessParameters();
		processParameters[1] = new ProcessParameters();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation(
				"Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation(
				"Process 1"), processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ProcessParametersFrame.this.read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				ProcessParametersFrame.this.write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		getContentPane().add(tabbedPane,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(pnlButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		
	}

	
	public void read(){
		// The reply arrives later, through a listener that carries the tab selected now, so
		// switching tabs before the reply arrives still fills the tab that was read.
		curPanel = this.tabbedPane.getSelectedIndex();
		
		// For tab 1 the address is getEEP_PROCESS() + 128 + 50, that is getEEP_PROCESS() + 178,
		// and 23 bytes are read. The data is null because a read sends no payload.
		protheo.addCallToProcessingQueue(new Call(
				true, 
				protheo.getProductCode(), 
				protheo.HUreadEEPROM_BE(), 
				protheo.getEEP_PROCESS() + curPanel * 128 + 50L, // ogni processo occupa 128 byte, a partire dall'offset 50
				23, 
				null, 
				application.getLoggedUser(), 
				FUNCTION_TYPE.READ, 
				listenerFor(curPanel))); 
	}
	
	/**
	 * The panel index is copied into the anonymous listener, so later changes to curPanel cannot
	 * redirect this reply.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}
	
	public void write(){
		curPanel = this.tabbedPane.getSelectedIndex();
		
		// The ten fields are copied as raw text. Any parsing into bytes is left to the
		// ProcessParameters setters, and they must all run before getData() below.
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
		
		// Uses the same address and length as read() for this tab, so reading back after a write
		// shows what the instrument stored.
		protheo.addCallToProcessingQueue(new Call(
				true, 
				protheo.getProductCode(), 
				protheo.HUwriteEEPROM_BE(), 
				protheo.getEEP_PROCESS() + curPanel * 128 + 50L, // ogni processo occupa 128 byte, a partire dall'offset 50
				23, 
				processParameters[curPanel].getData(), 
				application.getLoggedUser(), 
				FUNCTION_TYPE.WRITE, 
				this));
	}
	
	
	@Override
	public void commandNotification(CommandEvent event) {
		// Takes curPanel at the moment the reply arrives, not when the request was queued.
		commandNotification(event, curPanel);
	}
	
	private void commandNotification(CommandEvent event, int panel) {
		try{
			// Replies flagged as bad connection, bad license or timeout are dropped silently, and
			// the panel keeps its previous values.
			if ((event.isBadConnection() == false) && (event.isBadLicense() == false) && (event.isTimeOut() == false)) {
				switch(event.getOpType()){
					case READ:
						// The raw bytes must be stored in the model before popolate runs, because
						// the panel is filled from the model and not from the event.
						this.processParameters[panel].setProcessParametersEntry(event.getData());
						this.processParametersPanel[panel].popolate(processParameters[panel]);
						break;
					default:
						break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
