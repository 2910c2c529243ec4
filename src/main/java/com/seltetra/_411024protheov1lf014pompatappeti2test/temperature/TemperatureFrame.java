/*
 * Shows live temperature readings from the instrument in a small window. A background thread loops
 * while it is the current pollingThread; while running is set, each pass queues a read Call and
 * blocks in read() for up to 10 seconds. When the reply comes, commandNotification decodes it into
 * the shared Temperature, fills the three text fields and calls notify(). Error replies raise
 * comunicationErr and a good reply clears it. At 5 the loop stops reading and shows a dialog.
 * dispose() ends the thread, and setVisible(true) starts a new one.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.temperature;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

public class TemperatureFrame extends JFrame implements ICommandEventListener
{
	ProtheoV1LF4PTA2T protheo = null;

	/**
	 * Both fields are volatile so the loop sees writes made on other threads, by the button
	 * handler and by dispose().
	 */
	private volatile boolean running = false;
	private volatile Thread pollingThread;
	private Runnable polling;
	/**
	 * Counts error replies in a row; it is written in commandNotification and checked in the
	 * polling loop.
	 */
	private volatile int comunicationErr = 0;
	Temperature temperature = new Temperature();

	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;

	private JToggleButton btnStart;


	final SeltetraApplication application;	

	/**
	 * @wbp.parser.entryPoint
	 */
	public TemperatureFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(  SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		this.protheo = (ProtheoV1LF4PTA2T)application.getInstrumentFromApplication();     
		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window: on a 1920×1080 screen, x = (1920-246)/2 = 837 and y = (1080-157)/2 =
		// 461.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
		setResizable(false);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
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
		getContentPane().add(txtADLevel, 
				new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxTemperatura , 
				new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 
				new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtCelsius, 
				new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(pnlButton, 
				new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// ciclo di lettura: ogni read() attende la risposta in commandNotification
		polling = new Runnable() {
			@Override
			public void run() {
				// A thread whose reference has been cleared by dispose() or replaced by a newer
				// start stops at its next check.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// Five error replies in a row stop reading; the counter is reset so
							// the next Start begins from zero.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							} else {
								read();
							}
						}
					}
					catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}};
		startPolling();



	}

	@Override
	public void setVisible(boolean b)
	{
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling()
	{
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose()
	{
		// Clearing pollingThread makes the loop exit at its next check; a thread blocked in read()
		// leaves after the reply's notify or after the 10 s timeout.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}
	synchronized void read() throws InterruptedException
	{
		// Reads 10 bytes starting 128 past the temperature address; Temperature.setParameters uses
		// bytes 0 to 6 of the reply.
		protheo.addCallToProcessingQueue(new Call(true, 
				protheo.getProductCode(), 
				protheo.HUreadRAM_BE(),
				protheo.getTemperatureAddress()+128L, 10,
				null, 
				application.getLoggedUser(),  
				FUNCTION_TYPE.READ_TEMPERATURE, 
				this));
		// read() holds the monitor from queuing until wait() releases it. A reply delivered on
		// another thread therefore cannot enter commandNotification until this thread is waiting,
		// so its notify() is not lost. With no reply, wait returns after 10 s and the loop queues
		// the next read.
		wait(10000); 


	}

	@Override
	public synchronized void commandNotification(CommandEvent event)  	{
		try	{
			// The counter grows only on these error flags; a read whose wait timed out with no
			// notification adds nothing.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			}
			else {
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
			// Wakes the polling thread waiting in read(), so the next read is queued at once
			// instead of after the 10 s timeout.
			notify();
		}
		catch(Exception e) {
			e.printStackTrace();
			// notify() is also called when decoding or the display update throws, so the polling
			// thread is not left waiting out the full timeout.
			notify();
		}
	}
	public void start()
	{
		// This only sets running; the polling thread, started in the constructor, picks it up on
		// its next pass.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}
}
