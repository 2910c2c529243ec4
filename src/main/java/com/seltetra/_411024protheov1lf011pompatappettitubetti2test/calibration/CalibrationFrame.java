package com.seltetra._411024protheov1lf011pompatappettitubetti2test.calibration;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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

public class CalibrationFrame extends JFrame implements ICommandEventListener {

	final static int NUM_PANELS = 5;
	private boolean running = false;
	ProtheoV1LF1PTT2T protheo;
    public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
    Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
    final JTabbedPane tabbedPane;
    private int segmentMul=0;
    private boolean writing=false;
    private int readTab=0;
    private int writeTab=0;
    private SeltetraApplication application;

    //	Construct the frame
    public CalibrationFrame(SeltetraApplication application) {
    	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast requires the application's current instrument to be a ProtheoV1LF1PTT2T.
        protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();
        this.setSize(new Dimension(450, 400));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all extra height; row 1 keeps the buttons at 25 pixels.
		gridBagLayout.rowWeights = new double[]{1.0d, 0.0d};
		gridBagLayout.rowHeights = new int[]{0, 25};
		gridBagLayout.columnWeights = new double[]{1.0d};
		gridBagLayout.columnWidths = new int[]{0};
		this.getContentPane().setLayout(gridBagLayout);
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		for (int idx = 0; idx < NUM_PANELS; idx++) {
	        this.sensorPanel[idx] = new CalibrationPanel();
	        this.calibrationEntry[idx] = new Calibration();
	        this.tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens "+idx), this.sensorPanel[idx]);
        }

        JPanel pnlButton = new JPanel(new FlowLayout());

        JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
        btnRead.setPreferredSize(new Dimension(90, 25));
        btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A read always restarts from segment 0, and so does a write.
				segmentMul=0;
				read();
			}});
        pnlButton.add(btnRead);

        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
        btnWrite.setPreferredSize(new Dimension(90, 25));
        btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				segmentMul=0;
				try {
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}});
        pnlButton.add(btnWrite);

        JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
        btnRefresh.setPreferredSize(new Dimension(90, 25));
        btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}});
        pnlButton.add(btnRefresh);

        JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
        btnLoad.setPreferredSize(new Dimension(90, 25));
        btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}});
        pnlButton.add(btnLoad);



        this.addComponent(this.tabbedPane, 0, 0, 1, 1);
		this.addComponent(pnlButton, 0, 1, 1, 1);
    }

	protected void load() {
		// Spegniamo la realtime data; si accchede alla memoria
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		// Scriviamo poi su RAM il comando per 
		// far importare dall'EEPROM i dati della
		// tabella di calibrazione

		ByteBuffer data = ByteBuffer.allocate(2);
		
		// Command 0x0d goes to the command register at offset 6: the instrument imports the
		// calibration table from EEPROM.
		data.put(0, (byte) 0x0d);
		data.put(1, (byte) 0x00);
    
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				"HUwriteRAM_BE", protheo.getCommandAddress()+6, 2, data,
				this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		
	}

	protected void refresh() {
		// Spegniamo la realtime data; si accchede alla memoria
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		// Scriviamo poi su RAM il comando per 
		// rinfrescare la pagina di EEPROM contenente la tabella di calibrazione

		ByteBuffer data = ByteBuffer.allocate(2);
		
		// Command 0x15 at the same command register: the instrument refreshes the EEPROM page that
		// holds the calibration table.
		data.put(0, (byte) 0x15);
		data.put(1, (byte) 0x00);
    
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				"HUwriteRAM_BE", protheo.getCommandAddress()+6, 2, data,
				this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	private void addComponent(JComponent component , int x, int y, int Wx, int Wy) {
		this.add(component , new GridBagConstraints(x, y, Wx, Wy, 0.0d, 0.0d
				,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {
			
		// Failed calls leave segmentMul and running unchanged; a broken write chain is ended, so a
		// later load or refresh reply does not continue it. Each button restarts from segment 0.
		if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
			writing=false;
			return;
		}

		switch (event.getOpType()) {
		case WRITE:
				// Each acknowledged write of a write chain moves to the next segment; replies to
				// the WRITE calls of load and refresh are not followed by a write.
				// After the second segment write() resets the counter and clears running.
				if(writing == true){
					segmentMul++;
					write();
				}

			break;
		case READ:
			// The segment is stored under the tab selected when the read started, so switching
			// tabs while a read is in flight does not move it to another sensor.
			this.calibrationEntry[this.readTab].setCalibration(event.getData(), this.segmentMul);
			this.sensorPanel[this.readTab].popolate(this.calibrationEntry[this.readTab], this.segmentMul);
			this.segmentMul++;
			if(running == true)
			{
				this.read();
			}
			break;
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void setscala(int scala)
	{
		this.tabbedPane.setSelectedIndex(scala);
	}


	void read() {

		Debugger.logInfo(this,"read parte: "+ this.segmentMul);
		// Two segments make a full read; reaching 2 resets the counter and clears running, which
		// is what stops commandNotification from chaining another read.
		if(this.segmentMul== 2)
		{
			this.segmentMul=0;
			running = false;
		}
		else
		{	
		if(this.segmentMul == 0)
			this.readTab = this.tabbedPane.getSelectedIndex();
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUreadEEPROM_BE(),
				protheo.getCalibrationTableAddress() + (this.readTab)*192+ (this.segmentMul)*64,
				64, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ,
				this));
		
		running = true;
		
		}
	}
		
	public void ActivateListener ()
	{
		// Replies only reach commandNotification while this listener is registered, so
		// ActivateListener must be called before read or write can chain segments.
		protheo.addCommandEventListener(this);
	}

	public void StopListener ()
	{
		protheo.removeCommandEventListener(this);
	}


	public void save() {

	}

	synchronized void write() throws InterruptedException {
		
		Debugger.logInfo(this,"write parte: " + this.segmentMul);
		if(this.segmentMul==2)
		{
			this.segmentMul=0;
			running=false;
			writing=false;
		}
		else
		{
			// The panel values for this segment are copied into the calibration entry first, so
			// getData below sends what is currently on screen. Both segments go to the tab
			// selected when the write started, even if the tab changes while it is running.
			if(this.segmentMul == 0)
				this.writeTab = this.tabbedPane.getSelectedIndex();
			this.sensorPanel[this.writeTab]
					.updateData(this.calibrationEntry[this.writeTab], this.segmentMul);

			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(),
					protheo.getCalibrationTableAddress() + (this.writeTab)*192+ (this.segmentMul) * 64,
					64, this.calibrationEntry[this.writeTab].getData(this.segmentMul),
					this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			
			running=true;
			writing=true;
		}
	}

}
