/*
 * Shows live temperature readings from the instrument in a small window, polled by a background
 * thread. While the Start toggle is on, the thread calls read(), which queues a ten-byte
 * READ_TEMPERATURE call with this frame as listener and waits on the frame's monitor for up to ten
 * seconds. commandNotification receives the reply, decodes it through Temperature into the three
 * text fields, counts failed replies and calls notify to release the waiting thread. After five
 * failed replies in a row, polling stops and an error dialog appears.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.temperature;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * The Class TemperatureFrame.
 */
@SuppressWarnings("serial")
public class TemperatureFrame extends JFrame implements ICommandEventListener{

	/** The protheo. */
	ProtheoV1LF1PTT2T protheo;
	
	/**
	 * Set by start() from the toggle and cleared after repeated failures; volatile because the
	 * poll thread reads it.
	 */
	private volatile boolean running = false;
	/**
	 * The poll loop keeps going only while this refers to its own thread, so clearing it in
	 * dispose ends the loop after the current pass.
	 */
	private volatile Thread poller;
	private Runnable poll;
    /**
     * Counts consecutive failed replies; any good reply resets it to zero.
     */
    private volatile int comunicationErr = 0;

	/** The temperature. */
	Temperature temperature = new Temperature();
	
	/** The txt AD level. */
	private JTextField txtADLevel;
	
	/** The txt idx temperatura. */
	private JTextField txtIdxTemperatura;
	
	/** The txt celsius. */
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	
	final SeltetraApplication application;
	
	
	public TemperatureFrame(SeltetraApplication application){
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
    	setIconImage(SeltetraMainFrame.getWindowIcon());
    	this.application = application;
		protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(246, 157));
		
		// Center the frame on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// For a 1920x1080 screen this gives x = (1920 - 246) / 2 = 837 and y = (1080 - 157) / 2 =
		// 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The last row takes all spare height, keeping the three label rows at 25 pixels each;
		// column 0 takes spare width and column 1 is at least 120 wide.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		txtADLevel = new JTextField();
		txtADLevel.setColumns(10);
		
		txtIdxTemperatura = new JTextField();
		txtIdxTemperatura.setColumns(10);
		
		txtCelsius = new JTextField();
		txtCelsius.setColumns(10);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
		
		// The polling thread ends at dispose; setVisible starts a new one when the frame is shown
		// again. While running is false it spins without sleeping.
		poll = new Runnable() {

            @Override
            public void run() {
                while (poller == Thread.currentThread()) {
                    try {
                        if (running) {
                            // The limit is checked before the next read, so the fifth failed reply
                            // stops polling on the following pass and resets the count for the
                            // next start.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;

                                CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this,
                                        "Problema di comunicazione");
                                btnStart.setSelected(false);
                            }
                            else {
                                // Blocks this thread until the reply is handled or ten seconds
                                // pass.
                                read();
                            }
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
		// Starting the thread here leaves poller non-null, so a first setVisible(true) does not
		// start a second one.
		poller = new Thread(poll);
		poller.start();

	}

	@Override
	public void setVisible(boolean b) {
		if (b && poller == null) {
			poller = new Thread(poll);
			poller.start();
		}
		super.setVisible(b);
	}

	@Override
	public void dispose() {
		poller = null;
		super.dispose();
	}
	
	/**
	 * Adds the component.
	 *
	 * @param component the component
	 * @param x the x
	 * @param y the y
	 * @param Wx the wx
	 * @param Wy the wy
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		
    	getContentPane().add(component, 
    			new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
    }
	
	
	/**
	 * Read.
	 * @throws InterruptedException 
	 */
	synchronized void read() throws InterruptedException {
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getTemperatureAddress() + 128L, 10, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ_TEMPERATURE, TemperatureFrame.this));
        // wait releases the monitor so the synchronized commandNotification can run; a timeout
        // with no reply returns without touching the error count.
        wait(10000L);
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
	    
	    try {
    		// A reply counts as good only when none of the connection, license and timeout flags
    		// is set.
    		if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
    		    comunicationErr = 0;
    		    
    			 temperature.setParameters(event.getData());

                 txtADLevel.setText(temperature.getADValue());
                 txtIdxTemperatura.setText(temperature.getIdxTemperatura());
                 txtCelsius.setText(temperature.getCelsiusValue());
    		} else {
    		    comunicationErr++;
    		}
    		// Wakes the poll thread blocked in read() so the next request goes out without waiting
    		// for the ten-second timeout.
    		notify();
	    }
		catch (Exception e) {
		    e.printStackTrace();
		    // A decoding failure also wakes the poller, but leaves the error count unchanged.
		    notify();
	    }
        
	}
	
	/**
	 * Only flips the running flag and the button label; the poll thread picks the change up on its
	 * next pass.
	 */
	public void start() {
        
		if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
        } 
        else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }
}
