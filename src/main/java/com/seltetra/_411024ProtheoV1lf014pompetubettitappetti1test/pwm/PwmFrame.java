/*
 * Swing window for setting five PWM channels on the instrument and sending them in a single write.
 * Each channel row has a label, a toggle button and a text field, and a toggle click flips its
 * field between "0" and "1" and relabels the button ON or OFF. The Write button copies all five
 * texts into the shared Pwm entry, takes its byte buffer and queues a RAM write on the instrument,
 * naming this frame as the listener. Results come back through commandNotification, which returns
 * early on connection, license or timeout failures.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.pwm;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class PwmFrame extends JFrame implements ICommandEventListener
{
    
    /**
     * Instrument obtained from the application in the constructor; the cast there throws
     * ClassCastException if the application's instrument is not a ProtheoV1LF4PTT1T.
     */
    ProtheoV1LF4PTT1T protheo;
    /**
     * write() replaces this reference with the buffer returned by Pwm.getPwmValues, so the 12-byte
     * buffer allocated here is used only until the first write.
     */
    ByteBuffer data = ByteBuffer.allocate(12);	
    // holds the pwm values to be written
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
     * Used in write() to tag the queued call with the logged user; window titles and labels use
     * SeltetraApplication.getInstance() instead of this field.
     */
    final SeltetraApplication application;

    public PwmFrame(SeltetraApplication application) 
    {
        super();
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Pwm"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
        this.setSize(new Dimension(270, 270));

        // Centering must follow setSize because it reads getSize: on a 1920x1080 screen the
        // 270x270 window goes to x = (1920-270)/2 = 825, y = (1080-270)/2 = 405.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);

        this.setResizable(false);
        
        GridBagLayout gridBagLayout = new GridBagLayout();

        // Only columns 0 to 2 hold components (label, toggle, text field); the Write button spans
        // all three.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.0, 0.1, 0.0, 0.0};
        gridBagLayout.columnWidths = new int[6];
        gridBagLayout.columnWidths[1] = 60;
        gridBagLayout.columnWidths[2] = 30;
        gridBagLayout.columnWidths[4] = 60;
        gridBagLayout.columnWidths[5] = 30;
        // Eight rows: channels use rows 0 to 4 and the Write button row 6.
        gridBagLayout.rowHeights = new int[8];
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        this.getContentPane().setLayout(gridBagLayout);

        // The toggle is built before its text field, which is safe because the listener reads the
        // txtpwm_0 field when clicked, not when created; the same holds for channels 1 to 4.
        tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tglpwm_0.addActionListener(new ActionListener() // toggle button 0
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The decision rests on the text field, not on the toggle's selected state: any
                // text other than exactly "0" (for example "50") counts as on, so a click sets it
                // to "0" and labels the button OFF.
                if (txtpwm_0.getText().equals("0"))
                {
                    txtpwm_0.setText("1"); 
                    tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
                }
                else
                {
                    txtpwm_0.setText("0"); 
                    tglpwm_0.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
                }
            }
        });
        // Starts at "0" so the field matches the toggle's initial OFF label.
        txtpwm_0 = new JTextField("0");
        txtpwm_0.setColumns(10);
        
        tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tglpwm_1.addActionListener(new ActionListener() // toggle button 1
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (txtpwm_1.getText().equals("0"))
                {
                    txtpwm_1.setText("1"); 
                    tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
                }
                else
                {
                    txtpwm_1.setText("0"); 
                    tglpwm_1.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
                }
            }
        });
        txtpwm_1 = new JTextField("0");
        txtpwm_1.setColumns(10);
        
        tglpwm_2 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tglpwm_2.addActionListener(new ActionListener() // toggle button 2
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (txtpwm_2.getText().equals("0"))
                {
                    txtpwm_2.setText("1"); 
                    tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
                }
                else
                {
                    txtpwm_2.setText("0"); 
                    tglpwm_2.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
                }
            }
        });
        txtpwm_2 = new JTextField("0");
        txtpwm_2.setColumns(10);
        
        tglpwm_3 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tglpwm_3.addActionListener(new ActionListener() // toggle button 3
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (txtpwm_3.getText().equals("0"))
                {
                    txtpwm_3.setText("1"); 
                    tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
                }
                else
                {
                    txtpwm_3.setText("0"); 
                    tglpwm_3.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
                }
            }
        });
        txtpwm_3 = new JTextField("0");
        txtpwm_3.setColumns(10);
        
        tglpwm_4 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tglpwm_4.addActionListener(new ActionListener() // toggle button 4
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (txtpwm_4.getText().equals("0"))
                {
                    txtpwm_4.setText("1"); 
                    tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("ON"));
                }
                else
                {
                    txtpwm_4.setText("0"); 
                    tglpwm_4.setText(SeltetraApplication.getInstance().getStringTranslation("OFF"));
                }
            }
        });
        txtpwm_4 = new JTextField("0");
        txtpwm_4.setColumns(10);
        
        // Write button
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
        // A NumberFormatException stops write() where it is thrown and shows an error dialog
        // instead of escaping to Swing; if it arises in updateParameters, no call is queued. Other
        // exceptions are not caught here.
        btnWrite.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent evt) {try {write();} catch (NumberFormatException e) {CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");}}});
        
        //_________________________________________
        // CONSTRUCT DISPLAY
        //_________________________________________

        // Channel 0
        JLabel jLabel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("0"));
        // Arguments are column, row, column span and row span, so each channel occupies one row:
        // label in column 0, toggle in column 1, text field in column 2.
        addComponent( jLabel, 0, 0, 1, 1 );
        addComponent( tglpwm_0, 1, 0, 1, 1 );
        addComponent( txtpwm_0, 2, 0, 1, 1 );
        
        // Channel 1
        JLabel jLabel2 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("1"));
        addComponent( jLabel2, 0, 1, 1, 1 );
        addComponent( tglpwm_1, 1, 1, 1, 1 );
        addComponent( txtpwm_1, 2, 1, 1, 1 );
        
        // Channel 2
        JLabel jLabel3 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("2"));
        addComponent( jLabel3, 0, 2, 1, 1 );
        addComponent( tglpwm_2, 1, 2, 1, 1 );
        addComponent( txtpwm_2, 2, 2, 1, 1 );
        
        // Channel 3
        JLabel jLabel4 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("3"));
        addComponent( jLabel4, 0, 3, 1, 1 );
        addComponent( tglpwm_3, 1, 3, 1, 1 );
        addComponent( txtpwm_3, 2, 3, 1, 1 );
        
        // Channel 4
        JLabel jLabel5 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("4"));
        addComponent( jLabel5, 0, 4, 1, 1 );
        addComponent( tglpwm_4, 1, 4, 1, 1 );
        addComponent( txtpwm_4, 2, 4, 1, 1 );
        
        // Spans the three used columns at row 6, leaving row 5 empty between the channels and the
        // button.
        addComponent( btnWrite, 0, 6, 3, 1 );
    }	

    /**
     * Each component gets zero weight, so extra space is shared only by the layout's
     * columnWeights; it fills its cell, sits at the top-left and has a 2-pixel margin on every
     * side.
     */
    private void addComponent( JComponent component, int x, int y, int Wx, int Wy )
    {
        this.getContentPane().add( component, new GridBagConstraints( x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 2,  2,  2,  2 ), 0, 0 ) );
    }

    /**
     * Receives notifications for calls that name this frame as listener, such as the one queued in
     * write(). Failed connections, bad licenses and timeouts return before the operation type is
     * examined, and any exception is printed rather than passed back to the caller.
     */
    @Override
    public void commandNotification(CommandEvent e) 
    {
        try
        {
            if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut())
                return;
            switch (e.getOpType())
            {
                case READ:
                break;
                case WRITE:
                break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();  
        }
    }

    /**
     * updateParameters must run first so the Pwm entry holds the current field texts before its
     * buffer is taken. The target address is the instrument's analog input address plus 0x20; for
     * example, 0x1000 gives 0x1020. The call is queued, not sent here, and its outcome arrives
     * later in commandNotification.
     */
    public void write()
    {
        updateParameters();
        data = digitalOutputEntry.getPwmValues(); // fill byte buffer with pwm values
        // queue a RAM write of the pwm values to the instrument
        protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getAnalogInputAddress() + 0x20, 10, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));	
    }

    /**
     * Copies each field's current text into the Pwm entry at the index matching its field number,
     * 0 to 4; the texts are passed unparsed, so any conversion and its failures happen in
     * Pwm.setpwm.
     */
    void updateParameters() 
    {
        // copy the value of each text field into the pwm entry
        digitalOutputEntry.setpwm(txtpwm_0.getText(), 0);
        digitalOutputEntry.setpwm(txtpwm_1.getText(), 1);
        digitalOutputEntry.setpwm(txtpwm_2.getText(), 2);
        digitalOutputEntry.setpwm(txtpwm_3.getText(), 3);
        digitalOutputEntry.setpwm(txtpwm_4.getText(), 4);
    }
}
