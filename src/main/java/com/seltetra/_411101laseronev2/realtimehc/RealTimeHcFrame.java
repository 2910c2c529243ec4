/*
 * A Swing window that polls the instrument for one block of real-time data and shows the decoded
 * values in a grid of labelled text fields. The toggle button calls start(), which sets running
 * and calls read() if no reply is pending. read() queues a Call with this frame as its listener.
 * commandNotification decodes the reply into realTime, fills the fields, clears waitingReply and,
 * while running is still true, queues the next read. Polling is therefore a chain of one request
 * per reply, with start and commandNotification synchronizing on the frame so they never both
 * issue a read.
 */
package com.seltetra._411101laseronev2.realtimehc;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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

public class RealTimeHcFrame extends JFrame implements ICommandEventListener{

	int process = 0;
	Laseronev2 laserOne;
	/**
	 * Volatile because it is set by the button and by dispose() and read when a reply arrives,
	 * which may happen on another thread.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered; it is read and written under
	 * synchronized(this) in start and commandNotification, so a new read goes out only when none
	 * is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any good reply
	 * resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
    JTextField txtGlobalAllarmeAbilitato;
    JTextField txtCurrentStatus;
    JTextField txtCurMenu;
    JTextField txtSerialNumber;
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
	 * Decoder holding the fields of the last reply; setRealtime replaces them and the getters
	 * return them as strings.
	 */
	Laseronev2_RealTimeHc realTime =new Laseronev2_RealTimeHc();
	private SeltetraApplication application;

	public RealTimeHcFrame(SeltetraApplication application) {
		
       
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is not a Laseronev2.
        laserOne = (Laseronev2)application.getInstrumentFromApplication();
        this.setSize(new Dimension(430, 330));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        
        
        int w = this.getSize().width;
        int h = this.getSize().height;
        
        // Centres the fixed-size window; on a 1920x1080 screen x = (1920-430)/2 = 745 and y =
        // (1080-330)/2 = 375.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        
        this.setLocation(x, y);
        this.setResizable(false);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        
        // Nine fixed 25-pixel rows, then a last row with weight 1 that takes any spare height, so
        // the grid stays pinned to the top.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
        // Columns 0 and 2 hold labels and split spare width equally, while columns 1 and 3 hold
        // value fields at least 80 pixels wide.
        gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
        
        this.getContentPane().setLayout(gridBagLayout);
        
        txtGlobalAllarmeAbilitato = new JTextField();
        txtCurMenu= new JTextField();
        txtCurrentStatus= new JTextField();
        txtSerialNumber= new JTextField();
        txtCounter= new JTextField();
        txtFW_A= new JTextField();
        txtFW_B= new JTextField();
        txtFW_C= new JTextField();
        txtSN= new JTextField();
        txtStatus= new JTextField();
        txtPrimaryData= new JTextField();
        txtcentValue= new JTextField();
        txttempGasValLOW_TEMP= new JTextField();
        txttempGasValMID_TEMP= new JTextField();
        txttempGasValHIGH_TEMP= new JTextField();
        txttempGasValLOW= new JTextField();
        txttempGasValMID= new JTextField();
        txttempGasValHIGH= new JTextField();
        txtchannelSelected= new JTextField();
        
        JPanel pnlButton = new JPanel(new FlowLayout());

        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        // By the time the listener runs, the toggle has already flipped, so start() sees the new
        // selected state.
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	start();
            	
            }
        });
        pnlButton.add(btnStart);
       
        
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
        addComponent(txtCounter, 1, 2, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
        addComponent(txtFW_A, 3, 2, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
        addComponent(txtPrimaryData, 1, 3, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
        addComponent(txtcentValue, 3, 3, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
        addComponent(txtSN, 1, 4, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
        addComponent(txtStatus, 3, 4, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
        addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
        addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
        addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
        addComponent(txttempGasValLOW, 3, 6, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
        addComponent(txttempGasValMID, 1, 7, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
        addComponent(txtchannelSelected, 3, 7, 1, 1);
        addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
        addComponent(txttempGasValHIGH, 1, 8, 1, 1);
        

	
        // The button panel spans all four columns in row 9, the weighted last row.
        this.addComponent(pnlButton, 0, 9, 4, 1);
	}
	/**
	 * Places a component at cell (x, y) spanning Wx columns and Wy rows, filling its cell with
	 * 2-pixel insets; zero weights leave sizing to the layout's row and column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }
	
	@Override
	public void commandNotification( CommandEvent event) {
		try {
			// Failed replies only bump the counter and leave the fields showing the last good
			// values, but they still reach the synchronized block below, so polling continues
			// after an error.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
				
				
			} else {
				comunicationErr=0;
				switch (event.getOpType()) {
				case READ:
					// Decodes the raw reply first, because every getter below reads from it.
					realTime.setRealtime(event.getData());
					txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
		            txtCurMenu.setText(realTime.getCurMenu());
		            txtSerialNumber.setText(realTime.getSerialNumber());
		            txtCurrentStatus.setText(realTime.getCurrentStatus());
		            txtCounter.setText(realTime.getCounter());
		            // Shows two parts joined by a dot, e.g. "3" and "12" display as "3.12".
		            txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B());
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

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shares the lock with start(), so a click that arrives during a reply cannot queue a
		// second read alongside this one.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
		
	}
	void read() {

		 
		// Queues one READ call with address 0x81e3 and size 128, passing this frame as the
		// listener. waitingReply takes the queue's return value, so it is false if that method
		// returns false. This method takes no lock itself, and both callers invoke it while
		// holding the frame's monitor.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(),
				                0x81e3L, 128, null, application.getLoggedUser(),
				                 FUNCTION_TYPE.READ, this)); 		
		
	}
	
	public void start() {
		// Selected means the user asked to start; reading is skipped if a reply is still pending,
		// since that reply's handler will issue the next read.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Cleared without the lock: a reply already pending is still handled and updates the
			// fields, but it queues no further read.
			running = false;
		}	
	}


	@Override
	public void dispose() {
		// running is cleared before the window is released, so a reply that arrives afterwards
		// issues no new read. The button is reset so its state matches running.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
