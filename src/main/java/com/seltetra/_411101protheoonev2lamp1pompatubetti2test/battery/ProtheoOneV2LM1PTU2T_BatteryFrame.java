/*
 * Polls the instrument for battery data while the Start toggle is on and shows the five decoded
 * values. start queues the first read; each reply arrives in commandNotification, which fills the
 * fields from the decoded frame and, while running is set, queues the next read, so polling
 * continues reply by reply. running and waitingReply are shared by the button handler and the
 * reply callback and are tested together under the frame's lock. Six consecutive failed replies,
 * releasing the toggle or dispose end the loop.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.battery;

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

public class ProtheoOneV2LM1PTU2T_BatteryFrame extends JFrame implements ICommandEventListener
{
	ProtheoOneV2LM1PTU2T							protheoOneV2LM1PTU2T;

	/**
	 * When false, the next reply is still handled but no further read is queued.
	 */
	private boolean							running				= false;
	/**
	 * What addCallToProcessingQueue returned for the last read; cleared on each reply so start
	 * does not queue a second read while one is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Consecutive failed replies; reset by any good reply and again after reaching six.
	 */
	private int								comunicationErr		= 0;

	ProtheoOneV2LM1PTU2T_Battery							batteryEntry		= new ProtheoOneV2LM1PTU2T_Battery();

	private JTextField						txtAVGADValue;
	private JTextField						txtArrayBattery;
	private JTextField						txtADValue;
	private JTextField						txtLevel;
	private JTextField						txtIdxBattery;
	private JToggleButton					btnStart;

	final SeltetraApplication application;
	
	public ProtheoOneV2LM1PTU2T_BatteryFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		// The cast throws ClassCastException when the application's instrument is of another type.
		this.protheoOneV2LM1PTU2T=(ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(350, 300));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window: a 350x300 frame on a 1920x1080 screen goes to x = 785, y = 390.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five 25-pixel rows for the value panels, then the button row, which takes all spare
		// height; the single column takes all spare width.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// Each row is a left-aligned panel with a 150-pixel label, so the five text fields line up
		// in one column.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblADValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue"));
		lblADValue.setPreferredSize(new Dimension(150, 25));
		pnlRow1.add(lblADValue);
		txtADValue = new JTextField();
		txtADValue.setColumns(10);
		pnlRow1.add(txtADValue);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(150, 25));
		pnlRow2.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		pnlRow2.add(txtLevel);

		JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblIdxBattery = new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery"));
		lblIdxBattery.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(lblIdxBattery);
		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);
		pnlRow3.add(txtIdxBattery);

		JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAVGBattery = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery"));
		lblAVGBattery.setPreferredSize(new Dimension(150, 25));
		pnlRow4.add(lblAVGBattery);
		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);
		pnlRow4.add(txtAVGADValue);

		JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblArray = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Array"));
		lblArray.setPreferredSize(new Dimension(150, 25));
		pnlRow5.add(lblArray);
		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
		pnlRow5.add(txtArrayBattery);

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

		// The counter gives the panels rows 0 to 5 in order, matching the six row settings above.
		int i = 0;
		addcomponent(pnlRow1, 0, i++, 1, 1);
		addcomponent(pnlRow2, 0, i++, 1, 1);
		addcomponent(pnlRow3, 0, i++, 1, 1);
		addcomponent(pnlRow4, 0, i++, 1, 1);
		addcomponent(pnlRow5, 0, i++, 1, 1);
		addcomponent(pnlButton, 0, i++, 1, 1);
	}

	private void addcomponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane()
				.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	void read()
	{
		// Queues a read of the battery block with the generic READ type and passes the frame
		// itself as the listener, so the reply is delivered to commandNotification.
		waitingReply = this.protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, this.protheoOneV2LM1PTU2T.getProductCode(), this.protheoOneV2LM1PTU2T.HUreadRAM_BE(),
				this.protheoOneV2LM1PTU2T.getBatteryAddressV2(), 10, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void commandNotification(CommandEvent event)
	{
		try
		{
			// A reply is good only without bad-connection, bad-license or timeout flags; a good
			// one resets the failure count before decoding starts.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				comunicationErr = 0;
				// setParameters catches its own decode errors, so a short frame still refreshes
				// all five fields from whatever values the entry then holds.
				batteryEntry.setParameters(event.getData());
				txtADValue.setText(batteryEntry.getADValue());
				txtLevel.setText(batteryEntry.getLevel());
				txtIdxBattery.setText(batteryEntry.getIdxBattery());
				txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
				txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			}
			else
			{
				comunicationErr++;

				// The sixth consecutive failure stops polling: the toggle is reset, the error
				// dialog is shown, then running is cleared so the read below is skipped.
				if (comunicationErr > 5)
				{
					comunicationErr = 0;
					btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
					btnStart.setSelected(false);
					CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
					running = false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Testing running and clearing waitingReply under the lock that start also takes keeps a
		// click and a reply from each queuing a read.
		synchronized (this) {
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
			synchronized (this) {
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
	 * Clears running before closing, so a reply that arrives later is not followed by a new read.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
