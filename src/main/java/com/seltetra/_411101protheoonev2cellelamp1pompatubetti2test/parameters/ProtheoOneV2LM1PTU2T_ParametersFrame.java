/*
 * Shows a fixed-size window for reading and writing an instrument's stored parameters, with one
 * text field and one selection checkbox per parameter. The Read and Write buttons run read() or
 * write() on a SwingWorker. For each checked parameter these queue a Call on the instrument with
 * the frame as listener, then wait up to 3000 ms on the frame's monitor. commandNotification holds
 * the same monitor; it copies successful read replies through the parameters object into the
 * fields and calls notify() to release the waiting loop. The File menu saves and reloads the named
 * text fields as name=value lines.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.parameters;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

/**
 * The frame implements ICommandEventListener so it can be passed as the listener in every Call it
 * queues. The frame object is also the lock shared by read(), write() and commandNotification.
 * Because wait() inside the loops releases that lock, a notification can enter while a loop is
 * paused.
 */
public class ProtheoOneV2LM1PTU2T_ParametersFrame extends JFrame implements ICommandEventListener {
	
	//Riferimento allo strumento ProtheoOne
	ProtheoOneV2CELLELM1PTU2T instrument;
	
	//Parametri
	ProtheoOneV2LM1PTU2TParameters parameters = new ProtheoOneV2LM1PTU2TParameters();
	
	//Liste per gli oggetti di interfaccia
	ArrayList<JCheckBox> checkBoxlist;
	/**
	 * Keyed by each text field's Name, which is also the key written to and matched in parameter
	 * files. Fields without a Name are left out, so they are never saved or loaded: serial number,
	 * day, month, year, software version and release. Both this map and checkBoxlist are rebuilt
	 * by createComponentMaps at the end of the constructor.
	 */
	HashMap<String, JTextField> textFieldMap;

	/**
	 * Filled only by a READ_SERIALNUMBER reply and read by write(); having no Name, it takes no
	 * part in file save and load.
	 */
	private JTextField txtSerialNumber;
	/**
	 * Day, month and year are cleared together before a calibration-date read and handed together
	 * to parameters.setEEP_CALIB_DATE when writing.
	 */
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	/**
	 * Software version and release are disabled display fields, set only from a READ_SWVERSION
	 * notification through the instrument's getters.
	 */
	private JTextField txtSwVersion;
	
	private JTextField txtSwRelease;
	private JTextField txtLocalita;
	private JTextField txtOperatore;
	private JTextField txtGPS;
	private JTextField txtBLUETOOTH;
	/**
	 * Shown under the GPS_LOGACTIVE name but read and written at the instrument's
	 * EEP_GPS_LOGADDRESS location, using the READ_GPS_LOGADDRESS tag for reads.
	 */
	private JTextField txtGPS_LOGACTIVE;
	private JTextField txtGPS_LOGPAGE;
	/**
	 * Read with the READ_GPS_DECIMATION tag; commandNotification routes that tag back into this
	 * field, so the tag and the field must stay paired.
	 */
	private JTextField txtGPS_RAPP_ID;
	private JTextField txtGPS_INIT_START;
	
	private JTextField txtFLOW_MIN;
	private JTextField txtFLOW_MAX;
	
	private JTextField txtFLOW2_MIN;
	private JTextField txtFLOW2_MAX;
	
	private JTextField txtFLOW1_0;
	private JTextField txtFLOW1_100;
	private JTextField txtFLOW1_LPM;
	private JTextField txtFLOW2_0;
	private JTextField txtFLOW2_100;
	private JTextField txtFLOW2_LPM;
	/**
	 * Read from the EEP_PAKI location with the READ_PAKI tag, and displayed from
	 * parameters.getEEP_VIS.
	 */
	private JTextField txtVISU;
	private JTextField txtABSREL;
	private JTextField txtBuzMod;
	private JTextField txtTempoSpurgo;
	private JTextField txtAcquaMin;
	private JTextField txtAcquaMax;
	
	/**
	 * Each checkbox gates one parameter in both read() and write(); an unchecked parameter is
	 * neither requested nor written.
	 */
	private JCheckBox chkSerialNumber;
	private JCheckBox chkFLOW_MIN;
	private JCheckBox chkFLOW_MAX;
	private JCheckBox chkFLOW2_MIN;
	private JCheckBox chkFLOW2_MAX;
	private JCheckBox chkFLOW1_0;
	private JCheckBox chkFLOW1_100;
	private JCheckBox chkFLOW1_LPM;
	private JCheckBox chkFLOW2_0;
	private JCheckBox chkFLOW2_100;
	private JCheckBox chkFLOW2_LPM;
	
	private JCheckBox chkLocalita;
	private JCheckBox chkOperatore;
	private JCheckBox chkGPS;
	private JCheckBox chkBLUETOOTH;
	private JCheckBox chkGPS_LOGACTIVE;
	private JCheckBox chkGPS_RAPP_ID;
	private JCheckBox chkGPS_INIT_START;
	private JCheckBox chkGPS_LOGPAGE;
	/**
	 * Added to the date panel rather than the content pane, so it reaches checkBoxlist only
	 * because createComponentMaps recurses into JPanels.
	 */
	private JCheckBox chkCalibrationDate;
	private JCheckBox chkVISU;
	private JCheckBox chkABSREL;
	private JCheckBox chkBuzMod;
	private JCheckBox chkTempoSpurgo;
	private JCheckBox chkAcquaMin;
	private JCheckBox chkAcquaMax;
	
	/**
	 * Item order defines the language code. The selected index is what write() sends and what a
	 * read reply selects, so reordering or inserting entries changes which code each language maps
	 * to.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chkLanguage;
	
	/**
	 * Contruttore, inizializzazione grafica
	 */
	public ProtheoOneV2LM1PTU2T_ParametersFrame() {
		
		// Closing disposes only this window, releasing its resources without ending the
		// application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		//Titolo
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		
		//Icona Finestra
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		//Recupera strumento dall'applicazione
		instrument = (ProtheoOneV2CELLELM1PTU2T)SeltetraApplication.getInstance().getInstrumentFromApplication();
		
		//Dimensioni frame
		setSize(new Dimension(850, 445));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the fixed 850x445 frame. On a 1920x1080 screen, x = (1920-850)/2 = 535 and y =
		// (1080-445)/2 = 317, with the half pixel dropped by integer division.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		
		//Menu
		JMenuBar menu = new JMenuBar();
		// The File menu only moves text between the named fields and a *.protheo2cellProperties
		// file; nothing here talks to the instrument.
		setJMenuBar(menu);
			//Menu File
			JMenu mnuFile = new JMenu(SeltetraApplication.getInstance().getStringTranslation("File"));
			menu.add(mnuFile);
				//Voce File->Open
				JMenuItem mnuiFileOpen = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Open")+"..");
				// The listeners run on the event thread, and the file dialogs opened from them are
				// modal to this frame until closed.
				mnuiFileOpen.addActionListener(new ActionListener() {			
					@Override
					public void actionPerformed(ActionEvent e) {
						//Leggi tutti i valori da file
						readValuesFromFile();
					}
				});
				mnuFile.add(mnuiFileOpen);
				//Voce File>Save
				JMenuItem mnuiFileSave = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Save")+"..");
				mnuiFileSave.addActionListener(new ActionListener() {			
					@Override
					public void actionPerformed(ActionEvent e) {
						//Salva tutti i valori sul file
						saveValuesToFile();
					}
				});
				mnuFile.add(mnuiFileSave);
		
		//Layout gestore dei contenuti
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eleven 30-pixel rows: rows 0 to 9 hold the parameters and row 10 the buttons. Only row
		// 10 has weight, so it takes any extra height.
		gridBagLayout.rowHeights = new int[] {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		// Even columns hold the value editors with a 100-pixel minimum. Odd columns hold the
		// checkboxes and share extra width equally, at weight 0.3 each.
		gridBagLayout.columnWidths = new int[] {100, 0, 100, 0, 100, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.3, 0.0, 0.3, 0.0, 0.3};
		this.getContentPane().setLayout(gridBagLayout);
		
		//Creazione dei contenuti
			//Serial Number
			txtSerialNumber = new JTextField();
			txtSerialNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			// The serial checkbox is labelled by translation, whereas most other checkboxes take
			// their label from their field's Name.
			chkSerialNumber = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
			
			//Calibration Date
			JPanel datePanel = new JPanel(new FlowLayout());
			// The date fields get no Name, so createComponentMaps leaves them out of textFieldMap
			// and file save and load skip the calibration date. The checkbox added to the same
			// panel is still collected.
			txtDay   = new JTextField(); txtDay.setColumns(2);          datePanel.add(txtDay);
			txtMonth = new JTextField(); txtMonth.setColumns(2); datePanel.add(txtMonth);
			txtYear  = new JTextField(); txtYear.setColumns(4);       datePanel.add(txtYear);
			chkCalibrationDate = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
			datePanel.add(chkCalibrationDate);
			
			//SW Version
			JPanel swPanel = new JPanel(new FlowLayout());
			// Both software fields are disabled, so the user cannot edit them; they only show what
			// a READ_SWVERSION notification sets.
			txtSwVersion = new JTextField(); txtSwVersion.setColumns(2); txtSwVersion.setEnabled(false); swPanel.add(txtSwVersion);
			txtSwRelease = new JTextField(); txtSwRelease.setColumns(2); txtSwRelease.setEnabled(false); swPanel.add(txtSwRelease);
			swPanel.add(new JLabel("SW Version"));
			
			//Flusso Min
			txtFLOW_MIN = new JTextField();                txtFLOW_MIN.setHorizontalAlignment(SwingConstants.RIGHT);
			// The Name set here is also the checkbox label, the textFieldMap key and the key in
			// saved files. Changing it means older files no longer fill this field.
			txtFLOW_MIN.setName("FLOW1_MIN");
			chkFLOW_MIN = new JCheckBox(txtFLOW_MIN.getName());
			
			//Flusso Max
			txtFLOW_MAX = new JTextField();                txtFLOW_MAX.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW_MAX.setName("FLOW1_MAX");
			chkFLOW_MAX = new JCheckBox(txtFLOW_MAX.getName());
			
			//Bluetooth
			txtBLUETOOTH = new JTextField();                txtBLUETOOTH.setHorizontalAlignment(SwingConstants.RIGHT);
			txtBLUETOOTH.setName("BLUETOOTH");
			chkBLUETOOTH = new JCheckBox(txtBLUETOOTH.getName());
			
			//Flusso 2 Min
			txtFLOW2_MIN = new JTextField();                txtFLOW2_MIN.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW2_MIN.setName("FLOW2_MIN");
			chkFLOW2_MIN = new JCheckBox(txtFLOW2_MIN.getName());
			
			//Flusso 2 Max
			txtFLOW2_MAX = new JTextField();                txtFLOW2_MAX.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW2_MAX.setName("FLOW2_MAX");
			chkFLOW2_MAX = new JCheckBox(txtFLOW2_MAX.getName());
	
			//Flusso 1 0
			txtFLOW1_0 = new JTextField();                txtFLOW1_0.setHorizontalAlignment(SwingConstants.RIGHT);
			// A '%' in the Name goes straight into the file key, as in the line FLOW1_0%=12;
			// readValuesFromFile matches the key exactly after trimming.
			txtFLOW1_0.setName("FLOW1_0%");
			chkFLOW1_0 = new JCheckBox(txtFLOW1_0.getName());
			
			//Flusso 1 100
			txtFLOW1_100 = new JTextField();                 txtFLOW1_100.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW1_100.setName("FLOW1_100%");
			chkFLOW1_100 = new JCheckBox(txtFLOW1_100.getName());
			
			//Flusso 1 LPM
			txtFLOW1_LPM = new JTextField();                txtFLOW1_LPM.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW1_LPM.setName("FLOW1_100%_LPM");
			chkFLOW1_LPM = new JCheckBox(txtFLOW1_LPM.getName());
			
			//Flusso 2 0
			txtFLOW2_0 = new JTextField();                txtFLOW2_0.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW2_0.setName("FLOW2_0%");
			chkFLOW2_0 = new JCheckBox(txtFLOW2_0.getName());
			
			//Flusso 2 100
			txtFLOW2_100 = new JTextField();                txtFLOW2_100.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW2_100.setName("FLOW2_100%");
			chkFLOW2_100 = new JCheckBox(txtFLOW2_100.getName());
			
			//Flusso 2 LPM
			txtFLOW2_LPM = new JTextField();                txtFLOW2_LPM.setHorizontalAlignment(SwingConstants.RIGHT);
			txtFLOW2_LPM.setName("FLOW2_100%_LPM");
			chkFLOW2_LPM = new JCheckBox(txtFLOW2_LPM.getName());
			
			//Lingua
			comboLanguage = new JComboBox<String>(
					new String[] { 
							SeltetraApplication.getInstance().getStringTranslation("Italiano"), 
							SeltetraApplication.getInstance().getStringTranslation("Tedesco"), 
							SeltetraApplication.getInstance().getStringTranslation("Inglese"), 
							SeltetraApplication.getInstance().getStringTranslation("Francese"), 
							SeltetraApplication.getInstance().getStringTranslation("Spagnolo"), 
							SeltetraApplication.getInstance().getStringTranslation("Olandese"), 
							SeltetraApplication.getInstance().getStringTranslation("Polacco")
					});
			// With no initial selection (-1), write() skips the language until a read reply or the
			// user picks an entry.
			comboLanguage.setSelectedIndex(-1);
			comboLanguage.setName("Language");
			((JLabel)comboLanguage.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
			// Only the language, location and operator labels go through translation; the other
			// parameter checkboxes show the raw Name.
			chkLanguage = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(comboLanguage.getName()));
			
			//Localita'
			txtLocalita = new JTextField();           txtLocalita.setHorizontalAlignment(SwingConstants.RIGHT);
			// The accented Name is also the file key. FileReader and FileWriter use the platform
			// default charset, so a file matches this key only when read with the same charset it
			// was written with.
			txtLocalita.setName("Località");
			chkLocalita = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(txtLocalita.getName()));
			
			//Operatore
			txtOperatore = new JTextField();           txtOperatore.setHorizontalAlignment(SwingConstants.RIGHT);
			txtOperatore.setName("Operatore");
			chkOperatore = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(txtOperatore.getName()));
			
			//GPS
			txtGPS = new JTextField();           txtGPS.setHorizontalAlignment(SwingConstants.RIGHT);
			txtGPS.setName("GPS");
			chkGPS = new JCheckBox(txtGPS.getName());
			
			//GPS_LOGACTIVE
			txtGPS_LOGACTIVE = new JTextField();           txtGPS_LOGACTIVE.setHorizontalAlignment(SwingConstants.RIGHT);
			txtGPS_LOGACTIVE.setName("GPS_LOGACTIVE");
			chkGPS_LOGACTIVE = new JCheckBox(txtGPS_LOGACTIVE.getName());
			
			//GPS_LOGPAGE
			txtGPS_LOGPAGE = new JTextField();           txtGPS_LOGPAGE.setHorizontalAlignment(SwingConstants.RIGHT);
			txtGPS_LOGPAGE.setName("GPS_LOGPAGE");
			chkGPS_LOGPAGE = new JCheckBox(txtGPS_LOGPAGE.getName());
			
			//GPS_RAPP_ID
			txtGPS_RAPP_ID = new JTextField();           txtGPS_RAPP_ID.setHorizontalAlignment(SwingConstants.RIGHT);
			txtGPS_RAPP_ID.setName("GPS_RAPP_ID");
			chkGPS_RAPP_ID = new JCheckBox(txtGPS_RAPP_ID.getName());
			
			//VISU
			txtVISU = new JTextField();           txtVISU.setHorizontalAlignment(SwingConstants.RIGHT);
			txtVISU.setName("VIS");
			chkVISU = new JCheckBox(txtVISU.getName());
			
			//BuzMod
			txtBuzMod = new JTextField();           txtBuzMod.setHorizontalAlignment(SwingConstants.RIGHT);
			// The Name contains a space. File lines are split on '=' and trimmed only at the ends,
			// so the key 'Buz Enable' still matches on reload.
			txtBuzMod.setName("Buz Enable");
			chkBuzMod = new JCheckBox(txtBuzMod.getName());
			
			//ABSREL
			txtABSREL = new JTextField();           txtABSREL.setHorizontalAlignment(SwingConstants.RIGHT);
			txtABSREL.setName("VIS_ABS_REL");
			chkABSREL = new JCheckBox(txtABSREL.getName());
			
			//GPS_INIT_START
			txtGPS_INIT_START = new JTextField();           txtGPS_INIT_START.setHorizontalAlignment(SwingConstants.RIGHT);
			txtGPS_INIT_START.setName("GPS_INIT_START");
			chkGPS_INIT_START = new JCheckBox(txtGPS_INIT_START.getName());
			
			//Tempo spurgo
			txtTempoSpurgo = new JTextField();           txtTempoSpurgo.setHorizontalAlignment(SwingConstants.RIGHT);
			txtTempoSpurgo.setName("T_SPURGO");
			chkTempoSpurgo = new JCheckBox(txtTempoSpurgo.getName());
			
			//Acqua Min
			txtAcquaMin = new JTextField();           txtAcquaMin.setHorizontalAlignment(SwingConstants.RIGHT);
			txtAcquaMin.setName("H2O_MIN");
			chkAcquaMin = new JCheckBox(txtAcquaMin.getName());
			
			//Acqua Max
			txtAcquaMax = new JTextField();           txtAcquaMax.setHorizontalAlignment(SwingConstants.RIGHT);
			txtAcquaMax.setName("H2O_MAX");
			chkAcquaMax = new JCheckBox(txtAcquaMax.getName());
			
			//Bottoni
			JPanel pnlButton = new JPanel(new FlowLayout());
				JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
				btnRead.setPreferredSize(new Dimension(100, 30));
				btnRead.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						//SwingWorker: thread gestione lettura
						SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() 
						{
							// Runs off the event thread so the window stays responsive through
							// read()'s waits. With all 27 read steps checked and no replies
							// arriving, one pass can take up to 27 x 3000 ms = 81 s.
							public synchronized Void doInBackground() throws Exception 
							{
								// The wait cursor is set as the worker starts. It is restored in
								// done(), which runs on the event thread after read() returns.
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								//Letture
								read();
								return null;
							}
							public void done() 
							{
								setCursor(Cursor.getDefaultCursor());
							}
						};sw.execute();
					}
				});
			pnlButton.add(btnRead);
			JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
			btnWrite.setPreferredSize(new Dimension(100, 30));
			btnWrite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) 
				{
					// Writing runs in a worker so the waits in write() do not block the event
					// thread.
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The cursor is set on the event thread before the worker starts, so it
					// changes at once; done() restores it in finally whether write() succeeded or
					// failed.
					new SwingWorker<Void, Void>()
					{
						protected Void doInBackground() throws Exception
						{
							//Scritture
							write();
							return null;
						}
						public void done()
						{
							// get() rethrows any exception from write(), wrapped in an
							// ExecutionException. So the follow-up Read click happens only when
							// write() returned normally; otherwise the catch shows the error
							// dialog.
							try
							{
								get();
								//Riletture per visualizzare valori effettivi scritti
								btnRead.doClick();
							}
							catch(Exception e)
							{
								e.printStackTrace();
								CommonDialogs.show_ERROR_MESSAGE_DETAIL(ProtheoOneV2LM1PTU2T_ParametersFrame.this, "Error", e);
							}
							finally
							{
								setCursor(Cursor.getDefaultCursor());
							}
						}
					}.execute();
				}
			});
			pnlButton.add(btnWrite);
			// Select ALL and Deselect work through checkBoxlist, so they reach every checkbox
			// collected at construction, including the calibration checkbox inside the date panel.
			JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Select ALL"));
			btnSelect.setPreferredSize(new Dimension(100, 30));
			btnSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					select();
				}
			});
			pnlButton.add(btnSelect);
			JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Deselect"));
			btnDeselect.setPreferredSize(new Dimension(100, 30));
			btnDeselect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					deselect();
				}
			});
			pnlButton.add(btnDeselect);
		
		//Aggiunta dei contenuti
			//Serial Number
			addComponent(txtSerialNumber,              0, 0, 1, 1);
			addComponent(chkSerialNumber,              1, 0, 1, 1);
			
			//Calibration Date			
			addComponent(datePanel,               2, 0, 3, 1);
	
			//SW Version
			addComponent(swPanel,               5, 0, 1, 1);
			
			//Flusso Min
			addComponent(txtFLOW_MIN,              0, 1, 1, 1);
			addComponent(chkFLOW_MIN,              1, 1, 1, 1);
			
			//Flusso Max
			addComponent(txtFLOW_MAX,              2, 1, 1, 1);
			addComponent(chkFLOW_MAX,              3, 1, 1, 1);
			
			//Bluetooth
			addComponent(txtBLUETOOTH,              4, 1, 1, 1);
			addComponent(chkBLUETOOTH,              5, 1, 1, 1);
			
			//Flusso 2 Min
			addComponent(txtFLOW2_MIN,             0, 2, 1, 1);
			addComponent(chkFLOW2_MIN,             1, 2, 1, 1);
			
			//Flusso 2 Max
			addComponent(txtFLOW2_MAX,             2, 2, 1, 1);
			addComponent(chkFLOW2_MAX,             3, 2, 1, 1);

			//Flusso 1 0
			addComponent(txtFLOW1_0,               0, 3, 1, 1);
			addComponent(chkFLOW1_0,               1, 3, 1, 1);
			
			//Flusso 1 100
			addComponent(txtFLOW1_100,             2, 3, 1, 1);
			addComponent(chkFLOW1_100,             3, 3, 1, 1);
			
			//Flusso 1 100 LPM
			addComponent(txtFLOW1_LPM,             4, 3, 1, 1);
			addComponent(chkFLOW1_LPM,             5, 3, 1, 1);
			
			//Flusso 2 0
			addComponent(txtFLOW2_0,               0, 4, 1, 1);
			addComponent(chkFLOW2_0,               1, 4, 1, 1);
			
			//Flusso 2 100
			addComponent(txtFLOW2_100,             2, 4, 1, 1);
			addComponent(chkFLOW2_100,             3, 4, 1, 1);
			
			//Flusso 2 100 LPM
			addComponent(txtFLOW2_LPM,             4, 4, 1, 1);
			addComponent(chkFLOW2_LPM,             5, 4, 1, 1);
			
			//Lingua
			addComponent(comboLanguage,            0, 5, 1, 1);
			addComponent(chkLanguage,              1, 5, 1, 1);
			
			//Localita'
			addComponent(txtLocalita,              2, 5, 1, 1);
			addComponent(chkLocalita,              3, 5, 1, 1);
			
			//Operatore
			addComponent(txtOperatore,             4, 5, 1, 1);
			addComponent(chkOperatore,             5, 5, 1, 1);
			
			//GPS
			addComponent(txtGPS,               0, 6, 1, 1);
			addComponent(chkGPS,               1, 6, 1, 1);
			
			//GPS_LOGACTIVE
			addComponent(txtGPS_LOGACTIVE,               2, 6, 1, 1);
			addComponent(chkGPS_LOGACTIVE,               3, 6, 1, 1);
			
			//GPS_LOGPAGE
			addComponent(txtGPS_LOGPAGE,               4, 6, 1, 1);
			addComponent(chkGPS_LOGPAGE,               5, 6, 1, 1);
			
			//GPS_RAPP_ID
			addComponent(txtGPS_RAPP_ID,               0, 7, 1, 1);
			addComponent(chkGPS_RAPP_ID,               1, 7, 1, 1);

			//VISU
			addComponent(txtVISU,                      2, 7, 1, 1);
			addComponent(chkVISU,                      3, 7, 1, 1);
			
			//BuzMod
			addComponent(txtBuzMod,                    4, 7, 1, 1);
			addComponent(chkBuzMod,                    5, 7, 1, 1);
	
			//ABSREL
			addComponent(txtABSREL,                    0, 8, 1, 1);
			addComponent(chkABSREL,                    1, 8, 1, 1);
			
			//GPS_INIT_START
			addComponent(txtGPS_INIT_START,            2, 8, 1, 1);
			addComponent(chkGPS_INIT_START,            3, 8, 1, 1);
			
			//Tempo spurgo
			addComponent(txtTempoSpurgo,               0, 9, 1, 1);
			addComponent(chkTempoSpurgo,               1, 9, 1, 1);
			
			//Acqua Min
			addComponent(txtAcquaMin,               2, 9, 1, 1);
			addComponent(chkAcquaMin,               3, 9, 1, 1);
			
			//Acqua Max
			addComponent(txtAcquaMax,               4, 9, 1, 1);
			addComponent(chkAcquaMax,               5, 9, 1, 1);
	
			//Bottoni
			add(pnlButton, new GridBagConstraints(0, 10, 6, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));	
		
		//Inizializza liste checkbox e campi testuali
		createComponentMaps(this.getContentPane(), false);
	}

	/**
	 * Places a component with zero weights, so extra space is shared only through the layout's
	 * column and row weights. BOTH fill stretches the component to its cell, with a 2-pixel inset
	 * on each side.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		//Aggiunge il componente al layout
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Genera le liste per le checkbox ed i textfield
	 * @param container Il container da cui recuperare la lista
	 * @param append Indicazione se la lista e' da accodare a quella precedente o da resettare
	 */
	private void createComponentMaps(Container container, boolean append)
	{
		//Reset richiesto?
		if (!append)
		{
			// The constructor calls this with append false after every component is added, so it
			// starts fresh here; recursive calls pass true to keep filling the same collections.
			// Components added after that call are never selected, saved or loaded.
			checkBoxlist = new ArrayList<JCheckBox>();
			textFieldMap = new HashMap<String, JTextField>();
		}
		
		//Scorre tutti i componenti e riempie le liste in caso
		for (Component tmpCmp : container.getComponents()) 
		{
			//Se e' un pannello lo scandisce per quanto riguarda i controlli
			if (tmpCmp instanceof JPanel)
				createComponentMaps((Container)tmpCmp, true);
			//Checkbox?
			else if (tmpCmp instanceof JCheckBox)
				checkBoxlist.add((JCheckBox)tmpCmp);
			//Textfield?
			else if (tmpCmp instanceof JTextField)
			{
				// Text fields without a Name are skipped, which keeps the date and software fields
				// out of files. If two fields shared a Name, only the last one found would remain
				// in the map.
				if (tmpCmp.getName()!=null)
					textFieldMap.put(tmpCmp.getName(), (JTextField)tmpCmp);
			}
		}
	}
	
	/**
	 * Legge la lista dei parametri da un file
	 */
	private void readValuesFromFile()
	{
		//Creazione e selezione file da aprire
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {
			public String getDescription() { return "*.protheo2cellProperties"; }
			public boolean accept(File f) {
				// The extension test ignores case, so a file named unit1.PROTHEO2CELLPROPERTIES is
				// listed too. Directories stay listed so the user can browse into them.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".protheo2cellproperties"))
					return true;
				else
					return false;
			}
		});
		// Cancelling the dialog, or an error from it, leaves every field unchanged.
		int returnVal = fileChooser.showOpenDialog(this);
		
		//Valido?
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// Declared outside the try so finally can close it; when FileReader fails to open the
			// file, it is still null at that point.
			BufferedReader reader = null;
			
			try
			{
				//Selezione ed apertura del file in lettura
				FileReader fileReader = new FileReader(fileChooser.getSelectedFile());
				// BufferedReader.readLine accepts \n, \r or \r\n line endings, so files edited on
				// any platform split into lines the same way.
				reader = new BufferedReader(fileReader);
				
				//Legge e processa ogni riga finche' EOF in
				String line = "";
				while((line = reader.readLine())!=null)
				{
					// Only the text between the first and second '=' is kept, so 'GPS=1=2' loads
					// '1'. A line without '=' gives an empty value, so a line 'GPS' on its own
					// clears txtGPS.
					String data[] = line.split("=");
					String value = data.length>1 ? data[1].trim() : "";
					
					// Blank lines and lines starting with '=' have an empty key and are skipped.
					// Keys and values are trimmed, so ' FLOW1_MAX = 40 ' puts '40' into FLOW1_MAX.
					if (data.length>0 && data[0].trim().length()>0)
					{
						//Recupera campo testuale tramite il suo nome
						JTextField txtField = getJTextFieldByName(data[0].trim());
						
						//Imposta il valore (chiavi sconosciute ignorate)
						if (txtField != null)
							txtField.setText(value);
					}
				}	
			} 
			catch (FileNotFoundException ex) 
			{
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ProtheoOneV2LM1PTU2T_ParametersFrame.this, "Unable to open the file", ex);
				return;
			}
			catch (IOException ex) 
			{
				// Fields already filled from earlier lines keep their new values; an error only
				// stops the rest of the file from loading.
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ProtheoOneV2LM1PTU2T_ParametersFrame.this, "Error reading the file", ex);
				return;
			}
			finally
			{
				// If the file never opened, reader is null; the resulting exception is swallowed
				// here along with any error from close.
				try	{reader.close();} catch (Exception e){}
			}
		}
	}

	/**
	 * Salva la lista dei parametri in un file
	 */
	private void saveValuesToFile()
	{
		//Creazione e selezione file in cui salvare
		JFileChooser fileChooser = new JFileChooser();
		// Uses the same filter as Open, so files saved here are listed by the Open dialog.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {
			public String getDescription() { return "*.protheo2cellProperties"; }
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".protheo2cellproperties"))
					return true;
				else
					return false;
			}
		});
		int returnVal = fileChooser.showSaveDialog(this);

		//Valido?
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			//Aggiunge estensione se non specificata
			String selectedFile = fileChooser.getSelectedFile().getAbsolutePath();
			// The extension test ignores case, but the added suffix is mixed case. 'unit1' becomes
			// 'unit1.protheo2cellProperties', while 'unit1.PROTHEO2CELLPROPERTIES' is kept as
			// typed. The overwrite prompt below checks this final name.
			if (!selectedFile.toLowerCase().endsWith(".protheo2cellproperties"))
				selectedFile += ".protheo2cellProperties";
			
			//Se il file esiste gia', questo verra' sovrascritto
			if (new File(selectedFile).exists())
			{
				//Richiedi a vedi se sovrascriverlo
				if (CommonDialogs.show_CONFIRMATION_MESSAGE(this, "Overwrite the existing file?")!=JOptionPane.YES_OPTION)
					return;
			}
		
			//Apri in scrittura il file
			BufferedWriter writer = null;
			try 
			{
				// FileWriter truncates an existing file as it opens it, which is why the overwrite
				// confirmation has to come before this line.
				writer = new BufferedWriter(new FileWriter(selectedFile));
					
				//Lista tutti i valori e li salva formato: nome=valore 
				for(Iterator<Map.Entry<String, JTextField>> it = textFieldMap.entrySet().iterator(); it.hasNext();)
				{
					// HashMap iteration order is unspecified, so line order in the file can differ
					// between saves; readValuesFromFile applies lines by key and does not depend
					// on order.
					Map.Entry<String, JTextField> pair = it.next();
					// Field text is written as it stands. A value containing '=' reloads only up
					// to that '=', so 'a=b' comes back as 'a'.
					writer.write(pair.getKey() + "=" + pair.getValue().getText() + "\n");
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ProtheoOneV2LM1PTU2T_ParametersFrame.this, "Error writing the file", e);
				// The return still runs the finally block, so the writer is closed on failure too;
				// lines written before the error stay in the file.
				return;
			} 
			finally
			{
				// Closing flushes the BufferedWriter; until this point lines may still sit in its
				// buffer, so the file is complete only after close succeeds.
				try	{writer.close();} catch (Exception e){}
			}
		}
		
	}
	
	/**
	 * Recupera JTextField fornendo il suo nome (proprieta' Name)
	 * @param name Nome del campo testuale
	 * @return Il campo testuale, null se non presente
	 */
	private JTextField getJTextFieldByName(String name)
	{
		// readValuesFromFile relies on the null return to drop keys that match no named field.
		if (textFieldMap.containsKey(name))
			return textFieldMap.get(name);
		else
			return null;
	}
	
	/**
	 * Legge tutti i parametri (tutte le checkbox che sono selezionate
	 */
	public synchronized void read()
	{
		// Parameters are requested one at a time in this fixed order, which differs from the
		// on-screen layout. Each step queues one Call and waits for its notification before
		// queuing the next.
		try {
			//Serial Number
			if (chkSerialNumber.isSelected())
			{
				// Clearing first means a read that fails or times out shows an empty field rather
				// than a stale value, because commandNotification fills the field only on a
				// successful reply.
				txtSerialNumber.setText("");
				// Arguments are: product code, the value of HUreadEEPROM_BE(), the parameter's
				// address, its byte count, null data for a read, the logged user, the tag that
				// commandNotification switches on, and this frame as listener. In every pair
				// shown, the byte count matches the one write() uses for the same address.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_SERIAL_NUMBER(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_SERIALNUMBER, this));
				// wait releases the frame's monitor so commandNotification can run. It returns on
				// notify() or after 3000 ms, and in either case the sequence moves on to the next
				// checked parameter.
				wait(3000);
			}
			
			//Data Calibrazione
			if (chkCalibrationDate.isSelected())
			{
				txtDay.setText("");
				txtMonth.setText("");
				txtYear.setText("");
				// The date is a single 4-byte read; parameters later splits the reply into the
				// day, month and year shown in the three fields.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_CALIB_DATE(), 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				wait(3000);
			}
			
			//Operatore
			if (chkOperatore.isSelected())
			{
				txtOperatore.setText("");
				// Operator and location are the largest entries, at 40 bytes each.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_OPERATORE(),40, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_OPERATORE, this));
				wait(3000);
			}
			
			//Localita'
			if (chkLocalita.isSelected())
			{
				txtLocalita.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_LOCALITA(),40, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_LOCALITA, this));
				wait(3000);
			}
			
			//Flusso 2 Max
			if (chkFLOW2_MAX.isSelected())
			{
				txtFLOW2_MAX.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW2_MAX(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW2_MAX, this));				
				wait(3000);
			}
			
			//Flusso 2 Min
			if (chkFLOW2_MIN.isSelected())
			{
				txtFLOW2_MIN.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW2_MIN(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW2_MIN, this));				
				wait(3000);
			}
			
			//Flusso 1 0
			if (chkFLOW1_0.isSelected())
			{
				txtFLOW1_0.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW1_0(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW1_0, this));				
				wait(3000);
			}
			
			//Flusso 1 100
			if (chkFLOW1_100.isSelected())
			{
				txtFLOW1_100.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW1_100(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW1_100, this));				
				wait(3000);
			}
			
			//Flusso 1 LPM
			if (chkFLOW1_LPM.isSelected())
			{
				txtFLOW1_LPM.setText("");
				// The LPM field is read from the EEP_FLOW1_DLPM address. The reply is stored with
				// setEEP_FLOW1_DLPM but shown with getEEP_FLOW1_LPM.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW1_DLPM(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW1_LPM, this));				
				wait(3000);
			}
			
			//Flusso 2 0
			if (chkFLOW2_0.isSelected())
			{
				txtFLOW2_0.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW2_0(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW2_0, this));				
				wait(3000);
			}
			
			//Flusso 2 100
			if (chkFLOW2_100.isSelected())
			{
				txtFLOW2_100.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW2_100(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW2_100, this));				
				wait(3000);
			}
			
			//Flusso 2 LPM
			if (chkFLOW2_LPM.isSelected())
			{
				txtFLOW2_LPM.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW2_DLPM(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW2_LPM, this));				
				wait(3000);
			}
			
			//Bluetooth
			if (chkBLUETOOTH.isSelected())
			{
				txtBLUETOOTH.setText("");
				// Bluetooth is one of the single-byte reads, together with GPS, LOGADDRESS, VISU,
				// ABSREL, BuzMod, language and GPS_INIT_START.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_BLUETOOTH(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_BLUETOOTH, this));				
				wait(3000);
			}
			
			//Flusso Max
			if (chkFLOW_MAX.isSelected())
			{
				txtFLOW_MAX.setText("");
				// The FLOW1_MAX field on screen is read from the EEP_FLOW_MAX address with the
				// READ_FLOW_MAX tag, and FLOW1_MIN likewise from EEP_FLOW_MIN.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW_MAX(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MAX, this));				
				wait(3000);
			}
			
			//Flusso Min
			if (chkFLOW_MIN.isSelected())
			{
				txtFLOW_MIN.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_FLOW_MIN(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FLOW_MIN, this));				
				wait(3000);
			}
			
			//GPS
			if (chkGPS.isSelected())
			{
				txtGPS.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_GPS(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_GPS, this));				
				wait(3000);
			}
			//GPS RAPP_ID
			if (chkGPS_RAPP_ID.isSelected())
			{
				txtGPS_RAPP_ID.setText("");
				// Uses the READ_GPS_DECIMATION tag, which commandNotification maps to
				// txtGPS_RAPP_ID, so changing either side means changing both.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_GPS_RAPP_ID(), 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_GPS_DECIMATION, this));				
				wait(3000);
			}
			
			//GPS LOGADDRESS
			if (chkGPS_LOGACTIVE.isSelected())
			{
				txtGPS_LOGACTIVE.setText("");
				// The GPS_LOGACTIVE field is filled from EEP_GPS_LOGADDRESS via the
				// READ_GPS_LOGADDRESS tag.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_GPS_LOGADDRESS(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));				
				wait(3000);
			}
			
			//GPS LOGPAGE
			if (chkGPS_LOGPAGE.isSelected())
			{
				txtGPS_LOGPAGE.setText("");
				// LOGPAGE is read as 4 bytes, unlike the 1-byte LOGADDRESS read just before it.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_GPS_LOGPAGE(), 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_GPS_LOGPAGE, this));				
				wait(3000);
			}
			
			//VISU
			if (chkVISU.isSelected())
			{
				txtVISU.setText("");
				// VISU comes from the EEP_PAKI address and returns with the READ_PAKI tag.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_PAKI(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_PAKI, this));				
				wait(3000);
			}
			
			//ABSREL
			if (chkABSREL.isSelected())
			{
				txtABSREL.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_ABSREL(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_ABSREL, this));				
				wait(3000);
			}
			
			//BuzMod
			if (chkBuzMod.isSelected())
			{
				txtBuzMod.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_BuzMod(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD, this));				
				wait(3000);
			}
			
			//Language
			if (chkLanguage.isSelected())
			{
				// Here the combo is emptied instead of a text field. A failed language read
				// therefore leaves nothing selected, which also makes write() skip the language.
				comboLanguage.setSelectedIndex(-1);
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_LANGUAGE(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_LANGUAGE, this));				
				wait(3000);
			}	
			
			//GPS_INIT_START
			if (chkGPS_INIT_START.isSelected())
			{
				txtGPS_INIT_START.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_GPS_INIT_START(), 1, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_GPS_INIT_START, this));				
				wait(3000);
			}	
			
			//Tempo Spurgo
			if (chkTempoSpurgo.isSelected())
			{
				txtTempoSpurgo.setText("");
				// The purge time is a 4-byte value whose reply returns tagged READ_CleanTime.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_CLEAN_TIME(), 4, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_CleanTime, this));				
				wait(3000);
			}
			
			//H2O Min
			if (chkAcquaMin.isSelected())
			{
				txtAcquaMin.setText("");
				// The water limits are 2-byte values, as are the flow limits.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_ACQUA_MIN(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MIN, this));				
				wait(3000);
			}
			
			//H2O Max
			if (chkAcquaMax.isSelected())
			{
				txtAcquaMax.setText("");
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadEEPROM_BE(), instrument.getEEP_ACQUA_MAX(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_ACQUA_MAX, this));				
				wait(3000);
			}
		} 
		catch (InterruptedException e) 
		{
			// An interrupt abandons the rest of the pass; fields not yet requested keep whatever
			// they showed before.
			e.printStackTrace();
		}
	}
	
	/**
	 * Seleziona tutti i parametri
	 */
	public void select()
	{
		//Scorre tutte le checkbox e le seleziona
		for (int index = 0; index < checkBoxlist.size(); index++) 
		{
			//Seleziona
			checkBoxlist.get(index).setSelected(true);
		}
	}
	
	/**
	 * Deseleziona tutti i parametri
	 */
	public void deselect()
	{
		//Scorre tutte le checkbox e le deseleziona
		for (int index = 0; index < checkBoxlist.size(); index++) 
		{
			//Deseleziona
			checkBoxlist.get(index).setSelected(false);
		}
	}
	
	/**
	 * Scrive tutti i parametri (tutte le checkbox che sono selezionate
	 */
	public synchronized void write()
	{
		// Mirrors read(), using HUwriteEEPROM_BE() and a payload built from field text. Every
		// write carries FUNCTION_TYPE.WRITE, which commandNotification handles only by calling
		// notify().
		try {
			//Serial Number
			if (chkSerialNumber.isSelected())
			{
				// The value returned by parameters.setEEP_SERIAL_NUMBER becomes the Call's data.
				// If that conversion throws an unchecked exception, write() stops there and the
				// Write button's done() reports it.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_SERIAL_NUMBER(), 2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				// Each write waits for its notification, or for 3000 ms, before the next request
				// is queued.
				wait(3000);
			}
			
			//Data Calibrazione
			if (chkCalibrationDate.isSelected())
			{
				// Day, month and year text are passed separately to parameters, and its return
				// value is the data for the 4-byte write.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_CALIB_DATE(), 4, parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(3000);
			}
			
			//Operatore
			if (chkOperatore.isSelected())
			{
				// Operator and location are sent as 40-byte writes, the same size read() requests
				// for them.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_OPERATORE(), 40, parameters.setEEP_OPERATORE(txtOperatore.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(3000);
			}
			
			//Localita'
			if (chkLocalita.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_LOCALITA(), 40, parameters.setEEP_LOCALITA(txtLocalita.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(3000);
			}
			
			//Flusso 2 Max
			if (chkFLOW2_MAX.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW2_MAX(), 2, parameters.setEEP_FLOW2_MAX(txtFLOW2_MAX.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 2 Min
			if (chkFLOW2_MIN.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW2_MIN(), 2, parameters.setEEP_FLOW2_MIN(txtFLOW2_MIN.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 1 0
			if (chkFLOW1_0.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW1_0(), 2, parameters.setEEP_FLOW1_0(txtFLOW1_0.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 1 100
			if (chkFLOW1_100.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW1_100(), 2, parameters.setEEP_FLOW1_100(txtFLOW1_100.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 1 LPM
			if (chkFLOW1_LPM.isSelected())
			{
				// The LPM payload comes from setEEP_FLOW1_LPM, while a read reply is stored by
				// setEEP_FLOW1_DLPM; both use the EEP_FLOW1_DLPM address.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW1_DLPM(), 2, parameters.setEEP_FLOW1_LPM(txtFLOW1_LPM.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 2 0
			if (chkFLOW2_0.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW2_0(), 2, parameters.setEEP_FLOW2_0(txtFLOW2_0.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 2 100
			if (chkFLOW2_100.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW2_100(), 2, parameters.setEEP_FLOW2_100(txtFLOW2_100.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Flusso 2 LPM
			if (chkFLOW2_LPM.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW2_DLPM(), 2, parameters.setEEP_FLOW2_LPM(txtFLOW2_LPM.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Bluetooth
			if (chkBLUETOOTH.isSelected())
			{
				// This write passes 1 byte for Bluetooth, as read() requests 1 byte at the
				// same address.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_BLUETOOTH(), 1, parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
				
			//Flusso Max
			if (chkFLOW_MAX.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW_MAX(), 2, parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
						
			// Flusso Min
			if (chkFLOW_MIN.isSelected()) 
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_FLOW_MIN(), 2, parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
				wait(3000);
			}
					
			//GPS RAPP_ID
			if (chkGPS_RAPP_ID.isSelected())
			{
				// Written as 4 bytes, matching the READ_GPS_DECIMATION read of the same address.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_GPS_RAPP_ID(), 4, parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//GPS LOGADDRESS
			if (chkGPS_LOGACTIVE.isSelected())
			{
				// The txtGPS_LOGACTIVE text is written to the EEP_GPS_LOGADDRESS location.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_GPS_LOGADDRESS(), 1, parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//GPS LOGPAGE
			if (chkGPS_LOGPAGE.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_GPS_LOGPAGE(), 4, parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//GPS
			if (chkGPS.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_GPS(), 1, parameters.setEEP_GPS(txtGPS.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));		
				wait(3000);
			}
			
			//ABSREL
			if (chkABSREL.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_ABSREL(), 1, parameters.setEEP_ABSREL(txtABSREL.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//BuzMod
			if (chkBuzMod.isSelected())
			{
				// The BuzMod payload comes from setEEP_buz_mod, the same method
				// commandNotification uses to store a read reply.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_BuzMod(), 1, parameters.setEEP_buz_mod(txtBuzMod.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//Language
			if (chkLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0)
			{
				// The combo index is sent as the language code, for example "Inglese" at index 2
				// is sent as "2". With nothing selected, the language is not written.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_LANGUAGE(), 1, parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//GPS_INIT_START
			if (chkGPS_INIT_START.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_GPS_INIT_START(), 1, parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}	
			
			//Tempo Spurgo
			if (chkTempoSpurgo.isSelected())
			{
				// The purge time is written as 4 bytes, the same size read() requests at
				// EEP_CLEAN_TIME.
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_CLEAN_TIME(), 4, parameters.setEEP_CLEAN_TIME(txtTempoSpurgo.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//H2O Min
			if (chkAcquaMin.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_ACQUA_MIN(), 2, parameters.setEEP_ACQUA_MIN(txtAcquaMin.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
			//H2O Max
			if (chkAcquaMax.isSelected())
			{
				instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUwriteEEPROM_BE(), instrument.getEEP_ACQUA_MAX(), 2, parameters.setEEP_ACQUA_MAX(txtAcquaMax.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));				
				wait(3000);
			}
			
		} 
		catch (InterruptedException e) 
		{
			// An interrupt stops the remaining writes; writes already queued are not undone.
			// write() then returns normally, so the Write button's done() still triggers the
			// follow-up read.
			e.printStackTrace();
		}
		
	}

	/**
	 * Runs holding the frame's monitor, which it can take while read() or write() sits in wait().
	 * Its notify() wakes that loop so it moves on without using the full 3000 ms.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		
		// A bad connection, bad license or timeout skips the field update but still reaches
		// notify() below, so a failed request ends the wait just as a success does.
		try 
		{
			//Buon esito nella lettura / scrittura ?
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				//Seleziona il tipo di operazione effettuata
				switch (event.getOpType())
				{
				//Tipo serial number
				case READ_SERIALNUMBER:
					// Each read case stores the raw reply in parameters and then shows the
					// getter's result, so the field displays the converted form rather than the
					// event data itself.
					parameters.setEEP_SERIAL_NUMBER(event.getData());
					txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
					break;
				//Data calibrazione
				case READ_DATACALIBRAZIONE:
					// One reply fills three fields through parameters' day, month and year
					// getters.
					parameters.setEEP_CALIB_DATE(event.getData());
					txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
					txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
					txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
					break;
				//SW Version
				case READ_SWVERSION:
					// Software version and release are kept on the instrument object rather than
					// in parameters, and shown in the two disabled fields.
					instrument.setSoftware_ReleaseVersion(event.getData());
					txtSwVersion.setText(instrument.getSwVersion());
					txtSwRelease.setText(instrument.getSwRelease());
					break;
				//Operatore
				case READ_OPERATORE:
					parameters.setEEP_OPERATORE(event.getData());
					txtOperatore.setText(parameters.getEEP_OPERATORE());
					break;
				//Localita
				case READ_LOCALITA:
					parameters.setEEP_LOCALITA(event.getData());
					txtLocalita.setText(parameters.getEEP_LOCALITA());
					break;
				//Bluetooth
				case READ_BLUETOOTH:
					parameters.setEEP_BLUETOOTH(event.getData());
					txtBLUETOOTH.setText(parameters.getEEP_BLUETOOTH());
					break;
				//Flusso Max
				case READ_FLOW_MAX:
					parameters.setEEP_FLOW_MAX(event.getData());
					txtFLOW_MAX.setText(parameters.getEEP_FLOW_MAX());
					break;
				//Flusso Min
				case READ_FLOW_MIN:
					parameters.setEEP_FLOW_MIN(event.getData());
					txtFLOW_MIN.setText(parameters.getEEP_FLOW_MIN());
					break;
				//GPS
				case READ_GPS:
					parameters.setEEP_GPS(event.getData());
					txtGPS.setText(parameters.getEEP_GPS());
					break;
				//GPS DECIMATION
				case READ_GPS_DECIMATION:
					parameters.setEEP_GPS_RAPP_ID(event.getData());
					txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
					break;
					
					//GPS LOGADDRESS
				case READ_GPS_LOGADDRESS:
					parameters.setEEP_GPS_LOGADDRESS(event.getData());
					txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
					break;

				//GPS LOGPAGE
				case READ_GPS_LOGPAGE:
					parameters.setEEP_GPS_LOGPAGE(event.getData());
					txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
					break;
					
				//VISU
				case READ_PAKI:
					parameters.setEEP_VIS(event.getData());
					txtVISU.setText(parameters.getEEP_VIS());
					break;
				
				//ABSREL
				case READ_ABSREL:
					parameters.setEEP_ABSREL(event.getData());
					txtABSREL.setText(parameters.getEEP_ABSREL());
					break;
				
				//Language
				case READ_LANGUAGE:
					// Negative codes also pass the bound check: -1 empties the combo, while a
					// lower value makes setSelectedIndex throw, which goes to the catch.
					parameters.setEEP_LANGUAGE(event.getData());
					// Integer.decode also accepts hex ("0x03") and octal ("03") text. Codes below
					// the number of combo entries select that entry; higher codes show the first
					// entry. A value that cannot be decoded throws, which goes to the catch
					// below.
					if (Integer.decode(parameters.getEEP_LANGUAGE())<comboLanguage.getItemCount())
						comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
					else
					    comboLanguage.setSelectedIndex(0);
					break;
				// BuzMod replies are stored with setEEP_buz_mod, the same method write() uses to
				// build its payload.
				case READ_BUZMOD:
					parameters.setEEP_buz_mod(event.getData());
					txtBuzMod.setText(parameters.getEEP_buz_mod());
					break;
				//MAX ACQUA
				case READ_ACQUA_MAX:
					parameters.setEEP_ACQUA_MAX(event.getData());
					txtAcquaMax.setText(parameters.getEEP_ACQUA_MAX());
					break;
				//Min ACQUA
				case READ_ACQUA_MIN:
					parameters.setEEP_ACQUA_MIN(event.getData());
					txtAcquaMin.setText(parameters.getEEP_ACQUA_MIN());
					break;
					
				//GPS_INIT_START
				case READ_GPS_INIT_START:
					parameters.setEEP_GPS_INIT_START(event.getData());
					txtGPS_INIT_START.setText(parameters.getEEP_GPS_INIT_START());
					break;
				
				//Tempo Spurgo
				case READ_CleanTime:
					parameters.setEEP_CLEAN_TIME(event.getData());
					txtTempoSpurgo.setText(parameters.getEEP_CLEAN_TIME());
					break;
				
				//Flusso 2 Max
				case READ_FLOW2_MAX:
					parameters.setEEP_FLOW2_MAX(event.getData());
					txtFLOW2_MAX.setText(parameters.getEEP_FLOW2_MAX());
					break;
				
				//Flusso 2 Min
				case READ_FLOW2_MIN:
					parameters.setEEP_FLOW2_MIN(event.getData());
					txtFLOW2_MIN.setText(parameters.getEEP_FLOW2_MIN());
					break;
				
				//Flusso 1 0
				case READ_FLOW1_0:
					parameters.setEEP_FLOW1_0(event.getData());
					txtFLOW1_0.setText(parameters.getEEP_FLOW1_0());
					break;
				
				//Flusso 1 100
				case READ_FLOW1_100:
					parameters.setEEP_FLOW1_100(event.getData());
					txtFLOW1_100.setText(parameters.getEEP_FLOW1_100());
					break;
				
				//Flusso 1 LPM
				case READ_FLOW1_LPM:
					// Stored through setEEP_FLOW1_DLPM but displayed through getEEP_FLOW1_LPM;
					// FLOW2 uses the same pairing.
					parameters.setEEP_FLOW1_DLPM(event.getData());
					txtFLOW1_LPM.setText(parameters.getEEP_FLOW1_LPM());
					break;
				
				//Flusso 2 0
				case READ_FLOW2_0:
					parameters.setEEP_FLOW2_0(event.getData());
					txtFLOW2_0.setText(parameters.getEEP_FLOW2_0());
					break;
				
				//Flusso 2 100
				case READ_FLOW2_100:
					parameters.setEEP_FLOW2_100(event.getData());
					txtFLOW2_100.setText(parameters.getEEP_FLOW2_100());
					break;
				
				//Flusso 2 LPM
				case READ_FLOW2_LPM:
					parameters.setEEP_FLOW2_DLPM(event.getData());
					txtFLOW2_LPM.setText(parameters.getEEP_FLOW2_LPM());
					break;
				
				// WRITE, and any tag without a case, lands here and only triggers the notify()
				// that follows.
				default:
					break;
				}
				
			}
			
			//Notifica fine dell'operazione
			notify();
		} 
		catch (Exception e) 
		{
			// Any exception from a setter, a getter or the language decode is printed. The catch
			// still notifies, so the waiting loop resumes at once rather than after its 3000 ms
			// timeout.
			e.printStackTrace();
			//Notifica ed esci
			notify();
		}

	}

}
