/*
 * A Swing window with five rows, each a toggle button and a text field, lets the user set five
 * values and send them to the instrument. Each toggle flips its field between "0" and "1" and
 * relabels itself ON or OFF. The fields can also be typed into directly. The Write button runs
 * write, which copies the five field texts into a Pwm holder through updateParameters, takes that
 * holder's byte buffer and queues a RAM write call on the instrument. The call names this frame as
 * its listener, so its outcome arrives later through commandNotification.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.pwm;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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

/**
 * Implements ICommandEventListener so the frame itself can be handed to each queued Call and be
 * notified when the call is handled.
 */
public class PwmFrame extends JFrame implements ICommandEventListener {

	ProtheoV2LM1PTT2T protheo;
	/**
	 * Starts as an empty 12-byte buffer and is replaced on every write by the buffer returned from
	 * the Pwm holder.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Keeps the five values between updateParameters, which fills slots 0 to 4, and getPwmValues,
	 * which turns them into bytes.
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
		// The cast requires the application's instrument to be a ProtheoV2LM1PTT2T; any other
		// instrument makes the constructor throw a ClassCastException.
		protheo = (ProtheoV2LM1PTT2T)application.getInstrumentFromApplication();
		setSize(new Dimension(270, 270));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the fixed 270 by 270 window, e.g. on a 1920 by 1080 screen x = (1920 - 270) / 2
		// = 825 and y = (1080 - 270) / 2 = 405.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);

		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));

		// The listener reads txtpwm_0 although the field is created a few lines below; this works
		// because the handler only runs on a click, after the constructor has assigned the field.
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				// The decision follows the field text, not the button's selected state, so a typed
				// value such as "5" counts as not "0" and is replaced by "0" with an OFF label.
				if (txtpwm_0.getText().equals("0")) {
					txtpwm_0.setText("1");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));

				} else {
					txtpwm_0.setText("0");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));

				}

			}

		});

		// The initial "0" matches the OFF label the toggle was created with, so both start in
		// agreement.
		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);

		tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));

		tglpwm_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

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
			public void actionPerformed(ActionEvent event) {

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
			public void actionPerformed(ActionEvent event) {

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
			public void actionPerformed(ActionEvent event) {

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

			public void actionPerformed(ActionEvent event) {
				// A NumberFormatException raised while writing is shown to the user as an error
				// dialog instead of reaching the event thread.
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}

		});

		// Arguments are column, row, column span and row span; each of rows 0 to 4 holds a label,
		// its toggle and its field.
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
		// The Write button sits in row 6 and spans the three columns used by the rows above.
		addComponent(btnWrite, 0, 6, 3, 1);

	
	}

	/**
	 * Every cell fills its area, anchors top-left, has zero weight and a 2 pixel margin on each
	 * side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		try {

			// Calls that failed on connection, licence or timeout are dropped before the operation
			// type is examined.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				return;
			}

			switch (event.getOpType()) {
			case READ:

				break;
			case WRITE:

				break;
			default:
				break;
			}

		} catch (Exception e) {
			

			e.printStackTrace();
		}
	}
	
	

	public void write() {
		// update the parameters
		updateParameters();
		// The queued Call is built from the buffer the holder returns, not from the buffer
		// allocated with the field.
		data = digitalOutputEntry.getPwmValues();
		// The write targets the instrument's analog input address plus 32 with a count of 10, and
		// passes the logged user and this frame as listener.
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getAnalogInputAddress()+32, 10, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));
		
	}

	/**
	 * Field index 0 to 4 is passed as the slot number, so each row's text always lands in the slot
	 * of the same number.
	 */
	void updateParameters() {
		
		  digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		  digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		  digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		  digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		  digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
		  
	}

}
