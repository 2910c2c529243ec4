/*
 * A window that polls the instrument's temperature while its toggle button is selected. start()
 * queues a read. Each reply reaches commandNotification, which shows the decoded values and, while
 * running, queues the next read, so polling is a chain of one call per reply. More than five
 * failed replies in a row stop the chain and show an error dialog. The running and waitingReply
 * flags are shared between the button handler and the reply callback, and both places that queue a
 * read do so inside synchronized(this).
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.temperature;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_TemperatureFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;

	/**
	 * commandNotification queues the next read only while this is true.
	 */
	private boolean running = false;
	/**
	 * Holds the return value of addCallToProcessingQueue and is cleared on every reply. While it
	 * is set, start() does not queue a second read.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies and is reset to 0 by any good reply.
	 */
	private int comunicationErr = 0;

	/**
	 * One decoder is reused for every reply, so it holds the most recent values.
	 */
	ProtheoOneV2LM1PTU2T_Temperature temperature = new ProtheoOneV2LM1PTU2T_Temperature();

	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;

	private JToggleButton btnStart;

	final SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_TemperatureFrame(final SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window on screen. For example, a 1920x1080 screen gives x = (1920-246)/2 =
		// 837 and y = (1080-157)/2 = 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 2 are fixed at 25 px, and row 3, the button row, takes any extra height.
		// Column 1 is fixed at 120 px for the text fields, and column 0 takes any extra width.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 1 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1, 0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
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

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		addComponent(txtADLevel, 1, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
		addComponent(txtIdxTemperatura, 1, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		addComponent(txtCelsius, 1, 2, 1, 1);
		// The button panel spans both columns of row 3.
		addComponent(pnlButton, 0, 3, 2, 1);

	}

	/**
	 * Wx and Wy become gridwidth and gridheight. Cell weights are 0, so stretching comes only from
	 * the layout-level weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	private void read() {
		// Queues an asynchronous read at the temperature address and passes this frame as the
		// listener for the result.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
				protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getTemperatureAddressV2(), 10, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));
	}

	public void commandNotification(CommandEvent event) {
		try {
			// Any of these three flags counts as a failure and leaves the displayed values
			// unchanged.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				this.comunicationErr++;
			} else {
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a sixth consecutive failure triggers this. After five failures the counter is 5 and
		// polling continues.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			// The button is unselected and relabelled so that the next click goes through start()
			// as a fresh Start.
			this.btnStart.setSelected(false);
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Runs after every reply, good or bad, so polling continues through isolated failures. The
		// lock keeps this check consistent with start().
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}

	public void start() {
		// Called from the button's action listener after the toggle has changed state, so a
		// selected button means the user has just pressed Start.
		if (btnStart.isSelected()) {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still pending, commandNotification will queue the next read when
				// that reply arrives.
				if (!waitingReply)
					read();
			}
		}

		else {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing the flag does not cancel a queued call. Its reply still arrives but no
			// further read follows it.
			this.running = false;
		}

	}

	@Override
	public void dispose() {
		// Clearing running first means a reply that arrives after closing will not queue another
		// read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
