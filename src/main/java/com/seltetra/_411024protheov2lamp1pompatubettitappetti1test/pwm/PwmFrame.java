/*
 * A small window where the user sets five numbered values and sends them to the instrument
 * together in one queued write. Each row pairs a toggle button with a text field; the button flips
 * the field between "0" and "1", and the user can also type into the field directly. Pressing
 * Write copies all five field texts into the Pwm entry, takes the buffer it builds and queues a
 * write Call on the instrument. This frame is passed into that Call as well, but its
 * commandNotification handles no operation types, so a reply leaves the window unchanged.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.pwm;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PwmFrame extends JFrame implements ICommandEventListener {

	ProtheoV2LM1PTT1T protheo;

	/**
	 * write replaces this with the buffer returned by getPwmValues, so the 12-byte allocation is
	 * what it holds only until the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);

	/**
	 * Filled by updateParameters just before each write, so it always reflects the field texts at
	 * the moment Write was pressed.
	 */
	Pwm digitalOutputEntry = new Pwm();

	private JTextField txtpwm_0;
	private JTextField txtpwm_1;
	private JTextField txtpwm_2;
	private JTextField txtpwm_3;
	private JTextField txtpwm_4;

	private JToggleButton tglpwm_0;
	private JToggleButton tglpwm_1;
	private JToggleButton tglpwm_2;
	private JToggleButton tglpwm_3;
	private JToggleButton tglpwm_4;

	final SeltetraApplication application;

	public PwmFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV2LM1PTT1T; any other
		// instrument throws ClassCastException here, before the window is laid out.
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
		this.setSize(270, 270);
		// Centres the fixed 270x270 window, e.g. a 1920x1080 screen gives x = (1920 - 270) / 2 =
		// 825 and y = (1080 - 270) / 2 = 405.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 absorb extra width. Zero entries in columnWidths and rowHeights leave
		// those sizes to the components, and row 5 stays empty as a gap above the Write button.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[6];
		gridBagLayout.columnWidths[1] = 60;
		gridBagLayout.columnWidths[2] = 30;
		gridBagLayout.columnWidths[4] = 60;
		gridBagLayout.columnWidths[5] = 30;
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);

		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener is registered before txtpwm_0 exists, but it reads the field only when
		// clicked, by which time the constructor has assigned it.
		tglpwm_0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The decision uses the field text, not the button's selected state, so after the
				// user types e.g. "7" the next click sets "0" and OFF, and the two can drift
				// apart.
				if (txtpwm_0.getText().equals("0")) {
					txtpwm_0.setText("1");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_0.setText("0");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);

		tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (txtpwm_1.getText().equals("0")) {
					txtpwm_1.setText("1");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_1.setText("0");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_1 = new JTextField("0");
		txtpwm_1.setColumns(10);

		tglpwm_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (txtpwm_2.getText().equals("0")) {
					txtpwm_2.setText("1");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_2.setText("0");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_2 = new JTextField("0");
		txtpwm_2.setColumns(10);

		tglpwm_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (txtpwm_3.getText().equals("0")) {
					txtpwm_3.setText("1");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_3.setText("0");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_3 = new JTextField("0");
		txtpwm_3.setColumns(10);

		tglpwm_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (txtpwm_4.getText().equals("0")) {
					txtpwm_4.setText("1");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_4.setText("0");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_4 = new JTextField("0");
		txtpwm_4.setColumns(10);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If updateParameters or getPwmValues raises the NumberFormatException, the call
				// to addCallToProcessingQueue is never reached and nothing is queued; the user
				// sees an error dialog instead.
				try {
					write();
				} catch (NumberFormatException e1) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});

		// Row i holds label i in column 0, toggle i in column 1 and field i in column 2; Write
		// sits in row 6 spanning those three columns.
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		addComponent(tglpwm_0, 1, 0, 1, 1);
		addComponent(txtpwm_0, 2, 0, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		addComponent(tglpwm_1, 1, 1, 1, 1);
		addComponent(txtpwm_1, 2, 1, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		addComponent(tglpwm_2, 1, 2, 1, 1);
		addComponent(txtpwm_2, 2, 2, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		addComponent(tglpwm_3, 1, 3, 1, 1);
		addComponent(txtpwm_3, 2, 3, 1, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		addComponent(tglpwm_4, 1, 4, 1, 1);
		addComponent(txtpwm_4, 2, 4, 1, 1);

		addComponent(btnWrite, 0, 6, 3, 1);
	}

	/**
	 * x and y pick the grid cell and Wx and Wy its span; zero cell weights leave extra space to
	 * the layout's column weights, and the component fills its cell inside 2-pixel insets.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {
			// Replies flagged as bad connection, bad license or timeout are skipped; the switch
			// has only a default branch, so no operation type changes the window, and any
			// exception is just printed.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {

				switch (event.getOpType()) {

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void write() {

		// Order matters: the entry must be refreshed from the fields before its buffer is read.
		updateParameters();
		this.data = digitalOutputEntry.getPwmValues();
		// The Call targets the instrument's analog input address plus 32 with a count of 10,
		// carries the logged-in user and the WRITE function type, and passes this frame as its
		// last argument.
		protheo.addCallToProcessingQueue(new Call(false,
				protheo.getProductCode(),
				protheo.HUwriteRAM_BE(),
				protheo.getAnalogInputAddress() + 32,
				10,
				this.data,
				application.getLoggedUser()
				, FUNCTION_TYPE.WRITE
				, this));
	}

	/**
	 * Copies each field's raw text together with its index 0 to 4; no check is made here, so any
	 * parsing of the text happens inside the Pwm entry.
	 */
	void updateParameters() {

		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);

	}
}
