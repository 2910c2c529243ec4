/*
 * Shows a window that keeps polling the instrument's realtime RAM block while its toggle button is
 * on, and shows the decoded values in a grid of text fields. start() sends the first read; each
 * reply comes back through commandNotification, which fills the fields from RealTimeHc and then
 * sends the next read while running is set. Only one read is in flight at a time, because running
 * and waitingReply are checked and changed under the frame's lock. Closing the window clears
 * running, so the next reply sends no further read.
 */
package com.seltetra._411101protheoonev2.realtimehc;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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
 * Registers itself as the listener on each Call it queues, so the instrument's replies come back
 * to commandNotification.
 */
public class RealTimeHcFrame extends JFrame implements ICommandEventListener{
	
	int process = 0;
	
	ProtheoOneV2 laserOne;
	
	private volatile boolean running = false;
	/**
	 * True while a queued read has not yet been answered; start() checks it so that pressing Start
	 * while a reply is pending does not queue a second read.
	 */
	private boolean waitingReply = false;

	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any other
	 * reply resets it to zero.
	 */
	private volatile int comunicationErr = 0;
	
	JToggleButton btnStart;
	
	JTextField txtGlobalAllarmeAbilitato, txtCurrentStatus, txtCurMenu, txtSerialNumber, txtCounter, txtFW_A;
	JTextField txtFW_B, txtFW_C, txtSN, txtStatus, txtPrimaryData, txtcentValue, txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP, txttempGasValHIGH_TEMP, txttempGasValLOW, txttempGasValMID, txttempGasValHIGH, txtchannelSelected;
	
	/**
	 * Holds the parsed realtime block; each READ reply overwrites it before the fields are
	 * refreshed.
	 */
	RealTimeHc realTime = new RealTimeHc();
	
	private SeltetraApplication application;
	
	public RealTimeHcFrame(SeltetraApplication application){
		
		super();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.laserOne = (ProtheoOneV2) application.getInstrumentFromApplication();

		this.setSize(new Dimension(430,330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 430x330 window; on a 1920x1080 screen, x = (1920-430)/2 = 745 and y =
		// (1080-330)/2 = 375.
		int x = ( dim.width - w ) / 2;
		int y = ( dim.height - h ) / 2;
		this.setLocation( x, y );
		this.setResizable(false);
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten rows: only the last one (the button panel, row 9) takes vertical space left over,
		// so the 25-pixel field rows stay fixed in height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// The label columns 0 and 2 share any extra width equally, while the field columns 1 and 3
		// stay at 80 pixels.
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[] {0,80, 0, 80};
		this.getContentPane().setLayout(gridBagLayout);
				
		/** Definizione variabili **/
		txtGlobalAllarmeAbilitato = new JTextField();
		txtCurMenu = new JTextField();
		txtCurrentStatus = new JTextField();
		txtSerialNumber = new JTextField();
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
		btnStart.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent arg0) 
			{
				start();
			}
			
		});
		pnlButton.add(btnStart);
		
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
		
		addComponent(pnlButton, 0, 9, 4, 1);		
	}
	
	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight){
		// Every cell gets zero weight, fills its cell both ways and has a 2-pixel margin, so
		// sizing comes only from the layout's row and column settings.
		this.getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) 
	{
		try {
			/** Gestisco eventuali errori di comunicazione **/
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				comunicationErr++;
			else
			{
				comunicationErr = 0;
				switch(event.getOpType())
				{
				case READ:
					realTime.setRealtime(event.getData());
					// txtGlobalAllarmeAbilitato, txtCurMenu, txtSerialNumber and txtCurrentStatus
					// are updated but never added to the layout, so they are not visible.
					txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
					txtCurMenu.setText(realTime.getCurMenu());
					txtSerialNumber.setText(realTime.getSerialNumber());
					txtCurrentStatus.setText(realTime.getCurrentStatus());
					txtCounter.setText(realTime.getCounter());
					// The FW_A field shows both firmware parts joined by a dot, for example "3.12"
					// when FW_A is 3 and FW_B is 12; txtFW_B and txtFW_C are never filled or laid
					// out.
					txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
					txtSN.setText(realTime.getSN());
					txtStatus.setText(realTime.getStatus());
					txtPrimaryData.setText(realTime.getPrimaryData());
					txtcentValue.setText(realTime.getCentValue());
					
					txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
					txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
					txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
					
					txttempGasValLOW.setText(realTime.getTempGasValLOW());
					txttempGasValMID.setText(realTime.getTempGasValMID());
					txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
					
					txtchannelSelected.setText(realTime.getChannelSelected());
					
				break;
				default:
					break;
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Runs after every reply, good, bad or throwing, so a parse exception does not stop
		// polling; the lock keeps this check-and-requeue from racing with start().
		synchronized (this) {
			waitingReply = false;
			if(running)
				read();
		}
		
	}
	
	/**
	 * Accoda la lettura del blocco realtime dalla RAM dello strumento
	 */
	void read()
	{
		// The return value from the queue becomes waitingReply, so if the call is not accepted,
		// the next Start press may queue a read again.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true,laserOne.getProductCode(), laserOne.HUreadRAM_BE(), 33251L, 128, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}
	
	public void start()
	{
		// The toggle's new selected state decides the action: selected starts polling, deselected
		// stops it.
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if(!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping does not cancel a read already queued; its reply is still shown, but it
			// sends no further read because running is false.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clears running before the window goes away, so a reply that arrives late does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
