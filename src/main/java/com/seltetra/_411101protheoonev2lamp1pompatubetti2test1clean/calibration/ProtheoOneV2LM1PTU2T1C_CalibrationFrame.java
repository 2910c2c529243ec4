/*
 * Shows five sensor calibration tables as tabs and moves the selected tab's table between the
 * panel and the instrument's EEPROM in two 64-byte segments. The Read and Write buttons reset
 * segmentMul and start a chain: each queued Call names this frame as its listener, and
 * commandNotification stores or sends one segment, advances segmentMul and starts the next until
 * read() or write() sees segmentMul 2 and stops. The fields running, writing, segmentMul, readTab
 * and writeTab carry that chain's state between the button handlers and the replies. The Import
 * and Refresh buttons stop real-time GPS handling and queue a two-byte write at the instrument's
 * command address plus 6.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.calibration;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Debugger;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProtheoOneV2LM1PTU2T1C_CalibrationFrame extends JFrame implements ICommandEventListener { 
    /**
     * True while a read or write chain still has a segment queued; read() and write() clear it
     * once segmentMul reaches 2.
     */
    private boolean running = false;
    ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;
    static final int NUM_PANELS = 5;
    public ProtheoOneV2LM1PTU2T1C_CalibrationPanel sensorPanel[] = new ProtheoOneV2LM1PTU2T1C_CalibrationPanel[NUM_PANELS];
    ProtheoOneV2LM1PTU2T1C_Calibration[] calibrationEntry = new ProtheoOneV2LM1PTU2T1C_Calibration[NUM_PANELS];
    final JTabbedPane tabbedPane;
    /**
     * Index of the 64-byte segment being moved, 0 or 1; the value 2 ends the current chain.
     */
    private int segmentMul = 0;
    /**
     * Set only by write(), so a WRITE reply continues a chain only while a calibration write is in
     * progress.
     */
    private boolean writing = false;
    /**
     * readTab and writeTab keep the tab chosen at segment 0, so changing tabs mid-chain cannot
     * split a table across two sensors.
     */
    private int readTab = 0;
    private int writeTab = 0;
    private SeltetraApplication application;

    public ProtheoOneV2LM1PTU2T1C_CalibrationFrame(SeltetraApplication application) {
        super();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast assumes the application's instrument is this model and fails with
        // ClassCastException otherwise.
        protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();
        this.setSize(new Dimension(450, 400));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the fixed 450x400 window; on a 1920x1080 screen x = (1920-450)/2 = 735 and y =
        // (1080-400)/2 = 340.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0 takes all spare height for the tabs, and row 1 keeps 25 pixels for the button bar.
        gridBagLayout.rowWeights = new double[]{1.0, 0.0};
        gridBagLayout.rowHeights = new int[]{0, 25};
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[]{0};
        getContentPane().setLayout(gridBagLayout);

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        for (int idx = 0; idx < NUM_PANELS; idx++) {
            sensorPanel[idx] = new ProtheoOneV2LM1PTU2T1C_CalibrationPanel();
            calibrationEntry[idx] = new ProtheoOneV2LM1PTU2T1C_Calibration();
            // Tabs are titled "Sens 0" to "Sens 4", passed through translation, and tab index
            // equals array index.
            tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
        }

        JPanel panel2 = new JPanel(new FlowLayout());
        JButton button = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
        button.setPreferredSize(new Dimension(90, 25));

        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Restarting at segment 0 discards any position left by an earlier chain that
                // stopped early.
                segmentMul = 0;
                read();

            }
        });
        panel2.add(button);

        button = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
        button.setPreferredSize(new Dimension(90, 25));
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                segmentMul = 0;
                try {
                    write();
                } catch (InterruptedException e1) {
                    // The InterruptedException that write() declares is only printed, and the
                    // chain is not retried.
                    e1.printStackTrace();
                }
            }
        });
        panel2.add(button);

        button = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
        button.setPreferredSize(new Dimension(90, 25));
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        panel2.add(button);

        button = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
        button.setPreferredSize(new Dimension(90, 25));
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                load();

            }
        });
        panel2.add(button);


        addComponent(tabbedPane, 0, 0, 1, 1);
        addComponent(panel2, 0, 1, 1, 1);

    }

    protected void load() {
        RealTimeGpsDataHandler.getInstance().stopRealTime();
        // Two bytes, 13 then 0, set by absolute index, are written with HUwriteRAM_BE at the
        // command address plus 6.
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 13);
        data.put(1, (byte) 0);
        protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), "HUwriteRAM_BE", protheoOneV2LM1PTU2T1C.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }


    protected void refresh() {
        RealTimeGpsDataHandler.getInstance().stopRealTime();
        // Same write as load(), with 21 as the first byte.
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 21);
        data.put(1, (byte) 0);
        protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), "HUwriteRAM_BE", protheoOneV2LM1PTU2T1C.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }

    private void addComponent(JComponent component, int x, int y,
                              int gridwidth, int gridheight) {
        // Each component fills its whole cell, is anchored top-left and has no insets or padding.
        getContentPane().add(component, new GridBagConstraints(x, y, gridwidth,
                gridheight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    public void commandNotification(CommandEvent event) {
        try {
            // A failed reply ends a write sequence, so a later command reply cannot continue it.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
                writing = false;
            // Only successful replies are handled; failed ones leave segmentMul and running as
            // they are.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {

                switch (event.getOpType()) {
                    case WRITE:
                        // A WRITE also completes for the command writes queued by load() and
                        // refresh(); only the calibration segments advance segmentMul.
                        if (running && writing) {
                            segmentMul++;
                            write();
                        }
                        break;
                    case READ:
                        // The reply is stored in the tab selected when the read started.
                        calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
                        sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
                        // For a full read, reply 0 is stored and segmentMul becomes 1 so read()
                        // queues segment 1; reply 1 is stored, segmentMul becomes 2, and read()
                        // resets it and clears running.
                        segmentMul++;
                        if (running) {
                            read();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception in storing or showing a reply is printed and the chain stops, because
            // no further call is queued.
            e.printStackTrace();
        }
    }

    /**
     * Selects the tab with the given index; JTabbedPane rejects an index outside 0 to 4.
     */
    public void setscala(int scala) {
        tabbedPane.setSelectedIndex(scala);
    }

    // each sensor table starts 192 bytes after the previous one and is transferred in two 64-byte segments
    void read() {
        Debugger.logInfo(this, "read parte: " + segmentMul);
        if (segmentMul == 2) {
            segmentMul = 0;
            running = false;
            return;
        }
        // Clearing writing keeps a later WRITE reply, such as one queued by load(), from resuming
        // a finished write chain.
        writing = false;
        if (segmentMul == 0)
            readTab = tabbedPane.getSelectedIndex();
        // For tab 2, segment 1 the address is EEP_TAB_START + 2*192 + 64 = EEP_TAB_START + 448; 64
        // bytes are requested with no payload.
        protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_TAB_START() + readTab * 192 + (segmentMul * 64), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        running = true;
    }

    public void ActivateListener() {
        // Registers this frame with the instrument's command listeners; StopListener undoes it.
        protheoOneV2LM1PTU2T1C.addCommandEventListener(this);
    }

    public void StopListener() {
        protheoOneV2LM1PTU2T1C.removeCommandEventListener(this);

    }

    public void save() {


    }

    /**
     * Synchronized so a button press and a reply notification cannot run write() on the frame at
     * the same time.
     */
    synchronized void write() throws InterruptedException {

        Debugger.logInfo(this, "write parte: " + segmentMul);
        // After segment 1 has been acknowledged the chain ends, and all three state fields return
        // to idle.
        if (segmentMul == 2) {
            segmentMul = 0;
            running = false;
            writing = false;
            return;
        }
        writing = true;

        // Copy the panel's edits into the entry before getData(segmentMul) builds the outgoing 64
        // bytes for this segment. Both segments go to the tab selected when the write started.
        if (segmentMul == 0)
            writeTab = tabbedPane.getSelectedIndex();
        sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);

        // For tab 4, segment 0 the address is EEP_TAB_START + 4*192 = EEP_TAB_START + 768, and the
        // payload is the 64 bytes built for that segment.
        protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), protheoOneV2LM1PTU2T1C.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T1C.getEEP_TAB_START() + writeTab * 192 + (segmentMul * 64), 64, calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        // running is set after queuing, so the WRITE reply keeps the chain going together with
        // writing.
        running = true;
    }


}
