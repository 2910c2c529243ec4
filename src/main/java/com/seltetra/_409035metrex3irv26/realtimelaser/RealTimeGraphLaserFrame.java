/*
 * Shows a live plot and readout of values polled from a Metrex3IR instrument. It can log each
 * sample to a semicolon-separated file, reload such a file into the plot, and drive a timed
 * sequence of open and close writes. Polling is a request chain: start() or sequence() calls
 * read(), which queues one asynchronous Call with this frame as listener. The answer arrives in
 * commandNotification, which updates the display and flags and then calls read() again while
 * running or testRunning is set. read() walks curReading through a fixed order of realtime read,
 * parameter read, open write and close write, and queues at most one call per invocation. The
 * flags readParameters, openValves and closeValves and the nanoTime stamps are shared by both
 * methods and carry a sequence from one answer to the next.
 */
package com.seltetra._409035metrex3irv26.realtimelaser;

import com.csvreader.CsvReader;
import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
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

public class RealTimeGraphLaserFrame extends JFrame implements ICommandEventListener {
	
	int process = 0;
	/**
	 * Step of the request cycle in read(): 1 realtime read, 2 parameter read, 3 open write, 4
	 * close write, above 4 wraps round. It starts at 1, so the first call after start() issues a
	 * READ.
	 */
	private int curReading = 1;
	
	/**
	 * The startTime fields hold System.nanoTime() stamps; the endTime fields hold the elapsed
	 * milliseconds that read() computes from them.
	 */
	long startTimePeak;
	long endTimePeak;
	long startTimeIntervall;
	long endTimeIntervall;
	
	protected JFreeChart chart;
	XYPlot plot;
	private JFileChooser fileChooser;
	
	/**
	 * Static, so every frame shares this field and each new frame's getDataset() rebinds it.
	 * clear(), load() and updategraph() all work on the series created last.
	 */
	static TimeSeries tsGasVal;
	TimeSeriesCollection dataset;
	/**
	 * Replaced by the event's buffer when a READ_PARAMETERS answer arrives, so the allocated
	 * buffer is only a starting value.
	 */
	ByteBuffer data = ByteBuffer.allocate(12);
	 
	
	/**
	 * Counts samples between log writes for the two thinned logging modes. Both modes share it,
	 * and it is not reset when the mode changes.
	 */
	int intervalcounter = 0;
	protected BufferedWriter logRealTimeWriter;

	/**
	 * Used only for the photo file name, so names sort by time down to the second.
	 */
	DateTimeFormatter logFormatter 			= DateTimeFormat.forPattern("yyMMddHHmmss");
	DateTimeFormatter logDateTimeFormatter 	= DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	private DateTime datetime;
	
	DateTimeFormatter outDateFormatter  	= DateTimeFormat.forPattern("dd/MM/yy");
	DateTimeFormatter outTimeFormatter  	= DateTimeFormat.forPattern("hh:mm:ss.SSS");
	
	
	private boolean loggerActive = false;

	protected StringBuilder logString;
	private boolean running			= false;
	private boolean testRunning		= false;
	/**
	 * Set from the result of queuing a call and cleared at the start of every answer. start() and
	 * sequence() check it so they do not begin a second request chain.
	 */
	private boolean callPending		= false;
	/**
	 * Counts failed answers in a row. Any good answer resets it to 0.
	 */
	private int comunicationErr 	= 0;
	
	private Metrex3IR	metrex3ir;

	private JComboBox<String> 		comboInterval;
	
	private JButton btnLog,btnLoadLog,btnPhoto,btnClear,btnSequence;
	private JComboBox<String> 		comboPeakNumbers;
	private JComboBox<String> 		comboIntervalPeakDistance;
	private JComboBox<String> 		comboIntervalPeakTime;
	
	JToggleButton		    btnStart;
	JTextField txtGlobalAllarmeAbilitato,txtCurrentStatus,txtCurMenu,txtSerialNumber,txtCounter,txtFW_A,txtFW_B,txtFW_C,txtSN,
	txtStatus, txtPrimaryData,txtcentValue,txttempGasValLOW_TEMP,txttempGasValMID_TEMP,txttempGasValHIGH_TEMP,
	txttempGasValLOW,txttempGasValMID,txttempGasValHIGH,txtchannelSelected;
	RealTimeLaser realTime = new RealTimeLaser();
	private SeltetraApplication application;
	private JLabel lblgasVal;
	private JPanel pnlComponet;
	private JPanel pnlRow1;
	private JPanel pnlRow2;
	private JPanel pnlRow3;
	/**
	 * peakTimeDistance and peakTime are milliseconds set by sequence(). curPeak counts the close
	 * writes confirmed in the current sequence.
	 */
	private int peakTimeDistance;
	private int peakNumbers;
	private int curPeak;
	private int peakTime;
	/**
	 * Copies of the 12-byte parameter block that differ only at index 7. They are sent as the
	 * payloads of the open and close writes.
	 */
	private ByteBuffer dataOpen;
	private ByteBuffer dataClose;
	/**
	 * Pending-write flags tested by steps 4 and 3 of read(). commandNotification sets and clears
	 * them as the writes are confirmed.
	 */
	private boolean closeValves;
	private boolean openValves;
	/**
	 * When set, step 2 of read() queues a parameter read. The READ_PARAMETERS answer clears it.
	 */
	private boolean readParameters;
	/**
	 * Start millisecond of the last plotted sample. The start and stop markers are drawn at this
	 * time.
	 */
	private double millis;
	private int fontSize;

	/**
	 * Create the frame.
	 */
	public RealTimeGraphLaserFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application      		= application;
		// The application's instrument must be a Metrex3IR; any other type makes this cast throw
		// and the frame is not built.
		metrex3ir            		= (Metrex3IR)application.getInstrumentFromApplication();
		this.fontSize=64;
		setSize(new Dimension(800, 550));
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the window. For example, on a 1920 x 1080 screen: x = (1920 - 800) / 2 = 560 and
        // y = (1080 - 550) / 2 = 265.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        
        setLocation(x, y);
           
        setResizable(true);
        
    	// The content pane is one column of five rows. Only row 0, the chart, has weight, so
    	// resizing changes the chart height while the four 25-pixel rows below keep their size.
    	GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[]{ 0, 25, 25, 25,25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		
      
         getContentPane().setLayout(gridBagLayout);
         
		dataset 		= getDataset();
		chart 			= createChart();
	
		ChartPanel pnlChart = new ChartPanel(chart);
		pnlChart.setPreferredSize(new Dimension(500, 270));
		 
		// The button area has three columns of 400, 100 and 200 pixels; only the first one takes
		// extra width.
		GridBagLayout gridBagButLayout = new GridBagLayout();
		gridBagButLayout.rowHeights = new int[]{25,25};
		gridBagButLayout.columnWidths = new int[]{400,100,200};
		gridBagButLayout.rowWeights = new double[]{0.5,0.5};
		gridBagButLayout.columnWeights = new double[]{1.0,0.0,0.0};
		
		pnlComponet = new JPanel(gridBagButLayout);
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnPhoto = new JButton(SeltetraApplication.getInstance().getStringTranslation("Photo"));
		btnPhoto.setPreferredSize(new Dimension(70, 25));
		btnPhoto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				takephoto();
			}
		});
		
		pnlButton.add(btnPhoto);
		btnLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Log"));
	    btnLog.setPreferredSize(new Dimension(70, 25));
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				log();
			}
		});
	
		pnlButton.add(btnLog);
		
		btnLoadLog = new JButton(SeltetraApplication.getInstance().getStringTranslation("Load"));
		btnLoadLog.setPreferredSize(new Dimension(70, 25));

		btnLoadLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		
		pnlButton.add(btnLoadLog);
	    
		comboInterval = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("Fast") ,SeltetraApplication.getInstance().getStringTranslation("1 S"),SeltetraApplication.getInstance().getStringTranslation("10 s")});
	    // "choose .." is not one of the items, so the combo displays it while getSelectedIndex()
	    // returns -1 until the user picks an entry. The logging switch treats -1 like Fast.
	    comboInterval.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
	    comboInterval.setPreferredSize(new Dimension(90, 25));
	    
		pnlButton.add(comboInterval);
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(70, 25));
	
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		
		pnlButton.add(btnStart);
		
		JPanel pnlButton1 = new JPanel(new FlowLayout());
		btnClear = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClear.setPreferredSize(new Dimension(70, 25));
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		pnlButton1.add(btnClear);
		
		comboIntervalPeakDistance = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("0.5 s") ,SeltetraApplication.getInstance().getStringTranslation("1 s"),SeltetraApplication.getInstance().getStringTranslation("1.5 s"),SeltetraApplication.getInstance().getStringTranslation("2 s") ,SeltetraApplication.getInstance().getStringTranslation("5 s") ,SeltetraApplication.getInstance().getStringTranslation("10 s")});
		// Until an entry is picked, the index is -1, which sequence() maps to 0. The same holds
		// for the two combos below.
		comboIntervalPeakDistance.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakDistance.setPreferredSize(new Dimension(90, 25));

		pnlButton1.add(comboIntervalPeakDistance);
		
		comboIntervalPeakTime = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("0.1 s") ,SeltetraApplication.getInstance().getStringTranslation("0.2 s"),SeltetraApplication.getInstance().getStringTranslation("0.5 s") ,SeltetraApplication.getInstance().getStringTranslation("1 s") ,SeltetraApplication.getInstance().getStringTranslation("5 s")});
		comboIntervalPeakTime.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboIntervalPeakTime.setPreferredSize(new Dimension(90, 25));

		pnlButton1.add(comboIntervalPeakTime);
		
		comboPeakNumbers = new JComboBox<String>(new String[]{SeltetraApplication.getInstance().getStringTranslation("1") ,SeltetraApplication.getInstance().getStringTranslation("2"),SeltetraApplication.getInstance().getStringTranslation("3"),SeltetraApplication.getInstance().getStringTranslation("5") ,SeltetraApplication.getInstance().getStringTranslation("10") ,SeltetraApplication.getInstance().getStringTranslation("15"),SeltetraApplication.getInstance().getStringTranslation("20")});
		comboPeakNumbers.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("choose .."));
		comboPeakNumbers.setPreferredSize(new Dimension(90, 25));

		pnlButton1.add(comboPeakNumbers);
		
		btnSequence = new JButton(SeltetraApplication.getInstance().getStringTranslation("Sequence"));
		btnSequence.setPreferredSize(new Dimension(70, 25));
		btnSequence.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 sequence();
			}
		});
		pnlButton1.add(btnSequence);  
		lblgasVal= new JLabel();
		lblgasVal.setHorizontalAlignment(SwingConstants.LEFT);
        lblgasVal.setForeground(Color.RED);
        // The 64-point red label shows the latest primary value as large text beside the second
        // button row.
        lblgasVal.setFont(new Font(lblgasVal.getFont().getFontName(), Font.BOLD,fontSize));
        lblgasVal.setText("0.0");
 	
        addButComponent(pnlButton,0,0,1,1);
        addButComponent(pnlButton1,0,1,1,1);
		// Placed at column 2, row 1, spanning two columns, beside the sequence buttons.
		addButComponent(lblgasVal,2,1,2,1);
 
        GridBagLayout gridBagRWLayout = new GridBagLayout();
        gridBagRWLayout.rowWeights = new double[]{0.0};
        gridBagRWLayout.rowHeights = new int[]{25};
		// Columns alternate a label column (no minimum, no weight) and a field column (60 pixels
		// minimum, weight 0.1), giving six label/field pairs per row. The same layout object
		// serves all three row panels.
		gridBagRWLayout.columnWeights = new double[]{0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
        gridBagRWLayout.columnWidths = new int[]{0, 60, 0, 60, 0, 60, 0, 60, 0, 60, 0,60};
        
        pnlRow1 = new JPanel(gridBagRWLayout);
        
        JLabel lblAllarmeAbilitato 	   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
        lblAllarmeAbilitato.setPreferredSize(new Dimension(70, 25));
        addRW1Component(lblAllarmeAbilitato,0,0,1,1);
        
        txtGlobalAllarmeAbilitato 	   = new JTextField();
        addRW1Component(txtGlobalAllarmeAbilitato,1,0,1,1);
        
        JLabel lblCurMenu 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurMenu"));
        lblCurMenu.setPreferredSize(new Dimension(70, 25));
        addRW1Component(lblCurMenu,2,0,1,1);
        
        txtCurMenu 					   = new JTextField();
        addRW1Component(txtCurMenu,3,0,1,1);
        
        JLabel lblStatus 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("CurrentStatus"));
        lblStatus.setPreferredSize(new Dimension(70, 25));
        addRW1Component(lblStatus,4,0,1,1);
        
        txtCurrentStatus     		   = new JTextField();
        addRW1Component(txtCurrentStatus,5,0,1,1);
        
        
        JLabel lblValMID_TEMP 		   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP"));
        lblValMID_TEMP.setPreferredSize(new Dimension(70, 25));
        addRW1Component(lblValMID_TEMP,6,0,1,1);
        
        txttempGasValMID_TEMP 		   = new JTextField();
        addRW1Component(txttempGasValMID_TEMP,7,0,1,1);
        
        JLabel lblValMID 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID"));
        lblValMID.setPreferredSize(new Dimension(70, 25));
        addRW1Component(lblValMID,8,0,1,1);
        
        txttempGasValMID 			   = new JTextField();
        addRW1Component(txttempGasValMID,9,0,1,1);
        
        JLabel lblValHIGH 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH"));
        lblValHIGH.setPreferredSize(new Dimension(70, 25));
        addRW1Component(lblValHIGH,10,0,1,1);
        
        txttempGasValHIGH 			   = new JTextField();
        addRW1Component(txttempGasValHIGH,11,0,1,1);
       
        pnlRow2 = new JPanel(gridBagRWLayout);

        JLabel lblSerialNumber 		   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SerialNumber"));
        lblSerialNumber.setPreferredSize(new Dimension(70, 25));
        addRW2Component(lblSerialNumber,0,0,1,1);
        
        txtSerialNumber 			   = new JTextField();
        addRW2Component(txtSerialNumber,1,0,1,1);
        
        JLabel lblCounter 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
        lblCounter.setPreferredSize(new Dimension(70, 25));
        addRW2Component(lblCounter,2,0,1,1);
        
        txtCounter 					   = new JTextField();
        addRW2Component(txtCounter,3,0,1,1);
        
        JLabel lblFW_A 				   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
        lblFW_A.setPreferredSize(new Dimension(70, 25));
        addRW2Component(lblFW_A,4,0,1,1);
        
        txtFW_A	 					   = new JTextField();
        addRW2Component(txtFW_A,5,0,1,1);
               
        JLabel lblvalHIGH_TEMP 		   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP"));
        lblvalHIGH_TEMP.setPreferredSize(new Dimension(70, 25));
        addRW2Component(lblvalHIGH_TEMP,6,0,1,1);
        
        txttempGasValHIGH_TEMP     	   = new JTextField();
        addRW2Component(txttempGasValHIGH_TEMP,7,0,1,1);
        
        JLabel lblCentValue 		   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
        lblCentValue.setPreferredSize(new Dimension(70, 25));
        addRW2Component(lblCentValue,8,0,1,1);
        
        txtcentValue 			   	   = new JTextField();
        addRW2Component(txtcentValue,9,0,1,1);
        
        JLabel lblValLOW_TEMP 		   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP"));
        lblValLOW_TEMP.setPreferredSize(new Dimension(70, 25));
        addRW2Component(lblValLOW_TEMP,10,0,1,1);
        
        txttempGasValLOW_TEMP 		   = new JTextField();
        addRW2Component(txttempGasValLOW_TEMP,11,0,1,1);

        pnlRow3 = new JPanel(gridBagRWLayout);
     
        JLabel lblFW_B 				   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_B"));
        lblFW_B.setPreferredSize(new Dimension(70, 25));
        addRW3Component(lblFW_B,0,0,1,1);
        
        txtFW_B	 					   = new JTextField();
        addRW3Component(txtFW_B,1,0,1,1);
       
        JLabel lbl_FW_C 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_C"));
        lbl_FW_C.setPreferredSize(new Dimension(70, 25));
        addRW3Component(lbl_FW_C,2,0,1,1);
        
        txtFW_C 					   = new JTextField();
        addRW3Component(txtFW_C,3,0,1,1);
        
        JLabel lblSN 			       = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
        lblSN.setPreferredSize(new Dimension(70, 25));
        addRW3Component(lblSN,4,0,1,1);
        
        txtSN 					       = new JTextField();
        addRW3Component(txtSN,5,0,1,1);
        
        JLabel lblValLOW 		       = new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW"));
        lblValLOW.setPreferredSize(new Dimension(70, 25));
        addRW3Component(lblValLOW,6,0,1,1);
        
        txttempGasValLOW 			   = new JTextField();
        addRW3Component(txttempGasValLOW,7,0,1,1);
        
        JLabel lblChannel 		       = new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected"));
        lblChannel.setPreferredSize(new Dimension(70, 25));
        addRW3Component(lblChannel,8,0,1,1);
        
        txtchannelSelected 			   = new JTextField();
        addRW3Component(txtchannelSelected,9,0,1,1);
        
        JLabel lblStatus1 			   = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
        lblStatus1.setPreferredSize(new Dimension(70, 25));
        addRW3Component(lblStatus1,10,0,1,1);
  
        txtStatus 					   = new JTextField();
        addRW3Component(txtStatus,11,0,1,1);
 	
 	    // Chart first, then the button area, then the three rows of fields. This matches the row
 	    // heights and weights of the content pane layout.
 	    addComponent(pnlChart,0,0,1,1);
        addComponent(pnlComponet,0,1,1,1);
        addComponent(pnlRow1,0,2,1,1);
        addComponent(pnlRow2,0,3,1,1);
        addComponent(pnlRow3,0,4,1,1);
 		}

	/**
	 * Reads the three sequence combos into a peak count and millisecond times, then resets the
	 * peak counter. The parameter block is requested first because the open and close writes are
	 * built from it. With 0 peaks, for instance when no entry was picked, the READ_PARAMETERS
	 * answer ends the sequence at once. Example: indexes 3, 1 and 4 give 5 peaks of 200 ms each,
	 * with at least 5000 ms between a close and the next open.
	 */
	protected void sequence() {
	
		int selectedIndex = comboPeakNumbers.getSelectedIndex();
		switch(selectedIndex)
		 {
		 case 0:
			 peakNumbers = 1;
		    break;
		 case 1:
			 peakNumbers = 2;
			 break;
		 case 2:
			 peakNumbers = 3;
			 break;
		 case 3:
			 peakNumbers = 5;
			 break;
		 case 4:
			 peakNumbers = 10;
			 break;
		 case 5:
			 peakNumbers = 15;
			 break;
		 case 6:
			 peakNumbers = 20;
			 break;
			 default:
			 peakNumbers = 0;
		 }
		
		selectedIndex = comboIntervalPeakTime.getSelectedIndex();
		switch(selectedIndex)
		 {
		 case 0:
			 peakTime = 100;
			 break;
		 case 1:
			 peakTime = 200;
			 break;
		 case 2:
			 peakTime = 500;
			 break;
		 case 3:
			 peakTime = 1000;
			 break;
		 case 4:
			 peakTime = 5000;
			 break;
			 default:
			 peakTime = 0;
		 }
		
		selectedIndex = comboIntervalPeakDistance.getSelectedIndex();
		switch(selectedIndex)
		 {
		 case 0:
			 peakTimeDistance = 500;
		    break;
		 case 1:
			 peakTimeDistance = 1000;
			 break;
		 case 2:
			 peakTimeDistance = 1500;
			 break;
		 case 3:
			 peakTimeDistance = 2000;
			 break;
		 case 4:
			 peakTimeDistance = 5000;
			 break;
		 case 5:
			 peakTimeDistance = 10000;
			 break;
			 default:
			 peakTimeDistance = 0;
		 }
		 curPeak			= 0;
		 readParameters	    = true;
		 testRunning   		= true;
		 // If a request is already pending, its loop picks up the flags on its next cycle.
		 // Starting read() here as well would put a second request chain in flight.
		 if(!callPending) 
			 read();
	}


	/**
	 * Empties only the plotted series. Start and stop markers already added to the plot stay.
	 */
	protected void clear() {
		tsGasVal.clear();
	}

	/**
	 * The four panel helpers differ only in their target panel. Their constraints carry zero
	 * weights, so the weight arrays set on each GridBagLayout decide how extra space is shared.
	 */
	private void addRW3Component(JComponent    component
			                    ,int            x
	                            ,int            y 
	                            ,int            Wx
	                            ,int            Wy) { 
		pnlRow3.add(component,new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0, 0, 0, 0),0,0));
	}

	private void addRW2Component(JComponent    component
                                ,int            x
                                ,int            y 
                                ,int            Wx
                                ,int            Wy) { 
		pnlRow2.add(component,new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0, 0, 0, 0),0,0));
	}

	private void addRW1Component(JComponent    component
                                ,int            x
                                ,int            y 
                                ,int            Wx
                                ,int            Wy) { 
		pnlRow1.add(component,new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0, 0, 0, 0),0,0));
	}

	private void addButComponent(JComponent    component
                                ,int            x
                                ,int            y 
                                ,int            Wx
                                ,int            Wy) { 
		 pnlComponet.add(component,new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0, 0, 0, 0),0,0));
	}
	/**
	 * Like the panel helpers, but adds to the content pane with a 2-pixel inset on every side.
	 */
	private void addComponent(JComponent    component
                             ,int            x
                             ,int            y 
                             ,int            Wx
                             ,int            Wy) { 
		this.getContentPane().add(component,new GridBagConstraints(x,y,Wx,Wy,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(2, 2, 2, 2),0,0));
	}
    
    /**
     * Replaces the plotted series with the values in column 1 of a semicolon-separated file, the
     * column where log() writes the sample value. Start and Log are disabled during the dialog and
     * import, then re-enabled whatever the outcome, including cancel.
     */
    protected void load() {

    	btnStart.setEnabled(false);
		btnLog.setEnabled(false);
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

		CsvReader csv;
		try {
			csv = new CsvReader(fileChooser.getSelectedFile().toString());
        try {
        	long i =0;
        	// The series is emptied before parsing, so a file that fails part way leaves only the
        	// rows read so far.
        	tsGasVal.clear();
			csv.setDelimiter(';');
			// The first readRecord reads a row that is never plotted. The second makes the record
			// index 1, so the loop test against i = 0 passes for the first plotted row.
			csv.readRecord();
			csv.readRecord();
			// The loop goes on only while readRecord keeps moving the record index past the last
			// row processed. When the index stops moving, the loop ends.
			while (csv.getCurrentRecord() > i){

				i=csv.getCurrentRecord();		
				// Points get the current time, not the date and time columns of the file. The 1 ms
				// sleep gives each row its own Millisecond; otherwise addOrUpdate would overwrite
				// the previous point in the same millisecond.
				Millisecond m = new Millisecond();
				Thread.sleep(1);
				String[] value = csv.getValues();
				// A row with no column 1 or a non-numeric value throws here, which ends the import
				// with the warning dialog.
				tsGasVal.addOrUpdate(m,Double.parseDouble(value[1]));
				csv.readRecord();
			}
				
		} catch (Exception e) {
					e.printStackTrace();
					// Rethrown so the outer handler shows the import warning instead of the
					// success message. The finally block still closes the reader.
					throw e;
				}finally{
					if(csv != null)csv.close();
				  }		
		CommonDialogs.show_INFORMATION_MESSAGE(this,"Data loaded");
		
	} catch (Exception ex) {
		CommonDialogs.show_WARNING_MESSAGE(this,"Import error");
		}

		}
		btnStart.setEnabled(true);
		btnLog.setEnabled(true);
		}

	/**
	 * Toggles logging. When off, it asks for a file and opens a writer on it; when on, it stops
	 * logging and closes the writer. The Load button stays disabled while logging is on.
	 */
	protected void log() {
		if(!loggerActive){
			btnLoadLog.setEnabled(false);
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CsvFileFilter());
			int returnVal = fileChooser.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// ".csv" is always appended to the chosen name; for example "run" becomes
				// "run.csv".
				File logFile = new File(fileChooser.getSelectedFile().toString()+".csv");
				try {
					if (!logFile.exists()) {
						logFile.createNewFile();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					logRealTimeWriter = null;
					// FileWriter without the append flag truncates an existing file, so a new log
					// replaces the contents of a file that already exists.
					logRealTimeWriter = new BufferedWriter(new FileWriter(logFile));
				} catch (IOException e1) {
					e1.printStackTrace();
					// If the writer cannot be opened, Load is enabled again and logging stays off.
					btnLoadLog.setEnabled(true);
					return;
				}  
					// Logging is marked active only once the writer is open.
					loggerActive = true;
					this.btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("Log ON"));
			}
		}else{ 
			// Cleared before the writer is closed, so the sample handler stops writing to it.
			loggerActive=false;
			btnLoadLog.setEnabled(true);
			this.btnLog.setText(SeltetraApplication.getInstance().getStringTranslation("L OFF"));
			try {
				logRealTimeWriter.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
	}
    /**
     * Saves the chart as a 500 x 300 PNG in the image folder. The name is the current time
     * formatted with logFormatter plus "graph.png", so two photos taken in the same second get the
     * same name.
     */
    public void takephoto() {
         DateTime datetime = new DateTime();
        try {
			ChartUtilities.saveChartAsPNG(new File(ToolBox.getImgFolder(), datetime.toString(logFormatter)+"graph.png"),chart, 500, 300);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	/**
	 * Creates the single series "Gas Value" and stores it in the static field shared with the
	 * other methods.
	 */
	private TimeSeriesCollection getDataset() {
		/**
		 *   Create Data Set 
		 **/
    	
    	TimeSeriesCollection dataset = new TimeSeriesCollection();

        tsGasVal		 	 		= new TimeSeries("Gas Value");
        dataset.addSeries(tsGasVal);

		return dataset;
	}
	
   /**
    * Adds the sample at the current millisecond and remembers that time for markers. A second
    * sample in the same millisecond replaces the first through addOrUpdate.
    */
   public void updategraph(float value){
	   Millisecond m = new Millisecond();
	    millis = m.getFirstMillisecond();
		tsGasVal.addOrUpdate(m,value);
		   
   }

    /**
     * Builds a time series chart titled CH4 with no legend and with tooltips. A zero upper margin
     * keeps the newest point at the right edge. The plot is kept in a field because read() adds
     * markers to it.
     */
    private JFreeChart createChart() {
    	 
    	/**
		 * 
		 * Create Chart
		 * 
		 **/
    	  
        JFreeChart result 	 = ChartFactory.createTimeSeriesChart("CH4","Time","PPM",dataset,false,true,false);

        	    plot             = result.getXYPlot();
        		plot.getDomainAxis().setUpperMargin(0.0);
        		
        XYItemRenderer renderer = result.getXYPlot().getRenderer();
           			   renderer.setSeriesPaint(0, Color.blue);

        return result;
    }
   
    /**
     * Handles each answer to a queued Call: it clears callPending, updates state by operation
     * type, counts failures, and calls read() to queue the next request while running or
     * testRunning is set. An exception anywhere is caught at the end, which skips that read()
     * call. The chain then stops until start() or sequence() calls read() again.
     */
    @Override
	public void commandNotification(CommandEvent event) {
    	try {
    	callPending = false;
    	// Bad connection, bad license and timeout count as failures; any other answer resets the
    	// failure count.
    	if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
			comunicationErr=0;
			datetime = new DateTime();
			switch (event.getOpType()){
			case READ_PARAMETERS:
				readParameters = false;
				data=event.getData();
				dataOpen = ByteBuffer.allocate(12);
				dataClose= ByteBuffer.allocate(12);
				// Copies the 12 parameter bytes into two buffers that differ only at index 7: 1 in
				// dataOpen and 0 in dataClose. get(idx) is absolute, so the position of data does
				// not move.
				for(int idx=0;idx<12;idx++){
					if(idx==7){
						dataOpen.put((byte)1);
						dataClose.put((byte)0);
					}else{
						 dataOpen.put(data.get(idx));
						 dataClose.put(data.get(idx));
					}
				}
				// With a peak count above 0, step 3 of read() sends the first open write once
				// peakTimeDistance has passed since startTimeIntervall.
				if(peakNumbers>0) {
					openValves = true;
				}else{
					 testRunning = false;
				}
				break;
			case READ:
			case READ_ALL:
				// a READ_ALL answer is only shown while the realtime reading is running
				if(event.getOpType() == FUNCTION_TYPE.READ_ALL && !running) break;
				// READ is queued only when read() finds curReading at 1, at the start of a chain,
				// so its answer is shown even without Start. Later cycles use READ_ALL.
				realTime.setRealtime(event.getData());
		    	txtCounter.setText(realTime.getCounter()); 
		    	// The FW_A field shows both firmware parts, joined as FW_A.FW_B.
		    	txtFW_A.setText(realTime.getFW_A()+"."+realTime.getFW_B()); 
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
		    	float curValue = realTime.getPrimaryData();
		    	lblgasVal.setText(Float.toString(curValue));
		    	
		    	// Log line fields: serial number, value, date as dd/MM/yy, and time as
		    	// hh:mm:ss.SSS. The line is built for every sample, even when logging is off.
		    	logString = new StringBuilder();
				logString.append(metrex3ir.getSerialNumber()+";");               
				logString.append(curValue+";");      
				logString.append(datetime.toString(outDateFormatter)+";");
				logString.append(datetime.toString(outTimeFormatter)); 
			
				updategraph(curValue);
				if(loggerActive){
					
					try {
						// Index 0 (Fast) and -1 (nothing chosen) both reach default and write
						// every sample; in a Java switch, default placed first still applies only
						// when no case matches. Index 1 writes when the counter passes 4, so every
						// 5th sample. Index 2 writes when it passes 45, so every 46th sample.
						int selectedIndex = comboInterval.getSelectedIndex();
						switch(selectedIndex)
						 {
						 default:
						     logRealTimeWriter.write(logString.toString());
				             logRealTimeWriter.newLine();
						     break;
						 case 1:
							 intervalcounter++;
							 if(intervalcounter>4){
							     logRealTimeWriter.write(logString.toString());
					             logRealTimeWriter.newLine();
					             intervalcounter = 0;
							 } 
							 break;
						 case 2:
							 intervalcounter++;
							 if(intervalcounter>45){
							     logRealTimeWriter.write(logString.toString());
					             logRealTimeWriter.newLine();
					             intervalcounter = 0;
							 } 
							 break;
						 }
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// The open write is confirmed, so the open time starts now. Step 4 of read() sends the
			// close write once more than peakTime ms have passed.
			case WRITE_OPEN:
				openValves 		= false;
				startTimePeak 	= System.nanoTime();
				closeValves 	= true;
				
				break;
			// Each confirmed close ends one peak. With peakNumbers 3, after the third close
			// curPeak is 3, the test fails and the sequence ends. Before that, both timers
			// restart, so step 3 waits peakTimeDistance ms from this close before the next open.
			case WRITE_CLOSE:
				curPeak++;
				closeValves 	= false;
				if(curPeak<peakNumbers )  {
				    startTimeIntervall = System.nanoTime();
					startTimePeak = System.nanoTime();
				    openValves 		= true;
				}else{
					testRunning = false;
				}
				 break;
			default:
				break;
			}
			
		}else{
			    comunicationErr++;
			}
		 // Six failures in a row reset the counter and clear running and the Start button.
		 // testRunning is left as it is, so a running sequence keeps queuing requests.
		 if(comunicationErr>5){
			    comunicationErr=0;
	            this.btnStart.setSelected(false);
				this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
		 }	
		 // This call keeps the polling going; without it, each chain would stop after one answer.
		 if(running || testRunning){
			    read();
		    }
           } catch(Exception e) {
        	 e.printStackTrace();
           }
		
	}

	/**
	 * Queues the next request of the cycle and returns right after queuing one. A step whose flag
	 * is off, or whose wait has not yet passed, advances curReading and falls through to the next
	 * step. Example with running set, no sequence and curReading 2: steps 2 to 4 are skipped, the
	 * counter wraps, READ_ALL is queued and curReading becomes 2 again. After the first READ, a
	 * plain run therefore sends only READ_ALL.
	 */
	void read(){
		 
		 if(curReading ==1) {
		 	// With running off, as when a sequence runs without Start, the realtime read is
		 	// skipped.
		 	if(running){
				 callPending = metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(),
						 metrex3ir.getRealTimeAddress(), 70, null, application.getLoggedUser(),
						 FUNCTION_TYPE.READ, this));	
			    	 curReading++;
				     return;
	        }
			curReading++;
		 }
		 if(curReading ==2) {
		    // Reads the 12-byte block at the battery address. Its answer builds the open and close
		    // payloads.
		    if(readParameters){
			    	 callPending = metrex3ir.addCallToProcessingQueue(new Call(false, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(),
						 metrex3ir.getBatteryAddress(), 12, null, application.getLoggedUser(),
						 FUNCTION_TYPE.READ_PARAMETERS, this));	
			    	 curReading++;
				     return;
		    } 
			curReading++;
		 }
		 if(curReading ==3) {
		    if(openValves){
            	// Elapsed milliseconds since the last close. The wait is checked only when an
            	// answer calls read(), so the real gap is at least peakTimeDistance plus the time
            	// to the next answer.
            	endTimeIntervall =  (System.nanoTime()-startTimeIntervall)/1000000;
            		if(endTimeIntervall>peakTimeDistance) {
	             	callPending = metrex3ir.addCallToProcessingQueue(new Call(false, metrex3ir.getProductCode(), metrex3ir.HUwriteRAM_BE(),
							 metrex3ir.getBatteryAddress(), 12, dataOpen, application.getLoggedUser(),
							 FUNCTION_TYPE.WRITE_OPEN, this));
	             	Marker marker = new ValueMarker(millis);  // position is the value on the axis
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
		    } else {
			 curReading++;
		    }
		}
		 if(curReading ==4) {
		    if(closeValves){
            	// Elapsed milliseconds since the open write was confirmed. Like the interval wait,
            	// it is checked once per answer.
            	endTimePeak = (System.nanoTime()-startTimePeak)/1000000;
            	if(endTimePeak>peakTime) {
	            	callPending = metrex3ir.addCallToProcessingQueue(new Call(false, metrex3ir.getProductCode(), metrex3ir.HUwriteRAM_BE(),
							metrex3ir.getBatteryAddress(), 12, dataClose, application.getLoggedUser(),
							FUNCTION_TYPE.WRITE_CLOSE, this));
	            	Marker marker = new ValueMarker(millis);  // position is the value on the axis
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
		    } else {
		    curReading++;
		    }
		}
		// After step 4 the counter wraps to 1, but READ_ALL takes step 1's place and sets it to 2.
		// Step 1 therefore runs again only if the chain stopped here with both flags off.
		if(curReading >4) {
			curReading = 1;
		 if(running || testRunning){
			 callPending = metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(),
					 metrex3ir.getRealTimeAddress(), 70, null, application.getLoggedUser(),
					 FUNCTION_TYPE.READ_ALL, this));	
		    	 curReading++;
			     return;
	    }
		}
		}

		/**
		 * Toggles realtime polling with the Start button. Turning it on begins a chain only if no
		 * call is pending. Turning it off only clears running, so the chain ends at the next
		 * answer unless a sequence is running.
		 */
		public void start() {
		   if(btnStart.isSelected()){
				 this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				 running = true;
				 if(!callPending)
					 read();
			  }else{
			   		 this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			   		 running = false;
			}
			
		}

	/**
	 * Stops polling, and if logging is on, calls log() once more; that takes its stop branch and
	 * closes the writer before the window is released.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		if(loggerActive)
			log();
		super.dispose();
	}
 
}
