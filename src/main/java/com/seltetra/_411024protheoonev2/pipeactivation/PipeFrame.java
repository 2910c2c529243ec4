/*
 * Shows a small centered window with two buttons that switch a pipe on the connected instrument,
 * one for the laser and one for the PSoC. Each button starts a background thread that queues a
 * two-byte write to the instrument at the clock address plus 6, passing this frame as the
 * listener. The thread then waits on the frame's monitor for up to ten seconds. The instrument
 * reports back through commandNotification, which wakes the waiting thread.
 */
package com.seltetra._411024protheoonev2.pipeactivation;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

public class PipeFrame extends JFrame implements ICommandEventListener {
    ProtheoV2 protheo;
    final SeltetraApplication application;

    public PipeFrame(SeltetraApplication application) {

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException when the application's instrument is not a ProtheoV2,
        // so the frame can only be opened for that instrument.
        this.protheo = (ProtheoV2) application.getInstrumentFromApplication();

        this.setSize(new Dimension(353, 119));

        // center the frame on the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Integer halving of the leftover space; on a 1920x1080 screen x = (1920-353)/2 = 783 and
        // y = (1080-119)/2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);

        this.setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // A single cell grid: the column weight of 1 gives the cell all extra width, and the zero
        // row and column sizes set no minimum.
        gridBagLayout.rowWeights = new double[]{0.0D};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0D};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);


        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs on a background thread, so the window keeps responding while pipeLaser
                // waits, for up to 10 seconds.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Any HeadlessException is only printed, so the thread just ends.
                            PipeFrame.this.pipeLaser();
                        } catch (HeadlessException e1) {
                            e1.printStackTrace();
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
                // Same background-thread pattern as the laser button, so the window is not blocked
                // during the wait.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            PipeFrame.this.pipePSoC();
                        } catch (HeadlessException e1) {
                            e1.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        buttonPanel.add(btnPipePSoc);


        // The panel sits in cell (0,0), fills it both ways and keeps a 2 pixel margin.
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    }

    /**
     * The absolute puts leave the buffer at position 0 and limit 2, so both bytes remain readable
     * by whoever sends the call.
     */
    protected synchronized void pipeLaser() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x03);
        data.put(1, (byte) 0x00);
        //data: 3 per attivare PIPE del laser, nessun bit alto
        this.protheo.addCallToProcessingQueue(
                new Call(true,
                        protheo.getProductCode(),
                        protheo.HUwriteRAM_BE(),
                        protheo.getClockAddress() + 6,
                        2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));


        // wait until commandNotification signals the end of the call
        try {
            // wait releases the frame's monitor, which lets commandNotification enter and notify.
            // It returns either on that notify or after 10000 ms, and either way the method simply
            // returns.
            this.wait(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as pipeLaser, with 0x04 instead of 0x03 as the first byte.
     */
    protected synchronized void pipePSoC() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x04);
        data.put(1, (byte) 0x00);
        //data: 4 per attivare PIPE della PSoC, nessun bit alto
        this.protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data,
                        application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));


        // wait until commandNotification signals the end of the call
        try {
            this.wait(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // An event is only inspected when the connection, license and timeout flags are all
            // clear.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
                switch (event.getOpType()) {

                }
            // Wakes the pipe thread parked in wait; this runs for every event, failed or not.
            this.notify();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            // Also notifies after an exception, so the waiting thread is released early instead of
            // sitting out the full ten seconds.
            this.notify();
        }
    }

}
