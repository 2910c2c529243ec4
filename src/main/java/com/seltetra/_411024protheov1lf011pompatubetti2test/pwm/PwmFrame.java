/*
 * A fixed-size Swing window with five numbered channels lets the user set a value per channel and
 * send all five to the instrument in one write. Each channel has a toggle button and a text field,
 * and clicking the toggle switches the field between "0" and "1" and relabels the button. The
 * Write button calls write, which copies the five field texts into the Pwm holder through
 * updateParameters, takes its buffer and queues one write call on the instrument, passing this
 * frame as the last argument. Incoming command events are handled in commandNotification.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.pwm;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
	/**
	 * Set once in the constructor by casting the application's instrument, so a different
	 * instrument type there throws ClassCastException when the frame is built.
	 */
	ProtheoV1LF1PTU2T protheo;
	/**
	 * Replaced by the buffer returned from getPwmValues on every write, so the 12-byte allocation
	 * only holds until the first write.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Shared across writes and refilled from the five text fields by updateParameters before each
	 * one.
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
	
	/**
	 * Kept so write can read the logged-in user when the call is built.
	 */
	final SeltetraApplication application;
	
	public PwmFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
		setSize(new Dimension(270, 270));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the window; for example a 1920x1080 screen and the 270x270 size give x = 825 and
		// y = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 carry all the weight, so any extra width is split between them while the
		// other columns keep the fixed widths set below.
		gridBagLayout.columnWeights = new double[] {0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		int[] columnWidths = new int[6];
		columnWidths[1] = 60;
		columnWidths[2] = 30;
		columnWidths[4] = 60;
		columnWidths[5] = 30;
		gridBagLayout.columnWidths = columnWidths;
		// Row 5 holds no component and has a minimum height of 0, so it takes no space above the
		// Write button in row 6.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);
		
		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener reads txtpwm_0 at click time, not at creation, so the field being assigned
		// a few lines later is not a problem.
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The field text alone decides the action, not the button's selected state: only
				// an exact "0" switches on, and any other text such as "5" or " 0" resets to "0"
				// and OFF.
				if (txtpwm_0.getText().equals("0")) {
					// switch on and update the value field
					txtpwm_0.setText("1");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				} else {
					txtpwm_0.setText("0");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		// Starts at "0" so it agrees with the OFF label the toggle was created with.
		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);
		
		tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Same toggle pattern as channel 0, driven by txtpwm_1.
		tglpwm_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (txtpwm_1.getText().equals("0")) {
					// switch on and update the value field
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
			public void actionPerformed(ActionEvent arg0) {
				if (txtpwm_2.getText().equals("0")) {
					// switch on and update the value field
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
			public void actionPerformed(ActionEvent arg0) {
				if (txtpwm_3.getText().equals("0")) {
					// switch on and update the value field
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
			public void actionPerformed(ActionEvent arg0) {
				if (txtpwm_4.getText().equals("0")) {
					// switch on and update the value field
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
		// Only NumberFormatException is caught and shown as an error dialog; any other exception
		// from write goes to the Swing event thread.
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});
		

		// Arguments are column, row, column span and row span: label in column 0, toggle in column
		// 1, field in column 2, one row per channel.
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
		
		// Spans the three used columns so the button is as wide as a channel row.
		addComponent(btnWrite, 0, 6, 3, 1);
	}

	/**
	 * Constraint weights are zero here, so sizing comes only from the column and row arrays set on
	 * the layout; every cell fills its area with a 2-pixel inset.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	
	public void commandNotification(CommandEvent event) {
		try {
			// Events that report a bad connection, a bad license or a timeout are skipped; any
			// exception is caught and printed so it does not escape this method.
			if (!event.isBadConnection()
					&& !event.isBadLicense()
					&& !event.isTimeOut()) {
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
		// Must run first, so the buffer taken on the next line reflects the current text fields
		// rather than the previous write.
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		// The call is queued on the instrument rather than run here, targeting the address 32
		// above getAnalogInputAddress and carrying the buffer from the holder.
		protheo.addCallToProcessingQueue(new Call(
				false,
				protheo.getProductCode(),
				protheo.HUwriteRAM_BE(),
				protheo.getAnalogInputAddress() + 32,
				10,
				data,
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE,
				this));
	}

	/**
	 * Passes the raw texts unchecked with channel indexes 0 to 4, so any parsing of the text
	 * happens inside setpwm.
	 */
	void updateParameters() {
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
	}
}
