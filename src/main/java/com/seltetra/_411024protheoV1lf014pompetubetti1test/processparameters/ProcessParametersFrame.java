/*
 * Shows a window with two tabs, each editing one process parameter block held in the instrument's
 * EEPROM. Pressing read queues a read call for the selected tab's block; the reply comes back
 * through a listener bound to that tab, is parsed into the tab's ProcessParameters and shown in
 * its panel. Pressing write copies the tab's text fields into its ProcessParameters, serializes
 * them and queues a write call at the same address with the same length. Index i of both arrays
 * belongs to tab i, and curPanel records the tab last read or written.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.processparameters;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

public class ProcessParametersFrame extends JFrame  implements ICommandEventListener{
	ProtheoV1LF4PTU1T				protheo;
	byte[]							data;
	final static int				NUM_PANELS = 2;
	/**
	 * The tab last read or written; replies arriving through the public commandNotification, such
	 * as write replies, are routed to this index.
	 */
	int curPanel = 0;
	ProcessParameters[]				processParameters	= new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[]		processParametersPanel	= new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane				tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(((SeltetraApplication.getInstance()).getStringTranslation("Tabella Parametri")));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF4PTU1T, otherwise
		// construction fails with a ClassCastException.
		protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
		setSize(new Dimension(580, 280));
		// center the frame on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// On a 1920x1080 screen this gives x = (1920-580)/2 = 670 and y = (1080-280)/2 = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(true);
		// ---------- GUI INITIALIZATION
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the tabs and row 1 the buttons; the single column has weight 1 so both rows
		// stretch to the window width.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// ---------- GUI assembly
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		// Panels and models are created in index order and added as tabs in the same order, so a
		// tab's selected index addresses its own panel and model.
		processParametersPanel[0] = new ProcessParametersPanel();
		processParametersPanel[1] = new ProcessParametersPanel();
		processParameters[0] = new ProcessParameters();
		processParameters[1] = new ProcessParameters();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);
		
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));

	}

	public void read() {
		// The tab index selected here decides which slot the asynchronous READ reply fills; it is
		// given to the reply's listener, so switching tabs before the reply arrives still fills the
		// tab that was read.
		curPanel = tabbedPane.getSelectedIndex();
		// each process block is 128 bytes long; its parameters start at offset 50
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PROCESS()+(curPanel*128)+50L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));
	}

	/**
	 * The tab index is captured as a final value, so this listener always passes the tab that was
	 * current when the read was queued, not whatever curPanel holds later.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	public void write() {
		// The text fields are copied into the model before getData is called, so the bytes written
		// reflect what is currently typed in the selected tab.
		curPanel = tabbedPane.getSelectedIndex();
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
		// For tab 1 the address is getEEP_PROCESS() + 128 + 50 = getEEP_PROCESS() + 178, the same
		// address a read of that tab uses.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PROCESS()+(curPanel*128)+50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies flagged as bad connection, bad license or time-out are dropped, leaving the
			// panel showing its previous values.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
					case READ:
						// The reply bytes are parsed into the model first because popolate reads
						// its values from the model, not from the raw data.
						processParameters[panel].setProcessParametersEntry((event.getData()));
						processParametersPanel[panel].popolate(processParameters[panel]);
						break;
					// Write replies and any other operation type leave the panels untouched.
					default:
						break;
				}
			} 
		} catch (Exception e) {
			// Any exception from parsing or populating is printed and swallowed, so the
			// notification returns normally to its caller.
			e.printStackTrace();
		}
	}

}
