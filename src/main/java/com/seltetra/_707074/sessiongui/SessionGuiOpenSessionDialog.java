/*
 * Modal dialog that shows the stored session properties in a sortable, filterable table and opens
 * the selected session. Records come from the handler's Glazed Lists event list. They pass through
 * a FilterList driven by a composite matcher editor (town text, id text and date range, all of
 * which must match) and then into a SortedList ordered by date, which backs the table model. The
 * filter panel holds two rows of inputs. apri() maps the selected table row back into the sorted
 * list, loads the full Session by its id and passes it to the session panel.
 */
package com.seltetra._707074.sessiongui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesDateComparator;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesDateFilterator;
import com.seltetra._707074.database.objects.sessionproperties.H707074_SessionPropertiesNachoDateRangeMatcherEditor;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A Dialog to filter and open the registered sessions.
 */
public class SessionGuiOpenSessionDialog extends JDialog { // NO_UCD

	private FilterList<H707074_SessionProperties> filterList;
	private SortedList<H707074_SessionProperties> sortedEntitiesList;
	private CompositeMatcherEditor<H707074_SessionProperties> compositeMatcherEditor;
	/**
	 * Live list of filter editors. Adding an editor to it makes the composite, and so the table,
	 * apply that filter at once.
	 */
	private EventList<MatcherEditor<H707074_SessionProperties>> matcherEditorEventList;
	private JTextField txtComune;
	private JTextField txtProgressivo;

	private final JTable tableSession;

	/**
	 * Receives the chosen session when Open is pressed.
	 */
	final ASessionGuiPanel sessionPanel;

	private JPanel filterPanel;

	@SuppressWarnings("unchecked")
	public SessionGuiOpenSessionDialog(H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler, ASessionGuiPanel sessionPanel) {
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Session Management"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		int frameWidth = 970;
		int frameHeight = 500;
		int fontSize = 14;
		int buttonSize = 40;
		int buttonWidth = 110;
		setSize(new Dimension(frameWidth, frameHeight));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the dialog on the screen. On a 1920x1080 screen, x = (1920 - 970) / 2 = 475 and
		// y = (1080 - 500) / 2 = 290.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		setModal(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the table) absorbs all the extra height. The filter panel keeps 120 pixels and
		// the button row 70 (40 + 30).
		gridBagLayout.rowHeights = new int[] { 0, 120, buttonSize + 30 };
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 0.0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		setLayout(gridBagLayout);

		this.sessionPanel = sessionPanel;

		matcherEditorEventList = new BasicEventList<MatcherEditor<H707074_SessionProperties>>();
		compositeMatcherEditor = new CompositeMatcherEditor<H707074_SessionProperties>(matcherEditorEventList);
		// In AND mode a row is shown only when every registered editor accepts it.
		compositeMatcherEditor.setMode(CompositeMatcherEditor.AND);

		// Because the filter list wraps the source, edits to any filter editor or to the source
		// update the rows without rebuilding anything.
		filterList = new FilterList<H707074_SessionProperties>(dbSessionPropertiesHandler.getEventList(), compositeMatcherEditor);
		// The date comparator sets the starting order. Clicking a column header, enabled by the
		// chooser installed below, replaces it with that column's order.
		sortedEntitiesList = new SortedList<H707074_SessionProperties>(filterList, new H707074_SessionPropertiesDateComparator());

		// The thread-proxy variant forwards list changes to the Swing event thread, so the
		// underlying list can change from other threads while the table is shown.
		AdvancedTableModel<H707074_SessionProperties> sessionTableModel = GlazedListsSwing
				.eventTableModelWithThreadProxyList(sortedEntitiesList, new SessionGuiOpenSessionTableFormat());

		JScrollPane scrollPane = new JScrollPane();

		tableSession = new JTable(sessionTableModel);
		tableSession.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// Only the first four of the six columns get preferred widths; the others keep the default
		// width.
		tableSession.getColumnModel().getColumn(0).setPreferredWidth(20);
		tableSession.getColumnModel().getColumn(1).setPreferredWidth(250);
		tableSession.getColumnModel().getColumn(2).setPreferredWidth(70);
		tableSession.getColumnModel().getColumn(3).setPreferredWidth(70);

		tableSession.setRowSelectionAllowed(true);
		tableSession.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(tableSession);
		// Add sorting capability to the JTable
		TableComparatorChooser.install(tableSession, sortedEntitiesList, TableComparatorChooser.SINGLE_COLUMN);

		GridBagLayout gridBagFilterLayout = new GridBagLayout();
		gridBagFilterLayout.columnWidths = new int[] { 0 };
		gridBagFilterLayout.columnWeights = new double[] { 1.0 };
		gridBagFilterLayout.rowHeights = new int[] { buttonSize, buttonSize };
		gridBagFilterLayout.rowWeights = new double[] { 0.0, 0.0 };
		filterPanel = new JPanel(gridBagFilterLayout);
		filterPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		filterPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblComune = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Town") + ": ", SwingConstants.RIGHT);
		lblComune.setFont(new Font(lblComune.getFont().getFontName(), Font.BOLD, fontSize));
		lblComune.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		pnlRow1.add(lblComune);

		txtComune = new JTextField();
		txtComune.setColumns(10);
		txtComune.setFont(new Font(txtComune.getFont().getFontName(), Font.BOLD, fontSize));
		// Supplies each session's comune value as its filter text. The text-component matcher
		// editor re-filters as the user types, and an empty field lets every row through.
		final TextFilterator<H707074_SessionProperties> comuneFilterator = new TextFilterator<H707074_SessionProperties>() {
			@Override
			public void getFilterStrings(List<String> baseList, H707074_SessionProperties session) {
				baseList.add(session.getComune());
			}
		};
		final TextComponentMatcherEditor<H707074_SessionProperties> comuneTxtCompMatcherEditor = new TextComponentMatcherEditor<H707074_SessionProperties>(txtComune, comuneFilterator);
		pnlRow1.add(txtComune);

		JLabel lblOperateur_1 = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Operator") + ": ", SwingConstants.RIGHT);
		lblOperateur_1.setFont(new Font(lblOperateur_1.getFont().getFontName(), Font.BOLD, fontSize));
		lblOperateur_1.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		pnlRow1.add(lblOperateur_1);

		// pnlRow1 becomes row 0 of the filter panel; pnlRow2 is added below as row 1.
		addFilterDateComponent(pnlRow1, 0, 0, 1, 1);

		JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblProgressivo = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Id") + ": ", SwingConstants.RIGHT);
		lblProgressivo.setFont(new Font(lblProgressivo.getFont().getFontName(), Font.BOLD, fontSize));
		lblProgressivo.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		pnlRow2.add(lblProgressivo);

		txtProgressivo = new JTextField();
		txtProgressivo.setColumns(10);
		txtProgressivo.setFont(new Font(txtProgressivo.getFont().getFontName(), Font.BOLD, fontSize));
		final TextComponentMatcherEditor<H707074_SessionProperties> reference_progressivoTxtCompMatcherEditor = new TextComponentMatcherEditor<H707074_SessionProperties>(txtProgressivo,
				new TextFilterator<H707074_SessionProperties>() {
					@Override
					public void getFilterStrings(List<String> baseList, H707074_SessionProperties inrete_SessionProperties) {
						// The numeric id is converted to text so that substring matching applies
						// to it. For example, typing 12 matches ids 12, 112 and 120.
						baseList.add(String.valueOf(inrete_SessionProperties.getProgressivo()));
					}
				});
		pnlRow2.add(txtProgressivo);

		JPanel pnlStartDate = new JPanel(new FlowLayout());
		JLabel lblStartDate = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Date") + ": ", SwingConstants.RIGHT);
		lblStartDate.setFont(new Font(lblStartDate.getFont().getFontName(), Font.BOLD, fontSize));
		lblStartDate.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		pnlStartDate.add(lblStartDate);
		// Only the editor's own component is placed in the panel; the editor itself joins the
		// composite below.
		final H707074_SessionPropertiesNachoDateRangeMatcherEditor dateRangeMatcherEditor = new H707074_SessionPropertiesNachoDateRangeMatcherEditor(
				new H707074_SessionPropertiesDateFilterator());
		JComponent dateRangeComponent = dateRangeMatcherEditor.getComponent();
		dateRangeComponent.setPreferredSize(new Dimension(200, buttonSize));
		pnlStartDate.add(dateRangeComponent);

		JButton btnClearDate = new JButton(SeltetraApplication.getInstance().getStringTranslation("Clear"));
		btnClearDate.setFont(new Font(btnClearDate.getFont().getFontName(), Font.BOLD, fontSize));
		btnClearDate.setPreferredSize(new Dimension(80, buttonSize));
		btnClearDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets the date range through the editor itself.
				dateRangeMatcherEditor.clearDates();
			}
		});
		pnlStartDate.add(btnClearDate);
		pnlRow2.add(pnlStartDate);
		addFilterDateComponent(pnlRow2, 0, 1, 1, 1);

		// The editors are registered only here, after every input exists. Since the composite is
		// in AND mode, their order does not change the result.
		matcherEditorEventList.add(comuneTxtCompMatcherEditor);
		matcherEditorEventList.add(reference_progressivoTxtCompMatcherEditor);
		matcherEditorEventList.add(dateRangeMatcherEditor);

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnOpen = new JButton(SeltetraApplication.getInstance().getStringTranslation("Open"));
		btnOpen.setFont(new Font(txtComune.getFont().getFontName(), Font.BOLD, fontSize));
		btnOpen.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If opening fails, the error is printed and the dialog stays open, because apri()
				// never reached dispose().
				try {
					apri();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		pnlButton.add(btnOpen);

		JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Quit"));
		btnCancel.setFont(new Font(txtComune.getFont().getFontName(), Font.BOLD, fontSize));
		btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonSize));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SessionGuiOpenSessionDialog.this.dispose();
			}
		});

		pnlButton.add(btnCancel);

		addComponent(scrollPane, 0, 0, 1, 1);
		addComponent(filterPanel, 0, 1, 1, 1);
		addComponent(pnlButton, 0, 2, 1, 1);

	}

	/**
	 * Puts a 5-pixel inset around each main section. Growth comes from the layout's own row and
	 * column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * Places a row panel inside filterPanel with no insets, in one of the filter layout's two
	 * 40-pixel rows.
	 */
	private void addFilterDateComponent(JComponent component, int x, int y, int Wx, int Wy) {
		filterPanel.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@SuppressWarnings("deprecation")
	protected void apri() throws Exception {
		int toDeleteIndex = tableSession.getSelectedRow();
		if (toDeleteIndex != -1) {
			// sortedEntitiesList holds only the rows that pass the filters, in their current
			// order, so this is the record shown in the selected row.
			H707074_SessionProperties sessionProperties = sortedEntitiesList.get(toDeleteIndex);
			DbSessionHandler dbSessionHandler = new DbSessionHandler();

			/* get the session by id */
			Session session = dbSessionHandler.getSessionBySessionId(sessionProperties.getSessionId());

			sessionPanel.openSession(session, sessionProperties, true);
		}

		this.dispose();
	}

}
