/*
 * Shows live values read from a laser instrument in a small Swing window, polling it in a loop
 * while a toggle button is on. The button handler starts the loop by queuing one read call with
 * this frame as listener. Each reply comes back through commandNotification, which decodes it with
 * a RealTimeLaser1, copies the fields into text boxes and queues the next read while running is
 * true. The running and waitingReply flags are shared by the button handler and the reply callback
 * and are changed under the frame's monitor, so start does not queue a read while one is still
 * pending. More than five failed replies in a row stop the loop and show an error dialog.
 */
package com.seltetra._411101protheoonev2.realtimelaser;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

	int process = 0;
	ProtheoOneV2 laserOne;
	/**
	 * True while polling is on; checked after each reply to decide whether to queue another read.
	 */
	private boolean running = false;
	/**
	 * Holds the value the queue returned when the last read was added, and is cleared when a reply
	 * arrives.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row; any other reply resets it to 0, and so does the error dialog
	 * path.
	 */
	private int comunicationErr = 0;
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
	 * Decodes each reply's data; its getters return the values from the last decoded reply.
	 */
	RealTimeLaser1 realTime = new RealTimeLaser1();
	private SeltetraApplication application;

	public RealTimeLaserFrame(SeltetraApplication application)
    {
        super();

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast requires the application's instrument to be a ProtheoOneV2, otherwise the
        // constructor throws ClassCastException.
        laserOne = (ProtheoOneV2) application.getInstrumentFromApplication();
        super.setSize(new Dimension(430, 330));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the fixed-size window, for example on a 1920 x 1080 screen x = (1920 - 430) / 2
        // = 745 and y = (1080 - 330) / 2 = 375.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Only the last row, which holds the button panel, takes extra vertical space. The nine
        // fixed rows are 25 px high.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
        // The two label columns split any extra width half and half, while the field columns keep
        // an 80 px minimum and no weight.
        gridBagLayout.columnWeights = new double[] { 0.5, 0.0, 0.5, 0.0 };
        gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };

        this.getContentPane().setLayout(gridBagLayout);
        this.txtCounter = new JTextField();
        this.txtFW_A = new JTextField();
        this.txtFW_B = new JTextField();
        this.txtFW_C = new JTextField();
        this.txtSN = new JTextField();
        this.txtStatus = new JTextField();
        this.txtPrimaryData = new JTextField();
        this.txtcentValue = new JTextField();
        this.txttempGasValLOW_TEMP = new JTextField();
        this.txttempGasValMID_TEMP = new JTextField();
        this.txttempGasValHIGH_TEMP = new JTextField();
        this.txttempGasValLOW = new JTextField();
        this.txttempGasValMID = new JTextField();
        this.txttempGasValHIGH = new JTextField();
        this.txtchannelSelected = new JTextField();
        JPanel pnlButton = new JPanel(new FlowLayout());
 
        this.btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        this.btnStart.setPreferredSize(new Dimension(90, 25));
        this.btnStart.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // By the time the action event fires the toggle button has already changed its
                // selected state, which start reads to choose start or stop.
                start();
            }
        });
        pnlButton.add(btnStart);

        
        // Rows 0 and 1 stay empty; rows 2 to 8 hold label and field pairs, with the labels in
        // column 0 or 2 and each field in the column to its right.
        this.addComponent(new JLabel(
                                SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
        this.addComponent(this.txtCounter, 1, 2, 1, 1);
        this.addComponent(new JLabel(
                                SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
        this.addComponent(this.txtFW_A, 3, 2, 1, 1);
        this.addComponent(new JLabel(
                                SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
        this.addComponent(this.txtPrimaryData, 1, 3, 1, 1);
        this.addComponent(new JLabel(
                                SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
        this.addComponent(this.txtcentValue, 3, 3, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
        this.addComponent(this.txtSN, 1, 4, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
        this.addComponent(this.txtStatus, 3, 4, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
        this.addComponent(this.txttempGasValLOW_TEMP, 1, 5, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
        this.addComponent(this.txttempGasValMID_TEMP, 3, 5, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
        this.addComponent(this.txttempGasValHIGH_TEMP, 1, 6, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
        this.addComponent(this.txttempGasValLOW, 3, 6, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
        this.addComponent(this.txttempGasValMID, 1, 7, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
        this.addComponent(this.txtchannelSelected, 3, 7, 1, 1);
        this.addComponent(new JLabel(
        						SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
        this.addComponent(this.txttempGasValHIGH, 1, 8, 1, 1);
        // The button panel spans all four columns in row 9, the only row with weight, so it takes
        // the spare height.
        this.addComponent(pnlButton, 0, 9, 4, 1);
        
        
    }

    /**
     * Every component fills its cell from the top-left with 2 px insets and zero weight, so only
     * the layout's column and row weights share out extra space.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    public void commandNotification(CommandEvent event)
    {
        try
        {
            // A bad connection, a bad license or a timeout counts as a failure; any other reply
            // resets the counter, even one whose op type is not READ.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
            {
                comunicationErr++;
            }
            else
            {

                this.comunicationErr = 0;
                switch (event.getOpType())
                {
                	case READ:
                		realTime.setRealtime(event.getData());
                		txtCounter.setText(realTime.getCounter());
                		// Both firmware parts go into one box as "A.B", so parts "3" and "12" show
                		// as "3.12".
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
        }
        catch (Exception e)
        {
            // Decoding or display errors are only printed, so the code after the try block still
            // runs and polling goes on.
            e.printStackTrace();
        }
        
        // Six failures in a row (counter 6 > 5) reset the button, clear running and show the
        // dialog, so the block below does not queue another read.
        if (this.comunicationErr > 5)
        {// error in communication
            this.comunicationErr = 0;
            btnStart.setSelected(false);
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
        }
        
        // Clearing waitingReply and checking running under the monitor keeps start from queuing a
        // second read at the same moment; while running, each reply queues the next read at once,
        // so the poll rate follows the reply rate.
        synchronized (this)
        {
            waitingReply = false;
            if (running)
            	read();
        }
    }
    
    void read()
    {
    	// Queues a READ call built from the laser's own product code, read command and address,
    	// with the logged user and this frame as listener; if the queue returns false,
    	// waitingReply stays false and a later start can queue a read again.
    	waitingReply = laserOne.addCallToProcessingQueue(new Call(
                true,
                laserOne.getProductCode(),
                laserOne.HUreadRAM_BE(),
                laserOne.getLaserAddressV2(),
                40,
                null, 
                this.application.getLoggedUser(), 
                FUNCTION_TYPE.READ, 
                this));
    }


    public void start()
    {
    	if (btnStart.isSelected())
    	{
        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
        	// The first read starts the chain, unless a reply is still pending. Later reads are
        	// queued from commandNotification.
        	synchronized (this)
        	{
        		running = true;
        		if (!waitingReply)
        			read();
        	}
        }
    	else
    	{
    		// Stopping only clears running: a reply that is still pending still updates the fields
    		// but queues no new read.
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        	running = false;
    	}

    }

	/**
	 * Clears running before closing so a reply that arrives during or after disposal does not
	 * queue another read, and resets the button to its stopped state.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
}
