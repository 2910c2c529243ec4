/*
 * Edits per-sensor calibration tables in the instrument's EEPROM, with one tab and one Calibration
 * entry per sensor, by chaining asynchronous 64-byte transfers. The Read and Write buttons queue
 * the first block. Each reply comes back through commandNotification, which stores the data or
 * advances the counter and queues the next block. segmentMul counts blocks, and readTab/writeTab
 * fix which sensor is being transferred. Import and Refresh instead halt real-time GPS data and
 * write a two-byte command word to the instrument's RAM command area.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.calibration;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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
import javax.swing.SwingConstants;

public class CalibrationFrame extends JFrame implements ICommandEventListener {

    /**
     * Fixes the number of tabs and the size of both parallel arrays, so any index given to
     * setscala must be below it.
     */
    static final int NUM_PANELS = 5;
    /**
     * Set while a block transfer is queued and cleared when the counter reaches 2. The READ
     * handler only chains another read while it is true, and write() sets it as well.
     */
    private boolean running = false;
    ProtheoV2LM1PTU2T protheo;
    public CalibrationPanel[]       sensorPanel =  new CalibrationPanel[NUM_PANELS];
    /**
     * Parallel to sensorPanel by index; each entry holds the bytes exchanged with the device for
     * that sensor.
     */
    Calibration[] calibrationEntry = new Calibration[NUM_PANELS]; 
    final JTabbedPane tabbedPane;

    /**
     * Index of the 64-byte block being transferred, 0 or 1; reaching 2 ends a sequence. Read and
     * write share it, so starting one resets the other's progress.
     */
    private int segmentMul = 0; 
    /**
     * Separates WRITE replies that belong to a write sequence from the WRITE replies of load() and
     * refresh(). It is cleared at the end of a sequence or on a failed reply.
     */
    private boolean writing = false;
    /**
     * Sensor index captured at block 0, so both blocks of one transfer address the same sensor.
     */
    private int readTab = 0;
    private int writeTab = 0;

    private SeltetraApplication application;

    public CalibrationFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();
        // Centres the fixed 450x400 window; on a 1920x1080 screen this gives x = 735, y = 340.
        setSize(new Dimension(450, 400));
        Dimension        dim = Toolkit.getDefaultToolkit().getScreenSize();
        int              w   = this.getSize().width;
        int              h   = this.getSize().height;
        int              x   = (dim.width-w)/2;
        int              y   = (dim.height-h)/2;
        this.setLocation(x, y);
        setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0 takes all extra height for the tabs, while row 1 stays at 25 pixels for the button
        // bar.
        gridBagLayout.rowWeights = new double[] {1.0, 0.0};
        gridBagLayout.rowHeights = new int[] {0, 25 };
        gridBagLayout.columnWeights = new double[] {1.0};
        gridBagLayout.columnWidths = new int[] {0};
        getContentPane().setLayout(gridBagLayout);

        tabbedPane = new JTabbedPane(SwingConstants.TOP);
        // Tabs are titled "Sens 0" to "Sens 4", passed through translation, and the tab index
        // equals the array index used for addressing.
        for ( int idx = 0; idx < NUM_PANELS; idx ++ ) {
            sensorPanel[idx]        =  new CalibrationPanel();
            calibrationEntry[idx]   =  new Calibration();
            tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
        }

        JPanel pnlButton    =   new JPanel(new FlowLayout());
        JButton btnRead     =   new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
        btnRead.setPreferredSize(new Dimension(90, 25));
        btnRead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Restarts the read at block 0. Write resets it too.
                segmentMul = 0;
                read();
            }
        });
        pnlButton   .add(btnRead);
        JButton btnWrite    =   new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Starting a write from block 0 also makes write() capture the currently selected
                // tab.
                segmentMul = 0;
                try {
                    write();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        });
        pnlButton   .add(btnWrite);
        JButton btnRefresh  =   new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
        btnRefresh.setPreferredSize(new Dimension(90, 25));
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        pnlButton   .add(btnRefresh);
        JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                load();
            }
        });
        pnlButton   .add(btnLoad);

        addComponent(tabbedPane         ,   0,  0,  1,  1);
        addComponent(pnlButton          ,   0,  1,  1,  1);
    }


    protected void load() {
        RealTimeGpsDataHandler.getInstance().stopRealTime();
        // Real-time data is stopped before the command is queued. The two-byte payload is 0x0D
        // then 0, written at command address + 6. Because writing is normally false here, the
        // WRITE reply for this command does not trigger write().
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put( 0, (byte) 0x0D );
        data.put( 1, (byte) 0 );
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()  + 6, 2, data,  application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }

    protected void refresh() {
        RealTimeGpsDataHandler.getInstance().stopRealTime();
        ByteBuffer data = ByteBuffer.allocate(2);
        // Same path as load() except that the first payload byte is 0x15.
        data.put( 0, (byte) 0x15 );
        data.put( 1, (byte) 0 );
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()  + 6, 2, data,  application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }

    private void addComponent(JComponent c, int x, int y, int Wx, int Wy) {
        // Cell weights are 0, so extra space is distributed only by the row and column weights set
        // in the constructor.
        this.add(c, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    } // addComponent()

    public void commandNotification(CommandEvent evt)  {
        try {
            // Any of the three failure flags skips data handling entirely, so the read chain also
            // stops because no further read() is queued.
            if (    !evt.isBadConnection()  &&
                    !evt.isBadLicense()     &&
                    !evt.isTimeOut()        ) {
                switch (evt.getOpType()) {
                case READ:
                    // The data is stored under the sensor it was read from, even if the user
                    // switched tabs while the transfer was in progress.
                    calibrationEntry[readTab].setCalibration(evt.getData(), segmentMul);
                    sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
                    // Incremented after populating so that the next read() asks for the following
                    // block. For example, after block 0 it becomes 1 and requests base + tab*192 +
                    // 64. After block 1 it becomes 2, and read() resets instead of queuing.
                    segmentMul++;
                    if(running)
                        read();    
                    break;
                case WRITE:
                    // A WRITE reply also arrives for the load() and refresh() commands. Only a
                    // write sequence moves the counter and sends the next block.
                    if(writing) {
                        segmentMul++;
                        write();
                    }
                    break;      
                    // Qui non ci devono essere altri casi se non Read e Write
                default:
                    break;
                }   // switch (evt.getOpType())
            } else {
                // Only the write chain is stopped here; segmentMul keeps its value until a button
                // resets it to 0.
                writing = false;
            }
        } catch (Exception e) {
            // Any exception is printed and the chain stops, since no further call is queued.
            e.printStackTrace();
        }
    }   // commandNotification()
    
    
    public void setscala(int scala) {
    	// Selects a tab programmatically, which also chooses the sensor for the next read or write
    	// that starts at block 0.
    	tabbedPane.setSelectedIndex(scala);	
    }

    void read() {
        Debugger.logInfo(this,"read parte: "+segmentMul);
        // Legge la calibrazione a blocchi da 64 byte
        if(segmentMul == 2) {
            segmentMul=0;
            running=false;
        } else {
            if(segmentMul == 0)
                readTab = tabbedPane.getSelectedIndex();
            // Reads 64 bytes with no payload at base + readTab*192 + segmentMul*64. For example,
            // sensor 3, block 1 is base + 576 + 64 = base + 640.
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress() + readTab*192 + segmentMul*64, 64, null,  application.getLoggedUser(), FUNCTION_TYPE.READ, this));
            running=true;
        }
    }


    public void ActivateListener() {
        // Registers this frame with the instrument for command events, which is how replies reach
        // commandNotification.
        protheo.addCommandEventListener(this);
    }

    public void StopListener() {
        // Unregisters the frame, after which replies no longer advance a read or write chain
        // through this frame.
        protheo.removeCommandEventListener(this);
    }

    public void save() {
    }

    /**
     * Called both from the Write button and from commandNotification after each WRITE completes.
     * It sends one 64-byte block of the sensor selected at block 0 per call, so two calls plus a final one
     * that resets the state cover a sensor. For example, sensor 2, block 1 goes to the calibration
     * table base + 2*192 + 64.
     */
    synchronized void write() throws InterruptedException {
        Debugger.logInfo(this,"write parte: "+segmentMul);
        // Reached from commandNotification after the second block's WRITE reply. It clears all
        // three flags so later WRITE replies are ignored.
        if(segmentMul == 2) {
            segmentMul=0;
            running=false;
            writing=false;
        } else {
            // Copies the panel's edited values into the entry before that entry's block is taken
            // as the payload. If the order were swapped, the previous contents would be sent.
            // Both blocks go to the tab selected when the write started, even if the user
            // switches tabs while the transfer is in progress.
            if(segmentMul == 0)
                writeTab = tabbedPane.getSelectedIndex();
            sensorPanel[writeTab].updateData( calibrationEntry[writeTab], segmentMul );
            // The payload is the block that updateData just refreshed, and it is written to the
            // same address formula that read() uses.
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress() + writeTab*192 + segmentMul*64, 64, calibrationEntry[writeTab].getData(segmentMul),  application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
            running=true;
            writing=true;
        }
    }
}
