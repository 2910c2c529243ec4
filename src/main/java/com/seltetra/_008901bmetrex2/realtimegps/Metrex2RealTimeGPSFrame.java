package com.seltetra._008901bmetrex2.realtimegps;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Window showing the decoded Metrex2 real-time frame (gas, scale, flow, battery, pump) with the
 * GPS position of the current real-time point, refreshed by repeated reads while the start
 * toggle is on.
 */
public class Metrex2RealTimeGPSFrame extends JFrame implements ICommandEventListener {

	/**
	 * Volatile because the button and the window close write it, while commandNotification reads
	 * it as each queued call completes to decide whether to chain another read.
	 */
	private volatile boolean running = false;
	/**
	 * True from a successful compareAndSet in read() until a reply arrives or the queue refuses
	 * the call. It keeps at most one read of this frame pending.
	 */
	private final AtomicBoolean readInFlight = new AtomicBoolean(false);

	/**
	 * Number of consecutive failed replies; past 5 it stops polling and shows an error.
	 */
	private int comunicationErr = 0;

	JToggleButton btnStart;

	JTextField txtGasConcentration, txtScala, txtSensor, txtFlow, txtBattery, txtPumpErr, txtBattState;
	JTextField txtLat, txtLon, txtUTC, txtStatus, txtSatInUse;

	Metrex2RealTimeGps realTimeGps = new Metrex2RealTimeGps();
	/**
	 * Null until the first start(). The window listener checks it because the window can close
	 * before Start was ever pressed.
	 */
	Metrex2 metrex2;

	final SeltetraApplication application;

	public Metrex2RealTimeGPSFrame(final SeltetraApplication application, final SeltetraMainFrame seltetraMainFrame) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		setSize(new Dimension(410, 360));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1920x1080 screen the 410x360 frame goes to (755, 360).
		setLocation((dim.width - getSize().width) / 2, (dim.height - getSize().height) / 2);
		setResizable(true);

		// Zero rows with four columns lets rows grow as fields are added, two label and field
		// pairs per row, so the twelve fields take six rows.
		JPanel pnlFields = new JPanel(new GridLayout(0, 4, 2, 2));
		txtGasConcentration = addField(pnlFields, "Gas");
		txtScala = addField(pnlFields, "Scala");
		txtSensor = addField(pnlFields, "Sensor");
		txtFlow = addField(pnlFields, "Flow");
		txtBattery = addField(pnlFields, "Battery");
		txtBattState = addField(pnlFields, "Battery state");
		txtPumpErr = addField(pnlFields, "Pump error");
		txtSatInUse = addField(pnlFields, "SatInUse");
		txtLat = addField(pnlFields, "Lat");
		txtLon = addField(pnlFields, "Lon");
		txtUTC = addField(pnlFields, "UTC");
		txtStatus = addField(pnlFields, "Status");

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
		getContentPane().add(pnlFields);
		getContentPane().add(pnlButton);

		// A closed window stops its own polling and no longer listens to the shared reads.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// A reply already pending still arrives after closing, but with running false it
				// queues nothing.
				running = false;
				if (metrex2 != null)
					metrex2.removeCommandEventListener(Metrex2RealTimeGPSFrame.this);
			}
		});
	}

	private JTextField addField(JPanel panel, String label) {
		JLabel lbl = new JLabel(SeltetraApplication.getInstance().getStringTranslation(label));
		lbl.setPreferredSize(new Dimension(90, 25));
		panel.add(lbl);
		JTextField txt = new JTextField();
		txt.setEditable(false);
		txt.setPreferredSize(new Dimension(90, 25));
		panel.add(txt);
		return txt;
	}

	/**
	 * Called when a queued call completes, by this frame's reads or by the shared real-time reads.
	 */
	public void commandNotification(CommandEvent event) {
		// The reply ends the read in flight.
		readInFlight.set(false);
		try {
			// Any good reply resets the failure count, even one too short, or of another type, to
			// be decoded.
			if (event.isGoodCommandResponse()) {
				comunicationErr = 0;
				// The Metrex2 frame is 20 bytes long; shorter replies are not decoded.
				if ((event.getOpType() == FUNCTION_TYPE.READ_METREX2 || event.getOpType() == FUNCTION_TYPE.NONE)
						&& event.getData() != null && event.getData().limit() >= 20) {
					realTimeGps.setRealtime(event.getData());
					txtGasConcentration.setText(realTimeGps.getGasConcentration());
					txtScala.setText(Integer.toString(realTimeGps.getCurScale()));
					txtSensor.setText(Integer.toString(realTimeGps.getCurSensor()));
					txtFlow.setText(Integer.toString(realTimeGps.getFlowValue()));
					txtBattery.setText(Integer.toString(realTimeGps.getBattValue()));
					txtBattState.setText(Integer.toString(realTimeGps.getBattState()));
					txtPumpErr.setText(Integer.toString(realTimeGps.getPumpErr()));

					// The Metrex2 has no GPS: the position is the one the real-time handler joined
					// to its latest point, if it runs.
					IRealTimeGps gps = RealTimeGpsDataHandler.getInstance().isStarted()
							? RealTimeGpsDataHandler.getInstance().getCurRealTimeGps() : null;
					// With the handler stopped or no current point, the position fields keep their
					// last values.
					if (gps != null) {
						txtLat.setText(Double.toString(gps.getLat()));
						txtLon.setText(Double.toString(gps.getLon()));
						txtUTC.setText(gps.getUtc());
						txtStatus.setText(gps.getStatus());
						txtSatInUse.setText(gps.getSatinuseString());
					}
				}
			} else {
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The sixth failed reply in a row stops polling. The count is cleared so a new Start
		// begins from zero.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Polling is chained on replies, so it needs no timer.
		if (running)
			read();
	}

	/**
	 * Queues one 20-byte real-time read, as RealTimeV90Frame does; the reply comes back through
	 * commandNotification.
	 */
	void read() {
		// Only one read is in flight at a time: a Start pressed while a reply is still pending
		// queues none, and a call that is not queued leaves none pending.
		if (!readInFlight.compareAndSet(false, true))
			return;
		// Asks for 20 bytes, the length commandNotification requires before decoding.
		if (!metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getRealTimeAddress(), 20,
				null, application.getLoggedUser(), FUNCTION_TYPE.NONE, this)))
			readInFlight.set(false);
	}

	/**
	 * While the shared real-time handler runs, the frame only listens to its reads; otherwise the
	 * toggle starts and stops its own polling.
	 */
	public void start() {
		// Fetched once, at the first Start. An instrument that is not a Metrex2 fails the cast
		// with ClassCastException.
		if (metrex2 == null)
			metrex2 = (Metrex2) application.getInstrumentFromApplication();

		// In this branch the toggle text and running stay as they are, so this frame queues no
		// reads of its own.
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			metrex2.addCommandEventListener(this);
		} else if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			read();
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}
}
