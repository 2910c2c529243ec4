/*
 * Builds a two-tab window for reading and writing the process parameters stored in the
 * instrument's EEPROM, with one ProcessParametersPanel and one ProcessParameters model per tab,
 * paired by the same array index. Read queues an EEPROM read on the instrument and binds the reply
 * to the selected tab. Replies reach commandNotification, which loads the returned bytes into that
 * tab's model and repopulates its panel. Write copies the panel's text fields into the model and
 * queues a write of the model's bytes to the same address. The arrays and curPanel are shared by
 * all of these methods, and all of them index by tab position.
 */
package com.seltetra._411024protheoonev2.processparameters;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
import com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters.ProcessParameters;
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

public class ProcessParametersFrame extends JFrame implements
		ICommandEventListener {

	/**
	 * Instrument taken from the application; every read and write is queued on it rather than run
	 * here.
	 */
	ProtheoV2 protheo;
	byte[] data;
	/**
	 * Sizes both arrays; the constructor adds exactly this many tabs, so any selected tab index is
	 * a valid array index.
	 */
	final static int NUM_PANELS = 2;
	/**
	 * Tab selected by the latest read or write; the one-argument commandNotification uses it for
	 * replies that carry no panel of their own.
	 */
	int curPanel = 0;
	ProcessParameters processParameters[] = new ProcessParameters[NUM_PANELS];

	ProcessParametersPanel processParametersPanel[] = new ProcessParametersPanel[NUM_PANELS];

	/**
	 * Final, so the constructor must assign it exactly once.
	 */
	final JTabbedPane tabbedPane;

	private SeltetraApplication application;

	/**
	 * Frame for reading and writing the process parameters of the instrument
	 * 
	 * @param application
	 */
	public ProcessParametersFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not a ProtheoV2.
		protheo = (ProtheoV2) application.getInstrumentFromApplication();

		setSize(new Dimension(580, 280));

		// Centers the window: on a 1920x1080 screen, x = (1920-580)/2 = 670 and y = (1080-280)/2 =
		// 400.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		{
			GridBagLayout thisLayout = new GridBagLayout();
			// Every constraint below has zero weight, so these layout weights decide resizing:
			// extra width goes to the single column and extra height to row 1.
			thisLayout.rowWeights = new double[] { 0.0, 1.0 };
			thisLayout.rowHeights = new int[] { 0, 0 };
			thisLayout.columnWeights = new double[] { 1.0 };
			thisLayout.columnWidths = new int[] { 0 };
			getContentPane().setLayout(thisLayout);

			// -------------------- RowIndex0
			{
				tabbedPane = new JTabbedPane(JTabbedPane.TOP);

				// Process 0
				processParametersPanel[0] = new ProcessParametersPanel();

				// Process 1
				processParametersPanel[1] = new ProcessParametersPanel();

				// Models start empty and get their content only from a read reply or from write().
				processParameters[0] = new ProcessParameters();
				processParameters[1] = new ProcessParameters();

				// The order of addTab fixes the mapping: tab 0 uses panel 0 and model 0, and tab 1
				// uses panel 1 and model 1.
				tabbedPane.addTab(SeltetraApplication.getInstance()
						.getStringTranslation("Process 0"),
						processParametersPanel[0]);
				tabbedPane.addTab(SeltetraApplication.getInstance()
						.getStringTranslation("Process 1"),
						processParametersPanel[1]);

				JPanel pnlButton = new JPanel(new FlowLayout());

				// Read Button
				JButton btnRead = new JButton(SeltetraApplication.getInstance()
						.getStringTranslation("leggi"));
				// The handlers only queue calls, so the button does not wait for the instrument.
				btnRead.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						ProcessParametersFrame.this.read();
					}
				});

				btnRead.setPreferredSize(new Dimension(90, 25));
				pnlButton.add(btnRead);

				// Write Button
				JButton btnWrite = new JButton(SeltetraApplication.getInstance()
						.getStringTranslation("scrivi"));
				btnWrite.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						ProcessParametersFrame.this.write();
					}
				});
				btnWrite.setPreferredSize(new Dimension(90, 25));
				pnlButton.add(btnWrite);

				getContentPane().add(
						tabbedPane,
						new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
				getContentPane().add(
						pnlButton,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
			}
		}
	}

	public void read() {
		// The tab index is kept with the call so that the reply fills the tab that was selected
		// when the read was queued, even if tabs are switched before the reply arrives.
		curPanel = tabbedPane.getSelectedIndex();
		// Each process has a 128-byte slot, and its 23 parameter bytes start 50 bytes into the
		// slot; for tab 1 the address is getEEP_PROCESS() + 128 + 50 = getEEP_PROCESS() + 178.
		protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo // deviceType
				.HUreadEEPROM_BE(), protheo // itemcode
				.getEEP_PROCESS() + curPanel * 128 + 50L, // address
				23, // length
				null, // data
				application.getLoggedUser(), // user
				FUNCTION_TYPE.READ, listenerFor(curPanel))); // operation
	}

	/**
	 * The panel index is captured as a final value, so a later change to curPanel cannot redirect
	 * this reply.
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

		// Each text field is handed to the model as text; getData below then supplies the bytes
		// that are sent.
		processParameters[curPanel]
				.setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_sogliaAllarmeUtente1(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_sogliaAllarmeUtente2(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_allarmeAbilitato(processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_sogliaAllarmeSistema(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode
						.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite
						.getText());

		// Same address and length as read(), so the block written is the block that read() loads.
		// The listener is this frame, so the reply goes through the one-argument
		// commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo // deviceType
				.HUwriteEEPROM_BE(), protheo // itemcode
				.getEEP_PROCESS() + curPanel * 128 + 50L, // address
				23, // length
				processParameters[curPanel].getData(), // data
				application.getLoggedUser(), // user
				FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Replies to both read and write calls arrive here. Only READ updates the model and the panel,
	 * and only for the tab that was selected when the read was queued.
	 */
	public void commandNotification(CommandEvent event) {
		// Uses curPanel as it stands when the reply arrives.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// A reply with a bad connection, a bad license or a timeout leaves the model and the
			// panel untouched.
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) {
				return;
			}
			switch (event.getOpType()) {
			case READ:
				// The model decodes the raw reply bytes first, and popolate then refreshes that
				// tab's text fields from the model.
				processParameters[panel].setProcessParametersEntry(event
						.getData());
				processParametersPanel[panel].popolate(processParameters[panel]);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so a malformed reply never propagates out of
			// the listener.
			e.printStackTrace();
		}
	}

}
