package com.seltetra._411024protheov1lf011pompatubetti2test.calibration;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

/**
 * Calibration editor with one tab per sensor; read and write run as a two-step chain driven by
 * command replies for the selected tab.
 */
public class ProtheoV2CalibrationFrame extends JFrame implements ICommandEventListener {
	
	static final int NUM_PANELS = 5; 
	private boolean running = false;
	ProtheoV1LF1PTU2T protheo;

	public CalibrationPanel[]sensorPanel = new CalibrationPanel[NUM_PANELS];

	Calibration [] calibrationEntry = new Calibration[NUM_PANELS];

	final JTabbedPane tabbedPane;
	private int segmentMul = 0;
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;
	
	public ProtheoV2CalibrationFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		this.protheo = (ProtheoV1LF1PTU2T)application.getInstrumentFromApplication();		
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the fixed 450x400 window on the primary screen.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[0+1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		for (int idx=0; idx<NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens "+idx), sensorPanel[idx]);
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90,25));
		btnRead.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Restarts from segment 0; a read already in flight would keep incrementing the
				// same counter.
				segmentMul = 0;
				read();
			}
		});
		
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		pnlButton.add(btnWrite);
		
		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90,25));
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		
		pnlButton.add(btnRefresh);
		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90,25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		
		pnlButton.add(btnLoad);

		this.addComponent(tabbedPane,      0, 0, 1,1);
		this.addComponent(pnlButton,      0, 1, 1,1);
	}

	// Writes command 0x0D to the instrument's command register
	protected void load() {
		// Real-time polling is stopped before queuing a command to the instrument; it is not
		// restarted by this frame.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		// Two-byte command written at the command address offset by 6; the second byte is always
		// zero.
		data.put(0,(byte)0x0D);
		data.put(1,(byte)0x00);
		protheo.addCallToProcessingQueue(new Call(
				/*not crypted*/				true,
				/*product code*/			protheo.getProductCode(), 
				/*function ID*/				"HUwriteRAM_BE",
				/*package offset*/			protheo.getCommandAddress()+6,
				/*package size*/			2,
				/*data to be written*/		data,
				/*operator*/				application.getLoggedUser(),
				/*operation type prefix*/	FUNCTION_TYPE.WRITE, 
				this));
	}

	// Writes command 0x15 to the instrument's command register
	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0,(byte)0x15);
		data.put(1,(byte)0x00);
		protheo.addCallToProcessingQueue(new Call(
				/*not crypted*/				true,
				/*product code*/			protheo.getProductCode(), 
				/*function ID*/				"HUwriteRAM_BE",
				/*package offset*/			protheo.getCommandAddress()+6,
				/*package size*/			2,
				/*data to be written*/		data,
				/*operator*/				application.getLoggedUser(),
				/*operation type prefix*/	FUNCTION_TYPE.WRITE, 
				this));
	}


	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) { 
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}



	public void commandNotification(CommandEvent event) {
		try
		{
			// Failed calls leave segmentMul and running untouched, so an interrupted read stays
			// half done until the Read button resets the counter; a write chain is ended, so a
			// later load or refresh reply does not continue it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				writing = false;
				return;
			}

			switch(event.getOpType()) {
			case READ:
				// The reply is stored under the tab selected when the read chain started, so
				// switching tabs mid-transfer does not move it.
				calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
				sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
				segmentMul++;
				if (running) read();
				break;
			case WRITE:
				// WRITE replies also come from load() and refresh(); only the replies of a write
				// chain advance segmentMul and send the next segment.
				if (writing) {
					segmentMul++;
					write();
				}
				break;
			default:
				break;

			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	public void setscala(int scala) {
		// The argument must be a valid tab index, 0 to NUM_PANELS-1.
		tabbedPane.setSelectedIndex(scala);
	}

	// Reads the selected sensor's table in 64-byte segments, stopping after two
	void read() {
		Debugger.logDaniele(this, "read parte: "+segmentMul);

		// The chain ends here: every completed READ reply increments segmentMul and calls back in,
		// so the second reply (segmentMul reaching 2) resets the counter and clears running
		// instead of queuing a third call.
		if (segmentMul==2) {
			segmentMul = 0;
			running = false;
		}
		else {
			// Each sensor's table starts 192 bytes apart and is fetched 64 bytes at a time, so
			// sensor 2, segment 1 reads at table address + 384 + 64 = +448. Only segments 0 and 1
			// are ever requested, so the last 64 bytes of each 192-byte slot are never read here.
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			protheo.addCallToProcessingQueue(new Call(
					/*not crypted*/				true,
					/*product code*/			protheo.getProductCode(), 
					/*function ID*/				protheo.HUreadEEPROM_BE(),
					/*package offset*/			protheo.getCalibrationTableAddress()+(readTab*192)+(segmentMul*64), //64 dec 0x40
					/*package size*/			64,
					/*data to be written*/		null,
					/*operator*/				application.getLoggedUser(),
					/*operation type prefix*/	FUNCTION_TYPE.READ, 
					this));
			running =	 true;
		}
	}

	public void ActivateListener() {
		// Replies are delivered only while registered; without this call read() and write() queue
		// just their first segment and never advance.
		protheo.addCommandEventListener(this);
	}

	public void StopListener() {
		protheo.removeCommandEventListener(this);
	}

	public void save() {

	}

	/**
	 * synchronized only guards concurrent write() calls; read() and commandNotification share
	 * segmentMul without locking.
	 */
	synchronized void write() throws InterruptedException {

		Debugger.logDaniele(this, "write parte: "+segmentMul);

		if (segmentMul==2) {
			segmentMul = 0;
			running = false;
			writing = false;
		}
		else {
			
			// Panel values are copied into the calibration entry before its segment bytes are
			// taken, so edits on screen reach the instrument. Both segments go to the tab
			// selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			
			protheo.addCallToProcessingQueue(new Call(
					/*not crypted*/				true,
					/*product code*/			protheo.getProductCode(), 
					/*function ID*/				protheo.HUwriteEEPROM_BE(),
					/*package offset*/			protheo.getCalibrationTableAddress()+(writeTab*192)+(segmentMul*64), //64 dec 0x40
					/*package size*/			64,
					/*data to be written*/		calibrationEntry[writeTab].getData(segmentMul),
					/*operator*/				application.getLoggedUser(),
					/*operation type prefix*/	FUNCTION_TYPE.WRITE, 
					this));
			running = true;
			writing = true;
		}

	}

}
