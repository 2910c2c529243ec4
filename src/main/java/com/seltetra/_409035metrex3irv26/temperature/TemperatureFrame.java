/*
 * Shows a small window that, while its toggle button is on, polls the instrument's temperature and
 * displays the decoded reading. Each read queues one call whose reply comes back through
 * commandNotification, which fills the fields and queues the next read while running stays true,
 * so polling is a chain of replies rather than a timer. The readInFlight flag keeps at most one
 * call pending, and a run of failed replies stops polling with an error dialog.
 */
package com.seltetra._409035metrex3irv26.temperature;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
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
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class TemperatureFrame extends JFrame implements ICommandEventListener {
    Metrex3IR metrex3ir;

    private boolean running = false;
    private final AtomicBoolean readInFlight = new AtomicBoolean(false);
    private int comunicationErr = 0;
    Temperature temperature = new Temperature();

    private JTextField txtADLevel;
    private JTextField txtIdxTemperatura;
    private JTextField txtCelsius;
    private JToggleButton btnStart;

    final SeltetraApplication application;

    public TemperatureFrame(SeltetraApplication application) {
        // Disposing clears running; a read already queued can still arrive but triggers no next one.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        this.metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();
        setSize(new Dimension(246, 157));

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centering example: on a 1920x1080 screen the 246x157 window goes to x = (1920 - 246) / 2
        // = 837 and y = (1080 - 157) / 2 = 461.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);

        this.setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Three 25-pixel rows hold the label and field pairs; the fourth row, the only one with
        // weight, takes any extra height for the button panel, and the second column keeps at
        // least 120 pixels for the fields.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 120};
        getContentPane().setLayout(gridBagLayout);

        JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        pnlButton.add(btnStart);

        // Components
        txtADLevel = new JTextField();
        txtADLevel.setColumns(10);

        txtIdxTemperatura = new JTextField();
        txtIdxTemperatura.setColumns(10);
        txtCelsius = new JTextField();
        txtCelsius.setColumns(10);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
        addComponent(txtADLevel, 1, 0, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
        addComponent(txtIdxTemperatura, 1, 1, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
        addComponent(txtCelsius, 1, 2, 1, 1);

        addComponent(pnlButton, 0, 3, 2, 1);
    }

    /**
     * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling its cell
     * from the top-left with no weights or insets, so sizes come from the layout's row and column
     * settings.
     */
    private void addComponent(final JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(
            component,
            new GridBagConstraints(
                x,
                y,
                Wx,
                Wy,
                0,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0
            )
        );
    }

    private void read() {
        // Only one read is in flight at a time: a Start pressed while a reply is still pending
        // queues none, and a call that is not queued leaves none pending.
        if (!readInFlight.compareAndSet(false, true))
            return;
        // The call requests 10 bytes from the temperature address as READ_TEMPERATURE and names
        // this frame as the listener whose commandNotification receives the reply.
        if (!metrex3ir.addCallToProcessingQueue(
            new Call(
                true,
                metrex3ir.getProductCode(),
                metrex3ir.HUreadRAM_BE(),
                metrex3ir.getTemperatureAddressV2(),
                10,
                null,
                application.getLoggedUser(),
                FUNCTION_TYPE.READ_TEMPERATURE,
                this
            )
        ))
            readInFlight.set(false);
    }

    @Override
    public void commandNotification(CommandEvent event) {
        // The reply ends the read in flight.
        readInFlight.set(false);
        try {
            // if Timeout o Bad connection
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                // Any good reply resets the count, so only consecutive failures add up.
                comunicationErr++;
            } else {
                comunicationErr = 0;
                // Decoding errors inside setParameters are caught there, so the fields then show
                // whatever values the Temperature object holds.
                temperature.setParameters(event.getData());

                txtADLevel.setText(temperature.getADValue());
                txtIdxTemperatura.setText(temperature.getIdxTemperatura());
                txtCelsius.setText(temperature.getCelsiusValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check runs after every reply: the sixth failure in a row (count 6 > 5) resets the
        // count, untoggles the button and clears running before the dialog, so the check below
        // queues no further read.
        if (comunicationErr > 5) {
            comunicationErr = 0;
            btnStart.setSelected(false);
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
        }

        // Queuing the next read only from here makes each reply trigger at most one follow-up.
        if (running) {
            read();
        }
    }

    public void start() {
        // The click has already flipped the toggle, so its state decides whether polling starts or
        // stops; stopping only clears running, so a pending reply is still shown but queues
        // nothing more.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            this.running = true;
            read();
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            this.running = false;
        }
    }

    @Override
    public void dispose() {
        this.running = false;
        // The button is reset too so its state matches running.
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
