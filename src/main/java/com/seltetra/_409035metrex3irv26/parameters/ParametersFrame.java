/*
 * Provides a window for reading and writing a set of instrument parameters, each shown as a text
 * field, or for language a combo box, with a checkbox that includes it in the next operation. Read
 * and Write go through each checked field in a fixed order. For each one they queue a Call on the
 * instrument, passing this frame, then block in wait for up to 10 s. The synchronized
 * commandNotification handler copies a reply's data into the shared parameters object and the
 * matching field, then calls notify so the waiting loop can move to the next field. Both loops and
 * the handler lock this frame's monitor, so they can only run one at a time.
 */
package com.seltetra._409035metrex3irv26.parameters;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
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

@SuppressWarnings("serial")
public class ParametersFrame extends JFrame implements ICommandEventListener{
	
	/**
	 * Taken from the application in the constructor and cast to Metrex3IR, so the application must
	 * hold that instrument type when the frame is built. Every Call from read and write goes onto
	 * this instrument's processing queue.
	 */
	Metrex3IR metrex3ir;
    /**
     * Shared by both directions. Write uses the value each setter returns as the data carried by
     * its Call. Replies are passed through the same setters, and the matching getters give the
     * text shown in the fields.
     */
    Metrex3IRParameters parameters=new Metrex3IRParameters();
    /**
     * Holds every per-field checkbox, 16 in all, so that select and deselect can toggle them in
     * one loop. A new field's checkbox has to be added here or those buttons will not reach it.
     */
    ArrayList <JCheckBox> checkBoxlist;
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * The two version fields have no checkbox and are never sent by read or write. They change
	 * only when a READ_SWVERSION notification arrives, and this frame never queues one.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtGPS_INIT_START;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtVISU;
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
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
	 * The item order matters. The selected index is the value written for the language, and a
	 * value read back is used as an index into these items.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;

	/**
	 * Supplies the logged-in user attached to every Call, and the instrument.
	 */
	private SeltetraApplication application;
	
	/**
	 * Create the frame.
	 */
	public ParametersFrame(SeltetraApplication application) {
		// Disposing rather than exiting on close means closing this window leaves the rest of the
		// application running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		// The cast throws ClassCastException if the application's current instrument is not a
		// Metrex3IR, and the frame then fails to build.
		metrex3ir=(Metrex3IR)application.getInstrumentFromApplication();
		
		// Setting the size first is needed, because the centering below reads it back. For
		// example, a 1920×1080 screen gives x = (1920 − 700) / 2 = 610 and y = (1080 − 310) / 2 =
		// 385.
		this.setSize(new Dimension(700, 310));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven 25-pixel rows hold the six field rows and the button row. The eighth row has
		// height 0 and the only nonzero row weight, so any spare vertical space collects there,
		// below the buttons, and the rows stay packed at the top.
		gridBagLayout.rowHeights = new int [] {25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		// A single column, weighted 1.0 and with a zero minimum width, so each row panel stretches
		// across the full frame width.
		gridBagLayout.columnWidths = new int [1];
		getContentPane().setLayout (gridBagLayout);
		
		// Must be created before the rows below, because each row adds its checkboxes to it.
		checkBoxlist=new ArrayList<JCheckBox>();
		
		JPanel pnlRow1= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);
		// Each field follows the same pattern: a translated label, an input, and an empty-text
		// checkbox that is also registered in checkBoxlist. The checkbox is what read and write
		// test.
		chckbxSerialNumber = new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);
		JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);
		txtMainSwVersion = new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);
		// The calibration date is split into day, month and year fields. All three share one
		// checkbox and are passed together to the three-argument date setter when writing.
		JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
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
		chckbxCalibrationDate = new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);
		
		JPanel pnlRow2= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);
		JLabel lblFlowMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MAX);
		chckbxFLOW_MAX = new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX);
		JLabel lblBLUETOOTH = new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH = new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);
		
		JPanel pnlRow3= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblLocalita);
		txtLocalita = new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita = new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);
		JLabel lblOperatore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);
		txtOperatore = new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtOperatore);
		chckbxOperatore = new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);
		// A blank 50-pixel label that only pads the end of this row.
		JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);
		
		// Panels are placed by the row index given to addComponent, not by their names. This one
		// goes into grid row 3.
		JPanel pnlRow5= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGps = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGps);
		txtGPS = new JTextField();
		txtGPS.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS);
		chckbxGPS = new JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS);
		JLabel lblGpsActive = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
		checkBoxlist.add(chckbxGPS_LOGACTIVE);
		JLabel lblGpsLogPage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE = new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);
		
		JPanel pnlRow6= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);
		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID = new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);
		JLabel lblVis = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);
		txtVISU = new JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);
		chckbxVISU = new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);
		JLabel lblBuzEnable = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);
		txtBuzMod = new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtBuzMod);
		chckbxBuzMod = new JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod);
		
		
		JPanel pnlRow7= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblAbsRel);
		txtABSREL = new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL = new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);
		
		JLabel lblLanguage = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblLanguage);
        // The labels are translated, but the index, not the text, is what gets written.
        // Translation does not change the value sent.
        comboLanguage=new JComboBox<String> (new String[]{SeltetraApplication.getInstance().getStringTranslation("Italiano"),
        		    SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
        		    SeltetraApplication.getInstance().getStringTranslation("Inglese"),
        		    SeltetraApplication.getInstance().getStringTranslation("Francese"),
        		    SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
        		    SeltetraApplication.getInstance().getStringTranslation("Olandese"),
        		    SeltetraApplication.getInstance().getStringTranslation("Polacco")});
		// This prompt is not one of the list items. Until the user picks a language,
		// getSelectedIndex() returns -1, and write() skips the language at that point.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);
		// The language checkbox is honoured by write only when a real item is selected.
		chckbxLanguage = new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);
		
		
		// The GPS start field shares row 7 with the display mode and language controls, which is
		// why that row is the widest.
		JLabel lblGPS_Start_Init = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_Start_Init"));
		lblGPS_Start_Init.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblGPS_Start_Init);
		txtGPS_INIT_START = new JTextField();
		txtGPS_INIT_START.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtGPS_INIT_START);
		chckbxGPS_INIT_START = new JCheckBox("");
		pnlRow7.add(chckbxGPS_INIT_START);
		checkBoxlist.add(chckbxGPS_INIT_START);
		
		
		
		// A centered FlowLayout, unlike the left-aligned field rows.
		JPanel pnlButton= new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// write() runs in a worker, like Read, so the waits for replies, up to 10 s for each
		// checked field, do not freeze the UI.
		btnWrite.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e){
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
		// Read hands this frame to a ReadSwingWorker and starts it, keeping the button handler
		// short on the event thread.
		btnRead.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e){
				ReadSwingWorker readSwingWorker=new ReadSwingWorker();
				readSwingWorker.parametersFrame=ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);
		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		// Select and deselect run directly on the event thread. They only change checkbox states,
		// with no instrument traffic.
		btnSelect.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e){
				select();
			}
		});
		pnlButton.add(btnSelect);
		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));
		btnDeselect.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e){
				deselect();
			}
		});
		pnlButton.add(btnDeselect);
		
		// Every panel spans one cell in column 0, with y running from 0 to 6. Row 7 is left empty
		// as the stretch row set up in the layout.
		addComponent( pnlRow1, 0, 0, 1,1 );
		addComponent( pnlRow2, 0, 1, 1,1 );
		addComponent( pnlRow3, 0, 2, 1,1 );
		addComponent( pnlRow5, 0, 3, 1,1 );
		addComponent( pnlRow6, 0, 4, 1,1 );
		addComponent( pnlRow7, 0, 5, 1,1 );
		addComponent( pnlButton, 0,6, 1, 1 );
			
	}
	
	/**
	 * Anchors each component to the north-west and fills its cell both ways with a 2-pixel inset.
	 * The weights here are 0.0, so stretching comes only from the layout's column and row weights.
	 */
	private void addComponent( JComponent component, int x, int y, int Wx, int Wy ) {
		getContentPane().add( component, new GridBagConstraints( x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets ( 2, 2, 2, 2 ), 0, 0 ) );
	}
	
	/**
	 * Synchronized so that wait can be called; wait releases the monitor so commandNotification
	 * can enter. The checks run in a fixed order and each checked field waits at most 10 s. With
	 * all 16 checked and no replies, that is about 160 s. When the wait ends, by notify or by
	 * timeout, the next field is queued whether or not a reply came. An unchecked field sends
	 * nothing and leaves its text unchanged.
	 */
	public synchronized void read(){
		try {
		if(chckbxSerialNumber.isSelected()){
			// Every read Call passes null data and a READ_* operation type. commandNotification
			// switches on that type to decide which field gets the reply.
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),
					metrex3ir.getEEP_SERIAL_NUMBER(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_SERIALNUMBER,this));
			// Blocks until commandNotification calls notify or the 10 s pass. It must follow the
			// queue call, or a fast reply could notify before anyone is waiting.
			wait(10000);
		}
		if(chckbxCalibrationDate.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_CALIB_DATE(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_DATACALIBRAZIONE,this));
			wait(10000);
		}
		if(chckbxOperatore.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_OPERATORE(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ_OPERATORE,this));
			wait(10000);
		}
		if(chckbxLocalita.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_LOCALITA(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LOCALITA,this));
			wait(10000);
		}
		if(chckbxBLUETOOTH.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_BLUETOOTH(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BLUETOOTH,this));
            wait(10000);
		}
		if(chckbxFLOW_MAX.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_FLOW_MAX(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MAX,this));
			wait(10000);
		}
		if(chckbxFLOW_MIN.isSelected()){
            metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_FLOW_MIN(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MIN,this));
            wait(10000);
		}
		if(chckbxGPS.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_GPS(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS,this));
            wait(10000);
		}
		if(chckbxGPS_RAPP_ID.isSelected()){
            // This field's reply is tagged READ_GPS_DECIMATION. The handler maps that type back to
            // the RAPP_ID field.
            metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_GPS_RAPP_ID(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_DECIMATION,this));
            wait(10000);
		}
		if(chckbxGPS_LOGACTIVE.isSelected()){
            // The LOGACTIVE checkbox and text field are tied to the log address register and to
            // the READ_GPS_LOGADDRESS type, both here and in the handler.
            metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_GPS_LOGADDRESS(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGADDRESS,this));
            wait(10000);
		}
		if(chckbxGPS_LOGPAGE.isSelected()){
            metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_GPS_LOGPAGE(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGPAGE,this));
            wait(10000);
		}
		if(chckbxVISU.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_PAKI(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_PAKI,this));
            wait(10000);
		}
		if(chckbxABSREL.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_ABSREL(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ABSREL,this));
            wait(10000);
		}
		if(chckbxBuzMod.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_BuzMod(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BUZMOD,this));
            wait(10000);
		}
		if(chckbxLanguage.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_LANGUAGE(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LANGUAGE,this));
            wait(10000);
		}
		if(chckbxGPS_INIT_START.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUreadEEPROM_BE(),metrex3ir.getEEP_GPS_INIT_START(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_INIT_START,this));
            wait(10000);
		}
		} catch (InterruptedException e) {
			// An interrupt during any wait ends the whole process with status 1, instead of
			// returning to the window.
			System.exit(1);
			e.printStackTrace();
		}
	}
	
	/**
	 * The ordinary boolean setter also runs when the state is already true, so calling this twice
	 * has no added effect.
	 */
	public void select(){
		for(int x = 0; x < checkBoxlist.size(); x++){
			checkBoxlist.get(x).setSelected(true);
		}
	}
	
	public void deselect(){
		for(int x = 0; x < checkBoxlist.size(); x++){
			checkBoxlist.get(x).setSelected(false);
		}
	}
	
	/**
	 * Mirrors read, but sends what is typed in the fields. Every Call uses the write command and
	 * FUNCTION_TYPE.WRITE. The order differs from read in one place: GPS is sent after the log
	 * page. The same one-at-a-time handshake applies, up to 10 s per checked field. The text is
	 * taken as it is when each field's turn comes.
	 */
	public synchronized void write(){
		try {
		if(chckbxSerialNumber.isSelected()){
			// The setter turns the raw text into the Call's data before queueing. If the setter
			// throws, write stops at this field and nothing after it is sent.
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
															metrex3ir.getEEP_SERIAL_NUMBER(),2,parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			 wait(10000);
		}
		if(chckbxCalibrationDate.isSelected()){
			// Day, month and year are combined by one setter into a single data value for the
			// calibration address.
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
														metrex3ir.getEEP_CALIB_DATE(),4,
														parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()),
														application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			 wait(10000);
		}
		if(chckbxOperatore.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
														metrex3ir.getEEP_OPERATORE(),40, 
													    parameters.setEEP_OPERATORE(txtOperatore.getText()),
													    application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			 wait(10000);
		}
		if(chckbxLocalita.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
			   											metrex3ir.getEEP_LOCALITA(),40,
			   											parameters.setEEP_LOCALITA(txtLocalita.getText()),
													    application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			 wait(10000);
		}
		if(chckbxBLUETOOTH.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_BLUETOOTH(),1,
					parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),
			   											application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxFLOW_MAX.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
													     metrex3ir.getEEP_FLOW_MAX(),2,
													     parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),
													     application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxFLOW_MIN.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					                                     metrex3ir.getEEP_FLOW_MIN(),2,
					                                     parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),
					                                     application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxGPS_RAPP_ID.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_GPS_RAPP_ID(),4,
					parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxGPS_LOGACTIVE.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_GPS_LOGADDRESS(),1,
					parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxGPS_LOGPAGE.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_GPS_LOGPAGE(),4,
					parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxGPS.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_GPS(),1,
					parameters.setEEP_GPS(txtGPS.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxVISU.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_PAKI(),1,
					parameters.setEEP_VIS(txtVISU.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxABSREL.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_ABSREL(),1,
					parameters.setEEP_ABSREL(txtABSREL.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxBuzMod.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_BuzMod(),1,
					parameters.setEEP_buz_mod(txtBuzMod.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		// If the combo still shows its prompt, the index is -1 and this step is skipped even when
		// checked. Otherwise the index is written as decimal text, so "Inglese", the third item,
		// sends "2".
		if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex()>=0){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_LANGUAGE(),1,
					parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		if(chckbxGPS_INIT_START.isSelected()){
			metrex3ir.addCallToProcessingQueue(new Call(true,metrex3ir.getProductCode(),metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_GPS_INIT_START(),1,
					parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			wait(10000);
		}
		} catch (InterruptedException e) {
			// An interrupt here also ends the process with status 1. Fields later in the list are
			// not written.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Runs for each command event this frame receives, on whatever thread delivers it. Being
	 * synchronized, it can only enter while read or write is inside wait, or while neither is
	 * running. Its notify is what ends each wait early.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent ev) {
		try{
			// A bad connection, bad license or timeout leaves every field and parameter unchanged.
			// Control still reaches notify below, so a waiting loop moves on at once.
			if(ev.isBadConnection()==true||ev.isBadLicense()==true||ev.isTimeOut()==true){
				
			}else{
				// Each case passes the reply data through the matching setter and shows the
				// getter's result. WRITE replies and any unlisted type reach the default and only
				// trigger notify.
				switch(ev.getOpType()) {
	                case READ_SERIALNUMBER: {
	                	parameters.setEEP_SERIAL_NUMBER(ev.getData());
		    			txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
		    			break;
	                	} 	
	                case READ_DATACALIBRAZIONE: {
	                	parameters.setEEP_CALIB_DATE(ev.getData());
		    			txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
		    			txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
		    			txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
		    			break;
			    	    }
					// Version data is stored on the instrument object rather than in parameters.
					// The two getters then fill the minor and main version fields.
					case READ_SWVERSION: {
						metrex3ir.setSoftware_ReleaseVersion(ev.getData());
						txtMinorSwVersion.setText(metrex3ir.getSwVersion());
						txtMainSwVersion.setText(metrex3ir.getSwRelease());
						break;
						}
	                case READ_OPERATORE: {
	                	parameters.setEEP_OPERATORE(ev.getData());
	                	txtOperatore.setText(parameters.getEEP_OPERATORE());
	        			break;
	                	}
	                case READ_LOCALITA: {
	                	parameters.setEEP_LOCALITA(ev.getData());
	                	txtLocalita.setText(parameters.getEEP_LOCALITA());
	    				break;
	                	}
	                case READ_BLUETOOTH: {
	                	parameters.setEEP_BLUETOOTH(ev.getData());
	                	txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
	    				break;
	                	}
	                case READ_FLOW_MAX: {
	                	parameters.setEEP_FLOW_MAX(ev.getData());
	                	txtFLOW_MAX.setText(parameters.getEEP_FLOW_MAX());
	    				break;
	                	}
	                case READ_FLOW_MIN: {
	                	parameters.setEEP_FLOW_MIN(ev.getData());
	                	txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
		    			break;
		    			}
	                case READ_GPS: {
	                	parameters.setEEP_GPS(ev.getData());
	                	txtGPS.setText(parameters.getEEP_GPS());
	        			break;
	                	}
	                // This is the type sent when reading the RAPP_ID field, so the reply lands in
	                // txtGPS_RAPP_ID.
	                case READ_GPS_DECIMATION: {
	                	parameters.setEEP_GPS_RAPP_ID(ev.getData());
	                	txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
	        			break;
	                	}
	                // The log-address reply goes into the field labelled GPS_LOGACTIVE.
	                case READ_GPS_LOGADDRESS: {
	                	parameters.setEEP_GPS_LOGADDRESS(ev.getData());
	                	txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
	        			break;
	                	}
	                case READ_GPS_LOGPAGE: {
	                	parameters.setEEP_GPS_LOGPAGE(ev.getData());
	                	txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
	        			break;
	                	}
	                case READ_PAKI: {
	                	parameters.setEEP_VIS(ev.getData());
	                	txtVISU.setText(parameters.getEEP_VIS());
	    				break;
	                	}
	                case READ_ABSREL: {
	                	parameters.setEEP_ABSREL(ev.getData());
	                	txtABSREL.setText(parameters.getEEP_ABSREL());
	        			break;
	                	}
	                case READ_LANGUAGE: {
	                	parameters.setEEP_LANGUAGE(ev.getData());
	                	// Integer.decode accepts decimal, 0x hex or leading-zero octal text. A
	                	// value below the item count (7) selects that item directly, for example
	                	// "3" selects the fourth language. Text it cannot parse throws
	                	// NumberFormatException, which is handled by the catch below.
	                	if(Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount()){
	                	comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
	                	}else{
	                	// A stored value at or above the item count, such as 9 with 7 items, falls
	                	// back to the first item.
	                	comboLanguage.setSelectedIndex(0);
	                	}
	                	break;
	                	}
	                case READ_BUZMOD: {
	                	parameters.setEEP_buz_mod(ev.getData());
	                	txtBuzMod.setText(parameters.getEEP_buz_mod());
	                	break;
	                	}
	                case READ_GPS_INIT_START: {
	                	parameters.setEEP_GPS_INIT_START(ev.getData());
	                	txtGPS_INIT_START.setText(parameters.getEEP_GPS_INIT_START());
	                	break;
	                	}
	                default:
	                	break;
				}
			}
			// Wakes the thread waiting in read or write, if one is waiting. If none is, the notify
			// has no effect and is not remembered.
			notify();
	        }catch (Exception e){
	        	e.printStackTrace();
	        	// Also notifying on failure keeps the read or write loop from sitting out its full
	        	// 10 s after a reply that could not be shown.
	        	notify();
	        }
	}	
}
