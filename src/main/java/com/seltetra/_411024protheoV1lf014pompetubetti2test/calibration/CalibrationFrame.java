package com.seltetra._411024protheoV1lf014pompetubetti2test.calibration;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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

public class CalibrationFrame extends JFrame implements ICommandEventListener {

	/*
	 * 
	 *  NUMERO di tabulati  (pannelli)
	 * 
	 */
	final static int NUM_PANELS = 5;

	/*
	 * 
	 * lettura/scrittura a segmenti in corso
	 * 
	 */
	private boolean running = false;

	/*
	 * 
	 * lo strumento
	 * 
	 */
	ProtheoV1LF4PTU2T protheo;

	/*
	 * 
	 * 
	 * PANEL Trattasi dell'elemento grafico principale contenete
	 * 
	 * 
	 * la lista (GRID) e i dati
	 * 
	 * 
	 */
	public CalibrationPanel sensorPanel[] = new CalibrationPanel[NUM_PANELS];

	/*
	 * 
	 * 
	 * trat sai dell'oggetto calibrazione (calibration)
	 * 
	 * 
	 * 
	 */
	Calibration calibrationEntry[] = new Calibration[NUM_PANELS];

	/*
	 * 
	 * il tabulato
	 * 
	 */
	final JTabbedPane tabbedPane;
	
	/*
	 * 
	 * indice del segmento corrente della tabella
	 * 
	 */
	private int segmentMul = 0;
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;

	/*
	 * 
	 * 
	 * l'applicazione in uso
	 * 
	 * 
	 * 
	 */
	private SeltetraApplication application;

	public CalibrationFrame(SeltetraApplication application) {
		super();
		
		// dispose on close
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// title
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		// save the application
		this.application = application;

		// save a reference for the instrument
		protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();

		// set size
		this.setSize(new Dimension(450, 400));

		// center on screen
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		// Centers the fixed 450x400 window; on a 1920x1080 screen this gives x = 735, y = 340.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;

		this.setLocation(x, y);

		// not resizable
		this.setResizable(false);

		// layout
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (tabs) takes all extra height; row 1 keeps the 25 pixel button strip.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		this.getContentPane().setLayout(gridBagLayout);

		// create tabbed pane with NUM_PANELS calibration display
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// Each tab owns one panel and one calibration object at the same index, which the tab
		// index selects later.
		for (int ii = 0; ii < NUM_PANELS; ii++) {
			sensorPanel[ii] = new CalibrationPanel();
			calibrationEntry[ii] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + ii), sensorPanel[ii]);
		}

		// create button panel
		JPanel pnlButton = new JPanel(new FlowLayout());

		// read button
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Reading always starts from the first segment.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);

		// write button
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Writing always starts from the first segment.
					segmentMul = 0;
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);

		// refresh button
		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);

		// import button
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		pnlButton.add(btnLoad);

		// popolate the main frame
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);

	}

	protected void load() {

		// stop realtime
		RealTimeGpsDataHandler.getInstance().stopRealTime();

		// command code for the instrument
		ByteBuffer data = ByteBuffer.allocate(2);

		// Two-byte command code written at command address + 6; realtime is stopped first so its
		// traffic does not run alongside this call.
		data.put(0, (byte) 0x0d);
		data.put(1, (byte) 0);

		this.protheo.addCallToProcessingQueue(new Call(true, this.protheo.getProductCode(), "HUwriteRAM_BE", this.protheo
				.getCommandAddress() + 6L, 2, data,
				this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	protected void refresh() {

		// stop realtime
		RealTimeGpsDataHandler.getInstance().stopRealTime();

		// command code for the instrument
		ByteBuffer data = ByteBuffer.allocate(2);

		// Same command slot as load, with a different code.
		data.put(0, (byte) 0x15);
		data.put(1, (byte) 0);

		this.protheo.addCallToProcessingQueue(new Call(true, this.protheo.getProductCode(), "HUwriteRAM_BE", this.protheo
				.getCommandAddress() + 6L, 2, data,
				this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	private void addComponent(JComponent component, int gridx, int gridy, int width, int height) {
		add(component, new GridBagConstraints(gridx, gridy, width, height, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Each completed call drives the next step, so reads and writes proceed one 64-byte segment
	 * per notification instead of being queued all at once.
	 */
	public void commandNotification(CommandEvent e) {
		try {
			// On a bad connection, bad license or timeout nothing is advanced or queued, so the
			// chain halts with segmentMul left at the failed segment, and a write sequence ends.
			if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {
				switch (e.getOpType()) {

				case WRITE:
					// Only a write sequence advances the segment index and sends the next
					// segment; the command writes from load and refresh move nothing.
					if (writing) {
						segmentMul++;
						write();
					}
					break;

				case READ:

					// popolate calibration class of the tab selected when the read started
					calibrationEntry[readTab].setCalibration(e.getData(), segmentMul);

					// popolate panel
					sensorPanel[readTab].popolate(calibrationEntry[readTab],
							segmentMul);

					// next segmentMul
					segmentMul++;

					if (running)
						read();
					break;

				default:
					break;
				}
			} else {
				writing = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setscala(int i) {
		tabbedPane.setSelectedIndex(i);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);

		// A chained read ends here: segments 0 and 1 are fetched, then reaching 2 resets the index
		// and clears running so the next notification queues nothing more.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// Address is the table base plus 192 bytes per tab plus 64 bytes per segment; tab 3,
			// segment 1 gives base + 576 + 64 = base + 640. Both segments come from the tab
			// selected when the read started.
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo
					.getCalibrationTableAddress()
					+ (readTab * 192)
					+ (segmentMul * 64), 64, null,
					this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}
	}

	/**
	 * The frame gets no command notifications, and so no chained segments, until this registers it
	 * with the instrument.
	 */
	public void ActivateListener() {
		protheo.addCommandEventListener(this);
	}

	public void StopListener() {
		protheo.removeCommandEventListener(this);
	}

	public void save() {

	}

	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);

		// Same two-segment limit as read; on the third call the index returns to 0 and the chain
		// stops.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
		} else {

			// popolate calibration class from the panel of the tab selected when the write started
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);

			// write to the instrument
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo
					.getCalibrationTableAddress()
					+ (writeTab * 192)
					+ (segmentMul * 64), 64,
					calibrationEntry[writeTab].getData(segmentMul), this.application.getLoggedUser(),
					FUNCTION_TYPE.WRITE, this));
			running = true;
			writing = true;
		}
	}

}
