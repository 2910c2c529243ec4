/*
 * Shows and sets an instrument's real-time clock through six text fields for day, month, year,
 * hour, minute and second. Load fills the fields from the PC's local time, and Write validates
 * them and queues an 8-byte clock write. The Start toggle begins polling. read() queues a 6-byte
 * READ_CLOCK call with this frame as listener, and commandNotification copies each decoded reply
 * into the fields and queues the next read while running is set. The running flag, the in-flight
 * guard and the failure counter are shared by these methods. Once the counter passes five, polling
 * stops and an error dialog appears.
 */
package com.seltetra._409035metrex3irv26.rtc;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

/**
 * Queued calls report their replies here through ICommandEventListener, so this one frame receives
 * the replies to its reads and to its writes.
 */
public class RtcFrame extends JFrame  implements ICommandEventListener {
    
    /**
     * Cast in the constructor from the application's instrument, so a different instrument type
     * fails there with ClassCastException.
     */
    Metrex3IR metrex3ir;
    
    /**
     * Set and cleared by start(), and also cleared by dispose() and by the failure threshold;
     * commandNotification reads it to decide whether to chain another read.
     */
    private boolean running=false;
    /**
     * True from the moment a read is queued until its reply arrives.
     */
    private final AtomicBoolean readInFlight = new AtomicBoolean(false);
    /**
     * Counts failed replies of any operation type, writes included; a successful reply does not
     * reset it, only crossing the threshold of five does.
     */
    private int comunicationErr=0;
    
    
    /**
     * Decodes reply data into the field strings and, in write(), encodes the field strings into
     * the bytes that are sent.
     */
    Rtc rtc = new Rtc();
    
    private JTextField txtAnno;
    private JTextField txtMese;
    private JTextField txtGiorno;  
    private JTextField txtOra;
    private JTextField txtMinuti;
    private JTextField txtSecondi;
    
    /**
     * Its selected state is the on/off switch for polling, and the code also resets it when
     * polling stops.
     */
    JToggleButton btnStart;
    final SeltetraApplication application;

    
    public RtcFrame(SeltetraApplication application) {
    
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application=application;
        metrex3ir=(Metrex3IR)application.getInstrumentFromApplication();
        
        /* Size */
        setSize(new Dimension(353, 119));

        // Metodo che centra la finestra nel monitor
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window, e.g. on a 1920x1080 screen: x = (1920-353)/2 = 783 and y =
        // (1080-119)/2 = 480, with integer division dropping the halves.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        // Sposta la finestra  
        this.setLocation(x, y);
        
        setResizable(false);
      
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
        gridBagLayout.rowHeights = new int[2];
        // Eleven columns: the even ones hold the six fields and share extra width equally, while
        // the odd ones hold separators or the gap and get none.
        gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
              
        int[] columnWidths = new int[11];
        columnWidths[1] = 5;
        columnWidths[3] = 5;
        // Column 5 holds no component, so this 10 px minimum is the gap between the date and the
        // time.
        columnWidths[5] = 10;
        columnWidths[7] = 5;
        columnWidths[9] = 5;
        gridBagLayout.columnWidths = columnWidths;
        getContentPane().setLayout(gridBagLayout);
        
        JPanel buttonPanel=new JPanel(new FlowLayout());
        
        /* Scrivi */
        JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
        btnWrite.setPreferredSize(new Dimension(90,25));  
        btnWrite.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) 
            {
                try {
                    write();
                } 
                catch (HeadlessException e) {e.printStackTrace();} 
                catch (NumberFormatException e) {CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");}
            }
        });
        buttonPanel.add(btnWrite);
        
        /* Start */
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
        btnStart .setPreferredSize(new Dimension(90,25));  
        btnStart .addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) 
            {
                // The toggle has already changed state when this runs, so start() reads the new
                // selection.
                try {start();}
                catch (HeadlessException e) {e.printStackTrace();}
            }
        });
        buttonPanel.add(btnStart );
        
        /* Carica */
        JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
        btnLoad.setPreferredSize(new Dimension(90,25));  
        btnLoad.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) 
            {
                try {load();} 
                catch (HeadlessException e) {e.printStackTrace();}
                catch (InterruptedException e) {e.printStackTrace();}
            }
        });
        buttonPanel.add(btnLoad);
        
        txtAnno=new JTextField();
        txtAnno.setColumns(4);
        
        txtMese=new JTextField();
        txtMese.setColumns(2);
        
        txtGiorno=new JTextField();
        txtGiorno.setColumns(2);
        
        txtOra=new JTextField();
        txtOra.setColumns(2);
        
        txtMinuti=new JTextField();
        txtMinuti.setColumns(2);
        
        txtSecondi=new JTextField();
        txtSecondi.setColumns(2);
        
        // Fields go left to right as day/month/year and then hour:minute:second on row 0.
        addComponent(txtGiorno,0,0,1,1);
        addComponent(new JLabel("/"),1,0,1,1);
        addComponent(txtMese,2,0,1,1);
         addComponent(new JLabel("/"),3,0,1,1);
        addComponent(txtAnno,4,0,1,1);

        addComponent(txtOra,6,0,1,1);
        addComponent(new JLabel(":"),7,0,1,1);
        addComponent(txtMinuti,8,0,1,1);
         addComponent(new JLabel(":"),9,0,1,1);
        addComponent(txtSecondi,10,0,1,1);
        
        // The button row spans all 11 columns on row 1.
        addComponent(buttonPanel,0,1,11,1);
    } 
   
    private void addComponent(JComponent component,int x,int y,int Wx,int Wy)
    {
         // Wx and Wy are the grid width and height in cells; each component fills its cell, with 2
         // px insets and no weight of its own.
         getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
    }
    
    /**
     * Fills the fields only and sends nothing, so Write is still needed. Values are unpadded, e.g.
     * minute 5 shows as "5", and the year has four digits.
     */
    void load() throws InterruptedException
    {
        DateTime datetime=new DateTime();
 
        txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
        txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
        txtOra.setText(Integer.toString(datetime.getHourOfDay()));
        txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
        txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
        txtAnno.setText(Integer.toString(datetime.getYear()));
    }
    
    @Override
    public void commandNotification(CommandEvent event)
    {
        // The reply ends the read in flight.
        readInFlight.set(false);
        try 
        {
            // A bad connection, bad license or timeout increases the error count. A failed read
            // still queues the next one while running, until the error threshold is reached.
            if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
            {
                comunicationErr++;
                // The op-type check stops a failed write from starting a read, and at the sixth
                // failure no read is queued, which leaves the stop to the threshold block below.
                if(running && event.getOpType() == FUNCTION_TYPE.READ_CLOCK && comunicationErr <= 5)
                    read();
            }
            else
            {
                switch (event.getOpType())
                {
                    case READ_CLOCK:
                        
                        // The decoded values replace whatever the user has typed, so editing while
                        // polling is overwritten by the next reply.
                        rtc.setDate(event.getData());
                        
                        txtAnno.setText(rtc.getAnno());
                        txtMese.setText(rtc.getMese());
                        txtGiorno.setText(rtc.getGiorno());
                        txtOra.setText(rtc.getOra());
                        txtSecondi.setText(rtc.getSecondi());
                        txtMinuti.setText(rtc.getMinuti());
                        
                        // The next read is queued after each READ_CLOCK reply, so turning off
                        // running stops the loop at the next reply.
                        if(running)
                                read();
                        
                       break;
                       
                    // WRITE_DATETIME replies land here: a successful write changes nothing on
                    // screen.
                    default:
                        break;
                }
            }
        } 
        catch (Exception e) {e.printStackTrace();}
        
        // This check sits outside the try so the threshold still applies when handling the reply
        // throws. Resetting the counter gives a fresh budget of five failures when Start is
        // pressed again.
        if(comunicationErr>5)
        {
            comunicationErr=0;
            btnStart.setSelected(false);
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running=false;
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
        }
    }
    
    private void read()
    {
        // Each read asks for 6 bytes at the clock address. When the reply comes back in
        // commandNotification and the frame is still running, another read is queued, so polling
        // is a chain of single calls and never overlaps.
        // Only one read is in flight at a time: a Start pressed while a reply is still pending
        // queues none, and a call that is not queued leaves none pending.
        if (!readInFlight.compareAndSet(false, true))
            return;
        // When the queue refuses the call no reply will come, so the flag is cleared here or every
        // later read would be blocked.
        if (!metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(),metrex3ir.getClockAddressV2(), 6, null,application.getLoggedUser(),FUNCTION_TYPE.READ_CLOCK,this)))
            readInFlight.set(false);
    }
    
    /**
     * Validates the fields and then queues the write, whose reply comes back to
     * commandNotification as WRITE_DATETIME.
     */
    private void write()
    {
        // Any empty field, or out-of-range seconds, minutes, hour, day or month, is rejected with an
        // error dialog. Integer.parseInt reads "08" or "09" as decimal and throws
        // NumberFormatException on non-numeric text, which the Write button reports as an invalid date.
        if(txtSecondi.getText().equals("") || txtMinuti.getText().equals("") || txtOra.getText().equals("") || txtGiorno.getText().equals("") || txtMese.getText().equals("") || txtAnno.getText().equals("") || Integer.parseInt(txtMinuti.getText())>=60 || Integer.parseInt(txtOra.getText())>=24
                || Integer.parseInt(txtSecondi.getText())>=60 || Integer.parseInt(txtGiorno.getText())<1 || Integer.parseInt(txtGiorno.getText())>31 || Integer.parseInt(txtMese.getText())<1 || Integer.parseInt(txtMese.getText())>12)
        {
            CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
        }
        else
        {
            // The year is sent as an offset from 2000, e.g. "2024" becomes "24". Eight bytes are
            // written here, while reads fetch six.
            metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(), metrex3ir.HUwriteRAM_BE(),metrex3ir.getClockAddressV2(), 8, rtc.setDate(txtGiorno.getText(),txtMese.getText(), Integer.toString( Integer.parseInt(txtAnno.getText()) - 2000),txtOra.getText(),txtMinuti.getText(),txtSecondi.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE_DATETIME,this));   
        }
    }
      
    public void start()
    {
        if(btnStart.isSelected())
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running=true;
            // If a reply is still pending this queues nothing, but because running is now true
            // that reply will chain the next read.
            read();
        }
        else
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running=false;
        }
    }
    
    

    @Override
    public void dispose() {
        // Clearing running first means a reply that arrives after closing does not queue another
        // read. DISPOSE_ON_CLOSE routes the window close through this method.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
