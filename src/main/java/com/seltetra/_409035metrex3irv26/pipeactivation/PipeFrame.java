/*
 * A small fixed-size window whose two buttons each write a two-byte value into instrument RAM, six
 * bytes past the clock address, and then wait up to ten seconds for the reply. Each click starts a
 * new thread that calls a synchronized send method. That method queues a Call naming this frame as
 * its listener, then waits on the frame's monitor. The instrument's reply arrives in
 * commandNotification, which takes the same monitor and calls notify whatever the outcome, so the
 * waiting sender resumes early instead of running out the timeout.
 */
package com.seltetra._409035metrex3irv26.pipeactivation;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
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
    Metrex3IR metrex3ir;
    final SeltetraApplication application;

    public PipeFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        // The cast throws ClassCastException if the application's instrument is not a Metrex3IR,
        // so the frame can only be built for that instrument.
        metrex3ir = (Metrex3IR) this.application.getInstrumentFromApplication();

        setSize(new Dimension(353, 119));
        //size screen...
        Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window using integer division, e.g. on a 1920x1080 screen x = (1920-353)/2 =
        // 783 and y = (1080-119)/2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        // One row and one column; the column weight of 1.0 lets the button panel take the window's
        // full width.
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        JPanel buttonPanel = new JPanel(new FlowLayout());

        final JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click starts its own thread, so repeated clicks can leave several senders
                // waiting on the frame at once.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            pipeLaser();
                        } catch (HeadlessException headlessException) {
                            headlessException.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipeLaser);

        final JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            pipePSoC();
                        } catch (HeadlessException headlessException) {
                            headlessException.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipePSoc);

        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    }

    protected synchronized void pipeLaser() {
        ByteBuffer data;
        // The absolute put calls leave the buffer position at 0, so the whole two-byte buffer is
        // what gets sent.
        data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x03);
        data.put(1, (byte) 0x00);

	    // The length of 2 matches the buffer, and passing this as the listener routes the reply to
	    // commandNotification.
	    metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUwriteRAM_BE(),
			    metrex3ir.getClockAddress() + 6L, 2, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME, this));
        try {
            // Waits on this frame's monitor, which releases the lock so commandNotification can
            // enter and call notify; without a reply it returns after 10000 ms. The buttons run it
            // on a background thread, so the window still repaints during the wait.
            this.wait(10000L);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and the method returns without any result from the
            // instrument.
            e.printStackTrace();
        }
    }

    protected synchronized void pipePSoC() {
        ByteBuffer data;
        data = ByteBuffer.allocate(2);
        // Identical to pipeLaser apart from this first byte, 0x04 instead of 0x03.
        data.put(0, (byte) 0x04);
        data.put(1, (byte) 0x00);

	    metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUwriteRAM_BE(),
			    metrex3ir.getClockAddress() + 6L, 2, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME, this));
        try {
            this.wait(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    @Override
    synchronized public void commandNotification(CommandEvent e) {
        try {

            // The switch has only a default branch, so a successful reply gets no handling beyond
            // the notify below.
            if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {
                switch (e.getOpType()) {
                    default:
                        break;
                }
            }
            // Runs even on bad connection, bad license or timeout. notify wakes just one of the
            // threads waiting on this frame.
            this.notify();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Notifying here too means an exception while checking the event still releases the
            // sender instead of leaving it to the 10-second timeout.
            this.notify();
        }
    }
}
