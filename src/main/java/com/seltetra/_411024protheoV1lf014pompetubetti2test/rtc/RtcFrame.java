/*
 * A Swing window that shows and sets the connected instrument's real-time clock. The constructor
 * lays out six text fields (day/month/year, hour:minute:second) above three buttons and starts a
 * polling thread. While the Start toggle is on, that thread calls read(), which queues a
 * READ_CLOCK call and waits on this frame's monitor for up to 10 s. commandNotification fills the
 * fields from the reply and calls notify() to end that wait early. write() queues a WRITE_DATETIME
 * call and waits the same way, and load() copies the computer's current time into the fields.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.rtc;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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

    ProtheoV1LF4PTU2T protheo;
    /**
     * Set on the Swing event thread by start() and dispose(), and cleared by the poller; volatile
     * so the poller sees each change on its next pass.
     */
    private volatile boolean running = false;
    /**
     * Counts failed replies in a row. commandNotification adds one for each bad-connection or
     * timeout event and resets it to 0 on any good reply; the poller resets it when it stops
     * polling.
     */
    private volatile int comunicationErr = 0;
    // The polling thread; dispose clears it so the thread ends, and start() runs a new one.
    private volatile Thread pollingThread;
    private Runnable poller;

    /**
     * Parses the READ_CLOCK payload into text parts and builds the payload that write() sends.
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

    public RtcFrame(SeltetraApplication application) {

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        // The cast assumes the application's instrument is a ProtheoV1LF4PTU2T; any other type
        // throws ClassCastException here and no frame is built.
        this.protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();

        setSize(new Dimension(353, 119));
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dim = toolkit.getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the 353 x 119 window on screen; on a 1920-pixel-wide screen, x = (1920 - 353) /
        // 2 = 783.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(false);

        //init panel
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
        gridBagLayout.rowHeights = new int[2];
        // Even columns hold the six fields and share the spare width equally. Odd columns hold the
        // separators at fixed minimum widths. Column 5 has no component, so its 10-pixel width is
        // the gap between the date and the time.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
        int[] columnWidths = new int[11];
        columnWidths[1] = 5;
        columnWidths[3] = 5;
        columnWidths[5] = 10;
        columnWidths[7] = 5;
        columnWidths[9] = 5;
        gridBagLayout.columnWidths = columnWidths;
        getContentPane().setLayout(gridBagLayout);

        //init button panes
        JPanel buttonPanel = new JPanel(new FlowLayout());

        //Write command
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            write();
                        } catch (HeadlessException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
                        }
                    }
                }).start();
            }
        });

        buttonPanel.add(btnWrite);

        //Start command
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Runs on the event thread and does not block: start() only flips the running
                    // flag, and the actual reads happen on the poller.
                    start();
                } catch (HeadlessException e) {
                    e.printStackTrace();
                }
            }
        });

        buttonPanel.add(btnStart);

        //Load command
        JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Fills the fields from the computer's clock only; nothing is sent until Write
                    // is pressed.
                    load();
                } catch (HeadlessException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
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

        //Add all time pane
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


        // The button row spans all 11 columns of the second grid row.
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        //thread --> Legge l'orario dallo strumento
        poller = new Runnable() {
            @Override
            public void run() {
                boolean err = false;
                InterruptedException e = null;

                // Polls with no sleep of its own: while running, each pass is paced only by
                // read()'s wait; while stopped, this loop spins continuously. The thread is not a
                // daemon; it ends once the frame is disposed.
                while (pollingThread == Thread.currentThread()) {
                    if (err) {
                        e.printStackTrace();
                        err = false;
                    }
                    try {
                        if (running) {
                            // The count is checked before each read, so polling stops on the pass
                            // after the fifth failure in a row. It then turns the toggle off and
                            // shows one error dialog.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else {
                                // Blocks for up to 10 s, or until a reply's notify(). Because this
                                // runs on the poller, the fields refresh about once per reply.
                                read();
                            }
                        }
                    } catch (InterruptedException ex) {
                        // The exception is kept and printed on the next pass, so an interrupt
                        // during wait only skips one read and does not end the loop.
                        err = true;
                        e = ex;
                    }
                }
            }
        };
        // The loop runs only while pollingThread names this thread, so a thread started here or in
        // start() keeps running until dispose() clears the field.
        pollingThread = new Thread(poller);
        pollingThread.start();

    }

    void load() throws InterruptedException {
        // Uses the JVM's default time zone. Values are written without zero padding, so 9 seconds
        // appears as "9".
        DateTime datetime = new DateTime();

        txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
        txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));

        txtOra.setText(Integer.toString(datetime.getHourOfDay()));

        txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
        txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
        txtAnno.setText(Integer.toString(datetime.getYear()));
    }


    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {

            // Any reply that is not a bad connection, bad licence or timeout counts as good and
            // resets the failure count, including replies to WRITE_DATETIME. A bad-licence reply
            // neither adds to nor resets the count.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                comunicationErr = 0;
                switch (event.getOpType()) {

                    case READ_CLOCK:
                        // Rtc is updated from the payload before its getters are read, so all six
                        // fields come from the same reply.
                        rtc.setDate(event.getData());

                        txtAnno.setText(rtc.getAnno());
                        txtMese.setText(rtc.getMese());
                        txtGiorno.setText(rtc.getGiorno());
                        txtOra.setText(rtc.getOra());
                        txtSecondi.setText(rtc.getSecondi());
                        txtMinuti.setText(rtc.getMinuti());

                        break;
                    default:
                        break;
                }
            } else if (event.isBadConnection() || event.isTimeOut()) {
                comunicationErr++;
            }
            // Runs after the fields are set, so a read() or write() waiting on this monitor wakes
            // only once the reply has been handled.
            notify();
        } catch (Exception e) {
            e.printStackTrace();
            // Also notifies when handling fails, so the waiting caller returns at once instead of
            // waiting the full 10 s.
            notify();
        }

    }

    /**
     * Holding the monitor while queuing the call, then releasing it in wait, lets
     * commandNotification run and notify. wait(10000) returns silently after 10 s if no
     * notification comes.
     */
    public synchronized void read() throws InterruptedException {

        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
        wait(10000);
    }

    public synchronized void write() throws InterruptedException {

        // Every field must be non-empty, and seconds, minutes, hours, day and month in range.
        // Integer.parseInt reads the fields as decimal, so "08" or "09" is accepted; non-numeric
        // text throws NumberFormatException, which the write button reports as an invalid date.
        if (!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("") && !txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals("") && Integer.parseInt(txtMinuti.getText()) < 60 && Integer.parseInt(txtOra.getText()) < 24
                && Integer.parseInt(txtSecondi.getText()) < 60 && Integer.parseInt(txtGiorno.getText()) >= 1 && Integer.parseInt(txtGiorno.getText()) <= 31 && Integer.parseInt(txtMese.getText()) >= 1 && Integer.parseInt(txtMese.getText()) <= 12) {
            // The year is sent as an offset from 2000: "2024" becomes "24". The year itself is not
            // range-checked, so a year before 2000 yields a negative value.
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getCommandAddress(), 8, rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString((Integer.parseInt(txtAnno.getText()) - 2000)), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
            // The write button runs this on a background thread, so the window stays responsive
            // until the reply's notify() arrives or 10 s pass.
            wait(10000);
        } else {
            // Runs on the write button's background thread, like the rest of write().
            CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
        }
    }

    public void start() {
        // A toggle button's selected state has already changed when its action fires, so selected
        // here means the user has just turned polling on.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // pollingThread is null only after dispose(), so this restarts polling on a frame that
            // was disposed and shown again.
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
        // Clearing the field makes the poller's loop test fail. If the poller is inside read()'s
        // wait, it exits only when that wait returns, up to 10 s later.
        pollingThread = null;
        running = false;
        // setSelected does not fire the action listener, so the text is reset here by hand to
        // match.
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

}
