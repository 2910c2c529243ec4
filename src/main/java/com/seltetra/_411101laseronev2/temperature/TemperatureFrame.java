/*
 * Provides a small window that polls the instrument's temperature while its toggle button is on.
 * start() queues a read Call with this frame as listener, and commandNotification decodes each
 * reply into the shared Temperature object, shows it, and queues the next read while running is
 * set. At most one request is therefore in flight. The running and waitingReply flags are shared
 * between the button handler and the notification, and the choice to read is made under
 * synchronized(this). More than five failed replies in a row stop polling and show an error.
 */
package com.seltetra._411101laseronev2.temperature;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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
	Laseronev2 laserOne;
	/**
	 * Tells commandNotification whether to queue another read after handling a reply.
	 */
	private boolean running = false;
	/**
	 * Holds the value returned by addCallToProcessingQueue. While it is true, start() does not
	 * queue a second read.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies and is reset to 0 by each good one.
	 */
	private int comunicationErr = 0;
	Temperature temperature = new Temperature();
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;

	public TemperatureFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.laserOne = (Laseronev2) application.getInstrumentFromApplication();

		// The size must be set before centering, because the position below is computed from
		// getSize().
		this.setSize(new Dimension(246, 157));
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
		// For example, a 1920x1080 screen and a 246x157 frame give x = 837 and y = 461, using
		// integer division.
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0–2 are fixed at 25 px and the button row absorbs extra height. Column 0 absorbs
		// extra width, and column 1 is at least 120 px wide.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[2];
		gridBagLayout.columnWidths[1] = 120;
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// The toggle has already changed its selected state when this fires, and start() reads
		// that state.
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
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

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		addComponent(txtADLevel, 1, 0, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);

		addComponent(pnlButton, 0, 3, 2, 1);
		
		
	}

	/**
	 * Places a component in grid cell (x, y) spanning Wx by Wy cells. The weights are zero, so
	 * stretching comes from the layout's row and column weights, and BOTH makes the component fill
	 * its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void read() {
		// The reply is delivered later to commandNotification, because this frame is passed as the
		// call's listener.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
				laserOne.HUreadRAM_BE(), laserOne.getTemperatureAddressV2(),
				10, null, application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A reply counts as good only if none of the three failure flags is set.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			} else {
				// An exception thrown while decoding is only printed and does not increase this
				// count.
				comunicationErr++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On the sixth failure in a row the count reaches 6, which exceeds 5. Clearing running
		// here means the block below does not queue another read.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Clearing waitingReply and choosing whether to re-read happen under the same lock as
		// start(). A concurrent start() therefore can neither skip the read nor queue a second
		// one.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	public void start() {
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
			// This does not cancel a pending call: its reply is still displayed, but no further
			// read follows.
			running = false;
		}

	}


	@Override
	public void dispose() {
		// Clears running before the frame is released, so a reply still pending does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
