/*
 * Shows a window for reading and setting an instrument's real-time clock through six text fields.
 * Pressing the toggle starts polling: read() queues a READ_CLOCK call, and commandNotification
 * receives the reply, fills the fields through rtc and queues the next read while running is still
 * true. Write checks the fields and queues a WRITE_DATETIME call whose data rtc builds from them.
 * Load fills the fields from this computer's clock and sends nothing. Failed replies are counted,
 * and once the count passes five, polling stops and an error dialog appears.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.rtc;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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

public class ProtheoOneV2LM1PTT2T_RtcFrame extends JFrame implements ICommandEventListener {

	ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
	/**
	 * True while the toggle is on. The reply handler reads it to decide whether to queue another
	 * read, and dispose clears it.
	 */
	private boolean running = false;
	/**
	 * Set from the result of addCallToProcessingQueue in read() and cleared on each READ_CLOCK
	 * reply or exception. start() checks it so that pressing the toggle while a read is pending
	 * does not queue a second one.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts replies that report a bad connection, bad license or timeout. It is reset only after
	 * it passes 5, so a successful read between failures does not clear it.
	 */
	private int comunicationErr = 0;

	/**
	 * Parses the reply data into field strings on reads, and builds the write payload from field
	 * strings on writes.
	 */
	ProtheoOneV2LM1PTT2T_Rtc rtc = new ProtheoOneV2LM1PTT2T_Rtc();

	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTT2T_RtcFrame(final SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this
				.protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T) application
				.getInstrumentFromApplication();
		// The window is centred on the screen. For example, on a 1920x1080 screen, x =
		// (1920-353)/2 = 783 and y = (1080-119)/2 = 480.
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		// All heights are zero, so each row takes the height of its content.
		gridBagLayout.rowHeights = new int[2];
		// The even columns hold the fields and share extra width through weight 0.1. The odd
		// columns hold the separator labels. Column 5 has no component and is given width 10 to
		// put a gap between the year and the hour.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		int[] columnWidths = new int[11];
		columnWidths[1] = 5;
		columnWidths[3] = 5;
		columnWidths[5] = 10;
		columnWidths[7] = 5;
		columnWidths[9] = 5;

		gridBagLayout.columnWidths = columnWidths;

		getContentPane().setLayout(gridBagLayout);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));

		btnWrite.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				try {
					write();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					// Reached when Integer.parseInt in write() meets a field whose text is not a
					// number.
					CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2LM1PTT2T_RtcFrame.this, "Data non valida");
				}

			}

		});

		buttonPanel.add(btnWrite);

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));

		btnStart.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				try {
					start();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}

			}

		});

		buttonPanel.add(btnStart);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));

		btnLoad.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				try {
					load();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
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

		// Row 0 holds day/month/year and then hour:minute:second. Row 1 holds the button panel
		// across all 11 columns.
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

		addComponent(buttonPanel, 0, 1, 11, 1);

	}

	/**
	 * Wx and Wy are the grid width and height. Each component fills its cell with 2-pixel insets
	 * and has zero weight, so extra space is spread by the column weights alone.
	 */
	private void addComponent(final JComponent component, final int x,
			final int y, final int Wx, final int Wy) {

		this.getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

	}

	/**
	 * Values are not zero-padded, so minute 5 shows as "5". The year is shown with four digits,
	 * and write() later subtracts 2000 from it.
	 */
	void load() throws InterruptedException {

		DateTime datetime = new DateTime();
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));

	}

	public void commandNotification(CommandEvent ce) {
		try {

			// A reply is used as data only when none of the three failure flags is set. Any other
			// reply counts as an error.
			if (!ce.isBadConnection() && !ce.isBadLicense()
					&& !ce.isTimeOut()) {

				switch (ce.getOpType()) {

				case READ_CLOCK:

					// setDate must run first so that the getters below return values from this
					// reply.
					rtc.setDate(ce.getData());
					txtAnno.setText(rtc.getAnno());
					txtMese.setText(rtc.getMese());
					txtGiorno.setText(rtc.getGiorno());
					txtOra.setText(rtc.getOra());
					txtSecondi.setText(rtc.getSecondi());
					txtMinuti.setText(rtc.getMinuti());

					// keep polling the clock while the toggle is on
					synchronized (this) {
						waitingReply = false;
						if (running)
							read();
					}

					break;

				default:
					break;
				}

			} else {
				// Failed replies of every operation type are counted, including a failed write.
				this.comunicationErr++;
				// keep polling after a failed reply until the error threshold is reached
				if (ce.getOpType() == FUNCTION_TYPE.READ_CLOCK)
					synchronized (this) {
						waitingReply = false;
						// Once the count reaches 6, no read is queued. The check after the try
						// then resets the counter and turns polling off.
						if (running && comunicationErr <= 5)
							read();
					}
			}
		} catch (Exception e) {

			// waitingReply is cleared so that a later start() can queue a new read, since the
			// exception may have stopped the read chain.
			e.printStackTrace();
			waitingReply = false;
		}
		// too many failed replies: stop polling and warn the user
		if (comunicationErr > 5) {
			// The counter is reset so that the next polling session starts from zero.
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
	}

	private void read() {
		// Asks for 6 bytes at the clock address. The write in write() sends 8 bytes to the same
		// address.
		waitingReply = protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true,
				protheoOneV2LM1PTT2T.getProductCode(),
				protheoOneV2LM1PTT2T.HUreadRAM_BE(),
				protheoOneV2LM1PTT2T.getClockAddressV2(), 6, null,
				this.application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
	}

	private void write() {
		// Seconds and minutes must be < 60, hours < 24, day 1-31 and month 1-12. Integer.parseInt
		// throws NumberFormatException on text that is not a decimal number, which the write
		// button reports as an invalid date; "08" is accepted.
		if (!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("")
				&& !txtOra.getText().equals("")
				&& !txtGiorno.getText().equals("")
				&& !txtMese.getText().equals("")
				&& !txtAnno.getText().equals("")
				&& Integer.parseInt(txtMinuti.getText()) < 60
				&& Integer.parseInt(txtOra.getText()) < 24
				&& Integer.parseInt(txtSecondi.getText()) < 60
				&& Integer.parseInt(txtGiorno.getText()) >= 1
				&& Integer.parseInt(txtGiorno.getText()) <= 31
				&& Integer.parseInt(txtMese.getText()) >= 1
				&& Integer.parseInt(txtMese.getText()) <= 12) {

			// the instrument stores the year as an offset from 2000
			protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(true,
					protheoOneV2LM1PTT2T.getProductCode(),
					protheoOneV2LM1PTT2T.HUwriteRAM_BE(),
					protheoOneV2LM1PTT2T.getClockAddressV2(),
					8, rtc.setDate(txtGiorno.getText(), txtMese.getText(),
							Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000),
							txtOra.getText(), txtMinuti.getText(),
							txtSecondi.getText()), this.application
							.getLoggedUser(),
					FUNCTION_TYPE.WRITE_DATETIME, this));
		} else {
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}
	}

	/**
	 * Called after the toggle has already changed its selection. Selected means polling starts,
	 * and a read is queued only if none is pending. Deselected clears running, so the next reply
	 * does not queue another read.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
