/*
 * Shows battery readings from the instrument in five text fields and polls for them while the
 * toggle button is selected. The constructor builds the layout and starts a background loop at
 * once. While running is true, each pass queues a READ call that names this frame as listener,
 * then waits on the frame's monitor. commandNotification fills the fields from the reply through a
 * Battery decoder and calls notify to end the wait; otherwise the wait times out after ten
 * seconds. Five failed replies in a row stop polling and show an error, and dispose ends the loop.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.battery;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class BatteryFrame extends JFrame implements ICommandEventListener {
    /**
     * Cast from the application's instrument in the constructor; any other instrument type throws
     * ClassCastException there.
     */
    ProtheoV1LF1PTA2T protheo;	

    /**
     * Volatile makes writes from the button handler visible to the polling thread; start() and the
     * error path are its only writers.
     */
    private volatile boolean running = false;
    /**
     * Counts consecutive failed replies; it is reset to 0 by any good reply and when reaching five
     * stops polling.
     */
    private volatile int comunicationErr = 0;
    /**
     * The polling loop runs only while this field still points at its own thread, so setting it to
     * null or to a new thread tells the old one to exit.
     */
    private volatile Thread readThread;
    private Runnable readTask;
    Battery batteryEntry = new Battery();
    private JTextField txtAVGADValue;
    private JTextField txtArrayBattery;
    private JTextField txtADValue;
    private JTextField txtLevel;
    private JTextField txtIdxBattery;
    
    private JToggleButton btnStart;

    final SeltetraApplication application;
    
    
    public BatteryFrame(final SeltetraApplication application) {
        // Configura la chiusura della finestra
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        // Imposta l'icona del programma
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application = application;
        this.protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();
        setSize(new Dimension(246, 157));
		
        //Centra il frame nello schermo
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the frame: on a 1920×1080 screen a 246×157 frame goes to x = 837, y = 461, with
        // integer division dropping the half pixel.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Only the last row, which holds the button panel, has weight, so extra height goes below
        // the fields; column 0 takes extra width while column 1 gets at least 120 pixels.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};

	gridBagLayout.columnWeights = new double[]{1.0, 0.0};
	gridBagLayout.columnWidths = new int[]{0, 120};
		
	getContentPane().setLayout(gridBagLayout);
                                                
        txtADValue = new JTextField();
        txtADValue.setBounds(130, 5, 64, 25);
		
        txtLevel = new JTextField();
        txtLevel.setColumns(10);
		
        txtIdxBattery = new JTextField();
        txtIdxBattery.setColumns(10);
		
    	    txtAVGADValue = new JTextField();
    	    txtAVGADValue.setColumns(10);
		
    	    txtArrayBattery = new JTextField();
    	    txtArrayBattery.setColumns(10);
		
	    JPanel pnlButton = new JPanel(new FlowLayout());
	    btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    btnStart.setPreferredSize(new Dimension(90, 25));
	    btnStart.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent arg0) {
	                // Richiama la funzione di avvio/arresto della lettura
	                start();
	            }
	    });
	    pnlButton.add(btnStart);

    	getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    	getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
    	// Richiama una funzione per leggere continuamente il batteryEntry
    	readTask = new Runnable() {
        	@Override
        	public void run() {
	            // The exit condition is checked only between passes, so after dispose the thread
	            // leaves once its current read wait ends, within about ten seconds.
	            while (readThread == Thread.currentThread()) {
        	        try {
                	    // Controlla se la lettura è attiva
                	    if (running) {
	                        // After five consecutive failures, running is cleared here directly,
	                        // because deselecting the button from code does not run start().
	                        if (comunicationErr >= 5) {
        	                    running = false;
                	            comunicationErr = 0;
                        	    CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
	                            btnStart.setSelected(false);
			                    // Skips read() so the next pass sees running as false.
			                    continue;
				            }
				            // Richiama la funzione di lettura di tutto il batteryEntry
				            read();
  			        }
			    } catch (InterruptedException e) {
                    		// Stampa il messaggio di errore
	                    e.printStackTrace();
    	                }
	            }
        	}
    	};
        // Avvia il Thread
	readThread = new Thread(readTask);
	readThread.start();
    }

    /**
     * Synchronized so the frame's monitor is held from queueing the call until wait releases it;
     * commandNotification, also synchronized, cannot notify from another thread before this thread
     * is waiting.
     */
    synchronized void read() throws InterruptedException {
        // Aggiunge un comando alla coda di processing del comando con tutti i parametri e le informazioni principali
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
                protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        // Waits for commandNotification to notify, or at most ten seconds, before the next read.
        wait(10000);
    }

    @Override
    public void dispose() {
        // Cleared first so the polling loop sees it no longer owns readThread; setSelected does
        // not fire the action listener, so start() is called directly to clear running and reset
        // the button text.
        readThread = null;
        btnStart.setSelected(false);
        start();
        super.dispose();
    }
    
    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // Any of the three failure flags counts toward the limit of five, and nothing from the
            // event is decoded in that case.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
            } else {
                comunicationErr = 0;
                // The Battery decoder reads seven bytes by index from the reply buffer.
                batteryEntry.setParameters(event.getData());
                txtADValue.setText(batteryEntry.getADValue());
                txtLevel.setText(batteryEntry.getLevel());
                txtIdxBattery.setText(batteryEntry.getIdxBattery());
                txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
                txtAVGADValue.setText(batteryEntry.getAVGADvalue());
	    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success, failure or a caught exception, so the waiting read() wakes at once
        // instead of sitting out the ten seconds.
        notify();
    }

    /**
     * Called by the button's action listener and from dispose; it follows the button's current
     * selection rather than toggling it.
     */
    public void start() {
        if (btnStart.isSelected()) {
            // Cambia il testo sul bottone
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            // Attiva la lettura continua
            running = true;
            // la finestra riaperta dopo la chiusura riavvia il thread di lettura
            if (readThread == null) {
                readThread = new Thread(readTask);
                readThread.start();
            }
        } else {
            // Cambia il testo sul bottone
	    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Disattiva la lettura continua
            running = false;
        }
    }
}
