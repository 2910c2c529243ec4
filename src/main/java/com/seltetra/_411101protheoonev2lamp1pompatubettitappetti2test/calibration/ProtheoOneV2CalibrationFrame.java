/*
 * Shows and edits calibration tables for five sensors of the instrument, one tab each, and moves
 * them between the tabs and the instrument's EEPROM in 64-byte segments. Read and Write start a
 * chain: read() or write() queues one segment request, and commandNotification receives the reply
 * and calls the same method again for the next segment until two segments are done. The fields
 * segmentMul, running, writing and the captured tab indexes carry a chain's state from one reply
 * to the next. Import and Refresh each write a two-byte command word to instrument RAM.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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

@SuppressWarnings("serial")
public class ProtheoOneV2CalibrationFrame extends JFrame implements ICommandEventListener {
	/**
	 * Number of sensor tabs; sensorPanel and calibrationEntry hold one element per tab, matched by
	 * index.
	 */
	static final int NUM_PANELS = 5;
	private boolean running = false;
	ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
	public ProtheoOneV2LM1PTT2T_CalibrationPanel sensorPanel[] = new ProtheoOneV2LM1PTT2T_CalibrationPanel[NUM_PANELS];
	ProtheoOneV2LM1PTT2T_Calibration[] calibrationEntry = new ProtheoOneV2LM1PTT2T_Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Index of the 64-byte segment the current read or write chain is on; a chain ends when it
	 * reaches 2.
	 */
	private int segmentMul=0;
	/**
	 * True while a write chain is in progress, so that WRITE acknowledgements advance it; read()
	 * and a failed reply clear it.
	 */
	private boolean writing = false;
	/**
	 * readTab and writeTab are taken at segment 0 of a chain, so a tab change mid-chain cannot
	 * split one table's segments across two sensors.
	 */
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public ProtheoOneV2CalibrationFrame(SeltetraApplication application) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException unless the application's instrument is this model.
		protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T)application.getInstrumentFromApplication();

		// frame size
		setSize(new Dimension(450, 400));

		// center position
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame: on a 1920x1080 screen, x = (1920-450)/2 = 735 and y = (1080-400)/2 =
		// 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		setLocation(x, y);

		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the tabs and takes all spare height; row 1 holds the buttons, at least 25
		// pixels high.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		//configuration panel
		for(int idx=0;idx<NUM_PANELS;idx++){
			sensorPanel[idx]=new ProtheoOneV2LM1PTT2T_CalibrationPanel();
			calibrationEntry[idx]=new ProtheoOneV2LM1PTT2T_Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens "+idx), sensorPanel[idx]);
		}

		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Resetting the segment makes the chain start at segment 0, which is where read()
				// captures the selected tab.
				segmentMul=0;
				read();
			}
		});
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				segmentMul=0;
				try {
					write();
				} catch (InterruptedException e) {
					// An interruption is only printed; the write chain is not restarted.
					e.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);

		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionEvent){
				refresh();
			}
		});
		pnlButton.add(btnRefresh);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionEvent){
				load();
			}
		});
		pnlButton.add(btnLoad);


		addComponent(this.tabbedPane,0, 0, 1, 1);
		addComponent(pnlButton,0, 1,1,1);
	}

	protected void load() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);

		//imposto il comando
		data.put(0,(byte)0x0D);
		data.put(1,(byte)0x00);

		// The Call names this frame as listener, so its acknowledgement returns as a WRITE event;
		// with no write chain running, that event changes no state.
		protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), "HUwriteRAM_BE", protheoOneV2LM1PTT2T.getCommandAddress()+6, 2, data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		ByteBuffer data = ByteBuffer.allocate(2);

		//imposto il comando
		data.put(0,(byte)0x15);
		data.put(1,(byte)0x00);
		

		// Differs from load() only in the first command byte.
		protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), "HUwriteRAM_BE", protheoOneV2LM1PTT2T.getCommandAddress()+6, 2, data,application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Component weights are 0, so spare space follows the layout's row and column weights;
		// fill BOTH stretches the component over its whole cell.
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Receives replies only after ActivateListener has registered this frame with the instrument.
	 */
	public void commandNotification(CommandEvent event) {

		try {
			// On a bad connection, license or timeout the chain stops here, but running and
			// segmentMul keep their values.
			// A failed reply also ends a write sequence, so a later command reply cannot continue it.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				writing = false;
				return;
			}
			switch(event.getOpType())
			{
			case WRITE:
				// Every WRITE acknowledgement reaches this branch, including those for the load
				// and refresh commands; only those of a write chain advance segmentMul.
				if (running && writing) {
					segmentMul++;
					write();
				}
				break;
			case READ:
				// The reply is stored and shown in the tab selected when the read chain started.
				this.calibrationEntry[readTab].setCalibration(event.getData(),segmentMul);
				this.sensorPanel[readTab].popolate(this.calibrationEntry[readTab],segmentMul);
				segmentMul++;
				if (running) {
					read();
				}
			default:
				break;		
			}
		} catch (Exception e) {
			// Any exception, including one from queuing the next segment, is printed and ends the
			// chain without resetting its fields.
			e.printStackTrace();
		}
	}

	public void setscala(int scala)
	{
		// JTabbedPane throws IndexOutOfBoundsException for an index below -1 or not less than
		// NUM_PANELS.
		this.tabbedPane.setSelectedIndex(scala);
	}
	void read(){
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// A table has two segments; once both replies are in, the chain is reset and nothing more
		// is queued.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// Clearing writing stops WRITE acknowledgements from advancing a write chain while a
			// read is under way.
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// Tables start 192 bytes apart and segments 64 bytes apart: tab 2, segment 1 reads
			// from EEP_TAB_START + 2*192 + 64 = EEP_TAB_START + 448.
			protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUreadEEPROM_BE(), protheoOneV2LM1PTT2T.getEEP_TAB_START() + readTab*192 + segmentMul * 64,64, null, application.getLoggedUser(),FUNCTION_TYPE.READ, this));
			running = true;
		}
	}
	public void ActivateListener()
	{
		// Must be called before Read or Write; otherwise no replies reach commandNotification and
		// a chain stops after its first request.
		protheoOneV2LM1PTT2T.addCommandEventListener(this);
	}
	public void StopListener()
	{
		// After removal, replies to requests still queued are not received, so any chain stays at
		// its current segment.
		protheoOneV2LM1PTT2T.removeCommandEventListener(this);
	}
	public void save(){
		
	}

	/**
	 * Mirrors read() but moves data from the panel to EEPROM; each acknowledgement of a write in
	 * the chain calls this again for the next segment.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);
		if (segmentMul == 2) {
			segmentMul=0;
			running = false;
			writing = false;
		} else {
			writing = true;
			// The panel's edited values are copied into the calibration entry before its segment
			// buffer is taken for the write. Both segments go to the tab selected when the write
			// started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			this.sensorPanel[writeTab].updateData(this.calibrationEntry[writeTab], segmentMul);
			// Uses the same address layout as read(), so a segment written here is read back from
			// the same offset.
			protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTT2T.getProductCode(), protheoOneV2LM1PTT2T.HUwriteEEPROM_BE(),protheoOneV2LM1PTT2T.getEEP_TAB_START()+ writeTab*192 + segmentMul * 64, 64, this.calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(),FUNCTION_TYPE.WRITE, this));
			running=true;
		}
	}
}
