/*
 * Shows a small window for reading and setting an instrument's real-time clock, with
 * day/month/year and hour:minute:second fields plus write, start/stop and load buttons. A daemon
 * polling thread repeatedly calls read(), which queues a READ_CLOCK call and blocks on this
 * frame's monitor until commandNotification fills the fields and calls notify, or 10 seconds pass.
 * write() queues a WRITE_DATETIME call from the field values and waits on the same monitor. The
 * running flag, the error counter and the pollingThread reference are shared between the Swing
 * thread, the polling thread and the reply thread, which is why they are volatile.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.rtc;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

    ProtheoV1LF4PTA2T protheo;
    /**
     * Set by start() when the toggle is selected; cleared by start(), dispose() and the polling
     * loop after five errors.
     */
    private volatile boolean running = false;
    /**
     * Counts bad-connection or timeout replies since the last good clock read; a wait that simply
     * expires without a reply does not increment it.
     */
    private volatile int comunicationErr = 0;
    /**
     * The polling loop keeps running only while this still refers to its own thread, so setting it
     * to null stops that loop.
     */
    private volatile Thread pollingThread;
    private Runnable polling;
    /**
     * Converts both ways: instrument data into field strings for display, and field strings into
     * the data written to the instrument.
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
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is of another type,
        // so this frame only works with that instrument.
        this.protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
        setSize(new Dimension(353, 119));

        //centratura finestra
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the window, e.g. on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
        // (1080-119)/2 = 480.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
        gridBagLayout.rowHeights = new int[2];
        // Even columns hold the six text fields and share the spare width; odd columns hold the
        // separators with fixed minimum widths, and column 5 is left empty as a 10-pixel gap
        // between date and time.
        gridBagLayout.columnWeights = new double[]{0.1, 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1, 0, 0.1};
        gridBagLayout.columnWidths = new int[11];
        gridBagLayout.columnWidths[1] = 5;
        gridBagLayout.columnWidths[3] = 5;
        gridBagLayout.columnWidths[5] = 10;
        gridBagLayout.columnWidths[7] = 5;
        gridBagLayout.columnWidths[9] = 5;
        getContentPane().setLayout(gridBagLayout);

        JPanel buttonPanel = new JPanel(new FlowLayout());

        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // write() can block for up to 10 seconds in wait(), so it runs on its own thread
                // to keep the window responsive.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            write();
                        } catch (HeadlessException ex) {
                            ex.printStackTrace();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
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
            public void actionPerformed(ActionEvent e) {
                try {
                    start();
                } catch (HeadlessException ex) {
                    ex.printStackTrace();
                }
            }
        });

        buttonPanel.add(btnStart);

        JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Runs directly on the event thread, since it only reads the PC clock and
                    // makes no instrument call.
                    load();
                } catch (HeadlessException ex) {
                    ex.printStackTrace();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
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
        // Row 0 reads day / month / year, then hour : minute : second, in grid columns 0 to 10.
        getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel("/"),
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        // The button row spans all 11 columns beneath the fields.
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));

        // polling continuo dell'orologio finche' attivo
        polling = new Runnable() {
            // This loop exits once the frame is disposed and does not sleep while running is
            // false, so it keeps spinning until then. While running is true, the pacing comes
            // only from read() blocking in wait().
            public void run() {
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // commandNotification counts failed replies. Once it reaches 5,
                            // polling stops, the counter resets to 0, an error is shown and the
                            // toggle is cleared, so the user must press start again.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else {
                                read();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Must come after polling is assigned, because startPolling builds the thread from that
        // field.
        startPolling();
    }//RtcFrame()

    void load() throws InterruptedException { //acquisizione DATA/ORA dal PC
        // Values are written without zero padding, e.g. 09:05:03 gives "9", "5" and "3".
        DateTime t = new DateTime();
        txtSecondi.setText(Integer.toString(t.getSecondOfMinute()));
        txtMinuti.setText(Integer.toString(t.getMinuteOfHour()));
        txtOra.setText(Integer.toString(t.getHourOfDay()));
        txtGiorno.setText(Integer.toString(t.getDayOfMonth()));
        txtMese.setText(Integer.toString(t.getMonthOfYear()));
        txtAnno.setText(Integer.toString(t.getYear()));
    }

    @Override
    public synchronized void commandNotification(CommandEvent evt) {
        try {
            // A reply flagged only as a bad license counts as neither valid nor a communication
            // error.
            if (!evt.isBadConnection() && !evt.isBadLicense() && !evt.isTimeOut()) { //comando valido
                switch (evt.getOpType()) {

                    case READ_CLOCK:
                        comunicationErr = 0;
                        // Decodes the reply data; the getters then supply the strings for each
                        // field.
                        rtc.setDate(evt.getData());
                        txtAnno.setText(rtc.getAnno());
                        txtMese.setText(rtc.getMese());
                        txtGiorno.setText(rtc.getGiorno());
                        txtOra.setText(rtc.getOra());
                        txtSecondi.setText(rtc.getSecondi());
                        txtMinuti.setText(rtc.getMinuti());
                        break;

                    // Other operations, including the reply to WRITE_DATETIME, only fall through
                    // to the notify below.
                    default:
                        break;
                }//switch (evt.getOpType())
            }//if (!evt.isBadConnection()) //comando/Messaggio valido
            else if (evt.isBadConnection() || evt.isTimeOut())
                comunicationErr++;
            // Wakes one thread blocked in read() or write() on this monitor, so the next poll or
            // the write can finish before its 10-second timeout.
            this.notify();
        } catch (Exception e) {
            e.printStackTrace();
            // Notifies here too, so a failure while handling the reply still releases the waiting
            // thread early.
            this.notify();
        }
    }

    public synchronized void read() throws InterruptedException {
        // Requests 6 units from the command address as a READ_CLOCK call; the reply arrives
        // through commandNotification.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
        // Releases this frame's monitor so commandNotification can enter and notify; without a
        // reply, polling resumes after 10 seconds.
        wait(10000);
    }

    public synchronized void write() throws InterruptedException { //scrittura giorno/ora dai campi al controllore
        // Empty fields are rejected before Integer.parseInt is reached, and text that is not a
        // decimal number shows the same error. Seconds, minutes, hours, day and month are
        // range-checked; the year is not.
        try {
        if (!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("") && !txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals("") && (Integer.parseInt(txtMinuti.getText()) < 60)
                && (Integer.parseInt(txtOra.getText()) < 24) && (Integer.parseInt(txtSecondi.getText()) < 60)
                && (Integer.parseInt(txtGiorno.getText()) >= 1) && (Integer.parseInt(txtGiorno.getText()) <= 31)
                && (Integer.parseInt(txtMese.getText()) >= 1) && (Integer.parseInt(txtMese.getText()) <= 12)) {
            // The year is sent as an offset from 2000, e.g. "2024" becomes "24"; the other fields
            // are passed as typed, and rtc.setDate builds the 8-unit payload.
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getCommandAddress(), 8, rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
            // Waits for the write reply, or up to 10 seconds, before returning and releasing the
            // monitor.
            wait(10000);
        } else {
            CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
        }
        } catch (NumberFormatException ex) {
            CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
        }
    }

    public void start() {
        // The toggle's own selected state decides whether polling runs, and the label flips to
        // show the next action.
        if (btnStart.isSelected() == true) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;

        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

    @Override
    public void setVisible(boolean b) {
        // Showing the frame again after dispose() starts a new polling thread.
        if (b && pollingThread == null)
            startPolling();
        super.setVisible(b);
    }

    private void startPolling() {
        // A new thread object is created each time, so the loop's identity check ignores any older
        // thread.
        pollingThread = new Thread(polling);
        pollingThread.setDaemon(true);
        pollingThread.start();
    }

    @Override
    public void dispose() {
        // Clearing the thread first ends the polling loop, and resetting the toggle means a
        // reopened window starts with polling stopped.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

}
