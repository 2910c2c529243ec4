/*
 * Shows the stored languages in a table and lets the user add one by typing a name, delete the
 * selected row, and move the list to or from a semicolon-separated CSV file. The table is bound to
 * the event list from the language handler, so changes the handler makes to that list show up as
 * rows without the frame redrawing anything itself. Each button calls one protected method, and
 * each method goes through the shared handler. The export writes id and name per row, and the
 * import reads the name back from the second column.
 */
package com.seltetra.gui.main.translation.language;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.seltetra.database.translation.filters.LanguageTableFormat;
import com.seltetra.database.translation.objecthandlers.DbLanguageHandler;
import com.seltetra.database.translation.objects.Language;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.CsvFileFilter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class LanguageManagementFrame extends JFrame {

	/**
	 * Shared handler from the application instance; every insert, delete, read and export in this
	 * frame goes through it.
	 */
	private final DbLanguageHandler languageHandler;
	private EventList<Language> languageList;
	private JTextField txtName;
	private final JTable tableLanguage;
	/**
	 * Holds the path picked in the last export, before ".csv" is appended; it is static, so it is
	 * shared by every instance of this frame.
	 */
	public static String workingDirFilePath;

	public LanguageManagementFrame() throws Exception {
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Language management"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		languageHandler = SeltetraApplication.getInstance().getDbLanguageHandler();

		// Fixed 400 by 300 window, centred on screen: on a 1920 by 1080 screen, x = (1920 - 400) /
		// 2 = 760 and y = (1080 - 300) / 2 = 390.
		setSize(new Dimension(400, 300));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		// Row 0 has the only row weight, so the table takes all extra height. Column 1 stretches
		// the text field, while column 0 stays 90 pixels wide for the label.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[] { 0, 25, 25 };
		gridBagLayout.columnWidths = new int[] { 90, 0 };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 0.0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0 };

		getContentPane().setLayout(gridBagLayout);

		languageList = languageHandler.getEventList();
		// The thread proxy hands list changes to the Swing event thread. Because no sorter is
		// installed, the table's row order matches the list order, which the delete method relies
		// on.
		AdvancedTableModel<Language> LanguageTableModel = GlazedListsSwing.eventTableModelWithThreadProxyList(languageList, new LanguageTableFormat());

		// TABLES
		JScrollPane scrollPane = new JScrollPane();
		tableLanguage = new JTable(LanguageTableModel);
		scrollPane.setViewportView(tableLanguage);

		txtName = new JTextField();
		txtName.setColumns(10);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnInsert = new JButton(SeltetraApplication.getInstance().getStringTranslation("Insert"));
		btnInsert.setPreferredSize(new Dimension(90, 25));
		btnInsert.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				insertLanguage();
			}
		});
		pnlButton.add(btnInsert);

		JButton btnDelete = new JButton(SeltetraApplication.getInstance().getStringTranslation("Delete"));
		btnDelete.setPreferredSize(new Dimension(90, 25));
		btnDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeSelectedLanguage();
			}
		});
		pnlButton.add(btnDelete);

		JButton btnExport = new JButton(SeltetraApplication.getInstance().getStringTranslation("Export") + " CSV");
		btnExport.setPreferredSize(new Dimension(90, 25));
		btnExport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exportToCsv();
			}
		});
		pnlButton.add(btnExport);

		JButton btnImport = new JButton(SeltetraApplication.getInstance().getStringTranslation("Import") + " CSV");
		btnImport.setPreferredSize(new Dimension(90, 25));
		btnImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				importToCsv();
			}
		});
		pnlButton.add(btnImport);

		// add components to pane
		addComponent(scrollPane, 0, 0, 2, 1);
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Language")), 0, 1, 1, 1);
		addComponent(txtName, 1, 1, 1, 1);
		addComponent(pnlButton, 0, 2, 2, 1);
	}

	/**
	 * Cell weights are 0, so stretching comes only from the layout's row and column weight arrays;
	 * every cell fills its area with a 2-pixel margin.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Uses the selected view row directly as an index into the handler's list, which is valid only
	 * because the table has no sorting or filtering. Nothing happens when no row is selected (-1).
	 */
	protected void removeSelectedLanguage() {
		int toDeleteIndex = tableLanguage.getSelectedRow();
		if (toDeleteIndex != -1) {
			try {
				Language language = languageHandler.getEventList().get(toDeleteIndex);
				languageHandler.markDeleteLanguage(language.getId());
				languageList = languageHandler.getEventList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The field is cleared only after a successful insert, so on failure the typed name stays in
	 * the field for another try.
	 */
	protected void insertLanguage() {
		Language language = new Language();
		try {
			language.setName(txtName.getText());
			languageHandler.insertLanguage(language);
			languageList = languageHandler.getEventList();
			txtName.setText("");
		} catch (Exception e) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Errore nell inserimento della nuova Serie");
			e.printStackTrace();
		}
	}

	/**
	 * Expects the file layout written by the export: a header line, then id;name records.
	 */
	protected void importToCsv() {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			try {
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile().toString());
				try {
					long i = 0;
					csv.setDelimiter(';');
					// skip the header line and read the first data record
					csv.readRecord();
					csv.readRecord();
					// i keeps the last record index handled, and the loop goes on only while the
					// reader's counter moves past it. With a header and two rows, the counter
					// reaches 1 and then 2, and both rows are inserted. The next read adds no
					// record, so the counter stays at 2 and the loop stops.
					while (csv.getCurrentRecord() > i) {
						i = csv.getCurrentRecord();
						Language language = new Language();
						String[] value = csv.getValues();
						// Only the name column is read. The id in column 0 is ignored, and each
						// row is inserted as a new language.
						language.setName(value[1]);
						languageHandler.insertLanguage(language);
						csv.readRecord();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rethrown so that the outer catch shows the warning instead of the success
					// message. Rows inserted before the failure stay stored.
					throw e;
				} finally {
					if (csv != null) {
						csv.close();
					}
				}
				CommonDialogs.show_INFORMATION_MESSAGE(this, "Dati salvati");
			} catch (Exception ex) {
				CommonDialogs.show_WARNING_MESSAGE(this, "Errore nel import");
			}
		}
	}

	/**
	 * Column order here must match the header names from the table format and the column index
	 * read by the import.
	 */
	public String[] extractValues(Language language) {
		return new String[] { String.valueOf(language.getId()), language.getName() };
	}

	protected void exportToCsv() {
		LanguageTableFormat languageTableFormat = new LanguageTableFormat();
		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());
		int returnVal = fileChooser.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			CsvWriter csv = null;
			workingDirFilePath = fileChooser.getSelectedFile().toString();
			try {
				try {
					// ".csv" is always appended to the chosen path, so a chosen path of "langs"
					// produces the file "langs.csv".
					csv = new CsvWriter(workingDirFilePath + ".csv");
					csv.setDelimiter(';');

					// The header record uses the table format's column names; the import skips
					// this first record.
					csv.writeRecord(languageTableFormat.names);

					for (Language language : languageHandler.getEventList()) {
						csv.writeRecord(extractValues(language));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					if (csv != null) {
						csv.close();
					}
				}
				CommonDialogs.show_INFORMATION_MESSAGE(this, "Dati salvati");
			} catch (Exception ex) {
				CommonDialogs.show_WARNING_MESSAGE(this, "Errore nel export");
			}
		}
	}
}
