/*
 * Shows a window that polls the instrument's temperature while the Start toggle is on. `start`
 * sets `running` and queues the first read. Each reply arrives in `commandNotification`, which
 * decodes it through `Temperature`, fills the three fields and queues the next read while
 * `running` is still true, so at most one request is pending at a time. More than five consecutive
 * failed replies switch polling off and show an error dialog. `dispose` stops the loop before
 * closing.
 */
package com.seltetra._411101protheoonev2.temperature;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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
	
	/**
	 * Cast from the application's current instrument; a different instrument type makes the
	 * constructor throw `ClassCastException`.
	 */
	ProtheoOneV2 laserOne;
	private boolean running = false;
	/**
	 * Set from the return value of `addCallToProcessingQueue` and cleared when a reply arrives;
	 * `start` checks it so that toggling on again does not queue a second read while one is
	 * pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private int comunicationErr = 0;
	Temperature temperature = new Temperature();


	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	
	private JToggleButton btnStart;
	
	
	final SeltetraApplication application;
	
	public TemperatureFrame(SeltetraApplication application) {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		laserOne = (ProtheoOneV2) application.getInstrumentFromApplication();
		
		// The window is centered on the screen: on a 1920x1080 screen, x = (1920-246)/2 = 837 and
		// y = (1080-157)/2 = 461.
		setSize(new Dimension(246, 157));				
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();    
		int w = getSize().width;    
		int h = getSize().height;    
		int x = (dim.width-w)/2;    
		int y = (dim.height-h)/2;
		
		setLocation(x, y);
		setResizable(false);
		
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three 25-pixel rows hold the labels and fields, and the fourth row has weight 1 so it
		// takes any spare height for the button. Column 0 holds the labels and gets the spare
		// width; column 1 is 120 pixels wide for the fields.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		this.getContentPane().setLayout(gridBagLayout);
		
		
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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
		addComponent(txtADLevel, 1, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);
		addComponent(pnlButton, 0, 3, 2, 1);
		
		
	}
	
	/**
	 * x and y pick the grid cell, and Wx and Wy the span. Zero weights leave the sizing to the
	 * layout's weight arrays, and each component fills its cell anchored top-left.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		
		
	}
		
	
	
	
	
	
	
	/**
	 * Passes this frame as the listener, so the reply comes back through `commandNotification`. It
	 * is called only inside the `synchronized` blocks in `start` and `commandNotification`.
	 */
	private void read() {
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, 
				laserOne.getProductCode(), 
				laserOne.HUreadRAM_BE(), 
				laserOne.getTemperatureAddressV2(), 
				10, 
				null, 
				application.getLoggedUser(), 
				FUNCTION_TYPE.READ_TEMPERATURE, 
				this));
	}
	
	
	
	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
			// A bad connection, a bad license or a timeout each count as one failure.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;			
				
				// If decoding throws, `Temperature` prints the exception itself, so the fields can
				// show values from an earlier reply.
				temperature.setParameters(event.getData());
				
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
						
				
			} else {
				comunicationErr++;
												
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// This check runs after the try block, so the sixth consecutive failure resets the
		// counter, releases the toggle and clears `running`, which stops the re-queue below.
		if(comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
			
		
		// Synchronizing with `start` keeps `running` and `waitingReply` consistent. `waitingReply`
		// is cleared before `read` sets it again, and this is the only place where polling
		// continues, one read per reply.
		synchronized (this) {
			waitingReply = false;
			if(running) {
				read();
			}
		}
	}
	
	/**
	 * When the toggle is turned on, a read is queued only if none is pending; otherwise the
	 * pending reply queues the next one. When it is turned off, only `running` is cleared: a reply
	 * already in flight is still shown, but no further read follows.
	 */
	public void start() {
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if(!waitingReply) {
					read();
				}
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}
	
	@Override
	public void dispose() {
		// Clearing `running` first means a reply that arrives after closing does not queue another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	
	
}
