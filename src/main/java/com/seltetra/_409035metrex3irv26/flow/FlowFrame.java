/*
 * Shows live flow readings from a Metrex3IR instrument in a small window and polls the instrument
 * while the Start toggle is selected. start sets running and calls read, which queues an
 * asynchronous 20-byte read with this frame as listener. commandNotification decodes the reply
 * into the shared Flow object, fills eight text fields and calls read again while running is still
 * true, so polling is a chain of replies rather than a timer. readInFlight keeps at most one
 * request pending, and comunicationErr stops polling after repeated failed replies.
 */
package com.seltetra._409035metrex3irv26.flow;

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

public class FlowFrame extends JFrame implements ICommandEventListener{
 
	/**
	 * Set by start and cleared by Stop, dispose or too many failures; it is checked after each
	 * reply to decide whether to queue the next read.
	 */
	private boolean running = false; //is reading active 
	/**
	 * True from a queued read until its reply arrives; compareAndSet in read lets only one caller
	 * queue a request.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);
	/**
	 * Counts consecutive failed replies; a good reply sets it back to 0.
	 */
	private int comunicationErr = 0; //communication error counter

	Metrex3IR metrex3ir; //instrument control
	final SeltetraApplication application; // application reference
	/**
	 * One instance is reused for every reply, so each decode overwrites the previous values.
	 */
	Flow flowEntry= new Flow(); //instrument flow data
	
	private JTextField txtLevel;
	private JTextField txtIdxFlow;
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	private JTextField txtAVGADlevel;
	private JToggleButton btnTogglePump;
	
	
	public FlowFrame(SeltetraApplication application) {
		
		
		//Main Frame
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application; //application reference
		// The cast throws ClassCastException if the application's instrument is not a Metrex3IR.
		metrex3ir = (Metrex3IR) application.getInstrumentFromApplication(); //instrument reference
		setSize(new Dimension(400, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); //get screen dim
		int w = getSize().width;
	    int h = getSize().height;
	    // Centres the window. For example, on a 1920x1080 screen the 400x157 size gives x =
	    // (1920-400)/2 = 760 and y = (1080-157)/2 = 461 after integer division.
	    int x = (dim.width-w)/2; //x starting point of the window
	    int y = (dim.height-h)/2; //y starting point of the window
	    setLocation(x, y);
		setResizable(true);
		
	
		//Main Panel
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows have zero weight and fixed 25-pixel heights, while the single column's weight of
		// 1.0 takes all extra width. The panels therefore stretch sideways and stay packed at the
		// top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0,0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		//Row 1 Panel
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		//Panel components
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		// Each label gets a fixed 90x25 preferred size so the text fields after it start at the
		// same offset in every row.
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblLevel);
		
		txtLevel = new JTextField();
		
		
		txtLevel.setColumns(10);
		pnlRow1.add(txtLevel);

		JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
		lblIdxFlow.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblIdxFlow);
		
		txtIdxFlow = new JTextField();
		txtIdxFlow.setColumns(10);
		pnlRow1.add(txtIdxFlow);
		
//Row2----------------------------------------------------------------
		//Row 2 Panel
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		//Panel components
		JLabel lblMinExcedr= new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
		lblMinExcedr.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblMinExcedr);
		
		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		pnlRow2.add(txtMinExced);

		JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
		lblADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblADlevel);

		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		pnlRow2.add(txtADlevel);
		

		
//Row3----------------------------------------------------------------
		//Row 3 Panel
		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
		lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMaxADLevel);
		
		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		pnlRow3.add(txtMaxADLevel);

		JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
		lblMinADLevel.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblMinADLevel);
		
		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		pnlRow3.add(txtMinADLevel);
	
//Row4-----------------------------------------------------------------		
		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
		lblMaxExced.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblMaxExced);
		
		txtMaxExced= new JTextField();
		txtMaxExced.setColumns(10);
		pnlRow4.add(txtMaxExced);
		
		JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
		lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAVGADlevel);
		
		txtAVGADlevel= new JTextField();
		txtAVGADlevel.setColumns(10);
		pnlRow4.add(txtAVGADlevel);
	
//Buttons 
		JPanel pnlButton = new JPanel(new FlowLayout()); //panel Start/Pump On-Off
//Start
		btnStart= new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// Swing flips the toggle before firing this listener, so start sees the new selected state
		// and decides between starting and stopping.
		btnStart.addActionListener(new ActionListener() { //add listener

			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

//Pump On/Off
		btnTogglePump= new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
		btnTogglePump.setPreferredSize(new Dimension(90,25));
		btnTogglePump.addActionListener(new ActionListener() { //add listener

			@Override
			public void actionPerformed(ActionEvent e) {
				togglePump();
			}
		});
		pnlButton.add(btnTogglePump);

//Add Panels
		addComponent(pnlRow1, 0, 0, 1, 1);
		addComponent(pnlRow2, 0, 1, 1, 1);
		addComponent(pnlRow3, 0, 2, 1, 1);
		addComponent(pnlRow4, 0, 3, 1, 1);
		addComponent(pnlButton,0,4,1,1);
		
	}
	
	protected void togglePump() {
	}

//Add Panels to the main panel
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Each panel takes one grid cell anchored north-west and filling both directions, with no
		// insets or padding; y is the row index, 0 to 4.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

//Read data from instrument 	
	void read(){
		// Queues an asynchronous read of 20 bytes from the flow address. This frame is the
		// listener, so the reply comes back through commandNotification. Decoding uses only the
		// first 18 of those bytes.
		// Only one read is in flight at a time: a Start pressed while a reply is still pending
		// queues none, and a call that is not queued leaves none pending.
		if (!readInFlight.compareAndSet(false, true))
			return;
		if (!metrex3ir.addCallToProcessingQueue(
				new Call(true, 
						metrex3ir.getProductCode(), 
						metrex3ir.HUreadRAM_BE(), 
						metrex3ir.getFlowAddressV2(), 
						20, //numero di byte da leggere
						null, 
						application.getLoggedUser(), 
						FUNCTION_TYPE.READ, 
						this)))
			readInFlight.set(false);
	}

	/**
	 * Called once per queued read with its reply. Clearing readInFlight first lets the read at the
	 * end of this method queue the next request instead of returning early.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		// The reply ends the read in flight.
		readInFlight.set(false);
		try {
			// A reply is decoded only when it shows no bad connection, bad license or timeout. Any
			// of those counts as one failure and leaves the fields showing the last good values.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				//get the entry data from instrument
				flowEntry.setParameters(event.getData()); 
				
				//set text fields 
				txtLevel.setText(flowEntry.getLevel());
				// MinExced shows MIN_EXCEED_TIMES and MaxExced shows MAX_EXCEED_TIMES. The two
				// thresholds and Array_FLUSSO are decoded but not shown.
				txtIdxFlow.setText(flowEntry.getIdxFlusso());
				txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
				txtADlevel.setText(flowEntry.getADvalue());
				txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
				txtMinADLevel.setText(flowEntry.getMinADvalue());
				txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
				txtAVGADlevel.setText(flowEntry.getAVGADvalue());
				
				
				
				
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			// An exception while decoding or filling fields is only printed; it neither counts as
			// a communication error nor stops polling.
			e.printStackTrace();
		}

		// Trips on the sixth failed reply in a row (a count of 6 is greater than 5). The button is
		// reset by hand because setSelected does not fire its action listener, and clearing
		// running keeps the check below from reading again.
		if (comunicationErr > 5) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); //start button
			btnStart.setSelected(false);
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			running = false;
		}

		// Continues the polling chain; if Stop was pressed while this reply was pending, running
		// is false and the chain ends here.
		if (running) {
			read();
		}
		
	}
	
	/**
	 * If Start is pressed again while a reply is still pending, read returns early. That pending
	 * reply then sees running set and queues the next read, so polling resumes.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			read();
		} else {
			// Stop only clears running; a read already queued still completes and updates the
			// fields once.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}


	/**
	 * Clearing running before the frame is disposed keeps a reply that arrives later from queuing
	 * another read.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
