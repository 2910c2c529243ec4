/*
 * Swing window that shows live readings from the laser instrument and keeps polling it while its
 * toggle button is pressed. start() sets the running flag and sends the first read through read(),
 * which puts a Call on the instrument's processing queue with this frame as the listener. When the
 * reply arrives, commandNotification() decodes it through the shared RealTimeLaser object into the
 * text fields, then sends the next read if running is still set, so each reply triggers the next
 * request. The running and waitingReply flags are shared between the button handler and the reply
 * handler, and both are checked and changed under this frame's lock. dispose() clears running, so
 * the loop ends after the reply that is still outstanding.
 */
package com.seltetra._411101laseronev3.realtimelaser;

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

/**
 *
 *         RealTimeLaserFrame è la classe che costruisce la finestra grafica
 *         della connessione con il laser, per ricevere i dati in tempo reale
 */
public class RealTimeLaserFrame extends JFrame implements ICommandEventListener {

	int process=0;
    /**
     * Instrument taken from the application in the constructor; read() gets the product code, the
     * read command and the laser address from it.
     */
    Laseronev3                  laserOne;
    /********************************************************************************************************/
    private boolean             running        = false;
    /**
     * Holds what addCallToProcessingQueue returned for the last read and is cleared when a reply
     * comes back; start() checks it so a second read is not queued while one is still outstanding.
     */
    private boolean waitingReply = false;
    /**
     * Counts replies in a row that came back with a bad connection, a bad license or a timeout,
     * and drops back to 0 on the first good reply.
     */
    private int                 comunicationErr                  = 0;
    /********************************************************************************************************/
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
    JTextField txtDCPower;
    JTextField txttemperature;
    JTextField txttempGasValLOWDC;
    JTextField txtchannelSelected;
    JTextField txtFlow;
    JTextField txtAbsRel;
    JTextField txtCode;

    /**
     * One decoder reused for every reply; setRealtime loads each reply's data into it before its
     * getters are read.
     */
    RealTimeLaser realTime = new RealTimeLaser();
    /********************************************************************************************************/
    
    private SeltetraApplication application;

    /********************************************************************************************************/
    public RealTimeLaserFrame(SeltetraApplication application) {
        // Closing the window disposes it, which runs the dispose() override below and so stops the
        // polling loop.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is not a Laseronev3,
        // so the frame cannot be built for another instrument type.
        laserOne = (Laseronev3) application.getInstrumentFromApplication();
        /****************************************************************************************************/
        setSize(new Dimension(430, 500));
        // Centers the window using its 430x500 size; for example, on a 1920x1080 screen x =
        // (1920-430)/2 = 745 and y = (1080-500)/2 = 290.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);
        /****************************************************************************************************/
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Eleven rows: indices 0 to 9 are fixed at 25 px and get no extra space, and index 10 (the
        // button row) has weight 1.0, so it takes all the extra height when the window is resized.
        // Index 9 has no component, which leaves a 25 px gap above the button.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, };
        gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0, };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        // A single column with minimum width 0 and weight 1.0, so each row panel stretches to the
        // window's width.
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);
        /****************************************************************************************************/
        /** --- PANEL --- */
        // RIGA 1
        JPanel pnlRow1 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
        // A fixed 120 px label width keeps labels in different rows roughly aligned, but
        // FlowLayout centers each row, so the alignment only holds between rows whose contents are
        // equally wide.
        lblCounter.setPreferredSize(new Dimension(120, 25));
        pnlRow1.add(lblCounter);
        txtCounter = new JTextField();
        // Four columns give each box a preferred width of about four characters; a longer value
        // still goes into the field but does not all show at once.
        txtCounter.setColumns(4);
        pnlRow1.add(txtCounter);
        /****************************************************************************************************/
        // RIGA 2
        JPanel pnlRow2 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
        lblFW_A.setPreferredSize(new Dimension(120, 25));
        pnlRow2.add(lblFW_A);
        txtFW_A = new JTextField();
        txtFW_A.setColumns(4);
        pnlRow2.add(txtFW_A);
        JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
        lblCode.setPreferredSize(new Dimension(120, 25));
        pnlRow2.add(lblCode);
        txtCode = new JTextField();
        txtCode.setColumns(4);
        pnlRow2.add(txtCode);
        /****************************************************************************************************/
        // RIGA 3
        JPanel pnlRow3 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblFW_C = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
        lblFW_C.setPreferredSize(new Dimension(120, 25));
        pnlRow3.add(lblFW_C);
        txtFW_C = new JTextField();
        txtFW_C.setColumns(4);
        pnlRow3.add(txtFW_C);
        JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
        lblSN.setPreferredSize(new Dimension(120, 25));
        pnlRow3.add(lblSN);
        txtSN = new JTextField();
        txtSN.setColumns(4);
        pnlRow3.add(txtSN);
        /****************************************************************************************************/
        // RIGA 4
        JPanel pnlRow4 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
        lblStatus.setPreferredSize(new Dimension(120, 25));
        pnlRow4.add(lblStatus);
        txtStatus = new JTextField();
        txtStatus.setColumns(4);
        pnlRow4.add(txtStatus);
        JLabel lblPrimaryData = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData"));
        lblPrimaryData.setPreferredSize(new Dimension(120, 25));
        pnlRow4.add(lblPrimaryData);
        txtPrimaryData = new JTextField();
        txtPrimaryData.setColumns(4);
        pnlRow4.add(txtPrimaryData);
        /****************************************************************************************************/
        // RIGA 5
        JPanel pnlRow5 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblcentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
        lblcentValue.setPreferredSize(new Dimension(120, 25));
        pnlRow5.add(lblcentValue);
        txtcentValue = new JTextField();
        txtcentValue.setColumns(4);
        pnlRow5.add(txtcentValue);
        JLabel lbltempGasValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
        lbltempGasValLOW_TEMP.setPreferredSize(new Dimension(120, 25));
        pnlRow5.add(lbltempGasValLOW_TEMP);
        txttempGasValLOW_TEMP = new JTextField();
        txttempGasValLOW_TEMP.setColumns(4);
        pnlRow5.add(txttempGasValLOW_TEMP);
        /****************************************************************************************************/
        // RIGA 6
        JPanel pnlRow6 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lbltempGasValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
        lbltempGasValMID_TEMP.setPreferredSize(new Dimension(120, 25));
        pnlRow6.add(lbltempGasValMID_TEMP);
        txttempGasValMID_TEMP = new JTextField();
        txttempGasValMID_TEMP.setColumns(4);
        pnlRow6.add(txttempGasValMID_TEMP);
        JLabel lbltempGasValHIGH_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
        lbltempGasValHIGH_TEMP.setPreferredSize(new Dimension(120, 25));
        pnlRow6.add(lbltempGasValHIGH_TEMP);
        txttempGasValHIGH_TEMP = new JTextField();
        txttempGasValHIGH_TEMP.setColumns(4);
        pnlRow6.add(txttempGasValHIGH_TEMP);
        /****************************************************************************************************/
        // RIGA 7
        JPanel pnlRow7 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblDCPower = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DCPower"));
        lblDCPower.setPreferredSize(new Dimension(120, 25));
        pnlRow7.add(lblDCPower);
        txtDCPower = new JTextField();
        txtDCPower.setColumns(4);
        pnlRow7.add(txtDCPower);
        JLabel lbltemperature = new JLabel(SeltetraApplication.getInstance().getStringTranslation("temperature"));
        lbltemperature.setPreferredSize(new Dimension(120, 25));
        pnlRow7.add(lbltemperature);
        txttemperature = new JTextField();
        txttemperature.setColumns(4);
        pnlRow7.add(txttemperature);
        /****************************************************************************************************/
        // RIGA 8
        JPanel pnlRow8 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lbltempGasValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
        lbltempGasValHIGH.setPreferredSize(new Dimension(120, 25));
        pnlRow8.add(lbltempGasValHIGH);
        txttempGasValLOWDC = new JTextField();
        txttempGasValLOWDC.setColumns(4);
        pnlRow8.add(txttempGasValLOWDC);
        JLabel lblchannelSelected = new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
        lblchannelSelected.setPreferredSize(new Dimension(120, 25));
        pnlRow8.add(lblchannelSelected);
        txtchannelSelected = new JTextField();
        txtchannelSelected.setColumns(4);
        pnlRow8.add(txtchannelSelected);
       
        /****************************************************************************************************/
        // RIGA 9
        JPanel pnlRow9 = new JPanel(new FlowLayout());
        // CAMPO ---
        JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
        lblFlow.setPreferredSize(new Dimension(120, 25));
        pnlRow9.add(lblFlow);
        txtFlow = new JTextField();
        txtFlow.setColumns(4);
        pnlRow9.add(txtFlow);
        JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
        lblAbsRel.setPreferredSize(new Dimension(120, 25));
        pnlRow9.add(lblAbsRel);
        txtAbsRel = new JTextField();
        txtAbsRel.setColumns(4);
        pnlRow9.add(txtAbsRel);

        
        
        /*******************************************************************/
        JPanel pnlButton = new JPanel(new FlowLayout());
        // The listener runs on every press, both when the button is selected and when it is
        // deselected; start() reads isSelected() to tell which.
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        pnlButton.add(btnStart);
        /*******************************************************************/
        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlRow3, 0, 2, 1, 1);
        addComponent(pnlRow4, 0, 3, 1, 1);
        addComponent(pnlRow5, 0, 4, 1, 1);
        addComponent(pnlRow6, 0, 5, 1, 1);
        addComponent(pnlRow7, 0, 6, 1, 1);
        addComponent(pnlRow8, 0, 7, 1, 1);
        addComponent(pnlRow9, 0, 8, 1, 1);
        addComponent(pnlButton, 0, 10, 1, 1);
        /*******************************************************************/
    }

    /********************************************************************************************************/
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        // x and y pick the grid cell, and Wx and Wy are the number of cells spanned. The
        // per-component weights are 0, so how space is shared comes only from the layout's
        // rowWeights and columnWeights arrays. Fill BOTH with 2 px insets lets each row panel fill
        // its cell.
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    /********************************************************************************************************/
    /*
     * commandNotification - metodo che viene chiamato dall'oggetto call di
     * ritorno dal metodo di read
     * 
     * @param event oggetto che contiene i parametri della lettura
     */
    @Override
    public void commandNotification(final CommandEvent event) {
        // Any exception while decoding or filling the fields is printed and swallowed, so the
        // synchronized block after the catch still runs and the polling loop is not broken by one
        // bad reply.
        try {
            // A reply counts as good only when none of the three failure flags is set.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                comunicationErr = 0;
                // Only READ replies change the display; a good reply of another kind still resets
                // the error counter and still lets the loop continue below.
                switch (event.getOpType()) {
                    case READ:
                        // Must come before the getters, which otherwise would return values
                        // decoded from the previous reply.
                        realTime.setRealtime(event.getData());
                        txtCounter.setText(realTime.getCounter());
                        // The firmware box shows the A and B parts joined with a dot; for example,
                        // A "3" and B "7" show as "3.7".
                        txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
                        txtFW_C.setText(realTime.getStatoOnOff());
                        txtSN.setText(realTime.getSN());
                        txtStatus.setText(realTime.getStatus());
                        txtPrimaryData.setText(realTime.getPrimaryDataString());
                        txtcentValue.setText(realTime.getCentValue());
                        txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
                        txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
                        txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
                        txtDCPower.setText(realTime.getTempGasValLOW());
                        txttemperature.setText(realTime.getTemperature());
                        txttempGasValLOWDC.setText(realTime.getTempGasValLOWDC());
                        txtchannelSelected.setText(realTime.getChannelSelected());
                        txtFlow.setText(realTime.getFlow());
                        txtAbsRel.setText(realTime.getAbsRelString());
                        txtCode.setText(realTime.getCode());
                       
                        break;
                    default:
                        break;
                }
            } else {
                // On failure the fields keep their last values, so the display does not show that
                // the data is stale.
                comunicationErr++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Holding the same lock as start() makes clearing waitingReply and deciding whether to
        // read again one atomic step, so a press of Start during a reply cannot leave both sides
        // skipping the read, or both sending one.
        synchronized (this) {
            waitingReply = false;
            if (running)
                read();
        }
    }

    /**
     * Builds a READ call carrying this frame as the listener, with the instrument's product code,
     * read-RAM command, laser address, the value 0x2E and the logged-in user, then stores the
     * queue's result in waitingReply. It has no lock of its own; both callers in this class hold
     * the frame's lock when they call it.
     */
    void read() {
            waitingReply = laserOne.addCallToProcessingQueue(
                    new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(), laserOne.getLaserAddress(), 0x2E, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }

    /**
     * Stopping only clears running: a read already queued is still answered, and
     * commandNotification then skips the next request. If Start is pressed again before that reply
     * arrives, waitingReply is still set, so no second read is queued, and the pending reply
     * restarts the loop because running is true again.
     */
    public void start() {
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                if (!waitingReply)
                    read();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Written without the lock; the reply handler reads it under the lock, so at most one
            // more reply is handled after a stop.
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Clearing running before super.dispose() means a reply already on its way ends the loop
        // instead of queuing another read for a closed window. Resetting the button keeps it
        // showing Start if the frame is displayed again.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
