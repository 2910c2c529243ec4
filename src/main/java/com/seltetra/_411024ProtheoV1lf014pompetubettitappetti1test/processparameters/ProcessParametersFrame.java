/*
 * Shows two tabs of process parameters and moves each tab's values to and from the instrument's
 * EEPROM through its processing queue. Each tab's index picks its panel, its ProcessParameters
 * model and its EEPROM block. The read and write buttons queue asynchronous calls. Read replies
 * are parsed into the model and then shown in the panel, while write replies leave the panels
 * unchanged. Only replies without a connection, license or timeout failure are acted on.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.processparameters;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
import com.seltetra._411024protheov1lf011pompatubetti2test.processparameters.ProcessParameters;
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
	/**
	 * Cast from the application's instrument in the constructor, so a different instrument type
	 * throws a ClassCastException at construction.
	 */
	ProtheoV1LF4PTT1T protheo;
	byte[] data;
	
	static final int NUM_PANELS = 2;	//TODO togliere l'hardcoding!!!
	/**
	 * Index of the tab that was selected at the last read or write. Write replies use it to pick
	 * the panel.
	 */
	int curPanel = 0;
	/**
	 * Indexed in parallel with processParametersPanel and the tab order, so index i is tab
	 * "Process i" and EEPROM block i.
	 */
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane;
	
	private SeltetraApplication application;
	
	public ProcessParametersFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());    
		this.application = application;
		this.protheo = (ProtheoV1LF4PTT1T) application.getInstrumentFromApplication();
		setSize(new Dimension(580,280));
		// Centres the window on the screen; for a 1920x1080 screen, x = (1920-580)/2 = 670 and y =
		// (1080-280)/2 = 400.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 1, the button bar, gets all extra height and the tab row keeps its preferred height;
        // the single column takes all extra width.
        gridBagLayout.rowWeights = new double[] {0.0, 1.0};
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] {1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The tab index returned by getSelectedIndex maps straight onto these array slots, so tabs
		// must be added in the same order as the arrays are filled.
		processParametersPanel[0] = new ProcessParametersPanel();
		processParametersPanel[1] = new ProcessParametersPanel();
		processParameters[0] = new ProcessParameters();
		processParameters[1] = new ProcessParameters();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
        JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
        btnRead.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent e) {
				read();
			}});
        btnRead.setPreferredSize(new Dimension(90,25));        
        pnlButton.add(btnRead);
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
        btnWrite.addActionListener(new ActionListener() {        	
			public void actionPerformed(ActionEvent e) {
				write();
			}});
        btnWrite.setPreferredSize(new Dimension(90,25));
        pnlButton.add(btnWrite);
        getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read() {
		// The selected tab index is stored in curPanel and given to the reply's listener, so the
		// asynchronous reply fills the panel that was read even if the tab changes first.
		curPanel = tabbedPane.getSelectedIndex();
		// Each tab's block starts 128 bytes after the previous one, and the parameters sit 50
		// bytes into it; tab 1 reads from getEEP_PROCESS() + 128 + 50 = getEEP_PROCESS() + 178.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PROCESS()+(curPanel*128) + 50L, 23, null, application.getLoggedUser(),FUNCTION_TYPE.READ, listenerFor(curPanel)));
	}

	/**
	 * Binds the reply handler to a fixed panel index, so the reply is applied to the tab that was
	 * read rather than to whatever curPanel holds when it arrives.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}
		
	public void write( ) {
		curPanel = tabbedPane.getSelectedIndex();
		// Copies every text field of the selected tab into its model before getData() is called,
		// so the written bytes match what is on screen.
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
		
		// Uses the same address and 23 as read. The frame itself listens for the reply, and
		// commandNotification only acts on READ, so a write reply updates nothing.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PROCESS()+(curPanel*128) + 50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this));

	}

	/* (non-Javadoc)
	 * @see com.seltetra.main.events.ICommandEventListener#commandNotification(com.seltetra.main.events.CommandEvent)
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		// Falls back to curPanel, which holds the tab selected at the most recent read or write,
		// not necessarily the one this reply belongs to.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Failed calls return quietly and leave both the model and the panel as they were.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				return;
	
			switch (event.getOpType()) {
			case READ:
				    // The model must be filled from the reply bytes before popolate copies it into
				    // the panel's fields.
				    processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
			default:
				break;
			}
		}
		catch (Exception e) {
			// Any exception from parsing or filling the panel is printed and stops here, so it
			// never reaches the code that delivers the event.
			e.printStackTrace();
		}
	}
	

}
