/*
 * A Swing window that polls the instrument's temperature while its toggle button is on. start()
 * sets the running flag and queues the first read unless a reply is still pending. Each reply
 * comes back to commandNotification, which decodes the data, shows it and queues the next read
 * while running is true. This gives a request-reply loop with one queued call at a time. More than
 * five failed replies in a row stop the loop and show an error, and closing the window also stops
 * it.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.temperature;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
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

public class ProtheoOneV2_1CELLA_TemperatureFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2_1CELLA protheoOneV2LM1PTU2T;
	/**
	 * Set and tested under this frame's lock in start and commandNotification. It is cleared
	 * without the lock when stopping or disposing.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned and is cleared on every notification. start
	 * reads it to avoid queuing a second call while one is outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies in a row and resets on any good reply.
	 */
	private int comunicationErr = 0;
	
	ProtheoOneV2_1CELLA_Temperature temperature = new ProtheoOneV2_1CELLA_Temperature();
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;

	final SeltetraApplication application;
	
	public ProtheoOneV2_1CELLA_TemperatureFrame(final SeltetraApplication application) {
		
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application=application;

		// The application's instrument must be a ProtheoOneV2_1CELLA, otherwise the cast throws
		// ClassCastException and the frame is never built.
		protheoOneV2LM1PTU2T= (ProtheoOneV2_1CELLA)application.getInstrumentFromApplication();
		
		// Centres the fixed-size window. For example, on a 1920x1080 screen, x = (1920-246)/2 =
		// 837 and y = (1080-157)/2 = 461.
		this.setSize(new Dimension(246, 157));
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    this.setLocation(x, y);
	    
	    this.setResizable(false);
	    
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    // Only the last row (the button row) and the label column take extra space, and the text
	    // fields sit in a fixed 120-pixel column.
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
	    gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
	    gridBagLayout.columnWeights = new double[]{1.0, 0.0};
	    gridBagLayout.columnWidths = new int[]{0, 120};
	    getContentPane().setLayout(gridBagLayout);
	    
	    JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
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
		addComponent(txtADLevel, 1, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);

		// The button panel spans both columns in row 3.
		addComponent(pnlButton, 0, 3, 2, 1);
}
	
	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridheight) {
		// Per-component weights are zero, so the row and column weight arrays set on the layout
		// decide how space is shared.
		getContentPane().add(component,
				new GridBagConstraints(x, y, gridWidth, gridheight, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void read() {
		// Passing this frame as the last argument routes the reply to commandNotification.
		waitingReply = this.protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(
				true,
				protheoOneV2LM1PTU2T.getProductCode(),
				protheoOneV2LM1PTU2T.HUreadRAM_BE(),
				protheoOneV2LM1PTU2T.getTemperatureAddressV2(),
				10,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ_TEMPERATURE,
				this));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
			// A bad connection, a bad license or a timeout each count as one failure, and the
			// displayed values are left unchanged.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			}
			else {
				comunicationErr = 0;
				// An exception while decoding or displaying is caught and printed, so the error
				// check and the next read below still run.
				temperature.setParameters(event.getData());
				
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());					
			}	
		} catch (Exception e) { e.printStackTrace(); }
		
		// Counts 1 to 5 keep polling. The sixth failure resets the count, releases the toggle and
		// clears running, so the block below queues no further read.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		
		// Clearing waitingReply and deciding on the next read under the same lock as start() keeps
		// start from queuing a second call between these two steps.
		synchronized (this) {
			waitingReply = false;
			if (this.running) read();
		}
		
	}
    
    /**
     * Called by the toggle's action listener after the button has already changed its selected
     * state.
     */
    public void start() {
    	if (btnStart.isSelected()) {
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
    		synchronized (this) {
    			running = true;
    			if (!waitingReply) read();
    		}
		}
    	else {
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// An already queued call is not cancelled. Its reply still arrives, finds running
			// false and queues nothing more.
			running = false;			
		}
    }

	@Override
	public void dispose() {
		// Stops the polling loop the same way as releasing the toggle, before the window is
		// released.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
