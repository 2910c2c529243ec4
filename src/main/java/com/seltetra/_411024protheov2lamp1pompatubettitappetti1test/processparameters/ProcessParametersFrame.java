/*
 * Shows two tabs, each holding one process parameter block from the instrument's EEPROM, with read
 * and write buttons acting on the selected tab. Read queues a READ call whose listener is bound to
 * that tab's index. When the reply arrives, commandNotification parses it into that tab's
 * ProcessParameters and fills the matching panel. Write copies the selected panel's text fields
 * into its ProcessParameters and queues a WRITE call carrying the resulting bytes, with the frame
 * itself as listener. The curPanel field is shared between the buttons and any reply that has no
 * bound index.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.processparameters;

import com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters.ProcessParameters;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
	ProtheoV2LM1PTT1T protheo;
	byte data[];
	/**
	 * Index i of both arrays belongs to the same tab; the arrays are sized by this constant, while
	 * the constructor fills and adds exactly two tabs.
	 */
	final static int NUM_PANELS = 2;
	/**
	 * Holds the tab selected at the last read or write. It feeds the address offset, and it
	 * chooses the panel for replies delivered to this frame directly.
	 */
	int curPanel = 0;
	ProcessParameters processParameters[] = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel processParametersPanel[] = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		// The cast throws ClassCastException if the application's instrument is of another type.
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;

		// Centres the window: on a 1920x1080 screen, x = (1920-580)/2 = 670 and y = (1080-280)/2 =
		// 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Extra vertical space goes to row 1, which holds the button panel, not to row 0 with the
		// tabs.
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

		// Tab titles pass through the application's translation lookup, and the tabs are added in
		// array order, so tab index equals array index.
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	public void read() {
		// curPanel records the tab that issued the request, and the read's own listener carries it
		// to the reply. The index is -1 only if no tab is selected, and two tabs are always added.
		curPanel = tabbedPane.getSelectedIndex();

		// Each tab's block lies 128 apart starting 50 past getEEP_PROCESS. Tab 0 reads at base+50
		// and tab 1 at base+178. The write uses the same address and the same 23.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getEEP_PROCESS()
				+ curPanel
				* 128
				+ 50L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));
	}

	/**
	 * The index is captured as a final value so the reply still reaches the requesting tab.
	 * Without it, a tab switch or a new request before the reply would overwrite curPanel and send
	 * the data to the wrong panel.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	public void write() {
		curPanel = tabbedPane.getSelectedIndex();

		// All ten fields are copied before getData, so the bytes sent match the panel's current
		// text rather than the last read.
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

		// With the frame as listener, the reply goes through commandNotification(event), which
		// uses curPanel as it stands when the reply arrives.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getEEP_PROCESS()
				+ curPanel
				* 128
				+ 50L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Uses the field at notification time, not at queue time; only calls queued with this
		// frame as listener arrive here.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies flagged for a bad connection, a bad license or a timeout are dropped, and no
			// panel changes.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				// Only READ replies update the view; WRITE replies and other types fall to default
				// and are ignored.
				switch (event.getOpType()) {
				case READ:
					// The reply is stored under the tab that was selected when the read was queued.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			// An exception from parsing or filling the panel is printed and swallowed. If parsing
			// throws, the panel keeps its previous text.
			e.printStackTrace();
		}

	}

}
