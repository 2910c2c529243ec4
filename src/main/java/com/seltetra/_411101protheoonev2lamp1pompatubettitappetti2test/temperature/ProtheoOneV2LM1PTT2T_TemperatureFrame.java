/*
 * Shows live temperature readings in a small window with a Start/Stop toggle. Start sets running
 * and queues one read through the instrument. Each reply reaches commandNotification, which fills
 * the three text fields from a shared Temperature decoder and, while running, queues the next
 * read. running and waitingReply are the shared state, and the code that chains a read changes
 * them under the frame's lock. More than five failed replies in a row stop the loop and show an
 * error.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.temperature;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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

public class ProtheoOneV2LM1PTT2T_TemperatureFrame extends JFrame implements ICommandEventListener
{
	ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
	private boolean running = false;
	/**
	 * Set from the queue call's result in read() and cleared when a reply arrives; start() issues
	 * a read only while it is false, so a second click adds no parallel request.
	 */
	private boolean waitingReply = false;
	private int comunicationErr=0;
	ProtheoOneV2LM1PTT2T_Temperature temperature= new  ProtheoOneV2LM1PTT2T_Temperature();
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTT2T_TemperatureFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		this.protheoOneV2LM1PTT2T=(ProtheoOneV2LM1PTT2T)application.getInstrumentFromApplication();
		
		// The window is 246 by 157 pixels and centred, e.g. on a 1920-wide screen x = (1920 - 246)
		// / 2 = 837.
		setSize(new Dimension(246, 126+31));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = this.getSize().width;
	    int h = this.getSize().height;
	    int x = (dim.width - w) / 2;
	    int y = (dim.height - h) / 2;
	    this.setLocation(x, y);
		setResizable(false);

		
	    GridBagLayout gridBagLayout = new GridBagLayout();
        // Three fixed 25-pixel rows hold the label and field pairs; the fourth row gets all extra
        // height and holds the button panel across both columns.
        gridBagLayout.rowWeights = new double[]{0, 0, 0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 120};
      
        getContentPane().setLayout(gridBagLayout);
        
	    JPanel pnlButton = new JPanel(new FlowLayout());
		// Pulsante di avvio/arresto lettura
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
        btnStart.addActionListener(new ActionListener()
        {
        	 public void actionPerformed(ActionEvent event)
		{
        		start();

		}
		});
		pnlButton.add(btnStart);

		
		this.txtADLevel = new JTextField();
		this.txtADLevel.setColumns(10);

		this.txtIdxTemperatura = new JTextField();
		this.txtIdxTemperatura.setColumns(10);

		this.txtCelsius = new JTextField();
		this.txtCelsius.setColumns(10);

		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		addComponent(txtADLevel, 1, 0, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);

		addComponent(pnlButton, 0, 3, 2, 1);
		
	
	}

	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}


private void read()
{
// If the queue returns false the flag stays false, so start() may issue another read.
waitingReply = protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadRAM_BE(), protheoOneV2LM1PTT2T.getTemperatureAddressV2(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));

}

	/*
	 * Risposta alla lettura della temperatura
	 */
	@Override
	public void commandNotification(final CommandEvent event)
	{
		try
				{
				// A bad connection, a bad license or a timeout counts as one failure; any other
				// reply resets the count and is decoded. A decoding exception is only printed and
				// does not count.
				if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				comunicationErr++;
				else
				{
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
				} 
				} 
				catch (Exception e) 
				{
				e.printStackTrace();
				}
				
				// After six failures in a row the loop stops: the counter is reset, the toggle is
				// released with its text restored, running is cleared and an error is shown.
				if (comunicationErr > 5)
				{
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
				}
				// Clearing waitingReply and chaining the next read under the same lock as start()
				// keeps a Start click from issuing a second read in between.
				synchronized (this) {
					waitingReply = false;
					if (running)
						read();
				}
		}

	public void start()
	{
	    if (btnStart.isSelected())
	    {
	        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
		    synchronized (this) {
		    	running = true;
		    	if (!waitingReply)
		    		read();
		    }
	    }
	    else
	    {
	        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		    // A pending reply still arrives and clears waitingReply, but with running false it
		    // queues no further read.
		    this.running = false;
	    }
	}

  
   

	/**
	 * Clearing running first means a reply that arrives after the window closes queues no further
	 * read.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
