/*
 * Shows temperature readings in a small window and polls the instrument while the toggle is on. A
 * thread started in the constructor, and again by setVisible after dispose, loops while it is
 * still the poller; when running is set it calls read, which queues a 10-byte read and waits on
 * the frame's monitor until commandNotification decodes the reply, fills the fields and notifies.
 * Five failed replies in a row end polling with an error.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.temperature;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

public class TemperatureFrame extends JFrame  implements ICommandEventListener {
	
	ProtheoV1LF1PTU2T protheo;
	/**
	 * Set by start() and cleared by the error limit; volatile so the poller thread sees the button
	 * change without locking.
	 */
	private volatile boolean running = false;
	/**
	 * The thread the poll loop belongs to; the loop exits when this no longer points at it, which
	 * is how dispose stops polling.
	 */
	private volatile Thread poller;
	private Runnable poll;
    private volatile int comunicationErr = 0;
	Temperature temperature = new Temperature();

    private JTextField txtADLevel;
    private JTextField txtIdxTemperatura;
    private JTextField txtCelsius;
    private JToggleButton btnStart;
    final SeltetraApplication application;
    
    public TemperatureFrame(final SeltetraApplication application) {
        
    	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application = application;
        protheo = (ProtheoV1LF1PTU2T)application.getInstrumentFromApplication();
        
        final int width = 246; 
        final int height = 157; 
        setSize(new Dimension(width, height));
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = getSize().width;
        final int h = getSize().height;
        final int x = (dim.width - w) / 2;
        final int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(false);
        
        // layout
        final GridBagLayout gridBagLayout1 = new GridBagLayout();
        // Only the last row takes extra height; the field column is at least 120 pixels wide.
        gridBagLayout1.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        gridBagLayout1.rowHeights = new int[] {25, 25, 25, 0};
        gridBagLayout1.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout1.columnWidths = new int[] {0, 120};
        getContentPane().setLayout(gridBagLayout1);
        
        // start panel
        final JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90,25));
        btnStart.addActionListener(new ActionListener() {
  		  	public void actionPerformed(ActionEvent e) {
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
		 getContentPane().add(txtADLevel,   new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		 getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")),  new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		 getContentPane().add(txtIdxTemperatura,   new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		 getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")),  new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		 getContentPane().add(txtCelsius,   new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		 
		 getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		 
		 
		 // thread per leggere in modo ciclico i parametri; ends at dispose, and setVisible starts a
		 // new one when the frame is shown again
		 poll = new Runnable() {
  			public void run() {
  				// Checking identity against poller lets dispose end the loop and setVisible start
  				// a replacement; a thread left waiting in read sees the change only after it
  				// returns.
  				while(poller == Thread.currentThread()) {
  					try {
  						if(running) {
  							// After five failed replies in a row polling stops: the counter is
  							// cleared so a restart gets a fresh count, the dialog is shown and the
  							// toggle is unselected.
  							if(comunicationErr >= 5) {
  								  running = false;
  								  comunicationErr = 0; 
                                  CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
                                  btnStart.setSelected(false);
  							}
  							else
  								  read();
  						} 
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
  				}
  			}
		  };
		 poller = new Thread(poll);
		 poller.start();
    }

	@Override
	public void setVisible(boolean b) {
		// Only a disposed frame has a null poller, so showing it again starts a fresh polling
		// thread, while a live one is never doubled.
		if (b && poller == null) {
			poller = new Thread(poll);
			poller.start();
		}
		super.setVisible(b);
	}

	@Override
	public void dispose() {
		// Clearing poller makes the poll loop end on its next check; a read already waiting may
		// hold it for up to 10 seconds.
		poller = null;
		super.dispose();
	}
	
	// add component to contents pane
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
			getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	// leggi parametri
	synchronized void read() throws InterruptedException {
		
			protheo.addCallToProcessingQueue(new Call(true,
					 protheo.getProductCode(), 
					 protheo.HUreadRAM_BE(),
					 protheo.getTemperatureAddress()+0x80,
					 10,
					 null,
					 application.getLoggedUser(),
					 FUNCTION_TYPE.READ_TEMPERATURE,
					 this));
			// wait releases the monitor so commandNotification can enter and notify; with no reply
			// within 10 seconds read returns anyway and, while running, the loop queues another
			// call without counting an error.
			this.wait(10000);
	}
	
    public synchronized void commandNotification(final CommandEvent event) {
        try {
           	// A bad connection, bad license or timeout counts toward the limit of 5 checked by the
           	// poll loop; any good reply resets the count.
           	if(event.isBadConnection() == true || event.isBadLicense() == true || event.isTimeOut() == true) {
	       		  comunicationErr++;
           	} else {                  		
	       		  comunicationErr = 0;
	       		  temperature.setParameters(event.getData());
	       		  txtADLevel.setText(temperature.getADValue());
	       		  txtIdxTemperatura.setText(temperature.getIdxTemperatura());
	       		  txtCelsius.setText(temperature.getCelsiusValue());
           	}
           	// Wakes the poller waiting in read so the next call can be queued; the catch branch
           	// notifies too so an exception does not leave it waiting the full 10 seconds.
           	this.notify();
        }
        catch (Exception E) {
        	E.printStackTrace();
            this.notify();
        }
    }
    
    public void start() {
		// The toggle's selected state has already changed when its action fires, so selected means
		// the user just pressed Start.
		if( btnStart.isSelected() ) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));   		
			running = true;					
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;					
		}
	}
    
}
