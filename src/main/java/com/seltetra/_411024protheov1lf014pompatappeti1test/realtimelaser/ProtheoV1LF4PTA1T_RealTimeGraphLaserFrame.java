/*
 * Shows a live gas reading from the instrument as a time chart, a large number and a grid of text
 * fields. It can also log readings to a CSV file, reload a logged file into the chart, save the
 * chart as a PNG and run a timed valve sequence. Polling is a callback loop: read() queues one
 * Call for the current step of a four-step cycle, and commandNotification receives the reply,
 * updates display and log, then calls read() again while running or testRunning is set.
 * curReading, callPending, readParameters, openValves and closeValves are shared by these two
 * methods and decide which request goes out next.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.CsvFileFilter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.ToolBox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Registers itself as the listener on every Call it queues, so each reply comes back through
 * commandNotification.
 */
public class ProtheoV1LF4PTA1T_RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {
	int process=0;
	/**
	 * Step of the polling cycle handled by read(): 1 real-time read, 2 parameter read, 3 valve
	 * open, 4 valve close; values above 4 restart the cycle.
	 */
	private int curReading=1;
	long startTimePeak;
	long endTimePeak;
	long startTimeIntervall;
	long endTimeIntervall;
    protected JFreeChart chart;
    XYPlot plot;

	
	private JFileChooser fileChooser;        
	/**
	 * Static, so building another frame repoints it at that frame's series; clear, load and
	 * updategraph all work through this field.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection dataset;
	/**
	 * Holds the 12-byte digital output block from the last READ_PARAMETERS reply, from which
	 * dataOpen and dataClose are copied.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	/**
	 * Counts samples between log writes when a slower log interval is chosen; reset to 0 after
	 * each written line.
	 */
	int intervalcounter=0;
	
	//logging
	protected BufferedWriter logRealTimeWriter;
	/**
	 * Timestamp pattern with no separators, used as the prefix of chart PNG file names.
	 */
	DateTimeFormatter logFormatter = DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	private DateTime datetime;
	DateTimeFormatter outDateFormatter = DateTimeFormat.forPattern("dd/MM/yy");
	/**
	 * Time column of each log line, with milliseconds; in Joda patterns hh is the 12-hour clock
	 * field.
	 */
	DateTimeFormatter outTimeFormatter = DateTimeFormat.forPattern("hh:mm:ss.SSS");
	private boolean loggerActive=false;
	protected StringBuilder logString;
	ProtheoV1LF4PTA1T protheo;

	
	private boolean running = false;
	private boolean testRunning=false;
	/**
	 * True from the moment a Call is queued until its reply reaches commandNotification; start and
	 * sequence check it so only one request is in flight. read() clears it again when the
	 * instrument's queue refuses a Call.
	 */
	private boolean callPending=false;
	/**
	 * Consecutive failed replies; any good reply resets it, and the sixth failure in a row stops
	 * continuous polling.
	 */
	private int comunicationErr=0;
	
	//realTime
	private JComboBox<String> comboInterval;
	private JButton btnLog;
	private JButton btnLoadLog;
	private JButton btnPhoto;
	private JButton btnClear;
	private JButton btnSequence;
	private JComboBox<String> comboPeakNumbers;
	private JComboBox<String> comboIntervalPeakDistance;
	private JComboBox<String> comboIntervalPeakTime;

	
    JToggleButton btnStart;
	
	JTextField txtGlobalAllarmeAbilitato;
	JTextField txtCurrentStatus;
	JTextField txtCurMenu;
	JTextField txtSerialNumber;
	JTextField txtCounter;
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatus;
	JTextField txtPrimaryData;
	JTextField txtcentValue;
	JTextField txttempGasValLOW_TEMP;
	JTextField txttempGasValMID_TEMP;
	JTextField txttempGasValHIGH_TEMP;
	
	JTextField txttempGasValLOW;
	JTextField txttempGasValMID;
	JTextField txttempGasValHIGH;
	
	JTextField txtchannelSelected;

	/**
	 * Decoder for the 70-byte real-time block; each reply is handed to it and the text fields read
	 * their values back through its getters.
	 */
	ProtheoV1LF4PTA1T_RealTimeLaser realTime =new ProtheoV1LF4PTA1T_RealTimeLaser();
	private SeltetraApplication application;
	private JLabel lblgasVal;
	private JPanel pnlComponet;
	private JPanel pnlRow1;
	private JPanel pnlRow2;
	private JPanel pnlRow3;
	/**
	 * Milliseconds to wait after a valve close before the next open, set by sequence() from
	 * comboIntervalPeakDistance.
	 */
	private int peakTimeDistance;
	/**
	 * Number of open/close pairs in a sequence; 0 means the sequence stops right after the
	 * parameters are read.
	 */
	private int peakNumbers;
	/**
	 * Completed open/close pairs in the current sequence, counted up on each WRITE_CLOSE reply.
	 */
	private int curPeak;
	/**
	 * Milliseconds the valves stay open before the close is written.
	 */
	private int peakTime;
	/**
	 * Copies of the parameter block that differ only at index 7, which holds 1 in dataOpen and 0
	 * in dataClose.
	 */
	private ByteBuffer dataOpen;
	private ByteBuffer dataClose;
	/**
	 * Set by the WRITE_OPEN reply; step 4 of read() then writes dataClose once peakTime has
	 * elapsed.
	 */
	private boolean closeValves;
	/**
	 * Set after the parameters are read and after each close that leaves peaks to go; step 3 of
	 * read() writes dataOpen once peakTimeDistance has elapsed.
	 */
	private boolean openValves;
	/**
	 * Asks step 2 of read() to fetch the 12-byte digital output block; set by sequence() and
	 * cleared by its reply.
	 */
	private boolean readParameters;
	/**
	 * Start millisecond of the newest chart point; valve markers are drawn at this x position, not
	 * at the time of the write.
	 */
	private double millis;
	private int fontSize;
    
	/**
	 * Builds the window; the application's instrument must be a ProtheoV1LF4PTA1T, or the cast
	 * throws ClassCastException.
	 */
	public ProtheoV1LF4PTA1T_RealTimeGraphLaserFrame(SeltetraApplication  application)
    {
        super();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application=application;
        protheo=(ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
    	// Font
        fontSize=64;
        
        // Centres the 800x550 window: on a 1920x1080 screen x = (1920-800)/2 = 560 and y =
        // (1080-550)/2 = 265.
        setSize(new Dimension(800, 550));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

        
        
        
    	// Five content rows: the chart row takes all extra height through weight 1.0, while the
    	// button panel and the three field rows keep a 25-pixel height.
    	GridBagLayout gridBagLayout = new GridBagLayout();
    	gridBagLayout.rowWeights = new double[]{1.0, 0.0,0.0,0.0,0.0};
    	gridBagLayout.rowHeights = new int[]{0,25,25,25,25};
    	gridBagLayout.columnWeights = new double[]{1.0};
    	gridBagLayout.columnWidths = new int[]{0};
    	this.getContentPane().setLayout(gridBagLayout);

    	
		// The dataset must exist before createChart runs, because that method reads this field.
		dataset= getDataset();
		
		// create the chart.

		chart= createChart();


		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		
    	// Button area: two rows of buttons in column 0, which takes all spare width, with the
    	// large value label to their right in row 1.
    	GridBagLayout gridBagButLayout = new GridBagLayout();
    	gridBagButLayout.rowHeights = new int[]{25,25};
    	gridBagButLayout.columnWidths = new int[]{400,100,200};
    	gridBagButLayout.rowWeights=new double[]{0.5,0.5};
    	gridBagButLayout.columnWeights=new double[]{1.0,0.0,0.0};
    	pnlComponet= new JPanel(gridBagButLayout);
        	

        JPanel pnlButton= new JPanel(new FlowLayout(FlowLayout.CENTER));
        	btnPhoto=new JButton(SeltetraApplication.getInstance().getStringTranslation("Photo"));
        	btnPhoto.setPreferredSize(new Dimension(70, 25));
        	btnPhoto.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	takephoto();
                }
            });
        	pnlButton.add(btnPhoto);
        	
        	btnLog=new JButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
        	btnLog.setPreferredSize(new Dimension(70, 25));
        	btnLog.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	log();
                }
            });
        	pnlButton.add(btnLog);
        	
        	btnLoadLog=new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
        	btnLoadLog.setPreferredSize(new Dimension(70, 25));
        	btnLoadLog.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	load();
                }
            });
        	pnlButton.add(btnLoadLog);
        	
        	comboInterval=new JComboBox<String>(new String[]{
        			SeltetraApplication.getInstance().getStringTranslation("Fast"),
        			SeltetraApplication.getInstance().getStringTranslation("1 S"),
        			SeltetraApplication.getInstance().getStringTranslation("10 s")});
        	
        	// The placeholder is set on the model directly and is not one of the items, so
        	// getSelectedIndex returns -1 until the user picks one; the log interval switch then
        	// falls to its default and writes every sample.
        	comboInterval.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
    		comboInterval.setPreferredSize(new Dimension(90, 25));
            pnlButton.add(comboInterval);

    		btnStart= new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		btnStart.setPreferredSize(new Dimension(70, 25));
    		btnStart.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				start();
    			}
    		});
        	pnlButton.add(btnStart);
        	
        	
        	
	        //Row 2	
        JPanel pnlButton1= new JPanel(new FlowLayout(FlowLayout.CENTER));

         	btnClear=new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
        	btnClear.setPreferredSize(new Dimension(70, 25));
        	btnClear.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	clear();
                }
            });
        	pnlButton1.add(btnClear);
        	
        	comboIntervalPeakDistance=new JComboBox<String>(new String[]{
        			SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
        			SeltetraApplication.getInstance().getStringTranslation("1 s"),
        			SeltetraApplication.getInstance().getStringTranslation("1.5 s"),
        			SeltetraApplication.getInstance().getStringTranslation("2 s"),
        			SeltetraApplication.getInstance().getStringTranslation("5 s"),
        			SeltetraApplication.getInstance().getStringTranslation("10 s")});
        	comboIntervalPeakDistance.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
    		comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));
            pnlButton1.add(comboIntervalPeakDistance);        	

        	comboIntervalPeakTime=new JComboBox<String>(new String[]{
        			SeltetraApplication.getInstance().getStringTranslation("0.1 s"),
        			SeltetraApplication.getInstance().getStringTranslation("0.2 s"),
        			SeltetraApplication.getInstance().getStringTranslation("0.5 s"),
        			SeltetraApplication.getInstance().getStringTranslation("1 s"),
        			SeltetraApplication.getInstance().getStringTranslation("5 s")});
        	comboIntervalPeakTime.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
    		comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));
            pnlButton1.add(comboIntervalPeakTime);        	
        	
        	comboPeakNumbers=new JComboBox<String>(new String[]{
        			SeltetraApplication.getInstance().getStringTranslation("1"),
        			SeltetraApplication.getInstance().getStringTranslation("2"),
        			SeltetraApplication.getInstance().getStringTranslation("3"),
        			SeltetraApplication.getInstance().getStringTranslation("5"),
        			SeltetraApplication.getInstance().getStringTranslation("10"),
        			SeltetraApplication.getInstance().getStringTranslation("15"),
        			SeltetraApplication.getInstance().getStringTranslation("20")});
        	// As with the other sequence combos, the placeholder leaves the index at -1, which
        	// sequence() maps to 0.
        	comboPeakNumbers.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
    		comboPeakNumbers.setPreferredSize(new Dimension(90, 25));
            pnlButton1.add(comboPeakNumbers);
            

        	btnSequence=new JButton(SeltetraApplication.getInstance().getStringTranslation("Sequence"));
        	btnSequence.setPreferredSize(new Dimension(70, 25));
        	btnSequence.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                	sequence();
                }
            });
        	pnlButton1.add(btnSequence);
        	
        	        	
        	
        //Value

        lblgasVal= new JLabel();
        lblgasVal.setHorizontalAlignment(SwingConstants.LEFT);
       	lblgasVal.setForeground(Color.RED);
        	lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(), Font.BOLD, fontSize));
        	lblgasVal.setText("0.0");
                	
        addButComponent(pnlButton,0,0,1,1);
        addButComponent(pnlButton1,0,1,1,1);
        // Starts at column 2 of row 1 and spans two columns, so the value label sits right of the
        // second button row.
        addButComponent(lblgasVal,2,1,2,1);
        
		// Twelve alternating columns, label then field; the field columns get 60 pixels and a
		// weight of 0.1 each so they share spare width, while label columns size to the labels'
		// 70-pixel preferred width.
		GridBagLayout gridBagRWLayout = new GridBagLayout();
		gridBagRWLayout.rowWeights = new double[]{0.0};
		gridBagRWLayout.rowHeights = new int[]{25};
		gridBagRWLayout.columnWeights = new double[]{0.0, 0.1,0.0, 0.1,0.0, 0.1,0.0, 0.1,0.0, 0.1,0.0, 0.1};
		gridBagRWLayout.columnWidths = new int[]{0, 60,0, 60,0, 60,0, 60,0, 60,0, 60};
		// All three field-row panels are built on this same layout object.
		pnlRow1=new JPanel(gridBagRWLayout);
		//Row1
		//	Global Allarme Abilitato
		JLabel lblAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblAllarmeAbilitato.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblAllarmeAbilitato,0,0,1,1);
		txtGlobalAllarmeAbilitato = new JTextField();
		addRW1Component(txtGlobalAllarmeAbilitato,1,0,1,1);

		//	Current Menu
		JLabel lblCurMenu = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
		lblCurMenu.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblCurMenu,2,0,1,1);
		txtCurMenu = new JTextField();
		addRW1Component(txtCurMenu,3,0,1,1);

		//	Current Status
		JLabel lblStatus= new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
		lblStatus.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblStatus,4,0,1,1);
		txtCurrentStatus = new JTextField();
		addRW1Component(txtCurrentStatus,5,0,1,1);

		JLabel lblValMID_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
		lblValMID_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValMID_TEMP,6,0,1,1);
		txttempGasValMID_TEMP= new JTextField();
		addRW1Component(txttempGasValMID_TEMP,7,0,1,1);

		JLabel lblValMID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
		lblValMID.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValMID,8,0,1,1);
		txttempGasValMID= new JTextField();
		addRW1Component(txttempGasValMID,9,0,1,1);

		JLabel lblValHIGH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
		lblValHIGH.setPreferredSize(new Dimension(70, 25));
		addRW1Component(lblValHIGH,10,0,1,1);
		txttempGasValHIGH= new JTextField();
		addRW1Component(txttempGasValHIGH,11,0,1,1);
		//Row2
		pnlRow2=new JPanel(gridBagRWLayout);
		//	Serial Number
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
		lblSerialNumber.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblSerialNumber,0,0,1,1);
		txtSerialNumber= new JTextField();
		addRW2Component(txtSerialNumber,1,0,1,1);

		JLabel lblCounter= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblCounter,2,0,1,1);
		txtCounter= new JTextField();
		addRW2Component(txtCounter,3,0,1,1);

		JLabel lblFW_A= new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblFW_A,4,0,1,1);
		txtFW_A= new JTextField();
		addRW2Component(txtFW_A,5,0,1,1);

		JLabel lblvalHIGH_TEMP= new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
		lblvalHIGH_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblvalHIGH_TEMP,6,0,1,1);
		txttempGasValHIGH_TEMP= new JTextField();
		addRW2Component(txttempGasValHIGH_TEMP,7,0,1,1);

		JLabel lblCentValue= new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblCentValue,8,0,1,1);
		txtcentValue= new JTextField();
		addRW2Component(txtcentValue,9,0,1,1);
		

		JLabel lblValLOW_TEMP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
		lblValLOW_TEMP.setPreferredSize(new Dimension(70, 25));
		addRW2Component(lblValLOW_TEMP,10,0,1,1);
		txttempGasValLOW_TEMP= new JTextField();
		addRW2Component(txttempGasValLOW_TEMP,11,0,1,1);
		
		//Row3
		pnlRow3=new JPanel(gridBagRWLayout);
		JLabel lblFW_B= new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_B"));
		lblFW_B.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblFW_B,0,0,1,1);
		txtFW_B= new JTextField();
		addRW3Component(txtFW_B,1,0,1,1);

		JLabel lbl_FW_C= new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
		lbl_FW_C.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lbl_FW_C,2,0,1,1);
		txtFW_C= new JTextField();
		addRW3Component(txtFW_C,3,0,1,1);

		JLabel lblSN= new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblSN,4,0,1,1);
		txtSN= new JTextField();
		addRW3Component(txtSN,5,0,1,1);
		
		JLabel lblValLOW = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
		lblValLOW.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblValLOW,6,0,1,1);
		txttempGasValLOW= new JTextField();
		addRW3Component(txttempGasValLOW,7,0,1,1);
		
		JLabel lblChannel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
		lblChannel.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblChannel,8,0,1,1);
		txtchannelSelected= new JTextField();
		addRW3Component(txtchannelSelected,9,0,1,1);

		JLabel lblStatus1= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus1.setPreferredSize(new Dimension(70, 25));
		addRW3Component(lblStatus1,10,0,1,1);
		txtStatus= new JTextField();
		addRW3Component(txtStatus,11,0,1,1);
		

        
        
        
        addComponent(pnlChart,0,0,1,1);
        addComponent(pnlComponet,0,1,1,1);
        addComponent(pnlRow1,0,2,1,1);
        addComponent(pnlRow2,0,3,1,1);
        addComponent(pnlRow3,0,4,1,1);
    }

	/**
	 * Reads the three sequence combos into counts and milliseconds, then starts the loop with a
	 * READ_PARAMETERS request. The switches go by index, so translated item texts do not matter:
	 * the fourth peak-count item gives peakNumbers 5 and the third peak-time item gives peakTime
	 * 500. An unselected combo (index -1) yields 0.
	 */
	protected void sequence() {

    	int selectedIndex=comboPeakNumbers.getSelectedIndex();
    	switch (selectedIndex) {
		case 0:
			peakNumbers=1;
			break;
		case 1:
			peakNumbers=2;
			break;
		case 2:
			peakNumbers=3;
			break;
		case 3:
			peakNumbers=5;
			break;
		case 4:
			peakNumbers=10;
			break;
		case 5:
			peakNumbers=15;
			break;
		case 6:
			peakNumbers=20;
			break;
		default:
			peakNumbers=0;
			break;
		}

    	selectedIndex=comboIntervalPeakTime.getSelectedIndex();
    	switch (selectedIndex) {
		case 0:
			peakTime=100;
			break;
		case 1:
			peakTime=200;
			break;
		case 2:
			peakTime=500;
			break;
		case 3:
			peakTime=1000;
			break;
		case 4:
			peakTime=5000;
			break;
		default:
			peakTime=0;
			break;
		}
   	
    	selectedIndex=comboIntervalPeakDistance.getSelectedIndex();
    	switch (selectedIndex) {
		case 0:
			peakTimeDistance=500;
			break;
		case 1:
			peakTimeDistance=1000;
			break;
		case 2:
			peakTimeDistance=1500;
			break;
		case 3:
			peakTimeDistance=2000;
			break;
		case 4:
			peakTimeDistance=5000;
			break;
		case 5:
			peakTimeDistance=10000;
			break;
		default:
			peakTimeDistance=0;
			break;
		}
    	// curPeak restarts at 0 and the next pass of read() reaches step 2 with readParameters
    	// set; the valves are driven only after that reply arrives.
    	curPeak=0;
		readParameters=true;
		testRunning=true;
		// While a request is in flight, the read loop is already cycling and will pick up
		// readParameters on its next pass. Calling read() here as well would put a second request
		// in flight.
		if(!callPending) {
		callPending=true;
		read();	
		}
		
					
		}
	
	/**
	 * Removes all points from the chart series; valve markers already on the plot stay.
	 */
	protected void clear() {
		tsGasVal.clear();
	}
	
	/**
	 * Adds a component to the third field row at cell (x, y), spanning Wx by Wy cells and filling
	 * it, with no weight and no insets.
	 */
	private void addRW3Component(JComponent component,int x, int y, int Wx, int Wy)
	{
		pnlRow3.add(
				component,
				new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0)
		);
	}
	/**
	 * Same as addRW3Component but for the second field row.
	 */
	private void addRW2Component(JComponent component,int x, int y, int Wx, int Wy)
	{
		pnlRow2.add(
				component,
				new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0)
		);
	}	
	/**
	 * Same as addRW3Component but for the first field row.
	 */
	private void addRW1Component(JComponent component,int x, int y, int Wx, int Wy)
	{
		pnlRow1.add(
				component,
				new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0)
		);
	}
	/**
	 * Same as addRW3Component but for the button panel that holds the two button rows and the
	 * value label.
	 */
	private void addButComponent(JComponent component,int x, int y, int Wx, int Wy)
	{
		pnlComponet.add(
				component,
				new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0)
		);
	}
	
	
	/**
	 * Same as the row helpers but for the window's content pane, with a 2-pixel inset on every
	 * side.
	 */
	private void addComponent(JComponent component,int x, int y, int Wx, int Wy)
	{
		this.getContentPane().add(
				component,
				new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(2,2,2,2),0,0)
		);
	}
	
	/**
	 * Replaces the chart's points with the second column of a semicolon-separated CSV file, such
	 * as one written by log(). Start and Log are disabled meanwhile and re-enabled afterwards,
	 * whether the file loaded, failed or the dialog was cancelled.
	 */
	protected void load() {
        btnStart.setEnabled(false);
        btnLog.setEnabled(false);
		
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			try
	         {
 				CsvReader csv=new CsvReader(fileChooser.getSelectedFile().toString());
 				try
 		         {
 					long i=0;
 					// The series is cleared before any row is parsed, so a file that fails part
 					// way leaves only the rows read so far on the chart.
 					tsGasVal.clear();
 					csv.setDelimiter(';');
 					csv.readRecord(); // skip the header record
 					// i holds the number of the last record handled; the loop goes on only while
 					// getCurrentRecord has moved past it.
 					csv.readRecord();
 					while (csv.getCurrentRecord() > i) {
 						i=csv.getCurrentRecord();
 						// Each row is stamped with the current time, not with the time stored in
 						// the file; the 1 ms sleep gives every row its own Millisecond, since
 						// addOrUpdate on an equal Millisecond would replace the previous row's
 						// value.
 						Millisecond m = new Millisecond();
 				    	Thread.sleep(1);
						String[] value = csv.getValues();
						// value[1] is the column log() fills with the reading; a short row throws
						// ArrayIndexOutOfBoundsException and a non-number throws
						// NumberFormatException, both ending in the import warning.
						tsGasVal.addOrUpdate(m,Double.parseDouble(value[1]));
 						csv.readRecord();
 					}
 					
 				}
 				catch (Exception e)
 				{
 					e.printStackTrace();
 					// Rethrown so the outer handler shows the import warning instead of the
 					// success message; the finally block still closes the reader.
 					throw e;
 				}
 				finally
 				{
 					if(csv != null)
 						csv.close();
 				}  
            	CommonDialogs.show_INFORMATION_MESSAGE(this,"Data loaded");
	         }
	         catch (Exception ex)
	         {
	            CommonDialogs.show_WARNING_MESSAGE(this,"Import error");
	         }            
		}
        btnStart.setEnabled(true);
        btnLog.setEnabled(true);
		
	}
	
	/**
	 * Toggles CSV logging. Switching on asks for a file, opens a writer on it and disables Load;
	 * switching off closes the writer and re-enables Load. commandNotification writes only while
	 * loggerActive is true.
	 */
	protected void log() {
		if(!loggerActive)
		{
			btnLoadLog.setEnabled(false);
			fileChooser=new JFileChooser();

			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				File logFile=null;          
				// The extension is always appended, so a chosen name run becomes run.csv while
				// run.csv becomes run.csv.csv.
				logFile = new File(fileChooser.getSelectedFile().toString().concat(".csv"));
				// A failure here is only printed; the FileWriter below tries to create the file
				// anyway, and its failure is what ends the method.
				try {
					if (!logFile.exists())
					{
						logFile.createNewFile();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}



				try {
					logRealTimeWriter=null;
					// FileWriter without the append flag truncates any existing content of the
					// file.
					logRealTimeWriter = new BufferedWriter(new FileWriter(logFile));
				} catch (IOException e1) {
					e1.printStackTrace();
					btnLoadLog.setEnabled(true);
					return;
				}
                
				// Logging is switched on only once the writer is open.
				loggerActive=true;

				btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));

			}
		}
		else
		{
			loggerActive=false;
			btnLoadLog.setEnabled(true);
			btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
			try {
				logRealTimeWriter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}    		
		}
		
		
	}
	
	
	/**
	 * Saves the chart as a 500x300 PNG in the image folder, named by the logFormatter timestamp
	 * followed by graph.png; two photos in the same second share a name and the later one
	 * overwrites the first. A write failure is only printed.
	 */
	public void takephoto()
	{
		DateTime datetime;
		datetime = new DateTime();
		
		try {
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(),datetime.toString(logFormatter)+"graph.png"), chart, 500, 300);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
    /**
     * Creates the single-series dataset the chart draws and stores that series in tsGasVal.
     */
    private TimeSeriesCollection getDataset() {
        TimeSeriesCollection dataset = new TimeSeriesCollection();

        tsGasVal = new TimeSeries("Gas Value");
        dataset.addSeries(tsGasVal);
        return dataset;        
    }
    
    /**
     * Adds value at the current millisecond and records that millisecond in millis for later
     * markers; two calls within one millisecond leave only the second value.
     */
    public void updategraph(float value) {
    	Millisecond m = new Millisecond();
    	millis=m.getFirstMillisecond();
    	
    	tsGasVal.addOrUpdate(m,value);
    	

    }

    /**
     * Builds a time series chart with no legend, with tooltips and without URLs; a zero upper
     * margin keeps the newest point at the right edge, and series 0 is drawn in blue.
     */
    private JFreeChart createChart() {

        final JFreeChart result = ChartFactory.createTimeSeriesChart("CH4", "Time", "PPM", dataset, false, true, false);
        plot=result.getXYPlot();
        plot.getDomainAxis().setUpperMargin(0.0);
        final XYItemRenderer renderer = result.getXYPlot().getRenderer();
        renderer.setSeriesPaint(0, Color.blue);
        return result;

    }
	
	/**
	 * Callback for every queued Call. It clears callPending, advances the sequence state from
	 * parameter and write replies, refreshes the fields, chart and log from real-time replies,
	 * counts failures, and finally queues the next request while either polling flag is set.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			callPending=false;
			
			// A reply counts as good only if the connection, licence and timeout checks all pass;
			// anything else goes to the error counter.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr=0;
				datetime = new DateTime();
				
				// only real-time reads carry the values shown and logged below
				realTimeData: {
				// A READ reply is always displayed, a READ_ALL reply only while the Start toggle
				// is on, so a sequence run on its own drives the valves without updating the
				// display.
				switch(event.getOpType())
				{
				
				case READ:
					break;
				case READ_ALL:
					if(!running)break realTimeData;
        			break;

        			
				case READ_PARAMETERS:

			    	readParameters=false;
			    	// data.get(idx) reads by absolute index, so the position of the buffer
			    	// returned by the event does not affect the copies.
			    	data=event.getData();
					dataOpen = ByteBuffer.allocate(12);
					dataClose = ByteBuffer.allocate(12);
               	
					for(int idx=0; idx<12;idx++)
						if(idx==7)
						{
							dataOpen.put((byte)1);
							dataClose.put((byte)0);
						}
						else {
							dataOpen.put(data.get(idx));
							dataClose.put(data.get(idx));

						}
						
					// With no peak count chosen (peakNumbers 0) the sequence ends here without
					// touching the valves.
					if (peakNumbers>0) {
						openValves=true;
					}
					else {
						testRunning=false;
					}
					break realTimeData;
					
				// The open was accepted, so the open period is timed from now and step 4 starts
				// looking for the close.
				case WRITE_OPEN:

					openValves=false;
					startTimePeak=System.nanoTime();
					closeValves=true;
					break realTimeData;
				// With peakNumbers 3, the replies to three closes take curPeak to 1, 2 and 3; the
				// first two restart both timers and request another open, the third ends the test.
				case WRITE_CLOSE:
					curPeak++;
					closeValves=false;
					if(curPeak<peakNumbers) {
						startTimeIntervall=System.nanoTime();
						startTimePeak=System.nanoTime();
						openValves=true;
						
					}
					else {
						testRunning=false;
					}
					break realTimeData;
					
					
            	default:
            		break realTimeData;
				}
				// Display and logging below use the decoded 70-byte block of this reply.
				realTime.setRealtime(event.getData());

		        txtCounter.setText(realTime.getCounter());
		        // This one field shows FW_A and FW_B joined by a dot, for example 2 and 5 as 2.5.
		        txtFW_A.setText(realTime.getFW_A() + "." +realTime.getFW_B());
		        txtSN.setText(realTime.getSN());
		        txtStatus.setText(realTime.getStatus());

		        txtcentValue.setText(realTime.getCentValue());
		        txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
		        txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
		        txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
		        
		        txttempGasValLOW.setText(realTime.getTempGasValLOW());
		        txttempGasValMID.setText(realTime.getTempGasValMID());
		        txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
		        
		        txtchannelSelected.setText(realTime.getChannelSelected());
		        float curValue=realTime.getPrimaryData();
		        lblgasVal.setText(Float.toString(curValue));
		    	// Log line layout is serial;value;date;time, so the value lands in the column
		    	// load() reads back.
		    	logString = new StringBuilder();
				logString.append(protheo.getSerialNumber()+";");
				logString.append(curValue+";");           
				logString.append(datetime.toString(outDateFormatter)+";");
				logString.append(datetime.toString(outTimeFormatter));
		        updategraph(curValue);
		        if(loggerActive) 
				{
					try {
				    	// Interval item 1 writes every 5th sample (counter above 4) and item 2
				    	// every 46th (above 45); item 0 and the unselected index -1 write each
				    	// sample. The counter is shared, so changing item mid-run carries the
				    	// count over.
				    	switch (comboInterval.getSelectedIndex()){
						case 1:
							intervalcounter=intervalcounter+1;

							if(intervalcounter>4) {
								logRealTimeWriter.write(logString.toString());
								logRealTimeWriter.newLine();
								intervalcounter=0;
							}
							break;
						case 2:
							intervalcounter=intervalcounter+1;
							if(intervalcounter>45) {
								logRealTimeWriter.write(logString.toString());
								logRealTimeWriter.newLine();
								intervalcounter=0;
							}
							break;
						default:
							logRealTimeWriter.write(logString.toString());
							logRealTimeWriter.newLine();
							break;
				    	}
				    			    	
						
					} catch (IOException e) {
						// A failed write is printed and logging stays on.
						e.printStackTrace();
					}
		        	
		        }
				}
			}
			else
			{
				// Six failed replies in a row clear running and release the Start toggle;
				// testRunning is left unchanged.
				comunicationErr++;
			}
			if(comunicationErr>5) {
				comunicationErr=0;
				
			
    			btnStart.setSelected(false);
    			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running=false;

			}
			// This re-issue keeps the loop alive; if an exception is thrown earlier in this method
			// the catch below skips it, callPending is already false, and polling waits for Start
			// or Sequence.
			if (running||testRunning) {
				callPending=true;
				read();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances curReading and queues at most one Call, returning right after it. Steps whose
	 * condition fails are skipped in the same call: with only running set, a call entering at step
	 * 2 passes steps 2 to 4, wraps and queues READ_ALL. If no step qualifies, nothing is queued
	 * and no reply will arrive.
	 */
	void read() {
		if(curReading==1) {
			if(running) {
				// Step 1 runs only while continuous polling is on; when the queue refuses a Call,
				// callPending is cleared so start or sequence can issue a new request.
				if(!protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
						protheo.HUreadRAM_BE(),
						protheo.getRealTimeAddress(),
						70, null,application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
					callPending=false;
		    	curReading++;
		    	return;
			}
			curReading++;
		}
		if(curReading==2) {
			// Step 2 reads 12 bytes from the digital output address, the same block and length
			// that the valve writes send back.
			if(readParameters) {
				if(!protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),
						protheo.HUreadRAM_BE(),
						protheo.getDigitalOutputAddress(),
						12, null,application.getLoggedUser(), FUNCTION_TYPE.READ_PARAMETERS, this)))
					callPending=false;

				curReading++;
				return;
			}
			curReading++;
		}
		
		if(curReading==3) {
			if(openValves) {
				// Elapsed milliseconds since the last close; with peakTimeDistance 1500, 1600 ms
				// elapsed writes the open while exactly 1500 waits, so timing resolution is one
				// polling cycle.
				endTimeIntervall=(System.nanoTime()-startTimeIntervall)/1000000;
				if(endTimeIntervall>peakTimeDistance) {
					if(!protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),
							protheo.HUwriteRAM_BE(),
							protheo.getDigitalOutputAddress(),
							12, dataOpen,application.getLoggedUser(), FUNCTION_TYPE.WRITE_OPEN, this)))
						callPending=false;
					
					// Green start marker drawn at the newest chart point's time.
					Marker marker = new ValueMarker(millis);
		            marker.setPaint(Color.green);
		            marker.setStroke(new BasicStroke(3.0f));
		            marker.setLabel("start");
		            marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		            marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		            plot.addDomainMarker(marker);
	            	curReading++;
					return;
				}
				curReading++;
			}
			else {
				curReading++;
			}
		}

		if(curReading==4) {
			if(closeValves) {
				// Elapsed milliseconds since the open reply; the close is written once it exceeds
				// peakTime, for example 520 against 500.
				endTimePeak=(System.nanoTime()-startTimePeak)/1000000;
				if(endTimePeak>peakTime) {
					if(!protheo.addCallToProcessingQueue(new Call(false,protheo.getProductCode(),
							protheo.HUwriteRAM_BE(),
							protheo.getDigitalOutputAddress(),
							12, dataClose,application.getLoggedUser(), FUNCTION_TYPE.WRITE_CLOSE, this)))
						callPending=false;
					
					Marker marker = new ValueMarker(millis);
		            marker.setPaint(Color.red);
		            marker.setStroke(new BasicStroke(3.0f));
		            marker.setLabel("stop");
		            marker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
		            marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
		            plot.addDomainMarker(marker);
	            	curReading++;
					return;
				}
				curReading++;
			}
			else {
				curReading++;
			}
		}
		
        // After step 4 the cycle wraps and the real-time read here is queued as READ_ALL;
        // curReading then becomes 2, so later passes start at the parameter step and step 1 runs
        // only when the loop is restarted.
        if(curReading>4)
        {
        	curReading=1;
			if(running||testRunning) {
				
		
			if(!protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),
					protheo.HUreadRAM_BE(),
					protheo.getRealTimeAddress(),
					70, null,application.getLoggedUser(), FUNCTION_TYPE.READ_ALL, this)))
				callPending=false;
        	curReading++;
			return;
			}
        	
        }

	}

	
	/**
	 * Handles the Start toggle: selecting it sets running and starts the loop if no request is
	 * pending; deselecting only clears running, so polling stops after the reply in flight unless
	 * a sequence is running.
	 */
	public void start()
	{

    	if(btnStart.isSelected())
    	{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			if(!callPending){
				callPending=true;
				read();
			}

    	}
    	else
    	{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;

    	}
    	
	
	}
    
	/**
	 * Stops continuous polling and, if logging is on, calls log(), which takes its switch-off
	 * branch and closes the writer before the window is released.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		if(loggerActive){
			log();
		}
		super.dispose();
	}
}
