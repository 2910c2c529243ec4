/*
 * A window that shows live data for one of two processes read from the connected instrument, in
 * two tabs with a Start/Stop toggle. While running, a background thread calls read(): it queues a
 * 64-byte read for the selected tab's process and waits on this frame's monitor.
 * commandNotification() receives the reply, fills that process's model and panel, then notifies
 * the waiting thread. Failed replies are counted, and after five in a row polling stops with an
 * error dialog. dispose() clears the thread reference so the loop ends, and start() launches a new
 * thread when none exists.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public class ProcessFrame extends JFrame implements ICommandEventListener {
	
        /**
         * Index of the process last requested; read() sets it from the selected tab, and
         * commandNotification() uses it to pick which model and panel get the reply.
         */
        int process = 0; // 0 o 1
	ProtheoV1LF4PTU2T protheo; 
        private volatile boolean running = false;
        /**
         * Count of consecutive failed replies; any good reply resets it to zero.
         */
        private volatile int comunicationErr = 0;
        // The polling thread; dispose clears it so the thread ends, and start() runs a new one.
        private volatile Thread pollingThread;
        private Runnable poller;
        JToggleButton btnStart;
        public static Color YELLOW;
        public static Color WHITE;
	
	static final int NUM_PANELS = 2;
	/**
	 * Panels and models are paired by index: slot i holds process i and sits in tab i.
	 */
	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
        Process[] realTime = new Process[NUM_PANELS];
	
	final JTabbedPane tabbedPane;

	private SeltetraApplication application;

	public ProcessFrame(SeltetraApplication application) {
		super();
                setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

                this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
                this.setIconImage(SeltetraMainFrame.getWindowIcon());

                this.application = application;

                // The application's instrument must be a ProtheoV1LF4PTU2T, or this cast throws
                // ClassCastException.
                protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();
                
                setSize(new Dimension(500, 400));
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                int w = this.getSize().width;
                int h = this.getSize().height;
                // Centres the window: on a 1920x1080 screen a 500x400 frame goes to x=710, y=340.
                int x = (dim.width - w) / 2;
                int y = (dim.height - h) / 2;
                this.setLocation(x, y);
                this.setResizable(true);

                GridBagLayout gridBagLayout = new GridBagLayout();
                // Spare height goes to the second row (the button row), and spare width to the
                // single column.
                gridBagLayout.rowWeights = new double[]{0.0, 1.0};
                gridBagLayout.rowHeights = new int[2];
                gridBagLayout.columnWeights = new double[]{1.0};
                gridBagLayout.columnWidths = new int[1];
                this.getContentPane().setLayout(gridBagLayout);

                btnStart = new JToggleButton("Start");
                btnStart.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        start();
                    }
                });
                btnStart.setPreferredSize(new Dimension(90, 25));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		realTimePanel[0] = new ProcessPanel();
                realTimePanel[1] = new ProcessPanel();
                realTime[0] = new Process();
                realTime[1] = new Process();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
                
                this.getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
                this.getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
                
                // polling thread: reads the selected process while running
                poller = new Runnable() {
                    @Override
                    public void run() {
                        // The loop continues only while this thread is still the registered
                        // poller, so nulling pollingThread ends it after the current pass.
                        while (pollingThread == Thread.currentThread()) {
                            try {
                                if(running == true){
                                    // Five consecutive failures (for example five timeouts) turn
                                    // polling off and reset the counter before the error dialog
                                    // appears.
                                    if(comunicationErr >= 5){
                                        running = false;
                                        comunicationErr = 0;
                                        CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
                                        // Keeps the toggle's selection in line with running after
                                        // the error stop.
                                        btnStart.setSelected(running);
                                    } else read();
                                }
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                };
                pollingThread = new Thread(poller);
                pollingThread.start();
        }

        
        @Override
        public synchronized void commandNotification(CommandEvent ce) {
            try {
                // A bad connection, bad license or timeout counts as a failed reply.
                if (ce.isBadConnection() || ce.isBadLicense() || ce.isTimeOut()) {
                    comunicationErr++;
                } else {
                    // operazione terminata correttamente
                    comunicationErr = 0;
                    switch (ce.getOpType()) {
                        case READ:
                            // The reply goes to the process chosen in read(). That is the tab
                            // selected when the request was queued, not necessarily the tab shown
                            // now.
                            realTime[process].setRealtime(ce.getData());
                            realTimePanel[process].popolate(realTime[process]);
                        break;
                    }
                }
                // Wakes the poller blocked in read() so it can issue the next request. The catch
                // path notifies too, so an exception does not leave the poller waiting the full
                // timeout.
                notify();
            } catch (Exception e) {
                e.printStackTrace();
                notify();
            }
        }

        
        
        
     synchronized void read() throws InterruptedException{
         // Tab index 0 or 1 selects the process; process 1 reads 64 bytes starting at the
         // real-time address plus 64.
         process = tabbedPane.getSelectedIndex();
         protheo.addCallToProcessingQueue(new Call(
                    true, protheo.getProductCode(),
                    protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress()+(process*64), 64, null,
                    application.getLoggedUser(),
                    FUNCTION_TYPE.READ, this));
            // wait releases this frame's monitor so commandNotification() can enter. It returns on
            // that notify or after 10 seconds with no reply.
            wait(10000);
        }
     

    public void start() {
        if(btnStart.isSelected()) { 
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true; 
            // A new thread starts only when dispose() has cleared the old one. The constructor has
            // already started the first thread.
            if (pollingThread == null) {
                pollingThread = new Thread(poller);
                pollingThread.start();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
        }

    @Override
    public void dispose() {
        // Clearing the reference first makes the poller's loop condition false, so its thread
        // exits.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
        
     
}
