/*
 * Swing window for reading and writing single instrument EEPROM parameters, where each row pairs a
 * text field (or the language combo) with a checkbox that decides whether that parameter takes
 * part. Both read and write go through the checked boxes in a fixed order. For each one they queue
 * a Call on the ProtheoOneV2 instrument with this frame as the listener, then wait on the frame's
 * monitor for up to 10 seconds. Replies arrive as CommandEvents in commandNotification, which
 * decodes them into the matching field through the shared ProtheoOneV2Parameters object and then
 * calls notify to release the waiting pass. Because read, write and commandNotification all
 * synchronize on the frame, only one pass runs at a time and its calls go out one by one.
 */
package com.seltetra._411101protheoonev2.parameters;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The frame is both the view and the listener for its own calls: every Call it queues names this
 * object as the receiver, and its monitor is what read and write wait on and what
 * commandNotification notifies.
 */
@SuppressWarnings("serial")
public class ParametersFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Instrument that every call is queued on; it is taken from the application in the constructor
	 * and also supplies each EEPROM address, the product code and the read or write command code.
	 */
	ProtheoOneV2 protheoOneV2;
	/**
	 * Converter shared by both directions: write passes field text to its setEEP_ methods and
	 * sends what they return, while commandNotification hands reply data to the same-named setters
	 * and shows what the matching getters return.
	 */
	ProtheoOneV2Parameters parameters = new ProtheoOneV2Parameters();
	/**
	 * Every checkbox on the form, filled in the constructor; select and deselect loop over it, so
	 * a new parameter's checkbox must be added here to be covered by them.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	
	/**
	 * Each field except the two version fields is gated by one checkbox; the day, month and year
	 * fields share chckbxCalibrationDate.
	 */
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * Filled only by a READ_SWVERSION reply; neither read nor write in this class sends anything
	 * for these two fields.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	/**
	 * txtGPS_LOGACTIVE is tied to the EEP_GPS_LOGADDRESS location and the READ_GPS_LOGADDRESS
	 * reply, and txtGPS_RAPP_ID above to the READ_GPS_DECIMATION reply.
	 */
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtGPS_INIT_START;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX; 
	/**
	 * txtVISU reads and writes the EEP_PAKI location through the setEEP_VIS and getEEP_VIS
	 * converters.
	 */
	private JTextField txtVISU; 
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
	
	/**
	 * Each box gates one queued call in read and one in write; an unchecked box is skipped
	 * entirely, so its field keeps whatever text it had.
	 */
	private JCheckBox chckbxSerialNumber;
	private JCheckBox chckbxFLOW_MIN;
	private JCheckBox chckbxFLOW_MAX;
	private JCheckBox chckbxLocalita;
	private JCheckBox chckbxOperatore;
	private JCheckBox chckbxGPS;
	private JCheckBox chckbxBLUETOOTH;
	private JCheckBox chckbxGPS_LOGACTIVE;
	private JCheckBox chckbxGPS_RAPP_ID;
	private JCheckBox chckbxGPS_INIT_START;
	private JCheckBox chckbxGPS_LOGPAGE;
	private JCheckBox chckbxCalibrationDate;
	private JCheckBox chckbxVISU;
	private JCheckBox chckbxABSREL;
	private JCheckBox chckbxBuzMod;
	
	
	/**
	 * Entry order is the stored code, index 0 for the first entry through 6 for the last, used
	 * both when writing and when a READ_LANGUAGE reply selects an entry.
	 */
	private JComboBox <String> comboLanguage;
	private JCheckBox chckbxLanguage;
	
	
	
	
	
	
	/**
	 * Source of the logged-in user attached to every Call, and of the instrument itself.
	 */
	private SeltetraApplication application;

//	------------------------------------------------------------------------
//	Constructor.
//	------------------------------------------------------------------------
	public ParametersFrame (SeltetraApplication application){
		
		// Closing disposes only this window.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's current instrument is of another
		// type, so this frame can only be opened for a ProtheoOneV2.
		this.protheoOneV2 = (ProtheoOneV2) application.getInstrumentFromApplication();
		//set the window Size
		this.setSize(new Dimension(700, 310));

		//adjust the window to the center of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window using its fixed size; on a 1920x1080 screen x is (1920-700)/2 = 610
		// and y is (1080-310)/2 = 385.
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		// With resizing off, every row must fit in 700 pixels across; the FlowLayout rows cannot
		// get any wider than that.
		this.setResizable(false);
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eight rows: seven 25-pixel rows for the six parameter panels and the button panel, plus
		// a zero-height last row whose weight of 1.0 takes all spare height, so the panels stay at
		// the top.
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 0};
		// The single column has weight 1.0, so each row panel stretches to the full window width.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		// Minimum width 0 for the one column; its real width comes from the weight above.
		gridBagLayout.columnWidths = new int[1];
		
		getContentPane().setLayout(gridBagLayout);
		
		// Must exist before the rows are built, since each row adds its checkboxes to it as it
		// goes.
		checkBoxlist = new ArrayList<JCheckBox>();
		
		
		
		// Each row panel lays out its labels, fields and checkboxes left to right at their
		// preferred sizes.
		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSerialNumber =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
	    pnlRow1.add(lblSerialNumber);
	    txtSerialNumber = new JTextField();
	    txtSerialNumber.setPreferredSize(new Dimension(90, 25));
	    pnlRow1.add(txtSerialNumber);
	    chckbxSerialNumber = new JCheckBox("");
	    pnlRow1.add(chckbxSerialNumber);
	    checkBoxlist.add(chckbxSerialNumber);
	    JLabel lblVersion =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
	    lblVersion.setPreferredSize(new Dimension(90,25));
	    pnlRow1.add(lblVersion);
	    txtMainSwVersion = new JTextField();
	    txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
	    pnlRow1.add(txtMainSwVersion);
	    txtMinorSwVersion = new JTextField();
	    txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
	    pnlRow1.add(txtMinorSwVersion);
	    JLabel lblCalibration =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
	    lblCalibration.setPreferredSize(new Dimension(60, 25));
	    pnlRow1.add(lblCalibration);
	    txtDay = new JTextField();
	    txtDay.setPreferredSize(new Dimension(40, 25));
	    pnlRow1.add(txtDay);
	    txtMonth = new JTextField();
	    txtMonth.setPreferredSize(new Dimension(40, 25));
	    pnlRow1.add(txtMonth);
	    txtYear = new JTextField();
	    txtYear.setPreferredSize(new Dimension(60, 25));
	    pnlRow1.add(txtYear);
	    // One checkbox covers all three date fields, because the date is read and written as a
	    // single 4-byte value.
	    chckbxCalibrationDate = new JCheckBox("");
	    pnlRow1.add(chckbxCalibrationDate);
	    checkBoxlist.add(chckbxCalibrationDate);
	    
	    
	    
		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin =new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90,25));
	    pnlRow2.add(lblFlowMin);
	    txtFLOW_MIN = new JTextField();
	    txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
	    pnlRow2.add(txtFLOW_MIN);
	    chckbxFLOW_MIN = new JCheckBox("");
	    pnlRow2.add(chckbxFLOW_MIN);
	    checkBoxlist.add(chckbxFLOW_MIN);
	    JLabel lblFlowMax =new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
	    lblFlowMax.setPreferredSize(new Dimension(90,25));
	    pnlRow2.add(lblFlowMax);
	    
	    txtFLOW_MAX = new JTextField();
	    txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
	    pnlRow2.add(txtFLOW_MAX);
	    chckbxFLOW_MAX = new JCheckBox("");
	    pnlRow2.add(chckbxFLOW_MAX);
	    checkBoxlist.add(chckbxFLOW_MAX);
	    JLabel lblBLUETOOTH =new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
	    lblBLUETOOTH.setPreferredSize(new Dimension(90,25));
	    pnlRow2.add(lblBLUETOOTH);
	    txtBLUETOOTH = new JTextField();
	    txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
	    pnlRow2.add(txtBLUETOOTH);
	    chckbxBLUETOOTH = new JCheckBox("");
	    pnlRow2.add(chckbxBLUETOOTH);
	    checkBoxlist.add(chckbxBLUETOOTH);
	    
	    
	    
	    JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90,25));
	    pnlRow3.add(lblLocalita);
	    txtLocalita = new JTextField();
	    txtLocalita.setPreferredSize(new Dimension(150, 25));
	    pnlRow3.add(txtLocalita);
	    chckbxLocalita = new JCheckBox("");
	    pnlRow3.add(chckbxLocalita);
	    checkBoxlist.add(chckbxLocalita);
	   
	    JLabel lblOperatore =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
	    lblOperatore.setPreferredSize(new Dimension(90,25));
	    pnlRow3.add(lblOperatore);
	    
	    txtOperatore = new JTextField();
	    txtOperatore.setPreferredSize(new Dimension(150, 25));
	    pnlRow3.add(txtOperatore);
	    chckbxOperatore = new JCheckBox("");
	    pnlRow3.add(chckbxOperatore);
	    checkBoxlist.add(chckbxOperatore);
	    JLabel lblph1 =new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
	    lblph1.setPreferredSize(new Dimension(50,25));
	    pnlRow3.add(lblph1);
	    
	    
	    
	    
	    
	    // Row panels are placed by addComponent at the end of the constructor; the grid row they
	    // get there, not their variable names, fixes their order on screen.
	    JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblGps =new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
	    lblGps.setPreferredSize(new Dimension(90,25));
	    pnlRow5.add(lblGps);
	    txtGPS = new JTextField();
	    txtGPS.setPreferredSize(new Dimension(90, 25));
	    pnlRow5.add(txtGPS);
	    chckbxGPS = new JCheckBox("");
	    pnlRow5.add(chckbxGPS);
	    checkBoxlist.add(chckbxGPS);
	    JLabel lblGpsActive =new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
	    lblGpsActive.setPreferredSize(new Dimension(90,25));
	    pnlRow5.add(lblGpsActive);
	    txtGPS_LOGACTIVE = new JTextField();
	    txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
	    pnlRow5.add(txtGPS_LOGACTIVE);
	    chckbxGPS_LOGACTIVE = new JCheckBox("");
	    pnlRow5.add(chckbxGPS_LOGACTIVE);
	    checkBoxlist.add(chckbxGPS_LOGACTIVE);
	    
	    JLabel lblGpsLogPage =new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
	    lblGpsLogPage.setPreferredSize(new Dimension(90,25));
	    pnlRow5.add(lblGpsLogPage);
	    txtGPS_LOGPAGE = new JTextField();
	    txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
	    pnlRow5.add(txtGPS_LOGPAGE);
	    chckbxGPS_LOGPAGE = new JCheckBox("");
	    pnlRow5.add(chckbxGPS_LOGPAGE);
	    checkBoxlist.add(chckbxGPS_LOGPAGE);
	    
	    
	    JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblGpsRapID =new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
	    lblGpsRapID.setPreferredSize(new Dimension(90,25));
	    pnlRow6.add(lblGpsRapID);
	    txtGPS_RAPP_ID = new JTextField();
	    txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
	    pnlRow6.add(txtGPS_RAPP_ID);
	    chckbxGPS_RAPP_ID = new JCheckBox("");
	    pnlRow6.add(chckbxGPS_RAPP_ID);
	    checkBoxlist.add(chckbxGPS_RAPP_ID);
	    
	    JLabel lblVis =new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
	    lblVis.setPreferredSize(new Dimension(90,25));
	    pnlRow6.add(lblVis);
	    txtVISU = new JTextField();
	    txtVISU.setPreferredSize(new Dimension(90, 25));
	    pnlRow6.add(txtVISU);
	    chckbxVISU = new JCheckBox("");
	    pnlRow6.add(chckbxVISU);
	    checkBoxlist.add(chckbxVISU);
	    
	    JLabel lblBuzEnable =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
	    lblBuzEnable.setPreferredSize(new Dimension(90,25));
	    pnlRow6.add(lblBuzEnable);
	    txtBuzMod = new JTextField();
	    txtBuzMod.setPreferredSize(new Dimension(90, 25));
	    pnlRow6.add(txtBuzMod);
	    chckbxBuzMod = new JCheckBox("");
	    pnlRow6.add(chckbxBuzMod);
	    checkBoxlist.add(chckbxBuzMod);
	    

	    
	    
	    
	    
	    
	    
	    JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    JLabel lblAbsRel =new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
	    lblAbsRel.setPreferredSize(new Dimension(90,25));
	    pnlRow7.add(lblAbsRel);
	    txtABSREL = new JTextField();
	    txtABSREL.setPreferredSize(new Dimension(90, 25));
	    pnlRow7.add(txtABSREL);
	    chckbxABSREL = new JCheckBox("");
	    pnlRow7.add(chckbxABSREL);
	    checkBoxlist.add(chckbxABSREL);
	    
	    
	    
	    
	    JLabel lblLanguage =new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
	    lblLanguage.setPreferredSize(new Dimension(90,25));
	    pnlRow7.add(lblLanguage);
	    
	    
	    
	    // Entries are translated, so the stored code depends only on position, never on the text
	    // shown.
	    comboLanguage = new JComboBox<String>(new String[]{
	    		SeltetraApplication.getInstance().getStringTranslation("Italiano") ,
	    		SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
	    		SeltetraApplication.getInstance().getStringTranslation("Inglese"),
	    		SeltetraApplication.getInstance().getStringTranslation("Francese"),
	    		SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
	    		SeltetraApplication.getInstance().getStringTranslation("Olandese"),
	    		SeltetraApplication.getInstance().getStringTranslation("Polacco")	    
	    		});
	    // Setting the item through the model shows the prompt text without adding it to the list.
	    // This leaves getSelectedIndex at -1 until the user picks a real entry, and write relies
	    // on that.
	    comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
	    comboLanguage.setPreferredSize(new Dimension(90,25));
	    pnlRow7.add(comboLanguage);
	    chckbxLanguage = new JCheckBox("");
	    pnlRow7.add(chckbxLanguage);
	    checkBoxlist.add(chckbxLanguage);
	    
	    JLabel lblGPS_Start_Init =new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_Start_Init"));
	    lblGPS_Start_Init.setPreferredSize(new Dimension(90,25));
	    pnlRow7.add(lblGPS_Start_Init);
	    txtGPS_INIT_START = new JTextField();
	    txtGPS_INIT_START.setPreferredSize(new Dimension(90, 25));
	    pnlRow7.add(txtGPS_INIT_START);
	    chckbxGPS_INIT_START = new JCheckBox("");
	    pnlRow7.add(chckbxGPS_INIT_START);
	    checkBoxlist.add(chckbxGPS_INIT_START);
	    
	    
	    
	    
	    
	    
	    
	    
	    
	    
	    

	    
	    
	    
	    
	    
	    
	    
	    

	    
	    JPanel pnlButton = new JPanel(new FlowLayout());
	    JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
	    btnWrite.setPreferredSize(new Dimension(90, 25));
	    // Each click starts a new worker; since write is synchronized on this frame, a second
	    // click waits until the pass already running has finished.
	    btnWrite.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Writing runs in a worker so the waits in write() do not block the event thread.
				new javax.swing.SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						write();
						return null;
					}
				}.execute();
			}	
		});
	    pnlButton.add(btnWrite);
	    
	    JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
	    btnRead.setPreferredSize(new Dimension(90, 25));
	    btnRead.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The read worker is given this frame through its parametersFrame field before it
				// starts.
				ReadSwingWorker readSwingWorker = new ReadSwingWorker();
				readSwingWorker.parametersFrame = ParametersFrame.this;
				readSwingWorker.execute();
			}	
		});
	    pnlButton.add(btnRead);
	    
	    // Select and deselect only change the box states; they send nothing to the instrument.
	    JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
	    btnSelect.setPreferredSize(new Dimension(90, 25));
	    btnSelect.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				select();
			}	
		});
	    pnlButton.add(btnSelect);
	    
	    JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
	    btnDeselect.setPreferredSize(new Dimension(90, 25));
	    btnDeselect.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				deselect();
			}	
		});
	    pnlButton.add(btnDeselect);

		// Panels go into grid rows 0 to 6 of the single column; grid row 7 is the empty stretch
		// row defined in the layout arrays.
		addComponent(pnlRow1, 0, 0, 1, 1);
	    addComponent(pnlRow2, 0, 1, 1, 1);
	    addComponent(pnlRow3, 0, 2, 1, 1);
	    addComponent(pnlRow5, 0, 3, 1, 1);
	    addComponent(pnlRow6, 0, 4, 1, 1);
	    addComponent(pnlRow7, 0, 5, 1, 1);
	    addComponent(pnlButton, 0, 6, 1, 1);
	}

	/* *****************************************************************************************************
	 * 
	 *	a subroutine to add a component to the GUI panel
	 *
	 * ***************************************************************************************************** */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		// Wx and Wy are the grid width and height in cells, not weights; both weights are 0 here,
		// which leaves stretching to the layout's column and row weight arrays. Fill BOTH makes
		// each panel take its whole cell, and the 2-pixel insets keep panels apart.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}
	
/* *******************************************************************************************************************
 * 
 *	READ
 * 
 * ******************************************************************************************************************* */
	
	public synchronized void read(){
		// For each checked box this queues a read Call with no data, the field's EEPROM address
		// and its byte length, then waits up to 10 seconds for commandNotification to notify. A
		// reply that never comes costs the full 10 seconds before the next call, so with all 16
		// boxes checked a pass can wait up to 160 seconds. The monitor is held from the enqueue
		// until wait, so a reply delivered on another thread cannot notify before the wait has
		// begun.
		try{
			if(chckbxSerialNumber.isSelected()){
	        	// The FUNCTION_TYPE tells commandNotification which field the reply belongs to;
	        	// the length here (2) must match the one write uses at the same address.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_SERIAL_NUMBER(), 2, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
	        	wait(10000);
			}
			
			if(chckbxCalibrationDate.isSelected()){	
	        	// Four bytes cover the whole date; the reply is split into day, month and year by
	        	// the parameters getters.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_CALIB_DATE(), 4, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
	        	wait(10000);
			}
			
			if(chckbxOperatore.isSelected()){		
	        	// Operator and location are the long entries, 40 bytes each.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_OPERATORE(), 40, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
	        	wait(10000);
			}

			if(chckbxLocalita.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_LOCALITA(), 40, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
	        	wait(10000);
			}
	       
			if(chckbxBLUETOOTH.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_BLUETOOTH(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
	        	wait(10000);
			}
			
			if(chckbxFLOW_MAX.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_FLOW_MAX(), 2, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
	        	wait(10000);
			}
			
			if(chckbxFLOW_MIN.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_FLOW_MIN(), 2, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
	        	wait(10000);
			}
			
			if(chckbxGPS.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_GPS(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_RAPP_ID.isSelected()){		
				// This reply comes back as READ_GPS_DECIMATION, which commandNotification routes
				// to txtGPS_RAPP_ID.
				protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_GPS_RAPP_ID(), 4, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
	        	wait(10000);
			}

			if(chckbxGPS_LOGACTIVE.isSelected()){		
	        	// The GPS_LOGACTIVE box reads the EEP_GPS_LOGADDRESS location.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_GPS_LOGADDRESS(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_LOGPAGE.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_GPS_LOGPAGE(), 4, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
	        	wait(10000);
			}
			
			if(chckbxVISU.isSelected()){		
	        	// The VIS PAKI row reads EEP_PAKI.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_PAKI(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
	        	wait(10000);
			}
			
			if(chckbxABSREL.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_ABSREL(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
	        	wait(10000);
			}
			
			if(chckbxBuzMod.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_BuzMod(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
	        	wait(10000);
			}
			
			if(chckbxLanguage.isSelected()){		
	        	// No index check is needed when asking; range handling happens when the reply is
	        	// shown.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_LANGUAGE(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_INIT_START.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUreadEEPROM_BE(), protheoOneV2.getEEP_GPS_INIT_START(), 1, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_INIT_START, this));
	        	wait(10000);
			}
			
			
			
			
        	
	    } catch (InterruptedException e) {
	        // An interrupted wait ends the whole process with exit status 1.
	        System.exit(1);
	    	e.printStackTrace();
	    }
	}


/* *******************************************************************************************************************
 * 
 *	SELECT/DESELECT
 * 
 * ******************************************************************************************************************* */
	public void select(){
		// Checks every box in checkBoxlist, the language box included.
		for(int index = 0; index < checkBoxlist.size(); index++){
			checkBoxlist.get(index).setSelected(true);
		}
	}
	
	
	public void deselect(){
		for(int index = 0; index < checkBoxlist.size(); index++){
			checkBoxlist.get(index).setSelected(false);			
		}
	}

/* *******************************************************************************************************************
 * 
 *	WRITE
 * 
 * ******************************************************************************************************************* */
	public synchronized void write(){
		// Same one-call-then-wait pattern as read, but with the write command and a payload built
		// from the field text by the parameters setters. The text is converted when each call is
		// built, so edits made while the pass is waiting affect only later calls. Calls are tagged
		// FUNCTION_TYPE.WRITE, which has no case in commandNotification, so a reply tagged that
		// way only wakes the waiter.
		try{
			if(chckbxSerialNumber.isSelected()){
	        	// Address and length match the serial number read, so a written value can be read
	        	// back with the same box.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_SERIAL_NUMBER(), 2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		    	wait(10000);
			}
			
			if(chckbxCalibrationDate.isSelected()){		
	        	// The three date fields are combined into one 4-byte payload.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_CALIB_DATE(), 4, parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxOperatore.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_OPERATORE(), 40, parameters.setEEP_OPERATORE(txtOperatore.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}

			if(chckbxLocalita.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_LOCALITA(), 40, parameters.setEEP_LOCALITA(txtLocalita.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
	       
			if(chckbxBLUETOOTH.isSelected()){		
	        	// This writes 1 byte for Bluetooth, as read() asks for 1 byte at the same
	        	// address.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_BLUETOOTH(), 1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxFLOW_MAX.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_FLOW_MAX(), 2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxFLOW_MIN.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_FLOW_MIN(), 2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_RAPP_ID.isSelected()){		
	       		
				// txtGPS_RAPP_ID is written to the same location that read fetches as
				// READ_GPS_DECIMATION.
				protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_GPS_RAPP_ID(), 4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_LOGACTIVE.isSelected()){		
	        	// The GPS_LOGACTIVE field is written to EEP_GPS_LOGADDRESS, the location read for
	        	// it.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_GPS_LOGADDRESS(), 1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_LOGPAGE.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_GPS_LOGPAGE(), 4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxGPS.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_GPS(), 1, parameters.setEEP_GPS(txtGPS.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxVISU.isSelected()){		
	        	// Uses setEEP_VIS to build the payload for the EEP_PAKI location.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_PAKI(), 1, parameters.setEEP_VIS(txtVISU.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			if(chckbxABSREL.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_ABSREL(), 1, parameters.setEEP_ABSREL(txtABSREL.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxBuzMod.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_BuzMod(), 1, parameters.setEEP_buz_mod(txtBuzMod.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0){		
	        	// Language is stored as the combo's selected index in decimal text, in the same
	        	// order as the combo list, which is what read() turns back into a selection. If
	        	// nothing real is selected, getSelectedIndex returns -1, and nothing is sent.
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_LANGUAGE(), 1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			if(chckbxGPS_INIT_START.isSelected()){		
	        	protheoOneV2.addCallToProcessingQueue(new Call(true, protheoOneV2.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(), protheoOneV2.getEEP_GPS_INIT_START(), 1, parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	        	wait(10000);
			}
			
			
			
        	
	    } catch (InterruptedException e) {
	        // As in read, an interrupted wait exits the process.
	        System.exit(1);
	    	e.printStackTrace();
	    }
	}

	/**
	 * Callback for queued calls. On a good reply it decodes the data for the matching field into
	 * parameters and shows the result. Every path, including an exception while decoding, ends in
	 * notify, which releases the pass waiting on this frame so the next call goes out without
	 * using up its 10 seconds. Being synchronized, it can run during a pass only while that pass
	 * is inside wait.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try{
	    	// A bad connection, bad licence or time-out updates no field but still reaches the
	    	// notify below, so the waiting pass moves on at once.
	    	if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) 
	    	{
	    		
	    	}else{
	    		//VERIFY THE COMMAND TYPE
	    		switch (event.getOpType()){
	    		
	    		// Each case stores the reply in parameters first and then shows the getter's
	    		// formatted text, so the field displays the decoded value, not raw data.
	    		case READ_SERIALNUMBER:
	    			
	    			
	    	    	parameters.setEEP_SERIAL_NUMBER((event.getData()));
	    	   	
	    	    	txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
	    	    
	    			break;
	    			
	    		// The single 4-byte value fills three fields.
	    		case READ_DATACALIBRAZIONE:
	    			
	    			
	    	    	parameters.setEEP_CALIB_DATE(event.getData());
	    	   	
	    	    	txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
	    	    	txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
	    	    	txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
	    			break;
	    			
	    		// Version data goes to the instrument object rather than to parameters; neither
	    		// read nor write in this class queues this type.
	    		case READ_SWVERSION:
	    		
	    			
	    			this.protheoOneV2.setSoftware_ReleaseVersion(event.getData());
    		    	
    		    	txtMinorSwVersion.setText(protheoOneV2.getSwVersion());
	    	    	txtMainSwVersion.setText(protheoOneV2.getSwRelease());
	    	   	
	    			break;
	    			
	    		case READ_OPERATORE:
	    			
	    			
	    	    	parameters.setEEP_OPERATORE(event.getData());
	    	   	
	    	    	txtOperatore.setText(parameters.getEEP_OPERATORE());
	    	   	
	    			break;
	    			
	    		case READ_LOCALITA:
	    			
	    			
	    	    	parameters.setEEP_LOCALITA(event.getData());
	    	   	
	    	    	txtLocalita.setText(parameters.getEEP_LOCALITA());
	    	   	
	    			break;
	    			
	    		case READ_BLUETOOTH:
	    			
	    	    	parameters.setEEP_BLUETOOTH(event.getData());
	    	   	
	    	    	txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
	    	   	
	    			break;
	    			
	    		case READ_FLOW_MAX:
	    			
	    	    	parameters.setEEP_FLOW_MAX(event.getData());
	    	   	
	    	    	txtFLOW_MAX.setText(parameters.getEEP_FLOW_MAX());
	    	   	
	    			break;
	    			
	    		case READ_FLOW_MIN:
	    			
	    	    	parameters.setEEP_FLOW_MIN(event.getData());
	    	   	
	    	    	txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
	    	   	
	    			break;
	    			
	    		case READ_GPS:
	    			
	    	    	parameters.setEEP_GPS(event.getData());
	    	   	
	    	    	txtGPS.setText(parameters.getEEP_GPS());
	    	   	
	    			break;
	    			
	    		// The decimation reply fills the GPS_RAPID row.
	    		case READ_GPS_DECIMATION:
	    			
	    	    	parameters.setEEP_GPS_RAPP_ID(event.getData());
	    	   	
	    	    	txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
	    	   	
	    			break;
	    			
	    		// The log-address reply fills the GPS_LOGACTIVE field.
	    		case READ_GPS_LOGADDRESS:
	    			
	    	    	parameters.setEEP_GPS_LOGADDRESS(event.getData());
	    	   	
	    	    	txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
	    	   	
	    			break;
	    			
	    		case READ_GPS_LOGPAGE:
	    			
	    	    	parameters.setEEP_GPS_LOGPAGE(event.getData());
	    	   	
	    	    	txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
	    	   	
	    			break;
	    			
	    		// PAKI replies fill the VIS PAKI field.
	    		case READ_PAKI:
	    			
	    	    	parameters.setEEP_VIS(event.getData());
	    	   	
	    	    	txtVISU.setText(parameters.getEEP_VIS());
	    	   	
	    			break;
	    			
	    		case READ_ABSREL:
	    			
	    	    	parameters.setEEP_ABSREL(event.getData());
	    	   	
	    	    	txtABSREL.setText(parameters.getEEP_ABSREL());
	    	   	
	    			break;
	    			
	    		case READ_LANGUAGE:
	    			
	    	    	parameters.setEEP_LANGUAGE(event.getData());
	    	    	
	    	    	// Integer.decode accepts decimal, 0x hex and leading-zero octal text. A code
	    	    	// below the seven entries selects that entry, so "3" picks the fourth, while 7
	    	    	// or more falls back to the first. A code of -1 clears the selection, lower
	    	    	// codes or text that does not decode throw, and the catch below still
	    	    	// notifies.
	    	    	if(Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount())
	    	    	{
	    	    		comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
	    	    	}else{
	    	    		comboLanguage.setSelectedIndex(0);
	    	    	}
	    	   	    	   	
	    			break;
	    			
	    		case READ_BUZMOD:
	    			
	    	    	parameters.setEEP_buz_mod(event.getData());
	    	   	
	    	    	txtBuzMod.setText(parameters.getEEP_buz_mod());
	    	   	
	    			break;
	    			
	    		case READ_GPS_INIT_START:
	    			
	    	    	parameters.setEEP_GPS_INIT_START(event.getData());
	    	   	
	    	    	txtGPS_INIT_START.setText(parameters.getEEP_GPS_INIT_START());
	    	   	
	    			break;
	    			
	    	
	    			
  
	    			
	    			
	    			
	    		// Types with no case here, such as FUNCTION_TYPE.WRITE, change no field; the
	    		// notify below still runs.
	    		default:
	    			break;
	    		}
	    	}
	    	// Wakes the one thread waiting on this frame's monitor; if no pass is waiting it has
	    	// no effect.
	    	notify();	

		}catch(Exception e){
			// Exceptions from decoding are printed and still followed by notify, so the waiting
			// pass is released at once instead of after its 10 seconds.
			e.printStackTrace();	
			notify();
		}
		
				
	}
}
