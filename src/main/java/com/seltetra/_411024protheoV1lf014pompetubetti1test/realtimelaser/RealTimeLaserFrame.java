/*
 * Shows a fixed-size window of live readings from the instrument's laser, refreshed by a chain of
 * read requests that continues while the toggle button is selected. Each click on the toggle goes
 * through start(), which queues one read through read() unless a response is still outstanding.
 * When a response arrives, commandNotification parses it into realTime, copies the values into the
 * text fields and, if still running, queues the next read. The running and pending flags are
 * shared between these paths and guarded by the lock on this, so a stop and restart does not start
 * a second chain. After more than five failed responses in a row, polling stops and an error
 * dialog is shown.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.realtimelaser;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

public class RealTimeLaserFrame  extends JFrame implements ICommandEventListener {

	int process = 0;
	ProtheoV1LF4PTU1T protheo;
    /**
     * Volatile so writes made in start() or dispose() are visible to any thread that later calls
     * commandNotification.
     */
    private volatile boolean running = false;
    /**
     * Count of consecutive failed responses; reset to zero by any good response and after the
     * error dialog fires.
     */
    private volatile int

    comunicationErr = 0;

    /** True while a read is queued and its notification has not yet been handled. */
    private volatile boolean pending = false;

    JToggleButton btnStart;

    JTextField

    txtCounter,
    txtFW_A,
    txtFW_B,
    txtFW_C,
    txtSN,
    txtStatus,
    txtPrimaryData,
    txtcentValue,
    txttempGasValLOW_TEMP,
    txttempGasValMID_TEMP,
    txttempGasValHIGH_TEMP,
    txttempGasValLOW,
    txttempGasValMID,
    txttempGasValHIGH,
    txtchannelSelected;


    /**
     * Reused for every response, so the getters always reflect the most recently parsed data.
     */
    RealTimeLaser realTime = new RealTimeLaser();

    private SeltetraApplication application;

    public RealTimeLaserFrame(SeltetraApplication application) {

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The application's instrument must be a ProtheoV1LF4PTU1T, otherwise this cast throws
        // ClassCastException and the frame is never built.
        this.protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();

        setSize(new Dimension(430, 330));

        // Center the frame on screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Example: on a 1920x1080 screen the frame goes to x = (1920 - 430) / 2 = 745 and y =
        // (1080 - 330) / 2 = 375.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);


        setResizable(false);

        // Layout
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Only the last row (index 9, the button panel) has weight, so any extra height goes below
        // the fields. Rows 0 and 1 are left empty because components start at row 2.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
        // Extra width is split evenly between the label columns 0 and 2, while the field columns 1
        // and 3 keep their 80-pixel minimum.
        gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 80, 0, 80};
        this.getContentPane().setLayout(gridBagLayout);


        // Create Elements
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
        btnStart = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                start();
            }
        });

        pnlButton.add(btnStart);

        //Add Elements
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
        addComponent(pnlButton, 0, 9, 4, 1);

    }



    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        // Zero weights here leave all stretching to the row and column weights set on the layout;
        // BOTH makes each cell's component fill its cell, with a 2-pixel gap on every side.
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /* (non-Javadoc)
     * @see com.seltetra.main.events.ICommandEventListener#commandNotification(com.seltetra.main.events.CommandEvent)
     */
    @Override
    public void commandNotification(CommandEvent event) {
        try {

            // Any of these three flags counts as a failure, and the event's data is then not read
            // at all.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
            } else {
                // Resetting here means only consecutive failures count: five failures, one success
                // and five more failures never reach the limit.
                comunicationErr = 0;
                // Only READ responses update the fields; other operation types are ignored but
                // still fall through to the re-queue step below.
                switch (event.getOpType()) {

                    case READ:

                            realTime.setRealtime(event.getData());

                        	txtCounter.setText(realTime.getCounter());
                        	// The FW_A field shows the A and B parts joined by a dot, so parts "2"
                        	// and "5" display as "2.5".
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

            // Trips on the sixth consecutive failure, when the count goes from 5 to 6; until then
            // each failure simply leads to another read if running.
            if (comunicationErr > 5) {
                comunicationErr = 0;
                // setSelected does not fire the button's action listener, so start() is not called
                // and the label is reset here by hand.
                this.btnStart.setSelected(false);
                btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
                running = false;
                CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            }

            // Holding the same lock as start() means a click cannot check pending between this
            // response finishing and the next read being queued.
            synchronized (this) {
                // When stopped, pending becomes false so the next Start click issues a fresh read;
                // when running, it is replaced by whether the queue accepted the new call.
                pending = running;
                if (running) {
                	pending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                            protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
                }
            }

        } catch (Exception e) {
            // A failure while handling the response ends the chain; clearing pending lets a later
            // Start click queue a new read.
            pending = false;
            e.printStackTrace();
        }
    }

    void read() {
        // In the shown code this is called only from start() while the lock on this is held;
        // pending records whether the processing queue accepted the call.
        pending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }



    /**
     * This runs after the toggle has already changed state, so isSelected() is the new state.
     * Selecting the toggle starts the chain with a single read(), unless a response is still in
     * flight, which then continues the chain. Deselecting only clears running,
     * so a response still in flight arrives but queues nothing further.
     */
    public void start() {
        if (this.btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            // Example: a Stop then Start click before the outstanding response arrives finds
            // pending true, so no read is queued here and the arriving response continues the
            // chain instead.
            synchronized (this) {
                running = true;
                if (!pending) {
                    read();
                }
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }

    }

    @Override
    public void dispose() {
        // Clearing running first means a response that is still outstanding arrives after the
        // window is gone but queues no further read.
        running = false;
        // As above, setSelected does not fire the action listener, so the label is reset here
        // directly.
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }




}
