/*
 * Shows a two-tab frame that reads and writes one block of process parameters per tab from the
 * instrument's EEPROM. Each tab index selects a matching ProcessParameters buffer and
 * ProcessParametersPanel. A read queues a call whose listener is bound to the requesting tab, and
 * the reply fills that tab's buffer and panel. A write copies the panel's text fields into the
 * buffer and queues the buffer's bytes to the same EEPROM region. All instrument traffic goes
 * through the instrument's processing queue, and replies arrive later through handleReply.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.processparameters;

import com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters.ProcessParameters;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
	 * Cast from the application's instrument in the constructor, so the frame works only when that
	 * instrument is a ProtheoV2LM1PTT2T; any other type throws ClassCastException during
	 * construction.
	 */
	ProtheoV2LM1PTT2T protheo;
	byte[] data;

	/**
	 * Sizes both arrays below, and the two tabs added in the constructor make tab index, buffer
	 * index and panel index the same number.
	 */
	static final int NUM_PANELS = 2;
	/**
	 * Holds the tab chosen by the last read or write; commandNotification uses its value at reply
	 * time, not at request time.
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
		protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(580, 280));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the frame on the screen, for example 580x280 on a 1920x1080 screen gives x = 670
		// and y = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 1, the button row, takes the extra vertical space and row 0 keeps its preferred
		// height; the single column stretches horizontally.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		for (int i = 0; i < processParametersPanel.length; i++)
			processParametersPanel[i] = new ProcessParametersPanel();

		for (int i = 0; i < processParameters.length; i++)
			processParameters[i] = new ProcessParameters();

		// Tab order must match the array order, because read and write use getSelectedIndex
		// directly as the array index.
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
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
		// The selected index is stored in curPanel, and the read's own listener carries it to the
		// reply, so the answer goes to that buffer and panel.
		curPanel = tabbedPane.getSelectedIndex();
		// The EEPROM address is the process base plus 128 per tab plus 50, so tab 1 reads 23 bytes
		// starting at EEP_PROCESS + 178.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
				protheo.getEEP_PROCESS() + curPanel * 128 + 50L, 23, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, readListener(curPanel)));
	}

	/**
	 * The tab index is captured as a final parameter, so each queued read keeps its own target
	 * even if curPanel changes later.
	 */
	private ICommandEventListener readListener(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				handleReply(event, panel);
			}
		};
	}

	/**
	 * Uses the same address formula and the same 23-byte length as read, so a write replaces
	 * exactly the block that a read shows.
	 */
	public void write() {
		// Unlike read, the write call passes this frame as its listener, so its reply goes through
		// commandNotification and the current value of curPanel.
		curPanel = tabbedPane.getSelectedIndex();
		// legge gli attributi dal panel
		processParameters[curPanel].setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
		processParameters[curPanel].setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(
				processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(
				processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());
		processParameters[curPanel].setEEP_PROC_X_direzioneAllarme(
				processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
		processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(
				processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
		processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(
				processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());
		processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
		processParameters[curPanel].setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
		processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());

		// scrive EEPROM
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
				protheo.getEEP_PROCESS() + curPanel * 128 + 50L, 23,// dimensioneDati
				processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Reached by write replies; these are not READ operations, so the switch in handleReply
		// ignores them.
		handleReply(event, curPanel);
	}

	private void handleReply(CommandEvent event, int panel) {

		try {
			// A bad connection, an invalid license or a timeout leaves the buffer and the panel
			// showing their previous values.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				return;
			}

			// viene fatta l'elaborazione standard
			switch (event.getOpType()) {

			// Only READ replies carry data to parse, so the buffer is loaded first and the panel
			// is then filled from it.
			case READ:
				// panel is the tab fixed when the request was queued, so switching tabs or
				// pressing another button before the reply lands still fills the tab that asked.
				processParameters[panel].setProcessParametersEntry(event.getData());
				processParametersPanel[panel].popolate(processParameters[panel]);
				break;

			// Other operation types, including WRITE acknowledgements, change nothing in the
			// frame.
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions from parsing or filling the panel are printed and not rethrown, so
			// whoever delivers the notification does not see them.
			e.printStackTrace();
		}
	}
}
