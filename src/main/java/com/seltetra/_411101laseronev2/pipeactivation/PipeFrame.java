package com.seltetra._411101laseronev2.pipeactivation;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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

/**
 * This window offers two buttons that write a pipe selector value to the
 * instrument RAM (laser or PSoC).
 * 
 * Once a write is queued, the window blocks waiting for the command callback
 * or for a timeout of 10 seconds.
 * 
 * This class extends the JFrame class and implements the ICommandEventListener
 * interface.
 */
public class PipeFrame extends JFrame implements ICommandEventListener {
    // Reference to the instrument.
    Laseronev2 laserOne;

    // Reference to the application, for placing calls and obtaining text
    // resources.
    final SeltetraApplication application;

    /**
     * Constructor for the PipeFrame. It takes care of setting up the window.
     * 
     * @param application SeltetraApplication reference for placing calls and
     *                    accessing text resources.
     */
    public PipeFrame(SeltetraApplication application) {
        // Call constructor for super class. (JFrame).
        super();

        // Set default close operation.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Set title.
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));

        // Set icon.
        setIconImage(SeltetraMainFrame.getWindowIcon());

        // Obtain and store application references.
        this.application = application;
        // The application's instrument must be a Laseronev2, otherwise this cast throws
        // ClassCastException while the window is being built.
        laserOne = (Laseronev2) application.getInstrumentFromApplication();

        // Set fixed size.
        setSize(new Dimension(353, 119));

        // Initialize and configure window location.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centers the fixed 353x119 window; on a 1920x1080 screen this gives x = 783, y = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);

        // This window is not resizable.
        setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Single row and column; the column weight of 1.0 lets the button panel take the full
        // width.
        gridBagLayout.rowWeights = new double[] { 0.0 };
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        // Panel holding the buttons.
        JPanel buttonPanel = new JPanel(new FlowLayout());

        // Add pipe Laser button.
        JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Only HeadlessException is caught, so other runtime exceptions from the write
                // end the background thread.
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

        // Add pipe PSoC button.
        JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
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
        // Add panel to window.
        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Runs on a background thread started by the button listener, so the window keeps repainting
     * and answering clicks for the up to 10 seconds it waits.
     */
    protected synchronized void pipeLaser() {
        // Write pipe value (3,0) at clock address offset 6.
        ByteBuffer data = ByteBuffer.allocate(2);
        // First byte selects the laser (3), second byte is always 0; absolute indices leave the
        // buffer position at 0.
        data.put(0, (byte) 0x03);
        data.put(1, (byte) 0);
        // Passes this frame as the listener, so commandNotification is the callback that ends the
        // wait below. Target address is the clock address plus 6, two bytes long.
        laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(),
                laserOne.getClockAddress() + 6L, 2, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));

        // Wait for command callback.
        try {
            // Holds the monitor released while waiting, so commandNotification can enter and call
            // notify(). Returns after 10 seconds even if no callback arrives, and the caller
            // cannot tell a callback from a timeout.
            wait(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected synchronized void pipePSoC() {
        // Write pipe value (4,0) at clock address offset 6.
        ByteBuffer data = ByteBuffer.allocate(2);
        // First byte selects the PSoC (4), second byte is always 0; otherwise identical to
        // pipeLaser.
        data.put(0, (byte) 0x04);
        data.put(1, (byte) 0);
        laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(),
                laserOne.getClockAddress() + 6L, 2, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));

        // Wait for command callback.
        try {
            wait(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called by the command manager.
     * 
     * In this implementation, once a callback is received, the waiting write
     * method is released.
     * 
     * @param event Event object.
     */
    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // Connection, license and timeout failures skip processing, but the finally block
            // still notifies the waiting thread.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                // Nothing to process; just release the waiting thread.
                return;
            }

            // No operation type needs handling here; the callback only serves to wake the waiting
            // write.
            switch (event.getOpType()) {
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and any exception, so the thread
            // blocked in pipeLaser or pipePSoC is always released once a callback arrives.
            notify();
        }
    }
}
