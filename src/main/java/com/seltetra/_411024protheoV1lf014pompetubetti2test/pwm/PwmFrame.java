/*
 * Swing window for switching five numbered channels between 0 and 1 and writing them to the
 * instrument. Each row pairs a toggle button with a text field whose text is the channel value.
 * Pressing Write copies the five field texts into the Pwm object, takes its byte buffer and queues
 * a write Call on the instrument fetched from the application at construction. The frame passes
 * itself to the Call as listener, so results return through commandNotification, whose switch
 * takes no action for any operation type.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.pwm;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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

	ProtheoV1LF4PTU2T protheo;
	/**
	 * Replaced on every write by the buffer from getPwmValues, so its initial 12 bytes are never
	 * sent.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Kept for the frame's lifetime and overwritten channel by channel on each write, so it always
	 * reflects the fields at the last Write press.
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

	/**
	 * Create the frame.
	 */
	public PwmFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		
		// The cast throws ClassCastException if the application's instrument is of another type,
		// so this frame can only be opened for that instrument.
		protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(270, 270));

		// Centres the fixed 270x270 window; on a 1920x1080 screen x = (1920 - 270) / 2 = 825 and y
		// = (1080 - 270) / 2 = 405.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 carry weight 0.1 and take any spare width; components are placed only in
		// columns 0 to 2.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);
	
		// The listener reads txtpwm_0, which is assigned a few lines later; this works because the
		// listener runs only on a click, after the constructor has finished.
		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The new state is decided from the field text, not from the button's selected
				// flag, so any text other than "0" (for example "5" or an empty field) flips to
				// "0" and OFF.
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
		
		// Channels 1 to 4 repeat the channel 0 pattern; a change to one listener must be copied to
		// the other four.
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
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A NumberFormatException from updateParameters or getPwmValues aborts write
				// before the Call is queued, so nothing is sent and only the error dialog appears.
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});


		// Row index equals channel index: label in column 0, toggle in column 1, field in column
		// 2; Write sits in row 6 spanning all three columns.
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
	 * x and y are the grid cell, Wx and Wy the cell span; zero weights, BOTH fill and 2-pixel
	 * insets apply to every component.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx,Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent commandEvent) {
		try {
			// Replies are ignored on bad connection, bad license or timeout; any exception here is
			// only printed, never shown to the user.
			if (!commandEvent.isBadConnection() && !commandEvent.isBadLicense() && !commandEvent.isTimeOut()) {
				switch (commandEvent.getOpType()) {

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void write() {
		// Must run before getPwmValues so the buffer holds the current field texts rather than
		// those of the previous write.
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		// Targets the analog input address plus 0x20 with length 10 and WRITE type; for an analog
		// address of 0x1000 the write goes to 0x1020.
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(),
				protheo.getAnalogInputAddress()+0x20, 10, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	void updateParameters() {
		// The raw field text is passed unparsed with the channel index 0 to 4, so a field edited
		// by hand reaches the Pwm object as typed.
		digitalOutputEntry.setpwm(txtpwm_0.getText(),0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(),1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(),2);	
		digitalOutputEntry.setpwm(txtpwm_3.getText(),3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(),4);
	}

}
