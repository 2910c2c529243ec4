/*
 * Shows a sixteen-tab window for an instrument calibration table and moves each tab's data to and
 * from the instrument's EEPROM in four 64-byte segments. A read or write queues one call per
 * segment on the instrument, then waits on the frame's monitor for up to 10 seconds.
 * commandNotification is called back with replies while the frame is registered as a listener; it
 * copies read data into the tab's CalibrationF and panel, then wakes the waiting loop. segmentMul
 * and readTab are shared between the loops and the callback, so the callback stores data at
 * whatever segment and tab the loop is on. ActivateListener must be called first, or every wait
 * runs its full timeout.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.calibrationFloat;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Receives the instrument's replies through commandNotification once ActivateListener has
 * registered it; StopListener removes it.
 */
public class CalibrationFFrame extends JFrame implements ICommandEventListener {
    /**
     * One tab, panel and calibration entry per index 0..15; each index owns a 256-byte block of
     * the EEPROM table.
     */
    static final int 	  NUM_PANELS = 16; 
    Metrex3_GRHU  metrex3_HU;
    CalibrationFPanel 		sensorPanel[]   = new CalibrationFPanel[NUM_PANELS];
    CalibrationF      		calibrationEntry[]= new CalibrationF[NUM_PANELS];
    final JTabbedPane 		tabbedPane ;
    /**
     * Segment index 0..3 of the current read or write; segment n starts 64*n bytes into the tab's
     * block.
     */
    private int		       	segmentMul=0;
    /** The tab a read started on; the read runs in a worker, so the selected tab may change. */
    private int		       	readTab=0;
    private SeltetraApplication application;
    
    
    public CalibrationFFrame(SeltetraApplication application) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
      
        // The cast throws ClassCastException if the application's instrument is not a
        // Metrex3_GRHU.
        metrex3_HU=(Metrex3_GRHU)application.getInstrumentFromApplication() ; 
         //Specify row weights:
        GridBagLayout gl_contentPane = new GridBagLayout();
        // Row 0 (the tabs) takes all extra height, and column 5 takes all extra width, so the five
        // 40-pixel button columns keep their size.
        gl_contentPane.rowWeights = new double[]{1.0, 0.0};
        gl_contentPane.rowHeights = new int[2];
        gl_contentPane.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gl_contentPane.columnWidths = new int[6];
        gl_contentPane.columnWidths[0]=40;
        gl_contentPane.columnWidths[1]=40;
        gl_contentPane.columnWidths[2]=40;
        gl_contentPane.columnWidths[3]=40;
        gl_contentPane.columnWidths[4]=40;
        getContentPane().setLayout(gl_contentPane);
        
        //1. Initialize all panels components 
        sensorPanel[0] =  new CalibrationFPanel() ;
        sensorPanel[1] =  new CalibrationFPanel() ;
        sensorPanel[2] =  new CalibrationFPanel() ;
        sensorPanel[3] =  new CalibrationFPanel() ;
        sensorPanel[4] =  new CalibrationFPanel() ;
        sensorPanel[5] =  new CalibrationFPanel() ;
        sensorPanel[6] =  new CalibrationFPanel() ;
        sensorPanel[7] =  new CalibrationFPanel() ;
        sensorPanel[8] =  new CalibrationFPanel() ;
        sensorPanel[9] =  new CalibrationFPanel() ;
        sensorPanel[10] = new CalibrationFPanel() ;
        sensorPanel[11] = new CalibrationFPanel() ;
        sensorPanel[12] = new CalibrationFPanel() ;
        sensorPanel[13] = new CalibrationFPanel() ;
        sensorPanel[14] = new CalibrationFPanel() ;
        sensorPanel[15] = new CalibrationFPanel() ;
        
        calibrationEntry[0] =   new CalibrationF()   ;
        calibrationEntry[1] =   new CalibrationF()   ;
        calibrationEntry[2] =   new CalibrationF()   ;
        calibrationEntry[3] =   new CalibrationF()   ;
        calibrationEntry[4] =   new CalibrationF()   ;
        calibrationEntry[5] =   new CalibrationF()   ;
        calibrationEntry[6] =   new CalibrationF()   ;
        calibrationEntry[7] =   new CalibrationF()   ;
        calibrationEntry[8] =   new CalibrationF()   ;
        calibrationEntry[9] =   new CalibrationF()   ;
        calibrationEntry[10] =  new CalibrationF()   ;
        calibrationEntry[11] =  new CalibrationF()   ;
        calibrationEntry[12] =  new CalibrationF()   ;
        calibrationEntry[13] =  new CalibrationF()   ;
        calibrationEntry[14] =  new CalibrationF()   ;
        calibrationEntry[15] =  new CalibrationF()   ;
        
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // Tab index i shows sensorPanel[i]; calibrationRead and writeData use the selected index
        // directly as the array index.
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 0"), sensorPanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 1"), sensorPanel[1]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 2"), sensorPanel[2]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 3"), sensorPanel[3]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 4"), sensorPanel[4]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 5"), sensorPanel[5]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 6"), sensorPanel[6]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 7"), sensorPanel[7]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 8"), sensorPanel[8]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 9"), sensorPanel[9]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 10"), sensorPanel[10]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 11"), sensorPanel[11]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 12"), sensorPanel[12]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 13"), sensorPanel[13]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 14"), sensorPanel[14]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 15"), sensorPanel[15]);
        
        JButton btnLeggi = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
        btnLeggi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	// The read runs in a worker because calibrationRead can block up to 10 seconds per
            	// segment, which on the event thread would freeze the window.
            	new javax.swing.SwingWorker<Void, Void>() {
            		@Override
            		protected Void doInBackground() {
            			try {
            				calibrationRead ();
            			} catch (InterruptedException e1) {
            				// An interrupt during a wait ends the loop early; the remaining
            				// segments are not read.
            				e1.printStackTrace();
            			}
            			return null;
            		}
            	}.execute();
            }
        });
        
        JButton btnScrivi = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
        btnScrivi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Writing runs in a worker so the waits in writeData do not block the event thread.
            	new javax.swing.SwingWorker<Void, Void>() {
            		@Override
            		protected Void doInBackground() {
            			try {
            				writeData ();
            			} catch (InterruptedException e1) {
            				e1.printStackTrace();
            			}
            			return null;
            		}
            	}.execute();
            }
        });
        
        JButton btnDefault = new JButton(SeltetraApplication.getInstance().getStringTranslation("Default"));
        btnDefault.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                defaultValue() ;
            }
        });
        // Default, Salva and Importa start disabled, so their handlers cannot be reached from
        // these buttons.
        btnDefault.setEnabled(false);
        
        JButton btnSalva = new JButton(SeltetraApplication.getInstance().getStringTranslation("Salva"));
        btnSalva.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        btnSalva.setEnabled(false);
        
        JButton btnImporta = new JButton (SeltetraApplication.getInstance().getStringTranslation("Importa"));
        btnImporta.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                load();
            }
        });
        btnImporta.setEnabled(false);
        
        // The tab pane spans all six columns of row 0; the buttons sit in row 1, columns 0 to 4,
        // with Scrivi first.
        add(tabbedPane,  new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        addButton(btnScrivi,  0,1);
        addButton(btnLeggi,   1,1);
        addButton(btnDefault, 2,1);
        addButton(btnSalva  , 3,1);
        addButton(btnImporta, 4,1);
        
        setBounds(0, 0, 700, 400);
        setMinimumSize(new Dimension(700, 400));
        setResizable(true);

    }

    protected void load() {
	}

	protected void defaultValue() {
	}

	/**
	 * Places a button in one grid cell at its preferred size, anchored top-left, with a 2-pixel
	 * inset.
	 */
	private void addButton (JButton btn, int posX, int posY) {
    	add(btn,  new GridBagConstraints(posX, posY, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    }
    
    /**
     * Replies flagged as bad connection, bad license or timeout are skipped, and only READ replies
     * change data. Every path, including an exception, ends in notify, so the waiting loop moves
     * to its next segment instead of waiting the full 10 seconds. It is synchronized because
     * notify requires the frame's monitor, which a loop releases only inside wait.
     */
    @Override
    public synchronized void commandNotification(CommandEvent commandEvent) {
    	try {
	    	if (!commandEvent.isBadConnection() && !commandEvent.isBadLicense()  && !commandEvent.isTimeOut() )  switch (commandEvent.getOpType()) {
		        // Example: during segment 2 of tab 5, the reply's 64 bytes go into segment 2 of
		        // calibrationEntry[5], and panel 5 is refreshed from that entry.
		        case READ:
		        	// segmentMul is read when the reply arrives, not when the call was queued; the
		        	// data goes to the tab the read started on.
		        	calibrationEntry[readTab].setCalibration(commandEvent.getData(),  segmentMul);
		        	sensorPanel[readTab].popolate(calibrationEntry[readTab] ,  segmentMul);
		        	break;
		        default: //nothing to do
		   	 }
	     // Wakes the loop for any non-failing reply, whatever its type; a WRITE reply ends the
	     // write loop's wait the same way.
	     notify() ;
    	} catch (Exception e) {
    		e.printStackTrace();
    		// Notifies here too, so a failure in setCalibration or popolate does not leave the
    		// loop waiting out its timeout.
    		notify() ;
    	}
    }

    /**
     * Selects the tab for a sensor index; an index outside -1..15 makes JTabbedPane throw
     * IndexOutOfBoundsException.
     */
    public void setscala (int scala) {
    	tabbedPane.setSelectedIndex(scala); 
    }

    /**
     * Reads the selected tab's 256-byte block as four 64-byte EEPROM reads. Each address is table
     * base + tab*256 + segment*64; for tab 2, segment 3 that is base + 512 + 192 = base + 704.
     * After each call the loop goes on at the first notify or after 10 seconds, so a missing reply
     * leaves that segment unchanged.
     */
    synchronized void calibrationRead() throws InterruptedException {
    	segmentMul = 0 ;
    	// Latched before queueing, so the callback writes into this tab even if the user switches
    	// tabs meanwhile.
    	readTab = tabbedPane.getSelectedIndex();
	    while (segmentMul < 4) {
		    metrex3_HU.addCallToProcessingQueue(new Call(true,
		            											metrex3_HU.getProductCode(),
		            											metrex3_HU.HUreadEEPROM_BE(), 
		            											metrex3_HU.getCalibrationTableAddress()+(readTab*256)+(segmentMul*64),
		            											64,
		                                                	   	null, 
		                                                	    application.getLoggedUser(), 
		                                                	    FUNCTION_TYPE.READ,  
		                                                	    this)) ;
		    // wait releases the frame's monitor so commandNotification can enter; the 10000 ms
		    // bound keeps a lost reply from stalling the loop forever.
		    this.wait(10000);
		    // Advanced only after the wait, so a reply arriving during the wait is stored at the
		    // segment it was requested for.
		    segmentMul++;
	       }
    
    }

	/**
	 * Replies reach commandNotification only after this; without it, each segment waits the full
	 * 10 seconds and nothing is read back.
	 */
	public void ActivateListener() {
		metrex3_HU.addCommandEventListener(this ) ;
	}

	/**
	 * After this, replies no longer reach the frame, so a read or write in progress runs out each
	 * remaining wait.
	 */
	public void StopListener() {
		metrex3_HU.removeCommandEventListener(this ) ;
	}

	public void save() {
	}

	/**
	 * Writes the selected tab as four 64-byte EEPROM writes at the same addresses calibrationRead
	 * uses. For each segment, updateData first copies the panel's values into the entry, then
	 * getData supplies that segment's bytes for the call. WRITE replies change no data in
	 * commandNotification; they only wake this loop.
	 */
	synchronized void writeData ()  throws InterruptedException {
		segmentMul = 0 ;
		// All four segments go to the tab selected when the write started.
		int writeTab = tabbedPane.getSelectedIndex();
	     while (segmentMul < 4) {
	    	sensorPanel[writeTab].updateData(calibrationEntry[writeTab],segmentMul);
	    	// Pauses 200 ms before each write call, which adds 0.8 seconds to a four-segment
	    	// write.
	    	Thread.sleep(200);
	        metrex3_HU.addCallToProcessingQueue(new Call(true,
                    								 	 metrex3_HU.getProductCode(),
                    								 	 metrex3_HU.HUwriteEEPROM_BE(), 
                    								 	 metrex3_HU.getCalibrationTableAddress()+(writeTab*256)+segmentMul*64,
                    								 	 64,
                                                    	 calibrationEntry[writeTab].getData(segmentMul), 
                                                    	 application.getLoggedUser(), 
                                                    	 FUNCTION_TYPE.WRITE,  
                                                    	 this));
	        // The same wait as the read loop: it ends on the reply's notify or after 10 seconds.
	        this.wait(10000);
	        segmentMul++;
	    }
} 
}
