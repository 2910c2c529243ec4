/*
 * Shows a small window that polls the instrument for the sixteen-byte water block and displays
 * seven of its values while the toggle button is on. start() queues the first read. Each reply
 * arrives in commandNotification, which parses it through the shared Acqua object, refreshes the
 * text fields and queues the next read if polling is still on, so one request is in flight at a
 * time. running, waitingReply and the failure counter are shared between the button handler and
 * the reply handler; dispose and repeated failures both clear running to end the loop.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.acqua;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class AcquaFrame extends JFrame implements ICommandEventListener{
	/**
	 * running decides whether the poll loop continues. waitingReply records a queued read that has
	 * not yet been answered, so start() does not queue a second one.
	 */
	private volatile boolean running=false;
	private boolean waitingReply=false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private volatile int comunicationErr=0;
	ProtheoV1LF4PTT1T protheo;
	Acqua acquaV2 = new Acqua();
	
	private JTextField txtLevel;
	private JTextField txtIdxAcqua;
	private JTextField txtMinExced;
	private JToggleButton btnStart;
	private JTextField txtADlevel;
	private JTextField txtMaxADLevel;
	private JTextField txtMinADLevel;
	private JTextField txtMaxExced;
	final SeltetraApplication application;
	
	public AcquaFrame(SeltetraApplication application){
		super();
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Acqua strumento"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		this.protheo =(ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
		
		// Centres the fixed 400x157 window. On a 1920x1080 screen, x=(1920-400)/2=760 and
		// y=(1080-157)/2=461.
		this.setSize(new Dimension(400,157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	     int w = this.getSize().width;
	     int h = this.getSize().height;
	     int x = (dim.width-w)/2;
	     int y = (dim.height-h)/2;
	     this.setLocation(x, y);
	     this.setResizable(false);
		
		// Columns 1 and 3 hold the fields at 120 pixels each, while label columns 0 and 2 split
		// any spare width equally. The first three rows are 25 pixels, and row 3 takes any spare
		// height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0,1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.columnWidths[1]=120;
		gridBagLayout.columnWidths[3]=120;
		
		this.getContentPane().setLayout(gridBagLayout);		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
					AcquaFrame.this.start();
			}
		});
		
		pnlButton.add(btnStart);
		
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		
		txtIdxAcqua = new JTextField();
		txtIdxAcqua.setColumns(10);
		
		txtMinExced = new JTextField();
		txtMinExced.setColumns(10);
		
		txtADlevel = new JTextField();
		txtADlevel.setColumns(10);
		
		txtMaxADLevel = new JTextField();
		txtMaxADLevel.setColumns(10);
		
		txtMinADLevel = new JTextField();
		txtMinADLevel.setColumns(10);
		
		txtMaxExced = new JTextField();
		txtMaxExced.setColumns(10);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 0, 1, 1);
		addComponent(this.txtLevel, 1, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow")), 2, 0, 1, 1);
		addComponent(this.txtIdxAcqua, 3, 0, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr")), 0, 1, 1, 1);
		addComponent(this.txtMinExced, 1, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel")), 2, 1, 1, 1);
		addComponent(this.txtMaxADLevel, 3, 1, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 2, 1, 1);
		addComponent(this.txtADlevel, 1, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced")), 2, 2, 1, 1);
		addComponent(this.txtMaxExced, 3, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel")), 2, 3, 1, 1);
		addComponent(this.txtMinADLevel, 3, 3, 1, 1);
		
		addComponent(pnlButton, 0, 3, 2, 1);
		
	}
	
	/**
	 * x and y give the grid cell, and Wx and Wy give the column and row span. The constraint
	 * weights are 0, so sizing comes from the layout's weights, and the component fills its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
	}
	
	/**
	 * Asks for 16 bytes, the length Acqua.setParameters parses, and registers this frame as the
	 * listener for the reply.
	 */
	void read(){
		waitingReply=protheo.addCallToProcessingQueue(new Call(true,
				this.protheo.getProductCode(),
				protheo.HUreadRAM_BE(),
				protheo.getAcquaAddressV2(),
				16,
				null,
				this.application.getLoggedUser(),
				 FUNCTION_TYPE.READ,this));
	}

	
	public void commandNotification(CommandEvent event) {
		try {
			// Only a reply free of connection, licence and timeout errors is parsed and shown. Any
			// of those flags counts as one failure and leaves the fields unchanged.
			if(!event.isBadConnection() && !event.isBadLicense()&& !event.isTimeOut()){
				comunicationErr=0;
				this.acquaV2.setParameters(event.getData());
		        this.txtLevel.setText(acquaV2.getLevel());
		        this.txtIdxAcqua.setText(acquaV2.getIdxAcqua());
		        this.txtMinExced.setText(acquaV2.getMIN_EXCEED_TIMES());
		        this.txtADlevel.setText(acquaV2.getADvalue());
		        this.txtMaxADLevel.setText(acquaV2.getMaxADvaluel());
		        this.txtMinADLevel.setText(acquaV2.getMinADvalue());
		        this.txtMaxExced.setText(acquaV2.getMAX_EXCEED_TIMES());
			}else
				comunicationErr++;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		// The sixth consecutive failure stops polling, resets the button and reports the error.
		// Because running is now false, the block below queues no further read.
		if(comunicationErr>5)
		{
			this.btnStart.setText(SeltetraApplication.getInstance()
 					.getStringTranslation("Start"));
			this.btnStart.setSelected(false);
 			CommonDialogs.show_ERROR_MESSAGE(
 					this,
 					"Problema di comunicazione");
 			running=false;
		}
		// Deciding the next read under the same lock as start() keeps a reply and a button press
		// from both queuing a read, which would start two parallel poll loops.
		synchronized(this){
			waitingReply=false;
			if(running)
				read();
		}
		
	}
	
	public void start(){
		if(this.btnStart.isSelected()){	
			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			// If a reply is still pending, only running is set, and commandNotification queues the
			// next read when that reply arrives.
			synchronized(this){
				running=true;
				if(!waitingReply)
					read();
			}
		}else{
			this.btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			// Stopping only clears running. A read already queued still gets its reply and updates
			// the fields, but no further read follows.
			running=false;
		}
		
	}

	@Override
	public void dispose() {
		// Without clearing running, a pending reply would keep queuing reads for a window that is
		// no longer shown.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
