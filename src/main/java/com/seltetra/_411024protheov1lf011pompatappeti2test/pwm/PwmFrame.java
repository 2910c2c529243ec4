/*
 * Shows a small fixed-size Swing window for setting five PWM channels and writing them to the
 * instrument's RAM. Each row holds a label, a toggle that flips its text field between "0" and
 * "1", and the field itself, which can also be typed into. The Write button runs write(), which
 * copies every field's text into a Pwm object through updateParameters, takes that object's buffer
 * and queues a WRITE Call on the instrument with this frame as the listener. commandNotification
 * receives command events and discards those flagged as bad connection, bad license or timeout.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.pwm;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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
import javax.swing.WindowConstants;

public class PwmFrame  extends JFrame implements ICommandEventListener{

	ProtheoV1LF1PTA2T protheo;
	/**
	 * Allocated with 12 bytes, but each write() replaces it with the buffer returned by the Pwm
	 * object.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);	
	/**
	 * Holds the per-channel values; updateParameters fills index 0 to 4 from the matching text
	 * field.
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

	public PwmFrame(SeltetraApplication application){
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(application.getInstance().getStringTranslation("Pwm"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not this
		// instrument type.
		protheo = (ProtheoV1LF1PTA2T)application.getInstrumentFromApplication();
		
		//JFrame Properties
		setSize(new Dimension(270, 270));
		
	  	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window on screen; for example, a 1920x1080 screen and the 270x270 frame give
        // x = 825 and y = 405.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
		
        this.setResizable(false);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
		// Only columns 0 and 3 have weight, so they take any spare width, while the 60 and 30
		// values set minimum widths for the toggle and field columns.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
		// All minimum row heights are zero, so row 5, which holds no component, takes no space and
		// the Write button sits right under row 4.
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);
		
		tglpwm_0 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
		tglpwm_0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// txtpwm_0 is assigned after this listener is created, which works because the
				// listener only runs on a click, after the constructor has finished. Any text
				// other than exactly "0", such as "5" or " 0", is reset to "0" and the label to
				// OFF.
				if(txtpwm_0.getText().equals("0")) {
					txtpwm_0.setText("1");
					tglpwm_0.setText(application.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_0.setText("0");
					tglpwm_0.setText(application.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);

		tglpwm_1 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
		tglpwm_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if(txtpwm_1.getText().equals("0")) {
					txtpwm_1.setText("1");
					tglpwm_1.setText(application.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_1.setText("0");
					tglpwm_1.setText(application.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_1 = new JTextField("0");
		txtpwm_1.setColumns(10);

		tglpwm_2 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
		tglpwm_2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if(txtpwm_2.getText().equals("0")) {
					txtpwm_2.setText("1");
					tglpwm_2.setText(application.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_2.setText("0");
					tglpwm_2.setText(application.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_2 = new JTextField("0");
		txtpwm_2.setColumns(10);

		tglpwm_3 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
		tglpwm_3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if(txtpwm_3.getText().equals("0")) {
					txtpwm_3.setText("1");
					tglpwm_3.setText(application.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_3.setText("0");
					tglpwm_3.setText(application.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_3 = new JTextField("0");
		txtpwm_3.setColumns(10);

		tglpwm_4 = new JToggleButton(application.getInstance().getStringTranslation("OFF"));
		tglpwm_4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if(txtpwm_4.getText().equals("0")) {
					txtpwm_4.setText("1");
					tglpwm_4.setText(application.getInstance().getStringTranslation("ON"));
				}
				else {
					txtpwm_4.setText("0");
					tglpwm_4.setText(application.getInstance().getStringTranslation("OFF"));
				}
			}
		});
		txtpwm_4 = new JTextField("0");
		txtpwm_4.setColumns(10);

		JButton btnWrite = new JButton(application.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
	
			@Override
			public void actionPerformed(ActionEvent event) {
				
				// Only NumberFormatException is caught and shown in an error dialog; any other
				// exception thrown during the write reaches the Swing event thread.
				try {
					write();
				} catch (NumberFormatException e) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});
		
		
		// Each channel sits on the grid row equal to its index, with label, toggle and field in
		// columns 0, 1 and 2.
		addComponent(new JLabel(application.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		addComponent(tglpwm_0, 1, 0, 1, 1);
		addComponent(txtpwm_0, 2, 0, 1, 1);
		
		addComponent(new JLabel(application.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		addComponent(tglpwm_1, 1, 1, 1, 1);
		addComponent(txtpwm_1, 2, 1, 1, 1);
		
		addComponent(new JLabel(application.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		addComponent(tglpwm_2, 1, 2, 1, 1);
		addComponent(txtpwm_2, 2, 2, 1, 1);

		addComponent(new JLabel(application.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		addComponent(tglpwm_3, 1, 3, 1, 1);
		addComponent(txtpwm_3, 2, 3, 1, 1);

		addComponent(new JLabel(application.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		addComponent(tglpwm_4, 1, 4, 1, 1);
		addComponent(txtpwm_4, 2, 4, 1, 1);
				
		// Spans the three used columns on row 6.
		addComponent(btnWrite, 0, 6, 3, 1);

	}
	
	/**
	 * x and y pick the grid cell and Wx and Wy the span; each component fills its cell with a
	 * 2-pixel margin, and its zero weights leave spare space to the layout's column weights.
	 */
	private void addComponent(final JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		try{
			// Exceptions raised while handling the event are printed and not rethrown, so the
			// caller keeps running.
			if( !event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				switch(event.getOpType()){
				//Da fare
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	public void write(){
		
		// Must run before getPwmValues so the buffer reflects the current text of all five fields.
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		// The target is the instrument's analog input address plus 32, with 10 passed as given.
		// This frame, an ICommandEventListener, is handed to the Call along with the logged-in
		// user.
		protheo.addCallToProcessingQueue(new Call(false, 
				protheo.getProductCode(), protheo.HUwriteRAM_BE(), 
				protheo.getAnalogInputAddress()+32,
				10, 
				data, 
				application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));		

	}
	
	/**
	 * Copies the field text in channel order 0 to 4, so any field with bad text can make the whole
	 * write fail.
	 */
	void updateParameters(){
		digitalOutputEntry.setpwm(txtpwm_0.getText(),0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(),1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(),2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(),3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(),4);
	}

}
