/*
 * Shows a window of sensor parameters, each a text field paired with a check box, and reads or
 * writes the checked values on the IRSensor instrument held by the application. The Read and Write
 * buttons run read() and write() on SwingWorker threads. Each of them queues one Call per checked
 * value and blocks in wait(3000) on the frame's monitor. commandNotification, the listener passed
 * with every Call, decodes each reply through the shared Parameters object into its field and
 * calls notify() to release the waiting worker, so all three methods synchronize on the frame. The
 * File menu saves and loads the named fields as key=value lines in a .IRproperties file.
 */
package com.seltetra._411097irsensor.parameters;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra._411097irsensor.realtime.RealTime;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

public class ParametersFrame extends JFrame implements ICommandEventListener {

	/**
	 * Instrument taken from the application in the constructor and cast to IRSensor; the cast
	 * throws ClassCastException if the application holds another instrument type. Every read and
	 * write Call is queued on it, and its product code is passed in each Call.
	 */
	IRSensor iRSensor;
	ByteBuffer data=ByteBuffer.allocate(3);
	/**
	 * Shared converter between raw replies and field text. setEEP_* given event data stores a read
	 * value and getEEP_* returns it as text, while setEEP_* given field text returns the payload
	 * that write() sends. It is only used from write() and commandNotification, which both hold
	 * the frame's monitor.
	 */
	Parameters parameters=new Parameters();
	/**
	 * Every check box in the content pane, including those nested in panels; createComponentMaps
	 * fills it, and select() and deselect() walk it.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	/**
	 * Named text fields keyed by component name. The keys double as the keys of the .IRproperties
	 * file, so only named fields are saved and loaded.
	 */
	HashMap<String,JTextField> textFieldMap;

	/**
	 * Value fields; except for the date pieces and the software-version fields, each gets a
	 * component name in the constructor that is also its file key and its check-box label.
	 */
	private JTextField txtBOARD_SN;
	private JTextField txtBOARD_FAB_DATE_d;
	private JTextField txtBOARD_FAB_OP;
	private JTextField txtADC_TC_setpoint;
	private JTextField txtADC_I_setpoint;
	private JTextField txtADC_SWT_setpoint;
	private JTextField txtADC_RF_setpoint;
	private JTextField txtADC_TRG_setpoint;
	private JTextField txtPhase_setpoint;
	private JTextField txtTrigger_edge;
	private JTextField txtDebug_on;
	private JTextField txtCenter;
	private JTextField txtError_delta;
	private JTextField txtNumAVG;
	private JTextField txtMin_abs_temp_err;
	private JTextField txtMax_abs_temp_err;
	private JTextField txtSpan_point;
	private JTextField txtCenter_offset;
	
	
	private JTextField txtSignalPoint;
	private JTextField txtNoisePoint;
	private JTextField txtOffsetPoint;
	private JTextField txtInstr_num;
	/**
	 * Month and year join the day field as the three pieces of the fabrication date; they have no
	 * component name, so file save and load skip all three.
	 */
	private JTextField txtBOARD_FAB_DATE_m;
	private JTextField txtBOARD_FAB_DATE_y;
	private JTextField txtTempCenter;
	private JTextField txtCalib_temperatura;
	private JTextField txtTempSlope_2ND;
	private JTextField txtCalib_DC_power;
	private JTextField txtNum_roll_avg;
	private JTextField txtIsForProtheo;
	private JTextField txtWich_hardware;
	private JTextField txtADC_I_setpoint_Ijmp;
	private JTextField txtADC_SWT_setpoint_Ijmp;
	private JTextField txtADC_TRG_setpoint_Ijmp;
	private JTextField txtPRODUCT_CODE;
	private JTextField txtPRODUCT_ADDRESS;
	private JTextField txtTempSlope_ABS;
	
	/**
	 * Check boxes pick which values Read fetches and Write sends; one box can cover several
	 * fields, as chkBOARD_FAB_DATE covers day, month and year.
	 */
	private JCheckBox chkBOARD_SN;
	private JCheckBox chkBOARD_FAB_DATE;
	private JCheckBox chkBOARD_FAB_OP;
	private JCheckBox chkADC_TC_setpoin;
	private JCheckBox chkADC_I_setpoint;
	private JCheckBox chkADC_SWT_setpoint;
	private JCheckBox chkADC_RF_setpoint;
	private JCheckBox chkADC_TRG_setpoint;
	private JCheckBox chkPhase_setpoint;
	private JCheckBox chkTrigger_edge;
	private JCheckBox chkDebug_on;
	private JCheckBox chkCenter;
	private JCheckBox chkError_delta;
	private JCheckBox chkNumAVG;
	private JCheckBox chkMin_abs_temp_err;
	private JCheckBox chkMax_abs_temp_err;
	private JCheckBox chkSpan_point;
	private JCheckBox chkCenter_offset;
	private JCheckBox chkSignalPoint;
	private JCheckBox chkNoisePoint;
	private JCheckBox chkOffsetPoint;
	private JCheckBox chkInstr_num;
	private JCheckBox chkTempCenter;
	private JCheckBox chkCalib_temperatura;
	private JCheckBox chkCalib_DC_power;
	private JCheckBox chkTempSlope_2ND;
	private JCheckBox chkNum_roll_avg;
	private JCheckBox chkIsForProtheo;
	private JCheckBox chkWich_hardware;
	private JCheckBox chkADC_I_setpoint_Ijmp;
	private JCheckBox chkADC_SWT_setpoint_Ijmp;
	private JCheckBox chkADC_TRG_setpoint_Ijmp;
	private JCheckBox chkPRODUCT_CODE;
	private JCheckBox chkPRODUCT_ADDRESS;
	private JCheckBox chkTempSlope_ABS;
	/**
	 * Software version and release, filled by the version query that starts every read(); they are
	 * disabled for display only and unnamed, so they never reach the file.
	 */
	private JTextField txtSwVersion;
	private JTextField txtSwRelease;
	/**
	 * Decodes the software-version reply; commandNotification passes it 6 or 7 as second argument
	 * depending on which version query answered.
	 */
	private RealTime realTime=new RealTime();;
	
    /**
     * Builds the window in one pass: menu, grid of field and check-box pairs, button row, then the
     * component maps. The maps must be built last, because createComponentMaps only sees
     * components already added to the content pane.
     */
    public ParametersFrame() {
        super();
        
        // Closing disposes only this window; the rest of the application keeps running.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The title, menu and button captions go through the application's translation lookup, but
        // check-box labels and file keys do not, so those stay the same in every language.
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.iRSensor = (IRSensor) SeltetraApplication.getInstance().getInstrumentFromApplication();
        setSize(new Dimension(870, 520));
        
        // Centra il frame nello schermo
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Example: on a 1920 by 1080 screen, x = (1920 - 870) / 2 = 525 and y = (1080 - 520) / 2 =
        // 280. On a screen smaller than 870 by 520 the result is negative and the window starts
        // partly off screen.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        // When the window grows, the extra height goes to the empty row with weight 1.0 and the
        // extra width to the three check-box columns set up below.
        setResizable(true);

        //Crea il menu
		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);
		
		JMenu mnuFile = new JMenu(SeltetraApplication.getInstance().getStringTranslation("File"));
		menu.add(mnuFile);
		
		// Open only fills fields from a file; nothing reaches the device until Write is pressed.
		JMenuItem mnuiFileOpen = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Open")+"..");
		mnuiFileOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readValuesFromFile();
			}
		});
		mnuFile.add(mnuiFileOpen);
		
		// Save writes the current text of the named fields, not values read from the device.
		JMenuItem mnuiFileSave = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Save")+"..");
		mnuiFileSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveValuesToFile();
			}
		});
		mnuFile.add(mnuiFileSave);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Thirteen rows of 30 px minimum; only the last, index 12, has weight 1.0. No component is
		// placed in row 12, so it absorbs the extra height and keeps the button panel at row 13 at
		// the bottom.
		gridBagLayout.rowHeights = new int[]{30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,30};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,1.0};
		// Even columns hold text fields with a 100 px minimum and no weight; odd columns hold
		// check boxes and share extra width equally at 0.3 each.
		gridBagLayout.columnWidths = new int[]{100, 0, 100, 0, 100, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.3, 0.0, 0.3, 0.0, 0.3};
		getContentPane().setLayout(gridBagLayout);
		
		// Three unnamed date fields plus the single date check box; the check box still reaches
		// checkBoxlist because createComponentMaps recurses into panels.
		JPanel datePanel=new JPanel(new FlowLayout());
		
		txtBOARD_FAB_DATE_d = new JTextField();
		txtBOARD_FAB_DATE_d.setColumns(2);
		datePanel.add(txtBOARD_FAB_DATE_d);
		
		txtBOARD_FAB_DATE_m = new JTextField();
		txtBOARD_FAB_DATE_m.setColumns(2);
		datePanel.add(txtBOARD_FAB_DATE_m);
		
		txtBOARD_FAB_DATE_y = new JTextField();
		txtBOARD_FAB_DATE_y.setColumns(4);
		datePanel.add(txtBOARD_FAB_DATE_y);
		
		chkBOARD_FAB_DATE = new JCheckBox("BOARD_FAB_DATE");
		datePanel.add(chkBOARD_FAB_DATE);
		
		// The two version fields share one panel with a plain label; being unnamed and disabled,
		// they are output only.
		JPanel swPanel=new JPanel(new FlowLayout());
		txtSwVersion=new JTextField();
		txtSwVersion.setColumns(2);
		txtSwVersion.setEnabled(false);
		swPanel.add(txtSwVersion);
		txtSwRelease=new JTextField();
		txtSwRelease.setColumns(2);
		txtSwRelease.setEnabled(false);
		swPanel.add(txtSwRelease);
		swPanel.add(new JLabel("SW Version"));
		
		// Each value field is right-aligned and named with its file key, and its check box is
		// labelled with the same name. Renaming a field therefore changes the .IRproperties key as
		// well, and older files stop matching it.
		txtBOARD_SN = new JTextField();
		txtBOARD_SN.setHorizontalAlignment(JTextField.RIGHT);
		txtBOARD_SN.setName("BOARD_SN");
		chkBOARD_SN=new JCheckBox(txtBOARD_SN.getName());

		txtADC_TC_setpoint = new JTextField();
		txtADC_TC_setpoint.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_TC_setpoint.setName("ADC_TC_setpoint");
		chkADC_TC_setpoin=new JCheckBox(txtADC_TC_setpoint.getName());
		
		txtADC_I_setpoint = new JTextField();
		txtADC_I_setpoint.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_I_setpoint.setName("ADC_I_setpoint");
		chkADC_I_setpoint=new JCheckBox(txtADC_I_setpoint.getName());

		txtADC_SWT_setpoint = new JTextField();
		txtADC_SWT_setpoint.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_SWT_setpoint.setName("ADC_SWT_setpoint");
		chkADC_SWT_setpoint=new JCheckBox(txtADC_SWT_setpoint.getName());

		txtADC_RF_setpoint = new JTextField();
		txtADC_RF_setpoint.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_RF_setpoint.setName("ADC_RF_setpoint");
		chkADC_RF_setpoint=new JCheckBox(txtADC_RF_setpoint.getName());

		txtADC_TRG_setpoint = new JTextField();
		txtADC_TRG_setpoint.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_TRG_setpoint.setName("ADC_TRG_setpoint");
		chkADC_TRG_setpoint=new JCheckBox(txtADC_TRG_setpoint.getName());

		txtPhase_setpoint = new JTextField();
		txtPhase_setpoint.setHorizontalAlignment(JTextField.RIGHT);
		txtPhase_setpoint.setName("Phase_setpoint");
		chkPhase_setpoint=new JCheckBox(txtPhase_setpoint.getName());

		txtTrigger_edge = new JTextField();
		txtTrigger_edge.setHorizontalAlignment(JTextField.RIGHT);
		txtTrigger_edge.setName("Trigger_edge");
		chkTrigger_edge=new JCheckBox(txtTrigger_edge.getName());

		txtDebug_on = new JTextField();
		txtDebug_on.setHorizontalAlignment(JTextField.RIGHT);
		txtDebug_on.setName("Debug_on");
		chkDebug_on=new JCheckBox(txtDebug_on.getName());

		txtCenter = new JTextField();
		txtCenter.setHorizontalAlignment(JTextField.RIGHT);
		txtCenter.setName("Center");
		chkCenter=new JCheckBox(txtCenter.getName());

		txtError_delta = new JTextField();
		txtError_delta.setHorizontalAlignment(JTextField.RIGHT);
		txtError_delta.setName("Error_delta");
		chkError_delta=new JCheckBox(txtError_delta.getName());

		txtNumAVG = new JTextField();
		txtNumAVG.setHorizontalAlignment(JTextField.RIGHT);
		txtNumAVG.setName("NumAVG");
		chkNumAVG=new JCheckBox(txtNumAVG.getName());

		txtMin_abs_temp_err = new JTextField();
		txtMin_abs_temp_err.setHorizontalAlignment(JTextField.RIGHT);
		txtMin_abs_temp_err.setName("Min_abs_temp_err");
		chkMin_abs_temp_err=new JCheckBox(txtMin_abs_temp_err.getName());

		txtMax_abs_temp_err = new JTextField();
		txtMax_abs_temp_err.setHorizontalAlignment(JTextField.RIGHT);
		txtMax_abs_temp_err.setName("Max_abs_temp_err");
		chkMax_abs_temp_err=new JCheckBox(txtMax_abs_temp_err.getName());

		txtSpan_point = new JTextField();
		txtSpan_point.setHorizontalAlignment(JTextField.RIGHT);
		txtSpan_point.setName("Span_point");
		chkSpan_point=new JCheckBox(txtSpan_point.getName());

		txtCenter_offset = new JTextField();
		txtCenter_offset.setHorizontalAlignment(JTextField.RIGHT);
		// This key is lower case, unlike the field's other names, and file lookup is case
		// sensitive, so a file line must begin with center_offset to reach this field.
		txtCenter_offset.setName("center_offset");
		chkCenter_offset=new JCheckBox(txtCenter_offset.getName());

		txtSignalPoint = new JTextField();
		txtSignalPoint.setHorizontalAlignment(JTextField.RIGHT);
		txtSignalPoint.setName("SignalPoint");
		chkSignalPoint=new JCheckBox(txtSignalPoint.getName());

		txtNoisePoint = new JTextField();
		txtNoisePoint.setHorizontalAlignment(JTextField.RIGHT);
		txtNoisePoint.setName("NoisePoint");
		chkNoisePoint=new JCheckBox(txtNoisePoint.getName());

		txtOffsetPoint = new JTextField();
		txtOffsetPoint.setHorizontalAlignment(JTextField.RIGHT);
		txtOffsetPoint.setName("OffsetPoint");
		chkOffsetPoint=new JCheckBox(txtOffsetPoint.getName());

		txtInstr_num = new JTextField();
		txtInstr_num.setHorizontalAlignment(JTextField.RIGHT);
		txtInstr_num.setName("Instr_num");
		chkInstr_num=new JCheckBox(txtInstr_num.getName());

		txtBOARD_FAB_OP = new JTextField();
		txtBOARD_FAB_OP.setHorizontalAlignment(JTextField.RIGHT);
		txtBOARD_FAB_OP.setName("BOARD_FAB_OP");
		chkBOARD_FAB_OP=new JCheckBox(txtBOARD_FAB_OP.getName());

		txtTempCenter = new JTextField();
		txtTempCenter.setHorizontalAlignment(JTextField.RIGHT);
		txtTempCenter.setName("TempCenter");
		chkTempCenter=new JCheckBox(txtTempCenter.getName());

		txtCalib_temperatura = new JTextField();
		txtCalib_temperatura.setHorizontalAlignment(JTextField.RIGHT);
		txtCalib_temperatura.setName("Calib_temperatura");
		chkCalib_temperatura=new JCheckBox(txtCalib_temperatura.getName());

		txtTempSlope_2ND = new JTextField();
		txtTempSlope_2ND.setHorizontalAlignment(JTextField.RIGHT);
		txtTempSlope_2ND.setName("TempSlope_2ND");
		chkTempSlope_2ND=new JCheckBox(txtTempSlope_2ND.getName());

		txtCalib_DC_power = new JTextField();
		txtCalib_DC_power.setHorizontalAlignment(JTextField.RIGHT);
		txtCalib_DC_power.setName("Calib_DC_power");
		chkCalib_DC_power=new JCheckBox(txtCalib_DC_power.getName());

		txtNum_roll_avg = new JTextField();
		txtNum_roll_avg.setHorizontalAlignment(JTextField.RIGHT);
		txtNum_roll_avg.setName("Num_roll_avg");
		chkNum_roll_avg=new JCheckBox(txtNum_roll_avg.getName());

		txtADC_I_setpoint_Ijmp = new JTextField();
		txtADC_I_setpoint_Ijmp.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_I_setpoint_Ijmp.setName("ADC_I_setpoint_Ijmp");
		chkADC_I_setpoint_Ijmp=new JCheckBox(txtADC_I_setpoint_Ijmp.getName());

		txtIsForProtheo = new JTextField();
		txtIsForProtheo.setHorizontalAlignment(JTextField.RIGHT);
		txtIsForProtheo.setName("IsForProtheo");
		chkIsForProtheo=new JCheckBox(txtIsForProtheo.getName());

		txtADC_SWT_setpoint_Ijmp = new JTextField();
		txtADC_SWT_setpoint_Ijmp.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_SWT_setpoint_Ijmp.setName("ADC_SWT_setpoint_Ijmp");
		chkADC_SWT_setpoint_Ijmp=new JCheckBox(txtADC_SWT_setpoint_Ijmp.getName());

		txtADC_TRG_setpoint_Ijmp = new JTextField();
		txtADC_TRG_setpoint_Ijmp.setHorizontalAlignment(JTextField.RIGHT);
		txtADC_TRG_setpoint_Ijmp.setName("ADC_TRG_setpoint_Ijmp");
		chkADC_TRG_setpoint_Ijmp=new JCheckBox(txtADC_TRG_setpoint_Ijmp.getName());

		txtWich_hardware = new JTextField();
		txtWich_hardware.setHorizontalAlignment(JTextField.RIGHT);
		txtWich_hardware.setName("Wich_hardware");
		chkWich_hardware=new JCheckBox(txtWich_hardware.getName());

		txtPRODUCT_CODE = new JTextField();
		txtPRODUCT_CODE.setHorizontalAlignment(JTextField.RIGHT);
		txtPRODUCT_CODE.setName("PRODUCT_CODE");
		chkPRODUCT_CODE=new JCheckBox(txtPRODUCT_CODE.getName());

		txtPRODUCT_ADDRESS = new JTextField();
		txtPRODUCT_ADDRESS.setHorizontalAlignment(JTextField.RIGHT);
		txtPRODUCT_ADDRESS.setName("PRODUCT_ADDRESS");
		chkPRODUCT_ADDRESS=new JCheckBox(txtPRODUCT_ADDRESS.getName());

		txtTempSlope_ABS = new JTextField();
		txtTempSlope_ABS.setHorizontalAlignment(JTextField.RIGHT);
		txtTempSlope_ABS.setName("TempSlope_ABS");
		chkTempSlope_ABS=new JCheckBox(txtTempSlope_ABS.getName());
		
		// Buttons sit in their own FlowLayout panel; createComponentMaps recurses into it but
		// finds nothing, because JButton is neither a check box nor a text field.
		JPanel pnlButton=new JPanel(new FlowLayout());
		JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		btnRead.setPreferredSize(new Dimension(100, 30));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Read runs off the event thread because read() can block for 3000 ms per value.
				// The synchronized here locks the worker object; the frame's monitor is taken
				// inside read(). done() resets the cursor however doInBackground ends.
				new SwingWorker<Void, Void>() {
					@Override
					protected synchronized Void doInBackground() throws Exception { // Read OPERATION				     
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// read() catches only InterruptedException; any other exception ends up in
						// the worker's result, which nothing fetches, so it passes silently apart
						// from the cursor reset.
						read();		     
						return null;
					}			        
					@Override
					public void done() { 
						setCursor(Cursor.getDefaultCursor());
					} 
				}.execute();

			}
		});
		pnlButton.add(btnRead);
		
		JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.setPreferredSize(new Dimension(100, 30));
		// Write runs on a SwingWorker thread, like Read, because it can block for up to 3000 ms per
		// checked value. After a successful write, the Read button is clicked so the fields show
		// what the device now holds. If write throws, no read-back is started.
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// The wait cursor is set on the event thread before the worker starts and cleared
				// in done's finally, so it resets even if showing the error dialog throws.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new SwingWorker<Void, Void>() {
					// Holds a failure from write() so that done(), on the event thread, can report
					// it. Because doInBackground catches everything, the worker itself always
					// completes normally.
					private Exception error;
					@Override
					protected Void doInBackground() {
						try{
							write();
						}catch(Exception ex){
							error=ex;
						}
						return null;
					}
					@Override
					public void done() {
						try{
							if(error==null){
								// doClick runs the Read button's listener, which starts a separate
								// worker; it reads back only the boxes still checked, which are
								// the ones just written.
								btnRead.doClick();
							}else{
								error.printStackTrace();
								CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Error", error);
							}
						}finally{
							setCursor(Cursor.getDefaultCursor());
						}
					}
				}.execute();
				
			}
		});
		pnlButton.add(btnWrite);

		// Select ALL and Deselect act only on check boxes in checkBoxlist; field text is
		// untouched.
		JButton btnSelect=new JButton(SeltetraApplication.getInstance().getStringTranslation("Select ALL"));
		btnSelect.setPreferredSize(new Dimension(100, 30));
		btnSelect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				select();

			}
		});
		pnlButton.add(btnSelect);
		
		JButton btnDeselect=new JButton(SeltetraApplication.getInstance().getStringTranslation("Deselect"));
		btnDeselect.setPreferredSize(new Dimension(100, 30));
		btnDeselect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				deselect();

			}
		});
		pnlButton.add(btnDeselect);
		
		//row 1
		addComponent(txtBOARD_SN, 0, 0, 1, 1);
		addComponent(chkBOARD_SN, 1, 0, 1, 1);
		addComponent(datePanel, 2, 0, 3, 1);
		addComponent(swPanel, 5, 0, 1, 1);
		
		//row 2
		addComponent(txtADC_TC_setpoint, 0, 1, 1, 1);
		addComponent(chkADC_TC_setpoin,  1, 1, 1, 1);
		addComponent(txtADC_I_setpoint,  2, 1, 1, 1);
		addComponent(chkADC_I_setpoint,  3, 1, 1, 1);
		addComponent(txtADC_SWT_setpoint,4, 1, 1, 1);
		addComponent(chkADC_SWT_setpoint,5, 1, 1, 1);
		
		//row 3
		addComponent(txtADC_RF_setpoint, 	0, 2, 1, 1);
		addComponent(chkADC_RF_setpoint,  	1, 2, 1, 1);
		addComponent(txtADC_TRG_setpoint,  	2, 2, 1, 1);
		addComponent(chkADC_TRG_setpoint,  	3, 2, 1, 1);
		addComponent(txtPhase_setpoint,		4, 2, 1, 1);
		addComponent(chkPhase_setpoint,		5, 2, 1, 1);
		
		//row 4
		addComponent(txtTrigger_edge, 		0, 3, 1, 1);
		addComponent(chkTrigger_edge,     	1, 3, 1, 1);
		addComponent(txtDebug_on,  			2, 3, 1, 1);
		addComponent(chkDebug_on,  			3, 3, 1, 1);
		addComponent(txtCenter,  			4, 3, 1, 1);
		addComponent(chkCenter,  			5, 3, 1, 1);
		
		//row 5
		addComponent(txtError_delta, 		0, 4, 1, 1);
		addComponent(chkError_delta,     	1, 4, 1, 1);
		addComponent(txtNumAVG,  			2, 4, 1, 1);
		addComponent(chkNumAVG,  			3, 4, 1, 1);
		addComponent(txtMin_abs_temp_err,  	4, 4, 1, 1);
		addComponent(chkMin_abs_temp_err,  	5, 4, 1, 1);
		
		//row 6
		addComponent(txtMax_abs_temp_err, 	0, 5, 1, 1);
		addComponent(chkMax_abs_temp_err,   1, 5, 1, 1);
		addComponent(txtSpan_point,  		2, 5, 1, 1);
		addComponent(chkSpan_point,  		3, 5, 1, 1);
		addComponent(txtCenter_offset,  	4, 5, 1, 1);
		addComponent(chkCenter_offset,  	5, 5, 1, 1);
		
		//row 7
		addComponent(txtSignalPoint, 0, 6, 1, 1);
		addComponent(chkSignalPoint,     1, 6, 1, 1);
		addComponent(txtNoisePoint,  2, 6, 1, 1);
		addComponent(chkNoisePoint,  3, 6, 1, 1);
		addComponent(txtOffsetPoint,  4, 6, 1, 1);
		addComponent(chkOffsetPoint,  5, 6, 1, 1);
		
		//row 8
		addComponent(txtInstr_num, 0, 7, 1, 1);
		addComponent(chkInstr_num,     1, 7, 1, 1);
		addComponent(txtTempCenter,  2, 7, 1, 1);
		addComponent(chkTempCenter,  3, 7, 1, 1);
		addComponent(txtCalib_temperatura,  4, 7, 1, 1);
		addComponent(chkCalib_temperatura,  5, 7, 1, 1);
	
		//row 9
		addComponent(txtTempSlope_2ND, 		0, 8, 1, 1);
		addComponent(chkTempSlope_2ND,  	1, 8, 1, 1);
		addComponent(txtCalib_DC_power,  	2, 8, 1, 1);
		addComponent(chkCalib_DC_power,  	3, 8, 1, 1);
		addComponent(txtNum_roll_avg,  		4, 8, 1, 1);
		addComponent(chkNum_roll_avg,  		5, 8, 1, 1);
		
		//row 10
		addComponent(txtADC_I_setpoint_Ijmp, 	0, 9, 1, 1);
		addComponent(chkADC_I_setpoint_Ijmp,  	1, 9, 1, 1);
		addComponent(txtIsForProtheo,  			2, 9, 1, 1);
		addComponent(chkIsForProtheo,  			3, 9, 1, 1);
		addComponent(txtADC_SWT_setpoint_Ijmp,  4, 9, 1, 1);
		addComponent(chkADC_SWT_setpoint_Ijmp,  5, 9, 1, 1);
		
		//row 11
		addComponent(txtADC_TRG_setpoint_Ijmp, 	0, 10, 1, 1);
		addComponent(chkADC_TRG_setpoint_Ijmp,  1, 10, 1, 1);
		addComponent(txtWich_hardware,  		2, 10, 1, 1);
		addComponent(chkWich_hardware,  		3, 10, 1, 1);
		addComponent(txtBOARD_FAB_OP,  			4, 10, 1, 1);
		addComponent(chkBOARD_FAB_OP,  			5, 10, 1, 1);
		
		//row 12
		addComponent(txtPRODUCT_CODE, 			0, 11, 1, 1);
		addComponent(chkPRODUCT_CODE,  			1, 11, 1, 1);
		addComponent(txtPRODUCT_ADDRESS,  		2, 11, 1, 1);
		addComponent(chkPRODUCT_ADDRESS,  		3, 11, 1, 1);
		addComponent(txtTempSlope_ABS,  		4, 11, 1, 1);
		addComponent(chkTempSlope_ABS,  	5, 11, 1, 1);
		
		//row 13
		addComponent(pnlButton, 0, 13, 6, 1);
		
		
		//Create list of checkbox and map of TextFile  
		createComponentMaps(getContentPane(),false);
    }
    
    
    /**
     * Walks the container's children in add order and recurses into every JPanel, so nested check
     * boxes and fields join the same list and map. Example: datePanel gives chkBOARD_FAB_DATE to
     * the list and skips its three unnamed fields; pnlButton adds nothing.
     */
    private void createComponentMaps(Container container,boolean append){
    	Component tmpCmp;
    	
    	// Only the outermost call, with append false, creates fresh collections; recursive calls
    	// append. A first call with append true would find both collections still null.
    	if(!append){
    		checkBoxlist=new ArrayList<JCheckBox>();
    		textFieldMap=new HashMap<String,JTextField>();
    	}
    	for(Component todo:container.getComponents()){
			tmpCmp=todo;
			if(tmpCmp instanceof JPanel)
				createComponentMaps((Container)tmpCmp,true);
			else if(tmpCmp instanceof JCheckBox){
				checkBoxlist.add((JCheckBox)tmpCmp);
			}else if(tmpCmp instanceof JTextField){
				// Unnamed fields are left out, which is why the date and version fields are never
				// saved or loaded. Two fields with the same name would leave only the later one in
				// the map.
				if(tmpCmp.getName()!=null){
					textFieldMap.put(tmpCmp.getName(), (JTextField)tmpCmp);
				}
			}
		}
    }
    
    /**
     * Lets the user pick a .IRproperties file and copies each key=value line into the named field
     * with that key. Fields the file does not mention keep their current text.
     */
    private void readValuesFromFile(){
    	
    	JFileChooser fileChooser = new JFileChooser();
    	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	// Directories are accepted so the user can browse through them; files match on a
    	// case-insensitive .irproperties suffix.
    	fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
    		  public String getDescription() {
    		    return "*.IRproperties";
    		  }
    		 
    		  public boolean accept(File f) {
    		    if (f.isDirectory()||f.getName().toLowerCase().endsWith(".irproperties")) {
    		      return true;
    		    }
    		    else {
    		      return false;
    		    }
    		  }
    		});
    	
    	int returnVal = fileChooser.showOpenDialog(this);
    	// Cancel or a dialog error returns without touching any field.
    	if(returnVal == JFileChooser.APPROVE_OPTION) {
    		BufferedReader reader=null;
    		try{
    			
    			FileReader fileReader = new FileReader(fileChooser.getSelectedFile());
    			reader = new BufferedReader(fileReader);
    			
    			String line="";
    			String[]data;
    			String value;
    			JTextField field;
    			
    			// Reads line by line until end of file; an IOException partway leaves the lines
    			// already applied in their fields.
    			while((line = reader.readLine()) != null){
    				data=line.split("=");
    				// Only the text between the first and second '=' becomes the value, trimmed:
    				// "Center = 12" gives "12" and "A=1=2" gives "1". A line with a key but no
    				// value, such as "Center" or "Center=", blanks that field.
    				value=(data.length>1)?data[1].trim():"";
    				// A line of only '=' signs splits to an empty array, which the length test
    				// catches before data[0] is read. A blank line or one starting with '=' has an
    				// empty key and is skipped.
    				if(data.length>0&&data[0].length()>0){
    					// keys without a matching field are skipped
    					field=getJTextFieldByName(data[0].trim());
    					if(field!=null)
    						field.setText(value);
    				}
    			}
    			
    		}catch(FileNotFoundException ex){
    			ex.printStackTrace();
    			CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Unable to open the file",ex);
    		}catch(IOException ex){
    			ex.printStackTrace();
    			CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error reading the file",ex);
    		}finally {
    			  // If the file never opened, reader is still null; the empty catch absorbs that
    			  // as well as any failure while closing.
    			  try{reader.close();}catch(Exception e){}
    		}
    	}
    }
    
    /**
     * Writes every named field, checked or not, as key=value lines into a chosen .IRproperties
     * file, using only what the form shows.
     */
    private void saveValuesToFile(){
    	JFileChooser fileChooser = new JFileChooser();
    	fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
    		  public String getDescription() {
    		    return "*.IRproperties";
    		  }
    		 
    		  public boolean accept(File f) {
    		    if (f.isDirectory()||f.getName().toLowerCase().endsWith(".irproperties")) {
    		      return true;
    		    }
    		    else {
    		      return false;
    		    }
    		  }
    		});
    	
    	int returnVal = fileChooser.showSaveDialog(this);
    	if (returnVal == JFileChooser.APPROVE_OPTION) {
    		// A missing suffix is appended: "params" becomes "params.IRproperties", while
    		// "x.irproperties" is kept as typed because the test ignores case.
    		String selectedFile=fileChooser.getSelectedFile().getAbsolutePath();
    		if(!selectedFile.toLowerCase().endsWith(".irproperties")) 
    			selectedFile+=".IRproperties";
    		
    		//check if exist and if you want overwrite
    		if(new File(selectedFile).exists())
    			if(CommonDialogs.show_CONFIRMATION_MESSAGE(ParametersFrame.this, "Overwrite the existing file?")!=0)
    				return;
    		
    		
    		BufferedWriter writer = null;
    		try {
	    			writer = new BufferedWriter(new FileWriter(selectedFile));
	    			
	    			Map.Entry<String,JTextField> pair;
	    			
	    			// HashMap order is unspecified, so line order can vary between saves; loading
	    			// matches by key, so order does not matter. A value that contains '=' is cut
	    			// at that character when read back.
	    			for (Iterator<Map.Entry<String,JTextField>> it = textFieldMap.entrySet().iterator(); it.hasNext();) {
	    			        pair = it.next();
	    			        writer.write(pair.getKey()+"="+pair.getValue().getText()+"\n");
	    			}
    		} catch ( Exception e) {
    				e.printStackTrace();
    				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Error writing the file",e);
    		} finally {
    		  // Closing the writer flushes the buffered lines. If the FileWriter could not be
    		  // created, writer is still null and the empty catch absorbs the failed close.
    		  try{writer.close();}catch(Exception e){}
    		}
    	}
    }
    
    /**
     * Returns the field registered under that exact, case-sensitive name, or null, which makes
     * readValuesFromFile skip the line.
     */
    private JTextField getJTextFieldByName(String name){
    	
    	if(textFieldMap.containsKey(name))
    		return textFieldMap.get(name);
 
    	return null;
    }
    
    /**
	 * Adds a component to the content pane grid at (x, y), spanning Wx columns and Wy rows.
	 */
	private void addComponent(JComponent component, int x, int y,int Wx,int Wy) {
		// Zero weights on every cell leave all stretching to the row and column weights set in the
		// constructor; fill BOTH makes each component fill its cell minus 2 px on each side.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2,
				2, 2, 2), 0, 0));
	}
    
    /**
     * Runs on the Read worker's thread while holding the frame's monitor. It first queues the
     * version query, then one EEPROM read per checked box in a fixed order, waiting after each;
     * wait() releases the monitor so commandNotification can fill the field and notify(). With all
     * 35 boxes checked there are 36 waits, up to about 108 seconds.
     */
    private synchronized void read(){
    	
    	// The instrument period is set to 3000 for the whole sequence and back to 500 after the
    	// last value.
    	this.iRSensor.setPeriod(3000);
    	
    	try {

			// The two version queries differ by product code. For -88, the address from
			// getAddress_varRAM2() is read with size 7 and answers as READ_SWVERSION. For any
			// other code, fixed address 16461 is read with size 4 and answers as READ_SWVERSION_2.
			// Each function type must stay paired with its address, because commandNotification
			// decodes the two differently.
			if(this.iRSensor.getProductCode()==-88){
				this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadRAM_BE(), 
						   this.iRSensor.getAddress_varRAM2(), 7, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_SWVERSION, (ICommandEventListener)this));
			}else{
				this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadRAM_BE(), 
						   16461L, 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_SWVERSION_2, this));
			}
			// The version is queried on every Read, whether or not any box is checked.
			wait(3000);
	   		
	   		if(this.chkBOARD_SN.isSelected()){
	   			
	   			// Each field is cleared before its query, so a field still blank after Read shows
	   			// no usable reply arrived in time. That covers a timeout, a failed connection or
	   			// license check in commandNotification, and an exception while decoding.
	   			txtBOARD_SN.setText("");
	   			// Call arguments used throughout: product code, the EEPROM read command, the
	   			// value's EEPROM address, its size (2 here), null data for a read, the logged
	   			// user, the function type that routes the reply in commandNotification, and this
	   			// frame as listener.
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_BOARD_SN(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_SERIALNUMBER, (ICommandEventListener)this));
    	    	// wait(3000) returns on the first notify() from commandNotification or after 3000
    	    	// ms, whichever comes first. The next query is queued either way, and the call is
    	    	// legal only because read() holds the monitor.
    	    	wait(3000);
    	    }
	   		
	   		// One read of size 4 fetches day, month and year together; commandNotification splits
	   		// the reply into the three date fields.
	   		if(this.chkBOARD_FAB_DATE.isSelected()){
	   			txtBOARD_FAB_DATE_d.setText("");
	   			txtBOARD_FAB_DATE_m.setText("");
	   			txtBOARD_FAB_DATE_y.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_BOARD_FAB_DATE(),4, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_BOARD_FAB_DATE, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkBOARD_FAB_OP.isSelected()){
	   			txtBOARD_FAB_OP.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_BOARD_FAB_OP(),4, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_BOARD_FAB_OP, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_TC_setpoin.isSelected()){
	   			txtADC_TC_setpoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_TC_setpoint(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_TC_setpoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_I_setpoint.isSelected()){
	   			txtADC_I_setpoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_I_setpoint(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_I_setpoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_SWT_setpoint.isSelected()){
	   			txtADC_SWT_setpoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_SWT_setpoint(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_SWT_setpoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_RF_setpoint.isSelected()){
	   			txtADC_RF_setpoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_RF_setpoint(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_RF_setpoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_TRG_setpoint.isSelected()){
	   			txtADC_TRG_setpoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_TRG_setpoint(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_TRG_setpoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkPhase_setpoint.isSelected()){
	   			txtPhase_setpoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_phase_setpoint(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_phase_setpoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		// Sizes are per value and match what write() uses for the same address: 1 for trigger
	   		// edge here, 2 for the ADC and phase setpoints, 4 for the fabrication date, operator
	   		// and DC power calibration.
	   		if(this.chkTrigger_edge.isSelected()){
	   			txtTrigger_edge.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_trigger_edge(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_trigger_edge, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkDebug_on.isSelected()){
	   			txtDebug_on.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_debug_on(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_debug_on, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkCenter.isSelected()){
	   			txtCenter.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_center(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_center, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkError_delta.isSelected()){
	   			txtError_delta.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_error_delta(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_error_delta, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkNumAVG.isSelected()){
	   			txtNumAVG.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_numAVG(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_numAVG, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkMin_abs_temp_err.isSelected()){
	   			txtMin_abs_temp_err.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_min_abs_temp_err(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_min_abs_temp_err, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		// Span point is queried before max abs temp error, while the grid shows it after; the
	   		// order of queries follows this code, not the layout.
	   		if(this.chkSpan_point.isSelected()){
	   			txtSpan_point.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_span_point(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_span_point, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkMax_abs_temp_err.isSelected()){
	   			txtMax_abs_temp_err.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_max_abs_temp_err(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_max_abs_temp_err, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkCenter_offset.isSelected()){
	   			txtCenter_offset.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_center_offset(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_center_offset, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkSignalPoint.isSelected()){
	   			txtSignalPoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_signalPoint(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_signalPoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkNoisePoint.isSelected()){
	   			txtNoisePoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_noisePoint(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_noisePoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkOffsetPoint.isSelected()){
	   			txtOffsetPoint.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_offsetPoint(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_offsetPoint, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkInstr_num.isSelected()){
	   			txtInstr_num.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_instr_num(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_instr_num, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkTempCenter.isSelected()){
	   			txtTempCenter.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_tempcenter(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_TempCenter, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkCalib_temperatura.isSelected()){
	   			txtCalib_temperatura.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_calib_temperatura(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_TempCalib, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkCalib_DC_power.isSelected()){
	   			txtCalib_DC_power.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_calib_DC_power(),4, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_calib_DC_power, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkTempSlope_2ND.isSelected()){
	   			txtTempSlope_2ND.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_tempSlope_2ND(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_tempSlope_2ND, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkNum_roll_avg.isSelected()){
	   			txtNum_roll_avg.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_num_roll_avg(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_Num_roll_avg, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkIsForProtheo.isSelected()){
	   			txtIsForProtheo.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_isForProtheo(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_IsForProtheo, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkWich_hardware.isSelected()){
	   			txtWich_hardware.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_wich_hardware(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_Wich_hardware, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_I_setpoint_Ijmp.isSelected()){
	   			txtADC_I_setpoint_Ijmp.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_I_setpoint_Ijmp(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_I_setpoint_Ijmp, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_SWT_setpoint_Ijmp.isSelected()){
	   			txtADC_SWT_setpoint_Ijmp.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_SWT_setpoint_Ijmp(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_SWT_setpoint_Ijmp, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkADC_TRG_setpoint_Ijmp.isSelected()){
	   			txtADC_TRG_setpoint_Ijmp.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_ADC_TRG_setpoint_Ijmp(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_ADC_TRG_setpoint_Ijmp, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkPRODUCT_CODE.isSelected()){
	   			txtPRODUCT_CODE.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_PRODUCT_CODE(),1, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_PRODUCT_CODE, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkPRODUCT_ADDRESS.isSelected()){
	   			txtPRODUCT_ADDRESS.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_PRODUCT_ADDRESS(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_PRODUCT_ADDRESS, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		if(this.chkTempSlope_ABS.isSelected()){
	   			txtTempSlope_ABS.setText("");
	   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUreadEEPROM_BE(), 
								   this.iRSensor.getEEP_tempSlope_ABS(),2, 
								   null, 
								   SeltetraApplication.getInstance().getLoggedUser(),
								   FUNCTION_TYPE.READ_tempSlope_ABS, (ICommandEventListener)this));
    	    	wait(3000);
    	    }
	   		
	   		// Reached only when every wait returned normally; the period goes back to 500.
	   		this.iRSensor.setPeriod(500);
		   		
	   	} catch (InterruptedException e) {
			System.exit(1);
			e.printStackTrace();
		}
    	
    }
    
    private void select(){
    	
    	// Covers every check box found by createComponentMaps, including the date box nested in
    	// its panel.
    	for(int index=0;index<checkBoxlist.size();index++)
    		checkBoxlist.get(index).setSelected(true);
    	
    }
    
    private void deselect(){
    	
    	// Unchecking all boxes makes the next Read query only the software version and the next
    	// Write send nothing.
    	for(int index=0;index<checkBoxlist.size();index++)
    		checkBoxlist.get(index).setSelected(false);
    	
    }
    
    /**
     * Runs on the Write worker's thread and, like read(), queues one EEPROM write per checked box
     * and waits up to 3000 ms after each. Unlike read() it sends no version query and clears no
     * field. Each payload is built by parameters.setEEP_* from the field text before its Call
     * exists, so if a conversion throws, that value and all later ones are not sent.
     */
    private synchronized void write() throws Exception{
    	
    	// The period is raised to 3000 for the writes and set back to 500 after the last one.
    	this.iRSensor.setPeriod(3000);
    	
   		// Writes follow a fixed order that differs a little from read(): here TempSlope_ABS comes
   		// straight after TempSlope_2ND.
   		if(this.chkBOARD_SN.isSelected()){
   			// Same address and size as the matching read. The data slot carries the payload, and
   			// the function type is the generic WRITE, which falls to commandNotification's default
   			// branch, so a write reply only wakes this wait.
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_BOARD_SN(),2, 
							   this.parameters.setEEP_BOARD_SN(txtBOARD_SN.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkBOARD_FAB_DATE.isSelected()){
   			// The day, month and year fields are combined into one payload of size 4, written
   			// under the single date check box.
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_BOARD_FAB_DATE(),4, 
							   this.parameters.setEEP_BOARD_FAB_DATE(txtBOARD_FAB_DATE_d.getText(),txtBOARD_FAB_DATE_m.getText(),txtBOARD_FAB_DATE_y.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkBOARD_FAB_OP.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_BOARD_FAB_OP(),4, 
							   this.parameters.setEEP_BOARD_FAB_OP(txtBOARD_FAB_OP.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_TC_setpoin.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_TC_setpoint(),2, 
							   this.parameters.setEEP_ADC_TC_setpoint(txtADC_TC_setpoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_I_setpoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_I_setpoint(),2, 
							   this.parameters.setEEP_ADC_I_setpoint(txtADC_I_setpoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_SWT_setpoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_SWT_setpoint(),2, 
							   this.parameters.setEEP_ADC_SWT_setpoint(txtADC_SWT_setpoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_RF_setpoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_RF_setpoint(),2, 
							   this.parameters.setEEP_ADC_RF_setpoint(txtADC_RF_setpoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_TRG_setpoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_TRG_setpoint(),2, 
							   this.parameters.setEEP_ADC_TRG_setpoint(txtADC_TRG_setpoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkPhase_setpoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_phase_setpoint(),2, 
							   this.parameters.setEEP_phase_setpoint(txtPhase_setpoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkTrigger_edge.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_trigger_edge(),1, 
							   this.parameters.setEEP_trigger_edge(txtTrigger_edge.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkDebug_on.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_debug_on(),1, 
							   this.parameters.setEEP_debug_on(txtDebug_on.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkCenter.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_center(),1, 
							   this.parameters.setEEP_center(txtCenter.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkError_delta.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_error_delta(),2, 
							   this.parameters.setEEP_error_delta(txtError_delta.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkNumAVG.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_numAVG(),1, 
							   this.parameters.setEEP_numAVG(txtNumAVG.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkMin_abs_temp_err.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_min_abs_temp_err(),2, 
							   this.parameters.setEEP_min_abs_temp_err(txtMin_abs_temp_err.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkSpan_point.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_span_point(),1, 
							   this.parameters.setEEP_span_point(txtSpan_point.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkMax_abs_temp_err.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_max_abs_temp_err(),2, 
							   this.parameters.setEEP_max_abs_temp_err(txtMax_abs_temp_err.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkCenter_offset.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_center_offset(),1, 
							   this.parameters.setEEP_center_offset(txtCenter_offset.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkSignalPoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_signalPoint(),1, 
							   this.parameters.setEEP_signalPoint(txtSignalPoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkNoisePoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_noisePoint(),1, 
							   this.parameters.setEEP_noisePoint(txtNoisePoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkOffsetPoint.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_offsetPoint(),1, 
							   this.parameters.setEEP_offsetPoint(txtOffsetPoint.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkInstr_num.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_instr_num(),2, 
							   this.parameters.setEEP_instr_num(txtInstr_num.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkTempCenter.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_tempcenter(),1, 
							   this.parameters.setEEP_tempcenter(txtTempCenter.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkCalib_temperatura.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_calib_temperatura(),2, 
							   this.parameters.setEEP_calib_temperatura(txtCalib_temperatura.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkCalib_DC_power.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_calib_DC_power(),4, 
							   this.parameters.setEEP_calib_DC_power(txtCalib_DC_power.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkTempSlope_2ND.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_tempSlope_2ND(),2, 
							   this.parameters.setEEP_tempSlope_2ND(txtTempSlope_2ND.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkTempSlope_ABS.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_tempSlope_ABS(),2, 
							   this.parameters.setEEP_tempSlope_ABS(txtTempSlope_ABS.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkNum_roll_avg.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_num_roll_avg(),1, 
							   this.parameters.setEEP_num_roll_avg(txtNum_roll_avg.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkIsForProtheo.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_isForProtheo(),1, 
							   this.parameters.setEEP_isForProtheo(txtIsForProtheo.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkWich_hardware.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_wich_hardware(),1, 
							   this.parameters.setEEP_wich_hardware(txtWich_hardware.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_I_setpoint_Ijmp.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_I_setpoint_Ijmp(),2, 
							   this.parameters.setEEP_ADC_I_setpoint_Ijmp(txtADC_I_setpoint_Ijmp.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_SWT_setpoint_Ijmp.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_SWT_setpoint_Ijmp(),2, 
							   this.parameters.setEEP_ADC_SWT_setpoint_Ijmp(txtADC_SWT_setpoint_Ijmp.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkADC_TRG_setpoint_Ijmp.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_ADC_TRG_setpoint_Ijmp(),2, 
							   this.parameters.setEEP_ADC_TRG_setpoint_Ijmp(txtADC_TRG_setpoint_Ijmp.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkPRODUCT_CODE.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_PRODUCT_CODE(),1, 
							   this.parameters.setEEP_PRODUCT_CODE(txtPRODUCT_CODE.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
		
   		if(this.chkPRODUCT_ADDRESS.isSelected()){
   			this.iRSensor.addCallToProcessingQueue(new Call(true, this.iRSensor.getProductCode(), this.iRSensor.HUwriteEEPROM_BE(), 
							   this.iRSensor.getEEP_PRODUCT_ADDRESS(),2, 
							   this.parameters.setEEP_PRODUCT_ADDRESS(txtPRODUCT_ADDRESS.getText()), 
							   SeltetraApplication.getInstance().getLoggedUser(),
							   FUNCTION_TYPE.WRITE, (ICommandEventListener)this));
	    	wait(3000);
	    }
   		
   		
   		// Reached only when no write threw; the period goes back to 500.
   		this.iRSensor.setPeriod(500);
    	
    }
	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try{
			// The if guards only the switch; notify() below runs for bad or timed-out replies too,
			// so the worker stops waiting at once and the cleared field stays blank.
			if(!event.isBadConnection()&&!event.isBadLicense()&&!event.isTimeOut())
			switch(event.getOpType()){
				case READ_SERIALNUMBER:
					// Each case stores the raw data in parameters first and reads text back
					// through the matching getter, so the field shows the value as parameters
					// formats it.
					parameters.setEEP_BOARD_SN(event.getData());
					txtBOARD_SN.setText(parameters.getEEP_BOARD_SN());
					break;
				// Reply to the version query used for product code -88, decoded with 6 as the
				// second argument.
				case READ_SWVERSION:
					this.realTime.setRealtime(event.getData(),6);
					this.txtSwVersion.setText(this.realTime.getSwVersion());
					this.txtSwRelease.setText(this.realTime.getSwRelease());
					break;
				// The one fabrication-date reply is split by parameters into day, month and year
				// text for the three fields.
				case READ_BOARD_FAB_DATE:
					parameters.setEEP_BOARD_FAB_DATE(event.getData());
					txtBOARD_FAB_DATE_d.setText(parameters.getEEP_BOARD_FAB_DATE_d());
					txtBOARD_FAB_DATE_m.setText(parameters.getEEP_BOARD_FAB_DATE_m());
					txtBOARD_FAB_DATE_y.setText(parameters.getEEP_BOARD_FAB_DATE_y());
					break;
				case READ_BOARD_FAB_OP:
					parameters.setEEP_BOARD_FAB_OP(event.getData());
					txtBOARD_FAB_OP.setText(parameters.getEEP_BOARD_FAB_OP());
					break;
				case READ_instr_num:
					parameters.setEEP_instr_num(event.getData());
					txtInstr_num.setText(parameters.getEEP_instr_num());
					break;
				case READ_offsetPoint:
					parameters.setEEP_offsetPoint(event.getData());
					txtOffsetPoint.setText(parameters.getEEP_offsetPoint());
					break;
				case READ_TempCenter:
					parameters.setEEP_tempcenter(event.getData());
					txtTempCenter.setText(parameters.getEEP_tempcenter());
					break;
				case READ_calib_DC_power:
					parameters.setEEP_calib_DC_power(event.getData());
					txtCalib_DC_power.setText(parameters.getEEP_calib_DC_power());
					break;
				case READ_TempCalib:
					parameters.setEEP_calib_temperatura(event.getData());
					txtCalib_temperatura.setText(parameters.getEEP_calib_temperatura());
					break;
				case READ_tempSlope_2ND:
					parameters.setEEP_tempSlope_2ND(event.getData());
					txtTempSlope_2ND.setText(parameters.getEEP_tempSlope_2ND());
					break;
				case READ_tempSlope_ABS:
					parameters.setEEP_tempSlope_ABS(event.getData());
					txtTempSlope_ABS.setText(parameters.getEEP_tempSlope_ABS());
					break;
				case READ_Num_roll_avg:
					parameters.setEEP_num_roll_avg(event.getData());
					txtNum_roll_avg.setText(parameters.getEEP_num_roll_avg());
					break;
				case READ_IsForProtheo:
					parameters.setEEP_isForProtheo(event.getData());
					txtIsForProtheo.setText(parameters.getEEP_isForProtheo());
					break;
				case READ_Wich_hardware:
					parameters.setEEP_wich_hardware(event.getData());
					txtWich_hardware.setText(parameters.getEEP_wich_hardware());
					break;
				case READ_ADC_I_setpoint_Ijmp:
					parameters.setEEP_ADC_I_setpoint_Ijmp(event.getData());
					txtADC_I_setpoint_Ijmp.setText(parameters.getEEP_ADC_I_setpoint_Ijmp());
					break;
				case READ_ADC_SWT_setpoint_Ijmp:
					parameters.setEEP_ADC_SWT_setpoint_Ijmp(event.getData());
					txtADC_SWT_setpoint_Ijmp.setText(parameters.getEEP_ADC_SWT_setpoint_Ijmp());
					break;
				case READ_ADC_TRG_setpoint_Ijmp:
					parameters.setEEP_ADC_TRG_setpoint_Ijmp(event.getData());
					txtADC_TRG_setpoint_Ijmp.setText(parameters.getEEP_ADC_TRG_setpoint_Ijmp());
					break;
				case READ_signalPoint:
					parameters.setEEP_signalPoint(event.getData());
					txtSignalPoint.setText(parameters.getEEP_signalPoint());
					break;
				case READ_noisePoint:
					parameters.setEEP_noisePoint(event.getData());
					txtNoisePoint.setText(parameters.getEEP_noisePoint());
					break;
				case READ_center_offset:
					parameters.setEEP_center_offset(event.getData());
					txtCenter_offset.setText(parameters.getEEP_center_offset());
					break;
				case READ_span_point:
					parameters.setEEP_span_point(event.getData());
					txtSpan_point.setText(parameters.getEEP_span_point());
					break;
				case READ_max_abs_temp_err:
					parameters.setEEP_max_abs_temp_err(event.getData());
					txtMax_abs_temp_err.setText(parameters.getEEP_max_abs_temp_err());
					break;
				case READ_min_abs_temp_err:
					parameters.setEEP_min_abs_temp_err(event.getData());
					txtMin_abs_temp_err.setText(parameters.getEEP_min_abs_temp_err());
					break;
				case READ_error_delta:
					parameters.setEEP_error_delta(event.getData());
					txtError_delta.setText(parameters.getEEP_error_delta());
					break;
				case READ_numAVG:
					parameters.setEEP_numAVG(event.getData());
					txtNumAVG.setText(parameters.getEEP_numAVG());
					break;
				case READ_center:
					parameters.setEEP_center(event.getData());
					txtCenter.setText(parameters.getEEP_center());
					break;
				case READ_debug_on:
					parameters.setEEP_debug_on(event.getData());
					txtDebug_on.setText(parameters.getEEP_debug_on());
					break;
				case READ_trigger_edge:
					parameters.setEEP_trigger_edge(event.getData());
					txtTrigger_edge.setText(parameters.getEEP_trigger_edge());
					break;
				case READ_phase_setpoint:
					parameters.setEEP_phase_setpoint(event.getData());
					txtPhase_setpoint.setText(parameters.getEEP_phase_setpoint());
					break;
				case READ_ADC_TRG_setpoint:
					parameters.setEEP_ADC_TRG_setpoint(event.getData());
					txtADC_TRG_setpoint.setText(parameters.getEEP_ADC_TRG_setpoint());
					break;
				case READ_ADC_RF_setpoint:
					parameters.setEEP_ADC_RF_setpoint(event.getData());
					txtADC_RF_setpoint.setText(parameters.getEEP_ADC_RF_setpoint());
					break;
				case READ_ADC_SWT_setpoint:
					parameters.setEEP_ADC_SWT_setpoint(event.getData());
					txtADC_SWT_setpoint.setText(parameters.getEEP_ADC_SWT_setpoint());
					break;
				case READ_ADC_I_setpoint:
					parameters.setEEP_ADC_I_setpoint(event.getData());
					txtADC_I_setpoint.setText(parameters.getEEP_ADC_I_setpoint());
					break;
				case READ_ADC_TC_setpoint:
					parameters.setEEP_ADC_TC_setpoint(event.getData());
					txtADC_TC_setpoint.setText(parameters.getEEP_ADC_TC_setpoint());
					break;
				case READ_PRODUCT_CODE:
					parameters.setEEP_PRODUCT_CODE(event.getData());
					txtPRODUCT_CODE.setText(parameters.getEEP_PRODUCT_CODE());
					break;
				case READ_PRODUCT_ADDRESS:
					parameters.setEEP_PRODUCT_ADDRESS(event.getData());
					txtPRODUCT_ADDRESS.setText(parameters.getEEP_PRODUCT_ADDRESS());
					break;
				// Reply to the fixed-address version query used for other product codes, decoded
				// with 7 as the second argument.
				case READ_SWVERSION_2:
					this.realTime.setRealtime(event.getData(),7);
					this.txtSwVersion.setText(this.realTime.getSwVersion());
					this.txtSwRelease.setText(this.realTime.getSwRelease());
					break;
				// WRITE replies and any other type change nothing and only wake the waiter below.
				default:
					break;
		}
		notify();
		}catch(Exception e){
			// A decode or display failure is printed and still notifies, so the worker moves on
			// without waiting out its 3000 ms; the field cleared by read() stays blank.
			e.printStackTrace();
			notify();
		}
	}

}
