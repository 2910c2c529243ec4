/*
 * Polls an instrument's RAM in a loop and shows the decoded values in a grid of text fields in a
 * Swing window. The toggle button calls start(), which queues one READ call. Its reply comes back
 * through commandNotification, which passes the bytes to RealTimeLaser, fills the fields and
 * queues the next read for as long as running is true. readPending, guarded by the frame's
 * monitor, stops a second read from being queued while one is in flight. Consecutive connection,
 * license or timeout failures are counted, and the sixth stops polling and shows an error dialog.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.realtimelaser;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
import java.nio.ByteBuffer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener {
	int process = 0;
	ProtheoV1LF1PTU2T protheo;
	/**
	 * Volatile so that writes from start() and dispose() are seen by whichever thread calls
	 * commandNotification.
	 */
	private volatile boolean running = false;
	/**
	 * True while a READ call accepted by the queue awaits its reply. It is only read or written
	 * while holding this frame's lock.
	 */
	private boolean readPending = false;
	/**
	 * Counts consecutive failed notifications. Any successful notification resets it to zero, and
	 * so does reaching the error threshold.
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
	 * One decoder reused for every reply; each READ overwrites its state through setRealtime
	 * before the fields are filled.
	 */
	RealTimeLaser realTime = new RealTimeLaser();

	/**
	 * Create the frame.
	 */
	public RealTimeLaserFrame(SeltetraApplication application) {
		// Closing the window runs the overridden dispose(), so closing also stops polling.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		
		this.application = application;
		
		// The cast throws ClassCastException if the application holds a different instrument type.
		protheo =  ((ProtheoV1LF1PTU2T) application.getInstrumentFromApplication());
		

		setSize(new Dimension(430, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window; on a 1920x1080 screen, x = (1920 - 430) / 2 = 745 and y = (1080 -
		// 330) / 2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		
		
		// main panel
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten rows. Rows 0–1 are empty and keep their 25 px height, rows 2–8 hold the fields, and
		// the last row takes all spare height for the button panel.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Labels go in columns 0 and 2, which share the spare width equally; fields go in columns
		// 1 and 3, which get at least 80 px and no extra width.
		gridBagLayout.columnWeights = new double[] {0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
		getContentPane().setLayout(gridBagLayout);

		
		//inizialize components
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
		// The toggle has already changed its selected state when this fires, and start() branches
		// on that new state.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		pnlButton.add(btnStart);
	
		
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")),0,2,1,1);
		addComponent(txtCounter,1,2,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")),2,2,1,1);
		addComponent(txtFW_A,3,2,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")),0,3,1,1);
		addComponent(txtPrimaryData,1,3,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")),2,3,1,1);
		addComponent(txtcentValue,3,3,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")),0,4,1,1);
		addComponent(txtSN,1,4,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")),2,4,1,1);
		addComponent(txtStatus,3,4,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")),0,5,1,1);
		addComponent(txttempGasValLOW_TEMP,1,5,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")),2,5,1,1);
		addComponent(txttempGasValMID_TEMP,3,5,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")),0,6,1,1);
		addComponent(txttempGasValHIGH_TEMP,1,6,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")),2,6,1,1);
		addComponent(txttempGasValLOW,3,6,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")),0,7,1,1);
		addComponent(txttempGasValMID,1,7,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")),2,7,1,1);
		addComponent(txtchannelSelected,3,7,1,1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")),0,8,1,1);
		addComponent(txttempGasValHIGH,1,8,1,1);
		
		// The button panel spans all four columns of the last, stretching row.
		addComponent(pnlButton,0,9,4,1);
		
		
	
	}
	

	@Override
	public void dispose() {
		// Clearing running first means a reply still in flight does not queue another read after
		// the window is gone.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	// AddComponent
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// x and y pick the grid cell and Wx and Wy the span. With zero weights here, sizing comes
		// from the layout's column and row settings; each component fills its cell with a 2 px
		// inset.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}



	
	@Override
	public void commandNotification(CommandEvent event) {
		synchronized (this) {
			// Cleared before anything else, so the reply to the outstanding read frees the slot
			// for the next one.
			readPending = false;
		}
		try {
			ByteBuffer data;
			// Any one of the three failure flags counts as a single error, and the event's data is
			// ignored.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr = comunicationErr + 1;
			} else {
				comunicationErr = 0;

			
				
				// Only READ replies update the fields; other operation types still fall through to
				// the error check and the polling step.
				switch (event.getOpType()) {
					case READ:
						data = event.getData();
						this.realTime.setRealtime(data);
						txtCounter.setText(this.realTime.getCounter());
						// The FW_A field shows the FW_A and FW_B values joined by a dot.
						txtFW_A.setText(this.realTime.getFW_A() + "." + this.realTime.getFW_B());
						txtSN.setText(this.realTime.getSN());
						txtStatus.setText(this.realTime.getStatus());
						txtPrimaryData.setText(this.realTime.getPrimaryDataString());
						txtcentValue.setText(this.realTime.getCentValue());
						txttempGasValLOW_TEMP.setText(this.realTime.getTempGasValLOW_TEMP());
						txttempGasValMID_TEMP.setText(this.realTime.getTempGasValMID_TEMP());
						txttempGasValHIGH_TEMP.setText(this.realTime.getTempGasValHIGH_TEMP());
						txttempGasValLOW.setText(this.realTime.getTempGasValLOW());
						txttempGasValMID.setText(this.realTime.getTempGasValMID());
						txttempGasValHIGH.setText(this.realTime.getTempGasValHIGH());
						txtchannelSelected.setText(this.realTime.getChannelSelected());
					break;
					
					default:
				

				}
			}

			// With five consecutive failures the count is 5 and polling continues; the sixth makes
			// it 6, which trips this branch.
			if (comunicationErr > 5) {
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;

				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}

			
			// keep polling while running
			// Polling is a chain, not a timer: every notification queues exactly one new read
			// while running is true. Once running is false, the next reply ends the chain.
			synchronized (this) {
				// Checking readPending again here stops a duplicate read if start() queued one
				// after the flag was cleared at the top.
				if (running && !readPending)
					read();
			}
		} catch (Exception e) {
				// Any exception from decoding or updating the fields skips the polling step above,
				// so the chain ends while the button may still read Stop.
				e.printStackTrace();
		

		}
	}

	/**
	 * Put the process READ in call to processing queue
	 */

	void read() {
		// Passes this frame as the listener, so the reply arrives in commandNotification.
		// readPending takes the queue's acceptance result, so a rejected call leaves it false and
		// allows a later attempt. Both callers hold this frame's lock.
		readPending = this.protheo.addCallToProcessingQueue(new Call(true, this.protheo.getProductCode(), this.protheo.HUreadRAM_BE() , protheo.getLaserAddress(), 40,  null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	 
    /**
     * Kept for getLoggedUser() in read().
     */
    private SeltetraApplication application;
	
	/**
	 * Start button
	 */
	public void start() {  
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				// Setting running and checking readPending under the same lock as
				// commandNotification means that after a quick Stop then Start, the reply already
				// in flight continues the chain instead of a second read being queued.
				running = true;
				if (!readPending)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag. The outstanding reply still arrives and updates the
			// fields once, then queues nothing.
			running = false;
		}
	} 

		



}
