/*
 * Reads and writes five calibration tables in the instrument's EEPROM and shows each table in its
 * own panel. The Read and Write buttons start a background worker that loops over the five tables.
 * For each table, read and write queue two 64-byte EEPROM calls and block in wait on this frame
 * until commandNotification, called with the instrument's reply, runs notify, or until 3000 ms
 * pass. Replies are sent to the matching Calibration entry and panel, and the shared segmentMul
 * field tells which half of the table arrived.
 */
package com.seltetra._411097irsensor.calibration;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra._411101protheoonev2.calibration.Calibration;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Cursor;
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
import javax.swing.SwingWorker;

public class CalibrationFrame extends JFrame implements ICommandEventListener {

	private static final int NUM_PANELS = 5;

	private IRSensor iRSensor;

	private CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	private Calibration[] calibrationEntry = new Calibration[NUM_PANELS];

	/**
	 * Selects the 64-byte half (0 or 1) that the queued call addresses; the read and write loops
	 * set it, and commandNotification reads it while a call is pending to place the incoming
	 * bytes.
	 */
	private int segmentMul = 0;

	public CalibrationFrame() {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		iRSensor = (IRSensor)SeltetraApplication.getInstance().getInstrumentFromApplication();

		setSize(new Dimension(1000, 620));
		// Centers the window: on a 1920x1080 screen, x = (1920 - 1000) / 2 = 460 and y = (1080 -
		// 620) / 2 = 230.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two equally weighted rows hold the panels, a fixed 30-pixel bottom row holds the
		// buttons, and the three columns share the width equally.
		gridBagLayout.rowHeights = new int[] {0, 0, 30};
		gridBagLayout.rowWeights = new double[]{0.5, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, 1.0, 1.0};
		getContentPane().setLayout(gridBagLayout);
		
		for(int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel(idx);
			// Each entry starts empty and is filled by replies in commandNotification or by panel
			// contents in write.
			calibrationEntry[idx] = new Calibration();
		}

		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(100, 30));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Runs off the event thread because each segment can block for up to 3000 ms, so
				// five tables of two segments can take up to 30 s.
				new SwingWorker<Void, Void>() {
				    @Override
				    protected synchronized Void doInBackground() throws Exception {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						for(int i = 0; i < NUM_PANELS; i++) {
							read(i);
						}
						return null;
				    }
				    @Override
				    public void done() {
				    	CalibrationFrame.this.setCursor(Cursor.getDefaultCursor());        	
				    }
				}.execute();
			}
		});
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(100, 30));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				new SwingWorker<Void, Void>() {
				    @Override
				    protected synchronized Void doInBackground() throws Exception {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						for(int i = 0; i < NUM_PANELS; i++) {
							// Each table is read back right after it is written, so its panel
							// shows the bytes the device now holds.
							write(i);
							read(i);
						}
						return null;
				    }
				    @Override
				    public void done() {
				    	CalibrationFrame.this.setCursor(Cursor.getDefaultCursor());        	
				    }
				}.execute();
			}
		});
		pnlButton.add(btnWrite);

		JButton btnDefault = new JButton(SeltetraApplication.getInstance().getStringTranslation("Default"));
		btnDefault.setPreferredSize(new Dimension(100, 30));
		btnDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				defaultValue();
			}
		});
		btnDefault.setEnabled(false);
		pnlButton.add(btnDefault);

		JButton btnSave = new JButton(SeltetraApplication.getInstance().getStringTranslation("Salva"));
		btnSave.setPreferredSize(new Dimension(100, 30));
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				save();
			}
		});
		btnSave.setEnabled(false);
		pnlButton.add(btnSave);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(100, 30));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				load();
			}
		});
		btnLoad.setEnabled(false);
		pnlButton.add(btnLoad);

		// Panels 0 to 2 fill the top row, panels 3 and 4 fill the second row, and the buttons span
		// all three columns of the bottom row.
		addComponent(sensorPanel[0], 0, 0, 1, 1);
		addComponent(sensorPanel[1], 1, 0, 1, 1);
		addComponent(sensorPanel[2], 2, 0, 1, 1);
		addComponent(sensorPanel[3], 0, 1, 1, 1);
		addComponent(sensorPanel[4], 1, 1, 1, 1);
		addComponent(pnlButton, 0, 2, 3, 1);
	}

	protected void load() {
	}

	protected void defaultValue() {
	}

	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A failed reply skips the data but still reaches notify, so the waiting worker
			// resumes without the full 3000 ms timeout.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType())
				{
				case READ_Sens1:
				case READ_Sens2:
				case READ_Sens3:
				case READ_Sens4:
				case READ_Sens5:
				case READ_Sens6:
				case READ_Sens7:
				case READ_Sens8:
					// Relies on the sensor read constants being declared consecutively in
					// FUNCTION_TYPE: READ_Sens3 gives index 2.
					int tmpID = event.getOpType().ordinal() - FUNCTION_TYPE.READ_Sens1.ordinal();
					calibrationEntry[tmpID].setCalibration(event.getData(), segmentMul);
					sensorPanel[tmpID].populate(calibrationEntry[tmpID], segmentMul);
					break;
				default:
					break;
				}
			}
			// Wakes the worker blocked in read or write; both are synchronized on this frame, like
			// this method.
			this.notify();	
		} catch (Exception e) {
			e.printStackTrace();
			// Notifies on failure too, so an exception never leaves the worker waiting until its
			// timeout.
			this.notify();
		}
	}

	synchronized void read(int id) throws InterruptedException {
		FUNCTION_TYPE ftype = FUNCTION_TYPE.NONE;
		// Builds the constant name from the 1-based sensor number: id 0 becomes READ_Sens1.
		ftype = FUNCTION_TYPE.valueOf("READ_Sens" + (id + 1));
		sensorPanel[id].clearFields();
		
		// The period is 3000 during the transfer and goes back to 500 afterwards.
		iRSensor.setPeriod(3000);
		// sensor tables are 192 bytes apart; each is transferred in two 64-byte segments
		for (segmentMul = 0; segmentMul < 2; segmentMul++) {
			// For id 2 and segment 1, the address is the table base + 384 + 64, which is base +
			// 448.
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadEEPROM_BE(),
					iRSensor.getEEP_ADDR_TBL_TARATURA_0() + id * 192 + (segmentMul * 64), 64, null,
					SeltetraApplication.getInstance().getLoggedUser(), ftype, this));
			// wait releases this frame's monitor so commandNotification can enter. The loop moves
			// on after either notify or the 3000 ms timeout.
			wait(3000);
		}
		iRSensor.setPeriod(500);
	}

	public void ActivateListener() {
		// Replies reach this frame only after registration, so without this call every read and
		// write waits out its timeouts.
		iRSensor.addCommandEventListener(this);
	}

	public void StopListener() {
		iRSensor.removeCommandEventListener(this);
	}

	public void save() {
	}

	synchronized void write(int id) throws InterruptedException {
		iRSensor.setPeriod(3000);
		for (segmentMul = 0; segmentMul < 2; segmentMul++) {
			// Copies the panel's fields for this half into the entry before getData supplies the
			// 64 bytes to send.
			sensorPanel[id].updateData(calibrationEntry[id], segmentMul);
			iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUwriteEEPROM_BE(),
					iRSensor.getEEP_ADDR_TBL_TARATURA_0() + id * 192 + (segmentMul * 64), 64, calibrationEntry[id].getData(segmentMul),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			// WRITE replies fall into the default case of commandNotification, which only
			// notifies.
			wait(3000);
		}
		iRSensor.setPeriod(500);
	}
}
