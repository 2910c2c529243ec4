/*
 * Provides a resizable window that polls the instrument's battery data while its toggle is on,
 * using the same one-request-at-a-time loop as the temperature window. start() queues a read Call
 * with this frame as listener. commandNotification fills a shared Battery object and five text
 * fields, then queues the next read while running is set. running and waitingReply are shared with
 * the button handler and checked under synchronized(this). Repeated failed replies switch polling
 * off and show an error.
 */
package com.seltetra._411101laseronev3.battery;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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
import javax.swing.SwingConstants;

public class BatteryFrame extends JFrame implements ICommandEventListener {
	Laseronev3 laserOne;
	private boolean running = false;
	private boolean waitingReply = false;
	private int comunicationErr = 0;
	Battery batteryEntry = new Battery();
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	final SeltetraApplication application;

	public BatteryFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.laserOne = (Laseronev3) application.getInstrumentFromApplication();
		// The size must be set before centering, because the position below is computed from
		// getSize().
		this.setSize(new Dimension(240, 220));
		/*
		 * Determino la dimensione dello schermo per posizionare il controllo al centro
		 */
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		/*
		 * Recupero la grandezza della frame
		 */
		int w = getSize().width;
		int h = getSize().height;
		/*
		 * Calcolo la posizione necessaria per centrare il controllo
		 */
		int x = (dim.width - w) / 2;
		// For example, a 1920x1080 screen and a 240x220 frame give x = 840 and y = 430.
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five fixed 25 px rows hold the label/field pairs, and the sixth row, with the button,
		// absorbs extra height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[2];
		gridBagLayout.columnWidths[1] = 120;
		getContentPane().setLayout(gridBagLayout);

		txtADValue = new JTextField();
		// GridBagLayout assigns its own bounds when it lays out the content pane, so this field's
		// size comes from its grid cell rather than these numbers.
		txtADValue.setBounds(130, 5, 64, 25);

		txtLevel = new JTextField();
		txtLevel.setColumns(10);

		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);

		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);

		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				start();
			}

		});
		pnlButton.add(btnStart);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue"), SwingConstants.CENTER),
				0, 0, 1, 1);
		addcomponent(txtADValue, 1, 0, 1, 1);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"), SwingConstants.CENTER), 0,
				1, 1, 1);
		addcomponent(txtLevel, 1, 1, 1, 1);

		addcomponent(
				new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery"), SwingConstants.CENTER),
				0, 2, 1, 1);
		addcomponent(txtIdxBattery, 1, 2, 1, 1);

		addcomponent(
				new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery"), SwingConstants.CENTER), 0,
				3, 1, 1);
		addcomponent(txtAVGADValue, 1, 3, 1, 1);

		addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array"), SwingConstants.CENTER), 0,
				4, 1, 1);
		addcomponent(txtArrayBattery, 1, 4, 1, 1);

		addcomponent(pnlButton, 0, 5, 2, 1);
	}

	/**
	 * Places a component in grid cell (x, y) spanning Wx by Wy cells. It fills the cell, and
	 * stretching is left to the layout's row and column weights.
	 */
	private void addcomponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	void read() {
		// Stores the value returned by the queue, which start() checks before queuing another
		// read. The reply arrives in commandNotification.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(),
				laserOne.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A good reply resets the failure count and refreshes all five fields from the decoded
			// buffer.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				batteryEntry.setParameters(event.getData());
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			} else {
				comunicationErr++;
				// The count is not reset here. After a restart it stays above 5 until a good reply
				// arrives, so one more failure ends polling again.
				if (comunicationErr > 5) {
					btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
					btnStart.setSelected(false);
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					running = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing waitingReply and deciding on the next read share start()'s lock, so the two
		// cannot interleave into a skipped or duplicate read.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	public void start() {
		// The toggle has already changed state when this runs. Selected means polling was just
		// switched on.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still pending, its notification will see running and queue the
				// next read.
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// A call already queued is not cancelled. Its reply is still shown, but no further
			// read is queued.
			running = false;
		}

	}


	@Override
	public void dispose() {
		// Clears running before release, so a late reply does not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
