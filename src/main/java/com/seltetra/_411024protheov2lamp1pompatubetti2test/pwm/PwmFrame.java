/*
 * Shows a small window for five PWM channels and queues one instrument RAM write that carries
 * their values. Each row pairs a toggle button with a text field. Clicking the toggle flips the
 * field between "0" and "1" and relabels the button ON or OFF, though the field can also be typed
 * into directly. Pressing Write copies the five field texts into the shared Pwm holder, takes the
 * buffer it builds, and queues a write call that names this frame as its event listener. Command
 * notifications reach the frame, but no operation type is acted on.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.pwm;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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

public class PwmFrame extends javax.swing.JFrame  implements ICommandEventListener  {

	ProtheoV2LM1PTU2T protheo;

	/**
	 * Replaced on every write by the buffer the Pwm holder returns, so its initial 12-byte
	 * allocation is never sent.
	 */
	ByteBuffer data = ByteBuffer.allocate(12) ; 
	/**
	 * Holds the channel values parsed from the text fields; write reads its buffer only after
	 * updateParameters has refreshed it.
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

		super();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be this model; any other type throws
		// ClassCastException while the frame is being built.
		this.protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();

		// The size must be set before it is read back below for centering, e.g. on a 1920x1080
		// screen x=(1920-270)/2=825 and y=(1080-270)/2=405.
		setSize(new Dimension(270, 270));
		// Get the Toolkit
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Get the Frame size
		int w = getSize().width;
		int h = getSize().height;
		// Compute the location for the frame to be centered
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		// Move the frame
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 share any spare width; columns 1 and 4 keep a 60 px minimum and columns
		// 2 and 5 a 30 px minimum.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
		// Rows 0 to 4 hold the channels and row 6 the Write button; row 5 has no component and
		// zero weight, so it takes no height.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);

		JButton btnWrite;



		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener reads txtpwm_0, which is only assigned further down; this works because the
		// handler runs on a click, after the constructor has finished.
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The state comes from the field text rather than from the button's selected flag,
				// so any text other than "0" (for example "5" or empty) switches the field to "0"
				// and the button to OFF.
				if(txtpwm_0.getText().equals("0")) {
					txtpwm_0.setText("1");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_0.setText("0");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}

			}
		});

		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);


		tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(txtpwm_1.getText().equals("0")) {
					txtpwm_1.setText("1");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtpwm_2.getText().equals("0")) {
					txtpwm_2.setText("1");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtpwm_3.getText().equals("0")) {
					txtpwm_3.setText("1");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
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
				if(txtpwm_4.getText().equals("0")) {
					txtpwm_4.setText("1");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_4.setText("0");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}

			}
		});

		txtpwm_4 = new JTextField("0");
		txtpwm_4.setColumns(10);



		btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A NumberFormatException escaping write becomes an error dialog, so nothing is
				// queued; any other exception still propagates to Swing.
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});




		// Arguments are column, row, width and height, so the label sits in column 0, the toggle
		// in 1 and the field in 2, with row n used for channel n.
		addComponent( new  JLabel(SeltetraApplication.getInstance().getStringTranslation("0")),0,0, 1,1);
		addComponent( tglpwm_0,1,0, 1,1);
		addComponent( txtpwm_0,2,0, 1,1);

		addComponent( new  JLabel(SeltetraApplication.getInstance().getStringTranslation("1")),0,1, 1,1);
		addComponent( tglpwm_1,1,1, 1,1);
		addComponent( txtpwm_1,2,1, 1,1);

		addComponent( new  JLabel(SeltetraApplication.getInstance().getStringTranslation("2")),0,2, 1,1);
		addComponent( tglpwm_2,1,2, 1,1);
		addComponent( txtpwm_2,2,2, 1,1);

		addComponent( new  JLabel(SeltetraApplication.getInstance().getStringTranslation("3")),0,3, 1,1);
		addComponent( tglpwm_3,1,3, 1,1);
		addComponent( txtpwm_3,2,3, 1,1);

		addComponent( new  JLabel(SeltetraApplication.getInstance().getStringTranslation("4")),0,4, 1,1);
		addComponent( tglpwm_4,1,4, 1,1);
		addComponent( txtpwm_4,2,4, 1,1);

		// Spans the three channel columns in row 6, below the empty row 5.
		addComponent( btnWrite,0,6, 3,1);

	}

	private void addComponent(JComponent component,  int x, int y, int Wx, int Wy) {
		// Zero cell weights leave spare space to the layout's column weights; each component fills
		// its cell and has 2 px insets.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Only events without a connection, license or timeout fault reach the switch, whose
			// sole default branch does nothing; exceptions are printed so the notification never
			// throws.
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

	/**
	 * The fields are copied into the holder before its buffer is fetched, so the write carries the
	 * texts showing at the moment Write was pressed.
	 */
	public void write() {	

		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getAnalogInputAddress()+32, 10, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}
	/**
	 * Field n is stored as channel n; the text is passed unparsed, and any conversion happens
	 * inside setpwm.
	 */
	void updateParameters() {
		digitalOutputEntry.setpwm(txtpwm_0.getText(),0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(),1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(),2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(),3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(),4);


	}

}
