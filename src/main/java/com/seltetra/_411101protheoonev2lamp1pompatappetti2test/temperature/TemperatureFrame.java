/*
 * Polls the instrument for temperature readings while the Start toggle is on and shows the decoded
 * values in three text fields. Pressing the toggle calls start, which queues a read; each reply
 * arrives in commandNotification, which updates the fields and, while running is set, queues the
 * next read, so polling goes on reply by reply. The running and waitingReply flags are shared by
 * the button handler and the reply callback and are tested together under the frame's lock. Six
 * failed replies in a row, releasing the toggle or dispose end the loop.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.temperature;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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
	ProtheoOneV2LM1PTA2T				protheoOneV2LM1PTA2T;
	/**
	 * Cleared by the toggle, by six consecutive failures and by dispose; when false, the next
	 * reply is handled but no further read is queued.
	 */
	private boolean						running				= false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read and is cleared on each reply;
	 * start checks it so a click while a request is pending does not queue a second one.
	 */
	private boolean						waitingReply		= false;
	/**
	 * Count of consecutive failed replies; any good reply resets it to zero.
	 */
	private int							comunicationErr		= 0;
	Temperature							temperature			= new Temperature();

	private JTextField					txtADLevel;
	private JTextField					txtIdxTemperatura;
	private JTextField					txtCelsius;
	private JToggleButton				btnStart;

	final SeltetraApplication application;
	
	public TemperatureFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
				
		this.application=application;
		
		// The cast throws ClassCastException if the application's instrument is of another type.
		this.protheoOneV2LM1PTA2T=(ProtheoOneV2LM1PTA2T)application.getInstrumentFromApplication();

		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window: on a 1920x1080 screen the 246x157 frame lands at x = 837, y = 461.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three fixed 25-pixel rows for the label and field pairs; the last row, holding the
		// button, takes all spare height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 0 };
		// Labels sit in column 0, which takes the spare width; fields sit in column 1, at least
		// 120 pixels wide.
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 120 };
		getContentPane().setLayout(gridBagLayout);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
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
	 * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling the cell
	 * with no insets.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane()
				.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void read()
	{
		// Queues a read of the temperature block and passes the frame itself as the listener, so
		// the reply comes back through commandNotification.
		waitingReply = this.protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, this.protheoOneV2LM1PTA2T.getProductCode(), this.protheoOneV2LM1PTA2T.HUreadRAM_BE(),
				this.protheoOneV2LM1PTA2T.getTemperatureAddressV2(), 10, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));
	}

	public void commandNotification(CommandEvent event)
	{
		try
		{
			// A reply is good only when it has no bad-connection, bad-license or timeout flag; an
			// exception while decoding is only printed and leaves the counter unchanged.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				comunicationErr = 0;
				temperature.setParameters(event.getData());
				txtADLevel.setText(temperature.getADValue());
				txtIdxTemperatura.setText(temperature.getIdxTemperatura());
				txtCelsius.setText(temperature.getCelsiusValue());
			}
			else
			{
				comunicationErr++;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Checked after every reply, but only the failure branch raises the count, so the sixth
		// consecutive failure stops polling and the read below is skipped because running is
		// false.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Clearing waitingReply and testing running under the same lock that start takes keeps a
		// click and a reply from both queuing a read.
		synchronized (this)
		{
			waitingReply = false;
			if (running)
				read();
		}
	}

	public void start()
	{
		// Selected means polling was just switched on; a read is queued only if no earlier request
		// is still awaiting its reply.
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this)
			{
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	/**
	 * Stops polling before the window goes away, so a reply still in flight does not queue another
	 * read.
	 */
	@Override
	public void dispose()
	{
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
