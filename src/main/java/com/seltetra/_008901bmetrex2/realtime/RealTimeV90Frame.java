/*
 * Shows live readings from a Metrex2 instrument in a Swing window: ADC, zero and delta values for
 * PPM, LEL and VOL, plus gas concentration and the active scale. Polling is a chain. start()
 * issues one read, each successful or failed reply reaching commandNotification issues the next
 * read while running is true, and stopping just lets the chain end at the next reply. The pending
 * flag, guarded by pollLock, records whether a reply is still outstanding. This lets a quick stop
 * and restart rejoin the existing chain instead of starting a second one.
 */
package com.seltetra._008901bmetrex2.realtime;

import com.seltetra._008901bmetrex2.instrument.Metrex2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Color;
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

public class RealTimeV90Frame extends JFrame implements ICommandEventListener {

	/**
	 * Cast from the application's current instrument, so building this frame while another
	 * instrument type is loaded throws ClassCastException.
	 */
	final Metrex2 metrex2;

	/**
	 * Volatile so a stop from start() or dispose() is seen by continuePolling() without taking
	 * pollLock first.
	 */
	private volatile boolean running = false;

	/**
	 * Counts consecutive failed replies; a success resets it, and the fourth failure in a row
	 * wraps it back to 0.
	 */
	private volatile int comunicationErr = 0;

	private final Object pollLock = new Object();

	/**
	 * True while a queued read is believed to await its reply; only read or written inside
	 * pollLock.
	 */
	private boolean pending = false;

	RealTimeV90 realtime = new RealTimeV90();

	JToggleButton btnStart;

	public static Color YELLOW;
	public static Color WHITE;

	/**
	 * Sensor code from the last reply: 1 highlights the PPM row, 2 LEL, 3 VOL.
	 */
	private int curSensor;

	JTextField txtAdcPpm, txtAdcVol, txtAdcLel, txtZeroVol, txtZeroPpm, txtZeroLel, txtDiffPpm, txtDiffLel, txtDiffVol;

	private JTextField txtGasConcentration;

	/**
	 * Scale code from the last reply: 1 is PPM, 2 VOL, 3 LEL, an order that differs from
	 * curSensor's.
	 */
	private int curScale;

	private JTextField txtScala;

	final SeltetraApplication application;

	public RealTimeV90Frame(final SeltetraApplication application, final SeltetraMainFrame seltetraMainFrame) {

		super();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Real time"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		this.metrex2 = (Metrex2) this.application.getInstrumentFromApplication();

		this.setSize(new Dimension(440, 265));
		// Center the window
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// With a 1920x1080 screen this gives x = (1920 - 440) / 2 = 740 and y = (1080 - 265) / 2 =
		// 407, the half pixel being truncated.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		// Eight fixed 25-pixel rows plus a ninth with weight 1.0 that absorbs extra height,
		// keeping the used rows at the top when the window grows.
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		setLayout(gridBagLayout);

		{
			JPanel pnlRow1 = new JPanel(new FlowLayout());
			{
				// Empty label fills the first column so the ADC, ZERO and DELTA headers line up
				// over the text fields of the rows below.
				JLabel lblPH = new JLabel("");
				lblPH.setPreferredSize(new Dimension(90, 25));
				pnlRow1.add(lblPH);

				JLabel lblADC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADC"));
				lblADC.setPreferredSize(new Dimension(90, 25));
				pnlRow1.add(lblADC);

				JLabel lblZERO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ZERO"));
				lblZERO.setPreferredSize(new Dimension(90, 25));
				pnlRow1.add(lblZERO);

				JLabel lblDELTA = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTA"));
				lblDELTA.setPreferredSize(new Dimension(90, 25));
				pnlRow1.add(lblDELTA);
			}
			JPanel pnlRow2 = new JPanel(new FlowLayout());
			{
				JLabel lblPPM = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PPM"));
				lblPPM.setPreferredSize(new Dimension(90, 25));
				pnlRow2.add(lblPPM);

				txtAdcPpm = new JTextField();
				txtAdcPpm.setBackground(Color.WHITE);
				txtAdcPpm.setEditable(false);
				txtAdcPpm.setPreferredSize(new Dimension(90, 25));
				pnlRow2.add(txtAdcPpm);

				txtZeroPpm = new JTextField();
				txtZeroPpm.setBackground(Color.WHITE);
				txtZeroPpm.setEditable(false);
				txtZeroPpm.setPreferredSize(new Dimension(90, 25));
				pnlRow2.add(txtZeroPpm);

				txtDiffPpm = new JTextField();
				txtDiffPpm.setBackground(Color.WHITE);
				txtDiffPpm.setEditable(false);
				txtDiffPpm.setPreferredSize(new Dimension(90, 25));
				pnlRow2.add(txtDiffPpm);
			}
			JPanel pnlRow3 = new JPanel(new FlowLayout());
			{
				JLabel lblLEL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LEL"));
				lblLEL.setPreferredSize(new Dimension(90, 25));
				pnlRow3.add(lblLEL);

				txtAdcLel = new JTextField();
				txtAdcLel.setBackground(Color.WHITE);
				txtAdcLel.setEditable(false);
				txtAdcLel.setPreferredSize(new Dimension(90, 25));
				pnlRow3.add(txtAdcLel);

				txtZeroLel = new JTextField();
				txtZeroLel.setBackground(Color.WHITE);
				txtZeroLel.setEditable(false);
				txtZeroLel.setPreferredSize(new Dimension(90, 25));
				pnlRow3.add(txtZeroLel);

				txtDiffLel = new JTextField();
				txtDiffLel.setEditable(false);
				txtDiffLel.setBackground(Color.WHITE);
				txtDiffLel.setPreferredSize(new Dimension(90, 25));
				pnlRow3.add(txtDiffLel);
			}
			JPanel pnlRow4 = new JPanel(new FlowLayout());
			{
				JLabel lblVOL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VOL"));
				lblVOL.setPreferredSize(new Dimension(90, 25));
				pnlRow4.add(lblVOL);

				txtAdcVol = new JTextField();
				txtAdcVol.setBackground(Color.WHITE);
				txtAdcVol.setEditable(false);
				txtAdcVol.setPreferredSize(new Dimension(90, 25));
				pnlRow4.add(txtAdcVol);

				txtZeroVol = new JTextField();
				txtZeroVol.setBackground(Color.WHITE);
				txtZeroVol.setEditable(false);
				txtZeroVol.setPreferredSize(new Dimension(90, 25));
				pnlRow4.add(txtZeroVol);

				txtDiffVol = new JTextField();
				txtDiffVol.setEditable(false);
				txtDiffVol.setBackground(Color.WHITE);
				txtDiffVol.setPreferredSize(new Dimension(90, 25));
				pnlRow4.add(txtDiffVol);
			}

			JPanel pnlRow5 = new JPanel(new FlowLayout());
			{
				JLabel lblGasConcentration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Concetrazione Gas"));
				lblGasConcentration.setPreferredSize(new Dimension(90, 25));
				pnlRow5.add(lblGasConcentration);

				txtGasConcentration = new JTextField();
				txtGasConcentration.setHorizontalAlignment(SwingConstants.RIGHT);
				txtGasConcentration.setEditable(false);
				txtGasConcentration.setPreferredSize(new Dimension(190, 25));
				pnlRow5.add(txtGasConcentration);

				txtScala = new JTextField();
				txtScala.setHorizontalAlignment(SwingConstants.RIGHT);
				txtScala.setEditable(false);
				txtScala.setPreferredSize(new Dimension(90, 25));
				pnlRow5.add(txtScala);
			}

			JPanel pnlButton = new JPanel(new FlowLayout());
			{
				btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
				btnStart.setPreferredSize(new Dimension(90, 25));
				// By the time the action fires the toggle has already changed its selected state,
				// which start() reads to choose start or stop.
				btnStart.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(final ActionEvent e) {

						start();

					}
				});
				pnlButton.add(btnStart);
			}
			addComponent(pnlRow1, 0, 0, 1, 1);
			addComponent(pnlRow2, 0, 1, 1, 1);
			addComponent(pnlRow3, 0, 2, 1, 1);
			addComponent(pnlRow4, 0, 3, 1, 1);
			addComponent(pnlRow5, 0, 4, 1, 1);
			// A width of 0 is GridBagConstraints.REMAINDER, so the button panel spans the rest of
			// its row.
			addComponent(pnlButton, 0, 5, 0, 1);
		}
	}

	/**
	 * Wx and Wy are the grid width and height in cells, not weights; both weights are fixed at 0.0
	 * and the cell is filled in both directions.
	 */
	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {

		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}

	@Override
	public synchronized void commandNotification(final CommandEvent event) {

		// Any exception while parsing or updating stops polling by clearing running and pending,
		// so the next press of Start queues a fresh read.
		try {
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;

				realtime.setRealtime(event.getData());

				txtAdcPpm.setText(realtime.getAdcPpm());
				txtZeroPpm.setText(realtime.getZeroPpm());
				txtDiffPpm.setText(realtime.getDiffPpm());

				txtAdcLel.setText(realtime.getAdcLel());
				txtZeroLel.setText(realtime.getZeroLel());
				txtDiffLel.setText(realtime.getDiffLel());

				txtAdcVol.setText(realtime.getAdcVol());
				txtZeroVol.setText(realtime.getZeroVol());
				txtDiffVol.setText(realtime.getDiffVol());

				txtGasConcentration.setText(realtime.getGasConcentration());

				curSensor = realtime.getCurSensor();
				curScale = realtime.getCurScale();

				// All highlights are cleared before the switch so the row marked by the previous
				// reply does not stay yellow when the sensor changes.
				txtAdcVol.setBackground(Color.WHITE);
				txtZeroVol.setBackground(Color.WHITE);
				txtAdcLel.setBackground(Color.WHITE);
				txtZeroLel.setBackground(Color.WHITE);
				txtAdcPpm.setBackground(Color.WHITE);
				txtZeroPpm.setBackground(Color.WHITE);

				switch (curSensor) {
					case 1:
						txtAdcPpm.setBackground(Color.YELLOW);
						txtZeroPpm.setBackground(Color.YELLOW);
						break;
					case 2:
						txtAdcLel.setBackground(Color.YELLOW);
						txtZeroLel.setBackground(Color.YELLOW);
						break;
					case 3:
						txtAdcVol.setBackground(Color.YELLOW);
						txtZeroVol.setBackground(Color.YELLOW);
						break;
				}

				// A scale code outside 1 to 3 leaves txtScala showing the text from an earlier
				// reply.
				switch (curScale) {
					case 1:
						txtScala.setText("PPM");
						break;
					case 2:
						txtScala.setText("VOL");
						break;
					case 3:
						txtScala.setText("LEL");
						break;
				}

				// Issuing the next read here is what keeps polling going; no timer drives it.
				if (continuePolling()) {
					this.read();
				}
			}

			else {
				// A failed reply shows an error dialog but still continues the chain, so polling
				// keeps retrying as long as running stays true.
				comunicationErr++;

				if (comunicationErr > 3) {
					comunicationErr = 0;
				}
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");

				if (continuePolling()) {
					this.read();
				}
			}

		} catch (final Exception e) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			synchronized (pollLock) {
				pending = false;
			}
			e.printStackTrace();
		}

	}

	/**
	 * Copies running into pending under the lock, so the decision to reissue and the pending state
	 * change together as start() sees them. Example: Stop then Start before a reply arrives leaves
	 * pending true, start() skips its read, and this reply carries on the single chain.
	 */
	private boolean continuePolling() {
		synchronized (pollLock) {
			pending = running;
			return pending;
		}
	}

	@Override
	public void dispose() {
		// Clearing running makes the next reply end the chain instead of queuing another read for
		// a closed window.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	synchronized void read() {

		// A call that is not queued gets no reply, so no reply is pending then.
		if (!metrex2.addCallToProcessingQueue(new Call(true, metrex2.getProductCode(), metrex2.read(), metrex2.getRealTimeAddress(), 20, null, this.application.getLoggedUser(), FUNCTION_TYPE.NONE, this))) {
			synchronized (pollLock) {
				pending = false;
			}
		}
	}

	/**
	 * Toggle handler. The selected state of the button decides whether polling starts or stops;
	 * only starting issues the first read, unless a reply is still pending, and each reply then
	 * drives the next one.
	 */
	public void start() {
		if (btnStart.isSelected()) {

			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			boolean issue;
			synchronized (pollLock) {
				// Reads only when no reply is outstanding; otherwise the in-flight reply will see
				// running is true and continue polling itself.
				issue = !pending;
				pending = true;
			}
			if (issue) {
				read();
			}
		} else {

			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only the flag is cleared; the reply still outstanding arrives, updates the fields
			// once more, and then stops the chain.
			running = false;
		}

	}

}
