/*
 * Shows a modal dialog for browsing, editing, exporting and importing translation strings.
 * Translations loaded from the translation handler fill eventList, which feeds a sorted,
 * search-filtered Glazed Lists chain behind the table. Double-clicking or right-clicking a row
 * copies its source text, translation and language into the editing fields, and Update writes them
 * back and reloads the list. Users whose level description is "sysAdmin" work with every language;
 * other users are limited to the current language in the list, the combo and imports. Export
 * writes one language's loaded rows to a semicolon CSV with a marker header, and import reads such
 * a file back, inserting or updating each row.
 */
package com.seltetra.gui.main.translation.translation;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.csvreader.CsvReader;
import com.seltetra.database.translation.filters.TranslationIdComparator;
import com.seltetra.database.translation.filters.TranslationLanguageMatcher;
import com.seltetra.database.translation.filters.TranslationSimpleTableFormat;
import com.seltetra.database.translation.filters.TranslationTextFilterator;
import com.seltetra.database.translation.objecthandlers.DbLanguageHandler;
import com.seltetra.database.translation.objecthandlers.DbTranslationHandler;
import com.seltetra.database.translation.objects.Language;
import com.seltetra.database.translation.objects.Translation;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.CsvFileFilter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.files.Csv;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class TranslationManagementDialog extends JDialog {

	protected final DbLanguageHandler languageHandler;
	protected final DbTranslationHandler translationHandler;

	/**
	 * Id of the application's active language; non-admin users only see, pick and import rows with
	 * this language id.
	 */
	protected final int currentLanguageId;
	protected final boolean isAdmin;

	/**
	 * Source list for the sorted and filtered chain behind the table; it is created once and then
	 * only cleared and refilled, so the chain stays attached.
	 */
	protected EventList<Translation> eventList;
	protected JTextField txtSearch;
	protected JTable tableTranslationStrings;
	protected JLabel lblApplication;
	protected JComboBox<Language> cmbLanguage;
	protected JTextField txtTranslation;
	protected JButton btnUpdate;


	/**
	 * Exceptions raised while building the dialog propagate to the caller instead of being logged.
	 */
	public TranslationManagementDialog() throws Exception {

		languageHandler = SeltetraApplication.getInstance().getDbLanguageHandler();
		translationHandler = SeltetraApplication.getInstance().getDbTranslationHandler();

		isAdmin = SeltetraApplication.getInstance().getLoggedUserLevelDescription().equals("sysAdmin");
		currentLanguageId = SeltetraApplication.getInstance().getLanguage().getId();

		setTitle(SeltetraApplication.getInstance().getStringTranslation("Translations"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// h is the button height and bh the button width; h is reused later for the dialog height
		// when centering.
		int h = 35;
		int bh = 100;

		int fontSize = 13;

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only row 1, the table, has a non-zero weight, so extra vertical space goes to the table
		// while the search, editing and button rows keep their preferred height.
		gridBagLayout.rowHeights = new int[] {0, 150, 0, 0, 0};
		gridBagLayout.rowWeights = new double[]{0, 0.6, 0, 0, 0};
		gridBagLayout.columnWidths = new int[] {150, 250, 250};
		gridBagLayout.columnWeights = new double[]{0.4, 0.5, 0.5};
		getContentPane().setLayout(gridBagLayout);


		JLabel lblFind = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Find"), SwingConstants.RIGHT);
		lblFind.setFont(lblFind.getFont().deriveFont(Font.BOLD, fontSize));
		txtSearch = new JTextField();
		txtSearch.setFont(txtSearch.getFont().deriveFont(Font.BOLD, fontSize));

		// Must run before the sorted list is built, because the chain wraps the eventList instance
		// this call creates.
		populateEventList();

		// Create a sorted List
		SortedList<Translation> sortedTranslation = new SortedList<>(eventList, new TranslationIdComparator());

		// Set to filter contents of the event list
		FilterList<Translation> textFilteredTranslations = new FilterList<>(sortedTranslation, new TextComponentMatcherEditor<>(txtSearch, new TranslationTextFilterator()));

		// The thread proxy delivers list changes to the table on the Swing event thread, so
		// reloads from populateEventList repaint safely.
		AdvancedTableModel<Translation> translationTableModel = GlazedListsSwing.eventTableModelWithThreadProxyList(textFilteredTranslations, new TranslationSimpleTableFormat());


		JScrollPane scrollPane = new JScrollPane();

		tableTranslationStrings = new JTable(translationTableModel);
		tableTranslationStrings.setFont(tableTranslationStrings.getFont().deriveFont(Font.PLAIN, fontSize));
		tableTranslationStrings.getTableHeader().setFont(tableTranslationStrings.getFont().deriveFont(Font.BOLD, fontSize));

		tableTranslationStrings.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Column 2 is capped at 80 pixels wide.
		tableTranslationStrings.getColumnModel().getColumn(2).setMaxWidth(80);

		// Remove language id not needed anymore
		tableTranslationStrings.removeColumn(tableTranslationStrings.getColumnModel().getColumn(3));

		// The handler uses lblApplication, txtTranslation, cmbLanguage and btnUpdate, which are
		// created further down; it only runs on a click, after the constructor has finished.
		tableTranslationStrings.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// Button 3 is the right mouse button, so either a double click or a right click
				// loads the row into the editing fields.
				if (me.getClickCount() == 2 || (me.getButton() == 3)) {
					JTable table =(JTable) me.getSource();
					Point p = me.getPoint();
					int row = table.rowAtPoint(p);
					if (row >= 0) {
						table.changeSelection(row, 0, false, false);
						// Model column 0 is the source string; it is kept in lblApplication
						// because the update uses it as the lookup key.
						lblApplication.setText((String) tableTranslationStrings.getModel().getValueAt(row, 0));
						txtTranslation.setText((String) tableTranslationStrings.getModel().getValueAt(row, 1));
						int languageId = (int)tableTranslationStrings.getModel().getValueAt(row, 3);
						// Clearing the selection first means that if no combo entry matches the
						// row's language id, nothing stays selected and a later Update shows the
						// empty-field warning.
						cmbLanguage.setSelectedIndex(-1);
						for (int i=0; i<cmbLanguage.getItemCount(); i++) {
							if (cmbLanguage.getItemAt(i).getId() == languageId) {
								cmbLanguage.setSelectedIndex(i);
							}
						}
						// Update stays disabled until a row has been loaded, so the label always
						// holds a key when it is enabled.
						btnUpdate.setEnabled(true);
					}
				}
			}
		});
		scrollPane.setViewportView(tableTranslationStrings);

		lblApplication = new JLabel("");
		lblApplication.setFont(lblApplication.getFont().deriveFont(Font.BOLD, fontSize));
		// Double-click or right-click copies the source string into the translation field as a
		// starting text.
		lblApplication.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if (me.getClickCount() == 2 || (me.getButton() == 3)) {
					txtTranslation.setText(lblApplication.getText());
				}
			}
		});
		
		txtTranslation = new JTextField();
		txtTranslation.setFont(txtTranslation.getFont().deriveFont(Font.BOLD, fontSize));
		
		List<Language> languageList = languageHandler.getList();
		
		cmbLanguage = new JComboBox<>();
		cmbLanguage.setFont(cmbLanguage.getFont().deriveFont(Font.BOLD, fontSize));
		for (Language language : languageList) {
			// Admins get every language; other users get only the current one, so their combo has
			// at most one entry.
			if (isAdmin || language.getId() == currentLanguageId) {
				cmbLanguage.addItem(language);
			}
		}

		JPanel pnlButton = new JPanel(new FlowLayout());

		btnUpdate = new JButton(SeltetraApplication.getInstance().getStringTranslation("Update"));
		btnUpdate.setFont(btnUpdate.getFont().deriveFont(Font.BOLD, fontSize));
		btnUpdate.setPreferredSize(new Dimension(bh, h));
		btnUpdate.addActionListener(e -> updateSelectedTranslationStrings());
		// Starts disabled and is disabled again after a successful update, until another row is
		// loaded.
		btnUpdate.setEnabled(false);
		pnlButton.add(btnUpdate);

		JButton btnExport = new JButton(SeltetraApplication.getInstance().getStringTranslation("Export"));
		btnExport.setFont(btnExport.getFont().deriveFont(Font.BOLD, fontSize));
		btnExport.setPreferredSize(new Dimension(bh, h));
		btnExport.addActionListener(e -> exportCSV());
		pnlButton.add(btnExport);

		JButton btnImport = new JButton(SeltetraApplication.getInstance().getStringTranslation("Import"));
		btnImport.setFont(btnImport.getFont().deriveFont(Font.BOLD, fontSize));
		btnImport.setPreferredSize(new Dimension(bh, h));
		btnImport.addActionListener(e -> importCSV());
		pnlButton.add(btnImport);

		JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Quit"));
		btnCancel.setFont(btnCancel.getFont().deriveFont(Font.BOLD, fontSize));
		btnCancel.setPreferredSize(new Dimension(bh, h));
		btnCancel.addActionListener(e -> dispose());
		pnlButton.add(btnCancel);

		pnlButton.add(new KeyboardButton(this,h));

		

		// Row 0 holds the search field, row 1 the table across all three columns, row 2 the
		// source-string label, row 3 the language combo and translation field, row 4 the buttons.
		getContentPane().add(lblFind, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));
		getContentPane().add(txtSearch, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
		getContentPane().add(scrollPane, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 10, 3, 10), 0, 0));
		getContentPane().add(lblApplication, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 10), 0, 0));
		getContentPane().add(cmbLanguage, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 5), 0, 0));
		getContentPane().add(txtTranslation, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 10), 0, 0));
		getContentPane().add(pnlButton,new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 10, 5, 10), 0, 0));

		setResizable(true);
		setModal(true);
		// pack sizes the dialog first so the centering below uses its real size; for example a
		// 1920-wide screen and a 700-wide dialog give x = (1920-700)/2 = 610.
		pack();

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w  = getSize().width;
		h  = getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		setLocation(x, y);
	}

	/**
	 * Populates (or updates) the eventList using translations data from the database.
	 * Administrators can see all translations; other users only see translations matching the current language.
	 * Clears and reloads the event list as needed. Any errors are logged.
	 */
	protected void populateEventList() {

		// The first call, from the constructor, creates the list; later calls clear it so the
		// sorted, filtered and table views built on it update instead of being rebuilt.
		if (eventList == null) {
			eventList = new BasicEventList<>();
		}
		else {
			eventList.clear();
		}

		try {
			List<Translation> translationList = translationHandler.getList();						
			if (!isAdmin) {
				for (Translation translation : translationList) {
					// Non-admins only get rows whose language id equals the current language.
					if (translation.getLanguage() == currentLanguageId) {
						eventList.add(translation);
					}
				}
			}
			else {
				eventList.addAll(translationList);
			}					
		}
		catch (Exception e) {
			// On a load failure the list stays empty or partly filled and the error is only
			// logged.
			Log.getLog().traceException(e);
		}
	}
	
	/**
	 * Updates the selected translation string with the current user's input.
	 * Validates the presence of a language selection and translation text.
	 * If conditions are met, either inserts a new translation if previously non-existent (admin only) or updates the existing entry.
	 * Resets the UI fields and refreshes the event list to reflect the changes.
	 * Displays appropriate warnings for incomplete forms or update errors.
	 */
	protected void updateSelectedTranslationStrings() {
		
		// A language must be selected and the translation text must be non-empty; otherwise the
		// empty-field warning is shown.
		if ((cmbLanguage.getSelectedIndex() >= 0) && (txtTranslation.getText().length() != 0)) {
			// Index 0 is refused only when the combo has several entries; for example an admin
			// with three languages who leaves the first selected gets the warning, while a
			// non-admin's single entry is accepted.
			if ((cmbLanguage.getItemCount() > 1) && (cmbLanguage.getSelectedIndex() == 0)) {
				CommonDialogs.show_WARNING_MESSAGE(this, "Please select a language for the translation");
			}
			else {
				Translation translation = new Translation();
				translation.setApplication(lblApplication.getText());
				translation.setTranslation(txtTranslation.getText());
				translation.setLanguage(((Language) cmbLanguage.getSelectedItem()).getId());

				try {
					// The source string and language id together identify the row to insert or
					// update.
					Translation existing = translationHandler.getTranslation(translation.getApplication(),translation.getLanguage());
					// Non-admins never insert: when no row exists for the pair, the code still
					// calls updateTranslation.
					if (existing == null && isAdmin) {
						// If this string has never been encountered before and logged user is admin
						// insert it as a new translation
						translationHandler.insert(translation);
					}
					else {
						translationHandler.updateTranslation(translation);
					}
					// The fields are cleared and the list reloaded only after the database call
					// succeeds; on an exception the user's input stays in place.
					lblApplication.setText("");
					txtTranslation.setText("");
					btnUpdate.setEnabled(false);
					populateEventList();
				}
				catch (Exception e) {
					Log.getLog().traceException(e);
					CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Update error", e);
				}
			}
		}
		else {
			CommonDialogs.show_WARNING_MESSAGE(this, "One or more compulsory fields are empty");
		}
	}

	/**
	 * Exports translation strings to a CSV file for the specified language.
	 * The method retrieves the selected language from the combo box and prompts the user
	 * for confirmation. If confirmed, it opens a file chooser for the user to select
	 * or create a CSV file. The method then writes a header and a line for each translation
	 * in the selected language, including the application string, its translation, and
	 * the language ID. Errors are logged and displayed to the user.
	 */
	protected void exportCSV() {
		
		// As in Update, index 0 is refused only when several languages are present. A non-admin
		// with a single-language combo may export it.
		if ((cmbLanguage.getSelectedIndex() < 0) || ((cmbLanguage.getItemCount() > 1) && (cmbLanguage.getSelectedIndex() == 0))) {
			// Export needs a concrete language because the file holds rows for one language only.
			CommonDialogs.show_WARNING_MESSAGE(this, "Please select a language for the translation");
		}
		else {
			Language language = (Language) cmbLanguage.getSelectedItem();
			int answer = CommonDialogs.show_CUSTOM_DIALOG(this,
					SeltetraApplication.getInstance().getStringTranslation("Would you like to export all strings?")+"<BR><BR>"+language.getName(),
					SeltetraApplication.getInstance().getStringTranslation("Seltetra"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,null,null);
			if (answer == JOptionPane.YES_OPTION) {
				TranslationLanguageMatcher translationLanguageMatcher = new TranslationLanguageMatcher();
				translationLanguageMatcher.setLanguage(language);
				
				// The filter runs over eventList, so only rows already loaded are exported; for a
				// non-admin these are only current-language rows.
				FilterList<Translation> filteredLanguageEventList = new FilterList<>(eventList, translationLanguageMatcher);

				String outFile;

				JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setFileFilter(new CsvFileFilter());

				int returnVal = fileChooser.showSaveDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					outFile = fileChooser.getSelectedFile().toString();
					// The extension test ignores case, so "fr.CSV" is kept as is while "fr"
					// becomes "fr.csv".
					if (!outFile.toLowerCase().endsWith(".csv")) {
						outFile = outFile + ".csv";
					}
					// Try-with-resources closes the writer whether the loop finishes or throws;
					// ';' is the same separator the import reader uses.
					try (Csv csv = new Csv(outFile, ';', true)) {
						// Write Header
						csv.addLine(new String[] { "@TRANSLATIONS", SeltetraApplication.getInstance().getApplicationName(), SeltetraApplication.getInstance().getVersion() });
						// Column-title row right after the marker row; the import skips the row
						// that follows the marker.
						csv.addLine(new String[] { "Text", "Translation", "Lang. ID" });

						for (Translation translation : filteredLanguageEventList) {
							csv.addLine(new String[] {
									translation.getApplication(),
									translation.getTranslation(),
									String.valueOf(translation.getLanguage())
							});
						}

						CommonDialogs.show_INFORMATION_MESSAGE(this, "Export successful");
					}
					catch (Exception e) {
						Log.getLog().traceException(e);
						CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Export error", e);
					}
				}
			}
		}
	}

	/**
	 * Imports translations from a CSV file and updates the database accordingly.
	 * Opens a file chooser dialog for the user to select a CSV file.
	 * Validates the file's header for application compatibility.
	 * Reads each record, inserting new translations or updating existing ones.
	 * Displays success or error messages based on the outcome of the import process.
	 * Catches and logs any exceptions encountered during file reading or database operations.
	 */
	protected void importCSV() {

		JFileChooser fileChooser = new JFileChooser(ToolBox.getWorkspaceFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new CsvFileFilter());

		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {

			// The wait cursor is reset in the finally block, which also covers the early return on
			// a wrong application name.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			try {
				// Semicolon separator, matching what exportCSV writes.
				CsvReader csv = new CsvReader(fileChooser.getSelectedFile().getAbsolutePath(), ';');
				long rowIndex = 0;
				long headerRow = 0;
				String[] values;
				boolean headerFound = false;

				while (csv.readRecord()) {
					values = csv.getValues();
					rowIndex++;
					// Only the first row whose first field is the marker, ignoring case, is taken
					// as the header; rows before it are ignored.
					if (!headerFound && (values.length >= 2) && (values[0].equalsIgnoreCase("@TRANSLATIONS"))) {
						headerFound = true;
						headerRow = rowIndex;
						String swName = values[1];
						String swVersion = (values.length >= 3) ? values[2] : "";
						// The application name is compared ignoring case; the version is only
						// logged.
						if (!swName.equalsIgnoreCase(SeltetraApplication.getInstance().getApplicationName())) {
							CommonDialogs.show_ERROR_MESSAGE(this, "Invalid Translation File");
							return;
						}
						Log.getLog().trace(Log.BASIC,"Importing translations from %s %s",swName,swVersion);
					}
					else if (headerFound && (rowIndex > headerRow + 1) && (values.length >= 3)) {
						Translation translation = new Translation();
						translation.setApplication(values[0]);
						translation.setTranslation(values[1]);
						// A non-numeric language field throws NumberFormatException, which the
						// catch below reports; rows stored before it stay in the database.
						translation.setLanguage(Integer.valueOf(values[2]));
						// Non-admins silently skip rows for other languages.
						if (!isAdmin && translation.getLanguage() != currentLanguageId) {
							continue;
						}
						Translation existing = translationHandler.getTranslation(translation.getApplication(),translation.getLanguage());
						// Unlike Update, import inserts missing pairs for any user, as long as the
						// row passed the language check above.
						if (existing == null) {
							translationHandler.insert(translation);
						}
						else {
							translationHandler.updateTranslation(translation);
						}						
					}
				}
				// Reached only when the whole file was read without an exception; the table is
				// reloaded either way, header or not.
				populateEventList();
				if (headerFound) {
					CommonDialogs.show_INFORMATION_MESSAGE(this, "Import successful");
				}
				else {
					// A file without a marker row stores nothing and is reported as invalid.
					CommonDialogs.show_ERROR_MESSAGE(this, "Invalid Translation File");								
				}
			}
			catch (Exception e) {
				Log.getLog().traceException(e);
				CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Import error", e);
			}
			finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}
}
