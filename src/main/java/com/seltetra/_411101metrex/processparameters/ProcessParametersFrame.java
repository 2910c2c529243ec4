/*
 * Reads and writes a block of instrument EEPROM parameters for either of two processes, each shown
 * in its own tab with a parallel panel and model at the same array index. Read queues an
 * asynchronous read call whose reply listener is bound to the tab index at queue time. The reply
 * parses the returned bytes into that tab's model and refills its panel. Write copies the selected
 * tab's text fields into its model and queues a write of the model's bytes, with this frame as
 * listener. Both use the same address and length, so a later read returns what was written.
 */
package com.seltetra._411101metrex.processparameters;

import com.seltetra._411101metrex.instrument.Metrex;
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

public class ProcessParametersFrame extends JFrame implements ICommandEventListener {
	Metrex instrument;
	byte[] data;
	/**
	 * Sizes both arrays, but the constructor creates exactly two panels, two models and two tabs,
	 * so changing this also needs matching code there.
	 */
	final static int NUM_PANELS = 2;

	/**
	 * Set by both read and write; the public callback uses it, so a write reply is handled for the
	 * tab last read or written, not always the one written.
	 */
	int curPanel = 0;
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast fails with ClassCastException if the application's instrument is not a Metrex.
		instrument = (Metrex) application.getInstrumentFromApplication();

		setSize(new Dimension(580, 280));
		// Centers the window: on a 1920x1080 screen, x = (1920 - 580) / 2 = 670 and y = (1080 -
		// 280) / 2 = 400.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 1, the button panel, takes all extra height and row 0 none; the single column takes
		// all extra width.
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
			public void actionPerformed(ActionEvent event) {
				read();
			}
		});

		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		addComponnet(tabbedPane, 0, 0, 1, 1);
		addComponnet(pnlButton, 0, 1, 1, 1);

	}

	/**
	 * Places the component at grid cell (x, y) spanning Wx by Wy cells, filling the cell both
	 * ways; its own weights are zero, so sizing comes from the weights set on the layout.
	 */
	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	public void read() {
		// The reply arrives later in commandNotification and fills the tab selected when this
		// read was queued, whatever tab is current when it lands.
		curPanel = tabbedPane.getSelectedIndex();

		// Reads 23 bytes with no payload from getEEP_PROCESS() + curPanel * 128 + 50, so tab 0
		// starts at base + 50 and tab 1 at base + 178.
		instrument.addCallToProcessingQueue(new Call(true, instrument
				.getProductCode(), instrument.HUreadEEPROM_BE(), instrument
				.getEEP_PROCESS()
				+ curPanel * 128 + 50, // curPanel diverso da zero comporta
										// un off-set sull'indirizzo di
										// lettura
				23, null, application.getLoggedUser(), FUNCTION_TYPE.READ,
				listenerFor(curPanel)));

	}

	/**
	 * The index is captured as a final value, so a reply that lands after the user switches tabs
	 * still targets the requesting tab.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	/**
	 * All ten fields of the selected tab are copied before getData is called, so the bytes sent
	 * reflect the whole panel, not only changed fields.
	 */
	public void write() {
		curPanel = tabbedPane.getSelectedIndex();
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

		// Same address and length as read; the listener is this frame, so the reply goes through
		// the public callback and its curPanel.
		instrument.addCallToProcessingQueue(new Call(true, instrument
				.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument
				.getEEP_PROCESS()
				+ curPanel * 128 + 50, // curPanel diverso da zero comporta
										// un off-set sull'indirizzo di
										// scrittura
				23, processParameters[curPanel].getData(), application
						.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	@Override
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Failed calls are dropped silently, leaving the panel's previous values on screen.
			if ((event.isBadConnection()) || (event.isBadLicense())
					|| (event.isTimeOut())) {
				return;
			}

			switch (event.getOpType()) {
			case READ:
				
				// The model must be filled before popolate, since the panel is refreshed from the
				// model, not from the raw bytes.
				processParameters[panel].setProcessParametersEntry(event
						.getData());
				processParametersPanel[panel]
						.popolate(processParameters[panel]);
				break;
			// Nothing to update on a write reply: the panel already shows the values that were
			// sent.
			case WRITE:
				break;

			default:
				break;
			}

		} catch (Exception e) {
			// Errors while parsing or populating are only printed, so the window stays open and no
			// error reaches the user.
			e.printStackTrace();
		}

	}

}
