/*
 * Shows a live readout of an instrument's laser data in a small Swing window that polls the device
 * repeatedly. The toggle button sets running and queues a read Call with this frame as its
 * listener. Each reply comes back through commandNotification, which decodes it with RealTimeLaser
 * and fills the text fields. It then queues the next read while running is set and nothing is
 * pending, so one read chain runs at a time. More than five consecutive failed replies stop
 * polling and show an error dialog, and dispose stops the chain before closing.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.realtimelaser;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener
{

	int process = 0;
	ProtheoV1LF1PTA2T protheo;
	private volatile boolean running = false;
	/**
	 * Counts consecutive failed replies and is reset to zero by any successful reply.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * True while a queued read has not yet been answered; it is shared between the button handler
	 * and the reply handler.
	 */
	private volatile boolean pending = false;

	JToggleButton btnStart;

	JTextField txtCounter;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatus;
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID;
	JTextField txttempGasValHIGH;
	JTextField txtchannelSelected;

	/**
	 * Holds the most recently decoded reply, which the READ branch fills with setRealtime before
	 * reading any of its getters.
	 */
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;

	public RealTimeLaserFrame(final SeltetraApplication application)
	{

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The application's instrument must be a ProtheoV1LF1PTA2T, or this cast throws
		// ClassCastException and the frame is never built.
		protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();

		// *** SET DIMENSION AND POSITION *** /
		setSize(new Dimension(430, 330));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed-size window, so on a 1920x1080 screen x = (1920 - 430) / 2 = 745 and y
		// = (1080 - 330) / 2 = 375.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 8 stay at 25 pixels, and the last row, with weight 1, takes any spare height.
		// The label columns 0 and 2 split spare width equally, while the field columns 1 and 3
		// keep 80 pixels.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 0.5, 0, 0.5, 0 };
		gridBagLayout.columnWidths = new int[] { 0, 80, 0, 80 };
		getContentPane().setLayout(gridBagLayout);

		txtCounter = new JTextField();

		txtFW_A = new JTextField();
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();

		txtSN = new JTextField();
		txtStatus = new JTextField();
		txtPrimaryData = new JTextField();

		txtcentValue = new JTextField();
		
		txttempGasValLOW_TEMP = new JTextField();
		txttempGasValMID_TEMP = new JTextField();
		txttempGasValHIGH_TEMP = new JTextField();
		txttempGasValLOW = new JTextField();
		txttempGasValMID = new JTextField();
		txttempGasValHIGH = new JTextField();
		txtchannelSelected = new JTextField();
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				start();
			}
		});
		pnlButton.add(btnStart);

	
		// *** COMPONENTS *** //

		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
		// Rows 0 and 1 get no component, so they stay as empty 25-pixel bands above the first
		// field row.
		addComponent(txtCounter, 1, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
		addComponent(txtFW_A, 3, 2, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
		addComponent(txtPrimaryData, 1, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
		addComponent(txtcentValue, 3, 3, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
		addComponent(txtSN, 1, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
		addComponent(txtStatus, 3, 4, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
		addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
		addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
		addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
		addComponent(txttempGasValLOW, 3, 6, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
		addComponent(txttempGasValMID, 1, 7, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
		addComponent(txtchannelSelected, 3, 7, 1, 1);
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
		addComponent(txttempGasValHIGH, 1, 8, 1, 1);
		
		// The button panel spans all four columns in row 9, the only row with a weight, so it
		// takes the spare height.
		addComponent(pnlButton, 0, 9, 4, 1);

	}

	private void addComponent(JComponent component, int x, int y, int gridwidth, int gridheight)
	{
		// The per-component weights are 0, so spare space is shared out only by the layout's
		// column and row weights, and fill BOTH stretches each component over its cell inside a
		// 2-pixel margin.
		getContentPane().add(component,
				new GridBagConstraints(x, y, gridwidth, gridheight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event)
	{
		// Any reply means the outstanding read is finished, and clearing the flag here lets the
		// re-queue check at the end pass.
		pending = false;
		try
		{
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				comunicationErr++;
			else
			{
				comunicationErr = 0;
				// Only READ replies update the display; any other successful reply just resets the
				// error count.
				switch (event.getOpType())
				{
					case READ:
						
						realTime.setRealtime(event.getData());
						txtCounter.setText(realTime.getCounter());
						// Both firmware parts go into one field joined by a dot, so parts "2" and
						// "5" show as "2.5".
						txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
						txtSN.setText(realTime.getSN());
						txtStatus.setText(realTime.getStatus());
						txtPrimaryData.setText(realTime.getPrimaryDataString());
						txtcentValue.setText(realTime.getCentValue());
						txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
						txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
						txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
						txttempGasValLOW.setText(realTime.getTempGasValLOW());
						txttempGasValMID.setText(realTime.getTempGasValMID());
						txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
						txtchannelSelected.setText(realTime.getChannelSelected());

						break;
					default:
						break;
				}
			}
			// The check needs six failures in a row: after five the count is 5 and polling goes
			// on, and the sixth makes it 6 and stops it. Failed replies still re-queue a read
			// below until then.
			if (comunicationErr > 5)
			{
				comunicationErr = 0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
				CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			}
			// Locking on the frame makes this check-and-read atomic with the one in start, so a
			// button press and a reply arriving together cannot both queue a read.
			synchronized (this)
			{
				if (running && !pending)
					read();
			}
		}
		catch (Exception e)
		{
			// An exception thrown before the re-queue step skips it, so this reply queues no
			// further read.
			e.printStackTrace();
		}
	}

	@Override
	public void dispose()
	{
		// Deselecting first makes start take its stop branch and clear running, so a reply that
		// arrives after closing queues no new read.
		btnStart.setSelected(false);
		start();
		super.dispose();
	}

	void read()
	{
		// pending takes the boolean returned by addCallToProcessingQueue, and the reply is
		// delivered to commandNotification because this frame is passed as the Call's listener.
		pending = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	public void start()
	{
		// The toggle's selected state, already flipped by the click, decides whether this call
		// starts or stops polling.
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this)
			{
				running = true;
				// a reply still pending continues the chain, so no second chain is started
				if (!pending)
					read();
			}

		} else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Stopping only clears the flag, so a read already queued still completes and updates
			// the fields once, but its reply queues no further read.
			running = false;
		}
	}

}
