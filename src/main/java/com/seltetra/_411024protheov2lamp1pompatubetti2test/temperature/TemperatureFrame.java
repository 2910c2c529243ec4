/*
 * Shows one temperature reading from the instrument and refreshes it while the toggle button is
 * on. The constructor starts a background loop. While running is true, the loop calls read, which
 * queues a request and waits up to ten seconds on the frame's monitor. commandNotification, the
 * reply callback, decodes the answer into the shared Temperature, updates the three fields and
 * notifies the waiting reader. Failed answers add to comunicationErr, and five in a row stop
 * polling with an error dialog.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.temperature;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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
	/*
	 * Internal variables
	 */
	ProtheoV2LM1PTU2T protheo;
	/**
	 * Set from the button through start and read by the polling thread, hence volatile. The loop
	 * queues reads only while it is true.
	 */
	private volatile boolean running=false;
	/**
	 * The loop continues only while this field still points at its own thread. Setting it to null,
	 * as dispose does, ends the loop after the current pass.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	private volatile int comunicationErr=0;
	Temperature temperature = new Temperature();

	/*
	 * Variables for UI bindings
	 */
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
		this.protheo = (ProtheoV2LM1PTU2T)application.getInstrumentFromApplication();

		// Init GUI
		setSize(new Dimension(246, 157));
		// Window is always centered
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The last row takes all the spare vertical space, so the three 25-pixel rows stay at the
		// top.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[] {1.0, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 120};
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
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
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxTemperatura,	new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		
		// This thread is not a daemon; it ends when the window is
		// disposed. While stopped it spins without sleeping.
		poller = new Runnable(){

			public void run() {
				do {
					try {
						if(running) {
							// With the count at 5, the next pass stops instead of reading.
							// Resetting the count lets a later Start begin from 0.
							if(comunicationErr>=5) {
								running=false;
								comunicationErr=0;
								CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							}
							else{
								read();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} while(pollingThread == Thread.currentThread());
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
	}

	synchronized void read() throws InterruptedException {
		// Reads 10 bytes at the temperature address plus 128, and Temperature decodes the first 7
		// of them. Passing this makes commandNotification the callback.
		protheo.addCallToProcessingQueue(new Call(true, this.protheo.getProductCode(),
				this.protheo.HUreadRAM_BE(), this.protheo
				.getTemperatureAddress()+128L, 10, null, this.application
				.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));

			// wait releases the monitor held by this synchronized method, so commandNotification
			// can enter and call notify. If no answer comes within ten seconds, wait returns
			// anyway and the loop queues the next read.
			wait(10000);//Aspettiamo finche il comando viene processato e rispostoci, oppure scade il timeout
	}

	/**
	 * Synchronized on the same monitor as read, so notify wakes the thread waiting there. A bad
	 * connection, bad license or timeout counts as one failure and leaves the fields unchanged.
	 */
	public synchronized void commandNotification(CommandEvent ev) {

		try {
			if(!(ev.isBadConnection() || ev.isBadLicense() || ev.isTimeOut()))
			{
				comunicationErr=0;
				temperature.setParameters(ev.getData());

				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
			else {
				comunicationErr++;
			}

			notify();//Sveglia read(): la risposta al comando e arrivata
			
		} catch (Exception e) {
			e.printStackTrace();
			notify();//Sveglia read() anche in caso di errore
		}
	}

	public void start() {
		if(this.btnStart.isSelected()) {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			// The field stays set unless dispose cleared it, so a new thread is made only when the
			// frame is used again after being disposed.
			if(pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		}
		else {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
	}

	@Override
	public void dispose() {
		// Clearing the thread field first makes the loop's condition fail, and setting running to
		// false stops any further read.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
