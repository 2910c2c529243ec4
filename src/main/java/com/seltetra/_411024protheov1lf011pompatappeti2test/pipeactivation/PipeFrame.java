package com.seltetra._411024protheov1lf011pompatappeti2test.pipeactivation;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

@SuppressWarnings("serial")
public class PipeFrame extends JFrame implements ICommandEventListener {
    ProtheoV1LF1PTA2T protheo;
    final SeltetraApplication application;

    public PipeFrame(final SeltetraApplication application) {
        //set close operation
        super();
        // Closing disposes only this window, not the application.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        setTitle(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        setIconImage(SeltetraMainFrame.getWindowIcon()); //icona titolo
        this.application = application;
        // The cast throws ClassCastException if the application's instrument is not a
        // ProtheoV1LF1PTA2T.
        this.protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();

        // SETTO LA DIMENSIONE DELLA FINESTRA E LA CENTRO SULLO SCHERMO
        setSize(new Dimension(353, 119));
        //METODO PER PRENDERE DIMENSIONE DELLO SCHERMO
        //l'oggetto Toolkit serve per funzioni x interaction avanzata tra Java e gli strumenti nativi del sistema (come le dimensioni dello schermo
        //, i cursori, gli scroll, etc...
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        //prendi i valori della finestra
        int w = this.getSize().width;
        int h = this.getSize().height;
        //Calcolo le coordinate x e y in modo che si trovi al centro
        int x = (dim.width - w) / 2;
        // This centres the window. On a 1920x1080 screen, x = (1920-353)/2 = 783 and y =
        // (1080-119)/2 = 480.
        int y = (dim.height - h) / 2;
        //Setto la location
        this.setLocation(x, y);
        setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout(); //Gridbaglayout elenca le righe dall'alto verso il basso che verranno riempite via via
        gridBagLayout.rowWeights = new double[]{0.0};
        gridBagLayout.rowHeights = new int[1];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);  //questo per poter aggiungere piu campi alla stessa finestra

        JPanel buttonPanel = new JPanel(new FlowLayout()); //istanzio un pannello
        final JButton btnPipeLaser = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Laser"));
        btnPipeLaser.setPreferredSize(new Dimension(90, 25));
        btnPipeLaser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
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


        final JButton btnPipePSoc = new JButton(SeltetraApplication.getInstance().getStringTranslation("pipe Psoc"));
        btnPipePSoc.setPreferredSize(new Dimension(90, 25));
        btnPipePSoc.addActionListener(new ActionListener() {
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
        // A single cell at (0,0) holds the panel with both buttons and a 2-pixel inset on every
        // side.
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }


    /**
     * Runs on a background thread started by the button, which stays blocked until the reply
     * arrives or the wait times out.
     */
    protected synchronized void pipeLaser(){
        // Absolute put(index, byte) leaves the position at 0, so both bytes are still readable
        // from the start of the buffer.
        ByteBuffer data = ByteBuffer.allocate((2));
        data.put(0, (byte) 0x03);
        data.put(1, (byte) 0x00);
                // This writes 2 bytes at clock address + 6. Passing PipeFrame.this as the listener
                // routes the reply to commandNotification.
                protheo.addCallToProcessingQueue(new Call(
                        true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),
                        FUNCTION_TYPE.WRITE_DATETIME, PipeFrame.this));
        // wait() releases this object's monitor, so the synchronized commandNotification can enter
        // and call notify(). The caller resumes on that notify or after at most 10000 ms, and the
        // two cases are not told apart here.
        try {
            wait(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    protected synchronized void pipePSoC(){
        ByteBuffer data = ByteBuffer.allocate((2));
        // Same write as pipeLaser, but the first byte is 0x04 instead of 0x03.
        data.put(0, (byte) 0x04);
        data.put(1, (byte) 0x00);
        protheo.addCallToProcessingQueue(new Call(
                true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddress() + 6, 2, data, application.getLoggedUser(),
                FUNCTION_TYPE.WRITE_DATETIME, PipeFrame.this));
        try {
            wait(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public synchronized void commandNotification(CommandEvent commandEvent) {
        try {
            if (commandEvent.isBadConnection()
                    || commandEvent.isBadLicense()
                    || commandEvent.isTimeOut())
            {

            }
            else
            {
                switch (commandEvent.getOpType())
                {
                    default:
                        break;
                }
            }
            // notify() runs for every event, including bad connection, bad license and time-out,
            // so a waiting pipe request is always released whatever the outcome.
            notify();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Also notify if handling throws, so the waiting request does not have to sit out the
            // full 10 s.
            notify();
        }
    }
}
