/*
 * Shows sixteen analog input readings from the instrument and polls them over and over while the
 * toggle button is selected. Pressing the toggle calls start, which sets running and queues a
 * 32-byte read of the instrument's analog input area through read. The instrument's processing
 * queue later hands the reply to commandNotification, because this frame is passed as the call's
 * listener. commandNotification decodes the bytes with AnalogInput, fills the fields, counts
 * failed replies in a row and queues the next read while running stays true. The button handler
 * and the reply path share running, readPending and the error count, and the pending check and the
 * queuing run while holding the frame's lock.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.analoginput;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class AnalogInputFrame extends JFrame implements ICommandEventListener {
    /**
     * Taken from the application in the constructor by a cast, so the constructor throws
     * ClassCastException if the application holds another instrument type.
     */
    ProtheoV1LF1PTU2T protheo;
    /**
     * Set by start and dispose and read at the end of commandNotification to decide whether the
     * poll chain continues.
     */
    private volatile boolean running = false;
    /**
     * Holds the return value of addCallToProcessingQueue; while it is true, neither start nor the
     * reply handler queues another read.
     */
    private boolean readPending = false;
    /**
     * Number of failed replies in a row; any good reply sets it back to 0.
     */
    private volatile int comunicationErr = 0;
    /**
     * A single decoder reused for every reply; setParameters overwrites it before the sixteen
     * getters read from it.
     */
    AnalogInput  analogInputEntry = new AnalogInput();
    private JTextField textANA_0;
    private JTextField textANA_1;
    private JTextField textANA_2;
    private JTextField textANA_3;
    private JTextField textANA_4;
    private JTextField textANA_5;
    private JTextField textANA_6;
    private JTextField textANA_7;
    private JTextField textANA_8;
    private JTextField textANA_9;
    private JTextField textANA_10;
    private JTextField textANA_11;
    private JTextField textANA_12;
    private JTextField textANA_13;
    private JTextField textANA_14;
    private JTextField textANA_15;
    private JToggleButton btnStart;



    /**
     * Supplies the instrument and the logged user passed with each call.
     */
    final SeltetraApplication application;

    public AnalogInputFrame(SeltetraApplication application) {
        super();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Analog Input"));
        Image icon = SeltetraMainFrame.getWindowIcon();
        this.setIconImage(icon);
        this.application = application;
        protheo = (ProtheoV1LF1PTU2T) application.getInstrumentFromApplication();
        // The window has a fixed 300x330 size and is centred on the screen, e.g. a 1920x1080
        // screen gives x = (1920-300)/2 = 810 and y = (1080-330)/2 = 375.
        Dimension size = new Dimension(300, 330);
        setSize(size);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
      

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four columns of label, field, label, field; the two label columns share any extra width,
		// and each field column is at least 60 pixels wide.
		gridBagLayout.columnWeights = new double[]{0.1,0.0, 0.1, 0.0};
		
		gridBagLayout.columnWidths = new int[]{0,60,0,60};
		gridBagLayout.rowHeights = new int[10];
		// Ten rows: eight channel rows, the button in row 8, and a last row of weight 1.0 that
		// takes the leftover height so the controls stay at the top.
		gridBagLayout.rowWeights = new double[]{0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0, 0.0,1.0};
		getContentPane().setLayout(gridBagLayout);
        
      

        //ANALOG INPUT STUFF IS HERE
        btnStart = new JToggleButton("Start");
        // A JToggleButton changes its selected state before firing the action, so start sees the
        // new state.
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        
        textANA_0 = new JTextField();
        textANA_0.setColumns(10);

        textANA_1 = new JTextField();
        textANA_1.setColumns(10);

        textANA_2 = new JTextField();
        textANA_2.setColumns(10);

        textANA_3 = new JTextField();
        textANA_3.setColumns(10);

        textANA_4 = new JTextField();
        textANA_4.setColumns(10);

        textANA_5 = new JTextField();
        textANA_5.setColumns(10);

        textANA_6 = new JTextField();
        textANA_6.setColumns(10);

        textANA_7 = new JTextField();
        textANA_7.setColumns(10);

        textANA_8 = new JTextField();
        textANA_8.setColumns(10);

        textANA_9 = new JTextField();
        textANA_9.setColumns(10);

        textANA_10 = new JTextField();
        textANA_10.setColumns(10);

        textANA_11 = new JTextField();
        textANA_11.setColumns(10);

        textANA_12 = new JTextField();
        textANA_12.setColumns(10);

        textANA_13 = new JTextField();
        textANA_13.setColumns(10);

        textANA_14 = new JTextField();
        textANA_14.setColumns(10);

        textANA_15 = new JTextField();
        textANA_15.setColumns(10);

        // Channels 0 to 7 go in columns 0 and 1, and channels 8 to 15 go in columns 2 and 3 on the
        // same rows 0 to 7.
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_0")), 0,0, 1, 1);
        addComponent(this.textANA_0, 1,0, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_1")), 0,1, 1, 1);
        addComponent(this.textANA_1, 1,1, 1, 1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_2")), 0,2, 1, 1);
        addComponent(this.textANA_2, 1,2, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_3")), 0,3, 1, 1);
        addComponent(this.textANA_3, 1,3, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_4")), 0,4, 1, 1);
        addComponent(this.textANA_4, 1,4, 1, 1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_5")), 0,5, 1, 1);
        addComponent(this.textANA_5, 1,5, 1, 1);

       
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_6")), 0,6, 1, 1);
        addComponent(this.textANA_6, 1,6, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_7")), 0,7, 1, 1);
        addComponent(this.textANA_7, 1,7, 1, 1);


        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_8")), 2,0, 1, 1);
        addComponent(this.textANA_8, 3,0, 1, 1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_9")), 2,1, 1, 1);
        addComponent(this.textANA_9, 3,1, 1, 1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_10")), 2,2, 1, 1);
        addComponent(this.textANA_10, 3,2, 1, 1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_11")), 2,3, 1, 1);
        addComponent(this.textANA_11, 3,3, 1, 1);
        

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_12")), 2,4, 1, 1);
        addComponent(this.textANA_12, 3,4, 1, 1);
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_13")), 2,5, 1, 1);
        addComponent(this.textANA_13, 3,5, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_14")), 2,6, 1, 1);
        addComponent(this.textANA_14, 3,6, 1, 1);
        
        
        
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ANA_15")),2,7, 1, 1);
        addComponent(this.textANA_15,3,7, 1, 1);
        
        
        // The toggle sits alone in row 8, column 0.
        addComponent(this.btnStart,0,8, 1, 1);
        
      

    }

    private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
        // The component weights are zero, so the weight arrays set in the constructor govern
        // resizing; each component fills its cell with a 2-pixel margin.
        getContentPane().add(component,
                new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Queues one read and returns without waiting; the reply arrives later in commandNotification.
     * If the queue call returns false, readPending stays false, so start or a later reply can
     * queue again.
     */
    public void read() {
        readPending = protheo.addCallToProcessingQueue(new Call(false,
				protheo.getProductCode(),
				protheo.HUreadRAM_BE(),
				protheo.getAnalogInputAddress(),
				32,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ,
                this));
    }

    @Override
    public void commandNotification(CommandEvent event) {
        // Cleared first, so the re-queue check at the end of this method sees no read outstanding.
        synchronized (this) {
            readPending = false;
        }
        try{
            // Any reply flagged as bad connection, bad license or timeout leaves the fields with
            // their last values and only adds to the error count.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                // Reset on every good reply.
                comunicationErr = 0;
                // Only READ replies change the fields; a good reply of any other type just resets
                // the error count.
                switch (event.getOpType()) {
                    case READ:
                        // Must run before the getters below, which read the decoded values.
                        analogInputEntry.setParameters(event.getData());
                        textANA_0.setText(analogInputEntry.getAnalog_data(0));
                        textANA_1.setText(analogInputEntry.getAnalog_data(1));
                        textANA_2.setText(analogInputEntry.getAnalog_data(2));
                        textANA_3.setText(analogInputEntry.getAnalog_data(3));
                        textANA_4.setText(analogInputEntry.getAnalog_data(4));
                        textANA_5.setText(analogInputEntry.getAnalog_data(5));
                        textANA_6.setText(analogInputEntry.getAnalog_data(6));
                        textANA_7.setText(analogInputEntry.getAnalog_data(7));
                        textANA_8.setText(analogInputEntry.getAnalog_data(8));
                        textANA_9.setText(analogInputEntry.getAnalog_data(9));
                        textANA_10.setText(analogInputEntry.getAnalog_data(10));
                        textANA_11.setText(analogInputEntry.getAnalog_data(11));

                        textANA_12.setText(analogInputEntry.getAnalog_data(12));
                        textANA_13.setText(analogInputEntry.getAnalog_data(13));
                        textANA_14.setText(analogInputEntry.getAnalog_data(14));
                        textANA_15.setText(analogInputEntry.getAnalog_data(15));
                        break;
                    default:
                        break;
                }
            } else {
                comunicationErr++;
            }
        }
        catch (Exception e){
            // An exception here comes after the error count was already reset, so a failed decode
            // does not count toward stopping, and the check and re-queue below still run.
            e.printStackTrace();
        }
        // After six failed replies in a row the toggle is reset and polling stops.
        if (comunicationErr > 5) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            btnStart.setSelected(false);
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            // Clearing running keeps the block below from queuing again. The count is not reset,
            // so after a restart one more failed reply stops polling at once: the count goes from
            // 6 to 7, which is still above 5.
            running = false;
        }
        //max speed
        synchronized (this) {
            // Both checks run under the same lock that start uses, so a reply and a Start press
            // cannot both queue a read for the same gap.
            if(running && !readPending){
                // Re-queues the same 32-byte read from inside the reply handler, so while running
                // is true the instrument is polled back to back with no delay between reads. The
                // chain continues after a good or a failed reply.
                read();
            }
        }
    }

    /**
     * When the toggle is selected, running is set and a read is queued only if none is
     * outstanding. If Stop and then Start are pressed while a read is in flight, that read's reply
     * continues the chain. When the toggle is deselected, only running is cleared; a read still in
     * flight updates the fields but queues nothing further.
     */
    public void start(){
        if(btnStart.isSelected()){
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                if(!readPending)
                    read();
            }
        }else{
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Clears running before the window goes away, so a reply that arrives afterwards does not
        // queue another read; the toggle is reset to match.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
