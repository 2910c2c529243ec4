/*
 * Shows a fixed-size, screen-centred window with five numbered rows, each pairing a toggle button
 * with a text field. Clicking a toggle switches its field between "0" and "1" and relabels the
 * button ON or OFF. Pressing Write copies the five field texts into one shared Pwm object by index
 * 0 to 4. It then takes the ByteBuffer that object returns and queues a write Call on the
 * application's instrument. Command notifications reach the frame, but no operation type is acted
 * on.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.pwm;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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
     * instrument type throws ClassCastException there.
     */
    ProtheoV1LF4PTA2T protheo;
    /**
     * Holds a fresh 12-byte buffer only until the first write(), which replaces it with whatever
     * getPwmValues returns.
     */
    ByteBuffer data = ByteBuffer.allocate(12);
    
    /**
     * Single Pwm instance reused across every write, so values set on earlier writes stay in it
     * until overwritten.
     */
    Pwm digitalOutputEntry = new Pwm();
    
    /**
     * The text in these fields is what gets sent; the toggles only write "0" or "1", but the user
     * may type any text here.
     */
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
        // The instrument is fetched once, so later changes to the application's instrument are not
        // seen by this frame.
        protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
        
        setSize(new Dimension(270, 270));
        
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        
        int w = getSize().width;
        int h = getSize().height;
        
        // Centres the window, e.g. on a 1920x1080 screen x = (1920 - 270) / 2 = 825 and y = (1080
        // - 270) / 2 = 405.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        
        setLocation(x, y);
        
        setResizable(false);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Extra horizontal space is split between columns 0 and 3, the only columns with non-zero
        // weight; the other columns keep their preferred widths.
        gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.0, 0.1, 0.0, 0.0 };
        gridBagLayout.columnWidths = new int[] { 0, 60, 30, 0, 60, 30 };
        gridBagLayout.rowHeights = new int[8];
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
        getContentPane().setLayout(gridBagLayout);
                
        tglpwm_0 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        // The listener reads the txtpwm_0 field when clicked, not when created, so assigning that
        // field a few lines later is fine.
        tglpwm_0.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                
                // Only the exact text "0" counts as off; any other text, such as "50" or an empty
                // field, takes the else branch and becomes "0" with an OFF label.
                if(txtpwm_0.getText().equals("0")){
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
        
        
        
        // Same toggle logic as channel 0, applied to txtpwm_1 and tglpwm_1.
        tglpwm_1 = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("OFF"));
        tglpwm_1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                
                if(txtpwm_1.getText().equals("0")){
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
            public void actionPerformed(ActionEvent arg0) {
                
                if(txtpwm_2.getText().equals("0")){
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
            public void actionPerformed(ActionEvent arg0) {
                
                if(txtpwm_3.getText().equals("0")){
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
            public void actionPerformed(ActionEvent arg0) {
                
                if(txtpwm_4.getText().equals("0")){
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
            public void actionPerformed(ActionEvent arg0) {
                // Only NumberFormatException is caught here; any other exception from write() goes
                // to the Swing event thread uncaught.
                try {
                    write();
                } catch (NumberFormatException e) {
                    // The message text is passed as is, without getStringTranslation, unlike the
                    // other visible strings.
                    CommonDialogs.show_ERROR_MESSAGE(PwmFrame.this, "Valore non valido");
                }
            }
        });
        
        
        
        // Each channel occupies one row whose index equals the channel number: label in column 0,
        // toggle in column 1, field in column 2.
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
        
        // Row 6 places the Write button under the channel rows, spanning the three used columns.
        addComponent(btnWrite, 0, 6, 3, 1);
        
    }
        
    
    /**
     * x and y pick the grid cell and Wx and Wy its span; with zero component weights, the layout's
     * column weights decide resizing, while BOTH fill and 2-pixel insets shape each cell.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }
    
    /**
     * Events flagged as bad connection, bad license or timeout are skipped, and the switch has
     * only a default branch, so no event changes the frame; any exception is printed and
     * swallowed.
     */
    @Override
    public void commandNotification(CommandEvent event) {
        
        try {
            if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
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
     * updateParameters must run before getPwmValues so the buffer reflects the current field
     * texts; a NumberFormatException from this step reaches the Write button's handler.
     */
    public void write() {
        updateParameters();
        data = digitalOutputEntry.getPwmValues();
        // The call is only queued, so write() returns before the instrument replies. It targets
        // the analog input address plus 32 with a length of 10 and passes this frame as its
        // ICommandEventListener.
        protheo.addCallToProcessingQueue(new Call(false, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getAnalogInputAddress() + 32, 10, data,
                application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
    }
    
    /**
     * Pwm indices 0x00 to 0x04 match the channel numbers shown in column 0, so the rows map to
     * indices in the same order.
     */
    void updateParameters() {
        digitalOutputEntry.setpwm(txtpwm_0.getText(),0x00);
        digitalOutputEntry.setpwm(txtpwm_1.getText(),0x01);
        digitalOutputEntry.setpwm(txtpwm_2.getText(),0x02);
        digitalOutputEntry.setpwm(txtpwm_3.getText(),0x03);
        digitalOutputEntry.setpwm(txtpwm_4.getText(),0x04);
        
        
    }
    
}
