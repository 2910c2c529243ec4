package com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimelaser;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
import com.seltetra.gui.CommonDialogs;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

/**
 * 
 * <p>
 * <b>File:</b> RealTimeLaserFrame.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> The class manages the window that shows the laser real time data read from the instrument RAM
 * </p>
 */
@SuppressWarnings("serial")
public class RealTimeLaserFrame extends JFrame implements ICommandEventListener {
	int process = 0;

	ProtheoV1LF1PTT2T protheo;

	/**
	 * Volatile because running and comunicationErr are written by the button handler and read by
	 * commandNotification, which may be called on another thread.
	 */
	private volatile boolean running = false;
	private boolean readPending = false;
	private volatile int comunicationErr = 0;

	/**
	 * Toggle button to start/stop the real time monitor process
	 */
	JToggleButton btnStart;

	/**
	 * Text field to show the Counter
	 */
	JTextField txtCounter;

	/**
	 * Text field to show the firmware char A
	 */
	JTextField txtFW_A;
	/**
	 * Text field to show the firmware char B
	 */
	JTextField txtFW_B;
	/**
	 * Text field to show the firmware char C
	 */
	JTextField txtFW_C;
	/**
	 * Text field to show the S/N
	 */
	JTextField txtSN;
	/**
	 * Text field to show Laser STATUS
	 */
	JTextField txtStatus;
	/**
	 * Text field to show Laser Primary data
	 */
	JTextField txtPrimaryData;
	/**
	 * Text field to show centValue
	 */
	JTextField txtcentValue;
	/**
	 * Text field to show tempGasValLOW_TEMP
	 */
	JTextField txttempGasValLOW_TEMP;
	/**
	 * Text field to show tempGasValMID_TEMP
	 */
	JTextField txttempGasValMID_TEMP;
	/**
	 * Text field to show tempGasValHIGH_TEMP
	 */
	JTextField txttempGasValHIGH_TEMP;
	/**
	 * Text field to show tempGasValLOW
	 */
	JTextField txttempGasValLOW;
	/**
	 * Text field to show tempGasValMID
	 */
	JTextField txttempGasValMID;
	/**
	 * Text field to show tempGasValHIGH
	 */
	JTextField txttempGasValHIGH;
	/**
	 * Text field to show channel Selected
	 */
	JTextField txtchannelSelected;

	/**
	 * class that collects all real time data info
	 */
	RealTimeLaser realTime = new RealTimeLaser();

	/**
	 * reference to the application's instance
	 */
	private SeltetraApplication application;

	/**
	 * <p>
	 * Creates an instance of <code>RealTimeLaserFrame</code>.
	 * </p>
	 */
	public RealTimeLaserFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The application's instrument must be a ProtheoV1LF1PTT2T, otherwise this cast throws
		// ClassCastException and the frame is never built.
		this.protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(430, 330));
		// centers the frame

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window, for example (1920 - 430) / 2 = 745 and (1080 - 330) / 2 = 375 on a
		// 1920x1080 screen. Position is set after setSize because it is computed from the final
		// size.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		// LAYOUT

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row has weight, so extra height goes below the button row and the data
		// rows stay 25 px high.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Label columns 0 and 2 share spare width equally. Field columns 1 and 3 have zero weight
		// and a minimum width of 80.
		gridBagLayout.columnWeights = new double[] { .5, 0.0, .5, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		getContentPane().setLayout(gridBagLayout);

		// GRID
		txtCounter = new JTextField();
		txtFW_A = new JTextField();
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();
		txtSN = new JTextField();
		txtStatus = new JTextField();
		txtPrimaryData = new JTextField();

		txtcentValue = new JTextField();
		txttempGasValLOW_TEMP = new JTextField();
		txttempGasValMID_TEMP = new JTextField();
		txttempGasValHIGH_TEMP = new JTextField();
		txttempGasValLOW = new JTextField();
		txttempGasValMID = new JTextField();
		txttempGasValHIGH = new JTextField();
		txtchannelSelected = new JTextField();

		// row 8 - Buttons
		JPanel pnlButton = new JPanel(new FlowLayout());

		// Button Start/Stop
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				start();
			}
		});
		pnlButton.add(btnStart);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
		addComponent(txtCounter, 1, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
		addComponent(txtFW_A, 3, 2, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
		addComponent(txtPrimaryData, 1, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
		addComponent(txtcentValue, 3, 3, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
		addComponent(txtSN, 1, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
		addComponent(txtStatus, 3, 4, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
		addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
		addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
		addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
		addComponent(txttempGasValLOW, 3, 6, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
		addComponent(txttempGasValMID, 1, 7, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 1, 1, 1);
		addComponent(txttempGasValHIGH, 1, 1, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
		addComponent(txtchannelSelected, 3, 7, 1, 1);

		// The button panel spans all four columns of row 8.
		addComponent(pnlButton, 0, 8, 4, 1);
	}

	/**
	 * Adds the passed component to GridBagLayout to the current content pane.
	 * 
	 * @param component - may not be <code>null</code>.
	 * @param x - X position of the grid cell.
	 * @param y - Y position of the grid cell.
	 * @param Wx - Number of cells that the element shall allocate in the direction of the x-axis.
	 * @param Wy - Number of cells that the element shall allocate in the direction of the y-axis.
	 */

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Component weights are 0, so spare space is distributed only by the layout's row and
		// column weights. BOTH stretches each component to fill its cell, and 2 px insets keep
		// neighbours apart.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * 
	 * 
	 * <p>
	 * <b>Description:</b> callback function to receive the call response
	 * </p>
	 * 
	 * @param event CommandEvent that incapsulates the command info after the command execution. Includes the command name and the parameters on output.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		synchronized (this) {
			readPending = false;
		}
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				// Bad connection, bad license and time-out all count as communication errors; the
				// answer's data is not read.
				this.comunicationErr++;
			} else {
				this.comunicationErr = 0;
				switch (event.getOpType()) {
				case READ:

					// get the real time
					realTime.setRealtime(event.getData());

					txtCounter.setText(realTime.getCounter());
					// This field shows both parts joined with a dot, for example "3.1" when FW_A
					// is "3" and FW_B is "1".
					txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryDataString());
					txtcentValue.setText(realTime.getCentValue());
					txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					txtchannelSelected.setText(realTime.getChannelSelected());

					break;
				default:

					break;
				}
			}
			// se facciamo troppi errori resettiamo
			if (this.comunicationErr > 5) {
				comunicationErr = 0;
				// Deselecting the button and restoring its "Start" text keeps the button in step
				// with running, so the next press goes through the start branch of start().
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");

			}

			// se lo stato è running facciamo altra read
			// While running, every answer, good or failed, queues the next read, so polling is a
			// self-rescheduling loop with one read in flight at a time.
			synchronized (this) {
				if (running && !readPending)
					read();
			}

		} catch (Exception e) {
			// An exception thrown before the requeue means no further read is queued. running
			// stays true and the button still shows "Stop" until it is pressed again.
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	/**
	 * Queues a read of the laser RAM; the answer arrives in commandNotification
	 */
	void read() {
		readPending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * 
	 * <p>
	 * <b>Description:</b> Action in response to a "press" of the button. Starts the real time reading when the button is selected,
	 * stops it otherwise
	 * </p>
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// Only the first read is queued here; later reads are queued from commandNotification.
			synchronized (this) {
				running = true;
				if (!readPending)
					this.read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag. A read already queued still answers, but it does not
			// queue another.
			running = false;
		}
	}

}
