/*
 * Builds a small test window whose five buttons each queue a two-byte write to the instrument held
 * by the application. Construction sizes and centres the frame, then puts the buttons in a flow
 * panel inside a one-cell grid bag. Each button's listener calls one protected method, and every
 * such method builds the same Call, differing only in the payload's first byte. All calls target
 * the address six above the instrument's clock address and pass this frame as their final
 * argument. Outcomes arrive through commandNotification, where every branch takes no action.
 */
package com.seltetra._411024protheoonev2.test;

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

public class TestFrame extends JFrame implements ICommandEventListener {
    /**
     * Set once in the constructor by casting the application's instrument; the cast throws
     * ClassCastException if the application holds an instrument of another type.
     */
    ProtheoV2 protheo;
    final SeltetraApplication application;

    public TestFrame(SeltetraApplication application) {
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The title and button labels are looked up through the application singleton rather than
        // the constructor argument.
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Test"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // This must be assigned before any button is pressed, because the test methods dereference
        // protheo without a null check.
        protheo = (ProtheoV2) application.getInstrumentFromApplication();

        //======== this ========
        {
            this.setSize(new Dimension(353, 119));
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            int w = this.getSize().width;
            int h = this.getSize().height;
            // This centres the window. On a 1920 by 1080 screen, the 353 by 119 frame lands at x =
            // (1920 - 353) / 2 = 783 and y = (1080 - 119) / 2 = 480, since integer division drops
            // the half pixel.
            int x = (dim.width - w) / 2;
            int y = (dim.height - h) / 2;
            this.setLocation(x, y);
            this.setResizable(true);
            // The grid has one row and one column. The column weight of 1.0 gives the single cell
            // any extra width when the resizable frame grows, while the zero row weight gives the
            // row no extra height.
            GridBagLayout gridBagLayout = new GridBagLayout();
            gridBagLayout.rowWeights = new double[]{0.0};
            gridBagLayout.rowHeights = new int[]{0};
            gridBagLayout.columnWeights = new double[]{1.0};
            gridBagLayout.columnWidths = new int[]{0};
            this.getContentPane().setLayout(gridBagLayout);

            JPanel panel1 = new JPanel(new FlowLayout());

            //======== panel1 ========
            {
                //---- btnTestLaserOn ----
                JButton btnTestLaserOn = new JButton(SeltetraApplication.getInstance().getStringTranslation("test LaserOn"));
                // Every button gets a fixed preferred size of 90 by 25. Five of them plus the flow
                // layout's gaps need more than the frame's 353 pixels of width, so the flow layout
                // wraps them onto more than one row.
                btnTestLaserOn.setPreferredSize(new Dimension(90, 25));
                btnTestLaserOn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Only HeadlessException is caught and printed; any other runtime
                        // exception from the test method propagates to the Swing event thread.
                        try {
                            testLaserOn();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                panel1.add(btnTestLaserOn);

                //---- btnTestLaserOff ----
                JButton btnTestLaserOff = new JButton(SeltetraApplication.getInstance().getStringTranslation("test LaserOff"));
                btnTestLaserOff.setPreferredSize(new Dimension(90, 25));
                btnTestLaserOff.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            testLaserOff();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                panel1.add(btnTestLaserOff);

                //---- btnLineON ----
                JButton btnLineON = new JButton(SeltetraApplication.getInstance().getStringTranslation("Test Line ON"));
                btnLineON.setPreferredSize(new Dimension(90, 25));
                btnLineON.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            testLineOn();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                panel1.add(btnLineON);

                //---- btnTestLineOFF ----
                JButton btnTestLineOFF = new JButton(SeltetraApplication.getInstance().getStringTranslation("Test Line OFF"));
                btnTestLineOFF.setPreferredSize(new Dimension(90, 25));
                btnTestLineOFF.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            testLineOff();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                panel1.add(btnTestLineOFF);

                //---- btnTogglePump ----
                JButton btnTogglePump = new JButton(SeltetraApplication.getInstance().getStringTranslation("Toggle Pump"));
                btnTogglePump.setPreferredSize(new Dimension(90, 25));
                btnTogglePump.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            togglePump();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                panel1.add(btnTogglePump);
            }
            this.getContentPane().add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(2, 2, 2, 2), 0, 0));
        }
    }

    /**
     * The payload is filled with absolute puts, so the buffer's position stays at 0 and its limit
     * at 2, and both bytes (0x0B then 0x00) are visible to whoever reads the buffer. The Call
     * carries the product code, the address six above the clock address, a length of 2, the logged
     * user and this frame.
     */
    protected void testLineOn() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x0B);
        data.put(1, (byte) 0x00);
        protheo.addCallToProcessingQueue(new Call(true,
                protheo.getProductCode(),
                protheo.HUwriteRAM_BE(),
                protheo.getClockAddress() + 6,
                2,
                data,
                application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));
    }

    /**
     * This sends the same request as testLineOn, with 0x0C as the first byte.
     */
    protected void testLineOff() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x0C);
        data.put(1, (byte) 0x00);
        protheo.addCallToProcessingQueue(new Call(true,
                protheo.getProductCode(),
                protheo.HUwriteRAM_BE(),
                protheo.getClockAddress() + 6,
                2,
                data,
                application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));
    }

    /**
     * This sends the same request as testLineOn, with 0x09 as the first byte. Only this byte
     * differs between the five test methods, so changing the address, length or function type
     * means editing all five.
     */
    protected void testLaserOn() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x09);
        data.put(1, (byte) 0x00);
        protheo.addCallToProcessingQueue(new Call(true,
                protheo.getProductCode(),
                protheo.HUwriteRAM_BE(),
                protheo.getClockAddress() + 6,
                2,
                data,
                application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));
    }

    /**
     * This sends the same request as testLineOn, with 0x0A as the first byte.
     */
    protected void testLaserOff() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x0A);
        data.put(1, (byte) 0x00);
        protheo.addCallToProcessingQueue(new Call(true,
                protheo.getProductCode(),
                protheo.HUwriteRAM_BE(),
                protheo.getClockAddress() + 6,
                2,
                data,
                application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));
    }
    /**
     * This sends the same request as testLineOn, with 0x08 as the first byte. Each press queues a
     * new call with an identical payload, and nothing here tracks whether a previous one has
     * finished.
     */
    protected void togglePump() {
        ByteBuffer data = ByteBuffer.allocate(2);
        data.put(0, (byte) 0x08);
        data.put(1, (byte) 0x00);
        protheo.addCallToProcessingQueue(new Call(true,
                protheo.getProductCode(),
                protheo.HUwriteRAM_BE(),
                protheo.getClockAddress() + 6,
                2,
                data,
                application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME,
                this));
    }

    /**
     * Checks bad connection, bad license and timeout in that order, and reads the operation type
     * only when none of these holds. Every branch, including the switch default, returns without
     * changing the window.
     */
    @Override
    public void commandNotification(CommandEvent e) {
        try {
            if (e.isBadConnection()) {
                // nothing to do.
            }
            else if (e.isBadLicense()) {
                // nothing to do.
            }
            else if (e.isTimeOut()) {
                // nothing to do.
            }
            // Other cases.
            else {
                switch (e.getOpType()) {
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception raised while inspecting the event is printed and not rethrown, so it
            // does not reach the code that delivered the notification.
            ex.printStackTrace();

        }
    }
}
