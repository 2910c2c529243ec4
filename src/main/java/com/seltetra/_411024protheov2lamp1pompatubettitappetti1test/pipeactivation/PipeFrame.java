/*
 * Shows a small, centred dialog with two buttons that each queue a single two-byte RAM write to
 * the instrument taken from the application. The write goes six bytes past the instrument's clock
 * address, and only its first byte differs between the buttons. Each click runs its write on a new
 * thread, which then waits on this frame's monitor for up to ten seconds. commandNotification ends
 * that wait when a command event arrives, whatever the outcome. Because the write methods and
 * commandNotification all synchronize on the frame, a second click cannot queue its call until the
 * first wait returns.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.pipeactivation;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
import javax.swing.WindowConstants;

public class PipeFrame extends JFrame implements ICommandEventListener
{
    ProtheoV2LM1PTT1T protheo;
    final SeltetraApplication application;

    public PipeFrame(SeltetraApplication application)
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast assumes the application's current instrument is this specific model; any other
        // instrument type throws ClassCastException here, before the window is built.
        protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();

        setSize(new Dimension(353, 119));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = this.getSize().width;
        int h = this.getSize().height;
        // Integer centring: on a 1920x1080 screen the fixed 353x119 window lands at x =
        // (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);

        this.setResizable(false);

        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        final JPanel buttonPanel = new JPanel(new FlowLayout());

        final JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance()
                .getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The write and its ten-second wait run off the event dispatch thread, so the
                // window keeps repainting while the call is pending.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            pipeLaser();
                        }
                        catch (HeadlessException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipeLaser);

        final JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance()
                .getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            pipePSoC();
                        }
                        catch (HeadlessException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipePSoc);

        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    }

    /**
     * Holds the frame's monitor while queuing the call, so any notify from commandNotification can
     * only run once wait has released the lock and the thread is already waiting.
     */
    synchronized protected void pipeLaser()
    {
        ByteBuffer data = ByteBuffer.allocate(2);
        // Absolute puts leave the buffer's position at 0, so both bytes stay readable from the
        // start. The buffer holds 3 then 0, while pipePSoC writes 4 then 0.
        data.put(0, (byte) 3);
        data.put(1, (byte) 0);
        protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
                        protheo.getClockAddress() + 3 * 2, 2, data, application.getLoggedUser(),
                        FUNCTION_TYPE.WRITE_DATETIME, this));
        try
        {
            // Returns after 10000 ms even without a notification, so a lost event delays the next
            // click by at most ten seconds.
            wait(10000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Differs from pipeLaser only in the first data byte. It uses the same address, length,
     * function type and wait.
     */
    synchronized protected void pipePSoC()
    {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 4);
        data.put(1, (byte) 0);
        protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
                        protheo.getClockAddress() + 3 * 2, 2, data, application.getLoggedUser(),
                        FUNCTION_TYPE.WRITE_DATETIME, this));
        try
        {
            wait(10000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    synchronized public void commandNotification(CommandEvent event)
    {
        try
        {
            // Connection, licence and timeout failures take the empty branch, and every other
            // event falls through the switch. In all cases the code still reaches notify.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
            {
            }
            else
            {
                switch (event.getOpType())
                {

                    default:
                        break;
                }
            }
            // notify wakes one thread waiting on this frame, which is the pending pipeLaser or
            // pipePSoC call, if any.
            notify();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            // Repeats the notify so that an exception thrown while reading the event does not
            // leave the writing thread waiting for the full timeout.
            notify();
        }
    }
}
