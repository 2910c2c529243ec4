/*
 * Shows live values read from the instrument's laser in a fixed-size window, and polls them again
 * and again while the toggle button is on. start() queues a first READ call. Each reply comes back
 * through commandNotification, which decodes it into realTime, fills the text fields and queues
 * the next read while running is true, so only one call is outstanding at a time. The running and
 * waitingReply fields are shared between the button handler and the reply path, and the queueing
 * steps take the lock on this frame. More than five bad or timed-out replies in a row stop the
 * polling and show an error dialog.
 */
package com.seltetra._411024protheoonev2.realtimelaser;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

public class RealTimeLaserFrame extends javax.swing.JFrame implements
		ICommandEventListener {

	int process =0;
	ProtheoV2 protheo;
	/**
	 * Read on the reply path and set by the button and by dispose. Once it is false, the next
	 * reply queues nothing, so polling ends after the call already in flight returns.
	 */
	private volatile boolean running = false;
	/**
	 * Holds the result of the last addCallToProcessingQueue. start() checks it so that a second
	 * read is not queued while one is still pending, which would start a second polling chain.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row and is reset by any good reply. For example, five failures,
	 * then one success, then five more failures never reach the limit.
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
	JTextField	txttempGasValLOW_TEMP;
	JTextField	txttempGasValMID_TEMP;	
	JTextField	txttempGasValHIGH_TEMP;
	JTextField	txttempGasValLOW;
	JTextField	txttempGasValMID;
	JTextField	txttempGasValHIGH;	
	JTextField  txtchannelSelected;
	
	/**
	 * One decoder object, reused and refilled by every READ reply.
	 */
	RealTimeLaser realTime=new RealTimeLaser();

	private SeltetraApplication application;

	public RealTimeLaserFrame(SeltetraApplication application) {
		super();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The application's instrument must be a ProtheoV2, or this cast throws a
		// ClassCastException.
		this.protheo = (ProtheoV2) (application)
				.getInstrumentFromApplication();
		this.setSize(new Dimension(430, 330));

		// colloco al centro del desktop il frame
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// With a 1920x1080 screen and this 430x330 window, x = (1920-430)/2 = 745 and y =
		// (1080-330)/2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(false);

		 GridBagLayout gridBagLayout = new GridBagLayout();
	        
	        // Ten rows: rows 0-1 are empty, rows 2-8 hold label/field pairs, row 9 holds the
	        // button panel and takes all extra vertical space.
	        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 1.0};
	        gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
	        
	        // Label columns 0 and 2 share the extra width equally, and field columns 1 and 3 have
	        // a minimum width of 80.
	        gridBagLayout.columnWeights = new double[] {0.5, 0.0, 0.5, 0.0};
	        gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
	        
	        getContentPane().setLayout(gridBagLayout);
	        
		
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
		// Runs on every click, both when the button is switched on and when it is switched off.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});

		pnlButton.add(btnStart);

		// Each row holds two label/field pairs: labels go in columns 0 and 2, fields in columns 1
		// and 3.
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
	  * x and y pick the grid cell, and Wx and Wy pick the span. Weights are zero here, so the
	  * layout's row and column weights decide how extra space is shared.
	  */
	 private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
	        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	    }



	@Override
	public void commandNotification(final CommandEvent event) {
		try {
			// controllo se eccessivi errori di comunicazione
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				++comunicationErr;
			}else{
				comunicationErr=0;
				
				// WRITE replies are ignored, and only READ replies refresh the fields.
				switch (event.getOpType()) {
				case WRITE:

					break;
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(realTime.getCounter());
					// FW_A and FW_B are shown together as "A.B" in the single FW_A field; txtFW_B
					// and txtFW_C are created but never placed in the layout.
					txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B());	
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
					
				}
			}

			// se problemi di lettura fermo la lettura e segnalo l'errore
			if (comunicationErr > 5) {
				comunicationErr = 0;
				// Calling setSelected here does not fire the ActionListener, so start() is not
				// called and the label text must be reset by hand.
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Cleared before the synchronized block below, so this reply does not queue
				// another read.
				this.running=false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}
			
			// Clearing the flag and queueing the next read under the same lock as start() means a
			// Start click cannot see waitingReply as false while this reply is about to queue its
			// own read.
			synchronized (this) {
				waitingReply = false;
				if (running) {
					waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo
							.getProductCode(), protheo.HUreadRAM_BE(), protheo
							.getLaserAddress(), 40, null, application
							.getLoggedUser(), FUNCTION_TYPE.READ, this));
				}
			}

		} catch (Exception ex) {
			// Nothing has been queued, so the chain stops here. Clearing the flag lets a later
			// start() queue a new read.
			waitingReply = false;
			ex.printStackTrace();
		}

	}


	/**
	 * Only start() calls this, and it does so while holding the lock on this frame. The reply
	 * comes back to commandNotification.
	 */
	void read() {
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUreadRAM_BE(),protheo.getLaserAddress(), 40, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));

	}

	 /**
	  * When switched on, it sets running and queues a read only if none is pending. When switched
	  * off, it only clears running, so a reply still in flight updates the fields but queues
	  * nothing.
	  */
	 public void start() {
			if (btnStart.isSelected()) {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					this.running=true;
					if (!waitingReply)
						read();
				}
			} else {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				this.running=false;
			}
		}

	@Override
	public void dispose() {
		// Stops any further reads from being queued. A call already in the queue carries this
		// frame and may still reach commandNotification after dispose.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
