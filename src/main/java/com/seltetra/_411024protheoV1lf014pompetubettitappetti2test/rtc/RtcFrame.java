/*
 * Shows, polls and sets the date and time held by the application's instrument through six text
 * fields and three buttons. The read and write methods queue a Call on the instrument with this
 * frame as listener, then wait on the frame's monitor for up to 10 seconds. commandNotification
 * fills the fields from a clock reply, counts communication errors and wakes the waiting call. A
 * background poller thread calls read back to back while the running flag is set and parks on
 * idleLock otherwise. start and dispose drive that thread through the volatile fields running and
 * pollingThread.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.rtc;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
import com.seltetra.gui.CommonDialogs;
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

public class RtcFrame extends JFrame implements ICommandEventListener {

    ProtheoV1LF4PTT2T protheo;
    /**
     * Written by start and dispose on the event thread and read by the poller thread, hence
     * volatile.
     */
    private volatile boolean running = false;
    /**
     * Consecutive bad-connection or timeout replies; the poller stops polling once it reaches 5.
     */
    private volatile int comunicationErr = 0;
    /**
     * Kept apart from the frame's own monitor, which read, write and commandNotification hold, so
     * an idle poller never blocks a reply.
     */
    private final Object idleLock = new Object();
    /**
     * Marks the one live poller: the loop runs only while this field still points at it, so
     * clearing it ends the thread.
     */
    private volatile Thread pollingThread;
    /**
     * Kept so start can launch a new thread on the same loop after dispose has ended the old one.
     */
    private Runnable poller;

    /**
     * Converts between the data of clock calls and the six field texts, in both directions.
     */
    Rtc rtc = new Rtc();

    private JTextField txtAnno;

    private JTextField txtMese;

    private JTextField txtGiorno;

    private JTextField txtOra;

    private JTextField txtMinuti;

    private JTextField txtSecondi;
    JToggleButton btnStart;
    final SeltetraApplication application;


    public RtcFrame(final SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
        // Centers the fixed-size window; on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
        // (1080-119)/2 = 480.
        this.setSize(new Dimension(353, 119));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);


        this.setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
        gridBagLayout.rowHeights = new int[2];
        // Even columns hold the six fields and share the spare width; odd columns hold the
        // separators, and column 5 is an empty gap between date and time.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
        int[] columnWidths = new int[11];
        columnWidths[1] = 5;
        columnWidths[3] = 5;
        columnWidths[5] = 10;
        columnWidths[7] = 5;
        columnWidths[9] = 5;
        gridBagLayout.columnWidths = columnWidths;
        getContentPane().setLayout(gridBagLayout);

        JPanel buttonPanel = new JPanel(new FlowLayout());


        final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            write();
                        } catch (HeadlessException e1) {
                            e1.printStackTrace();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        } catch (NumberFormatException e1) {
                            CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
                        }
                    }
                }).start();
            }
        });
        buttonPanel.add(btnWrite);
        
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                try {
                    // Runs on the event thread; start only flips flags and notifies, so it never
                    // blocks the window.
                    start();
                } catch (HeadlessException e) {
                    e.printStackTrace();
                }
                
            }
        });
        buttonPanel.add(btnStart);


        final JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Copies the host's current time into the fields without any instrument call,
                    // so write can then send it.
                    load();
                } catch (HeadlessException e1) {
                    e1.printStackTrace();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        });
        buttonPanel.add(btnLoad);



        txtAnno = new JTextField();
        txtAnno.setColumns(4);

        txtMese = new JTextField();
        txtMese.setColumns(2);


        txtGiorno = new JTextField();
        txtGiorno.setColumns(2);


        txtOra = new JTextField();
        txtOra.setColumns(2);

        txtMinuti = new JTextField();
        txtMinuti.setColumns(2);


        txtSecondi = new JTextField();
        txtSecondi.setColumns(2);

        getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Polls the clock while running; stops after repeated communication errors
        poller = new Runnable() {
            @Override
            public void run() {
                // Ends when dispose clears pollingThread, and start() runs a new one as the menu shows
                // the same frame again; while running is false it waits on idleLock until start() or
                // dispose() wakes it.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // commandNotification counts bad-connection and timeout replies and
                            // clears the count on a good one.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                                
                            } else {
                                // Blocks until a reply or 10 seconds, so polling runs at the pace
                                // of the replies with no pause between requests.
                                read();
                            }
                        } else {
                            synchronized (idleLock) {
                                // The loop guards against spurious wakeups and rechecks
                                // pollingThread so a dispose while idle ends the thread.
                                while (!running && pollingThread == Thread.currentThread())
                                    idleLock.wait();
                            }
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        // Started at once but idle, since running is false until the toggle is pressed.
        pollingThread = new Thread(poller);
        pollingThread.start();

    }

    void load() throws InterruptedException {
        // Fields get no zero padding: at 9:05:07 they read "9", "5" and "7".
        DateTime datetime = new DateTime();
        txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
        txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
        txtOra.setText(Integer.toString(datetime.getHourOfDay()));
        txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
        txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
        txtAnno.setText(Integer.toString(datetime.getYear()));
       

    }

    @Override
    synchronized public void commandNotification(final CommandEvent event) {
       try {
    	   
    	
           // A bad connection, bad license or timeout leaves the fields unchanged; a bad connection
           // or a timeout counts as a communication error.
           if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                if (event.isBadConnection() || event.isTimeOut())
                    comunicationErr++;
            } else {
                comunicationErr = 0;
                // Only a clock reply changes the fields; a write reply just clears the error count
                // and wakes the writer.
                switch (event.getOpType()) {
                    case READ_CLOCK:
                        // Fields are filled from the getters of rtc after it has parsed the reply
                        // data.
                        rtc.setDate(event.getData());
                        this.txtAnno.setText(rtc.getAnno());
                        this.txtMese.setText(rtc.getMese());
                        this.txtGiorno.setText(rtc.getGiorno());
                        this.txtOra.setText(rtc.getOra());
                        this.txtSecondi.setText(rtc.getSecondi());
                        this.txtMinuti.setText(rtc.getMinuti());
                        break;
                    default:
                        break;
                }

            }
        // Wakes the one thread waiting in read or write; with no waiter it has no effect.
        notify();
    } catch (Exception e) {
        e.printStackTrace();
        // Also wakes the waiter on failure so it does not sit out the full 10 second timeout.
        notify();
    }
    }

    /**
     * wait releases the monitor so commandNotification can enter; an unanswered request only
     * returns after the timeout and is not counted as an error here, only a reply marked as a
     * timeout is.
     */
    synchronized public void read() throws InterruptedException {
        this.protheo.addCallToProcessingQueue(new Call(
                true, this.protheo.getProductCode(), this.protheo.HUreadRAM_BE(), this.protheo.getCommandAddress(),
                6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
        wait(10000);

    }

    /**
     * The write button runs it on a background thread, which holds the monitor for up to 10
     * seconds without freezing the window.
     */
    synchronized public void write() throws InterruptedException {
        // All six fields must be non-empty and seconds, minutes, hours, day and month in range;
        // the year is not range-checked. Integer.parseInt reads "08" as decimal and throws
        // NumberFormatException on non-numeric text, which the write button reports as an
        // invalid date.
        if ((!this.txtSecondi.getText().equals(""))
                && (!this.txtMinuti.getText().equals(""))
                && (!this.txtOra.getText().equals(""))
                && (!this.txtGiorno.getText().equals(""))
                && (!this.txtMese.getText().equals(""))
                && (!this.txtAnno.getText().equals(""))
                && (Integer.parseInt(this.txtMinuti.getText()) < 60)
                && (Integer.parseInt(this.txtOra.getText()) < 24)
                && (Integer.parseInt(this.txtSecondi.getText()) < 60)
                && (Integer.parseInt(this.txtGiorno.getText()) >= 1) && (Integer.parseInt(this.txtGiorno.getText()) <= 31)
                && (Integer.parseInt(this.txtMese.getText()) >= 1) && (Integer.parseInt(this.txtMese.getText()) <= 12)) {
            // Texts go to rtc unchanged except the year, which is cut by 2000: "2024" is parsed to
            // 2024 and sent as "24".
            this.protheo.addCallToProcessingQueue(new Call(
                    true, this.protheo.getProductCode(), this.protheo.HUwriteRAM_BE(), this.protheo.getCommandAddress(),
                    8, this.rtc.setDate(this.txtGiorno.getText(), this.txtMese.getText(), Integer.toString(Integer.parseInt(this.txtAnno.getText()) - 2000), this.txtOra.getText(), this.txtMinuti.getText(), this.txtSecondi.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
            // Holds until the WRITE_DATETIME reply is handled or 10 seconds pass, so a second
            // write cannot overlap.
            wait(10000);
        } else {
            // Reached when a field is empty or out of range; the dialog comes from the background
            // thread that runs write.
            CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");

        }

    }
    
    /**
     * Maps the toggle state onto running; when selected it also restarts the poller if dispose
     * ended it and wakes an idle one.
     */
    public void start()  { 
        if(this.btnStart.isSelected()) {
            this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            if (pollingThread == null) {
                pollingThread = new Thread(poller);
                pollingThread.start();
            }
            synchronized (idleLock) {
                idleLock.notifyAll();
            }
        } else {
           this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
           // Only clears the flag: a read in progress completes or times out, then the loop parks
           // on idleLock.
           running = false;
        }
        
        
    }

    @Override
    public void dispose() {
        // Cleared before the wakeup so the woken poller sees it is no longer current and exits.
        pollingThread = null;
        running = false;
        synchronized (idleLock) {
            idleLock.notifyAll();
        }
        // Resets the toggle so a frame shown again starts stopped, matching running.
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }


}
