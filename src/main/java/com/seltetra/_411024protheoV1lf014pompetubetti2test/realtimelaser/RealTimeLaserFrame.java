/*
 * Shows live readings from the laser unit of the instrument and polls it while the toggle button
 * is on. Pressing the button sets the running flag and queues one read call whose listener is this
 * frame. Each reply arrives in commandNotification, which decodes the data into a RealTimeLaser
 * object, copies its values into the text fields and then queues the next read. So at most one
 * read is started per reply, and the running and waitingReply flags, changed under the frame's
 * lock, decide whether the chain goes on. Six failed replies in a row stop polling and show an
 * error dialog.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.realtimelaser;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener{
	
	int process=0;
	
	ProtheoV1LF4PTU2T protheo;
	/**
	 * Set by start and cleared by start, dispose and the error limit; a reply queues the next read
	 * only while it is true.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered; every check of it that leads to a read
	 * runs under the frame's lock, so two reads are not in flight at once.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies that report a bad connection, bad license or timeout; any other
	 * reply resets it to 0.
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
     * Holds the data of the latest READ reply, and the text fields are filled from its getters.
     */
    RealTimeLaser realTime = new RealTimeLaser();
    private SeltetraApplication application;	
	
	public RealTimeLaserFrame(SeltetraApplication application) {
		
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		
		// The cast requires the application's instrument to be this product's type; any other type
		// throws ClassCastException here.
		protheo = (ProtheoV1LF4PTU2T)this.application.getInstrumentFromApplication();

		
		setSize(new Dimension(430, 330));          
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the fixed 430x330 window: on a 1920x1080 screen x = (1920 - 430) / 2 = 745 and y
        // = (1080 - 330) / 2 = 375.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Ten rows. Only the last row, which holds the button panel, has weight 1, so it takes
        // any spare height. Rows 0 and 1 stay empty at 25 px.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0,0.0, 0.0, 0.0, 0.0,0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25,25, 25, 25, 25,25, 25, 0};
        // Four columns of label, field, label, field: the two label columns share spare width
        // equally and the two field columns are at least 80 px wide.
        gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5,0.0};
        gridBagLayout.columnWidths = new int[]{0,80,0,80};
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
        // Swing changes the toggle's selected state before firing this listener, so start sees the
        // state the click just set.
        btnStart.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        
        pnlButton.add(btnStart);
                
        // Each row from 2 to 8 holds up to two label and field pairs at columns 0-1 and 2-3; row 9
        // spans all four columns with the button.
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
        
        addComponent(pnlButton,0,9,4,1);
        
	}
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        // x and y are grid cells and Wx, Wy the spans; zero cell weights leave sizing to the
        // layout's row and column arrays, and each component fills its cell with a 2 px margin.
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));        

    }

	@Override
	public void commandNotification(CommandEvent event) {
		synchronized (this) {
			// Cleared first so the reply being handled no longer counts as outstanding, which lets
			// the block below queue the next read.
			waitingReply = false;
		}
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
               		 // A failed reply is not decoded, so the fields keep the values from the last
               		 // good reply.
               		 comunicationErr++;
			} else {
                            comunicationErr=0;
				
			switch (event.getOpType()) {
			case READ:
	    			realTime.setRealtime(event.getData());
                                txtCounter.setText(realTime.getCounter());
                                // Shows both firmware parts joined with a dot, e.g. parts 3 and 7
                                // give 3.7.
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
			
			default:
				break;
			}
		
			}
                
                    // Stops after the sixth consecutive failure: five leave the count at 5, the
                    // sixth makes it 6. running is cleared before the polling block, so no new
                    // read follows, and the count is reset so the next start begins from zero.
                    if(comunicationErr>5){
                        comunicationErr=0;
                        btnStart.setSelected(false);
                        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
                        running=false;                        
                        CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
                    }
                    // keep polling the instrument while running
                    synchronized (this) {
                        // Both flags are checked under the same lock that start holds, so a reply
                        // and a click cannot both queue a read.
                        if (running && !waitingReply){
                            read();
                        }
                    }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
        void read(){
            // The call names this frame as its listener, so the reply comes back through
            // commandNotification; waitingReply takes the return value of the queue. Both callers
            // hold the frame's lock around this call.
            waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(),40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        }
        public void start() {
        // The text and the running flag follow the state the click has just set.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                // If a reply is still pending, e.g. after a quick stop and restart, no read is
                // queued here; that reply's notification sees running set and queues the next one.
                if (!waitingReply)
                    read();
            }
            
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // A reply that is still pending updates the fields but queues no further read.
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Clearing running first means that a reply arriving after the window closes queues no new
        // read.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
