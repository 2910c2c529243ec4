/*
 * Shows a fixed-size window, centred on screen, for five PWM channels (0 to 4), each with a toggle
 * button and a text field, and sends their values to the instrument. Each toggle flips its field
 * between "0" and "1" and relabels itself ON or OFF. Write first copies the five field texts into
 * the Pwm entry, then takes that entry's buffer as the payload. It then queues a write call to the
 * instrument's RAM. A NumberFormatException raised while writing is shown in an error dialog, and
 * command notifications are received but acted on by no operation type.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.pwm;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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
	ProtheoV1LF1PTT2T protheo;
	/**
	 * Payload of the most recent write; write() replaces it with the buffer returned by the Pwm
	 * entry, so the initial 12-byte allocation only matters before the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Collects the five channel values from the text fields in updateParameters and turns them
	 * into the byte payload for write.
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
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV1LF1PTT2T; any other
		// instrument type throws ClassCastException here and the frame is never built.
		this.protheo = (ProtheoV1LF1PTT2T) (application.getInstrumentFromApplication());
		this.setSize(new Dimension(270, 270));
		// Get the current screen size
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Calculate the frame location
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centring example: on a 1920x1080 screen the 270x270 frame gets x = (1920 - 270) / 2 =
		// 825 and y = (1080 - 270) / 2 = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		// Set the new frame location
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only columns 0 and 3 have non-zero weight, so they take any extra horizontal space;
		// components are placed only in columns 0 to 2.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
		// Rows 0 to 4 hold the five channels and row 6 holds the Write button, while row 5
		// receives no component.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);
		// Initialise Pwm buttons and text editors
		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener refers to txtpwm_0 before the field is created a few lines below; this
		// works because it runs only on a click, after the constructor has assigned the field.
		tglpwm_0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The field text, not the button's selected state, decides the new value: only the
				// exact text "0" switches to "1"/ON, and anything else, such as "1", "5" or " 0",
				// is reset to "0"/OFF.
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

		// Channels 1 to 4 repeat channel 0's pattern, and each listener touches only its own
		// button and field.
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
				// Invalid text in any field surfaces here as NumberFormatException, so nothing is
				// queued and the user sees the error dialog instead.
				try {
					write();
				} catch (NumberFormatException e1) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});

		// Render the layout
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		// Within each channel row, column 0 holds the index label, column 1 the toggle and column
		// 2 the editable value, and the row number equals the channel index.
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

		// Spans columns 0 to 2 so the button is as wide as the three channel columns together.
		addComponent(btnWrite, 0, 6, 3, 1);
	}

	private void addComponent(JComponent component, int x, int y, int gridWidth,
							  int gridHeight) {
		// Each component fills its whole cell, is anchored top-left and gets 2-pixel insets on
		// every side; the zero weights leave the sharing of spare space to the layout's column
		// weights.
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Events flagged as bad connection, bad license or timeout are skipped, and the switch
			// only has a default branch, so valid events cause no action either; any exception is
			// printed rather than propagated.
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
		// Must run before getPwmValues so the payload reflects the text currently in the fields,
		// not the previous write's values.
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		// The call is queued, not executed here: it targets RAM at the analog input address plus
		// 32 (e.g. base 0x100 gives 0x120), with length 10, WRITE type, the logged user and this
		// frame as the last argument.
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(),
						protheo.HUwriteRAM_BE(), protheo.getAnalogInputAddress()
						+ 32, 10, data,
						this.application.getLoggedUser(),
						FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Channel index i always reads txtpwm_i, and each text is handed to setpwm unchanged, so any
	 * trimming or parsing happens inside Pwm.
	 */
	void updateParameters() {
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
	}
}
