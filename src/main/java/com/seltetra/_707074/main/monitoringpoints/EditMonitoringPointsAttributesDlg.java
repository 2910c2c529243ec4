/*
 * A modal dialog that edits a list of attribute/value pairs in a two-column table and hands the
 * edited list back to its caller. The constructor fills clonedList with each pair's clone(), and
 * the private table model reads and writes that same list. Add, Delete, cell edits and template
 * loading therefore all change clonedList, while originalList keeps its own entries. OK commits
 * any open cell edit, sets valid and disposes. Cancel, Escape and the window close button dispose
 * with valid left false, so a caller checks getValid() after setVisible(true) returns and then
 * reads getClonedList(). The template buttons read, and rewrite, the stored template list through
 * the handler; Edit template does this by opening a second instance of this dialog.
 */
package com.seltetra._707074.main.monitoringpoints;

import com.seltetra.database.nonspatial.objecthandlers.DbMonitoringPointAttributeValuePairHandler;
import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class EditMonitoringPointsAttributesDlg  extends MonitoringPointDialogCommon {

    JButton btnDelete;
    JButton btnAdd;
    JButton btnCancel;
    JButton btnOk;
    JButton btnLoadFromTemplate;
    JButton btnEditTemplates;
    JTable tableObject;

    /**
     * Working list shown in the table; it is built from clones in the constructor, and on OK it is
     * assigned the model's list, which is this same list.
     */
    List<DBOMonitoringPointAttributeValuePair>clonedList;
    /**
     * The list passed to the constructor, kept as given and only handed back by getOriginalList().
     */
    List<DBOMonitoringPointAttributeValuePair> originalList;

    boolean changed = false;
    /**
     * Set to true only by the OK handler; it stays false after Cancel, Escape or closing the
     * window.
     */
    boolean valid = false;

    private DbMonitoringPointAttributeValuePairHandler dbMonitoringPointAttributeValuePairHandler;

    /**
     * Table model backed directly by a list of pairs, with column 0 as strAttribute and column 1
     * as strValue. Each row is the list element at the same index, so the table and the list never
     * hold separate data.
     */
    private class AttrValTableModel extends AbstractTableModel {
        public static final int attrValColumns = 2;
        List <DBOMonitoringPointAttributeValuePair> modelList = new ArrayList<DBOMonitoringPointAttributeValuePair>();
        public AttrValTableModel(List <DBOMonitoringPointAttributeValuePair> thelist) {
            modelList = thelist;

            // Passes each pair's own values through setValueAt. A null list skips this, and
            // getRowCount then reports zero rows.
            if (modelList != null) {
                for (int no = 0; no < modelList.size(); no++) {
                    setValueAt(modelList.get(no).strAttribute, no, 0);
                    setValueAt(modelList.get(no).strValue, no, 1);
                }

            }
        }


        /**
         * Every cell is reported as String. JTable registers no default editor for String, so it
         * falls back to the Object editor, which the dialog constructor sets to start editing on a
         * single click.
         */
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }
        public boolean isCellEditable(int rowIndex, int columnIndex) {
                return true;
        }



        public int getRowCount() {
            if (modelList != null) {
                return modelList.size();
            }
            return 0;
        }

        public int getColumnCount() {
            return attrValColumns;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Out-of-range indexes or a null list yield null instead of throwing.
            if (modelList != null && rowIndex >= 0 && rowIndex < modelList.size() && columnIndex >= 0 && columnIndex < attrValColumns) {
                if (columnIndex == 0)
                    return modelList.get(rowIndex).strAttribute;
                else
                    return modelList.get(rowIndex).strValue;
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Only String values are stored. Anything else, including null, is ignored and fires
            // no event, and so are out-of-range indexes.
            if (modelList != null && aValue instanceof String && rowIndex >= 0 && rowIndex < modelList.size() && columnIndex >= 0 && columnIndex < attrValColumns) {
                if (columnIndex == 0)
                    modelList.get(rowIndex).strAttribute = (String) aValue;
                else
                    modelList.get(rowIndex).strValue = (String) aValue;

                // Tells the JTable to repaint only this cell.
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }


        @Override
        public String getColumnName(int column) {
            // Headers come from the static columnNames, translated once when the class is loaded.
            if (column == 0)
                return columnNames[0];
            else
                if (column == 1)
                    return columnNames[1];

            return null;
        }

        @Override
        public int findColumn(String columnName) {
            if (columnName.equals(columnNames[0]))
                return 0;
            else
                if (columnName.equals(columnNames[1]))
                    return 1;
            return -1;
        }

        /**
         * Appends a new pair with id, groupId and siteId set to 0. Missing entries in rowData
         * leave the text fields as empty strings: a one-element vector gives that attribute with
         * value "".
         */
        public void addRow(Vector<String>rowData) {
            if (modelList != null) {
                DBOMonitoringPointAttributeValuePair pair = new DBOMonitoringPointAttributeValuePair();
                pair.id = 0L;
                pair.groupId = 0L;
                pair.siteId = 0L;
                pair.strAttribute = "";
                pair.strValue = "";
                if (rowData.size() > 0)
                    pair.strAttribute = rowData.get(0);
                if (rowData.size() > 1)
                    pair.strValue = rowData.get(1);

                modelList.add(pair);
                // The new pair is the last element, so both bounds of the inserted range are
                // size-1; with 3 rows before the call, row 3 is announced.
                fireTableRowsInserted(modelList.size()-1, modelList.size()-1);
            }
        }

        /**
         * Removes the list element at row and notifies the table; invalid indexes are ignored.
         */
        public void removeRow(int row) {
            if (modelList != null && row >= 0 && row < modelList.size()) {
                modelList.remove(row);
                fireTableRowsDeleted(row, row);
            }
        }

        /**
         * Returns the live backing list, not a copy.
         */
        public List<DBOMonitoringPointAttributeValuePair> getModelList() {
            return modelList;
        }
    }

    /**
     * Translated during class initialisation, so SeltetraApplication.getInstance() must already
     * return a usable instance when this class is first loaded.
     */
    static final String []columnNames = {
            SeltetraApplication.getInstance().getStringTranslation("Attribute"),
            SeltetraApplication.getInstance().getStringTranslation("Value")};

    public EditMonitoringPointsAttributesDlg(List<DBOMonitoringPointAttributeValuePair> thelist) {
        super();

        setTitle(SeltetraApplication.getInstance().getStringTranslation("Edit attributes"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setModal(true);
        // Escape disposes the dialog without touching valid, so it acts like Cancel.
        this.getRootPane().registerKeyboardAction(e -> this.dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // The components below are added with zero weights, so these arrays decide how extra space
        // is shared: 90% of added height goes to the table row and 80% of added width to the table
        // column.
        gridBagLayout.rowHeights = new int[] { 100, 10 };
        gridBagLayout.rowWeights = new double[] { 0.9, 0.1 };
        gridBagLayout.columnWidths = new int[] { 400, 100 };
        gridBagLayout.columnWeights = new double[] { 0.8, 0.2 };
        getContentPane().setLayout(gridBagLayout);


        dbMonitoringPointAttributeValuePairHandler = new DbMonitoringPointAttributeValuePairHandler();

        // This JTable selects the whole text of the cell editor whenever editing starts, so typing
        // replaces the old value.
        tableObject = new JTable() {
            private boolean isSelectAllForMouseEvent = true;
            private boolean isSelectAllForActionEvent = true;
            private boolean isSelectAllForKeyEvent = true;
            //
            // Override to select the editor text when editing starts
            //
            @Override
            public boolean editCellAt(int row, int column, java.util.EventObject e){
                // All three flags are true and never changed, so selectAll runs after every
                // editing attempt. When super.editCellAt returned false there is no editor
                // component, and selectAll returns early.
                boolean result = super.editCellAt(row, column, e);
                if (isSelectAllForMouseEvent
                        || isSelectAllForActionEvent
                        || isSelectAllForKeyEvent) {
                    selectAll(e);
                }
                return result;
            }
            //
            //  Select the text when editing on a text related cell is started
            //
            private void selectAll(EventObject e) {
                final Component editor = getEditorComponent();
                if (editor == null || !(editor instanceof JTextComponent))
                    return;

                // A null event means editing was started from code, such as editCellAt(row, 0) in
                // the Add handler.
                if (e == null) {
                    ((JTextComponent)editor).selectAll();
                    return;
                }

                //  Typing in the cell was used to activate the editor

                if (e instanceof KeyEvent && isSelectAllForKeyEvent) {
                    ((JTextComponent)editor).selectAll();
                    return;
                }

                //  F2 was used to activate the editor

                if (e instanceof ActionEvent && isSelectAllForActionEvent) {
                    ((JTextComponent)editor).selectAll();
                    return;
                }

                //  A mouse click was used to activate the editor.
                //  Generally this is a double click and the second mouse click is
                //  passed to the editor which would remove the text selection unless
                //  we use the invokeLater()

                if (e instanceof MouseEvent && isSelectAllForMouseEvent) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((JTextComponent)editor).selectAll();
                        }
                    });
                }
            }
        };

        // Lets the table fill the scroll pane's whole height even when it has few rows.
        tableObject.setFillsViewportHeight(true);

        JScrollPane tablepane = new JScrollPane(tableObject);

        originalList = thelist;

        // A new list, so adding or removing rows never changes the structure of the caller's list;
        // thelist must not be null here.
        clonedList = new ArrayList<DBOMonitoringPointAttributeValuePair>();
            thelist.forEach(pair -> clonedList.add(pair.clone()));

        // Row and column selection are both on, so a click highlights a single cell, and
        // getSelectedRow still reports its row for Delete.
        tableObject.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableObject.setRowSelectionAllowed(true);
        tableObject.setColumnSelectionAllowed(true);
        tableObject.setModel(new AttrValTableModel(clonedList));

        tableObject.setFont(tableObject.getFont().deriveFont(Font.BOLD, 12.0f));
        tableObject.getTableHeader().setFont(tableObject.getTableHeader().getFont().deriveFont(Font.BOLD, 14.0f));
        // A fixed column order keeps view column 0 equal to model column 0, which the Add handler
        // edits.
        tableObject.getTableHeader().setReorderingAllowed(false);

        ((DefaultCellEditor)tableObject.getDefaultEditor(Object.class)).setClickCountToStart(1);

        btnOk = makeSeltetraStandardButtonMaxSize("OK", "Click OK to save any changes", KeyEvent.VK_O);
        getRootPane().setDefaultButton(btnOk);

        btnCancel = makeSeltetraStandardButtonMaxSize("Cancel", "Press to close without saving changing", KeyEvent.VK_C);

        btnAdd = makeSeltetraStandardButtonMaxSize("Add", "Add a new entry", KeyEvent.VK_A);
        btnDelete = makeSeltetraStandardButtonMaxSize("Delete", "Delete the selected item", KeyEvent.VK_D);
        btnLoadFromTemplate = makeSeltetraStandardButtonMaxSize("Load", "Append all strings from a template", KeyEvent.VK_L);
        btnEditTemplates = makeSeltetraStandardButtonMaxSize("Edit template", "Edit the template list", KeyEvent.VK_E);

        // Hiding the dialog and then posting WINDOW_CLOSING lets DISPOSE_ON_CLOSE dispose it.
        // valid stays false, so the caller ignores the edits.
        btnCancel.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Clean out changes and close
                setVisible(false);
                dispatchEvent(new WindowEvent(EditMonitoringPointsAttributesDlg.this, WindowEvent.WINDOW_CLOSING));
            }
        });

        JPanel btnPanel = new JPanel(new GridLayout(0,2));
        btnPanel.add(btnOk);
        btnPanel.add(btnCancel);

        // Five rows: Add, Delete, a 10-pixel spacer, Load and Edit template.
        JPanel pnlBtnDel = new JPanel(new GridLayout(5,0));
        pnlBtnDel.add(btnAdd);
        pnlBtnDel.add(btnDelete);
        pnlBtnDel.add(Box.createRigidArea(new Dimension(0, 10)));
        pnlBtnDel.add(btnLoadFromTemplate);
        pnlBtnDel.add(btnEditTemplates);
        // Delete starts disabled until the selection listener sees a selected row.
        btnDelete.setEnabled(false);

        getContentPane().add(tablepane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 5), 0, 0));

        getContentPane().add(pnlBtnDel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5), 0, 0));

        getContentPane().add(btnPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 5), 0, 0));

        btnAdd.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                AttrValTableModel model = (AttrValTableModel)tableObject.getModel();
                Vector<String> rowData = new Vector<String>();
                rowData.add(SeltetraApplication.getInstance().getStringTranslation("<Change this to attribute name>"));
                rowData.add(SeltetraApplication.getInstance().getStringTranslation("<Change this to attribute value>"));

                model.addRow(rowData);

                int rowCount = model.getRowCount();
                int row = rowCount - 1;
                // Selects column 0 of the new last row; if there are 4 rows after adding, that is
                // row 3.
                tableObject.changeSelection(rowCount-1, 0, false, false);
                // Editing starts later on the event thread, after the insertion and selection
                // events have been handled. The editor's text field is then focused and fully
                // selected, so typing replaces the placeholder.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        if (tableObject.getCellEditor(row, 0) != null) {
                            if (tableObject.editCellAt(row, 0)) {
                                TableCellEditor tce = tableObject.getCellEditor(row, 0);
                                if (tce instanceof DefaultCellEditor) {
                                    Object o = ((DefaultCellEditor)tce).getComponent();
                                    if (o instanceof JTextField) {
                                        ((JTextField)o).setFont(((JTextField)o).getFont().deriveFont(Font.BOLD, 12.0f));
                                        ((JTextField)o).requestFocusInWindow();
                                        ((JTextField)o).selectAll();
                                    }
                                }
                            }
                        }
                    }
                });
            }

        });

        btnDelete.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                int row = -1;
                if ((row = tableObject.getSelectedRow()) >= 0) {
                    // Cancelling first drops any pending text instead of committing it to a row
                    // index that the removal shifts, and the row's selection is cleared before the
                    // model removes it.
                    if (tableObject.getCellEditor() != null)
                        tableObject.getCellEditor().cancelCellEditing();
                    tableObject.removeRowSelectionInterval(row, row);
                    ((AttrValTableModel)tableObject.getModel()).removeRow(row);
                }

            }

        });
        ListSelectionModel lsmodel = tableObject.getSelectionModel();
        lsmodel.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting())    // Ignore intermediate selection events
                    return;

                // Delete is enabled exactly when a row is selected, which includes turning it off
                // after a removal clears the selection.
                btnDelete.setEnabled(tableObject.getSelectedRow() >= 0);
            }
        });

        btnEditTemplates.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                List<DBOMonitoringPointAttributeValuePair> list = new ArrayList<DBOMonitoringPointAttributeValuePair>();
                try {

                    list = dbMonitoringPointAttributeValuePairHandler.getListOfTemplates();
                    // A second instance of this dialog edits the stored templates; setVisible
                    // blocks until it closes because the dialog is modal.
                    EditMonitoringPointsAttributesDlg dlg = new EditMonitoringPointsAttributesDlg(list);
                    dlg.setTitle(SeltetraApplication.getInstance().getStringTranslation("Edit template entries"));

                    dlg.setLocationRelativeTo(btnEditTemplates);
                    // Hides the template buttons in the nested dialog, so the template editor
                    // cannot load templates or open another template editor.
                    dlg.hideTemplateButtons();
                    dlg.setVisible(true);

                    // Templates are written back only after OK: every stored entry is deleted, and
                    // then the dialog's list is inserted.
                    if (dlg.getValid()) {
                        dbMonitoringPointAttributeValuePairHandler.deleteTemplateEntries();
                        dbMonitoringPointAttributeValuePairHandler.insertTemplates(dlg.getClonedList());

                    }
                }
                catch (Exception e1) {
                    // Any failure while reading or writing is printed and shown to the user, and
                    // this dialog stays open.
                    e1.printStackTrace();
                    CommonDialogs.show_ERROR_MESSAGE_DETAIL(EditMonitoringPointsAttributesDlg.this, "Failed - Template DB operation", e1);
                }

            }

        });

        btnLoadFromTemplate.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                List<DBOMonitoringPointAttributeValuePair> list = new ArrayList<DBOMonitoringPointAttributeValuePair>();
                try {

                    // Appends new pairs holding each template's attribute and value, with zeroed
                    // ids, after the existing rows. Nothing is replaced or deduplicated.
                    list = dbMonitoringPointAttributeValuePairHandler.getListOfTemplates();
                    AttrValTableModel model = (AttrValTableModel)tableObject.getModel();
                    for (DBOMonitoringPointAttributeValuePair pair : list) {
                        Vector<String> rowData = new Vector<String>();
                        rowData.add(pair.strAttribute);
                        rowData.add(pair.strValue);

                        model.addRow(rowData);

                    }
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                    CommonDialogs.show_ERROR_MESSAGE_DETAIL(EditMonitoringPointsAttributesDlg.this, "Failed - Template DB operation", e1);
                }

            }

        });

        btnOk.addActionListener(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // Commits text still in an open editor to the model; without this, the last typed
                // cell would be lost.
                if (tableObject.isEditing())
                    tableObject.getCellEditor().stopCellEditing();
                AttrValTableModel model = (AttrValTableModel)tableObject.getModel();
                List<DBOMonitoringPointAttributeValuePair> pairs = model.getModelList();
                // The model's list is clonedList itself, so the caller gets the same object from
                // getClonedList.
                clonedList = pairs;
                valid = true;
                dispose();
            }
        });


        // Size the dialog to its contents.
        pack();
    }
    /**
     * Disables and hides both template buttons; it is called on the nested template-editing
     * instance.
     */
    protected void hideTemplateButtons() {
        btnEditTemplates.setEnabled(false);
        btnEditTemplates.setVisible(false);
        btnLoadFromTemplate.setEnabled(false);
        btnLoadFromTemplate.setVisible(false);
    }

    /**
     * After OK this holds the edited pairs. After Cancel it still holds the clones with any edits
     * made, so callers check getValid first.
     */
    public List<DBOMonitoringPointAttributeValuePair> getClonedList() {
        return clonedList;
    }
    public List<DBOMonitoringPointAttributeValuePair> getOriginalList() {
        return originalList;
    }
    public boolean isChanged() {
        return changed;
    }
    public boolean getValid() { return valid; }
}
