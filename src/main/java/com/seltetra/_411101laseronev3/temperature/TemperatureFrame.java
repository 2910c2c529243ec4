/*
 * Shows a small window that polls the instrument for temperature while its toggle button is
 * selected. start sets running and sends a read request if none is pending. Each reply arrives in
 * commandNotification, which decodes it through the shared Temperature object into the three text
 * fields and then sends the next read while running stays true. Six failed replies with no good
 * one between stop the loop and show an error, and dispose also clears running.
 */
package com.seltetra._411101laseronev3.temperature;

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

@SuppressWarnings("serial")
public class TemperatureFrame extends JFrame implements ICommandEventListener{

	Laseronev3 laserOne;
	/**
	 * running keeps the polling loop going, waitingReply marks a queued read whose reply has not
	 * come back, and comunicationErr counts failed replies since the last good one.
	 */
	private boolean running = false;
	private boolean waitingReply = false;
	private int comunicationErr = 0;

	Temperature temperature = new Temperature();
	// interface variables
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	
	final SeltetraApplication application;
	
	/**
	 * Create the frame.
	 */
	public TemperatureFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		laserOne = (Laseronev3)application.getInstrumentFromApplication();
		
		// Centres the fixed 246x157 window: on a screen 1920 pixels wide, x is (1920 - 246) / 2 =
		// 837.
		this.setSize(new Dimension(246,157));
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 2 are 25 pixels high and row 3, which holds the button panel, takes the spare
		// height; column 0 takes the spare width while column 1 keeps at least 120 pixels.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		this.getContentPane().setLayout(gridBagLayout);
		
		final JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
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

		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		this.addComponent(txtADLevel, 1, 0, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);//indice
		this.addComponent(txtIdxTemperatura, 1, 1, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
		this.addComponent(txtCelsius, 1, 2, 1, 1);
		this.addComponent(pnlButton, 0, 3, 2, 1);
	}

	/**
	 * Places a component at grid cell x, y, spanning Wx columns and Wy rows and filling the cell;
	 * the weights here are zero, so any stretching comes from the layout's row and column weights.
	 */
	private void addComponent(final JComponent component, final int x,
			final int y, final int Wx, final int Wy) {
		this.getContentPane()
				.add(component,
						new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
								0));
	}
	
	private void read(){
		// The queue's boolean result becomes waitingReply, which start checks before it sends
		// another request.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(),
				laserOne.getTemperatureAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {

		try {
			// A failure while parsing or displaying lands in the catch and leaves the counter
			// unchanged rather than counting as an error.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr ++;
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
		// More than five means the sixth failure in a row; polling stops and the button is reset
		// before the dialog is shown.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		
		// Clearing the flag and deciding to read again under the same lock that start uses keeps a
		// toggle during a reply from sending a second request.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}
	
	public void start(){
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// With running cleared, a reply still pending when the window closes does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
