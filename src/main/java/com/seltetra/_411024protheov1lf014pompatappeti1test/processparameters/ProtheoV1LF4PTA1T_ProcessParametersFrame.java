/*
 * Reads and writes two process parameter blocks on the instrument, one per tab, each pairing a
 * panel of text fields with a ProcessParameters object at the same array index. A read queues an
 * EEPROM read at getEEP_PROCESS() + tab*128 + 50 for 23 bytes, and its reply goes to a listener
 * bound to that tab index, which decodes the bytes into ProcessParameters and fills the panel. A
 * write copies the panel fields into ProcessParameters, serializes them with getData and queues an
 * EEPROM write to the same address with the frame as listener. Write replies reach the same
 * handler but change nothing, since it only acts on READ.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.processparameters;

import com.seltetra._411024protheov1lf011pompatubetti2test.processparameters.ProcessParameters;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Window for reading and writing two process parameter blocks on the instrument, one tab each; it
 * receives its own replies because it passes itself, or for a read a listener that forwards to
 * it, as the listener.
 */
public class ProtheoV1LF4PTA1T_ProcessParametersFrame extends JFrame implements ICommandEventListener {
	
	/**
	 * Instrument taken from the application at construction; every read and write call is queued
	 * on it.
	 */
	ProtheoV1LF4PTA1T protheo;
	byte[] data;
	static final int NUM_PANELS=2;
	/**
	 * Tab index set by the last read or write; the one-argument commandNotification uses it to
	 * pick the tab for a reply.
	 */
	int curPanel=0;
	/**
	 * Parallel to processParametersPanel: entry i of both arrays belongs to tab i, so the sizes
	 * must stay equal to NUM_PANELS and to the number of tabs added.
	 */
	ProcessParameters[] processParameters=new ProcessParameters[NUM_PANELS];
	ProtheoV1LF4PTA1T_ProcessParametersPanel[] processParametersPanel=new ProtheoV1LF4PTA1T_ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProtheoV1LF4PTA1T_ProcessParametersFrame(SeltetraApplication application) {
		// Rendo la frame indipendente, quindi niente parametri
		super();

		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		// The cast fails with ClassCastException if the application instrument is not a
		// ProtheoV1LF4PTA1T.
		this.protheo=(ProtheoV1LF4PTA1T)application.getInstrumentFromApplication();
	
		// The size is set before centering because the centering reads it back through getSize.
		this.setSize(new java.awt.Dimension(580, 280));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window, for example on a 1920x1080 screen x = (1920-580)/2 = 670 and y =
		// (1080-280)/2 = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		// * Set resizable
		this.setResizable(true);

		GridBagLayout dialogLayout = new GridBagLayout();
		// With these row weights any extra height goes to row 1, which holds the button panel,
		// while column weight 1.0 lets both rows widen with the window.
		dialogLayout.rowWeights = new double[]{0.0, 1.0};
		dialogLayout.rowHeights = new int[]{0, 0};
		dialogLayout.columnWeights = new double[]{1.0};
		dialogLayout.columnWidths = new int[]{0};
		this.getContentPane().setLayout(dialogLayout);
		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		
		// Panels are created in tab order because getSelectedIndex is used directly as the array
		// index.
		processParametersPanel[0] = new ProtheoV1LF4PTA1T_ProcessParametersPanel();
		processParametersPanel[1] = new ProtheoV1LF4PTA1T_ProcessParametersPanel();
		
		processParameters[0]=new ProcessParameters();
		processParameters[1]=new ProcessParameters();
		
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
		


		
		JPanel pnlButton=new JPanel(new FlowLayout());
		JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				read();
			}});
		btnRead.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnRead);
		JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				write();								
			}});
		btnWrite.setPreferredSize(new Dimension(90,25));
		pnlButton.add(btnWrite);

		this.getContentPane().add(
				tabbedPane,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		this.getContentPane().add(
				pnlButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));	
	}

	public void read() { 
		// The reply comes back later through a listener that keeps the tab selected now, so
		// switching tabs before the reply arrives still fills the tab that was read.
		curPanel=tabbedPane.getSelectedIndex();
		// The address for tab 0 is getEEP_PROCESS()+50 and for tab 1 getEEP_PROCESS()+178, 128
		// bytes apart, each 23 bytes long; no data is sent for a read.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_PROCESS()+curPanel*128+50L,23,null,
				application.getLoggedUser() ,FUNCTION_TYPE.READ,listenerFor(curPanel)));
	}
	
	/**
	 * Captures the tab index as a final value, so the reply is routed to the tab that was selected
	 * when the read was queued.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProtheoV1LF4PTA1T_ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}
	
	public void write() { 
		curPanel=tabbedPane.getSelectedIndex();
		// Each field is copied as text into the ProcessParameters for the current tab; the
		// following getData call then builds the bytes sent to the instrument from these values.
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
		// The frame itself is the listener here, so the reply is handled with whatever curPanel
		// holds when it arrives; for WRITE that makes no difference because the handler ignores
		// it.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_PROCESS()+curPanel*128+50L,23,processParameters[curPanel].getData(),
				application.getLoggedUser() ,FUNCTION_TYPE.WRITE,this));
	}	

	/**
	 * Entry point for replies to calls that pass the frame itself as listener, which here are
	 * writes.
	 */
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}
	
	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies flagged as bad connection, bad license or timeout are dropped, leaving both
			// the stored parameters and the panel unchanged.
			if (!event.isBadConnection()
					&& !event.isBadLicense()
					&& !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:
					// Decoding comes before popolate so the panel shows the values just read
					// rather than the earlier ones.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any exception while decoding or filling the panel is only printed, so the panel may
			// be left partly updated.
			e.printStackTrace();
		}
	}
}
