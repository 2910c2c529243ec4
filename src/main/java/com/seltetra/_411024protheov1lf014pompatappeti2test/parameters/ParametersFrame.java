/*
 * Builds a Swing window that reads and writes a fixed set of parameters of the ProtheoV1LF4PTA2T
 * instrument. Each parameter has a labelled text field (the language uses a combo) and a checkbox,
 * laid out in nine rows above a button row. The write and read buttons run write or read off the
 * event dispatch thread. Each method walks the items in a fixed order; for every checked one it
 * queues a Call built from HUwriteEEPROM_BE or HUreadEEPROM_BE plus a per-item getter, then waits
 * on the frame's monitor for up to 10 seconds. commandNotification, the listener callback, stores
 * each reply in the shared Parameters object, shows the decoded value in the matching field and
 * calls notify, so the waiting loop moves on to the next item.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.parameters;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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
 * Implements ICommandEventListener so the frame itself can be passed to every Call it queues;
 * commandNotification is the method that wakes read and write after each reply.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener{
	/**
	 * Set once in the constructor. Every Call takes its product code, its read or write command
	 * and its per-item getter value from this object.
	 */
	ProtheoV1LF4PTA2T protheo;
	/**
	 * Shared by the write path and the reply path. write uses a setter's return value as the data
	 * of a write Call. commandNotification stores each reply through a setter and gets the display
	 * text back through a getter.
	 */
	Parameters parameters = new Parameters();	
	/**
	 * Holds every checkbox in the order the rows are built, 21 in all, so select and deselect can
	 * toggle them together; the two version fields have no checkbox and are not in it.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * Together with txtMinorSwVersion, filled only when a READ_SWVERSION notification arrives.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	/**
	 * Shown under the GPS_LOGACTIVE label but bound to getEEP_GPS_LOGADDRESS and
	 * READ_GPS_LOGADDRESS in read, write and commandNotification.
	 */
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	/**
	 * Bound to getEEP_GPS_RAPP_ID with a size of 4 on both read and write; its reply arrives as
	 * READ_GPS_DECIMATION.
	 */
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtACQUA_MIN;
	private JTextField txtACQUA_MAX;
	/**
	 * Bound to getEEP_PAKI and READ_PAKI on the instrument side, and to setEEP_VIS and getEEP_VIS
	 * in Parameters.
	 */
	private JTextField txtVISU;
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
	private JTextField txtDELTAFILTRO;
	private JTextField txtLENGHTFILTRO;
	private JTextField txtNOISETFILTRO;
	private JTextField txtEEP_PUMPNUMBER;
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
	private JCheckBox chckbxEEP_PUMPNUMBER;	
	/**
	 * The position of each entry is the language code. write sends the selected index as a decimal
	 * string, and the READ_LANGUAGE reply selects an entry by index.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	private SeltetraApplication  application;
	
	/**
	 * Builds the whole window but reads nothing from the instrument, so every field stays empty
	 * until read runs. The application's instrument must be a ProtheoV1LF4PTA2T; otherwise the
	 * cast below throws ClassCastException and the frame is not built.
	 */
	public ParametersFrame(SeltetraApplication application){	
		// Closing frees only this window; the rest of the application keeps running.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application=application;
		// Cast once and kept, so every Call below uses the same instrument object.
		protheo=(ProtheoV1LF4PTA2T)application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(700, 400));
		// Centers the window from the size set just above. On a 1920x1080 screen, x = (1920 - 700)
		// / 2 = 610 and y = (1080 - 400) / 2 = 340. The size must be set first, because w and h
		// are read back from getSize.
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);		
		// When the frame grows, the extra height goes to the button row, as set by rowWeights
		// below.
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten rows of at least 25 pixels each, one per panel placed by addComponent at the end of
		// the constructor; the trailing 0 is an eleventh row that nothing occupies.
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// Only the last row, the button panel at y = 9, has weight 1.0, so the nine parameter rows
		// stay packed at the top. The single column weight of 1.0 gives that column all the width.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		// Created before any row is built, because each row appends its checkboxes to it.
		checkBoxlist=new ArrayList<>();
		

		/**
		 * Row 1		
		 */
		JPanel pnlRow1=new JPanel(new FlowLayout(FlowLayout.LEFT)); 
		// Every item follows one pattern. A 90x25 label is followed by a field with a fixed
		// preferred size, which FlowLayout keeps. Then comes an empty-text checkbox that read and
		// write test and that is appended to checkBoxlist.
		JLabel lblSerialNumber=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		lblSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblSerialNumber);
		txtSerialNumber = new JTextField();
		txtSerialNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(txtSerialNumber);
		chckbxSerialNumber =new JCheckBox("");
		pnlRow1.add(chckbxSerialNumber);
		checkBoxlist.add(chckbxSerialNumber);
		
		JLabel lblVersion=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
		lblVersion.setPreferredSize(new Dimension(90, 25));
		pnlRow1.add(lblVersion);
		// The two version fields have no checkbox, so select, deselect, read and write never touch
		// them.
		txtMainSwVersion = new JTextField();
		txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMainSwVersion);
		txtMinorSwVersion = new JTextField();
		txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMinorSwVersion);
		
		JLabel lblCalibration=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		lblCalibration.setPreferredSize(new Dimension(60, 25));		
		pnlRow1.add(lblCalibration);
		// Day, month and year are three fields under one checkbox. write joins them through
		// setEEP_CALIB_DATE into the data of a single size-4 Call. A READ_DATACALIBRAZIONE reply
		// is split back into the three by the Parameters getters.
		txtDay = new JTextField();
		txtDay.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtDay);
		txtMonth = new JTextField();
		txtMonth.setPreferredSize(new Dimension(40, 25));
		pnlRow1.add(txtMonth);
		txtYear = new JTextField();
		txtYear.setPreferredSize(new Dimension(60, 25));
		pnlRow1.add(txtYear);
		// One checkbox covers all three date fields, so the date is always read or written as a
		// whole.
		chckbxCalibrationDate =new JCheckBox("");
		pnlRow1.add(chckbxCalibrationDate);
		checkBoxlist.add(chckbxCalibrationDate);
		
		/**
		 * Row 2		
		 */
		JPanel pnlRow2=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblFlowMin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MIN"));
		lblFlowMin.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMin);		
		// Paired with READ_FLOW_MIN and getEEP_FLOW_MIN, both with size 2.
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MIN);
		chckbxFLOW_MIN =new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MIN);
		checkBoxlist.add(chckbxFLOW_MIN);
		
		JLabel lblFlowMax=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FOLW MAX"));
		lblFlowMax.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblFlowMax);
		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtFLOW_MAX);
		chckbxFLOW_MAX =new JCheckBox("");
		pnlRow2.add(chckbxFLOW_MAX);	
		checkBoxlist.add(chckbxFLOW_MAX);		
		
		JLabel lblBLUETOOTH=new JLabel(SeltetraApplication.getInstance().getStringTranslation("BLUETOOTH"));
		lblBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(lblBLUETOOTH);
		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setPreferredSize(new Dimension(90, 25));
		pnlRow2.add(txtBLUETOOTH);
		chckbxBLUETOOTH =new JCheckBox("");
		pnlRow2.add(chckbxBLUETOOTH);
		checkBoxlist.add(chckbxBLUETOOTH);		
		
		/**
		 * Row 3		
		 */
		JPanel pnlRow3=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLocalita=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Localita"));
		lblLocalita.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblLocalita);
		// Operatore and Localita get wider 150-pixel fields; both are read and written with size
		// 40.
		txtLocalita = new JTextField();
		txtLocalita.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtLocalita);
		chckbxLocalita =new JCheckBox("");
		pnlRow3.add(chckbxLocalita);
		checkBoxlist.add(chckbxLocalita);	
		
		JLabel lblOperatore=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operatore"));
		lblOperatore.setPreferredSize(new Dimension(90, 25));
		pnlRow3.add(lblOperatore);
		txtOperatore = new JTextField();
		txtOperatore.setPreferredSize(new Dimension(150, 25));
		pnlRow3.add(txtOperatore);
		chckbxOperatore =new JCheckBox("");
		pnlRow3.add(chckbxOperatore);
		checkBoxlist.add(chckbxOperatore);	
		
		// A label with a fixed 50-pixel preferred width that only adds space at the end of row 3.
		JLabel lblph1=new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
		lblph1.setPreferredSize(new Dimension(50, 25));
		pnlRow3.add(lblph1);
		
		/**
		 * Row 4		
		 */
		JPanel pnlRow4=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAcquaMin=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
		lblAcquaMin.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMin);
		// Paired with getEEP_ACQUA_MIN and size 2 in both read and write.
		txtACQUA_MIN = new JTextField();
		txtACQUA_MIN.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MIN);
		chckbxACQUA_MIN =new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MIN);
		checkBoxlist.add(chckbxACQUA_MIN);

		JLabel lblAcquaMax=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
		lblAcquaMax.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(lblAcquaMax);
		txtACQUA_MAX = new JTextField();
		txtACQUA_MAX.setPreferredSize(new Dimension(90, 25));
		pnlRow4.add(txtACQUA_MAX);
		chckbxACQUA_MAX =new JCheckBox("");
		pnlRow4.add(chckbxACQUA_MAX);	
		checkBoxlist.add(chckbxACQUA_MAX);	
		
		/**
		 * Row 5		
		 */
		JPanel pnlRow5=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGps=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS"));
		lblGps.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGps);
		// Paired with getEEP_GPS and size 1. In read it is the first GPS item; in write it comes
		// after the other three.
		txtGPS = new JTextField();
		txtGPS.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS);
		chckbxGPS =new JCheckBox("");
		pnlRow5.add(chckbxGPS);
		checkBoxlist.add(chckbxGPS);
		
		JLabel lblGpsActive=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGACTIVE"));
		lblGpsActive.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsActive);
		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGACTIVE);
		chckbxGPS_LOGACTIVE =new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGACTIVE);	
		checkBoxlist.add(chckbxGPS_LOGACTIVE);
		
		JLabel lblGpsLogPage=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_LOGPAGE"));
		lblGpsLogPage.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(lblGpsLogPage);
		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setPreferredSize(new Dimension(90, 25));
		pnlRow5.add(txtGPS_LOGPAGE);
		chckbxGPS_LOGPAGE =new JCheckBox("");
		pnlRow5.add(chckbxGPS_LOGPAGE);
		checkBoxlist.add(chckbxGPS_LOGPAGE);
		
		/**
		 * Row 6		
		 */
		JPanel pnlRow6=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGpsRapID=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GPS_RAPID"));
		lblGpsRapID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblGpsRapID);
		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtGPS_RAPP_ID);
		chckbxGPS_RAPP_ID =new JCheckBox("");
		pnlRow6.add(chckbxGPS_RAPP_ID);
		checkBoxlist.add(chckbxGPS_RAPP_ID);
		
		JLabel lblVis=new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS PAKI"));
		lblVis.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblVis);
		txtVISU = new JTextField();
		txtVISU.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtVISU);
		chckbxVISU =new JCheckBox("");
		pnlRow6.add(chckbxVISU);
		checkBoxlist.add(chckbxVISU);
		
		
		JLabel lblBuzEnable=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Buz Enable"));
		lblBuzEnable.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(lblBuzEnable);
		// Bound to getEEP_BuzMod, size 1, and to setEEP_buz_mod and getEEP_buz_mod in Parameters.
		txtBuzMod = new JTextField();
		txtBuzMod.setPreferredSize(new Dimension(90, 25));
		pnlRow6.add(txtBuzMod);
		chckbxBuzMod =new JCheckBox("");
		pnlRow6.add(chckbxBuzMod);
		checkBoxlist.add(chckbxBuzMod);
		
		
		
		/**
		 * Row 7		
		 */
		JPanel pnlRow7=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("VIS ABS REL"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblAbsRel);
		txtABSREL = new JTextField();
		txtABSREL.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(txtABSREL);
		chckbxABSREL =new JCheckBox("");
		pnlRow7.add(chckbxABSREL);
		checkBoxlist.add(chckbxABSREL);
		
		JLabel lblLanguage=new JLabel(SeltetraApplication.getInstance().getStringTranslation("LANGUAGE"));
		lblLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(lblLanguage);
	    // Seven translated entries in code order: Italiano is 0, Tedesco 1, Inglese 2, Francese 3,
	    // Spagnolo 4, Olandese 5, Polacco 6.
	    comboLanguage=new JComboBox<String>(new String[] {			
				SeltetraApplication.getInstance().getStringTranslation("Italiano"),
				SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
				SeltetraApplication.getInstance().getStringTranslation("Inglese"),
				SeltetraApplication.getInstance().getStringTranslation("Francese"),				
				SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),				
				SeltetraApplication.getInstance().getStringTranslation("Olandese"),				
				SeltetraApplication.getInstance().getStringTranslation("Polacco"),				
				});	
	    // Shows a prompt text that is not one of the seven entries. Until the user picks a
	    // language or a READ_LANGUAGE reply arrives, getSelectedIndex returns -1, and write()
	    // skips the language value.
	    comboLanguage.getModel().setSelectedItem(SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
		comboLanguage.setPreferredSize(new Dimension(90, 25));
		pnlRow7.add(comboLanguage);
		// This checkbox governs the combo rather than a text field, for both read and write.
		chckbxLanguage =new JCheckBox("");
		pnlRow7.add(chckbxLanguage);
		checkBoxlist.add(chckbxLanguage);
		
		
		
		/**
		 * Row 8		
		 */
		JPanel pnlRow8=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblNoiseFiltro=new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
		lblNoiseFiltro.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblNoiseFiltro);
		// The three filter items in this row are all read and written with size 2.
		txtNOISETFILTRO= new JTextField();
		txtNOISETFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtNOISETFILTRO);
		chckbxNOISETFILTRO =new JCheckBox("");
		pnlRow8.add(chckbxNOISETFILTRO);
		checkBoxlist.add(chckbxNOISETFILTRO);
		
		JLabel lblLENGHTFILTRO=new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
		lblLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblLENGHTFILTRO);
		txtLENGHTFILTRO = new JTextField();
		txtLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtLENGHTFILTRO);
		chckbxLENGHTFILTRO =new JCheckBox("");
		pnlRow8.add(chckbxLENGHTFILTRO);
		checkBoxlist.add(chckbxLENGHTFILTRO);
		
		JLabel lblDELTAFILTRO=new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
		lblDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(lblDELTAFILTRO);
		txtDELTAFILTRO = new JTextField();
		txtDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
		pnlRow8.add(txtDELTAFILTRO);
		chckbxDELTAFILTRO =new JCheckBox("");
		pnlRow8.add(chckbxDELTAFILTRO);
		checkBoxlist.add(chckbxDELTAFILTRO);
		
		/**
		 * Row 9		
		 */
		JPanel pnlRow9=new JPanel(new FlowLayout(FlowLayout.LEFT));

		
		JLabel lblPumpNumber=new JLabel(SeltetraApplication.getInstance().getStringTranslation("PumpNumber"));
		lblPumpNumber.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(lblPumpNumber);
		// Pump number is the last item in both read and write, with size 1.
		txtEEP_PUMPNUMBER= new JTextField();
		txtEEP_PUMPNUMBER.setPreferredSize(new Dimension(90, 25));
		pnlRow9.add(txtEEP_PUMPNUMBER);
		chckbxEEP_PUMPNUMBER =new JCheckBox("");
		pnlRow9.add(chckbxEEP_PUMPNUMBER);
		checkBoxlist.add(chckbxEEP_PUMPNUMBER);
		
		
		/**
		 * Row 10		
		 */		
		JPanel pnlButton=new JPanel(new FlowLayout());
		// Only the write and read buttons talk to the instrument; the other two just change
		// checkbox states.
		JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		// write() waits up to 10 s for each checked item, so it runs on a background thread and
		// the window keeps responding while a write is in progress.
		btnWrite.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				// Each click starts a new thread running write, which must take the frame's
				// monitor before it queues anything.
				new Thread(new Runnable() {
					public void run() {
						write();
					}
				}).start();
			}
		});
		pnlButton.add(btnWrite);
		
		JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener(){
		@Override
			public void actionPerformed(ActionEvent event) {
				// Reading runs in a SwingWorker, so the event dispatch thread stays free
				// while read() waits for the device replies.
				ReadSwingWorker readSwingWorker=new ReadSwingWorker();
				// The worker is given the frame through its parametersFrame field before execute,
				// because it is built with no constructor arguments.
				readSwingWorker.parametersFrame=ParametersFrame.this;
				readSwingWorker.execute();
			}
		});
		pnlButton.add(btnRead);
		JButton btnSelect=new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
		btnSelect.setPreferredSize(new Dimension(90, 25));
		btnSelect.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				// Checks all 21 boxes, so the next read or write covers every item.
				select();				
			}
		});
		pnlButton.add(btnSelect);
		JButton btnDeselect=new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
		btnDeselect.setPreferredSize(new Dimension(90, 25));

		btnDeselect.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				// Unchecks all 21 boxes; a read or write started afterwards queues no Call and
				// returns at once.
				deselect();				
			}
		});
		pnlButton.add(btnDeselect);
		
		// Places one panel per grid row, y = 0 to 9, matching the ten weighted rows of
		// gridBagLayout.
		addComponent(pnlRow1, 0,0,1,1);
		addComponent(pnlRow2, 0,1,1,1);
		addComponent(pnlRow3, 0,2,1,1);
		addComponent(pnlRow4, 0,3,1,1);
		addComponent(pnlRow5, 0,4,1,1);
		addComponent(pnlRow6, 0,5,1,1);
		addComponent(pnlRow7, 0,6,1,1);
		addComponent(pnlRow8, 0,7,1,1);
		addComponent(pnlRow9, 0,8,1,1);
		addComponent(pnlButton,0,9,1,1);
				
	}
	
	/**
	 * Adds a component at grid cell (x, y), spanning gridWidth by gridHeight cells. It is anchored
	 * top left, fills its cell both ways and has a 2-pixel inset on every side. The zero weights
	 * leave the sharing of extra space to the layout's own rowWeights and columnWeights.
	 */
	private void addComponent(
			final JComponent component,
			final int x,final int y,
			final int gridWidth,final int gridHeight){
		
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, gridWidth, gridHeight,
				0.0,0.0,
				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
				new Insets(2,2,2,2), 0, 0));	
		
	}
	
	/**
	 * Queues one read Call with null data per checked item and waits on the frame after each. It
	 * must be synchronized because wait needs the frame's monitor; wait releases it, which lets
	 * the synchronized commandNotification enter and call notify. Each wait ends after at most 10
	 * s, so with all 21 items checked and no replies the method returns after about 210 s. An
	 * unanswered item keeps its old field text.
	 */
	synchronized public void read() {
		try {
			
			// Serial number uses size 2, the same value write passes for it.
			if (this.chckbxSerialNumber.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_SERIAL_NUMBER(), 
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_SERIALNUMBER,this));	
				// Returns on the notify from commandNotification or after 10000 ms, whichever
				// comes first. Which one happened is not checked, so the next item is queued
				// either way.
				this.wait(10000);
			}		
			// The date is read as one size-4 value, and its reply fills all three date fields.
			if (this.chckbxCalibrationDate.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_CALIB_DATE(), 
								4, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_DATACALIBRAZIONE,this));	
				this.wait(10000);
			}
			// Operatore and Localita use the largest size in the table, 40.
			if (this.chckbxOperatore.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_OPERATORE(), 
								40, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_OPERATORE,this));	
				this.wait(10000);
			}
			if (this.chckbxLocalita.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_LOCALITA(), 
								40, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_LOCALITA,this));	
				this.wait(10000);
			}
			if (this.chckbxBLUETOOTH.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_BLUETOOTH(), 
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_BLUETOOTH,this));	
				this.wait(10000);
			}
			// Read queues ACQUA_MAX, ACQUA_MIN, FLOW_MAX, FLOW_MIN in that order; write queues the
			// FLOW pair before the ACQUA pair.
			if (this.chckbxACQUA_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_ACQUA_MAX(), 
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MAX,this));	
				this.wait(10000);
			}
			if (this.chckbxACQUA_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_ACQUA_MIN(), 
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_ACQUA_MIN,this));	
				this.wait(10000);
			}
			
			if (this.chckbxFLOW_MAX.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_FLOW_MAX(), 
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MAX,this));	
				this.wait(10000);
			}
			if (this.chckbxFLOW_MIN.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_FLOW_MIN(), 
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_FLOW_MIN,this));	
				this.wait(10000);
			}
			
			if (this.chckbxGPS.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_GPS(), 
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_GPS,this));	
				this.wait(10000);
			}
			// The reply type is READ_GPS_DECIMATION, which is the case in commandNotification that
			// fills txtGPS_RAPP_ID.
			if (this.chckbxGPS_RAPP_ID.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_GPS_RAPP_ID(), 
								4, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_DECIMATION,this));	
				this.wait(10000);
			}
			// The GPS_LOGACTIVE checkbox reads the address from getEEP_GPS_LOGADDRESS, size 1.
			if (this.chckbxGPS_LOGACTIVE.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_GPS_LOGADDRESS(), 
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGADDRESS,this));	
				this.wait(10000);
			}
			if (this.chckbxGPS_LOGPAGE.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_GPS_LOGPAGE(), 
								4, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_GPS_LOGPAGE,this));	
				this.wait(10000);
			}
			// The VISU checkbox reads getEEP_PAKI with size 1, and its reply type is READ_PAKI.
			if (this.chckbxVISU.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_PAKI(), 
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_PAKI,this));	
				this.wait(10000);
			}
			if (this.chckbxABSREL.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_ABSREL(),
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_ABSREL,this));	
				this.wait(10000);
			}
			if (this.chckbxBuzMod.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_BuzMod(),
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_BUZMOD,this));	
				this.wait(10000);
			}
			// Reading the language changes the combo selection, not a text field, and replaces the
			// prompt text once a valid code arrives.
			if (this.chckbxLanguage.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_LANGUAGE(),
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_LANGUAGE,this));	
				this.wait(10000);
			}
			
			if (this.chckbxNOISETFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_NOISETFILTRO(),
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_NOISEFILTRO,this));	
				this.wait(10000);
			}
			if (this.chckbxLENGHTFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_LENGHTFILTRO(),
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_LENGTHFILTRO,this));	
				this.wait(10000);
			}			
			if (this.chckbxDELTAFILTRO.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_DELTAFILTRO(),
								2, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_DELTAFILTRO,this));	
				this.wait(10000);
			}
			// The last item of the read sequence; after its wait, read returns.
			if (this.chckbxEEP_PUMPNUMBER.isSelected()) {
				protheo.addCallToProcessingQueue(
						new Call(true, 
								protheo.getProductCode(), 
								protheo.HUreadEEPROM_BE(), 
								protheo.getEEP_PUMPNUMBER(),
								1, 
								null,
								application.getLoggedUser(),FUNCTION_TYPE.READ_EEP_PUMPNUMBER,this));	
				this.wait(10000);
			}			
		
		} catch (InterruptedException e) {
			// An interrupt during any wait ends the whole process with status 1 through
			// System.exit, not just this read.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the event dispatch thread from the select button, so the boxes change in one pass
	 * before any later read or write tests them.
	 */
	public void select() {
		for(int index=0;index<checkBoxlist.size();index++) {
			checkBoxlist.get(index).setSelected(true);
		}
	}

	/**
	 * The counterpart of select, used from the deselect button.
	 */
	public void deselect() {
		for(int index=0;index<checkBoxlist.size();index++) {
			checkBoxlist.get(index).setSelected(false);
		}
	}
	/**
	 * Mirrors read with write Calls. For each checked item, the field text goes through the
	 * matching Parameters setter, and the setter's return value becomes the Call's data; then the
	 * method waits up to 10 s. Every item uses the same size as in read. The Calls carry
	 * FUNCTION_TYPE.WRITE, which has no case in commandNotification's switch, so such a
	 * notification only reaches notify and changes no field.
	 */
	synchronized public void write(){
		try{
		// The setter runs while the Call's arguments are built, before the Call is queued, so the
		// text is converted as it stands at that moment.
		if(this.chckbxSerialNumber.isSelected()){
			protheo.addCallToProcessingQueue(new Call(true, 
					protheo.getProductCode(), 
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_SERIAL_NUMBER(), 
					2, 
					parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));	
			this.wait(10000);
		}
		// The date becomes one size-4 value built from the three fields; there is no way to write
		// only the day, month or year.
		if(this.chckbxCalibrationDate.isSelected()){	
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_CALIB_DATE(), 
					4, 
					this.parameters.setEEP_CALIB_DATE(this.txtDay.getText(),this.txtMonth.getText(),this.txtYear.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));				
			this.wait(10000);
		}			
		// Operatore and Localita are written with size 40, as they are read.
		if(this.chckbxOperatore.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_OPERATORE(), 
					40, 
					this.parameters.setEEP_OPERATORE(this.txtOperatore.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxLocalita.isSelected()){														
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_LOCALITA(), 
					40, 
					this.parameters.setEEP_LOCALITA(this.txtLocalita.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxBLUETOOTH.isSelected()){							
			// Bluetooth is written with a length of 1 byte, the same as it is read.
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_BLUETOOTH(), 
					1, 
					this.parameters.setEEP_BLUETOOTH(this.txtBLUETOOTH.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}	
		// Write order differs from read order: the FLOW pair comes before the ACQUA pair, and GPS
		// comes after its three log items.
		if(this.chckbxFLOW_MAX.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_FLOW_MAX(), 
					2, 
					this.parameters.setEEP_FLOW_MAX(this.txtFLOW_MAX.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}		
		if(this.chckbxFLOW_MIN.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_FLOW_MIN(), 
					2, 
					this.parameters.setEEP_FLOW_MIN(this.txtFLOW_MIN.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}		
		if(this.chckbxACQUA_MAX.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_ACQUA_MAX(), 
					2, 
					this.parameters.setEEP_ACQUA_MAX(this.txtACQUA_MAX.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxACQUA_MIN.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_ACQUA_MIN(), 
					2, 
					this.parameters.setEEP_ACQUA_MIN(this.txtACQUA_MIN.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxGPS_RAPP_ID.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_GPS_RAPP_ID(), 
					4, 
					this.parameters.setEEP_GPS_RAPP_ID(this.txtGPS_RAPP_ID.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		// Takes its text from txtGPS_LOGACTIVE and sends it to the address from
		// getEEP_GPS_LOGADDRESS through setEEP_GPS_LOGADDRESS.
		if(this.chckbxGPS_LOGACTIVE.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_GPS_LOGADDRESS(), 
					1, 
					this.parameters.setEEP_GPS_LOGADDRESS(this.txtGPS_LOGACTIVE.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxGPS_LOGPAGE.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_GPS_LOGPAGE(), 
					4, 
					this.parameters.setEEP_GPS_LOGPAGE(this.txtGPS_LOGPAGE.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxGPS.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_GPS(), 
					1, 
					this.parameters.setEEP_GPS(this.txtGPS.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		// The VISU field is converted by setEEP_VIS and written to the getEEP_PAKI address.
		if(this.chckbxVISU.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_PAKI(), 
					1,
					this.parameters.setEEP_VIS(this.txtVISU.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxABSREL.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_ABSREL(), 
					1,
					this.parameters.setEEP_ABSREL(this.txtABSREL.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		if(this.chckbxBuzMod.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_BuzMod(), 
					1,
					this.parameters.setEEP_buz_mod(this.txtBuzMod.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		// The code sent is the combo index, 0 to 6, as a decimal string; choosing Spagnolo sends
		// "4".
		if(this.chckbxLanguage.isSelected() && this.comboLanguage.getSelectedIndex() >= 0){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_LANGUAGE(), 
					1,
					this.parameters.setEEP_LANGUAGE(Integer.toString(this.comboLanguage.getSelectedIndex())),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		
		if(this.chckbxNOISETFILTRO.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_NOISETFILTRO(), 
					2,
					this.parameters.setEEP_NOISETFILTRO(this.txtNOISETFILTRO.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}	
		if(this.chckbxLENGHTFILTRO.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_LENGHTFILTRO(), 
					2,
					this.parameters.setEEP_LENGHTFILTRO(this.txtLENGHTFILTRO.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}	
		if(this.chckbxDELTAFILTRO.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_DELTAFILTRO(), 
					2,
					this.parameters.setEEP_DELTAFILTRO(this.txtDELTAFILTRO.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}	
		// The last item of the write sequence; after its wait, write returns.
		if(this.chckbxEEP_PUMPNUMBER.isSelected()){							
			this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), 
					protheo.getEEP_PUMPNUMBER(), 
					1,
					this.parameters.setEEP_PUMPNUMBER(this.txtEEP_PUMPNUMBER.getText()),
					application.getLoggedUser(),FUNCTION_TYPE.WRITE,this));
			this.wait(10000);
		}
		
		
		}
		catch(InterruptedException e){
			// As in read, an interrupt during a wait ends the whole process with status 1.
			System.exit(1);
			e.printStackTrace();
		}
	}

	/**
	 * Listener callback for replies to the Calls that read and write queue. It is synchronized
	 * because notify needs the frame's monitor, and it can only get that monitor while read or
	 * write is inside wait. A reply flagged as bad connection, bad license or timeout updates
	 * nothing, but notify is still called so the waiting loop moves on at once rather than after
	 * 10 s.
	 */
	@Override
	synchronized public void commandNotification(CommandEvent event) {	
		try {
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				
				// Each case stores event.getData() through a Parameters setter before showing the
				// getter's result, so the field shows the value as Parameters decodes it, not the
				// raw data.
				switch(event.getOpType()) {
				case READ_SERIALNUMBER:
					parameters.setEEP_SERIAL_NUMBER(event.getData());
					txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
					break;	
				case READ_DATACALIBRAZIONE:
					parameters.setEEP_CALIB_DATE(event.getData());
					this.txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
					this.txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
					this.txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());					
					break;
				// This reply updates the instrument object itself through
				// setSoftware_ReleaseVersion. The minor field then shows getSwVersion and the main
				// field shows getSwRelease.
				case READ_SWVERSION:
					protheo.setSoftware_ReleaseVersion(event.getData()); 
					txtMinorSwVersion.setText(protheo.getSwVersion());
					txtMainSwVersion.setText(protheo.getSwRelease());
					break;
				case READ_OPERATORE:
					parameters.setEEP_OPERATORE(event.getData());
					this.txtOperatore.setText(parameters.getEEP_OPERATORE());
					break;
				case READ_LOCALITA:
					parameters.setEEP_LOCALITA(event.getData());
					this.txtLocalita.setText(parameters.getEEP_LOCALITA());
					break;				
				case READ_BLUETOOTH:
					parameters.setEEP_BLUETOOTH(event.getData());
					this.txtBLUETOOTH.setText(this.parameters.getEEP_BLUETOOTH());
					break;	
				case READ_FLOW_MAX:
					parameters.setEEP_FLOW_MAX(event.getData());
					this.txtFLOW_MAX.setText(this.parameters.getEEP_FLOW_MAX());
					break;	
				case READ_FLOW_MIN:
					parameters.setEEP_ACQUA_MAX(event.getData());
					this.txtFLOW_MIN.setText(this.parameters.getEEP_ACQUA_MAX());
					break;	
					
				case READ_GPS:
					parameters.setEEP_GPS(event.getData());
					this.txtGPS.setText(this.parameters.getEEP_GPS());
					break;	
				// This case fills txtGPS_RAPP_ID, matching the READ_GPS_DECIMATION type used for
				// it in read.
				case READ_GPS_DECIMATION:
					parameters.setEEP_GPS_RAPP_ID(event.getData());
					this.txtGPS_RAPP_ID.setText(this.parameters.getEEP_GPS_RAPP_ID());
					break;	
				case READ_GPS_LOGADDRESS:
					parameters.setEEP_GPS_LOGADDRESS(event.getData());
					this.txtGPS_LOGACTIVE.setText(this.parameters.getEEP_GPS_LOGADDRESS());
					break;
				case READ_GPS_LOGPAGE:
					parameters.setEEP_GPS_LOGPAGE(event.getData());
					this.txtGPS_LOGPAGE.setText(this.parameters.getEEP_GPS_LOGPAGE());
					break;
				case READ_PAKI:
					parameters.setEEP_VIS(event.getData());
					this.txtVISU.setText(this.parameters.getEEP_VIS());
					break;
				case READ_ABSREL:
					parameters.setEEP_ABSREL(event.getData());
					this.txtABSREL.setText(this.parameters.getEEP_ABSREL());
					break;
				// The language has no text field; its stored value becomes the combo selection.
				case READ_LANGUAGE:
					parameters.setEEP_LANGUAGE(event.getData());
					// Only codes of the combo entries are applied as the combo selection; any other
					// value selects index 0. Integer.decode also accepts
					// hex with a 0x prefix, and a value it cannot parse throws. That exception is
					// caught below, and the catch still calls notify.
					if (Integer.decode(this.parameters.getEEP_LANGUAGE()) < this.comboLanguage.getItemCount()) {
						this.comboLanguage.setSelectedIndex(Integer.decode(this.parameters.getEEP_LANGUAGE()));
					}
					else {
						this.comboLanguage.setSelectedIndex(0);
					}
					break;
				case READ_BUZMOD:
					parameters.setEEP_buz_mod(event.getData());
					this.txtBuzMod.setText(this.parameters.getEEP_buz_mod());
					break;
				case READ_ACQUA_MAX:
					parameters.setEEP_ACQUA_MIN(event.getData());
					this.txtACQUA_MAX.setText(this.parameters.getEEP_ACQUA_MIN());
					break;
				case READ_ACQUA_MIN:
					parameters.setEEP_FLOW_MIN(event.getData());
					this.txtACQUA_MIN.setText(this.parameters.getEEP_FLOW_MIN());
					break;
				case READ_NOISEFILTRO:
					parameters.setEEP_NOISETFILTRO(event.getData());
					this.txtNOISETFILTRO.setText(this.parameters.getEEP_NOISETFILTRO());
					break;
				case READ_LENGTHFILTRO:
					// The length-filter reply is stored with the LENGHTFILTRO setter, and the field
					// shows the LENGHTFILTRO getter.
					parameters.setEEP_LENGHTFILTRO(event.getData());
					this.txtLENGHTFILTRO.setText(this.parameters.getEEP_LENGHTFILTRO());
					break;
				case READ_DELTAFILTRO:
					parameters.setEEP_DELTAFILTRO(event.getData());
					// DELTAFILTRO and PUMPNUMBER are shown through the String variants of their
					// getters.
					this.txtDELTAFILTRO.setText(this.parameters.getEEP_DELTAFILTROString());
					break;
				case READ_EEP_PUMPNUMBER:
					parameters.setEEP_PUMPNUMBER(event.getData());
					this.txtEEP_PUMPNUMBER.setText(this.parameters.getEEP_PUMPNUMBERString());
					break;
				// Any other type, including WRITE, changes nothing and goes straight on to notify.
				default:
					break;
				}
			}		
			// Wakes one thread waiting on the frame, so the read or write loop queues its next
			// item without using up its 10 s timeout.
			this.notify();
		}catch (Exception e) {
			e.printStackTrace();
			this.notify();
		}
		
	}
}
