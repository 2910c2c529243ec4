package com.seltetra._411024protheov1lf011pompatubetti2test.calibration;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

/**
 * Finestra di Calibrazione dei Parametri dei Sensori PTU2T 
 */
public class CalibrationFrame extends JFrame implements ICommandEventListener{
    static final int NUM_PANELS = 5;
    
    private boolean running = false;
    ProtheoV1LF1PTU2T protheo;
    public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
    Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
    
    final JTabbedPane tabbedPane;
    private int segmentMul = 0;
    private boolean writing = false;
    private int readTab = 0;
    private int writeTab = 0;
    private SeltetraApplication application;

    public CalibrationFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation( "Tabella Calibrazione"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
		
        this.application = application;
        
        protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
        setSize(new Dimension (450, 400));

        //centra la finestra nello schermo
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width - w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);

        setResizable(false);
        
        GridBagLayout gbl = new GridBagLayout();
        // Row 0 holds the tabs and takes all extra height. Row 1 is the button bar with a fixed
        // height of 25 pixels.
        gbl.rowWeights = new double[]{1.0, 0};
        gbl.rowHeights = new int[]{0, 25};
        gbl.columnWeights = new double[]{1.0};
        gbl.columnWidths = new int[]{0};
        this.getContentPane().setLayout(gbl);
		
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        
        // Creates one panel and one calibration buffer per sensor, all sharing the tab index. Read
        // and write pick their address and buffer from tabbedPane.getSelectedIndex(); a read or a
        // write keeps the tab that was selected at its first segment.
        for (int idx = 0; idx < NUM_PANELS; idx++) {
            sensorPanel[idx] = new CalibrationPanel();
            calibrationEntry[idx] = new Calibration();
            tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation( "Sens " + idx), sensorPanel[idx]);
        }
        
        JPanel pnlButton = new JPanel(new FlowLayout());
        
        JButton btnRead = new JButton (SeltetraApplication.getInstance().getStringTranslation( "Leggi"));
        btnRead.setPreferredSize(new Dimension(90, 25));
        btnRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Always restarts the read chain at the first segment, whatever a previous chain
                // left behind.
                segmentMul = 0;
                read();
            }
        });
        pnlButton.add(btnRead);
        
        JButton btnWrite = new JButton (SeltetraApplication.getInstance().getStringTranslation( "Scrivi"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // write() only declares InterruptedException; an interrupted write is printed and
                // not retried.
                segmentMul = 0;
                try {
                    write();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        });
        pnlButton.add(btnWrite);
        
        JButton btnRefresh = new JButton (SeltetraApplication.getInstance().getStringTranslation( "Refresh"));
        btnRefresh.setPreferredSize(new Dimension(90, 25));
        btnRefresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        pnlButton.add(btnRefresh);
        
        JButton btnLoad = new JButton (SeltetraApplication.getInstance().getStringTranslation( "Importa"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                load();
            }
        });
        pnlButton.add(btnLoad);
        
		addComponent (tabbedPane, 0, 0, 1, 1); // xpos ypos xgrid ygrid
		addComponent (pnlButton , 0, 1, 1, 1); // auto expand
    }
    
    /**
     * Stops real-time polling first, so that its requests don't mix with this command. It then
     * writes the two-byte command 0x0D, 0x00 big-endian at command address + 6.
     */
    protected void load() {
        // stoppiamo l'attuale interrogazione in real time
        RealTimeGpsDataHandler.getInstance().stopRealTime();
        
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x0D);
        data.put(1,(byte)0x00);
        protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()+6L, 2, data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }
    
    /**
     * Same path as load(), but it writes the command 0x15, 0x00.
     */
    protected void refresh() {
        
        // stoppiamo l'attuale interrogazione in real time
        RealTimeGpsDataHandler.getInstance().stopRealTime();
        
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte)0x15);
        data.put(1,(byte)0x00);
        protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()+6L, 2, data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }
    
    private void addComponent(JComponent _component, int xGrid, int yGrid, int wXGrid, int wYGrid) {
			add(_component, new GridBagConstraints(xGrid, yGrid, wXGrid, wYGrid, 0, 0, 
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));
    }
    
    @Override
    public void commandNotification(CommandEvent commandEvent) {
        try {
            // Replies with a bad connection, bad license or timeout are dropped without advancing
            // segmentMul. The read or write chain then stalls with running still true; a write
            // chain is ended, so a later load or refresh reply does not continue it.
            if (!commandEvent.isBadConnection() && !commandEvent.isBadLicense() && !commandEvent.isTimeOut()) {
                switch (commandEvent.getOpType()) {
                    case WRITE:
                        // Only successful write replies that belong to a write chain advance the
                        // segment; replies to the commands sent by load() and refresh() are not
                        // followed by a write.
                        if (writing) {
                            this.segmentMul++;
                            write();
                        }
                        break;
                    case READ:
                        // Every read reply is stored under the tab selected when the read chain
                        // started, so changing tabs in the middle of a read does not move it.
                        calibrationEntry[readTab].setCalibration(commandEvent.getData(), segmentMul);
                        sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
                        segmentMul++;
                        if (running) {
                            read();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                writing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The argument is a tab index from 0 to NUM_PANELS - 1. Any other value is rejected by
     * JTabbedPane.
     */
    public void setscala(int _scala) {
        tabbedPane.setSelectedIndex(_scala);
    }
    
    /**
     * Reads segments 0 and 1 one at a time. Each reply calls read() again while running is true.
     * When segmentMul reaches 2 the counter returns to 0 and the chain stops without sending a
     * third request.
     */
    void read() {
        Debugger.logDaniele(this, "read parte: " + segmentMul);
        if (segmentMul == 2) {
            segmentMul = 0;
            running = false;
        } else {
            if (segmentMul == 0) {
                readTab = tabbedPane.getSelectedIndex();
            }
            this.protheo.addCallToProcessingQueue(
                    new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress() + readTab * 192 + segmentMul * 64, 64, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
            running = true;
        }
    }

    /**
     * Replies reach commandNotification only while the listener is registered. Read or write
     * replies that arrive before this call are lost.
     */
    public void ActivateListener() {
        this.protheo.addCommandEventListener(this);
    }

    public void StopListener() {
        this.protheo.removeCommandEventListener(this);
    }

    public void save() {
    }


    /**
     * Each sensor's table sits at calibration address + tab × 192 + segmentMul × 64. Only segments
     * 0 and 1 are ever sent, so this writes 128 bytes per tab; for tab 2, segment 1 the offset is
     * 2×192 + 64 = 448.
     */
    synchronized void write() throws InterruptedException {
        Debugger.logDaniele(this, "write parte: " + segmentMul);
        if (segmentMul == 2) {
            segmentMul = 0;
            running = false;
            writing = false;
        } else {
            // Copies the panel's values into the buffer before sending, so each segment carries
            // what is on screen at the moment it is sent. Both segments go to the tab selected
            // when the write started.
            if (segmentMul == 0) {
                writeTab = tabbedPane.getSelectedIndex();
            }
            sensorPanel[writeTab].updateData(calibrationEntry[writeTab], this.segmentMul);
            protheo.addCallToProcessingQueue(
                    new Call(	true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), 
                                protheo.getCalibrationTableAddress() + writeTab * 192 + segmentMul * 64, 
                                64, calibrationEntry[writeTab].getData(segmentMul), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
            running = true;
            writing = true;
        }
    }
    
}
