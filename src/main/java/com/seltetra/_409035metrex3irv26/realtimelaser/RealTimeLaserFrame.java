/*
 * Polls the Metrex3IR instrument for real-time laser data and shows the decoded values in a grid
 * of labelled text fields. Pressing the toggle button sets running and sends one read. Each reply
 * arrives in commandNotification, which decodes it through RealTimeLaser, fills the fields and,
 * while running holds, sends the next read. Polling is therefore a chain of request and reply
 * rather than a timer, and readInFlight keeps at most one of this frame's requests pending. More
 * than five failed replies in a row stop the chain and show an error dialog.
 */
package com.seltetra._409035metrex3irv26.realtimelaser;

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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener {
	
	
	int process = 0;
	Metrex3IR metrex3ir;
	/**
	 * Set by start and cleared by the stop toggle, the error limit and dispose;
	 * commandNotification checks it to decide whether to send another read.
	 */
	private boolean running = false;
	/**
	 * True from a successful compareAndSet in read until the next notification arrives or the
	 * queue refuses the call.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);
	/**
	 * Counts consecutive failed replies; any good reply resets it to zero.
	 */
	private int comunicationErr = 0;
	
	JToggleButton btnStart;
	
	JTextField txtCounter;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatus;
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID; 
	JTextField txttempGasValHIGH;
	
	JTextField txtchannelSelected;
	
	
	/**
	 * Each READ reply is passed to it through setRealtime, and its getters then supply the text
	 * for every field.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;
	
	
	public RealTimeLaserFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		this.metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();
		
		setSize(new Dimension(430, 330));
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the fixed-size window; on a 1920x1080 screen x = (1920-430)/2 = 745 and y =
		// (1080-330)/2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are ten rows. Only the last one, which holds the button, takes extra vertical
		// space. Rows 0 and 1 are given a height but hold no components.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// Columns 0 and 2 hold labels and share any extra width equally; columns 1 and 3 hold
		// fields with a minimum of 80 px and no weight.
		gridBagLayout.columnWeights = new double[] { .5, .0, .5, .0 };
		gridBagLayout.columnWidths = new int[] {0, 80, 0, 80 };
		getContentPane().setLayout(gridBagLayout);
		
			txtCounter = new JTextField();
			txtFW_A = new JTextField();
			txtFW_B = new JTextField();
			txtFW_C = new JTextField();
			txtSN = new JTextField();
			txtStatus = new JTextField();
			txtPrimaryData = new JTextField();
			txtcentValue = new JTextField();
			
			txttempGasValLOW_TEMP = new JTextField();
			txttempGasValMID_TEMP = new JTextField(); 
			txttempGasValHIGH_TEMP = new JTextField();
			txttempGasValLOW = new JTextField();
			txttempGasValMID = new JTextField(); 
			txttempGasValHIGH = new JTextField();
			
			txtchannelSelected = new JTextField();
			
			JPanel pnlButton = new JPanel(new FlowLayout());
			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setPreferredSize(new Dimension(90, 25));
			// A JToggleButton fires its action after its selected state has already flipped, so
			// start sees the new state.
			btnStart.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
						start();
				}
			});
			
			pnlButton.add(btnStart);
		
			// Each label sits in column 0 or 2 with its field to its right, across rows 2 to 8.
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
			addComponent(txtCounter, 1, 2, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
			addComponent(txtFW_A, 3, 2, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
			addComponent(txtPrimaryData, 1, 3, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
			addComponent(txtcentValue, 3, 3, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
			addComponent(txtSN, 1, 4, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
			addComponent(txtStatus, 3, 4, 1, 1);
			
			
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
			addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
			addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);	
			
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
			addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
			addComponent(txttempGasValLOW, 3, 6, 1, 1);
			
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
			addComponent(txttempGasValMID, 1, 7, 1, 1);
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
			addComponent(txtchannelSelected, 3, 7, 1, 1);
			
			addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
			addComponent(txttempGasValHIGH, 1, 8, 1, 1);
			
			// The button panel spans all four columns of the last row, the only row with vertical
			// weight.
			addComponent(pnlButton, 0, 9, 4, 1);
	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Weights are zero here, so extra space is shared out only by the layout's row and column
		// weights; BOTH fill stretches each component to its cell, inside a 2 px margin.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// The reply ends the read in flight.
		readInFlight.set(false);
		try
		{
			// A bad connection, a bad license or a timeout each count as one communication error.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				comunicationErr=0;
				switch (event.getOpType())
				{
				// Only READ replies change the display; other operation types just reset the error
				// count.
				case READ:
					realTime.setRealtime(event.getData());
					txtCounter.setText(  realTime.getCounter() );
					// Shows both firmware parts joined by a dot, so parts "3" and "12" give
					// "3.12".
					txtFW_A    .setText( realTime.getFW_A()+"."+realTime.getFW_B() );
					txtSN      .setText( realTime.getSN()      );
					txtStatus  .setText( realTime.getStatus()  );
					
					txtPrimaryData.setText( realTime.getPrimaryDatasString() );
					
					txtcentValue      .setText( realTime.getCentValue()      );
					
					txttempGasValLOW_TEMP .setText( realTime.getTempGasValLOW_TEMP()      );
					txttempGasValMID_TEMP .setText( realTime.getTempGasValMID_TEMP()      );
					txttempGasValHIGH_TEMP      .setText( realTime.getTempGasValHIGH_TEMP()      );
					txttempGasValLOW .setText( realTime.getTempGasValLOW()      );
					txttempGasValMID .setText( realTime.getTempGasValMID()      );
					txttempGasValHIGH    .setText( realTime.getTempGasValHIGH()      );
					
					txtchannelSelected    .setText( realTime.getChannelSelected()      );
					break;
				default:
					break;
				}
			}
			else comunicationErr++;
		}
		catch(Exception e1)
		{
			// An exception while decoding or filling the fields is only printed; the error limit
			// and polling check below still run.
			e1.printStackTrace();
		}
		
		// Failures one to five do nothing here; the sixth in a row makes the count 6, which stops
		// polling and resets the count.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			// setSelected fires no action event, so start is not called and the label and running
			// flag are reset by hand.
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");

		}
		
		// keep polling while the toggle is on
		if (running)
		{
			read();
		}
		
	}
	
	void read()
	{
		// Each request asks for 40 units starting at the laser address and names this frame as the
		// listener, so its reply comes back through commandNotification.
		// Only one read is in flight at a time: a Start pressed while a reply is still pending
		// queues none, and a call that is not queued leaves none pending.
		if (!readInFlight.compareAndSet(false, true))
			return;
		if (!metrex3ir.addCallToProcessingQueue( new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(),metrex3ir.getLaserAddressV2(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this) ))
			readInFlight.set(false);
		
	}

	/**
	 * Acts on the toggle's current state. Turning it off only clears running, so a reply still
	 * pending arrives and fills the fields but sends no further read.
	 */
	public void start() {
		if (btnStart.isSelected() )
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running  = true;
			read();
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
		
	}

	@Override
	public void dispose() {
		// Clearing running before disposing means a reply that arrives after the window closes
		// sends no new read; the label is reset by hand because setSelected fires no action.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
