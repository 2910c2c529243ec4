/*
 * Shows live laser readings in a small Swing window by polling the instrument while the Start/Stop
 * toggle is on. Pressing the toggle queues a READ call on the instrument. Each reply comes back
 * through commandNotification, which decodes it into RealTimeLaser, fills the text fields and
 * queues the next read. That makes a loop driven by replies, guarded by the frame's lock and the
 * waitingReply flag. Error replies are counted, and more than five in a row stop the loop and show
 * an error dialog.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimelaser;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener {
	int process=0;
	ProtheoV1LF4PTT2T protheo;
	/**
	 * Written by start, dispose and the error path, and read in the re-poll check, so it ends the
	 * reply loop at the next reply after it is cleared.
	 */
	private volatile boolean running = false;
	/**
	 * True from a successful queueing until the next reply arrives. A new read is queued only
	 * while it is false, which keeps replies from starting parallel loops.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies. It is reset by any good reply, so only an unbroken run of
	 * failures stops polling.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	JTextField txtCounter;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatus;
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID;
	JTextField txttempGasValHIGH;
	JTextField txtchannelSelected;
	/**
	 * Reused for every reply, so each READ overwrites the decoded values of the previous one.
	 */
	RealTimeLaser realTime = new RealTimeLaser();

	private SeltetraApplication application;

	public RealTimeLaserFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The instrument must be a ProtheoV1LF4PTT2T, otherwise the cast fails and the frame is
		// never built.
		this.protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(430, 330));
		// Centers the fixed 430x330 window. For example, on a 1920x1080 screen x = (1920-430)/2 =
		// 745 and y = (1080-330)/2 = 375.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the tenth row, which holds the button panel, takes extra vertical space; rows 0 and
		// 1 are empty because the first components start at row 2.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		// Only nine minimum heights are given, so the tenth row with the buttons is sized by its
		// panel plus all leftover height from its weight.
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25 };
		// The label columns 0 and 2 split any extra width equally, while the field columns 1 and 3
		// keep at least 80 pixels.
		gridBagLayout.columnWeights = new double[] { .5, 0.0, .5, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		this.getContentPane().setLayout(gridBagLayout);
		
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

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// start reads the toggle's new selected state, so the same handler both starts and
				// stops polling.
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

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
		addComponent(txtchannelSelected, 3, 7, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
		addComponent(txttempGasValHIGH, 1, 8, 1, 1);

		// The button panel spans all four columns of the last row.
		addComponent(pnlButton, 0, 9, 4, 1);
	}

	/**
	 * Wx and Wy are the cell span. The zero weights leave resizing to the layout's row and column
	 * weights, and BOTH with a 2-pixel inset fills each cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		synchronized (this) {
			// Cleared before anything else so the re-poll check below can queue a read after
			// failed replies too. That lets polling retry until the error limit is reached.
			waitingReply = false;
		}
		try {

			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr=0;
				switch (event.getOpType()) {
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// Shows both firmware parts joined with a dot, for example 3 and 2 give "3.2".
					txtFW_A.setText("" + realTime.getFW_A() + "." + realTime.getFW_B());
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
				// Other operation types only reset the error counter and update no fields.
				default:
					break;
				}
			}
			// With six failing replies in a row the counter goes 1 to 6, and the sixth trips this
			// check.
			if (comunicationErr>5) {
				comunicationErr=0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Cleared before the re-poll check, so no further read is queued after the error
				// dialog.
				running=false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}
			
			// keep polling the laser while the toggle is on
			synchronized (this) {
				// A reply with running still true keeps the loop going. After Stop or dispose the
				// reply only updates the fields and the loop ends.
				if (running && !waitingReply) {
					read();
				}
			}
		} catch (Exception e) {
			// An exception thrown before the re-poll check means no next read is queued, so
			// polling halts while the toggle still shows Stop.
			e.printStackTrace();
		}
	}
	
	void read() {
		// Callers hold the frame's lock. The queueing result becomes waitingReply, so a call that
		// is not accepted leaves the flag false and lets the next start or reply try again.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getLaserAddress(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	public void start()
	{
		// If a read is already pending, its reply queues the next one, so only running needs
		// setting.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clears running before disposing, so a reply arriving afterwards does not queue another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
