/*
 * Shows a small fixed-size window, centred on screen, whose two buttons each queue a two-byte
 * write to the connected instrument. Both writes go to the instrument's command address plus 6 and
 * differ only in their first byte, 5 or 7. The frame passes itself as the listener of each queued
 * call, so the instrument's reply comes back to commandNotification. That method checks the error
 * flags and then wakes one thread waiting on this frame's monitor.
 */
package com.seltetra._411101laseronev3.pipeActivation;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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

    /**
     * Set once in the constructor and shared by both button actions.
     */
    Laseronev3 laserOne;
    final SeltetraApplication application;

    /**
     * Constructor.
     *
     * @param application the application
     */
    public PipeFrame(SeltetraApplication application) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException when the application's instrument is not a
        // Laseronev3, so the frame cannot be built for other instruments.
        laserOne = (Laseronev3) application.getInstrumentFromApplication();
        setSize(new Dimension(353, 119));
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = getSize().width;
        final int h = getSize().height;
        // Centres the window: on a 1920x1080 screen, x = (1920 - 353) / 2 = 783 and y = (1080 -
        // 119) / 2 = 480.
        final int x = (dim.width - w) / 2;
        final int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(false);

        // A one-cell grid; the column weight of 1.0 gives all extra width to the button panel, and
        // the one-element zero arrays set no minimum sizes.
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        final JPanel buttonPanel = new JPanel(new FlowLayout());

        final JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // A HeadlessException is only printed, so a failed click leaves the frame open and
                // usable.
                try {
                    pipeLaser();
                } catch (HeadlessException e) {
                    e.printStackTrace();
                }
            }
        });
        buttonPanel.add(btnPipeLaser);
        
        final JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                try {
                    pipePSoC();

                } catch (HeadlessException e) {
                    e.printStackTrace();
                }
            }
        });
        buttonPanel.add(btnPipePSoc);

        // Places the panel in cell (0,0), stretched both ways, with a 2-pixel margin on each side.
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    protected void pipeLaser() {
        // Short.SIZE / Byte.SIZE is 16 / 8. The absolute put calls below do not move the position,
        // so the buffer stays at position 0 with limit 2 and both bytes remain readable.
        final ByteBuffer data = ByteBuffer.allocate(Short.SIZE / Byte.SIZE); // 2 bytes
        data.put(0, (byte) 5); // command code
        data.put(1, (byte) 0);
        // Passing this as the last argument routes the reply for this call to commandNotification.
        laserOne.addCallToProcessingQueue( // посылаем запрос
                new Call(
                        true,
                        laserOne.getProductCode(),
                        laserOne.HUwriteRAM_BE(),
                        laserOne.getCommandAddress() + 6,
                        2, // 2 байта данных
                        data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
    }
    
    /**
     * Builds the same call as pipeLaser; only the first data byte differs.
     */
    protected void pipePSoC() {
        final ByteBuffer data = ByteBuffer.allocate(Short.SIZE / Byte.SIZE); // 2 bytes
        data.put(0, (byte) 7); // command code
        data.put(1, (byte) 0);
        laserOne.addCallToProcessingQueue( // посылаем запрос
                new Call(
                        true,
                        laserOne.getProductCode(),
                        laserOne.HUwriteRAM_BE(),
                        laserOne.getCommandAddress() + 6,
                        2, // 2 байта данных
                        data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
    }

    /*
     * Обработчик событий команд.
     */
    @Override
    synchronized public void commandNotification(CommandEvent event) {
        // Runs while holding this frame's monitor, which notify() requires. The switch has only a
        // default branch, so no operation type gets any handling yet.
        try {
            if (!event.isBadConnection()) { // если нет ошибки "плохое соединение"
                if (!event.isBadLicense()) { // если нет ошибки лицензии
                    if (!event.isTimeOut()) { // если нет ошибки "таймаут"
                        switch (event.getOpType()) {
                            default:
                                break;
                        }
                    }
                }
            }
            // Reached whether or not an error flag is set, so a thread waiting on this frame
            // always wakes after a reply.
            notify(); // будим ожидающий поток
        } catch (Exception e) {
            e.printStackTrace();
            // Repeated here so that an exception while handling the reply still wakes the waiting
            // thread instead of leaving it blocked.
            notify(); // будим ожидающий поток
        }
    }
}
