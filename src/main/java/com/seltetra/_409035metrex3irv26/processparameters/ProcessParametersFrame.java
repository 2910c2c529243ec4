/*
 * Shows a two-tab window for editing the parameters of two processes held in the instrument's
 * EEPROM, with one read button and one write button that act on the selected tab. Each tab pairs a
 * ProcessParametersPanel of text fields with a ProcessParameters model at the same array index.
 * Reading queues a call on the instrument, and its reply arrives later in commandNotification,
 * which decodes the bytes into the model and fills that tab's panel. Writing goes the other way:
 * the panel text is copied into the model, and the model's bytes are queued as a write of the same
 * 23-byte region.
 */
package com.seltetra._409035metrex3irv26.processparameters;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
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

	/**
	 * Instrument taken from the application in the constructor; every read and write goes through
	 * its processing queue.
	 */
	Metrex3IR metrex3ir;
	byte[] data;

	static final int NUM_PANELS = 2;

	/**
	 * Tab index of the latest read or write. A read reply is applied to the tab that was selected
	 * when that read was queued.
	 */
	int curPanel = 0;
	/**
	 * Index i here and in processParametersPanel belongs to tab i; both arrays are filled in the
	 * constructor before any read or write can run.
	 */
	ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
	ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];

	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessParametersFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		this.metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();

		// Centres the window: on a 1920x1080 screen, x = (1920 - 580) / 2 = 670 and y = (1080 -
		// 280) / 2 = 400.
		this.setSize(new Dimension(580, 280));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the tabs and row 1 the buttons; with row weights 0 and 1, any extra height
		// goes to the button row, and the single column takes all extra width.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		processParametersPanel[0] = new ProcessParametersPanel();
		processParametersPanel[1] = new ProcessParametersPanel();

		processParameters[0] = new ProcessParameters();
		processParameters[1] = new ProcessParameters();


		tabbedPane.addTab(
				SeltetraApplication.getInstance().getStringTranslation("Process 0"),
				processParametersPanel[0]);

		tabbedPane.addTab(
				SeltetraApplication.getInstance().getStringTranslation("Process 1"),
				processParametersPanel[1]);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				read();
			}
		});
		btnRead.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnRead);

		JButton btnWrite = 	new JButton(
				SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				write();
			}
		});
		btnWrite.setPreferredSize(new Dimension(90, 25));
		pnlButton.add(btnWrite);

		this.addComponnet(tabbedPane, 0, 0, 1, 1);
		this.addComponnet(pnlButton, 0, 1, 1, 1);

	}

	/**
	 * Places a component at grid cell (x, y), spanning Wx by Wy cells and filling its cell both
	 * ways; its own weights are zero, so resizing follows the layout's row and column weights.
	 */
	private void addComponnet(JComponent component,  int x, int y, int Wx, int Wy){
		getContentPane().add(component,new GridBagConstraints(x, y, Wx, Wy, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}


	/**
	 * Queues an asynchronous 23-byte read for the selected tab and returns at once. For tab 1 the
	 * address is getEEP_PROCESS() + 1 * 128 + 50 = getEEP_PROCESS() + 178. The reply is routed
	 * through listenerFor(curPanel), so switching tabs or writing before it arrives does not
	 * redirect it.
	 */
	public void read() {
		curPanel = tabbedPane.getSelectedIndex(); //PROC
		// each process occupies a 128-byte block; its parameters start at offset 50
		metrex3ir.addCallToProcessingQueue(new Call(true, 
				metrex3ir.getProductCode(), 			  //PC
				metrex3ir.HUreadEEPROM_BE(),
				metrex3ir.getEEP_PROCESS() + curPanel * 128 + 50L,               //INDEX
				23,                         //length in bytes
				null,
				application.getLoggedUser(), //user 
				FUNCTION_TYPE.READ,
				listenerFor(curPanel)));
	}

	/**
	 * Wraps the frame's handler with the tab index fixed when the call is made, so a reply reaches
	 * the tab that requested it even if curPanel changes meanwhile.
	 */
	private ICommandEventListener listenerFor(final int panel) {
		return new ICommandEventListener() {
			public void commandNotification(CommandEvent event) {
				ProcessParametersFrame.this.commandNotification(event, panel);
			}
		};
	}


	/**
	 * Copies the selected tab's field texts into its model, then queues a write of the model's
	 * bytes to the same address that read uses.
	 */
	public void write() {
		curPanel = tabbedPane.getSelectedIndex(); //PROC

		// Setters receive the raw text; how it becomes bytes is left to ProcessParameters.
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
		// holds when it arrives; since only READ replies are acted on, a write reply leaves the
		// tabs unchanged.
		metrex3ir.addCallToProcessingQueue(new Call(true, 
				metrex3ir.getProductCode(), 			  //PC
				metrex3ir.HUwriteEEPROM_BE(),
				metrex3ir.getEEP_PROCESS() + curPanel * 128 + 50L,         //INDEX
				23,                         //length in bytes
				processParameters[curPanel].getData(),
				application.getLoggedUser(), //user 
				FUNCTION_TYPE.WRITE,
				this));

	}



	/**
	 * Handles calls registered with the frame itself, which are writes, using curPanel as it
	 * stands at notification time.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		commandNotification(event, curPanel);
	}

	private void commandNotification(CommandEvent event, int panel) {
		try {
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case READ:
					// Only READ replies change the view; write acknowledgements and other types
					// are ignored. Replies with a bad connection, bad license or timeout leave the
					// tab untouched. The reply goes to the tab selected when the read was queued.
					processParameters[panel].setProcessParametersEntry(event.getData());
					processParametersPanel[panel].popolate(processParameters[panel]);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
