/*
 * Builds a Swing window for five field-test settings of the instrument, each shown as a text field
 * beside a checkbox that selects it for reading or writing. Read and Write run on SwingWorker
 * threads. For each selected setting they queue an EEPROM read or write call on the instrument,
 * then wait on this frame's monitor until commandNotification calls notify or 3 seconds pass. Read
 * answers pass through the shared parameters object before being shown, and written text is
 * converted by the same object. The File menu loads or saves the named text fields as key=value
 * lines, and a successful write triggers a fresh read.
 */
package com.seltetra._411101laseronev3.fieldtestparameters;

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
import java.awt.event.KeyEvent;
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
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

import uk.co.zensavia.instrument.frames.HubJFrame;

@SuppressWarnings("serial")
public class LaserOneV3FieldTestParametersFrame extends HubJFrame implements ICommandEventListener {

	/**
	 * Instrument the frame talks to, fetched once from the application at construction; every read
	 * and write call is queued on it.
	 */
	Laseronev3 laserOne;
	/**
	 * Shared converter between field text and call data: write passes field text through its
	 * setters, and commandNotification stores answers in it and shows the output of its getters.
	 */
	LaserOneV3FieldTestParameters parameters = new LaserOneV3FieldTestParameters();
	/**
	 * Filled by createComponentMaps from the content pane; select and deselect walk this list.
	 */
	ArrayList<JCheckBox> checkBoxlist;
	/**
	 * Keyed by each text field's component name, which is also the key written to and read from
	 * the properties file, so renaming a field breaks existing files.
	 */
	HashMap<String, JTextField> textFieldMap;

	private JTextField txtAirDuration;
	private JTextField txtGasDuration;
	private JTextField txtGasConcentration;
	private JTextField txtPurgeDuration;
	private JTextField txtUpDownDuration;
	private JCheckBox chkAirDuration;
	private JCheckBox chkGasDuration;
	private JCheckBox chkGasConcentration;
	private JCheckBox chkPurgeDuration;
	private JCheckBox chkUpDownDuration;

	/**
	 * Builds the menu, fields, buttons and grid in that order, then indexes the components.
	 * createComponentMaps must run after every component is added, or the later ones are missed by
	 * file load, save, Select All and Deselect.
	 */
	public LaserOneV3FieldTestParametersFrame() {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Field Test Parameters"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		laserOne = (Laseronev3) SeltetraApplication.getInstance().getInstrumentFromApplication();

		setSize(new Dimension(850, 400));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 850x400 size set above: on a 1920x1080 screen, x = (1920-850)/2 = 535 and y
		// = (1080-400)/2 = 340. The location is computed before pack, so it uses this size rather
		// than the packed one.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(true);

		JMenuBar menu = new JMenuBar();
		setJMenuBar(menu);

		JMenu mnuFile = new JMenu(SeltetraApplication.getInstance().getStringTranslation("File"));
		menu.add(mnuFile);

		JMenuItem mnuiFileOpen;
		mnuiFileOpen = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Open") + "..");//$NON-NLS-2$
		mnuiFileOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				readValuesFromFile();
			}

		});
		mnuFile.add(mnuiFileOpen);

		JMenuItem mnuiFileSave = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Save") + "..");//$NON-NLS-2$
		mnuiFileSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveValuesToFile();
			}

		});
		mnuFile.add(mnuiFileSave);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Four rows of at least 30 px; only the last row, holding the buttons, has weight and
		// takes any extra height. Columns alternate text field (100 px, no weight) and checkbox
		// (weight 0.3 each), so two setting pairs fit on a row.
		gridBagLayout.rowHeights = new int[] { 30, 30, 30, 30 };
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 1 };
		gridBagLayout.columnWidths = new int[] { 100, 0, 100, 0 };
		gridBagLayout.columnWeights = new double[] { 0, 0.3, 0, 0.3 };
		getContentPane().setLayout(gridBagLayout);

		txtAirDuration = new JTextField();
		txtAirDuration.setHorizontalAlignment(SwingConstants.RIGHT);
		// The component name is the map key used by the file format; the other four fields follow
		// the same rule.
		txtAirDuration.setName("txtAirDuration");
		// The limits in the tooltip are informational here; nothing in this class checks the text
		// against them before it is written.
		txtAirDuration.setToolTipText("<html><TABLE CELLPADDING=2 CELLSPACING=0><TR><TD>Def:</TD><TD>300s</TD></TR><TR><TD>Min:</TD><TD>10s</TD></TR><TR><TD>Max:</TD><TD>500s</TD></TR><TR><TD>-1</TD><TD>= DefVal</TD></TR><TR><TD COLSPAN=2>Runtime enforced</TD></TR></TABLE></html>");

		chkAirDuration = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Air Bottle Duration"));

		txtGasDuration = new JTextField();
		txtGasDuration.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGasDuration.setName("txtGasDuration");
		txtGasDuration.setToolTipText("<html><TABLE CELLPADDING=2 CELLSPACING=0><TR><TD>Def:</TD><TD>30s</TD></TR><TR><TD>Min:</TD><TD>10s</TD></TR><TR><TD>Max:</TD><TD>60s</TD></TR><TR><TD>-1</TD><TD>= DefVal</TD></TR><TR><TD COLSPAN=2>Runtime enforced</TD></TR></TABLE></html>");

		chkGasDuration = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Gas Bottle Duration"));

		txtGasConcentration = new JTextField();
		txtGasConcentration.setHorizontalAlignment(SwingConstants.RIGHT);
		txtGasConcentration.setName("txtGasConcentration");
		txtGasConcentration.setToolTipText("<html><TABLE CELLPADDING=2 CELLSPACING=0><TR><TD>Def:</TD><TD>500ppm</TD></TR><TR><TD>Enum:</TD><TD>100, 250, 500</TD></TR><TR><TD>-1</TD><TD>= DefVal</TD></TR><TR><TD COLSPAN=2>Runtime enforced</TD></TR></TABLE></html>");

		chkGasConcentration = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Gas Concentration"));

		txtPurgeDuration = new JTextField();
		txtPurgeDuration.setHorizontalAlignment(SwingConstants.RIGHT);
		txtPurgeDuration.setName("txtPurgeDuration");
		txtPurgeDuration.setToolTipText("<html><TABLE CELLPADDING=2 CELLSPACING=0><TR><TD>Def:</TD><TD>45s</TD></TR><TR><TD>Min:</TD><TD>1s</TD></TR><TR><TD>Max:</TD><TD>120s</TD></TR><TR><TD>-1</TD><TD>= DefVal</TD></TR><TR><TD COLSPAN=2>Runtime enforced</TD></TR></TABLE></html>");

		chkPurgeDuration = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Purge Duration"));

		txtUpDownDuration = new JTextField();
		txtUpDownDuration.setHorizontalAlignment(SwingConstants.RIGHT);
		txtUpDownDuration.setName("txtUpDownDuration");
		txtUpDownDuration.setToolTipText("<html><TABLE CELLPADDING=2 CELLSPACING=0><TR><TD>Def:</TD><TD>30s</TD></TR><TR><TD>Min:</TD><TD>20s</TD></TR><TR><TD>Max:</TD><TD>60s</TD></TR><TR><TD>-1</TD><TD>= DefVal</TD></TR><TR><TD COLSPAN=2>Runtime enforced</TD></TR><TR><TD COLSPAN=2>Minimum 10 seconds before readings are read</TD></TR></TABLE></html>");

		chkUpDownDuration = new JCheckBox(SeltetraApplication.getInstance().getStringTranslation("Up Down Duration"));

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = getHubButton("Read", KeyEvent.VK_R);
		btnRead.setPreferredSize(new Dimension(100, 30));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Runs read off the event thread because read can block up to 3 seconds per
				// selected setting; the wait cursor is reset in done whether or not read finished
				// normally.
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
			};
		});
		pnlButton.add(btnRead);

		JButton btnWrite = getHubButton("Write", KeyEvent.VK_W);
		btnWrite.setPreferredSize(new Dimension(100, 30));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The wait cursor is set on the event thread before the worker starts.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						write();
						return null;
					}

					@Override
					public void done() {
						// get rethrows any exception from write, wrapped in an ExecutionException,
						// so a failed write shows an error and skips the re-read. On success,
						// clicking Read reloads the selected values from the instrument to show
						// what was stored.
						try {
							get();
							btnRead.doClick();
						} catch (Exception e) {
							e.printStackTrace();
							CommonDialogs.show_ERROR_MESSAGE_DETAIL(LaserOneV3FieldTestParametersFrame.this, "Error", e);
						} finally {
							setCursor(Cursor.getDefaultCursor());
						}
					}
				}.execute();
			}
		});
		pnlButton.add(btnWrite);

		JButton btnSelect = getHubButton("Select All", KeyEvent.VK_A);
		btnSelect.setPreferredSize(new Dimension(100, 30));
		btnSelect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				select();
			};
		});
		pnlButton.add(btnSelect);

		JButton btnDeselect = getHubButton("Deselect", KeyEvent.VK_D);
		btnDeselect.setPreferredSize(new Dimension(100, 30));
		btnDeselect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				deselect();
			};
		});
		pnlButton.add(btnDeselect);

		// page is the grid row; the button panel on the last row spans six columns, wider than the
		// four declared columns.
		int page = 0;
		addComponent(txtAirDuration, 0, page, 1, 1);
		addComponent(chkAirDuration, 1, page, 1, 1);
		addComponent(txtGasDuration, 2, page, 1, 1);
		addComponent(chkGasDuration, 3, page, 1, 1);

		page++;
		addComponent(txtGasConcentration, 0, page, 1, 1);
		addComponent(chkGasConcentration, 1, page, 1, 1);

		page++;
		addComponent(txtPurgeDuration, 0, page, 1, 1);
		addComponent(chkPurgeDuration, 1, page, 1, 1);
		addComponent(txtUpDownDuration, 2, page, 1, 1);
		addComponent(chkUpDownDuration, 3, page, 1, 1);
		
		page++;
		addComponent(pnlButton, 0, page, 6, 1);

		// append false starts new collections, so calling this again rebuilds the index rather
		// than duplicating entries.
		createComponentMaps(getContentPane(), false);

		this.pack();
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Walks the container's children in order, recursing into JPanels with append true so nested
	 * components join the same collections. Checkboxes are collected in display order. Text fields
	 * are added only when named, and a later field with the same name replaces an earlier one in
	 * the map.
	 */
	private void createComponentMaps(Container container, boolean append) {
		if (!append) {
			checkBoxlist = new ArrayList<JCheckBox>();
			textFieldMap = new HashMap<String, JTextField>();
		}
		for (Component tmpCmp : container.getComponents()) {
			if (tmpCmp instanceof JPanel) {
				createComponentMaps((Container) tmpCmp, true);
			} else if (tmpCmp instanceof JCheckBox) {
				checkBoxlist.add((JCheckBox) tmpCmp);
			} else if (tmpCmp instanceof JTextField) {
				if (tmpCmp.getName() != null)
					textFieldMap.put(tmpCmp.getName(), (JTextField) tmpCmp);
			}
		}
	}

	/**
	 * Loads key=value lines into the text fields whose names match. Unknown keys are ignored, and
	 * fields absent from the file keep their current text. Nothing is sent to the instrument until
	 * Write is pressed.
	 */
	private void readValuesFromFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "*.LaserOneV3FTProperties";
			}

			@Override
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate; the extension check ignores
				// case.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev3ftproperties")) {
					return true;
				}
				return false;
			}
		});
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			BufferedReader reader = null;
			try {
				FileReader fileReader = new FileReader(fileChooser.getSelectedFile());
				reader = new BufferedReader(fileReader);
				String line = "";
				while ((line = reader.readLine()) != null) {
					// Only the text between the first and second '=' is used: 'txtAirDuration=300'
					// sets 300, 'txtAirDuration' alone clears that field, and 'a=b=c' yields b.
					// Blank lines and lines with an empty key are skipped.
					String[] data = line.split("=");
					String value = (data.length > 1) ? data[1].trim() : "";
					if (data.length > 0 && data[0].trim().length() > 0) {
						JTextField field = getJTextFieldByName(data[0].trim());
						if (field != null) {
							field.setText(value);
						}
					}
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Unable to open the file", ex);
			} catch (IOException ex) {
				ex.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error reading the file", ex);
			} finally {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Writes every named text field as one key=value line, whether or not its checkbox is
	 * selected. The line order follows HashMap iteration and is not fixed.
	 */
	private void saveValuesToFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "*.LaserOneV3FTProperties";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".laseronev3ftproperties")) {
					return true;
				}
				return false;
			}
		});
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String selectedFile = fileChooser.getSelectedFile().getAbsolutePath();
			// Adds the extension when it is missing: choosing 'settings' saves
			// 'settings.LaserOneV3FTProperties', while 'a.laseronev3ftproperties' is kept as
			// typed.
			if (!selectedFile.toLowerCase().endsWith(".laseronev3ftproperties")) {
				selectedFile += ".LaserOneV3FTProperties";
			}
			// An existing file is replaced only when the confirmation dialog returns 0; any other
			// answer cancels before the file is opened.
			if ((new File(selectedFile).exists()) && CommonDialogs.show_CONFIRMATION_MESSAGE(LaserOneV3FieldTestParametersFrame.this, "Overwrite the existing file?") != 0) {
				return;
			}
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(selectedFile));
				Iterator<Map.Entry<String, JTextField>> it = textFieldMap.entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry<String, JTextField> pair = it.next();
							writer.write(pair.getKey() + "=" + pair.getValue().getText() + "\n");
			    }
			} catch (Exception e) {
				e.printStackTrace();
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Error writing the file", e);
			} finally {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	/**
	 * Returns null for a name not in the map, which readValuesFromFile uses to skip unknown keys.
	 */
	private JTextField getJTextFieldByName(String name) {
		if (textFieldMap.containsKey(name)) {
			return textFieldMap.get(name);
		}
		return null;
	}

	// each request waits until commandNotification signals the answer or the timeout expires
	private synchronized void read() {
		// Settings are requested one at a time in a fixed order. wait releases this monitor so
		// that the synchronized commandNotification can enter, store the answer and notify; if
		// nothing arrives, the next setting is requested after the timeout.
		try {
			if (chkAirDuration.isSelected()) {
				// Clearing first means a field left blank afterwards shows that no valid answer
				// arrived for it.
				txtAirDuration.setText("");
				// The FUNCTION_TYPE tag is what commandNotification switches on to route the
				// answer to the matching field.
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), laserOne.getEepTestAirDuration(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FIELD_TEST_AIR_DURATION, this));
				this.wait(3000);
			}
			if (chkGasDuration.isSelected()) {
				txtGasDuration.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), laserOne.getEepTestGasDuration(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FIELD_TEST_GAS_DURATION, this));
				this.wait(3000);
			}
			if (chkGasConcentration.isSelected()) {
				txtGasConcentration.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), laserOne.getEepTestGasConcentration(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FIELD_TEST_GAS_CONCENTRATION, this));
				this.wait(3000);
			}
			if (chkPurgeDuration.isSelected()) {
				txtPurgeDuration.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), laserOne.getEepTestPurgeDuration(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FIELD_TEST_PURGE_DURATION, this));
				this.wait(3000);
			}
			if (chkUpDownDuration.isSelected()) {
				txtUpDownDuration.setText("");
				laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), laserOne.getEepTestUpDownDuration(), 2, null, SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ_FIELD_TEST_UPDOWN_WIND_DURATION, this));
				this.wait(3000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Selects every checkbox found by createComponentMaps, so Read and Write then act on all five
	 * settings.
	 */
	private void select() {
		for (int index = 0; index < checkBoxlist.size(); index++) {
			checkBoxlist.get(index).setSelected(true);
		}
	}
	
	private void deselect() {
		for (int index = 0; index < checkBoxlist.size(); index++) {
			checkBoxlist.get(index).setSelected(false);
		}
	}
		
	/**
	 * Follows the same one-at-a-time pattern as read, but a selected setting with an empty field
	 * is skipped rather than written. The field text goes through the parameters setter, whose
	 * return value becomes the call data. An exception from a setter stops the remaining writes
	 * and reaches done in the Write worker. Calls carry FUNCTION_TYPE.WRITE, which
	 * commandNotification does not route to a field, so the answer only wakes the waiter.
	 */
	private synchronized void write() throws Exception {
		if (chkAirDuration.isSelected() && !txtAirDuration.getText().isEmpty()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEepTestAirDuration(), 2, parameters.setVal_TEST_AIR_DURATION(txtAirDuration.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(3000);
		}
		if (chkGasDuration.isSelected() && !txtGasDuration.getText().isEmpty()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEepTestGasDuration(), 2, parameters.setVal_TEST_GAS_DURATION(txtGasDuration.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(3000);
		}
		if (chkGasConcentration.isSelected() && !txtGasConcentration.getText().isEmpty()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEepTestGasConcentration(), 2, parameters.setVal_TEST_GAS_CONCENTRATION(txtGasConcentration.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(3000);
		}
		if (chkPurgeDuration.isSelected() && !txtPurgeDuration.getText().isEmpty()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEepTestPurgeDuration(), 2, parameters.setVal_TEST_PURGE_DURATION(txtPurgeDuration.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(3000);
		}
		if (chkUpDownDuration.isSelected() && !txtUpDownDuration.getText().isEmpty()) {
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), laserOne.getEepTestUpDownDuration(), 2, parameters.setVal_TEST_UPDOWN_DURATION(txtUpDownDuration.getText()), SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.wait(3000);
		}
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if (!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
				switch (event.getOpType()) {
				case READ_FIELD_TEST_AIR_DURATION:
					// Answer data is stored in parameters and shown through its getter, so the
					// field shows the converted value rather than the raw data.
					parameters.setVal_TEST_AIR_DURATION(event.getData());
					txtAirDuration.setText(parameters.getVal_TEST_AIR_DURATION());
					break;
				case READ_FIELD_TEST_GAS_DURATION:
					parameters.setVal_TEST_GAS_DURATION(event.getData());
					txtGasDuration.setText(parameters.getVal_TEST_GAS_DURATION());
					break;
				case READ_FIELD_TEST_GAS_CONCENTRATION:
					parameters.setVal_TEST_GAS_CONCENTRATION(event.getData());
					txtGasConcentration.setText(parameters.getVal_TEST_GAS_CONCENTRATION());
					break;
				case READ_FIELD_TEST_PURGE_DURATION:
					parameters.setVal_TEST_PURGE_DURATION(event.getData());
					txtPurgeDuration.setText(parameters.getVal_TEST_IN_AIR_DURATION());
					break;
				case READ_FIELD_TEST_UPDOWN_WIND_DURATION:
					parameters.setVal_TEST_UPDOWN_DURATION(event.getData());
					txtUpDownDuration.setText(parameters.getVal_TEST_UPDOWN_DURATION());
					break;
				default:
					break;
				}
			}
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Notifying in the catch as well keeps a failed conversion from holding the waiter for
			// the full timeout.
			this.notify();
		}
	}
}
