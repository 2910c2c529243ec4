/*
 * Shows live readings of an IR sensor's RAM streams in a window with a fixed layout: byte stream
 * 0, byte and fit streams 2 and 3, and normalized streams 2 and 3. A background thread, started by
 * the constructor, calls read() over and over while the Start toggle is on. read() queues one RAM
 * read Call per selected checkbox and, after each, waits on the frame's monitor for up to ten
 * seconds. commandNotification runs on the same monitor: it decodes each reply into a Stream,
 * fills the matching text field and any graph window already opened, then calls notify to release
 * read(). Failed replies raise a shared error counter; at five the poller stops and shows an error
 * dialog, and dispose() clears the thread reference, which ends the polling loop.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Implements ICommandEventListener, so reply events for the queued calls can be delivered to
 * commandNotification.
 */
public class CopyOfViewGraphFrame extends JFrame implements ICommandEventListener {

    /**
     * Taken from the application's current instrument in the constructor; the cast throws
     * ClassCastException if that instrument is not an IRSensor.
     */
    IRSensor iRSensor;

    /**
     * Set by the Start toggle and cleared on stop, on dispose or after five errors; volatile
     * because the polling thread reads it while the Swing event thread writes it.
     */
    private volatile boolean running = false;
    /**
     * Count of consecutive failed replies: raised and reset in commandNotification, and reset
     * again by the poller when it reaches 5.
     */
    private volatile int comunicationErr = 0;
    /**
     * The polling loop runs only while this field holds that loop's own thread, so setting it to
     * null in dispose() makes the running loop exit after its current pass.
     */
    private volatile Thread pollingThread;
    /**
     * Kept so that start() can build a new thread from the same loop if the reference was cleared.
     */
    private Runnable poller;
    /**
     * Only the three byte stream checkboxes are added, so select() and deselect() leave both
     * normalized checkboxes as they are.
     */
    ArrayList<JCheckBox> checkBoxlist;
    /**
     * Used only as the initial capacity of checkBoxlist; it sets no limit on how many entries can
     * be added.
     */
    final int MaxlistEntry = 22;
    boolean btnReadOn = false;

    protected JCheckBox chckbxByteStream_0;
    protected JCheckBox chckbxByteStream_2;
    protected JCheckBox chckbxByteStream_3;
    protected JCheckBox chckbxNormalizedStream_2;
    protected JCheckBox chckbxNormalizedStream_3;
    private JTextField txtFitStream_2;
    private JTextField txtFitStream_3;
    private JTextField txtByteStream_0;
    private JTextField txtByteStream_2;
    private JTextField txtByteStream_3;
    private JTextField txtNormalizedStream_2;
    private JTextField txtNormalizedStream_3;
    private JToggleButton btnStart;

    /**
     * Each graph window is created on the first click of its Graph button and then reused;
     * commandNotification sends data to one only when it is non-null.
     */
    public ByteStream_0_GraphFrame byteStream_0_GraphFrame;
    public ByteStream_2_GraphFrame byteStream_2_GraphFrame;
    public ByteStream_3_GraphFrame byteStream_3_GraphFrame;
    public NormStream_2_GraphFrame normStream_2_GraphFrame;
    public NormStream_3_GraphFrame normStream_3_GraphFrame;

    private      SeltetraApplication application;

    public CopyOfViewGraphFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        setBounds(10, 10, 626, 322);
        // Absolute positioning: every component below is placed with setBounds, and the frame is
        // kept at a fixed size to match.
        getContentPane().setLayout(null);
        setResizable(false);

        this.application = application;
        // The instrument is fixed for the life of the frame; every Call in read() goes to it.
        iRSensor = (IRSensor) application.getInstrumentFromApplication();

        // inizializco array per tenere il riferimento alle checkb
        checkBoxlist = new ArrayList<>(MaxlistEntry);

        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        // A click only changes the running flag through start(); the polling thread, already
        // started, sees the flag on its next pass.
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                start();
            }
        });
        btnStart.setBounds(10, 258, 95, 25);
        getContentPane().add(btnStart);

        //Btn select deselect
        JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
        btnSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                select();
            }
        });
        btnSelect.setBounds(115, 258, 95, 25);
        getContentPane().add(btnSelect);

        //Byte 0
        txtByteStream_0 = new JTextField();
        txtByteStream_0.setColumns(10);
        txtByteStream_0.setBounds(80, 10, 347, 25);
        getContentPane().add(txtByteStream_0);

        JLabel lblByteStream_0 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Byte 0"));
        lblByteStream_0.setHorizontalAlignment(SwingConstants.LEFT);
        lblByteStream_0.setBounds(10, 5, 95, 25);
        getContentPane().add(lblByteStream_0);

        chckbxByteStream_0 = new JCheckBox("");
        chckbxByteStream_0.setBounds(589, 10, 25, 23);
        getContentPane().add(chckbxByteStream_0);
        // Adding it to checkBoxlist is what makes the select and deselect buttons act on this
        // checkbox.
        checkBoxlist.add(chckbxByteStream_0);

        //Byte 2
        JLabel lblFitStream = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Byte 2"));
        lblFitStream.setHorizontalAlignment(SwingConstants.LEFT);
        lblFitStream.setBounds(10, 35, 68, 25);
        getContentPane().add(lblFitStream);

        chckbxByteStream_2 = new JCheckBox("");
        chckbxByteStream_2.setBounds(589, 47, 25, 23);
        getContentPane().add(chckbxByteStream_2);
        checkBoxlist.add(chckbxByteStream_2);

        //Byte 3
        JLabel lblByteStream_3 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Byte 3"));
        lblByteStream_3.setHorizontalAlignment(SwingConstants.LEFT);
        lblByteStream_3.setBounds(10, 115, 68, 25);
        getContentPane().add(lblByteStream_3);

        chckbxByteStream_3 = new JCheckBox("");
        chckbxByteStream_3.setBounds(589, 117, 25, 23);
        getContentPane().add(chckbxByteStream_3);
        checkBoxlist.add(chckbxByteStream_3);

        //Btn deselect
        JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Deselect"));
        btnDeselect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {

                deselect();
            }
        });
        btnDeselect.setBounds(220, 258, 95, 25);
        getContentPane().add(btnDeselect);

        //Byte 2
        txtByteStream_2 = new JTextField();
        txtByteStream_2.setFont(new Font("Verdana", Font.PLAIN, 10));
        txtByteStream_2.setColumns(10);
        txtByteStream_2.setBounds(80, 45, 347, 25);
        getContentPane().add(txtByteStream_2);

        //FIT 2
        txtFitStream_2 = new JTextField();
        txtFitStream_2.setFont(new Font("Verdana", Font.PLAIN, 10));
        txtFitStream_2.setColumns(10);
        txtFitStream_2.setBounds(80, 80, 347, 25);
        getContentPane().add(txtFitStream_2);

        //Byte 3
        txtByteStream_3 = new JTextField();
        txtByteStream_3.setFont(new Font("Verdana", Font.PLAIN, 10));
        txtByteStream_3.setColumns(10);
        txtByteStream_3.setBounds(80, 115, 347, 25);
        getContentPane().add(txtByteStream_3);

        //FIT 3
        txtFitStream_3 = new JTextField();
        txtFitStream_3.setFont(new Font("Verdana", Font.PLAIN, 10));
        txtFitStream_3.setColumns(10);
        txtFitStream_3.setBounds(80, 150, 347, 25);
        getContentPane().add(txtFitStream_3);

        //Normalized Stream 2
        txtNormalizedStream_2 = new JTextField();
        txtNormalizedStream_2.setFont(new Font("Verdana", Font.PLAIN, 10));
        txtNormalizedStream_2.setColumns(10);
        txtNormalizedStream_2.setBounds(80, 185, 347, 25);
        getContentPane().add(txtNormalizedStream_2);


        //graph button byte 0
        JButton btnByteStream_0 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
        btnByteStream_0.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The window is built once, on the first click, and later clicks show the same
                // instance.
                if (byteStream_0_GraphFrame == null) {
                    byteStream_0_GraphFrame = new ByteStream_0_GraphFrame(application);
                }
                byteStream_0_GraphFrame.setVisible(true);
            }
        });
        btnByteStream_0.setBounds(437, 10, 70, 25);
        getContentPane().add(btnByteStream_0);


        //graph button Byte Stream 2
        JButton btnByteStream_2 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
        btnByteStream_2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (byteStream_2_GraphFrame == null) {
                    byteStream_2_GraphFrame = new ByteStream_2_GraphFrame(application);
                }
                byteStream_2_GraphFrame.setVisible(true);

            }
        });
        btnByteStream_2.setBounds(437, 45, 68, 25);
        getContentPane().add(btnByteStream_2);

        //Graph button byte Stream 3
        JButton btnByteStream_3 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
        btnByteStream_3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (byteStream_3_GraphFrame == null) {
                    byteStream_3_GraphFrame = new ByteStream_3_GraphFrame(application);
                }
                byteStream_3_GraphFrame.setVisible(true);
            }
        });
        btnByteStream_3.setBounds(437, 115, 68, 25);
        getContentPane().add(btnByteStream_3);

        //Normalized ptream 2

        JLabel lblNormalizedStream_2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Norm 2"));
        lblNormalizedStream_2.setHorizontalAlignment(SwingConstants.LEFT);
        lblNormalizedStream_2.setBounds(10, 184, 68, 25);
        getContentPane().add(lblNormalizedStream_2);

        //Normalized Stream 3
        txtNormalizedStream_3 = new JTextField();
        txtNormalizedStream_3.setFont(new Font("Verdana", Font.PLAIN, 10));
        txtNormalizedStream_3.setColumns(10);
        txtNormalizedStream_3.setBounds(80, 220, 347, 25);
        getContentPane().add(txtNormalizedStream_3);

        //graph button normalized stream 2


        JButton btnNormalizedStream_2 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
        btnNormalizedStream_2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (normStream_2_GraphFrame == null) {
                    normStream_2_GraphFrame = new NormStream_2_GraphFrame(application);
                }
                normStream_2_GraphFrame.setVisible(true);
            }
        });

        btnNormalizedStream_2.setBounds(437, 185, 68, 25);
        getContentPane().add(btnNormalizedStream_2);

        //graph button normalized stream Stream 3


        JButton btnNormalizedStream_3 = new JButton(SeltetraApplication.getInstance().getStringTranslation("Graph"));
        btnNormalizedStream_3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (normStream_3_GraphFrame == null) {
                    normStream_3_GraphFrame = new NormStream_3_GraphFrame(application);
                }
                normStream_3_GraphFrame.setVisible(true);
            }
        });

        btnNormalizedStream_3.setBounds(437, 220, 68, 25);
        getContentPane().add(btnNormalizedStream_3);

        // This checkbox is not added to checkBoxlist, and neither is the Normalized 3 one below,
        // so only a direct click changes them.
        chckbxNormalizedStream_2 = new JCheckBox("");
        chckbxNormalizedStream_2.setBounds(589, 187, 25, 23);
        getContentPane().add(chckbxNormalizedStream_2);

        //JCheckBox
        chckbxNormalizedStream_3 = new JCheckBox("");
        chckbxNormalizedStream_3.setBounds(589, 222, 25, 23);
        getContentPane().add(chckbxNormalizedStream_3);

        JLabel lblNormalizedStream_3 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Norm 3"));
        lblNormalizedStream_3.setHorizontalAlignment(SwingConstants.LEFT);
        lblNormalizedStream_3.setBounds(10, 220, 68, 25);
        getContentPane().add(lblNormalizedStream_3);

        JToggleButton tglByteStream_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
        tglByteStream_0.setBounds(513, 10, 70, 25);
        getContentPane().add(tglByteStream_0);

        JToggleButton tglByteStream_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
        tglByteStream_2.setBounds(515, 45, 70, 25);
        getContentPane().add(tglByteStream_2);

        JToggleButton tglByteStream_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
        tglByteStream_3.setBounds(515, 115, 70, 25);
        getContentPane().add(tglByteStream_3);

        JToggleButton tglNormalizedStream_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
        tglNormalizedStream_2.setBounds(515, 185, 70, 25);
        getContentPane().add(tglNormalizedStream_2);

        JToggleButton tglNormalizedStream_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
        tglNormalizedStream_3.setBounds(515, 220, 70, 25);
        getContentPane().add(tglNormalizedStream_3);


        // The poller runs on its own thread and calls read() only while running is set; read()
        // itself blocks in wait between requests.
        poller = new Runnable() {
            public void run() {
                // The loop condition is checked each pass, so clearing or replacing pollingThread
                // ends this loop after the current read.
                while (pollingThread == Thread.currentThread()) {
                    // When running is false the loop keeps going round without calling read().
                    if (running) {
                        // Five consecutive failures stop polling. For example, after five timeouts
                        // comunicationErr is 5, so the next pass takes the else branch instead of
                        // reading again.
                        if (comunicationErr < 5) {
                            read();
                        } else {
                            // Clearing running and the counter means a later Start begins with a
                            // fresh error count; the Start toggle is also unchecked.
                            running = false;
                            comunicationErr = 0;
                            CommonDialogs.show_ERROR_MESSAGE(CopyOfViewGraphFrame.this, "Probema di comunicazione");
                            btnStart.setSelected(false);
                        }
                    }
                }
            }
        };
        // The thread starts at construction, so the loop is alive for the frame's whole life and
        // only waits for running to become true.
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    /**
     * Treggr del getter per la lettura.
     */

    public void start() {
        // isSelected already shows the state after the click, so a selected toggle means the user
        // has just asked to start.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // pollingThread is null only after dispose() cleared it; in that case a fresh thread
            // is built from the same poller.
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
        // Clearing the reference first makes the poller's loop condition false; clearing running
        // also stops it from starting another read.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

    /**
     * Runs on the polling thread while holding the frame's monitor; each wait releases it so
     * commandNotification can run and call notify. A wait that gets no notify returns after 10000
     * ms, and the next request is sent anyway.
     */
    public synchronized void read() {

        // gestire timeo eccetera se serve

        try {
            if (chckbxByteStream_0.isSelected()) {

                // Stream 0 is read from the base address of the byte stream area, 480 units long;
                // streams 2 and 3 sit at index × 480, so 2 × 480 = 960 and 3 × 480 = 1440. This
                // frame, a command listener, is passed with the call.
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getByte_streamV1(), 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_byteStream0V1, this));
                wait(10000);
            }
            if (chckbxByteStream_2.isSelected()) {
                // For stream 2 the byte block and then the fit block at the same 960 offset are
                // requested one after the other, and each is waited for separately.
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getByte_streamV1() + 960L, 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_byteStream2V1, this));
                wait(10000);
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getFit_curve_simpleV1() + 960L, 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_fitStream2V1, this));
                wait(10000);
            }
            if (chckbxByteStream_3.isSelected()) {
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getByte_streamV1() + 1440L, 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_byteStream3V1, this));
                wait(10000);
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getFit_curve_simpleV1() + 1440L, 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_fitStream3V1, this));
                wait(10000);
            }
            // The normalized streams use the same offsets, 960 and 1440, counted from the base of
            // the normalized curve area.
            if (chckbxNormalizedStream_2.isSelected()) {
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getNormalized_curveV1() + 960L, 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_normStream2V1, this));
                wait(10000);
            }
            if (chckbxNormalizedStream_3.isSelected()) {
                iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(), iRSensor.getNormalized_curveV1() + 1440L, 480, null, application.getLoggedUser(), FUNCTION_TYPE.READ_normStream3V1, this));
                wait(10000);
            }
        } catch (InterruptedException e) {
            // An interrupt during any wait ends the whole process with status 1.
            System.exit(1);
            e.printStackTrace();
        }
    }

    public void select() {

        // Marks every checkbox held in checkBoxlist; the normalized checkboxes are not in it.
        for (int indice = 0; indice < checkBoxlist.size(); indice++) {
            checkBoxlist.get(indice).setSelected(true);
        }
    }

    public void deselect() {

        for (int indice = 0; indice < checkBoxlist.size(); indice++) {
            checkBoxlist.get(indice).setSelected(false);
        }
    }

    /**
     * Handles each reply event. It is synchronized on the frame so that its notify can wake
     * read(); each successful reply decodes into a new Stream for the one stream index its op type
     * names.
     */
    @Override
    public synchronized void commandNotification(CommandEvent commandEvent) {
        Stream streamDati;
        try {
            // A bad connection, bad license or timeout counts as one more consecutive error and
            // changes no field; the poller checks the count before each read.
            if (commandEvent.isBadConnection() || commandEvent.isBadLicense() || commandEvent.isTimeOut()) {
                comunicationErr++;
            } else {
                // Any good reply resets the count, so only five failures in a row stop polling.
                comunicationErr = 0;
                // A new Stream per reply, so each reply's data is decoded alone and never merged
                // with earlier replies.
                streamDati = new Stream();

                switch (commandEvent.getOpType()) {
                    // Stream 0 only fills its text field; no graph window is fed from this case.
                    case READ_byteStream0V1:
                        streamDati.setByteStream(commandEvent.getData(), 0);
                        txtByteStream_0.setText(streamDati.getAllByteStream(0));
                        break;
                    case READ_byteStream2V1:
                        streamDati.setByteStream(commandEvent.getData(), 2);
                        txtByteStream_2.setText(streamDati.getAllByteStream(2));
                        // The graph is updated only if its window has been opened at least once.
                        if (byteStream_2_GraphFrame != null)
                            byteStream_2_GraphFrame.updategraphByte(streamDati);
                        break;
                    // Fit stream 2 is drawn in the byte stream 2 window as its fit curve, next to
                    // the byte data.
                    case READ_fitStream2V1:
                        streamDati.setFitStream(commandEvent.getData(), 2);
                        txtFitStream_2.setText(streamDati.getAllFitStream(2));
                        if (byteStream_2_GraphFrame != null)
                            byteStream_2_GraphFrame.updategraphFit(streamDati);
                        break;
                    case READ_fitStream3V1:
                        streamDati.setFitStream(commandEvent.getData(), 3);
                        txtFitStream_3.setText(streamDati.getAllFitStream(3));
                        if (byteStream_3_GraphFrame != null)
                            byteStream_3_GraphFrame.updategraphFit(streamDati);
                        break;
                    case READ_byteStream3V1:
                        streamDati.setByteStream(commandEvent.getData(), 3);
                        txtByteStream_3.setText(streamDati.getAllByteStream(3));
                        if (byteStream_3_GraphFrame != null)
                            byteStream_3_GraphFrame.updategraphByte(streamDati);
                        break;
                    case READ_normStream2V1:
                        streamDati.setNormalizedStream(commandEvent.getData(), 2);
                        txtNormalizedStream_2.setText(streamDati.getAllNormalizedStream(2));
                        if (normStream_2_GraphFrame != null)
                            normStream_2_GraphFrame.updategraph(streamDati);
                        break;
                    case READ_normStream3V1:
                        //normaliz curv stream 3
                        streamDati.setNormalizedStream(commandEvent.getData(), 3);
                        txtNormalizedStream_3.setText(streamDati.getAllNormalizedStream(3));
                        if (normStream_3_GraphFrame != null)
                            normStream_3_GraphFrame.updategraph(streamDati);
                        break;

                    // Other op types change nothing, but the notify below still runs for them.
                    default:
                        break;
                }
            }
            // Wakes read() from its wait so it moves on to the next request; this runs for failed
            // replies too.
            notify();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Notifies even when decoding throws, so read() is not left waiting the full ten
            // seconds.
            notify();
        }

    }


}
