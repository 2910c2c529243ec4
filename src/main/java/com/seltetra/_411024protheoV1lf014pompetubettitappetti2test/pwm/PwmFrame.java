/*
 * Shows a small fixed-size window for five PWM channels, each with a toggle button and a text
 * field, and sends their values to the instrument. Each toggle flips its field between "0" and "1"
 * and relabels itself ON or OFF. The Write button copies the five field texts into a Pwm object.
 * It then queues a WRITE call with the resulting buffer on the application's instrument. Command
 * notifications are received but ignored apart from early returns and printed exceptions.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.pwm;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class PwmFrame extends JFrame implements ICommandEventListener{

	
	

	ProtheoV1LF4PTT2T protheo;

	/**
	 * Only a placeholder until the first write, which replaces it with the buffer returned by the
	 * Pwm object.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Holds the five channel values between updateParameters and getPwmValues; it is reused on
	 * every write.
	 */
	Pwm digitalOutputEntry=new Pwm();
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

		// The cast throws ClassCastException unless the application's instrument is a
		// ProtheoV1LF4PTT2T.
		protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(270, 270));

		// Get the screen size and calculate center of screen coordinates.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The size must be set before this read so the centring uses 270x270; on a 1920x1080
		// screen x = (1920-270)/2 = 825 and y = (1080-270)/2 = 405.
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);

		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 take any extra width, because all other weights are zero.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);
		

		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The field is assigned a few lines later, but before any click can fire, so the listener
		// can read it. Only the exact text "0" becomes "1"; any other text, including "5" or an
		// empty field, is reset to "0". The button's label follows the field's text, not its own
		// selected state.
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
		// NumberFormatException thrown anywhere along the write path is turned into an error
		// dialog, and nothing is queued once it has been thrown.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					write();
				} catch (NumberFormatException e1) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}

			}
		});
		// The arguments are column, row, width and height. Labels go in column 0, toggles in
		// column 1 and fields in column 2, with one row per channel.
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		this.addComponent(tglpwm_0, 1, 0, 1, 1);
		this.addComponent(txtpwm_0, 2, 0, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		this.addComponent(tglpwm_1, 1, 1, 1, 1);
		this.addComponent(txtpwm_1, 2, 1, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		this.addComponent(tglpwm_2, 1, 2, 1, 1);
		this.addComponent(txtpwm_2, 2, 2, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		this.addComponent(tglpwm_3, 1, 3, 1, 1);
		this.addComponent(txtpwm_3, 2, 3, 1, 1);
		this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		this.addComponent(tglpwm_4, 1, 4, 1, 1);
		this.addComponent(txtpwm_4, 2, 4, 1, 1);
		// Row 5 stays empty as a gap, and Write spans the three used columns on row 6.
		this.addComponent(btnWrite, 0, 6, 3, 1);

	}

	/**
	 * Weights of zero leave the stretching to the layout's columnWeights, and fill BOTH with
	 * 2-pixel insets makes each component fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	/**
	 * Events with a bad connection, bad license or timeout return at once, and the switch has only
	 * an empty default, so no event changes the window. Any exception is printed rather than
	 * propagated.
	 */
	public void commandNotification(CommandEvent event) {

		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				return;
			switch (event.getOpType()) {
			default:
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	/**
	 * updateParameters must run first so the Pwm object holds the current field texts before its
	 * buffer is taken. The call targets the analog input address plus 32 with a count of 10, and
	 * passes this frame as the listener.
	 */
	public void write() {
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(),
				protheo.HUwriteRAM_BE(),
				protheo.getAnalogInputAddress() + 32, 10, 
				data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * The second argument is the channel index 0–4, matching the row each field occupies.
	 */
	void updateParameters() {
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);


	}
}
