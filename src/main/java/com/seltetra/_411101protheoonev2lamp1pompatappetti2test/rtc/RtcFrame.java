/*
 * Provides a small window for viewing and setting the instrument's real-time clock. The instrument
 * comes from the application. Pressing the toggle button starts a polling loop. start queues a
 * READ_CLOCK call, and on each reply commandNotification decodes the data through an Rtc object
 * into the six text fields, then queues the next read while running stays true. write checks the
 * fields and queues a WRITE_DATETIME call whose data the same Rtc object builds, while load fills
 * the fields from the computer's own clock. The running and waitingReply flags are tested together
 * under the frame's lock, so start does not queue a read while a reply is still awaited.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.rtc;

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
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

@SuppressWarnings("serial")
public class RtcFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Cast in the constructor from the application's instrument; every read and write call is
	 * queued on it.
	 */
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	/**
	 * True while polling is on; start sets and clears it, and dispose and the error limit in
	 * commandNotification clear it.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned when a read is queued and is cleared when a READ_CLOCK reply or
	 * failure arrives; start queues a read only while it is false.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts replies flagged as bad connection, bad license or timeout; once it passes 5, polling
	 * stops and the counter goes back to zero.
	 */
	private int comunicationErr = 0;
	/**
	 * Shared between reading and writing: commandNotification fills it from reply data and write
	 * uses it to build the data sent to the instrument.
	 */
	Rtc rtc = new Rtc();

	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;

	public RtcFrame(SeltetraApplication application)
	{
		super();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		this.protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T) application.getInstrumentFromApplication();

		setSize(new Dimension(353, 119));
		// center window
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;
		// Example: on a 1920x1080 screen the 353x119 window lands at x = (1920-353)/2 = 783 and y
		// = (1080-119)/2 = 480.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[2];
		// Eleven columns: the even ones hold the text fields with equal weight, the odd ones hold
		// the separators, and column 5 stays empty as a 10-pixel gap between date and time.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		int[] columnWidths = new int[11];
		columnWidths[1] = 5;
		columnWidths[3] = 5;
		columnWidths[5] = 10;
		columnWidths[7] = 5;
		columnWidths[9] = 5;

		gridBagLayout.columnWidths = columnWidths;
		this.getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					write();
				}
				catch (HeadlessException e)
				{
					e.printStackTrace();
				}
				catch (NumberFormatException e)
				{
					// Integer.parseInt in write throws NumberFormatException on non-numeric text;
					// it is caught here and reported with the same message as the range check.
					CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
				}
			}
		});
		buttonPanel.add(btnWrite);

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					start();
				}
				catch (HeadlessException e)
				{
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnStart);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					load();
				}
				catch (HeadlessException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnLoad);

		txtAnno = new JTextField();
		txtAnno.setColumns(4);
		txtMese = new JTextField();
		txtMese.setColumns(2);
		txtGiorno = new JTextField();
		txtGiorno.setColumns(2);
		txtOra = new JTextField();
		txtOra.setColumns(2);
		txtMinuti = new JTextField();
		txtMinuti.setColumns(2);
		txtSecondi = new JTextField();
		txtSecondi.setColumns(2);

		addComponent(txtGiorno, 0, 0, 1, 1);
		addComponent(new JLabel("/"), 1, 0, 1, 1);
		addComponent(txtMese, 2, 0, 1, 1);
		addComponent(new JLabel("/"), 3, 0, 1, 1);
		addComponent(txtAnno, 4, 0, 1, 1);
		addComponent(txtOra, 6, 0, 1, 1);
		addComponent(new JLabel(":"), 7, 0, 1, 1);
		addComponent(txtMinuti, 8, 0, 1, 1);
		addComponent(new JLabel(":"), 9, 0, 1, 1);
		addComponent(txtSecondi, 10, 0, 1, 1);

		// The button panel spans all 11 columns of the second row.
		addComponent(buttonPanel, 0, 1, 11, 1);
	}

	/**
	 * Places a component in one grid cell with zero weight, filling the cell, anchored top-left,
	 * with 2-pixel insets on each side.
	 */
	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight)
	{
		this.getContentPane()
				.add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Fills the fields from the local system time, not from the instrument, so that time can then
	 * be sent with the write button.
	 */
	void load() throws InterruptedException
	{
		DateTime datetime = new DateTime();

		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));
	}

	public void commandNotification(CommandEvent event)
	{
		try
		{
			// Only a reply with none of the three failure flags is decoded; any flag sends it to
			// the error branch.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch (event.getOpType())
				{
					case READ_CLOCK:
					{
						rtc.setDate(event.getData());
						txtAnno.setText(rtc.getAnno());
						txtMese.setText(rtc.getMese());
						txtGiorno.setText(rtc.getGiorno());
						txtOra.setText(rtc.getOra());
						txtSecondi.setText(rtc.getSecondi());
						txtMinuti.setText(rtc.getMinuti());
						// Clearing waitingReply and checking running under the same lock as start
						// keeps a reply and a button press from both queuing a read.
						synchronized (this)
						{
							waitingReply = false;
							if (running)
							{
								// Each reply queues the next read, which is what keeps the loop
								// going; without it only one reading would be shown.
								read();
							}
						}
					}
					break;
					// Other operation types, including the reply to a WRITE_DATETIME call, change
					// nothing here.
					default:
					{
					}
				}
			}
			else
			{
				comunicationErr++;
				// keep polling after a failed reply until the error threshold is reached
				if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK)
					synchronized (this)
					{
						waitingReply = false;
						if (running && comunicationErr <= 5)
						{
							read();
						}
					}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Cleared so that a later start can queue a read again.
			waitingReply = false;
		}

		// Example: the sixth failed reply raises the counter to 6, so 6 <= 5 fails and no read is
		// queued, and then this block stops polling.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
	}

	private void read()
	{
		// The call is tagged READ_CLOCK with this frame as listener, so its reply returns through
		// commandNotification.
		waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(),
				protheoOneV2LM1PTA2T.HUreadRAM_BE(), protheoOneV2LM1PTA2T.getClockAddressV2(), 6, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
	}

	private void write()
	{
		// The empty checks run first, so Integer.parseInt is only reached on non-empty text.
		// Out-of-range seconds, minutes, hour, day or month are rejected.
		if (txtSecondi.getText().equals("") || txtMinuti.getText().equals("") || txtOra.getText().equals("")
				|| txtGiorno.getText().equals("") || txtMese.getText().equals("") || txtAnno.getText().equals("")
				|| Integer.parseInt(txtMinuti.getText()) >= 60 || Integer.parseInt(txtOra.getText()) >= 24
				|| Integer.parseInt(txtSecondi.getText()) >= 60 || Integer.parseInt(txtGiorno.getText()) < 1 || Integer.parseInt(txtGiorno.getText()) > 31
				|| Integer.parseInt(txtMese.getText()) < 1 || Integer.parseInt(txtMese.getText()) > 12)
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		else
		{
			// The year is sent as its offset from 2000, so "2024" becomes "24"; a non-numeric year
			// throws NumberFormatException here, and the write button's handler catches it.
			protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(),
					protheoOneV2LM1PTA2T.HUwriteRAM_BE(), protheoOneV2LM1PTA2T.getClockAddressV2(), 8, rtc.setDate(
							txtGiorno.getText(), txtMese.getText(),
							Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(),
							txtMinuti.getText(), txtSecondi.getText()),
							application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		}
	}

	public void start()
	{
		// The toggle state has already changed when this runs, so selected means the user just
		// turned polling on.
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this)
			{
				running = true;
				// If a reply is still pending, its arrival will queue the next read because
				// running is now true.
				if (!waitingReply)
					read();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Once running is cleared, the pending reply ends the loop instead of queuing another
			// read.
			running = false;
		}
	}

	@Override
	public void dispose()
	{
		// Stops the loop before the window closes, so a reply that arrives later does not queue
		// another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
