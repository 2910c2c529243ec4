package com.seltetra._411101metrex.calibration;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Debugger;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Calibration window with one tab per sensor; must be registered as a command listener on the
 * instrument (ActivateListener) before read/write replies can drive the segment sequence.
 */
public class MetrexCalibrationFrame extends JFrame implements ICommandEventListener {

	final static int NUM_PANELS = 9;

	private boolean running = false;

	// riferimento allo strumento
	Metrex instrument;

	// tabella globale con tutti i dati
	public MetrexCalibrationPanel[] sensorPanel = new MetrexCalibrationPanel[NUM_PANELS];

	/**
	 * Parallel to sensorPanel: index i holds the data shown in tab i.
	 */
	MetrexCalibration[] calibrationEntry = new MetrexCalibration[NUM_PANELS];

	final JTabbedPane tabbedPane;

	/**
	 * Index of the 64-byte segment being transferred; valid values are 0 and 1, 2 marks the end.
	 */
	private int segmentMul = 0;
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;

	private SeltetraApplication application;

	public MetrexCalibrationFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));

		// Add window icon
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		instrument = (Metrex) application.getInstrumentFromApplication();

		// set della dimensione del pannello
		setSize(new Dimension(450, 400));

		// set della posizione del pannello
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed-size window on the screen, e.g. a 1920x1080 screen gives x =
		// (1920-450)/2 = 735, y = (1080-400)/2 = 340.
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		// layout del pannello
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (tabs) takes all extra height; row 1 keeps the button bar at 25 pixels.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };

		// set del layout
		getContentPane().setLayout(gridBagLayout);

		// inizializzazione e set della tabella
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		for (int idx = 0; idx < NUM_PANELS; idx++) {

			sensorPanel[idx] = new MetrexCalibrationPanel();
			calibrationEntry[idx] = new MetrexCalibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}

		// inizializzazione del pannello dei bottoni
		JPanel pnlButton = new JPanel(new FlowLayout());

		// bottone leggi
		final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The counter is reset before reading so a sequence left unfinished by an error
				// does not start mid-table.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);

		// bottone scrivi
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			// The write button resets segmentMul, as the read button does.
			public void actionPerformed(ActionEvent e) {
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);

		// bottone refresh
		final JButton btnSave = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnSave.setPreferredSize(new Dimension(90, 25));

		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		pnlButton.add(btnSave);

		// bottone import
		final JButton btnImport = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnImport.setPreferredSize(new Dimension(90, 25));

		btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();

			}
		});

		pnlButton.add(btnImport);

		// layout
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
	}

	protected void load() {

		// Real-time GPS polling is stopped first so its traffic does not share the instrument
		// queue with this command.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		// Command code 0x0D written to the command register at offset 6 requests loading; the
		// second byte is zero.
		data.put(0, (byte) (0xD));
		data.put(1, (byte) (0));

		// scrivo il registro di load
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), "HUwriteRAM_BE",
				instrument.getCommandAddress() + 6L, 2, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same command register as load, with command code 0x15.
		data.put(0, (byte) (0x15));
		data.put(1, (byte) (0));

		// scrivo il comando di refresh
		instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), "HUwriteRAM_BE",
				instrument.getCommandAddress() + 6L, 2, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent ev) {

		try {
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (ev.isBadConnection() || ev.isBadLicense() || ev.isTimeOut())
				writing = false;
			if (!ev.isBadConnection() && !ev.isBadLicense() && !ev.isTimeOut()) {
				switch (ev.getOpType()) {
				case WRITE:
					// A confirmed write of a write sequence advances to the next segment and
					// chains the next write (the load and refresh commands also reply WRITE); a
					// failed, timed-out or unlicensed reply leaves running set and stops the chain.
					if (running && writing) {
						segmentMul++;
						write();
					}
					break;
				case READ:

					// The reply is stored in the tab selected when the read started.
					calibrationEntry[readTab].setCalibration(ev.getData(), segmentMul);
					sensorPanel[readTab]
							.popolate(calibrationEntry[readTab], segmentMul);
					segmentMul++;
					if (running) {
						read();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the scala.
	 * 
	 * @param scala
	 *            the new scala
	 */
	public void setscala(int scala) {
		// The argument is used directly as a tab index, so it must be between 0 and NUM_PANELS-1.
		tabbedPane.setSelectedIndex(scala);
	}

	/*
	 * Legge la tabella del sensore selezionato, un segmento alla volta.
	 */
	void read() {

		// Offset example: sensor 3, segment 1 reads at EEP_TAB_START + 3*128 + 64 = +448.
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Two segments per table: the third call only resets the state instead of issuing a
		// request.
		if (segmentMul == 2) {

			segmentMul = 0;
			running = false;
		} else {

			// richiede il segmento corrente della tabella
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(),
					instrument.HUreadEEPROM_BE(),
					instrument.getEEP_TAB_START() + readTab
							* 128 + segmentMul
							* 64,
					64, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ,this));
			running = true;
		}
	}

	/*
	 * Registra il listener sullo strumento.
	 */
	public void ActivateListener() {
		instrument.addCommandEventListener(this);
	}
	
	/*
	 * Rimuove il listener dallo strumento.
	 */
	public void StopListener() {
		
		instrument.removeCommandEventListener(this);
	}

	public void save() {
	}

	/*
	 * Scrive la tabella corrente nella memoria
	 * 
	 * @throws InterruptedException
	 */
	synchronized void write() throws InterruptedException {

		Debugger.logInfo(this, "write parte: " + segmentMul);
		// Each sensor table is 128 bytes sent as two 64-byte segments; after segment 1 is
		// acknowledged the counter reaches 2, which ends the sequence and resets it for the next
		// operation.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
		} else {
			writing = true;

			/* aggiorno i valori */
			// Both segments go to the tab selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab]
					.updateData(calibrationEntry[writeTab], segmentMul);

			// scrive il segmento corrente della tabella
			instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(),
					instrument.HUwriteEEPROM_BE(),
					instrument.getEEP_TAB_START() + writeTab
							* 128 + segmentMul
							* 64,
					64,
					calibrationEntry[writeTab].getData(segmentMul),
					 application.getLoggedUser(),
					FUNCTION_TYPE.WRITE,this));

			running = true;
		}
	}
}
