package com.seltetra._411024protheov1lf011pompatappeti2test.calibration;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

/**
 * The Class ProtheoV2CalibrationFrame.
 * 
 * GUI frame relative to the calibration table managment. Implements 
 * ICommandEventListener.
 * 
 */
public class ProtheoV2CalibrationFrame extends JFrame implements ICommandEventListener {
	
	/** The Constant NUM_PANELS. */
	final static int NUM_PANELS = 5;
	
	/** The running. */
	private boolean running = false;
	
	/** The protheo. */
	ProtheoV1LF1PTA2T protheo;
	
	/** The sensor panel. */
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	
	/** The calibration entry. */
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	
	/** The tabbed pane. */
	final JTabbedPane tabbedPane;
	
	/** The segment mul. */
	private int segmentMul = 0;
	
	/** The tabs selected when the current read and write started. */
	private int readTab = 0;
	private int writeTab = 0;
	
	/** The application. */
	private SeltetraApplication application;
	
	/**
	 * Instantiates a new protheo v2 calibration frame.
	 * 
	 * @param application the application
	 */
	public ProtheoV2CalibrationFrame(SeltetraApplication application) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		
		protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(450,400));
		
		//posiziona la finestra al centro del monitor
		Toolkit tk = Toolkit.getDefaultToolkit();  
		Dimension dim = tk.getScreenSize();
		int w = getSize().width;  
		int h = getSize().height; 
		// This centres the window using the fixed 450x400 size set above. The frame cannot be
		// resized, so the size does not change afterwards.
		int x = (dim.width-w)/2;  
		int y = (dim.height-h)/2;  
		setLocation(x, y);  
		
		setResizable(false);

		GridBagLayout thisLayout = new GridBagLayout();
		// The first row holds the tabs and takes all the extra height. The second row holds the
		// buttons and has a minimum height of 25 pixels.
		thisLayout.rowWeights = new double[] {1.0, 0.0};
		thisLayout.rowHeights = new int[] {0, 25};
		thisLayout.columnWeights = new double[] {1.0};
		thisLayout.columnWidths = new int[] {0};
		getContentPane().setLayout(thisLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Every tab gets its own panel and calibration entry at the same index, and read and write
		// rely on tab index = sensor index.
		for (int idx = 0; idx < NUM_PANELS; ++idx) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}
		addComponent(tabbedPane, 0, 0, 1, 1);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90,25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// start reading from the first segment
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// start writing from the first segment
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);
		
		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90,25));
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90,25));
		btnLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		pnlButton.add(btnLoad);
		addComponent(pnlButton, 0, 1, 1, 1);
		
	}
	
	/**
	 * Sends the import command to the instrument's command register.
	 */
	protected void load() {
		
		// stop the real-time GPS stream before sending the command
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		// the command completion must not continue a calibration chain
		running = false;
		// The two-byte command is written to the register six bytes past the command address.
		ByteBuffer data = ByteBuffer.allocate(2);
		// Code 13 is the import command. Code 0x15, used by refresh(), is also written to this
		// register.
		data.put(0, (byte)  (13 & 0xFF));
		data.put(1, (byte) (0 & 0xFF));
		protheo.addCallToProcessingQueue(new Call(true, 
				protheo.getProductCode(), "HUwriteRAM_BE", 
				protheo.getCommandAddress() + 6L, 
				2, data, 
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE,
				this));
	}

	/**
	 * Sends the refresh command to the instrument's command register.
	 */
	protected void refresh() {
		
		// stop the real-time GPS stream before sending the command
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		// the command completion must not continue a calibration chain
		running = false;
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)  (0x15 & 0xFF));
		data.put(1, (byte) (0 & 0xFF));
		protheo.addCallToProcessingQueue(new Call(true, 
				protheo.getProductCode(), "HUwriteRAM_BE", 
				protheo.getCommandAddress() + 6L, 
				2, data, 
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE,
				this));
	}
	
	/**
	 * Adds a component to the frame's grid.
	 * 
	 * @param component the component that we want to add
	 * @param x the position of the component 
	 * @param y the position of the component
	 * @param gridWidth the width of the component
	 * @param gridHeight the height of the component
	 */
	private void addComponent(JComponent component,
			int x, int y, int gridWidth, int gridHeight) {
		this.add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));		
	}

	/**
	 * Implements the actions during a command event.
	 * 
	 * @param event the command event.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// If the connection is bad, the license is bad or the call timed out, the event is
			// ignored and the counter does not move. The chain then stalls with running still true
			// until a button resets the state.
			if (!event.isBadConnection() && ! event.isBadLicense() && ! event.isTimeOut()) 
				switch (event.getOpType()) {
					case WRITE:
						// Each completed write moves on to the next segment. When the counter
						// reaches 2, write() stops the chain and resets it to 0.
						segmentMul++;
						if (running) {
							write();
						}
						
						break;
						
					case READ:
						// The segment is stored under the tab selected when the read started, so
						// switching tabs while a read chain is running does not move it.
						calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
						sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
						// The counter only advances after the segment has been stored and shown,
						// because setCalibration and popolate index by the segment just received.
						segmentMul++;
						if (running) {
							read();
						}
						break;
						
					default:
						
						break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	public void setscala(int scala){
		tabbedPane.setSelectedIndex(scala);                   
	}

	/**
	 * Reads the table or one part of it.
	 */
	void read() {
		Debugger.logDaniele(this, "read parte: " + segmentMul);
		// Only segments 0 and 1 are read (two blocks of 64 bytes), even though each sensor owns
		// 192 bytes. Reaching 2 ends the chain and resets the state, so the next Leggi starts from
		// segment 0 again.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// The address is the table base, plus 192 bytes per sensor tab, plus 64 bytes per
			// segment. For example, tab 2 with segment 1 reads base + 448.
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			protheo.addCallToProcessingQueue(new Call(true, 
					protheo.getProductCode(), protheo.HUreadEEPROM_BE(), 
					protheo.getCalibrationTableAddress() + readTab * 192 + segmentMul * 64, 
					64, null, 
					application.getLoggedUser(),
					FUNCTION_TYPE.READ,
					this)
			);
			// The running flag makes commandNotification issue the next segment read once this one
			// completes.
			running = true;
		}
	}

	/**
	 * The method to activate the listener for the GUI
	 */
	public void ActivateListener() {
		// Until this is called, no command events arrive, so read and write chains never go past
		// their first segment.
		protheo.addCommandEventListener(this);
	}
	
	/**
	 * The method to deactivate the listener for the GUI
	 */
	public void StopListener() {
		protheo.removeCommandEventListener(this);		
	}
	
	/**
	 * Does nothing.
	 */
	public void save(){

	}

	/**
	 * Writes the calibration table, that is a table in which there are the coefficients
	 * of the calibration function for the sensors.
	 * 
	 * @throws InterruptedException the interrupted exception
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logDaniele(this, "write parte: " + segmentMul);
		// Only segments 0 and 1 are written. The Scrivi button resets the counter before a write
		// starts, so each write begins from segment 0.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// The panel values are copied into the entry before the segment's bytes are taken, so
			// the write sends what is currently on screen. Both segments go to the tab selected
			// when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			protheo.addCallToProcessingQueue(new Call(true, 
					protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), 
					protheo.getCalibrationTableAddress() + writeTab * 192 + segmentMul * 64, 
					64, 
					calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(),
					FUNCTION_TYPE.WRITE,
					this)
			);
			running = true;
		}
	}

}
