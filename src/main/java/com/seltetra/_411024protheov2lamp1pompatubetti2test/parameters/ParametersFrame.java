/*
 * Builds a Swing window for reading and writing a fixed set of instrument EEPROM parameters, each
 * shown as a label, a text field (a combo box for the language) and a tick box. Only ticked
 * parameters take part: read() and write() queue one Call per ticked parameter on the instrument
 * and then wait on this frame's monitor for up to 10 seconds each. The instrument reports back
 * through commandNotification, which turns the returned data into display text through the shared
 * ProtheoParameters object, fills the matching field and calls notify() to release the waiting
 * thread. Writing runs on a new Thread started by the write button. The read button passes this
 * frame to a ReadSwingWorker and executes it. The select and deselect buttons tick or clear every
 * box at once.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.parameters;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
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
 * Implements ICommandEventListener so that the frame itself can be handed to each Call as the
 * object to notify. Its monitor is shared by the synchronized read(), write() and
 * commandNotification(). That shared monitor is what lets a reply wake the thread that queued the
 * request.
 */
public class ParametersFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set once in the constructor from the application's current instrument. Every queued Call
	 * gets its product code, read/write operation and EEPROM address getters from this object.
	 */
	ProtheoV2LM1PTU2T protheo;
	/**
	 * Shared converter between field text and instrument data. In write() each setter gets the
	 * typed text, and its return value becomes the data of the Call. In commandNotification() the
	 * setter gets the event data, and the matching getter returns the text shown in the field.
	 */
	ProtheoParameters parameters = new ProtheoParameters();
	/**
	 * Holds every tick box created in the constructor, 20 in all, so that select() and deselect()
	 * can change them all in one loop. A new tick box must be added here as well, or the two
	 * buttons will not reach it.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	
	private JTextField txtSerialNumber;

	/**
	 * txtDay, txtMonth and txtYear share the single calibration-date tick box. write() passes the
	 * three texts together to setEEP_CALIB_DATE. A read fills them back from the day, month and
	 * year getters.
	 */
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	
	/**
	 * txtMainSwVersion and txtMinorSwVersion have no tick box, and neither read() nor write()
	 * queues a request for them. They are filled only when a READ_SWVERSION event arrives.
	 */
	private JTextField txtMainSwVersion;
	private JTextField txtMinorSwVersion;
	
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	
	/**
	 * Despite its name, this field is paired everywhere with the EEP_GPS_LOGADDRESS address and
	 * with the READ_GPS_LOGADDRESS reply.
	 */
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE; 
	/**
	 * This field is read with FUNCTION_TYPE.READ_GPS_DECIMATION, and the reply case of that name
	 * writes back into it.
	 */
	private JTextField txtGPS_RAPP_ID;
	
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	private JTextField txtACQUA_MIN;
	private JTextField txtACQUA_MAX;
	
	/**
	 * Paired with the EEP_PAKI address and with the setEEP_VIS and getEEP_VIS conversions.
	 */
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
	 * Its selected index, not its text, is what gets written to the instrument. A language read
	 * selects an entry by index.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chckbxLanguage;
	private SeltetraApplication application;
	
	/**
	 * Only builds and places the components and remembers the application and instrument. Nothing
	 * is read from the instrument until the read button is pressed.
	 */
	public ParametersFrame(final SeltetraApplication application) {
	    
	    // Closing the window disposes this frame only, so it does not end the application.
	    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		  // The title comes through the application singleton, not through the constructor
		  // argument. The same getInstance() call translates every label below.
		  this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
	    this.setIconImage(SeltetraMainFrame.getWindowIcon());
	    
	    this.application = application;
	    // The cast assumes the application currently holds a ProtheoV2LM1PTU2T. With any other
	    // instrument type, construction fails with a ClassCastException before the frame is laid
	    // out.
	    protheo = (ProtheoV2LM1PTU2T)application.getInstrumentFromApplication();
	    /* setting della dimensione */
      this.setSize(new Dimension(700, 400));
      /* posizione al centro dello schermo */
      final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      /* setting della posizione */
      final int w = this.getSize().width;
      final int h = this.getSize().height;
      // Centres the window on the screen. For example, a 1920x1080 screen and the 700x400 size set
      // above give x = (1920-700)/2 = 610 and y = (1080-400)/2 = 340. A screen smaller than the
      // window gives negative coordinates.
      final int x = (dim.width - w) / 2;
      final int y = (dim.height - h) / 2;
      this.setLocation(x, y);
      this.setResizable(true);
      
	    final GridBagLayout gridBagLayout = new GridBagLayout();
	    // Rows 0 to 8 receive the eight parameter panels and the button panel. Row 9 holds no
	    // component, and its row weight of 1.0 takes all extra height, which keeps the filled rows
	    // packed at the top when the window grows.
	    gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
	    // The single column has weight 1.0. Together with the BOTH fill used by addComponent, this
	    // makes every row panel stretch to the window width.
	    gridBagLayout.columnWeights = new double[]{1.0};
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
	    gridBagLayout.columnWidths = new int[1];
      /* ora setto il layout */
      this.getContentPane().setLayout(gridBagLayout);
	    
	    
	    // Must exist before the first tick box is created, because each row adds its box to it
	    // straight away.
	    checkBoxlist = new ArrayList<JCheckBox>();
  		/* -------------------------------------------------------------- */
  		/* --------------------   PRIMA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
	    final JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel lblSerialNumber = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
      lblSerialNumber.setPreferredSize(new Dimension(90, 25));
      pnlRow1.add(lblSerialNumber);

      txtSerialNumber = new JTextField();
      txtSerialNumber.setPreferredSize(new Dimension(90, 25));
      pnlRow1.add(txtSerialNumber);
      
      // Tick boxes have no text. The label and field placed just before a box are the only visual
      // hint of what it selects.
      chckbxSerialNumber = new JCheckBox("");
      pnlRow1.add(chckbxSerialNumber);
      this.checkBoxlist.add(chckbxSerialNumber);

      
      // The version pair shares this label and has no tick box after it, so it cannot be ticked
      // for read or write.
      final JLabel lblVersion = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Version"));
      lblVersion.setPreferredSize(new Dimension(90, 25));
      pnlRow1.add(lblVersion);
      
      txtMainSwVersion = new JTextField();
      txtMainSwVersion.setPreferredSize(new Dimension(40, 25));
      pnlRow1.add(txtMainSwVersion);
      
      txtMinorSwVersion = new JTextField();
      txtMinorSwVersion.setPreferredSize(new Dimension(40, 25));
      pnlRow1.add(txtMinorSwVersion);
      
      final JLabel lblCalibration = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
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
      
      // One tick box governs all three date fields, so the date is always read or written as a
      // whole.
      this.chckbxCalibrationDate = new JCheckBox("");
      pnlRow1.add(this.chckbxCalibrationDate);
      this.checkBoxlist.add(chckbxCalibrationDate);
      /* -------------------------------------------------------------- */
  		/* --------------------   SECONDA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      // Label texts are passed exactly as written to the translation lookup, so the keys have to
      // match the translation table character for character.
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
      
      /* -------------------------------------------------------------- */
  		/* --------------------   TERZA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
  
      // An empty label, 50 pixels wide, that only pads the third row.
      JLabel lblph1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation(""));
      lblph1.setPreferredSize(new Dimension(50, 25));
      pnlRow3.add(lblph1);
      
      /* -------------------------------------------------------------- */
  		/* --------------------   QUARTA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel lblAcquaMin = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MIN"));
      lblAcquaMin.setPreferredSize(new Dimension(90, 25));
      pnlRow4.add(lblAcquaMin);
  
      txtACQUA_MIN = new JTextField();
      txtACQUA_MIN.setPreferredSize(new Dimension(90, 25));
      pnlRow4.add(txtACQUA_MIN);
      
      chckbxACQUA_MIN = new JCheckBox("");
      pnlRow4.add(chckbxACQUA_MIN);
      checkBoxlist.add(chckbxACQUA_MIN);
  
      JLabel lblAcquaMax = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ACQUA MAX"));
      lblAcquaMax.setPreferredSize(new Dimension(90, 25));
      pnlRow4.add(lblAcquaMax);
  
      txtACQUA_MAX = new JTextField();
      txtACQUA_MAX.setPreferredSize(new Dimension(90, 25));
      pnlRow4.add(txtACQUA_MAX);
      
      chckbxACQUA_MAX = new JCheckBox("");
      pnlRow4.add(chckbxACQUA_MAX);
      checkBoxlist.add(chckbxACQUA_MAX);
      /* -------------------------------------------------------------- */
  		/* --------------------   QUINTA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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
      /* -------------------------------------------------------------- */
  		/* --------------------   SESTA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      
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
      /* -------------------------------------------------------------- */
  		/* --------------------   SETTIMA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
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

      // The position of each language in this array is the number that gets written, and the index
      // that a read selects. For example, Italiano is 0 and Francese is 3. Reordering or inserting
      // entries therefore changes the mapping for both directions.
      comboLanguage = new JComboBox<String>(new String[] { SeltetraApplication
          .getInstance().getStringTranslation("Italiano"),
          SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
          SeltetraApplication.getInstance().getStringTranslation("Inglese"),
          SeltetraApplication.getInstance().getStringTranslation("Francese"),
          SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
          SeltetraApplication.getInstance().getStringTranslation("Olandese"),
          SeltetraApplication.getInstance().getStringTranslation("Polacco") });
      // Calling the model directly shows a prompt text that is not one of the entries, so
      // getSelectedIndex() returns -1 until the user picks a language. write() relies on this to
      // skip the language when the combo box is untouched.
      comboLanguage.getModel().setSelectedItem(
          SeltetraApplication.getInstance().getStringTranslation("Lingua Messaggi .."));
      comboLanguage.setPreferredSize(new Dimension(90, 25));
      pnlRow7.add(comboLanguage);
      
      chckbxLanguage = new JCheckBox("");
      pnlRow7.add(chckbxLanguage);
      checkBoxlist.add(chckbxLanguage);
      /* -------------------------------------------------------------- */
  		/* --------------------   OTTAVA COMBINAZIONE ---------------------- */
      /* -------------------------------------------------------------- */
      final JPanel pnlRow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel lblNoiseFiltro = new JLabel(SeltetraApplication.getInstance().getStringTranslation("NOISETFILTRO"));
      lblNoiseFiltro.setPreferredSize(new Dimension(90, 25));
      pnlRow8.add(lblNoiseFiltro);
      
      txtNOISETFILTRO = new JTextField();
      txtNOISETFILTRO.setPreferredSize(new Dimension(90, 25));
      pnlRow8.add(txtNOISETFILTRO);
      
      chckbxNOISETFILTRO = new JCheckBox("");
      pnlRow8.add(chckbxNOISETFILTRO);
      checkBoxlist.add(chckbxNOISETFILTRO);
      
      JLabel lblLENGHTFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("LENGHTFILTRO"));
      lblLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
      pnlRow8.add(lblLENGHTFILTRO);
      
      txtLENGHTFILTRO = new JTextField();
      txtLENGHTFILTRO.setPreferredSize(new Dimension(90, 25));
      pnlRow8.add(txtLENGHTFILTRO);
      
      chckbxLENGHTFILTRO = new JCheckBox("");
      pnlRow8.add(chckbxLENGHTFILTRO);
      checkBoxlist.add(chckbxLENGHTFILTRO);
      
      JLabel lblDELTAFILTRO = new JLabel(SeltetraApplication.getInstance().getStringTranslation("DELTAFILTRO"));
      lblDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
      pnlRow8.add(lblDELTAFILTRO);
      
      txtDELTAFILTRO = new JTextField();
      txtDELTAFILTRO.setPreferredSize(new Dimension(90, 25));
      pnlRow8.add(txtDELTAFILTRO);
      
      chckbxDELTAFILTRO = new JCheckBox("");
      pnlRow8.add(chckbxDELTAFILTRO);
      checkBoxlist.add(chckbxDELTAFILTRO);
      
      
      // The buttons sit in a centred FlowLayout panel that gets its own row below the parameters.
      final JPanel pnlButton = new JPanel(new FlowLayout());
      
      
      JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
      btnWrite.setPreferredSize(new Dimension(90, 25));
      btnWrite.addActionListener(new ActionListener() {
     		/*
     		 * (non-Javadoc)
     		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
     		 * ActionEvent)
     		 */
     		@Override
     		public void actionPerformed(final ActionEvent arg0) {
     			// A fresh thread is started on every click. If the button is pressed twice, the
     			// second thread blocks on the synchronized write() until the first has finished.
     			new Thread(new Runnable() {
     				public void run() {
     					write();
     				}
     			}).start();
     		}
     	});
      pnlButton.add(btnWrite);
      
      JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
      btnRead.setPreferredSize(new Dimension(90, 25));
      btnRead.addActionListener(new ActionListener() {
     		/*
     		 * (non-Javadoc)
     		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
     		 * ActionEvent)
     		 */
     		@Override
     		public void actionPerformed(final ActionEvent arg0) {
     			ReadSwingWorker readSwingWorker = new ReadSwingWorker();
     			// The worker gets the frame through a field rather than a constructor argument, so
     			// the assignment must come before execute().
     			readSwingWorker.parametersFrame = ParametersFrame.this;
     			readSwingWorker.execute();
     		}
     	});
      pnlButton.add(btnRead);
      
      JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("seleziona tutti"));
      btnSelect.setPreferredSize(new Dimension(90, 25));
      btnSelect.addActionListener(new ActionListener() {
     		/*
     		 * (non-Javadoc)
     		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
     		 * ActionEvent)
     		 */
     		@Override
     		public void actionPerformed(final ActionEvent arg0) {
     			// Ticks all 20 boxes, including the language box. If the combo box still shows its
     			// prompt, write() will skip the language anyway.
     			select();
     		}
     	});
      pnlButton.add(btnSelect);
      
      JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("deseleziona tutti"));
      btnDeselect.setPreferredSize(new Dimension(90, 25));
      btnDeselect.addActionListener(new ActionListener() {
     		/*
     		 * (non-Javadoc)
     		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
     		 * ActionEvent)
     		 */
     		@Override
     		public void actionPerformed(final ActionEvent arg0) {
     			deselect();
     		}
     	});
      pnlButton.add(btnDeselect);
      
	    // The y values 0 to 8 are the grid rows sized in the layout above. Width and height of 1
	    // give each panel exactly one cell.
	    addComponent(pnlRow1, 0, 0, 1, 1);
	    addComponent(pnlRow2, 0, 1, 1, 1);
	    addComponent(pnlRow3, 0, 2, 1, 1);
	    addComponent(pnlRow4, 0, 3, 1, 1);
	    addComponent(pnlRow5, 0, 4, 1, 1);
	    addComponent(pnlRow6, 0, 5, 1, 1);
	    addComponent(pnlRow7, 0, 6, 1, 1);
	    addComponent(pnlRow8, 0, 7, 1, 1);
	    addComponent(pnlButton, 0, 8, 1, 1);
	}
	
	/**
	 * Wx and Wy become gridwidth and gridheight. Component weights stay 0, so any stretching comes
	 * from the layout's column and row weights. NORTHWEST anchoring, BOTH fill and 2-pixel insets
	 * apply to every row.
	 */
	private void addComponent(final JComponent component, final int x, final int y, final int Wx, final int Wy) {
	    this.getContentPane().add(component,
	            new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
	            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	            new Insets(2, 2, 2, 2), 0, 0));
	}
	
	/**
	 * Must be synchronized, because wait() needs this frame's monitor or it throws
	 * IllegalMonitorStateException. For each ticked box, in the fixed order below, one EEPROM read
	 * Call is queued. The Call carries the address, the same size number that write() uses for
	 * that parameter, null data, the logged user, a FUNCTION_TYPE that commandNotification
	 * switches on, and this frame as listener. With all 20 boxes ticked and no replies, the method
	 * can block for 20 × 10 s = 200 s.
	 */
	public synchronized void read(){
		
	  try {

       if (this.chckbxSerialNumber.isSelected()) {
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_SERIAL_NUMBER(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
  			  // wait() releases the monitor so that commandNotification can enter, then returns on
  			  // its notify() or after 10000 ms, whichever comes first. In both cases the next
  			  // ticked parameter is queued.
  			  this.wait(10000);
        }

        if (this.chckbxCalibrationDate.isSelected()) {
          // The calibration date is read as one block of size 4, and the reply is split into day,
          // month and year.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                protheo.HUreadEEPROM_BE(), protheo.getEEP_CALIB_DATE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE,
                this));
        	this.wait(10000);
        }

        
        if (this.chckbxOperatore.isSelected()) {
          // Operator and location both use size 40, the largest block in this frame.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_OPERATORE(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
        	this.wait(10000);
        }

        if (this.chckbxLocalita.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_LOCALITA(), 40, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
        	this.wait(10000);
        }

        if (this.chckbxBLUETOOTH.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_BLUETOOTH(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));
        	this.wait(10000);
        }
        if (this.chckbxACQUA_MAX.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_ACQUA_MAX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX, this));
        	this.wait(10000);
        }

        if (this.chckbxACQUA_MIN.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_ACQUA_MIN(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN, this));
        	this.wait(10000);
        }

        if (this.chckbxFLOW_MAX.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_FLOW_MAX(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));
        	this.wait(10000);
        }

        if (this.chckbxFLOW_MIN.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_FLOW_MIN(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));
        	this.wait(10000);
        }

        if (this.chckbxGPS.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_GPS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));
        	this.wait(10000);
        }

        if (this.chckbxGPS_RAPP_ID.isSelected()) {
          // Read with FUNCTION_TYPE.READ_GPS_DECIMATION, and the reply of that type is shown in
          // txtGPS_RAPP_ID.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_GPS_RAPP_ID(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));
        	this.wait(10000);
        }

        if (this.chckbxGPS_LOGACTIVE.isSelected()) {
          // The GPS_LOGACTIVE box reads the EEP_GPS_LOGADDRESS location.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_GPS_LOGADDRESS(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
        	this.wait(10000);
        }

        if (this.chckbxGPS_LOGPAGE.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_GPS_LOGPAGE(), 4, null, application.getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
        	this.wait(10000);
        }

        if (this.chckbxVISU.isSelected()) {
          // The VISU box reads the EEP_PAKI location.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_PAKI(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));
        	this.wait(10000);
        }

        if (this.chckbxABSREL.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_ABSREL(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));
        	this.wait(10000);
        }

        if (this.chckbxBuzMod.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_BuzMod(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));
        	this.wait(10000);
        }

        if (this.chckbxLanguage.isSelected()) {
          // The reply comes back as a number that the READ_LANGUAGE case turns into a combo
          // position.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_LANGUAGE(), 1, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));
        	this.wait(10000);
        }
        if (this.chckbxNOISETFILTRO.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_NOISETFILTRO(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_NOISEFILTRO, this));
        	this.wait(10000);
        }
        
        if (this.chckbxLENGHTFILTRO.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_LENGHTFILTRO(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_LENGTHFILTRO, this));
        	this.wait(10000);
        }
        
        if (this.chckbxDELTAFILTRO.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
                protheo.getEEP_DELTAFILTRO(), 2, null, application.getLoggedUser(), FUNCTION_TYPE.READ_DELTAFILTRO, this));
        	this.wait(10000);
        }
	  } catch (InterruptedException e) {
  		// An interruption during any wait ends the whole application with exit status 1, not just
  		// this read.
  		System.exit(1);
  		e.printStackTrace();
      } 
		
	}
	
	/**
	 * Runs from the button listener on the Swing event thread. It only changes the tick state and
	 * queues nothing.
	 */
	public void select(){
	  
	  for (int index = 0; index < checkBoxlist.size(); index++)
	    checkBoxlist.get(index).setSelected(true);
	}
	
	/**
	 * Clears every box in the list. A following read() or write() then queues nothing and returns
	 * at once.
	 */
	public void deselect(){
	  
	  for (int index = 0; index < checkBoxlist.size(); index++)
	    checkBoxlist.get(index).setSelected(false);
	}

	/**
	 * Writes every ticked parameter to the instrument EEPROM, in the fixed order below. Each value
	 * is taken from its text field and converted by the matching ProtheoParameters setter before
	 * it is queued, so the data sent is whatever that setter returns for the typed text. Like
	 * read(), the method holds this frame's monitor and waits up to 10000 ms per parameter for
	 * commandNotification to call notify() before queuing the next one. The button listener runs
	 * it on a background thread, so the waits do not freeze the Swing event thread.
	 */
	public synchronized void write(){
		
		try {

       if (this.chckbxSerialNumber.isSelected()) {
            // The setter converts the typed text on this background thread before the Call is
            // queued. Whatever it returns for empty or malformed text is what gets sent.
            protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_SERIAL_NUMBER(), 2, this.parameters.setEEP_SERIAL_NUMBER(this.txtSerialNumber.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,
                this));
			  this.wait(10000);
        }

        if (this.chckbxCalibrationDate.isSelected()) {
          // The three date texts are combined into one value and sent as a single block of size 4,
          // matching the size used in read().
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_CALIB_DATE(), 4, this.parameters.setEEP_CALIB_DATE(this.txtDay.getText(), this.txtMonth.getText(),
                this.txtYear.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        
        if (this.chckbxOperatore.isSelected()) {
          // Size 40, the same as in read(), for the operator text.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_OPERATORE(), 40, this.parameters.setEEP_OPERATORE(this.txtOperatore
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
      	this.wait(10000);
        }

        if (this.chckbxLocalita.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_LOCALITA(), 40, this.parameters.setEEP_LOCALITA(this.txtLocalita
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        if (this.chckbxBLUETOOTH.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_BLUETOOTH(), 1, this.parameters.setEEP_BLUETOOTH(this.txtBLUETOOTH
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }
        // Write order differs from read order here: FLOW_MAX and FLOW_MIN go before ACQUA_MAX and
        // ACQUA_MIN.
        if (this.chckbxFLOW_MAX.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_FLOW_MAX(), 2, this.parameters.setEEP_FLOW_MAX(this.txtFLOW_MAX
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        if (this.chckbxFLOW_MIN.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_FLOW_MIN(), 2, this.parameters.setEEP_FLOW_MIN(this.txtFLOW_MIN
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        if (this.chckbxACQUA_MAX.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_ACQUA_MAX(), 2, this.parameters.setEEP_ACQUA_MAX(this.txtACQUA_MAX
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        if (this.chckbxACQUA_MIN.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_ACQUA_MIN(), 2, this.parameters.setEEP_ACQUA_MIN(this.txtACQUA_MIN
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
      	this.wait(10000);
        }

        // GPS_RAPP_ID, the log address and the log page are written before the GPS flag itself,
        // unlike the order in read().
        if (this.chckbxGPS_RAPP_ID.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
              protheo.getEEP_GPS_RAPP_ID(), 4, this.parameters.setEEP_GPS_RAPP_ID(this.txtGPS_RAPP_ID
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
      	this.wait(10000);
        }

        if (this.chckbxGPS_LOGACTIVE.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_GPS_LOGADDRESS(), 1, this.parameters.setEEP_GPS_LOGADDRESS(this.txtGPS_LOGACTIVE
                .getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
      	this.wait(10000);
        }

        if (this.chckbxGPS_LOGPAGE.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_GPS_LOGPAGE(), 4, this.parameters
                .setEEP_GPS_LOGPAGE(this.txtGPS_LOGPAGE.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE,
                this));
        	this.wait(10000);
        }

        if (this.chckbxGPS.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_GPS(), 1, this.parameters.setEEP_GPS(this.txtGPS.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        if (this.chckbxVISU.isSelected()) {
          // The VISU text is converted with setEEP_VIS and stored at the EEP_PAKI address.
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_PAKI(), 1, this.parameters.setEEP_VIS(this.txtVISU.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }
        if (this.chckbxABSREL.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_ABSREL(), 1, this.parameters.setEEP_ABSREL(this.txtABSREL.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        if (this.chckbxBuzMod.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_BuzMod(), 1, this.parameters.setEEP_buz_mod(this.txtBuzMod.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }

        // The index check skips the language while the combo box still shows its prompt (index
        // -1), even if the box is ticked. Choosing Francese, for example, passes "3" to
        // setEEP_LANGUAGE.
        if (this.chckbxLanguage.isSelected() && this.comboLanguage.getSelectedIndex() >= 0) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_LANGUAGE(), 1, this.parameters.setEEP_LANGUAGE(Integer.toString(this.comboLanguage
                .getSelectedIndex())), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }
        
        if (this.chckbxNOISETFILTRO.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_NOISETFILTRO(), 2, this.parameters.setEEP_NOISETFILTRO(this.txtNOISETFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }
        
        if (this.chckbxLENGHTFILTRO.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_LENGHTFILTRO(), 2, this.parameters.setEEP_LENGHTFILTRO(this.txtLENGHTFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }
        
        if (this.chckbxDELTAFILTRO.isSelected()) {
          protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_DELTAFILTRO(), 2, this.parameters.setEEP_DELTAFILTRO(this.txtDELTAFILTRO.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
        	this.wait(10000);
        }
        
      } catch (InterruptedException e) {
    		// As in read(), an interruption during a wait ends the whole application with exit
    		// status 1.
    		System.exit(1);
    		e.printStackTrace();
        } 	
		
	}

  @Override
  public synchronized void commandNotification(CommandEvent event) {
    try {
      if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
        // Switches on the FUNCTION_TYPE that was given to the Call. Write replies all carry
        // FUNCTION_TYPE.WRITE, fall through to default, and only release the waiting thread.
        switch (event.getOpType()) {
       case READ_SERIALNUMBER:
       {        
            // The setter decodes the raw reply into the shared parameters object, and the getter
            // gives back the text for the field. A later write of the same field therefore sends
            // the text as it is shown, converted again.
            parameters.setEEP_SERIAL_NUMBER(event.getData());
            txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
       }
          break;
       case READ_DATACALIBRAZIONE:
       {
          // One reply fills three fields. Day, month and year all come from the single stored
          // calibration date.
          parameters.setEEP_CALIB_DATE(event.getData());
          txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
          txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
          txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
       }
       break;
       case READ_SWVERSION:
       {
         // The version is stored on the instrument object, not in parameters. The main field shows
         // getSwRelease() and the minor field shows getSwVersion().
         protheo.setSoftware_ReleaseVersion(event.getData());
         txtMinorSwVersion.setText(protheo.getSwVersion());
         txtMainSwVersion.setText(protheo.getSwRelease());
       }
       break;
       case READ_OPERATORE:
       {
         this.parameters.setEEP_OPERATORE(event.getData());
         this.txtOperatore.setText(this.parameters.getEEP_OPERATORE());
       }
       break;
       case READ_LOCALITA:
       {
         this.parameters.setEEP_LOCALITA(event.getData());
         this.txtLocalita.setText(this.parameters.getEEP_LOCALITA());
       }
       break;
       case READ_BLUETOOTH:
       {
         this.parameters.setEEP_BLUETOOTH(event.getData());
         this.txtBLUETOOTH.setText(this.parameters.getEEP_BLUETOOTH());
       }
       break;
       case READ_FLOW_MAX:
       {
         this.parameters.setEEP_FLOW_MAX(event.getData());
         this.txtFLOW_MAX.setText(this.parameters.getEEP_FLOW_MAX());
       }
       break;
       case READ_FLOW_MIN:
       {
         this.parameters.setEEP_FLOW_MIN(event.getData());
         this.txtFLOW_MIN.setText(this.parameters.getEEP_FLOW_MIN());
       }
       break;
       case READ_GPS:
       {
         this.parameters.setEEP_GPS(event.getData());
         this.txtGPS.setText(this.parameters.getEEP_GPS());
       }
       break;
       case READ_GPS_DECIMATION:
       {
         // The decimation reply is stored through the GPS_RAPP_ID setter and shown in
         // txtGPS_RAPP_ID.
         this.parameters.setEEP_GPS_RAPP_ID(event.getData());
         this.txtGPS_RAPP_ID.setText(this.parameters.getEEP_GPS_RAPP_ID());
       }
       break;
       case READ_GPS_LOGADDRESS:
       {
         // The log address reply is shown in txtGPS_LOGACTIVE.
         this.parameters.setEEP_GPS_LOGADDRESS(event.getData());
         this.txtGPS_LOGACTIVE.setText(this.parameters.getEEP_GPS_LOGADDRESS());
       }
       break;
       case READ_GPS_LOGPAGE:
       {
         this.parameters.setEEP_GPS_LOGPAGE(event.getData());
         this.txtGPS_LOGPAGE.setText(this.parameters.getEEP_GPS_LOGPAGE());
       }
       break;
       case READ_PAKI:
       {
         // The PAKI reply is decoded by setEEP_VIS and shown in txtVISU.
         this.parameters.setEEP_VIS(event.getData());
         this.txtVISU.setText(this.parameters.getEEP_VIS());
       }
       break;
       case READ_ABSREL:
       {
         this.parameters.setEEP_ABSREL(event.getData());
         this.txtABSREL.setText(this.parameters.getEEP_ABSREL());
       }
       break;
       case READ_LANGUAGE:
       {
         // If the stored text cannot be decoded as an integer, Integer.decode throws
         // NumberFormatException. The catch below still calls notify(), so the combo box keeps its
         // previous selection.
         this.parameters.setEEP_LANGUAGE(event.getData());
         // The EEPROM value is turned back into a combo position. Integer.decode accepts decimal
         // as well as hexadecimal with a 0x or # prefix. Values below the number of entries select
         // the matching entry; anything above falls back to index 0, the first entry. A negative
         // value would reach setSelectedIndex unchanged.
         if (Integer.decode(this.parameters.getEEP_LANGUAGE()) < this.comboLanguage.getItemCount())
           this.comboLanguage.setSelectedIndex(Integer.decode(this.parameters.getEEP_LANGUAGE()));
         else
           this.comboLanguage.setSelectedIndex(0);
       }
       break;
      case READ_BUZMOD:
      {
        this.parameters.setEEP_buz_mod(event.getData());
        this.txtBuzMod.setText(this.parameters.getEEP_buz_mod());
      }
      break;
      case READ_ACQUA_MAX:
      {
        this.parameters.setEEP_ACQUA_MAX(event.getData());
        this.txtACQUA_MAX.setText(this.parameters.getEEP_ACQUA_MAX());
      }
      break;
      case READ_ACQUA_MIN:
      {
        this.parameters.setEEP_ACQUA_MIN(event.getData());
        this.txtACQUA_MIN.setText(this.parameters.getEEP_ACQUA_MIN());
      }
      break;
      case READ_NOISEFILTRO:
      {
        this.parameters.setEEP_NOISETFILTRO(event.getData());
        this.txtNOISETFILTRO.setText(this.parameters.getEEP_NOISETFILTRO());  
      }
      
      break;
      case READ_LENGTHFILTRO:
      {
        this.parameters.setEEP_LENGHTFILTRO(event.getData());
        this.txtLENGHTFILTRO.setText(this.parameters.getEEP_LENGHTFILTRO());  
      }
      
      break;
      case READ_DELTAFILTRO:
      {
        this.parameters.setEEP_DELTAFILTRO(event.getData());
        this.txtDELTAFILTRO.setText(this.parameters.getEEP_DELTAFILTRO());  
      }
      
      break;
      // Covers FUNCTION_TYPE.WRITE and any other type not listed. No field changes, and the notify
      // below still runs.
      default:
        break;
     }
      }
        // Wakes the thread waiting in read() or write(). If no thread is waiting, for example when
        // a reply arrives after the 10-second wait has already ended, notify() has no effect.
        this.notify();
      } catch (final Exception e) {
        // Any exception from decoding or from a setText call is printed and then followed by
        // notify(). A failure on one parameter therefore does not stall the sequence for the full
        // 10 seconds.
        e.printStackTrace();
      this.notify();
      }
      
    }

}
