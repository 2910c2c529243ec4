/*
 * A fixed-size Swing window lets the user set five PWM channels, numbered 0 to 4, and send all of
 * them to the instrument in one write. Each toggle button flips its channel's text field between
 * "0" and "1" and relabels itself ON or OFF, and the fields can also be typed into directly.
 * Pressing Write runs updateParameters to copy the five field texts into the shared Pwm holder,
 * takes that holder's buffer and queues one Call on the instrument fetched at construction. The
 * frame passes itself with that Call as its command listener.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.pwm;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

	ProtheoV2LM1PTA2T protheo;
	ByteBuffer data = ByteBuffer.allocate(12);
	
	/**
	 * Shared holder for the five channel values; updateParameters overwrites all five slots before
	 * each write reads them back.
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
		// The cast runs once, in the constructor, so the frame must be opened while the
		// application's instrument is a ProtheoV2LM1PTA2T, or construction fails with a
		// ClassCastException.
		protheo = (ProtheoV2LM1PTA2T)application.getInstrumentFromApplication();
		
		setSize(new Dimension(270, 270));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    int w = getSize().width;
	    int h = getSize().height;
	    // Centres the window on screen: on a 1920x1080 screen, x = (1920 - 270) / 2 = 825 and y =
	    // (1080 - 270) / 2 = 405.
	    int x = (dim.width - w) / 2;
	    int y = (dim.height - h) / 2;
	    this.setLocation(x, y);
	    
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The components placed below use only columns 0 to 2: rows 0 to 4 hold the channels and
		// row 6 holds the Write button.
		gridBagLayout.columnWeights = new double[] {0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 60, 30, 0, 60, 30};
		gridBagLayout.rowHeights = new int[8];
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		getContentPane().setLayout(gridBagLayout);
		
		tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener checks the field's text, not the toggle's selected state, so after a manual
		// edit any text other than "0" (for example "1", "7" or an empty field) switches the
		// channel to "0" and OFF. It reads txtpwm_0, which is assigned a few lines below; this
		// works because the listener only runs on a click, after the constructor has finished.
		tglpwm_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(txtpwm_0.getText().equals("0")){
					txtpwm_0.setText("1");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}else{
					txtpwm_0.setText("0");
					tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			};
		});
		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);
		
		// Channels 1 to 4 repeat channel 0's wiring, each with its own toggle and field.
		tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(txtpwm_1.getText().equals("0")){
					txtpwm_1.setText("1");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}else{
					txtpwm_1.setText("0");
					tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			};
		});
		txtpwm_1 = new JTextField("0");
		txtpwm_1.setColumns(10);
		
		tglpwm_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(txtpwm_2.getText().equals("0")){
					txtpwm_2.setText("1");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}else{
					txtpwm_2.setText("0");
					tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			};
		});
		txtpwm_2 = new JTextField("0");
		txtpwm_2.setColumns(10);
		
		tglpwm_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(txtpwm_3.getText().equals("0")){
					txtpwm_3.setText("1");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}else{
					txtpwm_3.setText("0");
					tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			};
		});
		txtpwm_3 = new JTextField("0");
		txtpwm_3.setColumns(10);
		
		tglpwm_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		tglpwm_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(txtpwm_4.getText().equals("0")){
					txtpwm_4.setText("1");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
				}else{
					txtpwm_4.setText("0");
					tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
				}
			};
		});
		txtpwm_4 = new JTextField("0");
		txtpwm_4.setColumns(10);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A NumberFormatException escaping write is shown in an error dialog on this
				// frame; any other exception propagates to the caller.
				try {
					write();
				} catch (NumberFormatException e1) {
					CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
				}
			}
		});
		
		// Each row holds a label, a toggle and a field, passed as column, row, column span and row
		// span to addComponent.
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
		
		// The Write button spans all three component columns on its own row.
		addComponent(btnWrite, 0, 6, 3, 1);
	}
	
	/**
	 * Places the component at grid cell (x, y), spanning Wx columns and Wy rows, with zero
	 * weights, BOTH fill and a 2-pixel margin on every side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
			if (event.isBadConnection()){
			}else if (event.isBadLicense()){
			}else if (event.isTimeOut()){
			}else{
				switch (event.getOpType()){
				
					default :
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * updateParameters must run first so that the buffer reflects the current field texts. The
	 * target address is the instrument's analog input address plus 0x20; for a base of 0x100, the
	 * write goes to 0x120.
	 */
	public void write(){
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		protheo.addCallToProcessingQueue(new Call(false, 
				protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getAnalogInputAddress()+0x20, 10, 
				data, application.getLoggedUser(), FUNCTION_TYPE.WRITE,	this));
	}
	
	/**
	 * Copies each field's raw text into the Pwm slot with the same index; any conversion or
	 * parsing of the text is left to Pwm.setpwm.
	 */
	void updateParameters(){
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
	    digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
	    digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
	    digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
	    digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
	}
}
