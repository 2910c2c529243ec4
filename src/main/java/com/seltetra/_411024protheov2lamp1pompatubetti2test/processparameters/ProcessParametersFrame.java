/*
 * Shows two tabs of process parameters, each backed by its own ProcessParameters model and
 * ProcessParametersPanel at the same array index as the tab. The read and write buttons act on the
 * selected tab. Read queues an EEPROM read on the instrument, and a per-request listener later
 * decodes the reply into that tab's model and refreshes its panel. Write copies the panel's text
 * fields into the model and queues the model's bytes as an EEPROM write. Both calls address blocks
 * 128 apart per tab, so tab index, array index and block index must stay in step.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.processparameters;

import com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters.ProcessParameters;
import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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

	ProtheoV2LM1PTU2T protheo;
	byte[] data;
	final static int NUM_PANELS = 2;
	/**
	 * Index of the tab last used by read or write; the one-argument commandNotification falls back
	 * to it.
	 */
	int curPanel = 0;

	/**
	 * Both arrays are indexed by tab position, so their size must match the number of tabs added
	 * in the constructor.
	 */
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application holds any other instrument type,
		// so this frame can only be built for that instrument.
		protheo = (ProtheoV2LM1PTU2T) application
				.getInstrumentFromApplication();

		setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window: on a 1920x1080 screen x = (1920 - 580) / 2 = 670 and y = (1080 -
		// 280) / 2 = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// With row weights 0 and 1, the tab row keeps its preferred height and the button row
		// takes any extra vertical space when the frame is resized.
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

		tabbedPane.addTab(SeltetraApplication.getInstance()
				.getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance()
				.getStringTranslation("Process 1"), processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("scrivi"));

		btnWrite.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		getContentPane().add(
				tabbedPane,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(
				pnlButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

	}

	public void read() {
		// The reply is filed under the tab that issued the request, even if curPanel changes
		// before it arrives.
		curPanel = tabbedPane.getSelectedIndex();
		// The address is getEEP_PROCESS() + tab * 128 + 50, so tab 0 starts 50 past the base and
		// tab 1 starts 178 past it; 23 is passed as the call's length argument, with no payload.
		protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo.HUreadEEPROM_BE(),
				protheo.getEEP_PROCESS() + curPanel * 128 + 50l, 23, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));
	}

	/**
	 * The final panel index is captured by the anonymous listener and handed to the two-argument
	 * handler, so each reply carries its own target tab.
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
		// Each setter receives the raw text of its field unchanged; the model's getData() then
		// supplies the bytes that are written.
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
		// Uses the same address and length as read, so a write and a read of the same tab cover
		// the same block; the frame itself is the listener here, so the reply goes through the
		// one-argument handler.
		protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo
				.getEEP_PROCESS()
				+ curPanel * 128 + 50l, 23, processParameters[curPanel]
				.getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE,
				this));
	}

	/**
	 * Uses curPanel as it stands when the reply arrives, which may differ from the tab that was
	 * selected when the call was queued.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies flagged as bad connection, bad license or timeout are dropped without
			// touching the model or panel.
			if (!event.isBadConnection() && !event.isBadLicense()
					&& !event.isTimeOut()) {
				// Only READ replies change state; other operation types, including the reply to a
				// write, fall through with no effect.
				switch (event.getOpType()) {
				case READ:
					// The reply is stored under the tab that was selected when the read was queued.
					processParameters[panel].setProcessParametersEntry(event
							.getData());
					processParametersPanel[panel]
							.popolate(processParameters[panel]);
					break;
				}
			}
		} catch (Exception e) {
			// Any exception while decoding or filling the panel is printed and swallowed, so the
			// frame stays open with its previous values.
			e.printStackTrace();
		}
	}

}
