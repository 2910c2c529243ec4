/*
 * Shows a fixed-size window with five numbered rows, each pairing a toggle button with a text
 * field, and sends the five field values to the instrument. Each toggle flips its own field
 * between "0" and "1" and relabels itself. Pressing Write runs updateParameters, which copies the
 * field texts into the shared Pwm holder, then takes its byte buffer and queues a RAM write call
 * on the instrument fetched from the application at construction. The frame is also the command
 * listener that handles notifications.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.pwm;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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
	
    /**
     * Set once in the constructor; the cast there throws ClassCastException if the application's
     * instrument is another type.
     */
    ProtheoV1LF4PTU1T protheo;
	/**
	 * Starts as a 12-byte buffer, but write replaces it with whatever getPwmValues returns before
	 * each send.
	 */
	ByteBuffer data= ByteBuffer.allocate(12);
	/**
	 * Keeps the five values between writes; updateParameters overwrites all five slots on each
	 * Write.
	 */
	Pwm digitalOutputEntry= new Pwm();

	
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
	 * Component creation must finish before addComponent runs, so each control exists by the time
	 * it is placed in the grid.
	 */
	public PwmFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle( SeltetraApplication.getInstance().getStringTranslation("Pwm"));
	    setIconImage(SeltetraMainFrame.getWindowIcon());
	    
	    this.application= application;
	    
	    protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
	    
		// Centers the 270x270 window on the screen: on a 1920x1080 screen, x = (1920-270)/2 = 825
		// and y = (1080-270)/2 = 405.
		this.setSize(new Dimension(270, 270));
	    java.awt.Dimension dim =	 java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	    int w = getSize().width;
	    int h = getSize().height;
	    int x = (dim.width-w)/2;
	    int y = (dim.height-h)/2;
	    setLocation(x, y);
	    setResizable(false);
	    
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    // Only columns 0 and 3 get weight, so any spare width goes to them; the controls sit in
	    // columns 0 to 2.
	    gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
	    int []columnWidths=new int[6];
	    columnWidths[1]=60;
	    columnWidths[2]=30;
	    columnWidths[4]=60;
	    columnWidths[5]=30;
	    gridBagLayout.columnWidths = columnWidths;
	    gridBagLayout.rowHeights = new int[8];
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
	    getContentPane().setLayout(gridBagLayout);
	    
	    

		
		tglpwm_0 = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// The listener reads txtpwm_0 only when clicked, after the constructor has assigned it
		// below, so creating the field after the button is fine.
		tglpwm_0.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent ae ) 
            {
            	// Only the exact text "0" turns the channel on; any other content, such as "5" or
            	// an empty field, resets it to "0" and OFF.
            	if (txtpwm_0.getText().equals("0")){
            		txtpwm_0.setText("1");
            		 tglpwm_0.setText( SeltetraApplication.getInstance().getStringTranslation("ON"));	            		
            	}
            	else{
            		txtpwm_0.setText("0");
            		 tglpwm_0.setText( SeltetraApplication.getInstance().getStringTranslation("OFF"));	
            	}
            }
        } );
		
		txtpwm_0 = new JTextField("0");
		txtpwm_0.setColumns(10);
	

		tglpwm_1 = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Same flip logic as row 0, applied to txtpwm_1 and tglpwm_1.
		tglpwm_1.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent ae )
            {
            	if (txtpwm_1.getText().equals("0")){
            		txtpwm_1.setText("1");
            		 tglpwm_1.setText( SeltetraApplication.getInstance().getStringTranslation("ON"));	            		
            	}
            	else{
            		txtpwm_1.setText("0");
            		 tglpwm_1.setText( SeltetraApplication.getInstance().getStringTranslation("OFF"));	
            	}
            }
        } );
		
		
		txtpwm_1 = new JTextField("0");
		txtpwm_1.setColumns(10);
		
		tglpwm_2 = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Same flip logic as row 0, applied to txtpwm_2 and tglpwm_2.
		tglpwm_2.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent ae ) 
            {
            	if (txtpwm_2.getText().equals("0")){
            		txtpwm_2.setText("1");
            		 tglpwm_2.setText( SeltetraApplication.getInstance().getStringTranslation("ON"));	            		
            	}
            	else{
            		txtpwm_2.setText("0");
            		 tglpwm_2.setText( SeltetraApplication.getInstance().getStringTranslation("OFF"));	
            	}
            }
        } );
		
		txtpwm_2 = new JTextField("0");
		txtpwm_2.setColumns(10);
			
		tglpwm_3 = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Same flip logic as row 0, applied to txtpwm_3 and tglpwm_3.
		tglpwm_3.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent ae ) 
            {
            	if (txtpwm_3.getText().equals("0")){
            		txtpwm_3.setText("1");
            		 tglpwm_3.setText( SeltetraApplication.getInstance().getStringTranslation("ON"));	            		
            	}
            	else{
            		txtpwm_3.setText("0");
            		 tglpwm_3.setText( SeltetraApplication.getInstance().getStringTranslation("OFF"));	
            	}
            }
        } );
		
		txtpwm_3 = new JTextField("0");
		txtpwm_3.setColumns(10);
		
		tglpwm_4 = new JToggleButton( SeltetraApplication.getInstance().getStringTranslation("OFF"));
		// Same flip logic as row 0, applied to txtpwm_4 and tglpwm_4.
		tglpwm_4.addActionListener( new ActionListener() {
            public void actionPerformed( final ActionEvent ae ) 
            {
            	if (txtpwm_4.getText().equals("0")){
            		txtpwm_4.setText("1");
            		 tglpwm_4.setText( SeltetraApplication.getInstance().getStringTranslation("ON"));	            		
            	}
            	else{
            		txtpwm_4.setText("0");
            		 tglpwm_4.setText( SeltetraApplication.getInstance().getStringTranslation("OFF"));	
            	}
            }
        } );
		
		txtpwm_4 = new JTextField("0");
		txtpwm_4.setColumns(10);
		
		 JButton btnWrite = new JButton( SeltetraApplication.getInstance().getStringTranslation("Write"));
		 btnWrite.addActionListener( new ActionListener(){
	            public void actionPerformed( final ActionEvent ae )
	            {
	            	// A NumberFormatException thrown anywhere in write becomes an error dialog on
	            	// this frame, and the call is not queued; other exceptions are not caught
	            	// here.
	            	try {
	            		write();
	            	} catch (NumberFormatException e) {
	            		CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
	            	}
	            }
	        } );
		
		
		
		// Row i holds label i, its toggle and its field in columns 0, 1 and 2 for i from 0 to 4;
		// the Write button spans all three columns on row 6.
		addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("0")), 0, 0, 1, 1);
		addComponent(tglpwm_0, 1, 0, 1, 1);
		addComponent(txtpwm_0, 2, 0, 1, 1);
		addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("1")), 0, 1, 1, 1);
		addComponent(tglpwm_1, 1, 1, 1, 1);
		addComponent(txtpwm_1, 2, 1, 1, 1);
		addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("2")), 0, 2, 1, 1);
		addComponent(tglpwm_2, 1, 2, 1, 1);
		addComponent(txtpwm_2, 2, 2, 1, 1);
		addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("3")), 0, 3, 1, 1);
		addComponent(tglpwm_3, 1, 3, 1, 1);
		addComponent(txtpwm_3, 2, 3, 1, 1);
		addComponent(new JLabel( SeltetraApplication.getInstance().getStringTranslation("4")), 0, 4, 1, 1);
		addComponent(tglpwm_4, 1, 4, 1, 1);
		addComponent(txtpwm_4, 2, 4, 1, 1);
		addComponent(btnWrite, 0, 6, 3, 1);
		
	}
	   
    /**
     * Each cell fills its whole grid area, anchored top-left, with a 2-pixel inset on every side
     * and zero weight.
     */
    private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
        getContentPane().add(component, new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new java.awt.Insets(2,2,2,2), 0, 0));
    }
    


	@Override
	public void commandNotification(CommandEvent event) {
		try {
    		if(event.isBadConnection())return;
    		if(event.isBadLicense())return;
    		if(event.isTimeOut())return;
    		switch(event.getOpType()){

            default:
                break;
    		}
    	}catch(Exception e) {	
    		e.printStackTrace();
    	}
		
	}
	
	/**
	 * updateParameters has to run first, so that the buffer built by getPwmValues holds the
	 * current field texts and not the previous Write's values.
	 */
	public void write() {
		
		// read parameter field
		updateParameters();
		
		// get the correct byte buffer
		data = digitalOutputEntry.getPwmValues();

	 	//send write command at analog input address + 32 with length 10 bytes
		protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getAnalogInputAddress() + 32, 10, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	
	/**
	 * Maps row i to Pwm slot i for i from 0 to 4 and passes the field text unchanged, without
	 * trimming or validating it.
	 */
	void updateParameters() {
		digitalOutputEntry.setpwm(txtpwm_0.getText(),0);
		digitalOutputEntry.setpwm(txtpwm_1.getText(),1);
		digitalOutputEntry.setpwm(txtpwm_2.getText(),2);
		digitalOutputEntry.setpwm(txtpwm_3.getText(),3);
		digitalOutputEntry.setpwm(txtpwm_4.getText(),4);
	}
	
}
