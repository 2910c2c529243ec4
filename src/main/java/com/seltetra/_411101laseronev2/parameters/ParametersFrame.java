/*
 * Provides a window that reads and writes a Laseronev2 instrument's EEPROM parameters and saves or
 * loads the on-screen values as a key=value properties file. The constructor builds a six-column
 * grid of value fields, each paired with a checkbox, and then indexes the checkboxes and named
 * text fields with createComponentMaps. Read and Write run read() and write() on a SwingWorker
 * thread. Each selected field queues one Call on the instrument and waits up to 3 seconds on this
 * frame's monitor. commandNotification receives each reply, decodes it through the shared
 * Parameters object into the matching field, and calls notify() to wake the waiting loop. The File
 * menu fills or dumps only the text fields listed in textFieldMap.
 */
package com.seltetra._411101laseronev2.parameters;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

/** 
 * Classe che identifica la maschera di gestione della tabella dei parametri.
 * 
 */
public class ParametersFrame extends JFrame implements ICommandEventListener { 
	/**
	 * Instrument.
	 */
	Laseronev2 laserOne;

	/**
	 * Parametri.
	 */
	Parameters parameters = new Parameters();

	/**
	 * Lista dei checkbox.
	 */
	ArrayList<JCheckBox> checkBoxlist;

	/**
	 * Lista dei textfield rinominati.
	 */
	HashMap<String, JTextField> textFieldMap;

	/**
	 * Value fields shown on screen. Only those given a name with setName in the constructor become
	 * keys of textFieldMap and so travel to and from the properties file; the serial number, day,
	 * month, year and version fields have no name and are never saved or loaded.
	 */
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	private JTextField txtSwVersion;
	private JTextField txtSwRelease;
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
	private JTextField txtPumpPower;

	/**
	 * Each checkbox decides whether its field takes part in read() and write(). All of them,
	 * including the calibration checkbox nested in the date panel, are collected into checkBoxlist
	 * for Select ALL and Deselect.
	 */
	private JCheckBox chkSerialNumber;
	private JCheckBox chkFLOW_MIN;
	private JCheckBox chkFLOW_MAX;
	private JCheckBox chkLocalita;
	private JCheckBox chkOperatore;
	private JCheckBox chkGPS;
	private JCheckBox chkBLUETOOTH;
	private JCheckBox chkGPS_LOGACTIVE;
	private JCheckBox chkGPS_RAPP_ID;
	private JCheckBox chkGPS_INIT_START;
	private JCheckBox chkGPS_LOGPAGE;
	private JCheckBox chkCalibrationDate;
	private JCheckBox chkVISU;
	private JCheckBox chkABSREL;
	private JCheckBox chkBuzMod;
	private JCheckBox chkPumpPower;

	/**
	 * The selected index is the language code sent to and read from the instrument. The combo is
	 * not a JTextField, so the language is left out of the properties file.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chkLanguage;

	/**
	 * Costruttore.
	 */
	public ParametersFrame() {
		// Closing disposes only this frame; the rest of the application keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));

		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		// The application's instrument must be a Laseronev2; any other type makes this cast throw
		// ClassCastException and the frame is never built.
		laserOne = (Laseronev2) SeltetraApplication.getInstance().getInstrumentFromApplication();

		// The size must be set before the centering code below, because x and y are computed from
		// getSize().
		setSize(new Dimension(850, 350));

		// Get the dimension of current screen descriptor
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Get the dimension of this window
		int w = this.getSize().width;
		int h = this.getSize().height;

		// Define the x,y so that this window can be centered
		int x = (dim.width - w) / 2;
		// Example: on a 1920x1080 screen the 850x350 window gets x = (1920 - 850) / 2 = 535 and y
		// = (1080 - 350) / 2 = 365.
		int y = (dim.height - h) / 2;

		// Set the window on the middle of the screen
		setLocation(x, y);

		setResizable(true);

		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);

		// **************
		// menu file
		// **************
		JMenu mnuFile = new JMenu(SeltetraApplication.getInstance().getStringTranslation("File"));
		menu.add(mnuFile);

		JMenuItem mnuiFileOpen = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Open") + "..");
		mnuiFileOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readValuesFromFile();
			}
		});
		mnuFile.add(mnuiFileOpen);

		JMenuItem mnuiFileSave = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Save") + "..");
		mnuiFileSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveValuesToFile();
			}
		});
		mnuFile.add(mnuiFileSave);


		//Layout
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows 0 to 6 are fixed at 30 pixels, while row 7 holds the button panel and takes all
		// extra height through its weight of 1.0.
		gridBagLayout.rowHeights = new int[]{30, 30, 30, 30, 30, 30, 30, 30};
		// There are six columns in three value/checkbox pairs: value cells sit in columns 0, 2 and
		// 4 with a minimum width of 100, and checkboxes sit in columns 1, 3 and 5.
		gridBagLayout.columnWidths = new int[]{100, 0, 100, 0, 100, 0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		// Only the checkbox columns carry weight, 0.3 each, so extra width is shared equally among
		// them while the value columns stay at their minimum.
		gridBagLayout.columnWeights = new double[]{0.0, 0.3, 0.0, 0.3, 0.0, 0.3};
		getContentPane().setLayout(gridBagLayout);

		// Serial number e dati calibrazione.
		txtSerialNumber = new JTextField();
		txtSerialNumber.setHorizontalAlignment(SwingConstants.RIGHT);
		chkSerialNumber = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		JPanel datePanel = new JPanel(new FlowLayout());
		txtDay = new JTextField();
		txtDay.setColumns(2);
		datePanel.add(txtDay);
		txtMonth = new JTextField();
		txtMonth.setColumns(2);
		datePanel.add(txtMonth);
		txtYear = new JTextField();
		txtYear.setColumns(4);
		datePanel.add(txtYear);
		chkCalibrationDate =new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		datePanel.add(chkCalibrationDate);

		// Versione software.
		JPanel swPanel = new JPanel(new FlowLayout());
		txtSwVersion = new JTextField();
		txtSwVersion.setColumns(2);
		// The version fields cannot be edited; only a READ_SWVERSION reply in commandNotification
		// fills them.
		txtSwVersion.setEnabled(false);
		swPanel.add(txtSwVersion);
		txtSwRelease = new JTextField();
		txtSwRelease.setColumns(2);
		txtSwRelease.setEnabled(false);
		swPanel.add(txtSwRelease);
		swPanel.add(new JLabel("SW Version"));

		// Soglie.
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setHorizontalAlignment(SwingConstants.RIGHT);
		// This name serves both as the properties-file key and as the checkbox label, so renaming
		// it changes the file format and breaks loading of older files.
		txtFLOW_MIN.setName("FLOW_MIN");
		chkFLOW_MIN = new JCheckBox(txtFLOW_MIN.getName());

		txtFLOW_MAX = new JTextField();
		txtFLOW_MAX.setHorizontalAlignment(SwingConstants.RIGHT);
		txtFLOW_MAX.setName("FLOW_MAX");
		chkFLOW_MAX = new JCheckBox(txtFLOW_MAX.getName());

		txtBLUETOOTH = new JTextField();
		txtBLUETOOTH.setHorizontalAlignment(SwingConstants.RIGHT);
		txtBLUETOOTH.setName("BLUETOOTH");
		chkBLUETOOTH = new JCheckBox(txtBLUETOOTH.getName());

		// comboLanguage.
		comboLanguage = new JComboBox<String>(new String[]{
				SeltetraApplication.getInstance().getStringTranslation("Italiano"),
				SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
				SeltetraApplication.getInstance().getStringTranslation("Inglese"),
				SeltetraApplication.getInstance().getStringTranslation("Francese"),
				SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
				SeltetraApplication.getInstance().getStringTranslation("Olandese"),
				SeltetraApplication.getInstance().getStringTranslation("Polacco")});
		// An index of -1 means no language is shown. write() skips the language while the index is
		// -1, so an empty combo is never written to the instrument.
		comboLanguage.setSelectedIndex(-1);
		comboLanguage.setName("Language");
		((JLabel)comboLanguage.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
		// Only the label passes through getStringTranslation; the combo name itself stays
		// untranslated.
		chkLanguage = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(comboLanguage.getName()));

		txtLocalita = new JTextField();
		txtLocalita.setHorizontalAlignment(SwingConstants.RIGHT);
		// The untranslated name, including its accented letter, is the file key. Only the checkbox
		// text next to it is translated.
		txtLocalita.setName("Località");
		chkLocalita = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(txtLocalita.getName()));

		txtOperatore = new JTextField();
		txtOperatore.setHorizontalAlignment(SwingConstants.RIGHT);
		txtOperatore.setName("Operatore");
		chkOperatore = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation(txtOperatore.getName()));

		txtGPS = new JTextField();
		txtGPS.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS.setName("GPS");
		chkGPS = new JCheckBox(txtGPS.getName());

		txtGPS_LOGACTIVE = new JTextField();
		txtGPS_LOGACTIVE.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS_LOGACTIVE.setName("GPS_LOGACTIVE");
		chkGPS_LOGACTIVE = new JCheckBox(txtGPS_LOGACTIVE.getName());

		txtGPS_LOGPAGE = new JTextField();
		txtGPS_LOGPAGE.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS_LOGPAGE.setName("GPS_LOGPAGE");
		chkGPS_LOGPAGE = new JCheckBox(txtGPS_LOGPAGE.getName());

		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS_RAPP_ID.setName("GPS_RAPP_ID");
		chkGPS_RAPP_ID = new JCheckBox(txtGPS_RAPP_ID.getName());

		txtVISU = new JTextField();
		txtVISU.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVISU.setName("VIS");
		chkVISU = new JCheckBox(txtVISU.getName());

		txtBuzMod = new JTextField();
		txtBuzMod.setHorizontalAlignment(SwingConstants.RIGHT);
		// This name contains a space, and it is written to the file exactly as is, so it appears
		// as the key "Buz Enable".
		txtBuzMod.setName("Buz Enable");
		chkBuzMod = new JCheckBox(txtBuzMod.getName());

		txtABSREL = new JTextField();
		txtABSREL.setHorizontalAlignment(SwingConstants.RIGHT);
		txtABSREL.setName("VIS_ABS_REL");
		chkABSREL = new JCheckBox(txtABSREL.getName());

		txtPumpPower = new JTextField();
		txtPumpPower.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPumpPower.setName("Pump Power");
		chkPumpPower = new JCheckBox(txtPumpPower.getName());

		txtGPS_INIT_START = new JTextField();
		txtGPS_INIT_START.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS_INIT_START.setName("GPS_INIT_START");
		chkGPS_INIT_START = new JCheckBox(txtGPS_INIT_START.getName());

		// Pulsante Update Bt Name
		JButton btnBtName = new JButton("Update BT Name");
		btnBtName.setPreferredSize(new Dimension(140, 30));
		btnBtName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				updateBtName();
			}
		});

		// Pulsanti Read, Write, etc...
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		btnRead.setPreferredSize(new Dimension(100,30));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// read() blocks for up to 3 seconds per selected field, so it runs on a worker
				// thread. done() restores the normal cursor whether or not the read finished
				// early.
				new SwingWorker<Void, Void>() {
					@Override
					protected synchronized Void doInBackground() throws Exception {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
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

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.setPreferredSize(new Dimension(100,30));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The wait cursor is set on the event thread before the worker starts, and done()
				// resets it in its finally block.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// write() runs off the event thread, since it can block for up to 3 s per selected
				// field and would otherwise freeze the window.
				new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						write();
						return null;
					}
					@Override
					public void done() {
						// get() rethrows, wrapped, any exception that escaped write(), which
						// routes it to the error dialog. On success, doClick() runs the Read
						// action over the same checkboxes, so the written fields are shown as the
						// instrument now reports them.
						try {
							get();
							// Aggiorno la grafica rileggendo i parametri.
							btnRead.doClick();
						} catch (Exception e) {
							e.printStackTrace();
							CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Error", e);
						} finally {
							setCursor(Cursor.getDefaultCursor());
						}
					}
				}.execute();
			}
		});
		pnlButton.add(btnWrite);

		JButton btnSelect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Select ALL"));
		btnSelect.setPreferredSize(new Dimension(100,30));
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				select();
			}
		});
		pnlButton.add(btnSelect);

		JButton btnDeselect = new JButton(SeltetraApplication.getInstance().getStringTranslation("Deselect"));
		btnDeselect.setPreferredSize(new Dimension(100,30));
		btnDeselect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				deselect();
			}
		});
		pnlButton.add(btnDeselect);

		// Arguments are column, row, column span and row span. The date panel spans columns 2 to 4
		// of row 0, and the version panel takes column 5.
		addComponent(txtSerialNumber, 0, 0, 1, 1);
		addComponent(chkSerialNumber, 1, 0, 1, 1);
		addComponent(datePanel, 2, 0, 3, 1);
		addComponent(swPanel, 5, 0, 1, 1);

		addComponent(txtFLOW_MIN, 0, 1, 1, 1);
		addComponent(chkFLOW_MIN, 1, 1, 1, 1);
		addComponent(txtFLOW_MAX, 2, 1, 1, 1);
		addComponent(chkFLOW_MAX, 3, 1, 1, 1);
		addComponent(txtBLUETOOTH, 4, 1, 1, 1);
		addComponent(chkBLUETOOTH, 5, 1, 1, 1);

		addComponent(comboLanguage, 0, 2, 1, 1);
		addComponent(chkLanguage, 1, 2, 1, 1);
		addComponent(txtLocalita, 2, 2, 1, 1);
		addComponent(chkLocalita, 3, 2, 1, 1);
		addComponent(txtOperatore, 4, 2, 1, 1);
		addComponent(chkOperatore, 5, 2, 1, 1);

		addComponent(txtGPS, 0, 3, 1, 1);
		addComponent(chkGPS, 1, 3, 1, 1);
		addComponent(txtGPS_LOGACTIVE, 2, 3, 1, 1);
		addComponent(chkGPS_LOGACTIVE, 3, 3, 1, 1);
		addComponent(txtGPS_LOGPAGE, 4, 3, 1, 1);
		addComponent(chkGPS_LOGPAGE, 5, 3, 1, 1);

		addComponent(txtGPS_RAPP_ID, 0, 4, 1, 1);
		addComponent(chkGPS_RAPP_ID, 1, 4, 1, 1);					
		addComponent(txtVISU, 2, 4, 1, 1);
		addComponent(chkVISU, 3, 4, 1, 1);
		addComponent(txtBuzMod, 4, 4, 1, 1);
		addComponent(chkBuzMod, 5, 4, 1, 1);

		addComponent(txtABSREL, 0, 5, 1, 1);
		addComponent(chkABSREL, 1, 5, 1, 1);
		addComponent(txtGPS_INIT_START, 2, 5, 1, 1);
		addComponent(chkGPS_INIT_START, 3, 5, 1, 1);
		addComponent(txtPumpPower, 4, 5, 1, 1);
		addComponent(chkPumpPower, 5, 5, 1, 1);

		// This button is added with fill NONE and anchor CENTER, unlike addComponent's
		// NORTHWEST/BOTH, so it stays centered in row 6, column 5 instead of stretching.
		this.add(btnBtName, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		// The button panel spans all six columns in the weighted last row. It is added last,
		// before the component maps are built, because createComponentMaps only finds components
		// already in the content pane.
		addComponent(pnlButton, 0, 7, 6, 1);

		// Prendo i riferimenti alla componentistica.
		createComponentMaps(getContentPane(), false);
	}

	/**
	 * Viene aggiunto un componente con grid bag.
	 * 
	 * @param component componente.
	 * @param x coordinata.
	 * @param y coordinata.
	 * @param Wx dimensione.
	 * @param Wy dimensione.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		// Each cell gets zero weight, so all stretching comes from the layout-level weights set in
		// the constructor. Fill BOTH makes each component grow to fill its cell.
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Crea la mappa dei componenti.
	 * 
	 * @param container contenitore.
	 * @param append append.
	 */
	private void createComponentMaps(Container container, boolean append){
		// The top-level call resets both collections, and the recursive calls pass true so nested
		// panels append to the same collections instead of replacing them.
		if(append == false) {
			checkBoxlist = new ArrayList<JCheckBox>();
			textFieldMap = new HashMap<String, JTextField>();
		}
		Component[] components = container.getComponents();
		for (Component tmpCmp:components) {
			// Recursion into JPanels collects chkCalibrationDate from the date panel. The date and
			// version fields inside the panels are unnamed and skipped, and the button panel holds
			// only JButtons, so it adds nothing.
			if(tmpCmp instanceof JPanel)
				createComponentMaps((Container) tmpCmp,true);
			else if(tmpCmp instanceof JCheckBox){
				checkBoxlist.add((JCheckBox) tmpCmp);
			}
			else if(tmpCmp instanceof JTextField){
				// Unnamed text fields are skipped. If two fields had the same name, the later one
				// would replace the earlier one in the map.
				if (tmpCmp.getName() != null) {
					textFieldMap.put(tmpCmp.getName(), (JTextField) tmpCmp);
				}
			}
		}
	}

	/**
	 * Legge i dati da file.
	 */
	private void readValuesFromFile() {
		// Seleziono il file da aprire.
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Directories are accepted so the user can browse folders. The extension test lowercases
		// the file name, so any letter case of the extension matches.
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "*.LaserOneV2Properties";
			}
			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev2properties") ){
					return true;
				}      
				return false;   
			}
		});
		int returnVal = fileChooser.showOpenDialog(ParametersFrame.this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			BufferedReader reader = null;			
			try {
				// Carico il file.
				FileReader fileReader = new FileReader(fileChooser.getSelectedFile());			
				reader = new BufferedReader(fileReader);

				// Carico i dati.
				String line = "";
				// Each line is split on '=' and both parts are trimmed. For example, "FLOW_MIN =
				// 12" sets the FLOW_MIN field to "12", and a line "GPS" with no '=' clears the GPS
				// field.
				while((line = reader.readLine()) != null) {
					String[] data = line.split("=");
					String value = data.length > 1 ? data[1].trim() : "";
					// A blank line splits into one empty string, and a line starting with '=' has
					// an empty key; both are skipped.
					if (data.length > 0 && data[0].trim().length() > 0) {
						JTextField txt = getJTextFieldByName(data[0].trim());
						// Keys without a matching field are ignored, so a file with extra or
						// unknown keys still loads the fields it does match.
						if (txt != null) {
							txt.setText(value);
						}
					}
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Unable to open the file", ex);
			} catch (IOException ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Error reading the file", ex);
			} finally {
				try {
					// reader is still null when the file could not be opened. The surrounding
					// catch absorbs whatever close() throws in that case, as it does for any close
					// failure.
					reader.close();
				} catch (Exception ex) {
					// Do nothing.
				}
			}
		}
	}

	/**
	 * Scrive i dati su file.
	 */
	private void saveValuesToFile() {
		// Seleziono il file.
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "*.LaserOneV2Properties";
			}
			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev2properties") ){
					return true;
				}      
				return false;   
			}
		});
		int returnVal = fileChooser.showSaveDialog(ParametersFrame.this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String selectedFile = fileChooser.getSelectedFile().getAbsolutePath();
			// The extension check ignores case. "params" becomes "params.LaserOneV2Properties",
			// while "x.laseronev2properties" is kept unchanged.
			if (!selectedFile.toLowerCase().endsWith(".laseronev2properties")) {
				selectedFile += ".LaserOneV2Properties";
			}

			// Chiedo se sovrascrivere il file.
			if (new File(selectedFile).exists()) {
				// Any answer other than 0 cancels the save and leaves the existing file untouched.
				int answer = CommonDialogs.show_CONFIRMATION_MESSAGE(ParametersFrame.this, "Overwrite the existing file?");
				if (answer != 0) {
					return;
				}
			}

			// Salvo il file.
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(selectedFile));
				// HashMap iteration order is unspecified, so the line order in the file can vary.
				// Loading matches lines by key, so the order does not matter when reading the file
				// back.
				Iterator<Map.Entry<String, JTextField>> it = textFieldMap.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry<String, JTextField> pair = it.next();
					// Each entry is written as name=text followed by a newline, the same layout
					// that readValuesFromFile splits on '='.
					writer.write(pair.getKey() + "=" + pair.getValue().getText() + "\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(ParametersFrame.this, "Error writing the file", e);
			} finally {
				try {
					writer.close();
				} catch (Exception ex) {
					// Do nothing.
				}				
			}
		}
	}

	/**
	 * Restituisce il JTextField relativo al nome.
	 * 
	 * @param name nome.
	 * @return JTextField JTextField.
	 */
	private JTextField getJTextFieldByName(String name) {
		// Returns null for names not in the map, which readValuesFromFile uses to skip unknown
		// keys.
		if (textFieldMap.containsKey(name)) {
			return textFieldMap.get(name);
		} else {
			return null;
		}
	}

	/**
	 * Legge i dati.
	 */
	private synchronized void read() {
		// Each selected field follows the same steps: clear it, queue a read Call addressed back
		// to this frame, then wait(3000). Because commandNotification is synchronized on the same
		// frame, a reply that arrives while this method still holds the monitor waits until wait()
		// releases it, so its notify() cannot fire before the wait begins.
		try {

			// Serial Number.
			if(chkSerialNumber.isSelected()){
				// The field is cleared first, so if no reply arrives within the 3 seconds, or the
				// reply reports a failure, the field stays empty instead of showing an old value.
				txtSerialNumber.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(),
						laserOne.getEEP_SERIAL_NUMBER(), 2, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_SERIALNUMBER, ParametersFrame.this));
				// wait(3000) returns on the next notify() or after 3 seconds, whichever comes
				// first. It does not check which reply arrived, and the next field then proceeds
				// either way.
				this.wait(3000);
			}

			if(chkCalibrationDate.isSelected()){
				txtDay.setText("");
				txtMonth.setText("");
				txtYear.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, 
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_CALIB_DATE(), 4, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_DATACALIBRAZIONE, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkFLOW_MIN.isSelected()){
				txtFLOW_MIN.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, 
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_FLOW_MIN(), 2, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_FLOW_MIN, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkFLOW_MAX.isSelected()){
				txtFLOW_MAX.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, 
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_FLOW_MAX(), 2, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_FLOW_MAX, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkBLUETOOTH.isSelected()){
				txtBLUETOOTH.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_BLUETOOTH(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_BLUETOOTH, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkLanguage.isSelected()){
				// Setting the index to -1 empties the combo and also stops a later write() from
				// sending a language until a reply or the user selects one.
				comboLanguage.setSelectedIndex(-1);
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_LANGUAGE(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_LANGUAGE, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkLocalita.isSelected()){
				txtLocalita.setText("");

				// The integer after the EEPROM address differs by field: 40 for the two text
				// fields, 4 for the date and GPS log or ID fields, 2 for serial and flow limits,
				// and 1 for the rest. It must match what the corresponding Parameters setter
				// expects.
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_LOCALITA(), 40, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_LOCALITA, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkOperatore.isSelected()){
				txtOperatore.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_OPERATORE(), 40, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_OPERATORE, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkGPS.isSelected()){
				txtGPS.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_GPS(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_GPS, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkGPS_LOGACTIVE.isSelected()){
				txtGPS_LOGACTIVE.setText("");
				// This field's request uses the GPS_LOGADDRESS address and reply type.
				// commandNotification routes READ_GPS_LOGADDRESS back into txtGPS_LOGACTIVE.
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_GPS_LOGADDRESS(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_GPS_LOGADDRESS, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkGPS_LOGPAGE.isSelected()){
				txtGPS_LOGPAGE.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_GPS_LOGPAGE(), 4, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_GPS_LOGPAGE, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkGPS_RAPP_ID.isSelected()){
				txtGPS_RAPP_ID.setText("");
				// The reply type here is READ_GPS_DECIMATION, not a name based on GPS_RAPP_ID.
				// commandNotification maps that type back to txtGPS_RAPP_ID, so both places must
				// change together.
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_GPS_RAPP_ID(), 4, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_GPS_DECIMATION, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkVISU.isSelected()){
				txtVISU.setText("");
				// The VIS field is requested with READ_PAKI, which commandNotification decodes
				// into txtVISU.
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_VIS(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_PAKI, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkBuzMod.isSelected()){
				txtBuzMod.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_BuzMod(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_BUZMOD, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkABSREL.isSelected()){
				txtABSREL.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_ABSREL(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_ABSREL, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkGPS_INIT_START.isSelected()){
				txtGPS_INIT_START.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_GPS_INIT_START(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_GPS_INIT_START, ParametersFrame.this));
				this.wait(3000);
			}

			if(chkPumpPower.isSelected()){
				txtPumpPower.setText("");
				laserOne.addCallToProcessingQueue(new Call(true,
						laserOne.getProductCode(), 
						laserOne.HUreadEEPROM_BE(), 
						laserOne.getEEP_pump_power(), 1, null, 
						SeltetraApplication.getInstance().getLoggedUser(), 
						FUNCTION_TYPE.READ_PumpPower, ParametersFrame.this));
				this.wait(3000);
			}

		} catch (InterruptedException e) {
			// An interruption during any wait ends the loop, and the remaining selected fields are
			// not requested.
			e.printStackTrace();
		}
	}

	/**
	 * Seleziona tutti i checkbox.
	 */
	private void select() {
		// This covers every checkbox found by createComponentMaps, including the calibration and
		// language checkboxes.
		for (int index = 0; index < checkBoxlist.size(); index++) {
			checkBoxlist.get(index).setSelected(true);
		}
	}

	/**
	 * Deseleziona tutti i checkbox.
	 */
	private void deselect() {

		// This is the reverse of select(), over the same list.
		for (int index=0;index < checkBoxlist.size();index++)
			checkBoxlist.get(index).setSelected(false);
	}

	/**
	 * Scrive i dati selezionati.
	 */
	private synchronized void write() throws Exception {

		// The setter with text input converts the field text into the payload passed to the Call.
		// Any exception it throws leaves write() and is reported by the worker's done(). Writes
		// are sent in a different order from read().
		if(chkSerialNumber.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), 
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_SERIAL_NUMBER(),
					2, parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkCalibrationDate.isSelected())	{
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(), 
					laserOne.HUwriteEEPROM_BE(), 
					laserOne.getEEP_CALIB_DATE(), 4, 
					parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkOperatore.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true, 
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), 
					laserOne.getEEP_OPERATORE(), 40,
					parameters.setEEP_OPERATORE(txtOperatore.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkLocalita.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_LOCALITA(), 40, 
					parameters.setEEP_LOCALITA(txtLocalita.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkBLUETOOTH.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, 
					laserOne.getProductCode(), 
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_BLUETOOTH(), 1,
					parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkFLOW_MAX.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, 
					laserOne.getProductCode(), 
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_FLOW_MAX(), 2, 
					parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkFLOW_MIN.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_FLOW_MIN(), 2, 
					parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkGPS_RAPP_ID.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_GPS_RAPP_ID(), 4, 
					parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkGPS_LOGACTIVE.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_GPS_LOGADDRESS(), 1, 
					parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkGPS_LOGPAGE.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_GPS_LOGPAGE(), 4, 
					parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkGPS.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_GPS(), 1, 
					parameters.setEEP_GPS(txtGPS.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkABSREL.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true, 
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),
					laserOne.getEEP_ABSREL(), 1, 
					parameters.setEEP_ABSREL(txtABSREL.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkBuzMod.isSelected()){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), 
					laserOne.getEEP_BuzMod(), 1, 
					parameters.setEEP_buz_mod(txtBuzMod.getText()), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		// The combo index is sent as a decimal string; for example, the third entry gives "2".
		// READ_LANGUAGE in commandNotification decodes it back into the same index.
		if(chkLanguage.isSelected() && comboLanguage.getSelectedIndex()>=0){
			laserOne.addCallToProcessingQueue(new Call(true,
					laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), 
					laserOne.getEEP_LANGUAGE(), 1, 
					parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())), 
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}	

		if(chkGPS_INIT_START.isSelected()) {
			// Like the other write branches, this waits on the reply or 3 seconds. Write replies
			// carry FUNCTION_TYPE.WRITE and reach commandNotification's default branch, which only
			// notifies.
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_GPS_INIT_START(), 1, parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkVISU.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_VIS(), 1, parameters.setEEP_VIS(txtVISU.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}

		if(chkPumpPower.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_pump_power(), 1, parameters.setEEP_pump_power(txtPumpPower.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, ParametersFrame.this));
			this.wait(3000);
		}
	}

	/**
	 * Aggiorna i dati del Bluetooth connection name.
	 */
	private void updateBtName(){
		// Chiamata per settare il nome del Bluetooth
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute put leaves the buffer position at 0, so both bytes remain readable by whoever
		// consumes the buffer.
		data.put(0, (byte) 64); //@
		data.put(1, (byte) 0);
		// The command goes to RAM at the command address plus 6 and is not waited on. Its
		// WRITE_COMMAND reply produces the "Command successfully sent" dialog.
		laserOne.addCallToProcessingQueue(new Call(true,
				laserOne.getProductCode(),
				laserOne.HUwriteRAM_BE(), 
				laserOne.getCommandAddress() + 6L,
				2, 
				data, 
				SeltetraApplication.getInstance().getLoggedUser(), 
				FUNCTION_TYPE.WRITE_COMMAND, ParametersFrame.this));
	}

	/**
	 * Gestisce il ritorno.
	 */
	@Override
	synchronized public void commandNotification(CommandEvent event) {
		try {
			// On a bad connection, a bad license or a timeout, no field is updated, but control
			// still reaches notify() so a waiting read() or write() resumes at once.
			if(!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				// Each read case stores the raw reply through the Parameters setter that takes
				// reply data, then shows that setter's formatted string through the matching
				// getter.
				switch (event.getOpType()) {

				case READ_SERIALNUMBER:
					parameters.setEEP_SERIAL_NUMBER(event.getData());
					txtSerialNumber.setText(parameters.getEEP_SERIAL_NUMBER());
					break;
				case READ_DATACALIBRAZIONE:
					parameters.setEEP_CALIB_DATE(event.getData());
					txtDay.setText(parameters.getEEP_CALIB_DATE_DAY());
					txtMonth.setText(parameters.getEEP_CALIB_DATE_MONTH());
					txtYear.setText(parameters.getEEP_CALIB_DATE_YEAR());
					break;

				// read() here never requests the software version. This case fills the two
				// disabled version fields whenever such a reply arrives.
				case READ_SWVERSION:
					laserOne.setSoftware_ReleaseVersion(event.getData());
					txtSwVersion.setText(laserOne.getSwVersion());
					txtSwRelease.setText(laserOne.getSwRelease());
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

				case READ_GPS_DECIMATION:
					parameters.setEEP_GPS_RAPP_ID(event.getData());
					txtGPS_RAPP_ID.setText(parameters.getEEP_GPS_RAPP_ID());
					break;

				case READ_GPS_LOGADDRESS:
					parameters.setEEP_GPS_LOGADDRESS(event.getData());
					txtGPS_LOGACTIVE.setText(parameters.getEEP_GPS_LOGADDRESS());
					break;

				case READ_GPS_LOGPAGE:
					parameters.setEEP_GPS_LOGPAGE(event.getData());
					txtGPS_LOGPAGE.setText(parameters.getEEP_GPS_LOGPAGE());
					break;

				case READ_PAKI:
					parameters.setEEP_VIS(event.getData());
					txtVISU.setText(parameters.getEEP_VIS());
					break;

				case READ_ABSREL:
					parameters.setEEP_ABSREL(event.getData());
					txtABSREL.setText(parameters.getEEP_ABSREL());
					break;

				// This is the reply to updateBtName. It is the only case that opens a dialog.
				case WRITE_COMMAND:
					CommonDialogs.show_INFORMATION_MESSAGE(ParametersFrame.this, "Command successfully sent");
					break;

				case READ_LANGUAGE:
					parameters.setEEP_LANGUAGE(event.getData());
					// An index within the seven combo entries is shown directly. A value of 7 or
					// more, for example 9, falls back to index 0.
					if (Integer.decode(parameters.getEEP_LANGUAGE()) < comboLanguage.getItemCount()) {
						comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
					} else {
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

				case READ_PumpPower:
					parameters.setEEP_pump_power(event.getData());
					txtPumpPower.setText(parameters.getEEP_pump_power());
					break;

				// Replies to write() arrive with type WRITE and end here unchanged, apart from the
				// notify() that follows.
				default:
					break;
				}
			} //connection is fine
			// This wakes the thread blocked in wait() inside read() or write(), so the next
			// selected field is sent without waiting out the full 3 seconds.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while decoding or displaying the reply still notifies, so a waiting
			// loop is not held for the full timeout.
			this.notify();
		}
	}
}
