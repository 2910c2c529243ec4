/*
 * A Swing window for setting twelve digital outputs on the instrument held by the application and
 * sending them to it. Each output has a toggle button and a text field. Clicking the button flips
 * the field between "0" and "1" and relabels the button. Write and Timer Write both call
 * updateParameters to copy the twelve field texts into one DigitalOutput entry. They then take
 * that entry's parameters as a ByteBuffer and queue a WRITE Call of length 12 at the instrument's
 * digital output address, passing this frame as the Call's event listener. Timer Write queues a
 * second write 200 ms later with output 7 forced to "0".
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.digitaloutput;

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
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Being an ICommandEventListener lets this frame be handed to each queued Call, so command events
 * for those writes come back through commandNotification.
 */
public class DigitalOutputFrame extends JFrame implements ICommandEventListener {
    /**
     * Set once in the constructor by casting the application's instrument; if the application
     * holds a different instrument type, the cast throws and the frame is never built.
     */
    ProtheoV2LM1PTT1T protheo;
    /**
     * This first 12-byte buffer is replaced by the one from getParameters on every write before
     * any Call is built, so only the returned buffer is ever queued.
     */
    ByteBuffer data = ByteBuffer.allocate(12);
    /**
     * One entry is reused for every write. updateParameters sets indices 0 to 11 on it before each
     * getParameters call, so each write reflects the current field texts.
     */
    DigitalOutput digitalOutputEntry = new DigitalOutput();

    /**
     * The text fields hold the value that is actually written. They are editable, so a user can
     * type something other than "0" or "1", and that text is passed on unchanged by
     * updateParameters.
     */
    private JTextField txtdigitalOutput_0;
    private JTextField txtdigitalOutput_1;
    private JTextField txtdigitalOutput_2;
    private JTextField txtdigitalOutput_3;
    private JTextField txtdigitalOutput_4;
    private JTextField txtdigitalOutput_5;
    private JTextField txtdigitalOutput_6;
    private JTextField txtdigitalOutput_7;
    private JTextField txtdigitalOutput_8;
    private JTextField txtdigitalOutput_9;
    private JTextField txtdigitalOutput_10;
    private JTextField txtdigitalOutput_11;
    /**
     * The toggles only drive the text fields and show an ON/OFF label. Their selected state is
     * never read when writing, so the field text, not the button state, decides what is sent.
     */
    private JToggleButton tgldigitalOutput_0;
    private JToggleButton tgldigitalOutput_1;
    private JToggleButton tgldigitalOutput_2;
    private JToggleButton tgldigitalOutput_3;
    private JToggleButton tgldigitalOutput_4;
    private JToggleButton tgldigitalOutput_5;
    private JToggleButton tgldigitalOutput_6;
    private JToggleButton tgldigitalOutput_7;
    private JToggleButton tgldigitalOutput_8;
    private JToggleButton tgldigitalOutput_9;
    private JToggleButton tgldigitalOutput_10;
    private JToggleButton tgldigitalOutput_11;

    /**
     * Kept final so the anonymous listeners in the constructor can read it for translations, and
     * so write and timerwrite can pass the logged-in user into each Call.
     */
    final SeltetraApplication application;

    public DigitalOutputFrame(final SeltetraApplication application) {
        super();
        // Closing the window disposes only this frame; the application keeps running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(application.getInstance().getStringTranslation("Digital Output"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();

        // The size is set before the centring below because that calculation reads it back through
        // getSize.
        setSize(new Dimension(270, 270));

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = this.getSize().width;
        final int h = this.getSize().height;
        // The window is centred on the screen. For example, on a 1920x1080 screen a 270x270 frame
        // goes to x = (1920 - 270) / 2 = 825 and y = (1080 - 270) / 2 = 405.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(true);

        final GridBagLayout gridBagLayout = new GridBagLayout();
        // The grid has two groups of three columns: label, toggle and field for outputs 0 to 5,
        // then the same for 6 to 11. Only the two label columns (0 and 3) have weight, so extra
        // width goes there.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0,
                0.1, 0.0, 0.0};
        // Unset entries stay 0. This gives the toggle columns a 60-pixel minimum width and the
        // field columns 30, and the label columns none.
        gridBagLayout.columnWidths = new int[6];
        gridBagLayout.columnWidths[1] = 60;
        gridBagLayout.columnWidths[2] = 30;
        gridBagLayout.columnWidths[4] = 60;
        gridBagLayout.columnWidths[5] = 30;
        // Eight rows with no minimum height and zero weight. Rows 0 to 5 hold the outputs and row
        // 6 holds the button panel. With every row weight at zero, extra height is not given to
        // any row.
        gridBagLayout.rowHeights = new int[8];
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        getContentPane().setLayout(gridBagLayout);

        // The button is built before its text field, which is safe because the listener reads the
        // txtdigitalOutput_0 field only when clicked, after the constructor has assigned it.
        tgldigitalOutput_0 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Only the exact text "0" turns the output on. Any other text, such as "1", "" or
                // typed "5", is treated as on, so a click sets it to "0" and relabels the button
                // OFF.
                if (txtdigitalOutput_0.getText().equals("0")) {
                    txtdigitalOutput_0.setText("1");
                    tgldigitalOutput_0.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_0.setText("0");
                    tgldigitalOutput_0.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        // The field starts at "0" to match the button's initial OFF label.
        txtdigitalOutput_0 = new JTextField("0");
        txtdigitalOutput_0.setColumns(10);

        // Outputs 1 to 11 repeat the same toggle-and-field pattern, each listener reading and
        // writing only its own pair.
        tgldigitalOutput_1 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_1.getText().equals("0")) {
                    txtdigitalOutput_1.setText("1");
                    tgldigitalOutput_1.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_1.setText("0");
                    tgldigitalOutput_1.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_1 = new JTextField("0");
        txtdigitalOutput_1.setColumns(10);

        tgldigitalOutput_2 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_2.getText().equals("0")) {
                    txtdigitalOutput_2.setText("1");
                    tgldigitalOutput_2.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_2.setText("0");
                    tgldigitalOutput_2.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_2 = new JTextField("0");
        txtdigitalOutput_2.setColumns(10);

        tgldigitalOutput_3 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_3.getText().equals("0")) {
                    txtdigitalOutput_3.setText("1");
                    tgldigitalOutput_3.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_3.setText("0");
                    tgldigitalOutput_3.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_3 = new JTextField("0");
        txtdigitalOutput_3.setColumns(10);

        tgldigitalOutput_4 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_4.getText().equals("0")) {
                    txtdigitalOutput_4.setText("1");
                    tgldigitalOutput_4.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_4.setText("0");
                    tgldigitalOutput_4.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_4 = new JTextField("0");
        txtdigitalOutput_4.setColumns(10);

        tgldigitalOutput_5 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_5.getText().equals("0")) {
                    txtdigitalOutput_5.setText("1");
                    tgldigitalOutput_5.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_5.setText("0");
                    tgldigitalOutput_5.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_5 = new JTextField("0");
        txtdigitalOutput_5.setColumns(10);

        tgldigitalOutput_6 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_6.getText().equals("0")) {
                    txtdigitalOutput_6.setText("1");
                    tgldigitalOutput_6.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_6.setText("0");
                    tgldigitalOutput_6.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_6 = new JTextField("0");
        txtdigitalOutput_6.setColumns(10);

        tgldigitalOutput_7 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_7.getText().equals("0")) {
                    txtdigitalOutput_7.setText("1");
                    tgldigitalOutput_7.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_7.setText("0");
                    tgldigitalOutput_7.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_7 = new JTextField("0");
        txtdigitalOutput_7.setColumns(10);

        tgldigitalOutput_8 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_8.getText().equals("0")) {
                    txtdigitalOutput_8.setText("1");
                    tgldigitalOutput_8.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_8.setText("0");
                    tgldigitalOutput_8.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_8 = new JTextField("0");
        txtdigitalOutput_8.setColumns(10);

        tgldigitalOutput_9 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_9.getText().equals("0")) {
                    txtdigitalOutput_9.setText("1");
                    tgldigitalOutput_9.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_9.setText("0");
                    tgldigitalOutput_9.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_9 = new JTextField("0");
        txtdigitalOutput_9.setColumns(10);

        tgldigitalOutput_10 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_10.getText().equals("0")) {
                    txtdigitalOutput_10.setText("1");
                    tgldigitalOutput_10.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_10.setText("0");
                    tgldigitalOutput_10.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_10 = new JTextField("0");
        txtdigitalOutput_10.setColumns(10);

        tgldigitalOutput_11 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (txtdigitalOutput_11.getText().equals("0")) {
                    txtdigitalOutput_11.setText("1");
                    tgldigitalOutput_11.setText(application.getInstance().getStringTranslation("ON"));
                } else {
                    txtdigitalOutput_11.setText("0");
                    tgldigitalOutput_11.setText(application.getInstance().getStringTranslation("OFF"));
                }
            }
        });

        txtdigitalOutput_11 = new JTextField("0");
        txtdigitalOutput_11.setColumns(10);

        // The Write and Timer Write buttons share one panel so they sit together on a single grid
        // row beneath the outputs.
        final JPanel pnlButton = new JPanel(new FlowLayout());
        JButton btnWrite = new JButton(application.getInstance().getStringTranslation("Write"));
        btnWrite.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                write();
            }
        });
        pnlButton.add(btnWrite);

        // The label passed to the translation lookup keeps its leading space exactly as written.
        JButton btnTimerWrite = new JButton(application.getInstance().getStringTranslation(" Timer Write"));
        btnTimerWrite.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                timerwrite();
            }
        });
        pnlButton.add(btnTimerWrite);

        // The arguments are grid column, grid row, column span and row span. Outputs 0 to 5 fill
        // rows 0 to 5 in columns 0 to 2.
        addComponent(new JLabel(application.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
        addComponent(tgldigitalOutput_0, 1, 0, 1, 1);
        addComponent(txtdigitalOutput_0, 2, 0, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
        addComponent(tgldigitalOutput_1, 1, 1, 1, 1);
        addComponent(txtdigitalOutput_1, 2, 1, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
        addComponent(tgldigitalOutput_2, 1, 2, 1, 1);
        addComponent(txtdigitalOutput_2, 2, 2, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
        addComponent(tgldigitalOutput_3, 1, 3, 1, 1);
        addComponent(txtdigitalOutput_3, 2, 3, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
        addComponent(tgldigitalOutput_4, 1, 4, 1, 1);
        addComponent(txtdigitalOutput_4, 2, 4, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("5")), 0, 5, 1, 1);
        addComponent(tgldigitalOutput_5, 1, 5, 1, 1);
        addComponent(txtdigitalOutput_5, 2, 5, 1, 1);

        // Outputs 6 to 11 reuse rows 0 to 5 in columns 3 to 5, so output 6 sits beside output 0.
        addComponent(new JLabel(application.getInstance().getStringTranslation("6")), 3, 0, 1, 1);
        addComponent(tgldigitalOutput_6, 4, 0, 1, 1);
        addComponent(txtdigitalOutput_6, 5, 0, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("7")), 3, 1, 1, 1);
        addComponent(tgldigitalOutput_7, 4, 1, 1, 1);
        addComponent(txtdigitalOutput_7, 5, 1, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("8")), 3, 2, 1, 1);
        addComponent(tgldigitalOutput_8, 4, 2, 1, 1);
        addComponent(txtdigitalOutput_8, 5, 2, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("9")), 3, 3, 1, 1);
        addComponent(tgldigitalOutput_9, 4, 3, 1, 1);
        addComponent(txtdigitalOutput_9, 5, 3, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("10")), 3, 4, 1, 1);
        addComponent(tgldigitalOutput_10, 4, 4, 1, 1);
        addComponent(txtdigitalOutput_10, 5, 4, 1, 1);

        addComponent(new JLabel(application.getInstance().getStringTranslation("11")), 3, 5, 1, 1);
        addComponent(tgldigitalOutput_11, 4, 5, 1, 1);
        addComponent(txtdigitalOutput_11, 5, 5, 1, 1);

        // The panel spans five columns from column 0 on row 6, covering both output groups except
        // the last field column.
        addComponent(pnlButton, 0, 6, 5, 1);
    }

    /**
     * If outputs 0 and 7 are "1", the first queued write carries both as on and the second carries
     * only output 0 as on. The pause runs on the calling thread; when started by the button, that
     * is the Swing event thread, so the window does not respond during it.
     */
    protected void timerwrite() {
        // Writes the current outputs, then writes again after 200 ms with output 7 switched off
        updateParameters();
        data = digitalOutputEntry.getParameters();
        // The write is only added to the instrument's processing queue, so this method returns
        // without waiting for the instrument's reply.
        protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE, this));
        // Output 7 is reset in its field, its label and its selected state together, so the second
        // write and the visible controls agree. Every other output keeps its current text.
        txtdigitalOutput_7.setText("0");
        tgldigitalOutput_7.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tgldigitalOutput_7.setSelected(false);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // On interruption the trace is printed, the interrupt flag is not restored, and the
            // second write is queued at once without the full pause.
            e.printStackTrace();
        }
        // All twelve fields are read again so that the reset of output 7, and any other field text
        // at that moment, goes into the second write.
        updateParameters();
        data = digitalOutputEntry.getParameters();
        protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE, this));

    }

    /**
     * Each component fills its cell in both directions with a 2-pixel margin on every side. The
     * weights here are zero, so how extra space is shared comes from the column weights set in the
     * constructor.
     */
    private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // Events marked as a bad connection, a bad license or a time-out are skipped before
            // the operation type is examined.
            if (!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
                switch (event.getOpType()) {
                }
            }
        } catch (Exception e) {
            // Any exception raised while reading the event is printed here and not passed back to
            // whoever delivered the notification.
            e.printStackTrace();
        }
    }

    /**
     * Queues one write of the current field texts with no follow-up. It is public, so it can be
     * triggered from outside the window as well as by the Write button.
     */
    public void write() {
        updateParameters();
        data = digitalOutputEntry.getParameters();
        protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getDigitalOutputAddress(), 12, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE, this));
    }

    /**
     * Copies the raw text of each field into the entry slot with the same index as its row label
     * (0 to 11). Conversion of that text is left to DigitalOutput.
     */
    void updateParameters() {
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_0.getText(), 0);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_1.getText(), 1);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_2.getText(), 2);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_3.getText(), 3);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_4.getText(), 4);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_5.getText(), 5);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_6.getText(), 6);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_7.getText(), 7);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_8.getText(), 8);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_9.getText(), 9);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_10.getText(), 10);
        digitalOutputEntry.setdigitalout_data(txtdigitalOutput_11.getText(), 11);

    }
}
