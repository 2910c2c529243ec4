/*
 * Shows a small window for reading and setting an instrument's real-time clock as day/month/year
 * and hour:minute:second text fields, with write, start and load buttons. Load fills the fields
 * from the local system time. Write checks the fields, encodes them through the Rtc helper and
 * queues a WRITE_DATETIME call. While polling is switched on, a background thread keeps queuing
 * READ_CLOCK calls through read(). Replies come back through commandNotification, which fills the
 * fields, counts connection failures and calls notify() to release a request waiting up to 10
 * seconds on the frame's monitor.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.rtc;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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
import javax.swing.WindowConstants;

import org.joda.time.DateTime;

public class RtcFrame extends JFrame implements ICommandEventListener {

    /**
     * The instrument is taken from the application in the constructor and supplies the product
     * code, command address and operations for every queued Call.
     */
    ProtheoV2LM1PTA2T protheo;
    /**
     * Set by the start toggle, and cleared by the toggle, by dispose and after five consecutive
     * failures. The polling thread reads it on each pass.
     */
    private volatile boolean running = false;
    /**
     * The polling loop runs only while this still refers to its own thread. Dispose sets it to
     * null to end the loop, and start creates a new thread when it is null.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Counts consecutive bad-connection or timeout replies. It is only incremented inside the
     * synchronized commandNotification, and any good reply resets it to 0.
     */
    private volatile int comunicationErr = 0;
    /**
     * Shared by both directions: it decodes clock replies into text for the fields and encodes the
     * field text into write data.
     */
    Rtc rtc = new Rtc();

    private JTextField txtAnno;
    private JTextField txtMese;
    private JTextField txtGiorno;
    private JTextField txtOra;
    private JTextField txtMinuti;
    private JTextField txtSecondi;
    JToggleButton btnStart;

    /**
     * Supplies the instrument and the logged user, which is passed with every call.
     */
    final SeltetraApplication application;

    public RtcFrame(SeltetraApplication application) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is of any other type.
        protheo = (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();
        setSize(new Dimension(353, 119));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the fixed 353x119 window; on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
        // (1080-119)/2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
        gridBagLayout.rowHeights = new int[2];
        // Eleven columns: the even ones hold the six fields and share the extra width, and the odd
        // ones hold separators.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
        // Column 5 holds no component, so its minimum width of 10 leaves a gap between the date
        // and the time.
        gridBagLayout.columnWidths = new int[]{0, 5, 0, 5, 0, 10, 0, 5, 0, 5, 0};
        getContentPane().setLayout(gridBagLayout);
        JPanel pnlButtons = new JPanel(new FlowLayout());
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Write can block for up to 10 s waiting for a reply, so it runs off the event
                // thread to keep the window responsive.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            write();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        } catch (NumberFormatException ex) {
                            // Integer.parseInt in write() throws this exception for non-numeric
                            // field text.
                            CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
                        }
                    }
                }).start();
            }
        });
        pnlButtons.add(btnWrite);
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Runs on the event thread, which is acceptable because start() only flips
                    // flags and may start the polling thread.
                    start();
                } catch (HeadlessException ex) {
                    ex.printStackTrace();
                }
            }
        });
        pnlButtons.add(btnStart);
        JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Reads only the local computer clock. Nothing is sent to the instrument until
                    // write is pressed.
                    load();
                } catch (HeadlessException ex) {
                    ex.printStackTrace();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        });
        pnlButtons.add(btnLoad);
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
        // Row 0 reads day / month / year, then the gap column, then hour : minute : second.
        getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        // The button panel spans all 11 columns of row 1.
        getContentPane().add(pnlButtons, new GridBagConstraints(0, 1, 11, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // reading thread
        poller = new Runnable() {

            public void run() {
                // This loop ends when the frame is disposed and never sleeps. While running is false it spins on the
                // volatile flag, and while it is true each pass is paced only by the wait inside
                // read().
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // commandNotification counts failed replies and clears the count on
                            // a good one; five in a row stop polling here.
                            if (comunicationErr >= 5) {
                                // Clearing running first stops further reads before the blocking
                                // error dialog is shown, and resetting the count lets a later
                                // restart begin from zero.
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else {
                                // Blocks until commandNotification calls notify() or 10 s pass,
                                // which paces the loop.
                                read();
                            }
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        // The thread starts at once but stays idle until the start toggle sets running.
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    void load() throws InterruptedException {

        // Current time in the default time zone.
        DateTime dt = new DateTime();

        // Values are not zero-padded: 08:05 shows as "8" and "5", which write() still accepts.
        txtSecondi.setText(Integer.toString(dt.getSecondOfMinute()));
        txtMinuti.setText(Integer.toString(dt.getMinuteOfHour()));
        txtOra.setText(Integer.toString(dt.getHourOfDay()));
        txtGiorno.setText(Integer.toString(dt.getDayOfMonth()));
        txtMese.setText(Integer.toString(dt.getMonthOfYear()));
        txtAnno.setText(Integer.toString(dt.getYear()));

    }

    //=============================================================================
    // Implementazione Interfaccia <ICommandEventListener> per ricezione eventi
    //=============================================================================
    @Override
    public synchronized void commandNotification(CommandEvent ce) {
        try {
            // A license failure does not count toward the error limit, but it still reaches
            // notify() so the waiting request is released.
            if (ce.isBadConnection() || ce.isBadLicense() || ce.isTimeOut()) {
                //si legge su altri canali di notifica
                if (ce.isBadConnection() || ce.isTimeOut())
                    comunicationErr++;
            } else {
                // Any good reply resets the failure count, including a write acknowledgement.
                comunicationErr = 0;
                switch (ce.getOpType()) {
                    case READ_CLOCK:
                        // Decodes the reply data into the Rtc object. Its getters then supply the
                        // text for each field.
                        rtc.setDate(ce.getData());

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
            }
            // Wakes a thread waiting in read() or write().
            notify();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Also notifies on an exception, so a waiter is not held for the full 10 s.
            notify();
        }
    }

    public synchronized void read() throws InterruptedException {

        // Queues a read through HUreadRAM_BE at the instrument's command address, passing 6 and no
        // data. Passing this as the listener routes the reply to commandNotification.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6, null,
                application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));

        // wait releases the monitor so commandNotification can enter. It returns on notify or
        // after 10 s, and a timeout here does not itself add to comunicationErr.
        this.wait(10000);

    }

    public synchronized void write() throws InterruptedException {

        // Every field must be non-empty. Seconds and minutes must be below 60, hours below 24,
        // day 1-31 and month 1-12. Integer.parseInt reads decimal text, so "08" is 8; non-numeric
        // text throws NumberFormatException, which the write button reports as an invalid date.
        if (txtSecondi.getText().equals("") || txtMinuti.getText().equals("") || txtOra.getText().equals("") || txtGiorno.getText().equals("") || txtMese.getText().equals("") || txtAnno.getText().equals("") || Integer.parseInt(txtMinuti.getText()) >= 60 || Integer.parseInt(txtOra.getText()) >= 24
                || Integer.parseInt(txtSecondi.getText()) >= 60 || Integer.parseInt(txtGiorno.getText()) < 1 || Integer.parseInt(txtGiorno.getText()) > 31
                || Integer.parseInt(txtMese.getText()) < 1 || Integer.parseInt(txtMese.getText()) > 12) {
            // The dialog is raised from the write button's background thread, not the event
            // thread.
            CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
        } else {

            // The year is sent as an offset from 2000, so 2024 becomes "24". It is not
            // range-checked, so 1999 would be sent as "-1". The rtc.setDate call also updates the
            // Rtc object's stored date.
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                    protheo.HUwriteRAM_BE(), protheo.getCommandAddress(), 8,
                    rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()),
                    application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));

            // The 10000 ms cap here is the same as in read(). The write button runs this on a
            // background thread, so the window stays responsive while it waits.
            this.wait(10000);
        }

    }

    /**
     * This toggles polling (and starts a new reading thread if the frame was disposed). The reading thread checks running on each pass, so a stop takes
     * effect after any read() in progress returns.
     */
    public void start() {

        // By the time the listener runs, the toggle has already switched, so a selected button
        // means the user just asked to start.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // The thread is null only after dispose, so reopening polling on a disposed frame
            // needs a new thread.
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
        // Nulling the thread makes the loop's identity check fail, so the thread ends after its
        // current pass, which can include a read() wait of up to 10 s.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
