/*
 * Shows a window that polls the instrument and displays a temperature reading's raw level, index
 * and Celsius value. The constructor starts a background thread that loops while it is still the
 * current readThread. While running is set, that thread queues a read call and waits on the
 * frame's monitor until commandNotification parses the reply, fills the fields and notifies it, or
 * until ten seconds pass. The toggle button sets running through start(), and dispose() ends the
 * thread by clearing readThread. Five failed replies in a row stop polling and show an error.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.temperature;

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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class TemperatureFrame extends JFrame implements ICommandEventListener {
	
	ProtheoV1LF1PTA2T protheo;
    private volatile boolean running = false;
    /**
     * The polling loop continues only while this field points at its own thread. Setting it to
     * null or to a new thread makes the old loop exit after its current pass.
     */
    private volatile Thread readThread;
    private Runnable readTask;
    /**
     * Consecutive failed replies; raised on a bad connection, bad license or timeout and reset to
     * zero by any good reply.
     */
    private volatile int comunicationErr = 0;

    Temperature temperature = new Temperature();

	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;

  
	public TemperatureFrame(SeltetraApplication application) 
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
	    protheo = (ProtheoV1LF1PTA2T)application.getInstrumentFromApplication();
	    setSize(new Dimension(246, 157));
	    // Centers the window: on a 1920x1080 screen the 246x157 frame goes to x = (1920-246)/2 =
	    // 837 and y = (1080-157)/2 = 461.
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    int x = (dim.width - w)/2;
	    int y = (dim.height - h)/2;
	    this.setLocation(x, y);
	    setResizable(false);
	    
	    GridBagLayout gridBagLayout = new GridBagLayout();
		// The last row and the first column take all extra space, so the three field rows keep
		// their 25-pixel height and the field column keeps at least 120 pixels.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
	    
	    JPanel pnlButton = new JPanel( new FlowLayout() );
	    btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    btnStart.setPreferredSize(new Dimension(90, 25));
	    btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				start();
			}});
	    pnlButton.add(btnStart);

	    final JLabel label = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		txtADLevel = new JTextField();
		txtADLevel.setColumns(10);
		
		txtIdxTemperatura = new JTextField();
		txtIdxTemperatura.setColumns(10);

		txtCelsius = new JTextField();
		txtCelsius.setColumns(10);
		

		addComponent(label, 0, 0, 1, 1);
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));		
	    {
          // Polling thread: while running, issues a read and waits for its notification
          readTask = new Runnable(){
               public void run() {
                    while ( readThread == Thread.currentThread() ) {
                     try {
                         if(running) {
                          // After five failures in a row, polling stops and the counter restarts
                          // at zero, so a later Start begins with a fresh count. Otherwise the
                          // next read is issued.
                          if(comunicationErr>=5) {
                               running = false;
                               comunicationErr=0;
                               CommonDialogs.show_ERROR_MESSAGE( TemperatureFrame.this, "Problema di comunicazione" );
                               btnStart.setSelected(false);
                            }
                         else read();
                          }
                        }
                     catch( InterruptedException e ) { e.printStackTrace(); }
                    }
               }
          };
          readThread = new Thread(readTask);
          readThread.start();
         }
	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}	
	
	/**
	 * Holds the frame's monitor while queuing the call, which passes this frame so the reply
	 * returns through commandNotification. wait then releases the monitor so that method can enter
	 * and notify. A wait that ends after 10000 ms with no reply changes no counter, and the loop
	 * simply reads again.
	 */
	synchronized void read() throws InterruptedException 
	{
         protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadRAM_BE(),protheo.getTemperatureAddress()+0x80,10,null,application.getLoggedUser() ,FUNCTION_TYPE.READ_TEMPERATURE,this));
         wait( 10000 );
	} 


	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			}
			else {
					comunicationErr=0;
					// setParameters reads offsets 0 to 6, so the reply data must hold at least
					// seven bytes for the Celsius value to update.
					temperature.setParameters(event.getData());
					txtADLevel.setText(temperature.getADValue());
					txtIdxTemperatura.setText(temperature.getIdxTemperatura());
					txtCelsius.setText(temperature.getCelsiusValue());
			}
	        // Wakes the polling thread blocked in read's wait. The catch below also notifies, so a
	        // failure while parsing or filling the fields does not leave that thread waiting the
	        // full ten seconds.
	        this.notify();
          
        } 
                    
        catch( Exception e ) {
        	e.printStackTrace();
          this.notify();
          }
	}
	
	public void start() {
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			// the window shown again after a close restarts the polling thread
			if (readThread == null) {
				readThread = new Thread(readTask);
				readThread.start();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}

	}

		

	@Override
	public void dispose() {
		// Clearing readThread first lets the polling loop exit. Deselecting the button and calling
		// start() then sets running to false and puts the label back to Start before the window is
		// released.
		readThread = null;
		btnStart.setSelected(false);
		start();
		super.dispose();
	}
}
