/*
 * A fixed-size window that repeatedly asks the instrument for a block of real-time data and shows
 * the decoded values in text boxes. Pressing the toggle button sets running and queues one read
 * call. Each reply comes back through commandNotification, which decodes it with a RealTimeHc,
 * fills the boxes and queues the next read while running is still true. The waitingReply flag,
 * changed only while holding the frame's monitor, stops start from queuing a second read while one
 * is pending. Stopping or closing the window clears running, so the loop ends once the pending
 * reply arrives.
 */
package com.seltetra._411101laseronev3.realtimehc;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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

public class RealTimeHcFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	Laseronev3 laserOne;
	/**
	 * Volatile because start and dispose write it while commandNotification reads it on the
	 * reply's thread.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not been answered yet. Both callers of read hold the frame's
	 * monitor.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row and goes back to zero on the first good reply.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	JTextField	 txtGlobalAllarmeAbilitato;
	JTextField	 txtCurrentStatus;
	JTextField	 txtCurMenu;
	JTextField	 txtSerialNumber;
	JTextField	 txtCounter;
	JTextField	 txtFW_A;
	JTextField	 txtFW_B;
	JTextField	 txtFW_C;
	JTextField	 txtSN;
	JTextField	 txtStatus;
	JTextField	 txtPrimaryData;
	JTextField	 txtcentValue;
	JTextField	 txttempGasValLOW_TEMP;
	JTextField	 txttempGasValMID_TEMP;
	JTextField	 txttempGasValHIGH_TEMP;
	JTextField	 txttempGasValLOW;
	JTextField	 txttempGasValMID;
	JTextField	 txttempGasValHIGH;
	JTextField	 txtchannelSelected;
	/**
	 * One decoder is reused for every reply. Its getters return values from the latest setRealtime
	 * call.
	 */
	RealTimeHc realTime = new RealTimeHc();
	private SeltetraApplication application;
	
	public RealTimeHcFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a Laseronev3, otherwise a
		// ClassCastException is thrown here.
		laserOne = (Laseronev3) application.getInstrumentFromApplication();
		setSize(new Dimension(430, 330));
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int m_w = getSize().width;
        int m_h = getSize().height;
        // Centres the window on screen. For example, on a 1920x1080 screen x = (1920-430)/2 = 745
        // and y = (1080-330)/2 = 375.
        int x = (d.width-m_w)/2;
        int y = (d.height-m_h)/2;
        setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 are fixed at 25 px and only row 9, the button row, takes extra height. Rows
		// 0 and 1 get no components, so that space stays empty.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// Columns 1 and 3 hold the text fields and keep at least 80 px with no extra width.
		// Columns 0 and 2 hold the labels and share any extra width equally.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
		getContentPane().setLayout(gridBagLayout);
		
		txtGlobalAllarmeAbilitato = new JTextField();
		txtCurMenu = new JTextField();
		txtCurrentStatus = new JTextField();
		txtSerialNumber = new JTextField();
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
		// A toggle button, so its selected state, not a separate flag, tells start whether to
		// begin or stop polling.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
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
		
		// The button panel spans all four columns in the last row, which takes the spare height.
		addComponent(pnlButton, 0, 9, 4, 1);		
				
	}

	
	/**
	 * x and y are the grid cell, and Wx and Wy are the column and row spans. The weights are zero,
	 * so the layout's row and column weights alone decide how extra space is shared.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
													GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}


	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Each of the three failure kinds counts as one error and leaves the boxes unchanged.
			// Polling below still goes on after a failure.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;				
			}
			else {
				comunicationErr = 0;
				// Only READ replies update the boxes. Other replies are ignored here but still
				// trigger the next poll.
				switch (event.getOpType()) {
                case READ:
					realTime.setRealtime(event.getData());
					// txtGlobalAllarmeAbilitato, txtCurMenu, txtSerialNumber and txtCurrentStatus
					// are filled but never added to the window, so their values are not visible.
					txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
		    		txtCurMenu.setText(realTime.getCurMenu());
		    		txtSerialNumber.setText(realTime.getSerialNumber());
		    		txtCurrentStatus.setText(realTime.getCurrentStatus());
		    		txtCounter.setText(realTime.getCounter());
		    		// FW_A and FW_B are shown together in one box, separated by a dot. For
		    		// example, "2" and "5" become "2.5".
		    		txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
		    		txtSN.setText(realTime.getSN());
		    		txtStatus.setText(realTime.getStatus());
		    		txtPrimaryData.setText(realTime.getPrimaryData());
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
		}
		catch(Exception e) {
			// The exception is printed and not thrown again, so a bad reply cannot skip the
			// polling step below and end the loop.
			e.printStackTrace();
		}
		
		// keep polling while the toggle button is active
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
		
	}

	void read() {
		// The frame is passed as the listener, so the reply comes back to commandNotification.
		// waitingReply takes the queue's result. If the queue returns false, a later press of
		// start may queue a new read.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(), 0x81E3, 128, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start() {
		// By the time the action fires, the button has already changed its selected state.
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply from before a stop is still pending, no new read is queued. That
				// reply's notification will see running is true and restart the loop.
				if (!waitingReply)
					read();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Cleared without the lock. The reply still pending will arrive, see running is false
			// and not queue another read.
			running = false;
		}		
	}

	@Override
	public void dispose() {
		// Clearing running and resetting the button means a reply that arrives after the window is
		// closed does not start another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
