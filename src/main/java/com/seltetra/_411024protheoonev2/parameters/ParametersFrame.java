/*
 * Shows a window for reading and writing a set of instrument parameters. Each parameter has a text
 * field, or the language combo, plus a checkbox that marks it for the next transfer. The read and
 * write buttons start background workers. read() and write() go through the checked boxes in a
 * fixed order, queue one Call per parameter on the ProtheoV2 instrument, and wait up to 10 s on
 * this frame's monitor. Replies come back to commandNotification, because the frame passes itself
 * as the listener of every Call. For read replies it stores the data in the shared
 * ProtheoV2Parameters object, copies the converted value into the matching field, and then calls
 * notify() so the waiting loop moves on.
 */
package com.seltetra._411024protheoonev2.parameters;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

/**
 * Implements ICommandEventListener so it can pass itself as the last argument of each Call it
 * queues. The replies therefore arrive on this same object, whose monitor read() and write() also
 * wait on.
 */
public class ParametersFrame  extends JFrame implements ICommandEventListener
{
	/**
	 * Receives every queued Call and supplies the product code, the read and write command values
	 * and each parameter's address; assigned once in the constructor.
	 */
	ProtheoV2 protheo;
	/**
	 * Shared between both directions: write() passes field text through its setters to get each
	 * Call's data, and commandNotification feeds reply data into the same setters and reads
	 * display text back from the getters, so it holds the last value converted either way.
	 */
	ProtheoV2Parameters parameters= new ProtheoV2Parameters();
	/**
	 * Holds every parameter checkbox built in the constructor, 20 in all; select() and deselect()
	 * act only on this list, so a new checkbox must be added here too or the bulk buttons will
	 * skip it.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * The two version fields have no checkbox, so read() and write() never use them; they are
	 * filled only when a READ_SWVERSION reply reaches commandNotification.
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
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtACQUA_MIN;
	private JTextField txtACQUA_MAX;
	private JTextField txtVISU;
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
	private JTextField txtDELTAFILTRO;
	private JTextField txtLENGHTFILTRO;
	private JTextField txtNOISETFILTRO;
	
	
	private JCheckBox chckbxSerialNumber;
	private JCheckBox chckbxFLOW_MIN;
	private JCheckBox chckbxFLOW_MAX;
	private JCheckBox chckbxACQUA_MIN;
	private JCheckBox chckbxACQUA_MAX;
	private JCheckBox chckbxLocalita;
	private JCheckBox chckbxOperatore;
	private JCheckBox chckbxGPS;
	private JCheckBox chckbxBLUETOOTH;
	private JCheckBox chckbxGPS_LOGACTIVE;
	private JCheckBox chckbxGPS_RAPP_ID;
	private JCheckBox chckbxGPS_LOGPAGE;
	
	private JCheckBox chckbxCalibrationDate;
	private JCheckBox chckbxVISU;
	private JCheckBox chckbxABSREL;
	private JCheckBox chckbxBuzMod;
	private JCheckBox chckbxDELTAFILTRO;
	private JCheckBox chckbxLENGHTFILTRO;
	private JCheckBox chckbxNOISETFILTRO;
	
	
	
	/**
	 * Entry positions are the values exchanged with the instrument: write() sends the selected
	 * index and a READ_LANGUAGE reply selects an index, so reordering the entries changes which
	 * value each label stands for.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	
	
	
	/**
	 * Source of the logged user passed in every Call and of the instrument cast into protheo.
	 */
	private SeltetraApplication application;
	
	
	public ParametersFrame(SeltetraApplication application)
	{
		super();
		
		// Closing disposes only this frame instead of calling System.exit.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast has no type check, so construction throws ClassCastException if the
		// application's current instrument is not a ProtheoV2.
		protheo=(ProtheoV2)application.getInstrumentFromApplication();

		this.setSize(new Dimension(700,400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 700 by 400 window on the default screen: on a 1920 by 1080 screen x = (1920
		// - 700) / 2 = 610 and y = (1080 - 400) / 2 = 340. A screen smaller than the window gives
		// negative coordinates, placing the frame partly off screen.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eleven heights are given, but only rows 0 to 8 get components: rows 0 to 7 hold the
		// parameter panels and row 8 the buttons. GridBagLayout extends its grid to the length of
		// rowHeights, so rows 9 and 10 exist though empty.
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25,25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// Only row 9 has a non-zero weight, so extra height goes to that empty row and the filled
		// rows stay packed at the top; row 10 has no weight entry and gets none.
		gridBagLayout.rowWeights = 
		new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,  1.0};
		// One column with minimum width 0 and weight 1.0 lets each row panel stretch to the
		// frame's width.
		gridBagLayout.columnWidths =new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		
		// Created before any row is built, because each row adds its checkboxes to it as they are
		// made.
		checkBoxlist =new ArrayList<JCheckBox>();
		// Each row is a left-aligned FlowLayout panel built as label, field, then checkbox, with
		// fixed preferred sizes, mostly 90 by 25.
		JPanel pnlRow1=new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblSerialNumber=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90,25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber=new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90,25));
		
		
		
		
		
		pnlRow1.add(txtSerialNumber);
		// The checkbox has no text; which parameter it marks is shown only by its position after
		// the field.
		chckbxSerialNumber=new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);
		
		
		
		
		
		// The version pair is added without a checkbox, so it is display-only in this frame.
		JLabel lblVersion=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90,25));
		
		
		
		
		
		pnlRow1.add(lblVersion);
		txtMainSwVersion=new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion=new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMinorSwVersion);
		
		
		// Day, month and year are three fields under one checkbox; write() combines them into one
		// calibration value, and a read reply is split back into the three.
		JLabel lblCalibration=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		lblCalibration.setPreferredSize(new Dimension(60,25));
		
		
		
		
		
		pnlRow1.add(lblCalibration);
		txtDay=new JTextField();
		txtDay.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtDay);
		txtMonth=new JTextField();
		txtMonth.setPreferredSize(new Dimension(40,25));
		pnlRow1.add(txtMonth);
		txtYear=new JTextField();
		txtYear.setPreferredSize(new Dimension(60,25));
		pnlRow1.add(txtYear);
		chckbxCalibrationDate=new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);
		
		
		
		
		
		
		JPanel pnlRow2=new JPanel(new FlowLayout(FlowLayout.LEFT));

		
		JLabel lblFlowMin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow2.add(lblFlowMin);
		txtFLOW_MIN=new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN=new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);
	
		JLabel lblFlowMax=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90,25));
		
		
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX=new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtFLOW_MAX);
		
		chckbxFLOW_MAX=new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);
		checkBoxlist.add(chckbxFLOW_MAX);

		
		
		JLabel lblBLUETOOTH=new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90,25));
		
		
		
		
		
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH=new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90,25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH=new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);
		
		
		
		JPanel pnlRow3=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		
		// Location and operator use 150-pixel fields, wider than the others.
		JLabel lblLocalita=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90,25));
		
		
		pnlRow3.add(lblLocalita);
		txtLocalita=new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150,25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita=new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);

		
		
		
		JLabel lblOperatore=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow3.add(lblOperatore);
		txtOperatore=new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150,25));
		
		
		
		
		
		
		pnlRow3.add(txtOperatore);
		chckbxOperatore=new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		
		
		checkBoxlist.add(chckbxOperatore);
		
		
		// A fixed 50-pixel label used only as padding at the end of row 3; it has no field or
		// checkbox.
		JLabel lblph1=new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50,25));
		pnlRow3.add(lblph1);
		
		
		
		JPanel pnlRow4=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblAcquaMin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow4.add(lblAcquaMin);
		txtACQUA_MIN=new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtACQUA_MIN);
		chckbxACQUA_MIN=new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN);


	
		 JLabel lblAcquaMax=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
		lblAcquaMax.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX=new JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90,25));
		pnlRow4.add(txtACQUA_MAX);
		chckbxACQUA_MAX=new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);
		checkBoxlist.add(chckbxACQUA_MAX);


		JPanel pnlRow5=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		
		JLabel lblGps=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow5.add(lblGps);
		txtGPS=new JTextField();
		txtGPS.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS);
		chckbxGPS=new JCheckBox("");
		pnlRow5.add(chckbxGPS);

		
		checkBoxlist.add(chckbxGPS);
		
		
		
		JLabel lblGpsActive=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE=new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE=new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);
	
		checkBoxlist.add(chckbxGPS_LOGACTIVE);
		
		
		
		
		JLabel lblGpsLogPage=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90,25));
		
		
		
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE=new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90,25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE=new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		
		
		checkBoxlist.add(chckbxGPS_LOGPAGE);
		
		
		
		
		JPanel pnlRow6=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		
		JLabel lblGpsRapID=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90,25));
		
		
		
		pnlRow6.add(lblGpsRapID);
		txtGPS_RAPP_ID=new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID=new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);

		checkBoxlist.add(chckbxGPS_RAPP_ID);


		
		
		
		JLabel lblVis=new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow6.add(lblVis);
		txtVISU=new JTextField();
		txtVISU.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtVISU);
		
		
		chckbxVISU=new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);
		
		
		JLabel lblBuzEnable =new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow6.add(lblBuzEnable);
		txtBuzMod =new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90,25));
		pnlRow6.add(txtBuzMod);
		
		
		chckbxBuzMod =new JCheckBox("");
		pnlRow6.add(chckbxBuzMod );
		checkBoxlist.add(chckbxBuzMod);
		
		
		
		
		JPanel pnlRow7=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		
		JLabel lblAbsRel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow7.add(lblAbsRel);
		txtABSREL=new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL=new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);
		
		
		JLabel lblLanguage=new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90,25));
		
		
		
		
		pnlRow7.add(lblLanguage);
		// The seven entries are in a fixed order and their positions 0 to 6 are what gets written
		// and read, not their translated text.
		comboLanguage = new JComboBox<String>(new String[] { 
																SeltetraApplication.getInstance().getStringTranslation("Italiano"), 
																SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
																SeltetraApplication.getInstance().getStringTranslation("Inglese"),
																SeltetraApplication.getInstance().getStringTranslation("Francese"),
																SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
																SeltetraApplication.getInstance().getStringTranslation("Olandese"),
																SeltetraApplication.getInstance().getStringTranslation("Polacco")
																});
		
		
		// Sets the prompt through the model, which bypasses the list-membership check in
		// JComboBox. The prompt is therefore shown even though it is not one of the entries, and
		// getSelectedIndex() returns -1 until the user picks a language. A write made before that
		// skips the language.
		comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90,25));
		pnlRow7.add(comboLanguage);
		chckbxLanguage=new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);
		
		
		
		
		
		
		JPanel pnlRow8=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		
		JLabel lblNoiseFiltro=new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
		lblNoiseFiltro.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblNoiseFiltro);
		txtNOISETFILTRO=new JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtNOISETFILTRO);
		chckbxNOISETFILTRO=new JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		checkBoxlist.add(chckbxNOISETFILTRO);
		
		
		JLabel lblLENGHTFILTRO=new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblLENGHTFILTRO);
		txtLENGHTFILTRO=new JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtLENGHTFILTRO);
		chckbxLENGHTFILTRO=new JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		checkBoxlist.add(chckbxLENGHTFILTRO);
		
		
		JLabel lblDELTAFILTRO=new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
		lblDELTAFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(lblDELTAFILTRO);
		txtDELTAFILTRO=new JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90,25));
		pnlRow8.add(txtDELTAFILTRO);
		chckbxDELTAFILTRO=new JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		checkBoxlist.add(chckbxDELTAFILTRO);
	
		
		
		
		
		
		
		
		
		
		
		JPanel pnlButton=new JPanel(new FlowLayout());

		
	
		JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		// Writes every checked parameter using the current text of its field, whether or not a
		// read has filled it.
		btnWrite.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// Writing runs in a worker so the waits in write() do not block the event thread.
				new javax.swing.SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						// write() is synchronized, so this worker first takes the frame's monitor;
						// it gives the monitor up during each wait inside write().
						write();
						return null;
					}
				}.execute();
				
			}
		});
		
		pnlButton.add(btnWrite);
		


		JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90,25));
		btnRead.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// The frame reference is assigned before execute() so the worker has it when it
				// starts on its background thread.
				ReadSwingWorker readSwingWorker=new ReadSwingWorker();	
				readSwingWorker.parametersFrame=ParametersFrame.this;
				readSwingWorker.execute();
						

			}
		});
		pnlButton.add(btnRead);
		
		

		JButton btnSelect=new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90,25));
		// Select and deselect run on the event thread and only change checkbox state; nothing is
		// sent until read or write is pressed.
		btnSelect.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				select();
				
			}
		});
		pnlButton.add(btnSelect);

		

		
		JButton btnDeselect=new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90,25));
		btnDeselect.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				deselect();
				
			}
		});
		pnlButton.add(btnDeselect);
		
		
		
		
		
		
		
		
		// Panels go into grid rows 0 to 7 of the single column in build order, and the button bar
		// into row 8.
		addComponent( pnlRow1,0,0,1,1);
		addComponent( pnlRow2,0,1,1,1);
		addComponent( pnlRow3,0,2,1,1);
		addComponent( pnlRow4,0,3,1,1);
		addComponent( pnlRow5,0,4,1,1);
		addComponent( pnlRow6,0,5,1,1);
		addComponent( pnlRow7,0,6,1,1);
		addComponent( pnlRow8,0,7,1,1);
		
		
	
		addComponent(pnlButton,0,8,1,1);

	}


	
	
	
	
	
	/**
	 * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling the cell and
	 * anchored top-left with a 2-pixel margin. The constraint weights are 0, so stretching comes
	 * only from the columnWeights and rowWeights set on the layout.
	 */
	private void addComponent(JComponent u, int x, int y,int Wx, int Wy)
	{
		getContentPane().add(u,new GridBagConstraints(x,y,Wx,Wy,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(2, 2, 2,2),0,0));
	}
	
	
	// Each request waits up to 10 s for commandNotification to signal the reply
	public synchronized void read()
	{
		// Checks each box in a fixed order and queues one read Call per checked parameter, waiting
		// after each one. With all 20 boxes checked and no replies, the loop takes about 200 s.
		// The monitor is held while a Call is queued. A reply delivered on another thread
		// therefore blocks at commandNotification until wait() releases the monitor, so its
		// notify() is not lost.
		try
		{
			if(chckbxSerialNumber.isSelected())
			{
				// The arguments are a flag, the product code, the read command, the parameter's
				// address, a per-parameter count, null data, the logged user, the FUNCTION_TYPE
				// constant that commandNotification's switch matches to choose the field, and this
				// frame as the listener.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_SERIAL_NUMBER(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_SERIALNUMBER,this));
				// wait() returns on notify() from commandNotification or after 10000 ms with no
				// reply. The loop moves on either way, and a field whose reply has not come is
				// left unchanged.
				this.wait(10000);
			}
			if(chckbxCalibrationDate.isSelected())
			{
				
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_CALIB_DATE(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_DATACALIBRAZIONE,this));	
				this.wait(10000);
			}
			if(chckbxOperatore.isSelected())
			{
				// Location and operator use the count 40. Each parameter's count is the same in
				// read() and write(), so changing one means changing the other.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_OPERATORE(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ_OPERATORE,this));
				this.wait(10000);
			}
			if(chckbxLocalita.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_LOCALITA(),40,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LOCALITA,this));
				this.wait(10000);
			}
			if(chckbxBLUETOOTH.isSelected())
			{

				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_BLUETOOTH(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BLUETOOTH,this));
				this.wait(10000);
			}
			if(chckbxACQUA_MAX.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_ACQUA_MAX(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MAX,this));
				this.wait(10000);
			}
			if(chckbxACQUA_MIN.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_ACQUA_MIN(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MIN,this));
				this.wait(10000);
			}
			if(chckbxFLOW_MAX.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_FLOW_MAX(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MAX,this));
				this.wait(10000);
			}
			if(chckbxFLOW_MIN.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_FLOW_MIN(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MIN,this));
				this.wait(10000);
			}
			if(chckbxGPS.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS,this));
				this.wait(10000);
			}
			if(chckbxGPS_RAPP_ID.isSelected())
			{
				// The GPS_RAPP_ID field is read under READ_GPS_DECIMATION, the op type whose case
				// fills txtGPS_RAPP_ID.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS_RAPP_ID(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_DECIMATION,this));
				this.wait(10000);
			}
			if(chckbxGPS_LOGACTIVE.isSelected())
			{
				// txtGPS_LOGACTIVE is backed by the GPS_LOGADDRESS parameter in reading, writing
				// and reply handling alike.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS_LOGADDRESS(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGADDRESS,this));
				this.wait(10000);
			}
			if(chckbxGPS_LOGPAGE.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_GPS_LOGPAGE(),4,null,application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGPAGE,this));
				this.wait(10000);
			}
			if(chckbxVISU.isSelected())
			{
				// txtVISU maps to the PAKI address and READ_PAKI here, and to the setEEP_VIS and
				// getEEP_VIS pair in ProtheoV2Parameters.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_PAKI(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_PAKI,this));
				this.wait(10000);
			}
			if(chckbxABSREL.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_ABSREL(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_ABSREL,this));
				this.wait(10000);
			}
			if(chckbxBuzMod.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_BuzMod(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_BUZMOD,this));
				this.wait(10000);
			}
			if(chckbxLanguage.isSelected())
			{
				// This reply selects a combo entry instead of filling a text field; see the
				// READ_LANGUAGE case in commandNotification.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_LANGUAGE(),1,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LANGUAGE,this));
				this.wait(10000);
			}
			if(chckbxNOISETFILTRO.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_NOISETFILTRO(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_NOISEFILTRO,this));
				this.wait(10000);
			}
			if(chckbxLENGHTFILTRO.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_LENGHTFILTRO(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_LENGTHFILTRO,this));
				this.wait(10000);
			}
			if(chckbxDELTAFILTRO.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUreadEEPROM_BE(),protheo.getEEP_DELTAFILTRO(),2,null,application.getLoggedUser(),FUNCTION_TYPE.READ_DELTAFILTRO,this));
				this.wait(10000);
				
			}
			
						
			
			
		} catch (InterruptedException e)
		{
			// An interrupt during any wait ends the whole process with status 1, not just this
			// loop.
			System.exit(1);
			e.printStackTrace();
		}	
	}
	
	
	public void select()
	{
		// Checks every box in checkBoxlist, so a following read or write handles all 20
		// parameters.
		for(int index =0; index <checkBoxlist.size(); index++)
		{
			checkBoxlist.get(index).setSelected(true);
		}
	}
	
	
	public void deselect()
	{
		// Clears every box in checkBoxlist, after which read() and write() queue no calls and
		// return at once.
		for(int index =0; index <checkBoxlist.size(); index++)
		{
			checkBoxlist.get(index).setSelected(false);
		}
	}
	
	
	
	public synchronized void write()
	{

		// Uses the same listener handshake and 10 s wait per checked parameter as read(). Each
		// Call carries the write command, FUNCTION_TYPE.WRITE and the data returned by the
		// matching ProtheoV2Parameters setter for the field text. The order differs from read():
		// FLOW is written before ACQUA, and GPS after the GPS log entries.
		try
		{
			
			
			
			if(chckbxSerialNumber.isSelected())
			{
				
				// The field text is fetched on the worker thread only when this step is reached,
				// so edits made while earlier steps are waiting are included.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_SERIAL_NUMBER(),2,parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			
			this.wait(10000);
			}
			
			if(chckbxCalibrationDate.isSelected())
			{
				// Day, month and year text are passed separately and combined by setEEP_CALIB_DATE
				// into the single value written with count 4.
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_CALIB_DATE(),4,parameters.setEEP_CALIB_DATE(txtDay.getText(),txtMonth.getText(),txtYear.getText()), application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			
			this.wait(10000);
			}
			if(chckbxOperatore.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_OPERATORE(),40,parameters.setEEP_OPERATORE(txtOperatore.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));	
				
				this.wait(10000);
			}
			if(chckbxLocalita.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_LOCALITA(),40,parameters.setEEP_LOCALITA(txtLocalita.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));	
				this.wait(10000);
				
			}
			if(chckbxBLUETOOTH.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_BLUETOOTH(),1,parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				
				this.wait(10000);
				
			}
			
			if(chckbxFLOW_MAX.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_FLOW_MAX(),2,parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
			if(chckbxFLOW_MIN.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_FLOW_MIN(),2,parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));	
							this.wait(10000);
			}
			if(chckbxACQUA_MAX.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_ACQUA_MAX(),2,parameters.setEEP_ACQUA_MAX(txtACQUA_MAX.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
						this.wait(10000);
			}
			if(chckbxACQUA_MIN.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_ACQUA_MIN(),2,parameters.setEEP_ACQUA_MIN(txtACQUA_MIN.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}

			if(chckbxGPS_RAPP_ID.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_GPS_RAPP_ID(),4,parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
			if(chckbxGPS_LOGACTIVE.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_GPS_LOGADDRESS(),1,parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));	
				this.wait(10000);
			}
			if(chckbxGPS_LOGPAGE .isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_GPS_LOGPAGE(),4,parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));	
				this.wait(10000);
			}
			if(chckbxGPS.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_GPS(),1,parameters.setEEP_GPS(txtGPS.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
			
			if(chckbxVISU.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_PAKI(),1,parameters.setEEP_VIS(txtVISU.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
			
			if(chckbxABSREL .isSelected())
			{
		
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_ABSREL(),1,parameters.setEEP_ABSREL(txtABSREL.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}

			if(chckbxBuzMod.isSelected())
			{
				
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_BuzMod(),1,parameters.setEEP_buz_mod(txtBuzMod.getText()),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
		
			
			// Needs both the checkbox and a real selection. The index, 0 to 6, is sent as decimal
			// text, so choosing the third entry writes "2".
			if(chckbxLanguage.isSelected() && comboLanguage.getSelectedIndex()>=0)
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_LANGUAGE(),1,parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex()) ),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}  

			if(chckbxNOISETFILTRO.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_NOISETFILTRO(),2,parameters.setEEP_NOISETFILTRO(txtNOISETFILTRO.getText() ),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
			if(chckbxLENGHTFILTRO.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_LENGHTFILTRO(),2,parameters.setEEP_LENGHTFILTRO(txtLENGHTFILTRO.getText() ),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
			}
			if(chckbxDELTAFILTRO.isSelected())
			{
				protheo.addCallToProcessingQueue(new Call(true,protheo.getProductCode(),protheo.HUwriteEEPROM_BE(),protheo.getEEP_DELTAFILTRO(),2,parameters.setEEP_DELTAFILTRO(txtDELTAFILTRO.getText() ),application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
				this.wait(10000);
				
			}  
			
			
			
		
			
			
		} catch (InterruptedException e)
		{
			System.exit(1);
			e.printStackTrace();
		}	

	}
	
	
	
	/**
	 * Receives the reply to each Call queued with this frame as listener. It is synchronized so it
	 * can call notify() on the monitor that read() and write() wait on. Field updates run on
	 * whichever thread delivers the event.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event)
	{
		try
		{
			// A bad connection, bad license or timeout skips every field update but still reaches
			// notify(), so the waiting loop is released at once instead of running out its 10 s.
			if(!event.isBadConnection()&&!event.isBadLicense()&&!event.isTimeOut())
			{	
				// Only read op types update anything. Each case passes the reply data through the
				// matching setter and shows the getter's text, so the field shows the converted
				// form, not the raw data.
				switch(event.getOpType())
				{
					case READ_SERIALNUMBER:
					{
						parameters.setEEP_SERIAL_NUMBER(event.getData());
						txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());			
						break;
					}
					case READ_DATACALIBRAZIONE:
					{
						parameters.setEEP_CALIB_DATE(event.getData());
						txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
						txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
						txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
						break;
					}
					// This case stores the data on the instrument object instead of in parameters.
					// It fills the minor field from getSwVersion and the main field from
					// getSwRelease.
					case READ_SWVERSION:
					{
						protheo.setSoftware_ReleaseVersion(event.getData());
						txtMinorSwVersion.setText(protheo.getSwVersion());
						txtMainSwVersion.setText(protheo.getSwRelease()); 
						break;
					}
					case READ_OPERATORE:
					{
						parameters.setEEP_OPERATORE(event.getData());
						txtOperatore .setText(parameters.getEEP_OPERATORE());
						break;
					}
					case READ_LOCALITA:
					{
						parameters.setEEP_LOCALITA(event.getData());
						txtLocalita.setText(parameters.getEEP_LOCALITA());
						break;
					}
					case READ_BLUETOOTH:
					{
						parameters.setEEP_BLUETOOTH(event.getData());
						txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
						break;
					}
					case READ_FLOW_MAX:
					{
						parameters.setEEP_FLOW_MAX(event.getData());
						txtFLOW_MAX .setText(parameters.getEEP_FLOW_MAX());
						break;
					}
					case READ_FLOW_MIN:
					{
						parameters.setEEP_FLOW_MIN(event.getData());
						txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
						break;
					}
					case READ_GPS:
					{
						parameters.setEEP_GPS(event.getData());
						txtGPS .setText(parameters.getEEP_GPS());
						break;
					}
					// Replies to the GPS_RAPP_ID read arrive under this op type.
					case READ_GPS_DECIMATION:
					{
						parameters.setEEP_GPS_RAPP_ID(event.getData());
						txtGPS_RAPP_ID .setText(parameters.getEEP_GPS_RAPP_ID());
						break;
					}
					case READ_GPS_LOGADDRESS:
					{
						parameters.setEEP_GPS_LOGADDRESS(event.getData());
						txtGPS_LOGACTIVE .setText(parameters.getEEP_GPS_LOGADDRESS());
						break;
					}
					case READ_GPS_LOGPAGE:
					{
						parameters.setEEP_GPS_LOGPAGE(event.getData());
						txtGPS_LOGPAGE .setText(parameters.getEEP_GPS_LOGPAGE());
						break;
					}
					case READ_PAKI:
					{
						parameters.setEEP_VIS(event.getData());
						txtVISU.setText(parameters.getEEP_VIS());
						break;
					}
					case READ_ABSREL:
					{
						parameters.setEEP_ABSREL(event.getData());
						txtABSREL.setText(parameters.getEEP_ABSREL());
						break;
					}
					case READ_LANGUAGE:
					{
						parameters.setEEP_LANGUAGE(event.getData());
						
						// Integer.decode accepts decimal, 0x-prefixed hex or 0-prefixed octal
						// text. Values below the number of combo entries select that combo entry,
						// and anything at or above it falls back to entry 0. A negative value
						// reaches setSelectedIndex and throws, which is caught below.
						if(Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount())
							comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
						else
							comboLanguage.setSelectedIndex(0);
						
						break;
					}
					case READ_BUZMOD:
					{
						parameters.setEEP_buz_mod(event.getData());
						txtBuzMod.setText(parameters.getEEP_buz_mod());
						break;
					}
					
					case READ_ACQUA_MAX:
					{
						parameters.setEEP_ACQUA_MAX(event.getData());
						txtACQUA_MAX.setText(parameters.getEEP_ACQUA_MAX());
						break;
					}
					case READ_ACQUA_MIN:
					{
						parameters.setEEP_ACQUA_MIN(event.getData());
						txtACQUA_MIN.setText(parameters.getEEP_ACQUA_MIN());
						break;
					}
					case READ_NOISEFILTRO:
					{
						parameters.setEEP_NOISETFILTRO(event.getData());
						txtNOISETFILTRO.setText(parameters.getEEP_NOISETFILTRO());
						break;
					}
					case READ_LENGTHFILTRO:
					{
						parameters.setEEP_LENGHTFILTRO(event.getData() );
						txtLENGHTFILTRO.setText(parameters.getEEP_LENGHTFILTRO());
						break;
					}
					
					case READ_DELTAFILTRO:
					{
						parameters.setEEP_DELTAFILTRO(event.getData() );
						txtDELTAFILTRO.setText(parameters.getEEP_DELTAFILTRO());
						break;
					}
					// FUNCTION_TYPE.WRITE replies, and any other op type, change nothing here and
					// only release the waiting loop.
					default:
						break;
				}
			}
			// Wakes the thread waiting in read() or write(); without it every step would wait the
			// full 10 s even when the reply came at once.
			notify();
			
		} catch (Exception e)
		{
			e.printStackTrace();
			// Also notifies after an exception in any case, such as non-numeric language text
			// rejected by Integer.decode, so one bad reply does not hold up the loop. The affected
			// field or combo keeps its previous value.
			notify();
		}
		
	}




}
