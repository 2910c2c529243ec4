/*
 * Swing window that shows and sets the instrument's real-time clock through six text fields (day,
 * month, year, hour, minute, second). Load fills the fields from the PC's local clock. Write
 * validates them and queues a clock write. Start toggles a polling loop: read queues a READ_CLOCK
 * call, the reply arrives in commandNotification, rtc decodes it into the fields, and the next
 * read is queued while running stays true. The running, waitingReply and comunicationErr fields
 * are shared between the button handlers and that callback. Once the failure count passes five,
 * the loop stops and an error dialog appears.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.rtc;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

public class ProtheoOneV2LM1PTU2T_RtcFrame extends JFrame implements
		ICommandEventListener {
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	/**
	 * Set by the start toggle and cleared by stop, by dispose or by the error threshold; it is
	 * checked before each follow-up read is queued.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read. Start issues a read only
	 * while this is false, so a second polling chain is not started while a reply is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed replies of any operation type. A successful reply never resets it; it goes
	 * back to zero only after exceeding five, so failures add up over the window's life.
	 */
	private int comunicationErr = 0;
	/**
	 * Converts between the instrument's clock data and the field strings; it decodes read replies
	 * and encodes the data for writes.
	 */
	ProtheoOneV2LM1PTU2T_Rtc rtc = new ProtheoOneV2LM1PTU2T_Rtc();

	private javax.swing.JTextField txtAnno;
	private javax.swing.JTextField txtMese;
	private javax.swing.JTextField txtGiorno;
	private javax.swing.JTextField txtOra;
	private javax.swing.JTextField txtMinuti;
	private javax.swing.JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_RtcFrame(SeltetraApplication application) {

		super();
		// Impostazioni preliminari
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;

		// The application's instrument must be a ProtheoOneV2CELLELM1PTU2T, otherwise this cast
		// throws ClassCastException.
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application
				.getInstrumentFromApplication();

		setSize(new Dimension(353, 119));

		// Centres the fixed-size window on the screen, e.g. on 1920x1080: x = (1920-353)/2 = 783,
		// y = (1080-119)/2 = 480.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(false);

		// Eleven columns: the even ones hold fields with weight 0.1, the odd ones hold separators,
		// and empty column 5 is a 10-pixel gap between date and time.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0, 0.1,
				0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		gridBagLayout.columnWidths = new int[] { 0, 5, 0, 5, 0, 10, 0, 5, 0, 5,
				0 };
		getContentPane().setLayout(gridBagLayout);

		JButton btnWrite;

		JPanel buttonPanel = new JPanel(new FlowLayout());

		btnWrite = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					write();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					// Raised by Integer.parseInt in write when a field is not a decimal number.
					CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2LM1PTU2T_RtcFrame.this, "Data non valida");
				}
			}
		});
		buttonPanel.add(btnWrite);

		btnStart = new JToggleButton(SeltetraApplication.getInstance()
				.getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					start();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnStart);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance()
				.getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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

		txtAnno = new javax.swing.JTextField();
		txtAnno.setColumns(4);
		txtMese = new javax.swing.JTextField();
		txtMese.setColumns(2);
		txtGiorno = new javax.swing.JTextField();
		txtGiorno.setColumns(2);
		txtOra = new javax.swing.JTextField();
		txtOra.setColumns(2);
		txtMinuti = new javax.swing.JTextField();
		txtMinuti.setColumns(2);
		txtSecondi = new javax.swing.JTextField();
		txtSecondi.setColumns(2);

		// Date fields run day/month/year in columns 0, 2 and 4; time fields use columns 6, 8 and
		// 10.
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
		// The button row spans all eleven columns on row 1.
		addComponent(buttonPanel, 0, 1, 11, 1);

	}

	/**
	 * Wx and Wy are the grid width and height in cells; the cell weights are 0, so stretching
	 * comes only from the layout's columnWeights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(2, 2, 2, 2),
						0, 0));
	}

	/**
	 * Uses only the PC's local time and sends nothing to the instrument. Values are not
	 * zero-padded, e.g. 09:05:07 shows as "9", "5", "7".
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

	/**
	 *
	 * @param event
	 *            the event to be processed
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Bad connection, bad license and timeout replies carry no usable clock data; they add
			// to the error count.
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) {
				comunicationErr++;
				// keep polling after a failed reply until the error threshold is reached
				if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK)
					synchronized (this) {
						waitingReply = false;
						// Chains the next read only while running and the count is at most five;
						// the sixth failure stops the chain, and the check below resets it.
						if (running && comunicationErr <= 5)
							read();
					}

			} else {

				switch (event.getOpType()) {
				case READ_CLOCK:
					// Only READ_CLOCK replies update the fields; other successful replies, such as
					// WRITE_DATETIME, fall through to default.
					rtc.setDate(event.getData());
					txtAnno.setText(rtc.getAnno());
					txtMese.setText(rtc.getMese());
					txtGiorno.setText(rtc.getGiorno());
					txtOra.setText(rtc.getOra());
					txtSecondi.setText(rtc.getSecondi());
					txtMinuti.setText(rtc.getMinuti());
					// Clearing waitingReply and chaining the next read under the same lock keeps
					// start() from slipping in a parallel read between the two steps.
					synchronized (this) {
						waitingReply = false;
						if (running)
							read();
					}
					break;

				default:
					break;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared so that start can begin a new chain after an unexpected exception.
			waitingReply = false;
		}
		// Runs after every notification. For example, six timeouts take the count to 6, which
		// resets it to 0, releases the toggle, stops polling and shows the dialog.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

	}

	private void read() {

		// Requests 6 units from the clock address with the instrument's HUreadRAM_BE function; the
		// reply comes back to this frame as the listener.
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue((new Call(true,
				protheoOneV2LM1PTU2T.getProductCode(),
				protheoOneV2LM1PTU2T.HUreadRAM_BE(),
				protheoOneV2LM1PTU2T.getClockAddressV2(), 6, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this)));
	}

	private void write() {

		// Empty fields are rejected, and seconds and minutes must be < 60, hours < 24, day 1-31 and
		// month 1-12. Integer.parseInt throws NumberFormatException on text that is not a decimal
		// number, which the write button reports as an invalid date. The year gets no range check.
		if (txtSecondi.getText().equals("") || txtMinuti.getText().equals("")
				|| txtOra.getText().equals("") || txtGiorno.getText().equals("")
				|| txtMese.getText().equals("") || txtAnno.getText().equals("")
				|| Integer.parseInt(txtMinuti.getText()) >= 60
				|| Integer.parseInt(txtOra.getText()) >= 24
				|| Integer.parseInt(txtSecondi.getText()) >= 60
				|| Integer.parseInt(txtGiorno.getText()) < 1
				|| Integer.parseInt(txtGiorno.getText()) > 31
				|| Integer.parseInt(txtMese.getText()) < 1
				|| Integer.parseInt(txtMese.getText()) > 12) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		} else {
			// Sends 8 units built by rtc.setDate, with the year as an offset from 2000, so 2024 is
			// passed as "24". Polling state is not touched.
			protheoOneV2LM1PTU2T.addCallToProcessingQueue((new Call(true,
					protheoOneV2LM1PTU2T.getProductCode(),
					protheoOneV2LM1PTU2T.HUwriteRAM_BE(),
					protheoOneV2LM1PTU2T.getClockAddressV2(), 8, rtc.setDate(
							txtGiorno.getText(), txtMese.getText(),
							Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000),
							txtOra.getText(), txtMinuti.getText(),
							txtSecondi.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this)));
		}
	}

	/**
	 * Starts or stops the periodic clock reading, following the state of the
	 * start toggle button.
	 */
	public void start() {

		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			// Starts the loop with a single read, unless a reply is still pending. Each later
			// read is queued from commandNotification.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			// Only clears the flag: a reply already in flight still arrives, but it no longer
			// queues another read.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running before disposing means a reply arriving after the window closes does
		// not queue another read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
