/*
 * Presents an editable table of instrument EEPROM parameters in a window, with a check box beside
 * each value that decides whether Read or Write touches it. The constructor lays out the fields on
 * a nine-row grid and then indexes the check boxes and named text fields; those indexes drive
 * Select ALL, Deselect and the file Open and Save menu items. Read and Write run on a SwingWorker
 * thread and queue one Call per selected parameter on the shared instrument. After each Call they
 * block on this frame's monitor until commandNotification decodes the reply into the parameters
 * object and the matching field and calls notify(), or until 3 seconds pass. A successful Write is
 * followed automatically by a Read.
 */
package com.seltetra._411101laseronev3.parameters;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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
 * The frame registers itself as the listener on every Call it builds, so replies come back through
 * commandNotification. Each wait(3000) in read() and write() is paired with the notify() there,
 * and both use this frame's own monitor.
 */
public class LaserOneV3ParametersFrame extends JFrame implements ICommandEventListener {

	/**
	 * Every Call is queued on this instrument. It is taken once from the application in the
	 * constructor, so the cast throws ClassCastException if the current instrument is not a
	 * Laseronev3.
	 */
	Laseronev3 laserOne;
	/**
	 * Shared encode and decode state. write() passes field text through its setters to build each
	 * Call's data. commandNotification feeds reply data into overloads of the same setters, then
	 * reads back display strings through the getters.
	 */
	LaserOneV3Parameters parameters = new LaserOneV3Parameters();
	/**
	 * Holds every check box in the content pane, including the two nested in the date panels, 22
	 * in all. createComponentMaps fills it, and select() and deselect() walk it.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	/**
	 * Text fields keyed by their component name. Only fields given a name are included, so the
	 * serial number, the two day/month/year triples and the software version fields are absent and
	 * are never saved to or loaded from a file.
	 */
	HashMap<String, JTextField> textFieldMap;
	private JTextField txtSerialNumber;
	private JTextField txtDay;
	private JTextField txtMonth;
	private JTextField txtYear;
	private JTextField txtTestDay;
	private JTextField txtTestMonth;
	private JTextField txtTestYear;
	/**
	 * These two fields are disabled for editing and filled only by a READ_SWVERSION notification.
	 * No check box, read step or write step covers them.
	 */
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
	private JTextField txtMINVAL_TEST;
	private JTextField txtMAXVAL_TEST;
	private JTextField txtTEST_LENGTH;
	private JTextField txtSTART_REL;
	private JTextField txtPumpPower;
	private JCheckBox chkSTART_REL;
	private JCheckBox chkMAXVAL_TEST;
	private JCheckBox chkMINVAL_TEST;
	private JCheckBox chkTEST_LENGTH;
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
	private JCheckBox chkTestDate;
	private JCheckBox chkVISU;
	private JCheckBox chkABSREL;
	private JCheckBox chkBuzMod;
	private JCheckBox chkPumpPower;

	/**
	 * The entry index doubles as the stored language code. write() sends the selected index as
	 * text, and READ_LANGUAGE selects the decoded value back. An index of -1 means nothing is
	 * selected.
	 */
	private JComboBox<String> comboLanguage;
	private JCheckBox chkLanguage;
	/**
	 * Builds the whole window in one pass: menu, grid layout, components row by row, the button
	 * bar, and finally the component indexes. createComponentMaps must run last, because it only
	 * sees components already added to the content pane.
	 */
	public LaserOneV3ParametersFrame() {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		laserOne = (Laseronev3) SeltetraApplication.getInstance().getInstrumentFromApplication();
		this.setSize(new Dimension(850, 400));
		// Centra la finestra all'apertura
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// With a 1920x1080 screen and the 850x400 window this gives x = 535 and y = 340. A screen
		// smaller than the window yields negative coordinates.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		this.setResizable(true);

		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);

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

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Nine rows with a 30-pixel minimum each. Only the last row, the button bar, has weight,
		// so extra height from resizing goes there.
		gridBagLayout.rowHeights = new int[] { 30, 30, 30, 30, 30, 30, 30, 30, 30 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0., 0., 0., 0., 0., 0., 0., 1.};
		// Columns 0, 2 and 4 hold the values, with a 100-pixel minimum and no weight. Columns 1, 3
		// and 5 hold the check boxes and share extra width equally at 0.3 each.
		gridBagLayout.columnWidths = new int[] { 100, 0, 100, 0, 100, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, .3, 0., .3 , 0., .3};
		getContentPane().setLayout(gridBagLayout);
		// RIGA 1
		txtSerialNumber = new JTextField();
		txtSerialNumber.setHorizontalAlignment(SwingConstants.RIGHT);
		chkSerialNumber = new JCheckBox(
				SeltetraApplication.getInstance().getStringTranslation("Serial Number"));
		// The day, month and year fields and the Calibration check box sit in one FlowLayout panel
		// spanning three grid columns. The check box still reaches checkBoxlist because
		// createComponentMaps descends into JPanels, but the unnamed date fields never reach
		// textFieldMap.
		JPanel datePanel = new JPanel(new FlowLayout());
		// Day
		txtDay = new JTextField();
		txtDay.setColumns(2);
		datePanel.add(txtDay);
		// Month
		txtMonth = new JTextField();
		txtMonth.setColumns(2);
		datePanel.add(txtMonth);
		// Year
		txtYear = new JTextField();
		txtYear.setColumns(4);
		datePanel.add(txtYear);
		// Checkbox
		chkCalibrationDate = new JCheckBox(
				SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		datePanel.add(chkCalibrationDate);

		JPanel swPanel = new JPanel(new FlowLayout());
		// Major
		txtSwVersion = new JTextField();
		txtSwVersion.setColumns(2);
		txtSwVersion.setEnabled(false);
		swPanel.add(txtSwVersion);
		// Minor
		txtSwRelease = new JTextField();
		txtSwRelease.setColumns(2);
		txtSwRelease.setEnabled(false);
		swPanel.add(txtSwRelease);

		swPanel.add(new JLabel("SW Version"));
		// RIGA 2
		txtFLOW_MIN = new JTextField();
		txtFLOW_MIN.setHorizontalAlignment(SwingConstants.RIGHT);
		// The component name is both the check box label and the key used in textFieldMap and in
		// saved files. Renaming it therefore changes which lines of an existing file load into
		// this field.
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
		// RIGA 3
		comboLanguage = new JComboBox<String>(new String[] {
				SeltetraApplication.getInstance().getStringTranslation("Italiano"),
				SeltetraApplication.getInstance().getStringTranslation("Tedesco"),
				SeltetraApplication.getInstance().getStringTranslation("Inglese"),
				SeltetraApplication.getInstance().getStringTranslation("Francese"),
				SeltetraApplication.getInstance().getStringTranslation("Spagnolo"),
				SeltetraApplication.getInstance().getStringTranslation("Olandese"),
				SeltetraApplication.getInstance().getStringTranslation("Polacco") });
		// Starts with no selection, so Write skips the language until a Read or the user picks an
		// entry.
		comboLanguage.setSelectedIndex(-1);
		comboLanguage.setName("Language");
		((JLabel) comboLanguage.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		chkLanguage = new JCheckBox(
				SeltetraApplication.getInstance().getStringTranslation(comboLanguage.getName()));

		txtLocalita = new JTextField();
		txtLocalita.setHorizontalAlignment(SwingConstants.RIGHT);
		// Keys with accented letters or spaces, like this one or Buz Enable and Pump Power, go
		// into the file exactly as written, because the loader splits lines only on '='.
		txtLocalita.setName("Località");
		chkLocalita = new JCheckBox(
				SeltetraApplication.getInstance().getStringTranslation(txtLocalita.getName()));

		txtOperatore = new JTextField();
		txtOperatore.setHorizontalAlignment(SwingConstants.RIGHT);
		txtOperatore.setName("Operatore");
		chkOperatore = new JCheckBox(
				SeltetraApplication.getInstance().getStringTranslation(txtOperatore.getName()));

		// RIGA 4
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

		// RIGA 5
		txtGPS_RAPP_ID = new JTextField();
		txtGPS_RAPP_ID.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS_RAPP_ID.setName("GPS_RAPP_ID");
		chkGPS_RAPP_ID = new JCheckBox(txtGPS_RAPP_ID.getName());

		txtVISU = new JTextField();
		txtVISU.setHorizontalAlignment(SwingConstants.RIGHT);
		// The name VIS differs from the Java field name. File keys and labels follow the name
		// given here, as with VIS_ABS_REL and MIN_VAL_TEST below.
		txtVISU.setName("VIS");
		chkVISU = new JCheckBox(txtVISU.getName());

		txtBuzMod = new JTextField();
		txtBuzMod.setHorizontalAlignment(SwingConstants.RIGHT);
		txtBuzMod.setName("Buz Enable");
		chkBuzMod = new JCheckBox(txtBuzMod.getName());

		// RIGA 6
		txtABSREL = new JTextField();
		txtABSREL.setHorizontalAlignment(SwingConstants.RIGHT);
		txtABSREL.setName("VIS_ABS_REL");
		chkABSREL = new JCheckBox(txtABSREL.getName());

		txtSTART_REL = new JTextField();
		txtSTART_REL.setHorizontalAlignment(SwingConstants.RIGHT);
		txtSTART_REL.setName("START_REL");
		chkSTART_REL = new JCheckBox(txtSTART_REL.getName());

		txtGPS_INIT_START = new JTextField();
		txtGPS_INIT_START.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGPS_INIT_START.setName("GPS_INIT_START");
		chkGPS_INIT_START = new JCheckBox(txtGPS_INIT_START.getName());

		// RIGA 7
		txtMINVAL_TEST = new JTextField();
		txtMINVAL_TEST.setHorizontalAlignment(SwingConstants.RIGHT);
		txtMINVAL_TEST.setName("MIN_VAL_TEST");
		chkMINVAL_TEST = new JCheckBox(txtMINVAL_TEST.getName());

		txtMAXVAL_TEST = new JTextField();
		txtMAXVAL_TEST.setHorizontalAlignment(SwingConstants.RIGHT);
		txtMAXVAL_TEST.setName("MAX_VAL_TEST");
		chkMAXVAL_TEST = new JCheckBox(txtMAXVAL_TEST.getName());

		txtTEST_LENGTH = new JTextField();
		txtTEST_LENGTH.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTEST_LENGTH.setName("TEST_LENGTH");
		chkTEST_LENGTH = new JCheckBox(txtTEST_LENGTH.getName());

		//RIGA 8
		JPanel testDatePanel = new JPanel(new FlowLayout());
		// Day
		txtTestDay = new JTextField();
		txtTestDay.setColumns(2);
		testDatePanel.add(txtTestDay);
		// Month
		txtTestMonth = new JTextField();
		txtTestMonth.setColumns(2);
		testDatePanel.add(txtTestMonth);
		// Year
		txtTestYear = new JTextField();
		txtTestYear.setColumns(4);
		testDatePanel.add(txtTestYear);
		// Checkbox
		chkTestDate = new JCheckBox(
				SeltetraApplication.getInstance().getStringTranslation("Test Date"));
		testDatePanel.add(chkTestDate);

		txtPumpPower = new JTextField();
		txtPumpPower.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPumpPower.setName("Pump Power");
		chkPumpPower = new JCheckBox(txtPumpPower.getName());

		JButton btnBtName = new JButton("Update BT Name");
		btnBtName.setPreferredSize(new Dimension(140,30));
		// Sends a one-off RAM command instead of an EEPROM parameter. It is tied to no check box
		// and runs directly on the event thread.
		btnBtName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateBtName();
			}
		});

		// RIGA 9
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Read"));
		btnRead.setPreferredSize(new Dimension(100,30));
		btnRead.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// doInBackground is synchronized on the worker, not on the frame. The frame's
				// monitor, which the wait calls require, is taken inside read(). The cursor is set
				// from the worker thread here, whereas Write sets it on the event thread before
				// starting.
				new SwingWorker<Void, Void>() {

					@Override
					protected synchronized Void doInBackground() throws Exception {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						read();
						return null;
					}

					// Runs on the event dispatch thread after read() returns. That includes a
					// read() that stopped on an interruption, since read() catches that itself.
					public void done() {
						setCursor(Cursor.getDefaultCursor());
					}
				}.execute();

			}
		});
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("Write"));
		btnWrite.setPreferredSize(new Dimension(100,30));
		btnWrite.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// The wait cursor is set before the worker starts and is always restored in the
				// finally block of done().
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new SwingWorker<Void, Void>() {

					@Override
					protected Void doInBackground() throws Exception {
						write();
						return null;
					}

					public void done() {
						// get() rethrows anything write() threw, wrapped in ExecutionException. A
						// failing encode or an interrupted wait therefore shows the error dialog
						// instead of triggering the follow-up read.
						try {
							get();
							// After a successful write, this re-reads the selected parameters so
							// the fields show what the instrument now holds. Clicking the button
							// starts a separate Read worker.
							btnRead.doClick();
						} catch (Exception e) {
							e.printStackTrace();
							CommonDialogs.show_ERROR_MESSAGE_DETAIL(LaserOneV3ParametersFrame.this, "Error", e);
						}
						finally {
							setCursor(Cursor.getDefaultCursor());
						}
					}
				}.execute();
			}


		});
		pnlButton.add(btnWrite);

		JButton btnSelect = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("Select ALL"));
		btnSelect.setPreferredSize(new Dimension(100,30));
		btnSelect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Acts on checkBoxlist, so it also selects the Calibration and Test Date boxes
				// inside their panels. The choice affects Read and Write only; Save always writes
				// every named field.
				select();
			}
		});
		pnlButton.add(btnSelect);

		JButton btnDeselect = new JButton(
				SeltetraApplication.getInstance().getStringTranslation("Deselect"));
		btnDeselect.setPreferredSize(new Dimension(100,30));
		btnDeselect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				deselect();
			}
		});
		pnlButton.add(btnDeselect);

		// Aggiungo i componenti
		// RIGA 1
		addComponent(txtSerialNumber, 0, 0, 1, 1);
		addComponent(chkSerialNumber, 1, 0, 1, 1);
		addComponent(datePanel, 2, 0, 3, 1);
		addComponent(swPanel, 5, 0, 1, 1);
		// RIGA 2
		addComponent(txtFLOW_MIN, 0, 1, 1, 1);
		addComponent(chkFLOW_MIN, 1, 1, 1, 1);
		addComponent(txtFLOW_MAX, 2, 1, 1, 1);
		addComponent(chkFLOW_MAX, 3, 1, 1, 1);
		addComponent(txtBLUETOOTH, 4, 1, 1, 1);
		addComponent(chkBLUETOOTH, 5, 1, 1, 1);
		// RIGA 3
		addComponent(comboLanguage, 0, 2, 1, 1);
		addComponent(chkLanguage, 1, 2, 1, 1);
		addComponent(txtLocalita, 2, 2, 1, 1);
		addComponent(chkLocalita, 3, 2, 1, 1);
		addComponent(txtOperatore, 4, 2, 1, 1);
		addComponent(chkOperatore, 5, 2, 1, 1);
		// RIGA 4
		addComponent(txtGPS, 0, 3, 1, 1);
		addComponent(chkGPS, 1, 3, 1, 1);
		addComponent(txtGPS_LOGACTIVE, 2, 3, 1, 1);
		addComponent(chkGPS_LOGACTIVE, 3, 3, 1, 1);
		addComponent(txtGPS_LOGPAGE, 4, 3, 1, 1);
		addComponent(chkGPS_LOGPAGE, 5, 3, 1, 1);
		// RIGA 5
		addComponent(txtGPS_RAPP_ID, 0, 4, 1, 1);
		addComponent(chkGPS_RAPP_ID, 1, 4, 1, 1);
		addComponent(txtVISU, 2, 4, 1, 1);
		addComponent(chkVISU, 3, 4, 1, 1);
		addComponent(txtBuzMod, 4, 4, 1, 1);
		addComponent(chkBuzMod, 5, 4, 1, 1);
		// RIGA 6
		addComponent(txtABSREL, 0, 5, 1, 1);
		addComponent(chkABSREL, 1, 5, 1, 1);
		addComponent(txtSTART_REL, 2, 5, 1, 1);
		addComponent(chkSTART_REL, 3, 5, 1, 1);
		addComponent(txtGPS_INIT_START, 4, 5, 1, 1);
		addComponent(chkGPS_INIT_START, 5, 5, 1, 1);
		// RIGA 7
		addComponent(txtMINVAL_TEST, 0, 6, 1, 1);
		addComponent(chkMINVAL_TEST, 1, 6, 1, 1);
		addComponent(txtMAXVAL_TEST, 2, 6, 1, 1);
		addComponent(chkMAXVAL_TEST, 3, 6, 1, 1);
		addComponent(txtTEST_LENGTH, 4, 6, 1, 1);
		addComponent(chkTEST_LENGTH, 5, 6, 1, 1);
		//Riga 8
		addComponent(txtPumpPower, 0, 7, 1, 1);
		addComponent(chkPumpPower, 1, 7, 1, 1);
		addComponent(testDatePanel, 2, 7, 3, 1);
		// Added with fill NONE and centred, so the button keeps its 140x30 preferred size instead
		// of stretching like the cells from addComponent. JFrame.add forwards to the content pane.
		this.add(btnBtName, new GridBagConstraints(5,7,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// RIGA 9
		addComponent(pnlButton, 0, 8, 6, 1);
		// false starts fresh collections. Nested panels are then scanned with append set to true,
		// so their entries join the same collections.
		createComponentMaps(this.getContentPane(), false);

	}

	/**
	 * Every grid cell uses zero weight, a NORTHWEST anchor, fill BOTH and 2-pixel insets. How
	 * space is shared is therefore decided only by the row and column weights set on the layout.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	}

	/**
	 * Collects the check boxes and the named text fields of the container,
	 * descending into nested panels.
	 */
	private void createComponentMaps(Container container, boolean append) {
		// Only the top-level call resets the collections. A recursive call must not, or entries
		// found before the nested panel would be lost.
		if (!append) {
			checkBoxlist = new ArrayList<JCheckBox>();
			textFieldMap = new HashMap<String, JTextField>();
		}
		for (Component tmpCmp : container.getComponents()) {
			// JPanel is tested first, so panels are searched rather than skipped. Buttons and
			// labels match none of the branches and are ignored.
			if (tmpCmp instanceof JPanel) {
				createComponentMaps((Container) tmpCmp, true);
			}
			else if (tmpCmp instanceof JCheckBox) {
				checkBoxlist.add((JCheckBox) tmpCmp);
			} else if (tmpCmp instanceof JTextField && tmpCmp.getName() != null) {
				// A duplicate name would replace the earlier field in the map. The 18 names set in
				// the constructor are all distinct.
				textFieldMap.put(tmpCmp.getName(), (JTextField) tmpCmp);
			}
		}
	}

	/**
	 * Loads field text from a file chosen by the user. Nothing is sent to the instrument until
	 * Write, and even then only the fields whose check box is selected are written.
	 */
	private void readValuesFromFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {

			@Override
			public String getDescription() {
				return "*.LaserOneV3Properties";
			}

			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate the tree. The extension check
				// is case-insensitive.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev3properties")) {
					return true;
				} else
					return false;
			}
		});
		// Cancel, or an error in the dialog, returns another value and leaves every field
		// untouched.
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			BufferedReader reader = null;
			try {
				FileReader fileReader = new FileReader(fileChooser.getSelectedFile());
				reader = new BufferedReader(fileReader);
				String line = "";
				while ((line = reader.readLine()) != null) {
					// Lines are "name=value". Only the text between the first and second '=' is
					// used as the value, and a line with no '=' sets its field to an empty string.
					// Blank names and names with no matching field are skipped.
					String[] data = line.split("=");
					// For example, 'Operatore=a=b' yields 'a', and ' GPS = 1 ' sets GPS to '1'. An
					// empty line splits into a single empty name and is skipped.
					String value = data.length > 1 ? data[1].trim() : "";
					// getJTextFieldByName returns null for unknown names, so a line whose key
					// matches no named field changes nothing.
					if (data.length > 0 && data[0].trim().length() > 0
							&& getJTextFieldByName(data[0].trim()) != null)
						getJTextFieldByName(data[0].trim()).setText(value);
				}

			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Unable to open the file", ex);
			} catch (IOException ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error reading the file", ex);

			} finally {
				try {
					// If the FileReader could not be created, reader is still null here. The
					// resulting NullPointerException is absorbed by the empty catch, after the
					// error dialog has been shown.
					reader.close();
				} catch (Exception ex) {

				}
			}
		}

	}

	/**
	 * Writes every named field as a 'name=value' line, whether or not its check box is selected.
	 * Lines follow the map's iteration order, which HashMap does not fix.
	 */
	private void saveValuesToFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {

			@Override
			public String getDescription() {
				return "*.LaserOneV3Properties";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev3properties")) {
					return true;
				} else
					return false;
			}
		});
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String selectedFile = fileChooser.getSelectedFile().getAbsolutePath();
			// 'params' becomes 'params.LaserOneV3Properties', while 'a.LASERONEV3PROPERTIES' is
			// kept exactly as typed.
			if (!selectedFile.toLowerCase().endsWith(".laseronev3properties"))
				selectedFile += ".LaserOneV3Properties";
			// Only an existing file asks for confirmation. Any answer other than Yes abandons the
			// save before the file is opened for writing.
			if (new File(selectedFile).exists()
					&& CommonDialogs.show_CONFIRMATION_MESSAGE(this, "Overwrite the existing file?") != JOptionPane.YES_OPTION) {
				return;
			}
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(selectedFile));
				for (Map.Entry<String, JTextField> pair : textFieldMap.entrySet()) {

					// Values are written untrimmed and unescaped. On loading, only the text up to
					// the next '=' is kept, and it is trimmed.
					writer.write(pair.getKey() + "=" + pair.getValue().getText() + "\n");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error writing the file", ex);
			} finally {
				try {
					writer.close();
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Returns null for a name with no named field, which readValuesFromFile treats as a line to
	 * skip.
	 */
	private JTextField getJTextFieldByName(String name) {
		if (textFieldMap.containsKey(name))
			return textFieldMap.get(name);
		return null;
	}

	/**
	 * Queues a read for every selected parameter, waiting for the
	 * notification (or 3 seconds) after each one.
	 */
	private synchronized void read() {
		// Each parameter follows the same pattern: clear the field so a stale value is not
		// mistaken for a reply, then queue a read Call with this frame as listener. Then
		// wait(3000) releases the monitor, so commandNotification can enter, fill the field and
		// notify.
		try {
			if (chkSerialNumber.isSelected()) {
				txtSerialNumber.setText("");
				// The fifth argument is 2, 4, 1 or 40 depending on the parameter. For each address
				// it matches the value used in write().
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_SERIAL_NUMBER(), 2, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_SERIALNUMBER, this));
				wait(3000);
			}
			if (chkCalibrationDate.isSelected()) {
				txtDay.setText("");
				txtMonth.setText("");
				txtYear.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_CALIB_DATE(), 4, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_DATACALIBRAZIONE, this));
				wait(3000);
			}
			if (chkFLOW_MIN.isSelected()) {
				txtFLOW_MIN.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_FLOW_MIN(), 2, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_FLOW_MIN, this));
				wait(3000);
			}
			if (chkFLOW_MAX.isSelected()) {
				txtFLOW_MAX.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_FLOW_MAX(), 2, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_FLOW_MAX, this));
				wait(3000);
			}
			if (chkBLUETOOTH.isSelected()) {
				txtBLUETOOTH.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_BLUETOOTH(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_BLUETOOTH, this));
				wait(3000);
			}
			if (chkLanguage.isSelected()) {
				// Setting -1 clears the combo, the counterpart of emptying a text field before a
				// read.
				comboLanguage.setSelectedIndex(-1);
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_LANGUAGE(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_LANGUAGE, this));
				wait(3000);
			}
			if (chkLocalita.isSelected()) {
				txtLocalita.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_LOCALITA(), 40, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_LOCALITA, this));
				wait(3000);
			}
			if (chkOperatore.isSelected()) {
				txtOperatore.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_OPERATORE(), 40, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_OPERATORE, this));
				wait(3000);
			}
			if (chkGPS.isSelected()) {
				txtGPS.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_GPS(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_GPS,
						this));
				wait(3000);
			}
			if (chkGPS_LOGACTIVE.isSelected()) {
				txtGPS_LOGACTIVE.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_GPS_LOGADDRESS(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_GPS_LOGADDRESS, this));
				wait(3000);
			}
			if (chkGPS_LOGPAGE.isSelected()) {
				txtGPS_LOGPAGE.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_GPS_LOGPAGE(), 4, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_GPS_LOGPAGE, this));
				wait(3000);
			}
			if (chkGPS_RAPP_ID.isSelected()) {
				txtGPS_RAPP_ID.setText("");
				// This field is requested with READ_GPS_DECIMATION, the op type that
				// commandNotification routes to txtGPS_RAPP_ID. Likewise, VIS below uses
				// READ_PAKI.
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_GPS_RAPP_ID(), 4, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_GPS_DECIMATION, this));
				wait(3000);
			}
			if (chkVISU.isSelected()) {
				txtVISU.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_VIS(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_PAKI,
						this));
				wait(3000);
			}
			if (chkBuzMod.isSelected()) {
				txtBuzMod.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_BuzMod(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_BUZMOD,
						this));
				wait(3000);
			}
			if (chkABSREL.isSelected()) {
				txtABSREL.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_ABSREL(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_ABSREL,
						this));
				wait(3000);
			}
			if (chkSTART_REL.isSelected()) {
				txtSTART_REL.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_START_REL(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_START_REL, this));
				wait(3000);
			}
			if (chkGPS_INIT_START.isSelected()) {
				txtGPS_INIT_START.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_GPS_INIT_START(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_GPS_INIT_START, this));
				wait(3000);
			}
			if (chkMINVAL_TEST.isSelected()) {
				txtMINVAL_TEST.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_MINVAL_TEST(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_MINVAL_TEST, this));
				wait(3000);
			}
			if (chkMAXVAL_TEST.isSelected()) {
				txtMAXVAL_TEST.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_MAXVAL_TEST(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_MAXVAL_TEST, this));
				wait(3000);
			}
			if (chkTEST_LENGTH.isSelected()) {
				txtTEST_LENGTH.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_TEST_LENGHT(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_TEST_LENGH,
						this));
				wait(3000);
			}
			if (chkTestDate.isSelected()) {
				txtTestDay.setText("");
				txtTestMonth.setText("");
				txtTestYear.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_TEST_DATE(), 4, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_DATATEST, this));
				wait(3000);
			}
			if (chkPumpPower.isSelected()) {
				txtPumpPower.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
						laserOne.HUreadEEPROM_BE(), laserOne.getEEP_pump_power(), 1, null,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.READ_PumpPower, this));
				wait(3000);
			}
		}
		catch (InterruptedException e) {
			// An interruption ends the whole read at that parameter, so later selected parameters
			// are not requested.
			e.printStackTrace();
		}
	}

	private void select() {
		for (int index = 0; index < checkBoxlist.size(); index++)
			checkBoxlist.get(index).setSelected(true);

	}

	private void deselect() {
		// Clears every box, including those inside the date panels, so the next Read or Write
		// sends nothing until boxes are ticked again.
		for (int index = 0; index < checkBoxlist.size(); index++)
			checkBoxlist.get(index).setSelected(false);
	}

	/**
	 * Encodes each selected field through the matching parameters setter, queues a write Call and
	 * waits up to 3 seconds for the notification before the next one. Any exception thrown while
	 * encoding or waiting leaves write() at once, so later parameters are not written. The
	 * exception reaches the worker's done() through get().
	 */
	private synchronized void write() throws Exception {
		// Writes go in a different order from the requests in read(); the selection alone decides
		// which addresses are written.
		if (chkSerialNumber.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_SERIAL_NUMBER(), 2,
					parameters.setEEP_SERIAL_NUMBER(txtSerialNumber.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkCalibrationDate.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_CALIB_DATE(), 4,
					parameters.setEEP_CALIB_DATE(txtDay.getText(), txtMonth.getText(), txtYear.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkTestDate.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_TEST_DATE(), 4,
					parameters.setEEP_TEST_DATE(txtTestDay.getText(), txtTestMonth.getText(), txtTestYear.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkOperatore.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_OPERATORE(), 40,
					parameters.setEEP_OPERATORE(txtOperatore.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkLocalita.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_LOCALITA(), 40,
					parameters.setEEP_LOCALITA(txtLocalita.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkBLUETOOTH.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_BLUETOOTH(), 1,
					parameters.setEEP_BLUETOOTH(txtBLUETOOTH.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkFLOW_MAX.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_FLOW_MAX(), 2,
					parameters.setEEP_FLOW_MAX(txtFLOW_MAX.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkFLOW_MIN.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_FLOW_MIN(), 2,
					parameters.setEEP_FLOW_MIN(txtFLOW_MIN.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkGPS_RAPP_ID.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_GPS_RAPP_ID(), 4,
					parameters.setEEP_GPS_RAPP_ID(txtGPS_RAPP_ID.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkGPS_LOGACTIVE.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_GPS_LOGADDRESS(), 1,
					parameters.setEEP_GPS_LOGADDRESS(txtGPS_LOGACTIVE.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkGPS_LOGPAGE.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_GPS_LOGPAGE(), 4,
					parameters.setEEP_GPS_LOGPAGE(txtGPS_LOGPAGE.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkGPS.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_GPS(), 1,
					parameters.setEEP_GPS(txtGPS.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkABSREL.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_ABSREL(), 1,
					parameters.setEEP_ABSREL(txtABSREL.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkBuzMod.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_BuzMod(), 1,
					parameters.setEEP_buz_mod(txtBuzMod.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		// The language is sent only when an entry is selected. The encoded value is the index
		// itself as text, so the third entry sends '2'.
		if (chkLanguage.isSelected() && comboLanguage.getSelectedIndex() >= 0) {
			laserOne.addCallToProcessingQueue(
					new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_LANGUAGE(), 1,
							parameters.setEEP_LANGUAGE(Integer.toString(comboLanguage.getSelectedIndex())),
							SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkGPS_INIT_START.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_GPS_INIT_START(), 1,
					parameters.setEEP_GPS_INIT_START(txtGPS_INIT_START.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkMINVAL_TEST.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_MINVAL_TEST(), 1,
					parameters.setEEP_MINVAL_TEST(txtMINVAL_TEST.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkMAXVAL_TEST.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_MAXVAL_TEST(), 1,
					parameters.setEEP_MAXVAL_TEST(txtMAXVAL_TEST.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkSTART_REL.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_START_REL(), 1,
					parameters.setEEP_START_REL(txtSTART_REL.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkTEST_LENGTH.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_TEST_LENGHT(), 1,
					parameters.setEEP_TEST_LENGHT(txtTEST_LENGTH.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkVISU.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_VIS(), 1,
					parameters.setEEP_VIS(txtVISU.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
		if (chkPumpPower.isSelected()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(), laserOne.getEEP_pump_power(), 1,
					parameters.setEEP_pump_power(txtPumpPower.getText()),
					SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			wait(3000);
		}
	}

	/**
	 * Writes the update-Bluetooth-name command into the instrument's command area.
	 */
	private void updateBtName()
	{
		// Absolute put calls leave the buffer's position at 0 and its limit at 2.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x40);
		data.put(1, (byte) 0x00);
		// Targets RAM at getCommandAddress() + 6, not EEPROM, and does not wait. The reply arrives
		// as WRITE_COMMAND in commandNotification, which shows a confirmation dialog.
		laserOne.addCallToProcessingQueue(
				new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(),
						laserOne.getCommandAddress() + 6L, 2, data,
						SeltetraApplication.getInstance().getLoggedUser(),
						FUNCTION_TYPE.WRITE_COMMAND, this));

	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A bad connection, bad license or time-out skips decoding and leaves the field as
			// read() cleared it. It still reaches notify(), so the waiter moves on without sitting
			// out the full 3 seconds.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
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
				// read() never requests this op type. It fills the disabled version fields from
				// the instrument object rather than from parameters.
				case READ_SWVERSION:
					laserOne.setSoftware_ReleaseVersion(event.getData());
					txtSwRelease.setText(laserOne.getSwVersion());
					txtSwVersion.setText(laserOne.getSwRelease());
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
				case WRITE_COMMAND:
					CommonDialogs.show_INFORMATION_MESSAGE(this, "Command successfully sent");
					break;
				case READ_LANGUAGE:
					parameters.setEEP_LANGUAGE(event.getData());
					// A stored '3' selects the fourth entry, and any value of 7 or more, beyond
					// the seven entries, clears the selection. A string Integer.decode cannot
					// parse throws and lands in the catch below.
					if (Integer.decode(parameters.getEEP_LANGUAGE()) < comboLanguage.getItemCount()) {
						comboLanguage.setSelectedIndex(Integer.decode(parameters.getEEP_LANGUAGE()));
					} else {
						comboLanguage.setSelectedIndex(-1);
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
				case READ_MINVAL_TEST:
					parameters.setEEP_MINVAL_TEST(event.getData());
					txtMINVAL_TEST.setText(parameters.getEEP_MINVAL_TESTString());
					break;
				case READ_MAXVAL_TEST:
					parameters.setEEP_MAXVAL_TEST(event.getData());
					txtMAXVAL_TEST.setText(parameters.getEEP_MAXVAL_TESTString());
					break;
				case READ_TEST_LENGH:
					parameters.setEEP_TEST_LENGHT(event.getData());
					txtTEST_LENGTH.setText(parameters.getEEP_TEST_LENGHTString());
					break;
				case READ_START_REL:
					parameters.setEEP_START_REL(event.getData());
					txtSTART_REL.setText(parameters.getEEP_START_RELString());
					break;
				case READ_DATATEST:
					parameters.setEEP_TEST_DATE(event.getData());
					txtTestDay.setText(parameters.getEEP_TEST_DATE_DAY());
					txtTestMonth.setText(parameters.getEEP_TEST_DATE_MONTH());
					txtTestYear.setText(parameters.getEEP_TEST_DATE_YEAR());
					break;
				case READ_PumpPower:
					parameters.setEEP_pump_power(event.getData());
					txtPumpPower.setText(parameters.getEEP_pump_power());
					break;
				// Acknowledgements of FUNCTION_TYPE.WRITE calls land here. Nothing is decoded, and
				// the notify() below releases the waiting write().
				default:
					break;
				}

			}
			// Wakes one thread waiting on this frame, if any. With nobody waiting, as after
			// updateBtName, it has no effect.
			notify();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while decoding or updating a field still notifies, so the waiter does
			// not sit out the full 3 seconds.
			notify();
		}
	}
}
