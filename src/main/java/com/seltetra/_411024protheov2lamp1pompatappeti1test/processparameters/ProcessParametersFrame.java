/*
 * A two-tab window for reading and writing two blocks of process parameters held in the
 * instrument's EEPROM. Each tab pairs a ProcessParameters model with a ProcessParametersPanel that
 * has the same index. Reading queues an EEPROM read for the selected tab, and the reply fills that
 * tab's model and then its panel. Writing copies the panel's text fields into the model and queues
 * the model's bytes as an EEPROM write. Both requests go to the same 23-byte window.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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

public class ProcessParametersFrame extends JFrame implements ICommandEventListener {
	ProtheoV2LM1PTA1T protheo;
	byte[] data;

	/**
	 * Sets the size of both parallel arrays below; the constructor fills exactly indexes 0 and 1,
	 * which match the tab order.
	 */
	static final int NUM_PANELS = 2;
	/**
	 * Updated on every read and write, and used by the no-argument notification to decide which
	 * tab a reply belongs to.
	 */
	int curPanel = 0;

	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {

		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		
		// The cast fails with ClassCastException if the application's instrument is of another
		// type.
		protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(580, 280));
		// Get the screen size
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension d = toolkit.getScreenSize();
		// Determine the new location of the window
		int w = this.getSize().width;
		int h = this.getSize().height;
		// The window is centred on the screen; on a 1920x1080 screen, x = (1920-580)/2 = 670 and y
		// = (1080-280)/2 = 400.
		int x = (d.width - w) / 2;
		int y = (d.height - h) / 2;
		// Move the window
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Extra vertical space goes to the second row (the button panel), while the tab row keeps
		// its preferred height.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		
		processParametersPanel[0] = new ProcessParametersPanel();
		processParametersPanel[1] = new ProcessParametersPanel();

		processParameters[0] = new ProcessParameters();
		processParameters[1] = new ProcessParameters();

		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	public void read() {

		curPanel = tabbedPane.getSelectedIndex();
		// The address is the process base plus 128 bytes per tab plus 50, so tab 1 reads 23 bytes
		// starting at base + 178.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
				protheo.getEEP_PROCESS() + curPanel * 128 + 50L, 23,
				null, application.getLoggedUser(), FUNCTION_TYPE.READ, listenerFor(curPanel)));

	}

	/**
	 * The tab index is captured in a final parameter so the reply updates the tab that was
	 * selected when the read was queued, even if the user switches tabs before it arrives.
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
		// Every text field must be copied into the model before getData() is called, so the bytes
		// written reflect what is shown in the panel.
		processParameters[curPanel]
				.setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(
				processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(
				processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
		processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(
				processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(
				processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());
		processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
		processParameters[curPanel]
				.setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
		processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());

		// Uses the same address and length as read(). This frame is the listener here, so the
		// reply goes through the no-argument notification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
				protheo.getEEP_PROCESS() + curPanel * 128 + 50L, 23,
				processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Uses whatever curPanel holds when the reply arrives; the WRITE case does not use the
		// panel index.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Replies that report a bad connection, a bad license or a timeout are dropped without
			// any message.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
				switch (event.getOpType()) {
				case READ:
					// The reply is stored under the tab that was selected when the read was queued.
					processParameters[panel].setProcessParametersEntry(event.getData());
					// The panel is refreshed only after the model has parsed the new data, so the
					// fields show the values just read.
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				// A successful write needs no further action; the panel already shows the values
				// that were sent.
				case WRITE:
					break;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
