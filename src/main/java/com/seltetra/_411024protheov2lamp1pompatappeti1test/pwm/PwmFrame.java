/*
 * A Swing window that lets the user set values for five PWM channels and send them to the
 * instrument. Each row pairs a toggle button with a text field. The toggle flips its field between
 * "0" and "1" and relabels itself ON or OFF, and the field can also be typed into directly.
 * Pressing Write runs updateParameters to copy the five field texts into the Pwm holder, takes its
 * buffer and queues a write Call on the instrument fetched at construction. The frame passes
 * itself to that Call, and commandNotification receives the outcome but acts on none of it.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.pwm;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class PwmFrame extends JFrame implements ICommandEventListener {
	
     // Set once in the constructor by casting the application's instrument, so opening this frame
     // with another instrument type throws ClassCastException.
     ProtheoV2LM1PTA1T protheo;
     
	 // The 12-byte buffer allocated here is replaced on every write by whatever getPwmValues
	 // returns.
	 ByteBuffer data = ByteBuffer.allocate(12);

	 // Reused across writes, and each write overwrites all five indices 0 to 4 from the current
	 // field texts.
	 Pwm digitalOutputEntry = new Pwm();
	 
	 // Whatever text these fields hold is what gets sent. The toggles only ever put "0" or "1"
	 // here, but typed text reaches Pwm.setpwm unchanged.
	 private JTextField txtpwm_0;
	 private JTextField txtpwm_1;
	 private JTextField txtpwm_2;
	 private JTextField txtpwm_3;
	 private JTextField txtpwm_4;
	 
	 // The selected state of these buttons is never read; only the paired field's text matters.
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
				
				this.application=application;
				// The instrument is captured once here, so later writes go to this instance even
				// if the application's instrument changes.
				this.protheo=(ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();
				
				setSize(new Dimension(270, 270));
				
				// Center the window on the screen
		        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		        int w = this.getSize().width;
		        int h = this.getSize().height;
		        // Example: on a 1920x1080 screen the 270x270 frame gets x = (1920-270)/2 = 825 and
		        // y = (1080-270)/2 = 405.
		        int x = (dim.width-w)/2;
		        int y = (dim.height-h)/2;
		        this.setLocation(x, y);
		        setResizable(false);
		        final GridBagLayout gridBagLayout = new GridBagLayout();
		        // Components are placed only in columns 0 to 2 and in rows 0 to 4 and 6.
		        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
		        gridBagLayout.columnWidths = new int[]{0, 60, 30, 0, 60, 30};
		        gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
		        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		        getContentPane().setLayout(gridBagLayout);
		        
		        tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        // The listener reads txtpwm_0, which is assigned a few lines below. This works
		        // because the listener only runs on a click, after the constructor has finished.
		        tglpwm_0.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent event) {
		        		// Only the exact text "0" counts as off. Any other text, such as "50" or "
		        		// 0", is treated as on, so a click resets it to "0" and OFF.
		        		if(txtpwm_0.getText().equals("0")){
		        		txtpwm_0.setText("1");
		        		tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
		        		else{ 
		        			txtpwm_0.setText("0");
		        		tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        		}
		        	}});
		        txtpwm_0 = new JTextField("0");
		        txtpwm_0.setColumns(10);
		        
		        
		        // Channels 1 to 4 repeat the channel 0 toggle logic, each bound to its own field
		        // and button.
		        tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        tglpwm_1.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent event) {
		        		if(txtpwm_1.getText().equals("0")){
		        		txtpwm_1.setText("1");
		        		tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
		        		else{ 
		        			txtpwm_1.setText("0");
		        		tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        		}
		        	}});
		        txtpwm_1 = new JTextField("0");
		        txtpwm_1.setColumns(10);
		        
		        tglpwm_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        tglpwm_2.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent event) {
		        		if(txtpwm_2.getText().equals("0")){
		        		txtpwm_2.setText("1");
		        		tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
		        		else{ 
		        			txtpwm_2.setText("0");
		        		tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        		}
		        	}});
		        txtpwm_2 = new JTextField("0");
		        txtpwm_2.setColumns(10);
		        
		        tglpwm_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        tglpwm_3.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent event) {
		        		if(txtpwm_3.getText().equals("0")){
		        		txtpwm_3.setText("1");
		        		tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
		        		else{ 
		        			txtpwm_3.setText("0");
		        		tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        		}
		        	}});
		        txtpwm_3 = new JTextField("0");
		        txtpwm_3.setColumns(10);
		        
		        tglpwm_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        tglpwm_4.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent event) {
		        		if(txtpwm_4.getText().equals("0")){
		        		txtpwm_4.setText("1");
		        		tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));}
		        		else{ 
		        			txtpwm_4.setText("0");
		        		tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
		        		}
		        	}});
		        txtpwm_4 = new JTextField("0");
		        txtpwm_4.setColumns(10);
		        
		        final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		        btnWrite.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent event) {
		        		try {
		        			// A NumberFormatException raised while write builds the values becomes
		        			// an error dialog. Other exceptions propagate to the event thread.
		        			write();
		        		} catch (NumberFormatException e) {
		        			CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
		        		}
		        	}});
		        
		        // Each row shows its channel index as a translated label in column 0, the toggle
		        // in column 1 and the field in column 2.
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
		        
		        // The button spans the three used columns on row 6.
		        addComponent(btnWrite, 0, 6, 3, 1);
	}
	  
	  
	  
	// Places the component at grid cell (x, y), spanning Wx columns and Wy rows, with a 2-pixel
	// inset on every side. Per-component weights are zero, so column sizing comes from the
	// layout's weight and width arrays.
	private void addComponent(final JComponent component, int x, int y, int Wx, int Wy) {
      getContentPane().add(component,
              new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                      new Insets(2, 2, 2, 2), 0, 0));
  }



	@Override
	public void commandNotification(CommandEvent event) {

		
		try {
			
			// Connection, license and timeout failures end handling here without informing the
			// user.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut() )
				return;

			// The only branch is default, so successful notifications, including the write's
			// result, are ignored.
			switch (event.getOpType()) {

			default:
					break;
				
				
			}
		} catch (Exception e) {
			// Failures while handling are printed to standard error and not rethrown.
			e.printStackTrace();
		}

	}
	
	// updateParameters must run first, so that the buffer returned by getPwmValues reflects the
	// current field texts. The Call targets the analog input address plus 0x20 with size argument
	// 10, tags the logged user and function type WRITE, and names this frame as the listener that
	// receives the command notification.
	public void write(){
		updateParameters();
		data = digitalOutputEntry.getPwmValues();
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), (protheo.getAnalogInputAddress() + 0x20), 10, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE , this));
	}
	
	// Copies each field's raw text into the matching index 0 to 4 of the Pwm holder; any
	// conversion of that text happens inside setpwm.
	void updateParameters(){
		digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
	
	}
	
	

}
