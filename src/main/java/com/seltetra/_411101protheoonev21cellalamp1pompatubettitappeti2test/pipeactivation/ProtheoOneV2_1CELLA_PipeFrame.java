/*
 * A small window with two buttons, each of which sends a two-byte write to the instrument's RAM at
 * the clock address plus 6, with first byte 3 for laser or 4 for PSoC and second byte 0. A click
 * starts a new thread, which queues the write as a Call and then waits on the frame's own monitor
 * for up to 10 seconds. commandNotification, which is synchronized on that same monitor, calls
 * notify to end the wait. The frame also passes itself to each Call.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.pipeactivation;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ProtheoOneV2_1CELLA_PipeFrame extends JFrame implements ICommandEventListener {

    ProtheoOneV2_1CELLA instrument;
    final SeltetraApplication application;

    public ProtheoOneV2_1CELLA_PipeFrame(SeltetraApplication application)  {
        
        super();
        
        // Closing disposes only this window, not the application.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is of any other type.
        this.instrument = (ProtheoOneV2_1CELLA) application.getInstrumentFromApplication();
        
        // The size must be set first, because the centering below reads it back through getSize.
        setSize(new Dimension(353, 119));
        ///frame dims and position    
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centers the frame on the screen: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783 and y
        // = (1080 - 119) / 2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        setResizable(false);

        // One row and one column; the column weight of 1.0 gives any spare width to the single
        // cell that holds the button panel.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];

        getContentPane().setLayout(gridBagLayout);

        JPanel buttonPanel = new JPanel(new FlowLayout());     
        
        JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser")); 
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The wait in pipeLaser can last 10 seconds, so it runs on its own thread and the
                // Swing event thread stays free to paint and take clicks.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            pipeLaser();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipeLaser);
        
        JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc")); 
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            pipePSoC();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipePSoc);

        // Anchor 18 is NORTHWEST and fill 1 is BOTH, so the panel sits at the top left and fills
        // its cell, with a 2-pixel margin.
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));
    }
            
    protected synchronized void pipeLaser() {
        
        ///set pipe laser
        final ByteBuffer data = ByteBuffer.allocate(2);
        // Absolute puts leave the position at 0 and the limit at 2, so both bytes remain readable
        // from the start.
        data.put(0, (byte)3);
        data.put(1, (byte)0);

        // Write the pipe selector to RAM at clock address + 6, then wait for the reply
        instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteRAM_BE(), instrument.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
        
        try {
            // The button runs this on a background thread, which waits until commandNotification
            // calls notify or 10 seconds pass. It returns the same way on either path, so a
            // timeout is not reported.
            this.wait(10000L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    
    protected synchronized void pipePSoC() {
        
        ///set pipe PSoC
        final ByteBuffer data = ByteBuffer.allocate(2);
        // Same layout as in pipeLaser, with selector byte 4 in place of 3.
        data.put(0, (byte)4);
        data.put(1, (byte)0);

        // Write the pipe selector to RAM at clock address + 6, then wait for the reply
        instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteRAM_BE(), instrument.getClockAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
        
        try {
            // wait releases the monitor, which lets commandNotification enter and call notify.
            this.wait(10000L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
                // Bad connection, bad license and timeout get no special handling, and no op type
                // has a case of its own, so every event reaches the notify below.
                if ((event.isBadConnection() || event.isBadLicense()) || event.isTimeOut()) {
                } else {
                    switch (event.getOpType()) {   
                        default:
                            break;
                    }
                }
            
            // notify wakes one thread waiting on this frame, if there is one.
            this.notify();
        } catch (Exception N) {
            
            N.printStackTrace();
            // An exception still wakes the waiting thread, so it does not sit out the full 10
            // seconds.
            this.notify();
        }
    }

}
