/*
 * Swing window for viewing and setting a device clock, with six text fields for day, month, year,
 * hour, minute and second. Load fills the fields from the computer's current time, and Write
 * checks them and queues a clock write on the instrument. Start switches on a polling loop: each
 * READ_CLOCK reply or failure that arrives while running queues the next read from
 * commandNotification. The flags running and waitingReply are shared by start() and the callbacks,
 * which change them together under synchronized(this). More than five communication failures stop
 * polling and show an error dialog.
 */
package com.seltetra._411101protheoonev2.rtc;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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
import javax.swing.WindowConstants;

import org.joda.time.DateTime;

public class
RtcFrame extends JFrame implements ICommandEventListener {

	private boolean running = false;
	/**
	 * Holds the result of addCallToProcessingQueue for the latest read and is cleared when its
	 * reply or failure arrives, so start() queues a read only when none is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed events of any operation type, and is cleared only when it passes 5.
	 */
	private int comunicationErr = 0;
	Rtc rtc = new Rtc();
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;
	ProtheoOneV2 laserOne;

	/**
	 * Create the frame.
	 */
	public RtcFrame(final SeltetraApplication application)
	{
		setDefaultCloseOperation(
				WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The instrument must be a ProtheoOneV2, or the cast throws ClassCastException and the
		// frame is never built.
		laserOne = (ProtheoOneV2) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the fixed-size window, e.g. on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480 with integer division.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0.0, 0.0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		// Eleven columns: fields sit in even columns with weight 0.1 and separators in odd ones,
		// while column 5 stays empty as a 10-pixel gap between date and time.
		gridBagLayout.columnWeights = new double[] {0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths = new int[] {0, 5, 0, 5, 0, 10, 0, 5, 0, 5, 0};
		getContentPane().setLayout(gridBagLayout);
		JPanel panel = new JPanel(new FlowLayout());
		JButton btnScrivi = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnScrivi.setPreferredSize(new Dimension(90, 25));
		btnScrivi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					write();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
				}
			}
		});
		panel.add(btnScrivi);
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
		panel.add(btnStart);
		JButton btnCarica = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnCarica.setPreferredSize(new Dimension(90, 25));
		btnCarica.addActionListener(new ActionListener() {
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
		panel.add(btnCarica);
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
		// The button row spans all eleven columns under the fields.
		addComponent(panel, 0, 1, 11, 1);
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Cell weights are zero here, so extra width is shared out only by the columnWeights set
		// on the layout.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	void load() throws InterruptedException {
		// Uses the computer's clock in its default time zone, and numbers are written without
		// padding, e.g. 5 rather than 05; the year stays four digits because write() subtracts
		// 2000.
		DateTime datetime = new DateTime();
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));
	}

	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			// On a failed event only a READ_CLOCK failure retries, and only while the count is at
			// most 5, so polling survives up to five errors before the check below stops it.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
				if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK) {
					synchronized (this) {
						waitingReply = false;
						if(running && comunicationErr <= 5) {
							read();
						}
					}
				}
			}
			else
			{
				switch(event.getOpType()) {
				case READ_CLOCK:
					// Rtc decodes the reply bytes, and its getters supply the text for each field.
					rtc.setDate(event.getData());
					txtAnno.setText(rtc.getAnno());
					txtMese.setText(rtc.getMese());
					txtGiorno.setText(rtc.getGiorno());
					txtOra.setText(rtc.getOra());
					txtSecondi.setText(rtc.getSecondi());
					txtMinuti.setText(rtc.getMinuti());
					//richiedo la prossima read finché attivo (autogenerazione richieste di read)
					synchronized (this) {
						waitingReply = false;
						if(running) {
							read();
						}
					}
					break;
				// Other successful replies, including the WRITE_DATETIME reply queued by write(),
				// need no action here.
				default:
					break;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Clearing the flag lets a later start() queue a fresh read after an unexpected
			// exception.
			waitingReply = false;
		}
		// Runs after every notification; on the sixth failure since the last reset it clears the
		// count, releases the toggle and stops polling.
		if(comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
	}

	/**
	 * Asks for 6 bytes at the clock address, with this frame as listener so the reply comes back
	 * through commandNotification.
	 */
	private void read() {
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(), laserOne.getClockAddressV2(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
	}

	private void write() {
		// Every field must be non-empty, with seconds and minutes below 60, hours below 24, day
		// 1-31 and month 1-12. Integer.parseInt reads decimal text, leading zeros included, and
		// non-numeric text throws NumberFormatException, which the button handler reports as an
		// invalid date.
		if(!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("") && !txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals("") && (Integer.parseInt(txtMinuti.getText()) < 60) && (Integer.parseInt(txtOra.getText()) < 24)
				&& (Integer.parseInt(txtSecondi.getText()) < 60)
				&& (Integer.parseInt(txtGiorno.getText()) >= 1) && (Integer.parseInt(txtGiorno.getText()) <= 31)
				&& (Integer.parseInt(txtMese.getText()) >= 1) && (Integer.parseInt(txtMese.getText()) <= 12)) {
			// Sends 8 bytes built by rtc.setDate from the six fields, with the year cut to its
			// offset from 2000, e.g. 2024 becomes "24".
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getClockAddressV2(), 8, rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		}
		else {
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}
	}

	public void start() {
		// The toggle has already changed its selection when this runs, so selected means the user
		// has just pressed Start.
		if(btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// Skipping the read while one is pending keeps a quick stop and restart from
				// running two polling chains at once.
				if(!waitingReply) {
					read();
				}
			}
		}
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// A reply that is still pending finds running false and queues no further read, which
			// ends the loop.
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Stops the loop so that a reply arriving after the window closes does not queue more
		// reads.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
