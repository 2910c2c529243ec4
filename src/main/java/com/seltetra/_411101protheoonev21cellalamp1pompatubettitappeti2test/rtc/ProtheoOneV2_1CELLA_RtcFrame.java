/*
 * Reads and sets an instrument's real-time clock from a small window. Load copies the PC's clock
 * into the fields, write validates them and queues a clock write, and the Start toggle begins
 * polling. While polling, each READ_CLOCK reply that commandNotification receives fills the fields
 * and queues the next read as long as running stays true. The running and waitingReply flags,
 * updated under synchronized(this), let at most one read from this frame be outstanding. More than
 * five failed replies stop polling and show an error.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.rtc;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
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

/**
 * Registers itself as the listener of every Call it queues, so replies to both reads and writes
 * arrive in commandNotification.
 */
public class ProtheoOneV2_1CELLA_RtcFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set by start, dispose and the error path, and read in commandNotification; volatile makes
	 * each write visible to any thread that delivers replies.
	 */
	private volatile boolean running = false;
	/**
	 * True while a queued read has no reply yet. start checks it so that toggling Stop and then
	 * Start again does not queue a second read alongside the pending one.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts replies with a bad connection, bad license or timeout. It is reset only when it
	 * passes five, not after a good reply.
	 */
	private int comunicationErr = 0;
	/**
	 * Decodes the bytes of a read reply into the field strings, and encodes the fields into the
	 * bytes of a write.
	 */
	ProtheoOneV2_1CELLA_Rtc rtc = new ProtheoOneV2_1CELLA_Rtc();
	private JTextField txtAnno = new JTextField(4);
	private JTextField txtMese = new JTextField(2);
	private JTextField txtGiorno = new JTextField(2);
	private JTextField txtOra = new JTextField(2);
	private JTextField txtMinuti = new JTextField(2);
	private JTextField txtSecondi = new JTextField(2);
	JToggleButton btnStart;
	final SeltetraApplication application;
	ProtheoOneV2_1CELLA protheo;

	public ProtheoOneV2_1CELLA_RtcFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast fixes the instrument when the frame is built; if the application's instrument
		// is of another type, the constructor throws ClassCastException.
		protheo = (ProtheoOneV2_1CELLA) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		setLocationRelativeTo(null);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eleven columns: the six value columns share extra width through weight 0.1 each. Columns
		// 1, 3, 7 and 9 hold the separators with a minimum width of 5, and column 5 stays empty as
		// a 10-pixel gap between date and time.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		gridBagLayout.columnWidths = new int[] { 0, 5, 0, 5, 0, 10, 0, 5, 0, 5, 0 };
		getContentPane().setLayout(gridBagLayout);
		JPanel panel = new JPanel(new FlowLayout());
		JButton btnScrivi = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnScrivi.setPreferredSize(new Dimension(90, 25));
		btnScrivi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// write parses the fields with Integer.parseInt, so non-numeric text ends here
					// as NumberFormatException rather than reaching the instrument.
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2_1CELLA_RtcFrame.this, "Data non valida");
				}
			}
		});
		panel.add(btnScrivi);
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		panel.add(btnStart);
		JButton btnCarica = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnCarica.setPreferredSize(new Dimension(90, 25));
		btnCarica.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				load();
			}
		});
		panel.add(btnCarica);
		// The index in this array is the grid column: day, month, year, gap, hour, minute, second.
		// The null at index 5 is skipped by the loop below, which keeps column 5 empty.
		JComponent[] row = { txtGiorno, new JLabel("/"), txtMese, new JLabel("/"), txtAnno, null, txtOra, new JLabel(":"), txtMinuti,
				new JLabel(":"), txtSecondi };
		for (int x = 0; x < row.length; x++)
			if (row[x] != null)
				addComponent(row[x], x, 0, 1);
		// The button row spans all eleven columns on row 1.
		addComponent(panel, 0, 1, 11);
	}

	private void addComponent(JComponent component, int x, int y, int width) {
		getContentPane().add(component, new GridBagConstraints(x, y, width, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Fills the fields with the PC's current local time; nothing is sent until write().
	 */
	void load() {
		// Uses Joda's current time in the default time zone. Values are not zero-padded (minute 5
		// shows as "5"), and the year is the full year, which write reduces by 2000.
		DateTime datetime = new DateTime();
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// An error reply only counts toward the limit and leaves the fields as they were.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK) {
				// If decoding or a getter throws, the catch below prints the trace, and the fields
				// set before the failure keep their new values.
				rtc.setDate(event.getData());
				txtAnno.setText(rtc.getAnno());
				txtMese.setText(rtc.getMese());
				txtGiorno.setText(rtc.getGiorno());
				txtOra.setText(rtc.getOra());
				txtSecondi.setText(rtc.getSecondi());
				txtMinuti.setText(rtc.getMinuti());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The sixth counted error stops polling: the toggle is deselected, running turns false and
		// the dialog opens. If that reply was a READ_CLOCK, the block below clears waitingReply
		// but queues nothing.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// While polling, each reply queues the next read.
		if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK) {
			// The same lock as start, so a reply and a Start press cannot both see waitingReply
			// false and queue two reads.
			synchronized (this) {
				// Cleared before the running check, so a poll stopped in the meantime leaves
				// nothing pending, and the next Start queues a new read.
				waitingReply = false;
				if (running)
					read();
			}
		}
	}

	private void read() {
		// Reads six bytes at the V2 clock address. waitingReply takes the boolean that
		// addCallToProcessingQueue returns, so if it returns false, the next Start press tries
		// again.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getClockAddressV2(), 6, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
	}

	private void write() {
		// All fields filled, seconds and minutes below 60, hours below 24, day 1-31 and month 1-12;
		// non-numeric text throws NumberFormatException, which the write button reports as an
		// invalid date. The year goes as an offset from 2000.
		if (!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("")
				&& !txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals("")
				&& Integer.parseInt(txtMinuti.getText()) < 60 && Integer.parseInt(txtOra.getText()) < 24
				&& Integer.parseInt(txtSecondi.getText()) < 60
				&& Integer.parseInt(txtGiorno.getText()) >= 1 && Integer.parseInt(txtGiorno.getText()) <= 31
				&& Integer.parseInt(txtMese.getText()) >= 1 && Integer.parseInt(txtMese.getText()) <= 12) {
			// Writes eight bytes at the same clock address that reads take six from, using the
			// bytes that rtc.setDate builds from the field texts. The year is not range-checked,
			// so an entry below 2000 gives a negative string. The reply, of type WRITE_DATETIME,
			// passes through commandNotification, where it can count as an error but fills no
			// fields and does not touch waitingReply.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getClockAddressV2(), 8,
					rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000),
							txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()),
					application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		} else {
			// Reached for an empty or out-of-range field. The day is checked only against 1 to 31,
			// not against the month, so 31 with month 2 passes.
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}
	}

	/**
	 * Called by the toggle's action listener after Swing has already flipped its selection, so
	 * isSelected is the new state.
	 */
	public void start() {
		// The label follows the selection before the lock is taken, and running is then copied
		// from the same selection inside it.
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(btnStart.isSelected() ? "Stop" : "Start"));
		synchronized (this) {
			running = btnStart.isSelected();
			// When a read is already pending, its reply keeps the chain going, so only an idle
			// frame queues here.
			if (running && !waitingReply)
				read();
		}
	}

	@Override
	public void dispose() {
		// A reply still in flight after closing finds running false and queues no further read.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
