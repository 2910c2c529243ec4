/*
 * Drives a Swing window that polls the instrument for live readings of the selected tab. A cycle
 * is four queued calls: low sensor, middle sensor, high sensor, then process data. Each reply
 * callback queues the next call. After the process reply, a new cycle starts from the low sensor
 * while running is set. The toggle button sets running and starts a cycle if no call is
 * outstanding. Failed replies restart the cycle, and the fifth consecutive failure stops polling.
 * The running and waitingReply flags are shared between the button and the callbacks and are
 * checked together under the frame's lock.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtime;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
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

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public class RealTimeFrame extends JFrame implements ICommandEventListener {

	Metrex3_GRHU metrex3;
	/**
	 * Cleared by stop, dispose or repeated failure, but only read after a process reply, so
	 * polling ends at the close of the current cycle.
	 */
	private volatile boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the latest queued call; start reads it to
	 * avoid launching a second chain beside a running one.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to zero.
	 */
	private volatile int comunicationErr = 0;
	protected JToggleButton btnStart;
	private JTabbedPane tabbedPane;
	/**
	 * Captured once per cycle in read, so all four replies of a cycle fill the same tab even if
	 * the user switches tabs mid-cycle.
	 */
	private int selectedPanel;
	static final int NUM_PANELS = 6;
	RealTimePanel realTimePanel[] = new RealTimePanel[NUM_PANELS];
	RealTime realTimeEntry[] = new RealTime[NUM_PANELS];
	final SeltetraApplication application;
	
	public RealTimeFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		metrex3 = (Metrex3_GRHU)application.getInstrumentFromApplication();
		setSize(new Dimension(457,341));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window, e.g. on a 1920x1080 screen x = (1920-457)/2 = 731 and y =
		// (1080-341)/2 = 369.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[1];
		gridBagLayout.columnWeights = new double[]{1.0};
		// Row 0 (the tabs) takes all extra height, while the button row keeps its preferred size.
		gridBagLayout.rowWeights = new double[]{1.0, 0};
		int rowHeights[] = new int[2];
		rowHeights[0]=350;
		gridBagLayout.rowHeights = rowHeights;
		getContentPane().setLayout(gridBagLayout);

		realTimePanel[0] = new RealTimePanel();
		realTimePanel[1] = new RealTimePanel();
		realTimePanel[2] = new RealTimePanel();
		realTimePanel[3] = new RealTimePanel();
		realTimePanel[4] = new RealTimePanel();
		realTimePanel[5] = new RealTimePanel();

		realTimeEntry[0] = new RealTime();
		realTimeEntry[1] = new RealTime();
		realTimeEntry[2] = new RealTime();
		realTimeEntry[3] = new RealTime();
		realTimeEntry[4] = new RealTime();
		realTimeEntry[5] = new RealTime();
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Panel 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Panel 1"), realTimePanel[1]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Panel 2"), realTimePanel[2]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Panel 3"), realTimePanel[3]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Panel 4"), realTimePanel[4]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Panel 5"), realTimePanel[5]);
		tabbedPane.setPreferredSize(new Dimension(250, 250));
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				if(event.isTimeOut())
					System.err.println("Time out");
				// Failures 1 to 4 re-send the whole cycle from the low sensor; the fifth stops
				// polling, resets the count and unpresses the button.
				++comunicationErr;
				if(comunicationErr < 5)
					read();
				else {
					waitingReply = false;
					running = false;
					comunicationErr = 0;
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					btnStart.setSelected(false);
				}
				return;
			}

			// Replies are told apart by the operation type they were queued with, and each type
			// queues the next step of the chain.
			comunicationErr = 0;
			switch (event.getOpType()){
			 case READ_SensorLow: {
					Sensor realTimeEntry = new Sensor();
					realTimeEntry.setRealtime(event.getData());
					realTimePanel[selectedPanel].popolateSensor(realTimeEntry, 0);
					// Next step reads 16 bytes at the middle-sensor pointer plus 4 for the same
					// panel.
					waitingReply = metrex3.addCallToProcessingQueue(new Call(true, metrex3.getProductCode(), metrex3.HUreadRAM_BE(), metrex3.getPointer_SensorMiddle(selectedPanel) + 4L, 16, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SensorMiddle, this));							
			 		break;
				}
				case READ_SensorMiddle: {
					Sensor middleSensorEntry = new Sensor();
					middleSensorEntry.setRealtime(event.getData());
					realTimePanel[selectedPanel].popolateSensor(middleSensorEntry, 1);
					waitingReply = metrex3.addCallToProcessingQueue(new Call(true, metrex3.getProductCode(), metrex3.HUreadRAM_BE(), metrex3.getPointer_SensorHigh(selectedPanel) + 4L, 16, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SensorHigh, this));							
					break;
				}
				case READ_SensorHigh: {
					Sensor highSensorEntry = new Sensor();
					highSensorEntry.setRealtime(event.getData());
					realTimePanel[selectedPanel].popolateSensor(highSensorEntry, 2);
					// Last step reads 50 bytes starting 16 past the runtime-process pointer.
					waitingReply = metrex3.addCallToProcessingQueue(new Call(true, metrex3.getProductCode(), metrex3.HUreadRAM_BE(), metrex3.getPointer_RuntimeProcess(selectedPanel) + 16L, 50, null, application.getLoggedUser(), FUNCTION_TYPE.READ_Process, this));							
					break;
				}
				case READ_Process: {
					RealTime processEntry = new RealTime();
					processEntry.setRealtime(event.getData());
					realTimePanel[selectedPanel].popolate(processEntry);
					// Clearing waitingReply and testing running form one step under the same lock
					// start uses, so a press at this moment leads to exactly one continuing chain,
					// not two or none.
					synchronized (this) {
						waitingReply = false;
						if(running)
							read();
					}
					break;
				}
				default:
					break;
			}
		}
		catch (Exception e) {
			// No further call is queued here, so the chain ends even though running may still be
			// true.
			waitingReply = false;
			e.printStackTrace();
		}
	}
	
	
	void read() {
		// Starts a cycle with the low-sensor read of the currently selected tab.
		selectedPanel = tabbedPane.getSelectedIndex();
		waitingReply = metrex3.addCallToProcessingQueue(new Call(true, metrex3.getProductCode(), metrex3.HUreadRAM_BE(), metrex3.getPointer_SensorLow(selectedPanel) + 4L, 16, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SensorLow, this));							
	}
	
	
	public void start(){
		// Called from the button listener after the toggle has already changed its selected state.
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;		
		}
	}
	
	
	@Override
	public void dispose() {
		// setSelected fires no action event on the toggle button, so start is not invoked and the
		// label is reset by hand; a reply still in flight sees running false and ends the chain.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
}
