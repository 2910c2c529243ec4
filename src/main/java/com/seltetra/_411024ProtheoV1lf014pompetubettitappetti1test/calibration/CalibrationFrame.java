package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.calibration;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Debugger;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class CalibrationFrame extends JFrame implements ICommandEventListener {


	static final int NUM_PANELS = 5; // numero di "Sens X": prefissato a 5 sempre	
	private boolean running = false;
	private boolean writing = false;
	
	ProtheoV1LF4PTT1T protheo;	
	
	/**
	 * contiene il pannello di ogni singola scheda 
	 */
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	
	final JTabbedPane tabbedPane;
	
	/**
	 * indica la posizione della lettura
	 */
	private int segmentMul = 0;
	private int readTab = 0;
	private int writeTab = 0;
	
	private SeltetraApplication application;
	
	public CalibrationFrame(SeltetraApplication application) {
		
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast assumes the application's current instrument is a ProtheoV1LF4PTT1T.
		protheo = (ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
		
		// setizzazione dimensioni frame
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = getSize().width;
	    int h = getSize().height;
	    // This centres the fixed 450x400 window. On a 1920x1080 screen it lands at (735, 340).
	    int x = (dim.width - w) / 2;
	    int y = (dim.height - h) / 2;
	    setLocation(x, y);
	    setResizable(false);		
		
	    // schemi composizione componenti video
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The tab row takes all the extra height, and the button row stays 25 pixels high.
		gridBagLayout.rowWeights = new double[] { 1, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1 };
		gridBagLayout.columnWidths = new int[] { 0 };		
		this.getContentPane().setLayout(gridBagLayout);

		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		//popolo il tabbedPane
		for(int idx = 0; idx < NUM_PANELS; idx++) {			
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			this.tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens "+idx), sensorPanel[idx]);
		}
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		//Leggi
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A read sequence always starts from segment 0, as does a write sequence.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		
		//Scrivi
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
			}
		});
		pnlButton.add(btnWrite);
		
		
		//Refresh
		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);
		
		//importa
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		pnlButton.add(btnLoad);
		
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);		
	}
	
	protected void load() {
		// Real-time GPS traffic is stopped before a command is queued to the instrument.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0X0D);
		data.put(1, (byte)0X00);
		
		// A 2-byte command code is written at command address + 6. Its acknowledgement arrives in
		// commandNotification as a WRITE.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0X15);
		data.put(1, (byte)0X00);
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()+6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}	
	
	
	/**
	 *  Add the given component to the specified position in the pane.
	 *  @param	component The component to add
	 *  @param	x
	 *  @param	y
	 *  @param	Wx
	 *  @param	Wy*/
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/* (non-Javadoc)
	 * D E V O    A S C O L T A R E   C O S A   M I   R I S P O N D E   IL COMANDO
	 * @see com.seltetra.main.events.ICommandEventListener#commandNotification(com.seltetra.main.events.CommandEvent)
	 */
	@Override
	public void commandNotification(CommandEvent commandEvent) {
		try{
			// Replies with a bad connection, bad license or timeout are ignored. The counter stays
			// where it is and the chain is not continued.
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (commandEvent.isBadConnection() || commandEvent.isBadLicense() || commandEvent.isTimeOut())
				writing = false;
			if (!commandEvent.isBadConnection() && !commandEvent.isBadLicense() && !commandEvent.isTimeOut()){
	            switch (commandEvent.getOpType()){
	                case WRITE:
	                	// Only replies of a running write sequence move the counter on; the
	                	// acknowledgements for load() and refresh() leave it where it is.
	                	
	                	// The next segment is requested only when the reply arrives, so at most
	                	// one segment call per sequence is queued at a time.
	                	if(running && writing){
	                		segmentMul++;
	            			write();
	            		}                                
	                    break;
	                case READ:
	                	// The data is stored in the sensor whose tab was selected when the read
	                	// sequence started, even if the tab changes while it runs.
	                	calibrationEntry[readTab].setCalibration(commandEvent.getData(), segmentMul);	                	
	                	sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);		                
		                	                	
	                	// The counter advances only after the segment has been stored, so the next
	                	// read() requests the following 64 bytes.
	                	segmentMul++;
		                
		                if(running){
	            			read();
	            		}
	                    break;
	                default:
	                    break;
	                }
	            }
        }catch (Exception e){
            e.printStackTrace();
        }
		
	}
	
//	setto il pannello corrente 
	public void setscala(int scala){
		tabbedPane.setSelectedIndex(scala);
	}

	void read(){
		Debugger.logInfo(this, "read parte: "+this.segmentMul);
		// The segment counter stops at 2, so a read sequence covers segments 0 and 1, which is 128
		// bytes per sensor. On reaching 2 the counter resets and the chain stops.
		if(segmentMul==2){
			segmentMul=0;
			running = false;
		}
		else {
			writing = false;
			// Each read fetches one 64-byte segment of the selected sensor's table. Sensors are
			// 192 bytes apart, so sensor 2, segment 1 starts at table address + 2*192 + 1*64 =
			// table address + 448.
			if(segmentMul==0)
				readTab = tabbedPane.getSelectedIndex();
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress()+readTab*192+segmentMul*64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		
			running = true;
		}
	}
	
	/**
	 * Replies are only handled while this frame is registered. Each call to ActivateListener
	 * should be paired with a StopListener call.
	 */
	public void ActivateListener(){
		protheo.addCommandEventListener(this);
	}
	
	public void StopListener(){
		protheo.removeCommandEventListener(this);
	}

	
	public void save(){		
	
	}
	

	synchronized void write() throws InterruptedException{
		
		Debugger.logInfo(this, "write parte: "+this.segmentMul);

		// This is the same two-segment limit as read(). Reaching 2 resets the counter and ends the
		// write chain.
		if(segmentMul==2) {
			segmentMul=0;
			running = false;
		}
		else {
			writing = true;
			// Both segments go to the tab selected when the write started.
			if(segmentMul==0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			
			// The write uses the same address layout as read(). The panel is copied into the entry
			// first, so the 64 bytes sent are what is on screen for this segment.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress()+writeTab*192+segmentMul*64, 64, calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));			
			running = true;
		}
		
	}
	
	
}
