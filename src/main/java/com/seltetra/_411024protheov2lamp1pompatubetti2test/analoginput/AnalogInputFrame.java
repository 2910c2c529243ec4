package com.seltetra._411024protheov2lamp1pompatubetti2test.analoginput;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Window that polls the instrument's analog input block and shows sixteen channels, ANA_0 to
 * ANA_15, in two columns of eight. It receives replies as a command event listener.
 */
public class AnalogInputFrame extends JFrame implements ICommandEventListener {

	// Instrument di riferimento
	ProtheoV2LM1PTU2T protheo;

	// --------- gestione della comunicazione ----
	private volatile boolean running = false;	
	private boolean waitingReply = false;
	private volatile int comunicationErr = 0;	// conta gli errori in ricezione dei dati da protheo
	
	AnalogInput analogInputEntry = new AnalogInput();
	private JTextField textANA_0;
	private JTextField textANA_1;
	private JTextField textANA_2;
	private JTextField textANA_3;
	private JTextField textANA_4;
	private JTextField textANA_5;
	private JTextField textANA_6;
	private JTextField textANA_7;
	private JTextField textANA_8;
	private JTextField textANA_9;
	private JTextField textANA_10;
	private JTextField textANA_11;
	private JTextField textANA_12;
	private JTextField textANA_13;
	private JTextField textANA_14;
	private JTextField textANA_15;
	private JToggleButton btnStart;
	
	final SeltetraApplication application;

	public AnalogInputFrame(SeltetraApplication app) {

		// Comportamento del bordo
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
		
		// Icona
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = app;
		
		// meglio reperire il riferimento all'oggetto istrumento 
		protheo = (ProtheoV2LM1PTU2T)application.getInstrumentFromApplication();

//		Dimensione della finestra
		setSize(new Dimension(300,330));

		//		Settaggio del posizionamento della frame all'apertura
		Dimension dim =
				Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the 300x330 window; for example, on a 1920x1080 screen it is placed at (810,
		// 375).
		int x =(dim.width-w)/2;
		int y =(dim.height-h)/2;
		setLocation(x,y);

//		la finestra non si può ridimensionare
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 2 hold labels and take the spare width; columns 1 and 3 hold the text
		// fields at a minimum of 60 pixels.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 0, 60};
		gridBagLayout.rowHeights = new int[10];
		// Ten rows: channels in rows 0 to 7, the button in row 8, and row 9 takes all extra height
		// so the content stays at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		getContentPane().setLayout(gridBagLayout);
		
				        
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event)
			{		        	
				start();
			}			     
		});
		
		textANA_0 = new JTextField();
		textANA_0.setColumns(10);
		
		textANA_1 = new JTextField();
		textANA_1.setColumns(10);
		
		textANA_2 = new JTextField();
		textANA_2.setColumns(10);
		
		
		textANA_3 = new JTextField();
		textANA_3.setColumns(10);
		
		textANA_4 = new JTextField();
		textANA_4.setColumns(10);
		
		textANA_5 = new JTextField();
		textANA_5.setColumns(10);
		
		
		textANA_6 = new JTextField();
		textANA_6.setColumns(10);
		
		textANA_7 = new JTextField();
		textANA_7.setColumns(10);
		
		textANA_8 = new JTextField();
		textANA_8.setColumns(10);
		
		textANA_9 = new JTextField();
		textANA_9.setColumns(10);
		
		textANA_10 = new JTextField();
		textANA_10.setColumns(10);
		
		textANA_11 = new JTextField();
		textANA_11.setColumns(10);
		
		textANA_12 = new JTextField();
		textANA_12.setColumns(10);
		
		textANA_13 = new JTextField();
		textANA_13.setColumns(10);
		
		textANA_14 = new JTextField();
		textANA_14.setColumns(10);
		
		textANA_15 = new JTextField();
		textANA_15.setColumns(10);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")), 0, 0, 1, 1);
		addComponent(textANA_0, 1, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_1")), 0, 1, 1, 1);
		addComponent(textANA_1, 1, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_2")), 0, 2, 1, 1);
		addComponent(textANA_2, 1, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_3")), 0, 3, 1, 1);
		addComponent(textANA_3, 1, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_4")), 0, 4, 1, 1);
		addComponent(textANA_4, 1, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_5")), 0, 5, 1, 1);
		addComponent(textANA_5, 1, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_6")), 0, 6, 1, 1);
		addComponent(textANA_6, 1, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_7")), 0, 7, 1, 1);
		addComponent(textANA_7, 1, 7, 1, 1);		
		
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_8")), 2, 0, 1, 1);
		addComponent(textANA_8, 3, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_9")), 2, 1, 1, 1);
		addComponent(textANA_9, 3, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_10")), 2, 2, 1, 1);
		addComponent(textANA_10, 3, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_11")), 2, 3, 1, 1);
		addComponent(textANA_11, 3, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_12")), 2, 4, 1, 1);
		addComponent(textANA_12, 3, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_13")), 2, 5, 1, 1);
		addComponent(textANA_13, 3, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_14")), 2, 6, 1, 1);
		addComponent(textANA_14, 3, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_15")), 2, 7, 1, 1);
		addComponent(textANA_15, 3, 7, 1, 1);	
		
		addComponent(btnStart, 0, 8, 1, 1);
		
	}

	/**
	 * Places a component at grid cell (x, y) spanning w by h cells, anchored top-left, filling its
	 * cell, with a 2-pixel inset on each side.
	 */
	private void addComponent(JComponent component, int x, int y, int w, int h) 
	{
		getContentPane().add(component, new GridBagConstraints(x, y, w, h, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}
	
	public void read()
	{
		// Requests 32 units from the analog input address with the big-endian RAM read; the reply
		// comes back through commandNotification with this frame as listener. The polling branch
		// calls this method too.
		waitingReply = protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),protheo.HUreadRAM_BE(),
				protheo.getAnalogInputAddress(),32,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ,
				this));
	}
	
	/**
	 * Questo metodo viene invocato dal processore di chiamate dopo l'elaborazione; contiene il dato di ritorno
	 * @param event
	 */
	public void commandNotification(CommandEvent event)
	{
		try
		{
			// In base al tipo di evento si fanno alcune considerazioni
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				// Reset only on a good reply; each failed reply increments the counter.
				comunicationErr = 0;
				switch(event.getOpType())
				{

				case READ:

					// The reply buffer is parsed before any field is updated; if parsing or a
					// getter throws, the catch below swallows it and the remaining fields keep
					// their old text.
					analogInputEntry.setParameters(event.getData());

					this.textANA_0.setText(analogInputEntry.getAnalog_data(0));
					this.textANA_1.setText(analogInputEntry.getAnalog_data(1));
					this.textANA_2.setText(analogInputEntry.getAnalog_data(2));
					this.textANA_3.setText(analogInputEntry.getAnalog_data(3));
					this.textANA_4.setText(analogInputEntry.getAnalog_data(4));
					this.textANA_5.setText(analogInputEntry.getAnalog_data(5));
					this.textANA_6.setText(analogInputEntry.getAnalog_data(6));
					this.textANA_7.setText(analogInputEntry.getAnalog_data(7));
					this.textANA_8.setText(analogInputEntry.getAnalog_data(8));
					this.textANA_9.setText(analogInputEntry.getAnalog_data(9));
					this.textANA_10.setText(analogInputEntry.getAnalog_data(10));
					this.textANA_11.setText(analogInputEntry.getAnalog_data(11));
					this.textANA_12.setText(analogInputEntry.getAnalog_data(12));
					this.textANA_13.setText(analogInputEntry.getAnalog_data(13));
					this.textANA_14.setText(analogInputEntry.getAnalog_data(14));
					this.textANA_15.setText(analogInputEntry.getAnalog_data(15));

					break;

				default:
					break;

				}
			}
			else
			{
				comunicationErr++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			synchronized (this)
			{
				waitingReply = false;
			}
		}	
		// After six failed replies in a row the button is reset and polling stops.
		if(comunicationErr > 5)
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}
		// Polling loop: each reply, good or failed, queues the next read only while running is
		// true, so clearing running in start() stops the chain after the reply already in flight.
		synchronized (this)
		{
			waitingReply = false;
			if(running)
			{
				// rinnova la richiesta
				read();
			}
		}
	}

	/**
	 * Toggle handler: the selected state decides between starting and stopping. Pressing Start
	 * while a reply is still pending queues no second read; that reply goes on with the polling.
	 */
	public void start()
	{
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// avvia il polling
			synchronized (this)
			{
				running = true;			
				// prima richiesta di lettura
				if(!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// ferma il polling
			running = false;	
		}		
	}

	@Override
	public void dispose()
	{
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
