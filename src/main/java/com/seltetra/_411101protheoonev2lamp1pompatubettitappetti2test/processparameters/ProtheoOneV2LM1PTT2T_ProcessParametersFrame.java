/*
 * A Swing window for viewing and editing two blocks of process parameters in the instrument's
 * EEPROM, one tab per block. The read and write buttons queue Calls on the instrument taken from
 * the application, each aimed at an address offset by the tab index. Replies arrive later through
 * commandNotification. There, a read reply is decoded into that tab's parameter object and then
 * shown in its panel. The parameter objects and panels are parallel arrays indexed by tab, and
 * curPanel holds the tab last read or written.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.processparameters;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters.ProtheoOneV2LM1PTU2T_ProcessParameters;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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
import javax.swing.SwingConstants;

public class ProtheoOneV2LM1PTT2T_ProcessParametersFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;

	byte[] data;

	static final int NUM_PANELS = 2;

	/**
	 * Set from the selected tab by read and write, and used for any reply delivered to the frame
	 * itself, which is how write replies come back.
	 */
	int curPanel = 0;

	/**
	 * Index i of this array and of the panel array both belong to tab i, so the tab index from
	 * getSelectedIndex must stay below NUM_PANELS.
	 */
	ProtheoOneV2LM1PTU2T_ProcessParameters[] processParameters = new ProtheoOneV2LM1PTU2T_ProcessParameters[NUM_PANELS];
	ProtheoOneV2LM1PTT2T_ProcessParametersPanel[] processParametersPanel = new ProtheoOneV2LM1PTT2T_ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane;
	
	private SeltetraApplication application;

	public ProtheoOneV2LM1PTT2T_ProcessParametersFrame(SeltetraApplication application) {

		super();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));

		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;

		// The cast requires that the application's instrument is this type; any other instrument
		// makes construction fail with a ClassCastException.
		protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T)application.getInstrumentFromApplication();

		// Set Sice
		this.setSize(new Dimension(580, 280));

		// Set position to middle of screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Example: on a 1920x1080 screen the 580x280 frame lands at x = (1920 - 580) / 2 = 670 and
		// y = (1080 - 280) / 2 = 400.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		// set resizable
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the tabs and row 1 the button panel, so on resize the extra height goes to
		// row 1, while the single column takes all extra width.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);

		// instantiate pannels and par array
		tabbedPane = new JTabbedPane(SwingConstants.TOP);

		processParametersPanel[0] = new ProtheoOneV2LM1PTT2T_ProcessParametersPanel();
		processParametersPanel[1] = new ProtheoOneV2LM1PTT2T_ProcessParametersPanel();

		processParameters[0] = new ProtheoOneV2LM1PTU2T_ProcessParameters();
		processParameters[1] = new ProtheoOneV2LM1PTU2T_ProcessParameters();

		// add panel
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);
		
		JPanel pnlButton = new JPanel(new FlowLayout());

		// add window buttons
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);
		
		addComponnet(tabbedPane, 0, 0, 1, 1);
		addComponnet(pnlButton, 0, 1, 1, 1);

		
	}
	
	/**
	 * Places the component in grid cell (x, y), spanning Wx by Wy cells and filling them. The
	 * component weights are zero, so stretching comes only from the layout's row and column
	 * weights.
	 */
	private void addComponnet(JComponent component, int x, int y, int Wx, int Wy) {

		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Reads 23 bytes with no payload from getEEP_PROCESS() + tab * 128 + 0x32. Example: tab 1
	 * gives base + 128 + 50 = base + 178, and tab 0 gives base + 50.
	 */
	public void read() {

		// The tab index is kept with the call because the reply arrives later in
		// commandNotification; if the user switches tabs before the reply comes back, the data
		// still lands in the tab that was read.
		curPanel = tabbedPane.getSelectedIndex();
		// read EEPROM proces spage curIndex (curentPanel)
		protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_PROCESS()
				+ curPanel * 128 + 0x32L, 23, null, application.getLoggedUser(), FUNCTION_TYPE.READ,listenerFor(curPanel)));

	}

	/**
	 * The index is captured as a final value when the call is queued, so each reply is routed with
	 * the tab it was requested for, not with the current curPanel.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProtheoOneV2LM1PTT2T_ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}

	/**
	 * Copies the ten text fields of the selected tab into its parameter object, then writes
	 * getData() of that object to the same address and length that read uses.
	 */
	public void write() {

		// get curent panel data
		// serialize data from fields on card
		// curPanel È variabile globale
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
		
		// The frame itself is the listener here, so the reply is handled with whatever curPanel
		// holds when it arrives. WRITE replies change nothing either way.
		protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_PROCESS()
				+ curPanel * 128 + 0x32L, 23, processParameters[curPanel].getData(), application.getLoggedUser(), FUNCTION_TYPE.WRITE,this));

	}

	@Override
	public void commandNotification(CommandEvent event) {
		// Replies sent straight to the frame carry no tab of their own, so curPanel stands in for
		// it.
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			// Bad-connection, bad-license and time-out replies are ignored, leaving the panels
			// unchanged. The op type is examined only when none of these is set.
			if (event.isBadConnection()) {
			} else if (event.isBadLicense()) {
			} else if (event.isTimeOut()) {
			} else {
				switch (event.getOpType()) {
				case READ:
					// A read reply is decoded into the parameter object of the tab that was read first,
					// and the panel is then refreshed from that object, so the two stay in step.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				case WRITE:

					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any exception from decoding or populating is printed and swallowed, so the window
			// stays open and the panel may be left only partly updated.
			e.printStackTrace();
		}
	}

}
