/*
 * Shows live temperature readings from the instrument in a small window and polls it while the
 * Start toggle is selected. A background thread sends one read request, then waits on the frame's
 * monitor until commandNotification reports the reply and calls notify(), or until 10 seconds
 * pass. Each good reply is decoded by Temperature and written into the three text fields. Five
 * failed replies in a row stop polling and show an error. dispose ends the thread, and setVisible
 * starts a new one when the frame is shown again.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.temperature;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

public class TemperatureFrame extends JFrame implements ICommandEventListener {

	/**
	 * The application's instrument, cast in the constructor; any other instrument type throws
	 * ClassCastException there.
	 */
	ProtheoV1LF4PTU1T protheo;

	/**
	 * Set by the Start toggle, read by the polling thread, hence volatile.
	 */
	private volatile boolean running = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or time-out; any good
	 * reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Identifies the live polling thread; setting it to null or to a new thread makes the old loop
	 * exit after its current pass.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;

	Temperature temperature = new Temperature();

	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;

	public TemperatureFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();

		// The window is centred from its fixed size: on a 1920x1080 screen, x = (1920-246)/2 = 837
		// and y = (1080-157)/2 = 461.
		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 2 hold label and field pairs 25 px high; row 3, with weight 1.0, takes the
		// spare height and holds the button panel.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		txtADLevel = new JTextField();
		txtADLevel.setColumns(10);

		txtIdxTemperatura = new JTextField();
		txtIdxTemperatura.setColumns(10);

		txtCelsius = new JTextField();
		txtCelsius.setColumns(10);

		addComponent(new JLabel(SeltetraApplication.getInstance()
				.getStringTranslation("ADlevel")), 0, 0, 1, 1);
		getContentPane().add(
				txtADLevel,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));

		getContentPane()
				.add(new JLabel(SeltetraApplication.getInstance()
						.getStringTranslation("Level")),
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH, new Insets(2, 2,
										2, 2), 0, 0));
		getContentPane().add(
				txtIdxTemperatura,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));

		getContentPane()
				.add(new JLabel(SeltetraApplication.getInstance()
						.getStringTranslation("Celsius")),
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH, new Insets(2, 2,
										2, 2), 0, 0));
		getContentPane().add(
				txtCelsius,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));
		
		getContentPane()
		.add(pnlButton,
				new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));

		// Polling thread, stopped when the frame is disposed. While not running it
		// spins without sleeping; while running each pass sends one request and waits for its
		// reply.
		polling = new Runnable() {
			@Override
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						if(running) {
							// The fifth consecutive failure stops polling and resets the counter,
							// so a later Start begins again at 0.
							if(comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							} else
								read();
						}
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		};
		// Polling starts in the constructor, but the loop stays idle until Start sets running.
		startPolling();
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));
	}

	/**
	 * Synchronized because wait needs the monitor; wait releases it, which lets
	 * commandNotification enter and call notify(). The request reads at getTemperatureAddress() +
	 * 128 and passes 10 to the call.
	 */
	synchronized void read() throws InterruptedException {
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUreadRAM_BE(), protheo.getTemperatureAddress() + 128L,
				10, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ_TEMPERATURE, this));
		wait(10000L);
	}
	

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) { 
				comunicationErr++;
			} else {
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
			// notify() is called whether the reply was good or bad, so the polling thread moves on
			// at once instead of waiting out the 10 seconds.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Also notifies after an exception, so a bad frame does not leave the polling thread
			// waiting for the full timeout.
			notify();
		}
	}
	
	/**
	 * Called from the toggle's listener after Swing has already flipped its selected state, so
	 * isSelected gives the new state.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling() {
		// The field is set before start() so that the new thread passes its own identity check on
		// its first pass.
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose() {
		// Clearing the thread field ends the loop, though a thread blocked in read's wait can take
		// up to 10 seconds to notice.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
