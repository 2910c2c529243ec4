/*
 * A Swing window that edits five values for the connected instrument and sends them together in
 * one write. Each row pairs a toggle button with a text field: the toggle flips the field between
 * "0" and "1" and relabels itself, and the field can also be typed into directly. Pressing Write
 * copies all five field texts into a holder object, takes its byte buffer and queues a RAM write
 * call on the instrument. Command notifications are received but only filtered, never acted on.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.pwm;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_PwmFrame extends JFrame implements ICommandEventListener {
	ProtheoV1LF4PTA1T protheo;
	/**
	 * Replaced by the holder's buffer on every write, so this 12-byte allocation is only what is
	 * held before the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * A single holder reused for every write; updateParameters overwrites all five slots from the
	 * text fields before each send.
	 */
	ProtheoV1LF4PTA1T_Pwm digitalOutputEntry = new ProtheoV1LF4PTA1T_Pwm();
	private JTextField txtpwm_0;
	private JTextField txtpwm_1;
	private JTextField txtpwm_2;
	private JTextField txtpwm_3;
	private JTextField txtpwm_4;
	private JToggleButton tglpwm_0, tglpwm_1, tglpwm_2, tglpwm_3, tglpwm_4;

	final SeltetraApplication application;

	public ProtheoV1LF4PTA1T_PwmFrame(SeltetraApplication application) {

		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// Assumes the application's current instrument is a ProtheoV1LF4PTA1T; any other
		// instrument throws ClassCastException here.
		this.protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();

		// Fixed size, centred on the screen: on a 1920x1080 screen x = (1920 - 270) / 2 = 825 and
		// y = (1080 - 270) / 2 = 405.
		final int width = 270;
		final int height = 270;
		this.setSize(new Dimension(width, height));

		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension dim = toolkit.getScreenSize();

		final int w = this.getSize().width;
		final int h = this.getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns are declared, but components are placed only in columns 0 to 2; columns 0
		// and 3 take the extra horizontal space with weight 0.1 each.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		this.getContentPane().setLayout(gridBagLayout);

		// The listener refers to txtpwm_0, which is created only further down; this works because
		// the listener runs on a click, after the constructor has finished.
		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// The state is read from the field text, not from the button's selected flag: "0"
				// becomes "1" and ON, while any other text (for example "57" typed by hand)
				// becomes "0" and OFF.
				if (txtpwm_0.getText().equals("0")) {
					txtpwm_0.setText("1");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_0.setText("0");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		this.txtpwm_0 = new JTextField("0");
		this.txtpwm_0.setColumns(10);

		// Rows 1 to 4 repeat row 0's pattern, each toggle bound only to its own field.
		this.tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_1.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (txtpwm_1.getText().equals("0")) {
					txtpwm_1.setText("1");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_1.setText("0");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		this.txtpwm_1 = new JTextField("0");
		this.txtpwm_1.setColumns(10);

		this.tglpwm_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_2.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (txtpwm_2.getText().equals("0")) {
					txtpwm_2.setText("1");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_2.setText("0");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		this.txtpwm_2 = new JTextField("0");
		this.txtpwm_2.setColumns(10);

		this.tglpwm_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_3.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (txtpwm_3.getText().equals("0")) {
					txtpwm_3.setText("1");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_3.setText("0");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		this.txtpwm_3 = new JTextField("0");
		this.txtpwm_3.setColumns(10);

		this.tglpwm_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_4.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (txtpwm_4.getText().equals("0")) {
					txtpwm_4.setText("1");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_4.setText("0");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});

		this.txtpwm_4 = new JTextField("0");
		this.txtpwm_4.setColumns(10);

		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent event) {
				// A NumberFormatException thrown inside write() is shown as an error dialog; if it
				// arises in updateParameters, no call is queued.
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(ProtheoV1LF4PTA1T_PwmFrame.this, "Valore non valido");
				}

			}
		});

		// The arguments are column, row and spans: label in column 0, toggle in 1, field in 2.
		// Write spans all three columns on row 6, and row 5 is left empty.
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
	 * The component fills its cell with a 2-pixel inset on every side; its weights are zero, so
	 * spare space is shared by the column weights set on the layout.
	 */
	private void addComponent(final JComponent component, final int x, final int y, final int w, final int h) {
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, w, h, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(final CommandEvent event) {
		try {
			// Events for a bad connection, a bad license or a timeout are dropped. The switch has
			// only a default branch, so every other event is ignored too; exceptions are printed,
			// not rethrown.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				return;
			switch (event.getOpType()) {
			default:
				break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * updateParameters must run before getPwmValues so that the buffer reflects the current field
	 * texts. The call targets the analog input address plus 32 with length 10, and passes this
	 * frame, the same object that implements commandNotification.
	 */
	public void write() {
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		protheo.addCallToProcessingQueue(
				new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getAnalogInputAddress() + 32,
						10, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Each field's raw text goes to the slot with its row's index (0 to 4); it is not validated
	 * here.
	 */
	void updateParameters() {
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
	}
}
