/*
 * A small Swing window whose two buttons each queue a two-byte RAM write to the application's
 * instrument and then hold a background thread until the write is reported back or ten seconds
 * pass. A click starts a new thread that enters pipeLaser or pipePSoC, queues a Call that carries
 * this frame as its listener, and waits on the frame's own monitor. commandNotification takes that
 * same monitor and wakes the waiter whatever the outcome.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.pipeactivation;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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

public class ProtheoOneV2LM1PTT2T_PipeFrame extends JFrame implements ICommandEventListener {

    /**
     * Instrument set once in the constructor; both write methods queue their calls on it.
     */
    ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
    final SeltetraApplication application;

    public ProtheoOneV2LM1PTT2T_PipeFrame(SeltetraApplication application) {
        super();
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());


        this.application = application;

        // The application's current instrument must be a ProtheoOneV2LM1PTT2T, otherwise this cast
        // throws ClassCastException and no frame is built.
        this.protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T)application.getInstrumentFromApplication();
        this.setSize(new Dimension(353, 119));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the fixed 353x119 window on the screen with integer division, e.g. a 1920x1080
        // screen gives x = (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
        this.setResizable(false);

        // One row and one column; the column weight of 1.0 lets the button panel take the full
        // width.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        this.getContentPane().setLayout(gridBagLayout);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The write method can wait up to ten seconds, so it runs on its own thread to
                // keep the event dispatch thread and the window responsive.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            pipeLaser();
                        } catch (HeadlessException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipeLaser);

        JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            pipePSoC();
                        } catch (HeadlessException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnPipePSoc);
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(2,2,2,2),0,0));
    }

    /**
     * Queues a write of the bytes 3 and 0, then blocks the calling thread until
     * commandNotification calls notify or the timeout ends.
     */
    protected synchronized void pipeLaser(){
        // Absolute puts leave the buffer's position at 0 and its limit at 2, so both bytes remain
        // in the readable range.
        final ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte) 3);
        data.put(1,(byte) 0);

        // Two bytes go to the instrument's clock address plus 6, and this frame is passed as the
        // listener for the result.
        protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true,
                protheoOneV2LM1PTT2T.getProductCode(),
                protheoOneV2LM1PTT2T.HUwriteRAM_BE(),
                protheoOneV2LM1PTT2T.getClockAddress() + 6,
                2,
                data,
                this.application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));

        // Wait for commandNotification, at most 10 seconds, on the background thread started by
        // the button
        try {
            // wait releases the frame's monitor, which commandNotification needs before it can
            // call notify; if no notification arrives, the thread simply resumes after 10000 ms.
            wait(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as pipeLaser except that the first data byte is 4 instead of 3.
     */
    protected synchronized void pipePSoC(){
        final ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0,(byte) 4);
        data.put(1,(byte) 0);

        protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true,
                protheoOneV2LM1PTT2T.getProductCode(),
                protheoOneV2LM1PTT2T.HUwriteRAM_BE(),
                protheoOneV2LM1PTT2T.getClockAddress() + 6,
                2,
                data,
                this.application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));

        // Wait for commandNotification, at most 10 seconds
        try {
            wait(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the result of a queued Call; the outcome is checked, but every path ends by
     * waking a thread waiting in pipeLaser or pipePSoC.
     */
    @Override
    synchronized public void commandNotification(CommandEvent event) {
        try {
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                // Bad return
            } else {
                // Good return
                switch (event.getOpType()) {
                    default:
                        break;
                }
            }
            // notify wakes only one waiting thread, so if both buttons were pressed, only one
            // waiter returns early and the other waits for its own notification or the timeout.
            this.notify();
        }
        catch (Exception e){
            e.printStackTrace();
            // Notifying here as well means an exception while reading the event does not leave the
            // waiter blocked for the full ten seconds.
            this.notify();
        }
    }
}
