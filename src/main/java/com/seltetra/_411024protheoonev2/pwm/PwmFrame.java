/*
 * Shows a window of five numbered channels, each pairing a toggle button with a text field, and
 * sends their values to the instrument on request. The toggle buttons only rewrite their own text
 * field between 0 and 1, so the text fields hold the values that are sent. Pressing Write copies
 * all five texts into the shared Pwm entry through updateParameters. It then takes the buffer that
 * entry produces and queues a write Call on the instrument taken from the application, with this
 * frame as the command listener, so replies arrive through commandNotification.
 */
package com.seltetra._411024protheoonev2.pwm;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

public class PwmFrame extends JFrame implements ICommandEventListener  {

	/**
	 * Set once in the constructor; the cast means building the frame throws ClassCastException if
	 * the application's instrument is not a ProtheoV2.
	 */
	ProtheoV2 protheo;
	/**
	 * Payload of the most recent write; the initial 12-byte buffer is replaced by whatever
	 * getPwmValues returns each time write runs.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);

	/**
	 * A single entry reused across writes: updateParameters overwrites its slots 0 to 4 before
	 * every read of its values.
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

	public PwmFrame(final SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV2) application.getInstrumentFromApplication();

		setSize(new Dimension(270, 270));

		// center the frame on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Must come after setSize, since the size is read back here. With a 1920x1080 screen and
		// the 270x270 frame, x = (1920 - 270) / 2 = 825 and y = (1080 - 270) / 2 = 405.
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns and eight rows are declared, but the components added below occupy only
		// columns 0 to 2 and rows 0 to 4 and 6.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);

		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Decides from the field's text, not from the button's selected state. Exactly "0" becomes
		// "1" with ON; anything else, such as a typed 7 or an empty field, becomes "0" with OFF.
		// txtpwm_0 is read only when clicked, and it is assigned a few lines below, before the
		// frame can be shown.
		tglpwm_0.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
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

		// Channels 1 to 4 repeat the channel 0 toggle rule, each on its own field and button.
		tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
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
			public void actionPerformed(ActionEvent actionEvent)
			{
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
			public void actionPerformed(ActionEvent actionEvent)
			{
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
			public void actionPerformed(ActionEvent actionEvent)
			{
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
			public void actionPerformed(ActionEvent actionEvent)
			{
				// write queues the Call as its last step, so a NumberFormatException raised
				// anywhere inside it, including in the Pwm setters, stops before anything is
				// queued and shows an error dialog instead.
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});


		// Each row y holds the channel label in column 0, its toggle in column 1 and its text
		// field in column 2; label texts also go through translation.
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
		
		// Write sits in row 6 and spans the three occupied columns.
		addComponent(btnWrite, 0, 6, 3, 1);
	}


	/**
	 * Places a component at cell (x, y), spanning width by height cells, with zero weights,
	 * filling its cell, and with 2 pixels of padding on each side. Spare width is shared according
	 * to the layout's column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int width, int height) {
		getContentPane().add(component,
																		 new GridBagConstraints(x, y, width, height, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
																													  new Insets(2, 2, 2, 2), 0, 0));
	}


	@Override
	public void commandNotification(CommandEvent event)
	{
		try {
			// Events flagged as bad connection, bad license or timeout are skipped. For the rest,
			// the switch has only a default branch, so no operation type triggers an action.
			// Exceptions are printed, not propagated.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				default:
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public void write() {

		// Order matters: the current texts must reach the entry before getPwmValues builds the
		// buffer, or the previous values would be sent.
		updateParameters();

		data = digitalOutputEntry.getPwmValues();

			// Targets the analog input address offset by 32, with a count of 10, and passes the
			// logged user and this frame as listener.
			protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
																									 protheo.getAnalogInputAddress() + 32, 10, data, application.getLoggedUser(),
																									 FUNCTION_TYPE.WRITE, this));
	}


	void updateParameters() {
		// Passes the raw field text unparsed; any conversion is left to Pwm.setpwm.
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
	}

}
