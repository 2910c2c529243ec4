/*
 * Modal Swing dialog that shows the users read from the database in a table and lets the operator
 * add, edit, mark deleted or undelete them, and bulk import them from a CSV file. The level string
 * passed to the constructor sets three flags once. These flags decide which levels the combo box
 * offers and which buttons a selected row enables. A double click or right click on a row calls
 * enableEdit, which stores userListIndex; update and delete then act on that row, while add clears
 * the form and sets the index back to -1 for insert. Every successful database change reloads the
 * shared userList through refreshEventList, and the Glazed Lists table model redraws from that
 * list.
 */
package com.seltetra.gui.user;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.AdvancedTableModel;
import ca.odell.glazedlists.swing.GlazedListsSwing;

import com.csvreader.CsvReader;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.nonspatial.objects.UserLevel;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.CsvFileFilter;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.InternalPwd;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class UserEditDialog extends JDialog {

    protected final DbUserHandler dbUserHandler = new DbUserHandler();
    protected final DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler();
    /**
     * Set once from the constructor argument. isSmartPowerUser is also true for "sysAdmin".
     * isAdmin additionally needs the logged-in user's password to equal
     * InternalPwd.sysAdminPassword, so a sysAdmin is a power user but not necessarily an admin.
     */
    protected final boolean isSmartUser, isSmartPowerUser, isAdmin;
	
    /**
     * Backing list of the table model. refreshEventList clears and refills it, so an index into it
     * stays meaningful only until the next refresh.
     */
    protected final EventList<User> userList = new BasicEventList<User>();
    /**
     * Index in userList of the row loaded into the form, or -1 in create mode (at start and after
     * add()); update and delete do nothing while it is negative.
     */
    protected int userListIndex = -1;

    protected JTable tableUser;
    protected JTextField txtUsername;
    protected JPasswordField txtPassword;
    protected JTextField txtFullName;
    protected JComboBox<UserLevel> cmbUserLevel;
    protected JButton btnNew;
    protected JButton btnInsert;
    protected JButton btnUpdate;
    protected JButton btnDelete;
    protected JButton btnImport;

    /**
     * One shared random source for the passwords generated for %AUTOGEN% import rows.
     */
    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();

    /**
     * Folder the import file chooser opens in; after each accepted file it becomes that file's
     * parent folder, so the next import starts where the last file was picked.
     */
    private String importPath = ToolBox.getWorkspaceFolder().getAbsolutePath();
    /**
     * Existing-username counter for one import, reset before validation; it is a field because the
     * forEach lambda cannot assign a local variable.
     */
    private int duplicateCount = 0;

    AdvancedTableModel<User> userTableModel;

    public UserEditDialog(String userLevel) {

        // Fills userList before the table model wraps it; the field initializers for dbUserHandler
        // and userList have already run at this point.
        this.refreshEventList();
        this.isSmartUser = (userLevel.equals("smartUser"));
        this.isSmartPowerUser = (userLevel.equals("smartPowerUser") || userLevel.equals("sysAdmin"));
        this.isAdmin = (userLevel.equals("sysAdmin")) && (SeltetraApplication.getInstance().getLoggedUser().getPassword().equals(InternalPwd.sysAdminPassword));

        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Edit Users"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
        int fontSize = 13;
        int buttonHeight = 35;
        int buttonWidth = 100;

        // Main Grid Layout
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0 holds the table and takes the vertical growth; rows 1 and 2 hold label/field
        // pairs, with the field columns weighted slightly more than the label columns.
        gridBagLayout.rowHeights = new int[] { 150, 0, 0, 0 };
        gridBagLayout.rowWeights = new double[] { 0.6, 0.0, 0.0, 0.0 };
        gridBagLayout.columnWidths = new int[] { 120, 200, 120, 200 };
        gridBagLayout.columnWeights = new double[] { 0.5, 0.6, 0.5, 0.6 };
        this.getContentPane().setLayout(gridBagLayout);

        // Table Of Users
        userTableModel = GlazedListsSwing.eventTableModelWithThreadProxyList(userList,
                new UserTableFormat());

        JScrollPane scrollPane = new JScrollPane();
        // The thread-proxy model built above forwards userList changes to the Swing event thread,
        // so refreshing the list updates this table.
        tableUser = new JTable(userTableModel);
        tableUser.setFont(tableUser.getFont().deriveFont(Font.BOLD, fontSize));
        tableUser.getTableHeader().setFont(tableUser.getFont());
        // One row at a time, matching the single userListIndex that update and delete use.
        tableUser.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableUser.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // A double click with any button, or any right-button click, loads the row. A
                // click below the last row gives rowAtPoint -1 and is ignored. No row sorter is
                // installed, so the view row is also the index into userList.
                if ((me.getClickCount() == 2) || (me.getButton() == MouseEvent.BUTTON3)) {
                    JTable table = (JTable) me.getSource();
                    Point p = me.getPoint();
                    int row = table.rowAtPoint(p);
                    if (row >= 0) {
                        // Selects the row first so a right click also highlights the row being
                        // edited.
                        table.changeSelection(row, 0, false, false);
                        enableEdit(row);
                    }
                }
            }
        });
        scrollPane.setViewportView(tableUser);

        // Username Field
        JLabel lblUsername = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Username"),
                SwingConstants.RIGHT);
        lblUsername.setFont(lblUsername.getFont().deriveFont(Font.BOLD, fontSize));
        txtUsername = new JTextField();
        txtUsername.setFont(lblUsername.getFont().deriveFont(Font.BOLD, fontSize));
        // Editable only in create mode; update and delete compare this text with the selected
        // user's name before acting.
        txtUsername.setEnabled(false);

        // Password Field
        JLabel lblPassword = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Password"),
                SwingConstants.RIGHT);
        lblPassword.setFont(lblPassword.getFont().deriveFont(Font.BOLD, fontSize));
        txtPassword = new JPasswordField();
        txtPassword.setFont(txtPassword.getFont().deriveFont(Font.BOLD, fontSize));

        // Name Field
        JLabel lblFullName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Full Name"),
                SwingConstants.RIGHT);
        lblFullName.setFont(lblFullName.getFont().deriveFont(Font.BOLD, fontSize));
        txtFullName = new JTextField();
        txtFullName.setFont(txtFullName.getFont().deriveFont(Font.BOLD, fontSize));

        // UserLevel Combo-Box
        JLabel lblUserLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("User Level"),
                SwingConstants.RIGHT);
        lblUserLevel.setFont(lblUserLevel.getFont().deriveFont(Font.BOLD, fontSize));

        EventList<UserLevel> userLevels = new BasicEventList<UserLevel>();
        // Filters levels by caller: smartUser is offered user and smartUser; smartPowerUser and
        // sysAdmin also get powerUser and smartPowerUser. Any other description is added only when
        // isAdmin holds, so an admin sees every level. Any other caller level string gets an empty
        // list. This list also limits which levels an import may assign, through isLevelAllowed.
        for(UserLevel level : dbUserLevelHandler.getEventList()){
            if (level.getDescription().equals("user") && (isSmartUser || isSmartPowerUser)) {
                userLevels.add(level);
            } else if (level.getDescription().equals("smartUser") && (isSmartUser || isSmartPowerUser)) {
                userLevels.add(level);
            } else if (level.getDescription().equals("powerUser") && (isSmartPowerUser)) {
                userLevels.add(level);
            } else if (level.getDescription().equals("smartPowerUser") && (isSmartPowerUser)) {
                userLevels.add(level);
            } else if (isAdmin) {
                userLevels.add(level);
            }
        }
        // Thread-proxy combo model, so the combo box reads userLevels on the Swing event thread.
        ComboBoxModel<UserLevel> userLevelComboBoxModel =
                GlazedListsSwing.eventComboBoxModelWithThreadProxyList(userLevels);

        cmbUserLevel = new JComboBox<UserLevel>(userLevelComboBoxModel);
        cmbUserLevel.setFont(cmbUserLevel.getFont().deriveFont(Font.BOLD, fontSize));

        // New Button
        JPanel pnlButton = new JPanel(new GridLayout(1, 0, 0, 8));

        btnNew = new JButton(SeltetraApplication.getInstance().getStringTranslation("Add User"));
        btnNew.setFont(btnNew.getFont().deriveFont(Font.BOLD, fontSize));
        btnNew.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnNew.addActionListener(e -> add());
        pnlButton.add(btnNew);

        // Insert Button
        btnInsert = new JButton(SeltetraApplication.getInstance().getStringTranslation("Insert"));
        btnInsert.setFont(btnInsert.getFont().deriveFont(Font.BOLD, fontSize));
        btnInsert.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnInsert.addActionListener(e -> insert());
        // Insert, Update and Delete start disabled. add() enables Insert; enableEdit enables
        // Update and Delete depending on the selected row.
        btnInsert.setEnabled(false);
        pnlButton.add(btnInsert);

        // Update Button
        btnUpdate = new JButton(SeltetraApplication.getInstance().getStringTranslation("Update"));
        btnUpdate.setFont(btnUpdate.getFont().deriveFont(Font.BOLD, fontSize));
        btnUpdate.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnUpdate.addActionListener(e -> update());
        btnUpdate.setEnabled(false);
        pnlButton.add(btnUpdate);

        // Delete Button
        btnDelete = new JButton(SeltetraApplication.getInstance().getStringTranslation("Delete"));
        btnDelete.setFont(btnDelete.getFont().deriveFont(Font.BOLD, fontSize));
        btnDelete.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnDelete.addActionListener(e -> delete());
        btnDelete.setEnabled(false);
        pnlButton.add(btnDelete);


        // Import Button
        btnImport = new JButton(SeltetraApplication.getInstance().getStringTranslation("Import"));
        btnImport.setFont(btnImport.getFont().deriveFont(Font.BOLD, fontSize));
        btnImport.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        // Import stays enabled at all times; its level check uses the combo's offered levels
        // rather than the button state.
        btnImport.addActionListener(e -> ImportUsers());
        btnImport.setEnabled(true);
        pnlButton.add(btnImport);


        // Cancel Button
        JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Quit"));
        btnCancel.setFont(btnCancel.getFont().deriveFont(Font.BOLD, fontSize));
        btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        // Quit disposes the dialog, the same as closing the window with DISPOSE_ON_CLOSE.
        btnCancel.addActionListener(e -> dispose());
        pnlButton.add(btnCancel);

        // Create virtual keyboard button
        pnlButton.add(new KeyboardButton(this, buttonHeight));

        // Add All Components Into Dialog
        this.getContentPane().add(
                scrollPane,
                new GridBagConstraints(
                        0, 0,
                        4, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(10, 10, 3, 10),
                        0, 0)
        );
		
        this.getContentPane().add(
                lblUsername,
                new GridBagConstraints(
                        0, 1,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 3, 5),
                        0, 0)
        );

        this.getContentPane().add(
                txtUsername,
                new GridBagConstraints(
                        1, 1,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 3, 5),
                        0, 0)
        );

        this.getContentPane().add(
                lblPassword,
                new GridBagConstraints(
                        2, 1,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 3, 5),
                        0, 0)
        );

        this.getContentPane().add(
                txtPassword,
                new GridBagConstraints(
                        3, 1,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 3, 10),
                        0, 0)
        );

        this.getContentPane().add(
                lblFullName,
                new GridBagConstraints(
                        0, 2,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(3, 10, 3, 5),
                        0, 0)
        );

        this.getContentPane().add(
                txtFullName,
                new GridBagConstraints(
                        1, 2,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(3, 5, 3, 5),
                        0, 0)
        );

        this.getContentPane().add(
                lblUserLevel,
                new GridBagConstraints(
                        2, 2,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(3, 5, 3, 5),
                        0, 0)
        );

        this.getContentPane().add(
                cmbUserLevel,
                new GridBagConstraints(
                        3, 2,
                        1, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(3, 5, 3, 10),
                        0, 0)
        );

        // The button panel sits in grid row 4 and spans all four columns; no component is placed
        // in row 3.
        this.getContentPane().add(
                pnlButton,
                new GridBagConstraints(
                        0, 4,
                        4, 1,
                        0, 0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(10, 10, 10, 10),
                        0, 0)
        );

        this.setResizable(true);
        // Modal, so a caller that shows the dialog is blocked until it is disposed.
        this.setModal(true);
        this.pack();
        this.setLocation(50, 50);
    }

    /**
     * Switches the form to create mode: index -1 makes update and delete ignore the form, and the
     * username field and level combo become editable so insert() can read them. It is also called
     * after every successful insert, update or delete to clear the form.
     */
    protected void add() {

        userListIndex = -1;

        txtUsername.setText("");
        txtPassword.setText("");
        txtFullName.setText("");

        txtUsername.setEnabled(true);
        cmbUserLevel.setSelectedIndex(-1);
        cmbUserLevel.setEnabled(true);

        btnNew.setEnabled(true);
        btnInsert.setEnabled(true);
        btnUpdate.setEnabled(false);
        btnDelete.setEnabled(false);
    }

    /**
     * Clears the list and reloads it. If the query throws, the exception is logged and the list
     * stays empty; the old rows are not kept.
     */
    protected void refreshEventList() {

        this.userList.clear();

        // Query the database and add all the read records to the list
        try {
            List<User> users = dbUserHandler.getList();
            this.userList.addAll(users);
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
    }

    /**
     * Loads userList[index] into the form and stores the index for update and delete. A row can be
     * edited when its level is among the combo entries, the user is valid, and the name is neither
     * InternalPwd.firstSmartUser nor firstSmartPowerUser. Deletion also excludes the logged-in
     * user. For an admin, Update and Delete are enabled for every row.
     */
    protected void enableEdit(int index) {
        User editUser = userList.get(index);
        boolean isEditable = false;

        userListIndex = index;
        String userLevel = null;

        try {
            // If reading the level fails, userLevel stays null; equalsIgnoreCase(null) returns
            // false, so no combo entry matches and the row stays non-editable.
            userLevel = editUser.getUserLevelDescription();
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }

        txtUsername.setText(editUser.getUsername());
        // Fills the field with the stored password, so update writes the same value back unless
        // the operator retypes it.
        txtPassword.setText(editUser.getPassword());
        txtFullName.setText(editUser.getName());

        // Cleared first so a level that is not offered leaves the combo blank rather than showing
        // the previous row's level.
        cmbUserLevel.setSelectedIndex(-1);
        for (int i = 0; i < cmbUserLevel.getItemCount(); i++) {
            if (cmbUserLevel.getItemAt(i).getDescription().equalsIgnoreCase(userLevel)) {
                cmbUserLevel.setSelectedIndex(i);
                isEditable = true;
                break;
            }
        }

        // If invalid user or first users in list
        isEditable &= editUser.isValid();
        isEditable &= !(editUser.getUsername().equals(InternalPwd.firstSmartUser)
                || editUser.getUsername().equals(InternalPwd.firstSmartPowerUser));

        // Logged user cannot delete himself
        boolean isDeletable = isEditable;
        isDeletable &= (editUser.getId() != SeltetraApplication.getInstance().getLoggedUser().getId());

        txtUsername.setEnabled(false);
        // Only an admin can change the level; update() also writes the level only when isAdmin
        // holds.
        cmbUserLevel.setEnabled(isAdmin);
        btnNew.setEnabled(true);
        btnInsert.setEnabled(false);
        btnUpdate.setEnabled(isEditable || isAdmin);
        btnDelete.setEnabled(isDeletable || isAdmin);
    }

    /**
     * Acts only when a row is selected, the username field still matches that row, and the
     * operator confirms. For an admin, an invalid user goes through markUnDeleteUser, so the same
     * button toggles it back. In every other case markDeleteUser is called.
     */
    protected void delete(){
        if (userListIndex >= 0) {
            String userName = txtUsername.getText();
            User deleteUser = userList.get(userListIndex);

            if (userName.equals(deleteUser.getUsername())) {
                if (CommonDialogs.show_CONFIRMATION_MESSAGE(this, "Delete the Selected User?") == JOptionPane.YES_OPTION) {
                    boolean success = false;

                    try {
                        if (!deleteUser.isValid() && isAdmin) {
                            success = dbUserHandler.markUnDeleteUser(deleteUser);
                        } else {
                            success = dbUserHandler.markDeleteUser(deleteUser);
                        }
                    } catch (Exception e) {
                        Log.getLog().traceException(e);
                        // After an exception, success stays false, so the "not deleted" message
                        // follows the error detail.
                        CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Database Error", e);
                    }

                    if (success) {
                        Log.getLog().trace(Log.VERBOSE, "Deleted User: %s",
                                deleteUser.getUsername());
                        this.refreshEventList();
                        CommonDialogs.show_INFORMATION_MESSAGE(this, "User Deleted");
                        add();
                    } else {
                        CommonDialogs.show_ERROR_MESSAGE(this, "User not Deleted");
                    }
                }
            }
        }
    }

    /**
     * Import list of personal to be added
     */
    protected void ImportUsers() {

        // Runs three passes. First it reads every record, then it validates every row, then it
        // inserts. Any RuntimeException, including those thrown inside the forEach lambdas, ends
        // the import and its message is shown. Every row passes validation before the first
        // insert. An insert failure stops the remaining rows, but earlier rows have already been
        // passed to insert.
        JFileChooser fileChooser = new JFileChooser(importPath);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(new CsvFileFilter());
        int returnVal = fileChooser.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            importPath = fileChooser.getSelectedFile().getParent();

            try {
                List<String[]> completeList = new ArrayList<String[]>();
                Set<String> names = new HashSet<String>();
                boolean ok = true;
                // Detects the delimiter. The first record is read with ','; if it does not have
                // exactly four fields, the file is reopened with ';'. Otherwise it is reopened
                // with ',' so the first record is read again. Example: "Ann;ann;secret99;user"
                // read with ',' gives one field, so ';' is used. An empty file keeps ','.
                CsvReader reader = new CsvReader(fileChooser.getSelectedFile().getAbsolutePath(), ',', Charset.forName("UTF-8"));
                if (reader.readRecord()) {
                    String[] values = reader.getValues();
                    // if not 4 columns, then it is not comma separated.
                    if (values == null || values.length != 4) {
                        ok = false;
                    }
                }
                if (ok) {
                    reader = new CsvReader(fileChooser.getSelectedFile().getAbsolutePath(), ',', Charset.forName("UTF-8"));
                } else {
                    reader = new CsvReader(fileChooser.getSelectedFile().getAbsolutePath(), ';', Charset.forName("UTF-8"));
                }

                // Loop through input file collecting user details
                while (reader.readRecord()) {

                    // Every record must have exactly four columns. No record is skipped as a
                    // header; each four-column record goes into completeList as data.
                    if (reader.getColumnCount() != 4){
                        throw new RuntimeException("File does not consist of expected format (4 columns; 'Full Name', 'UserName', 'Password', 'Level')");
                    }

                    String[] values = reader.getValues();

                    // Check Headers (if exists) for valid User details, if not, exit.
                    if(values.length  != 4){
                        throw new RuntimeException("File does not consist of expected format (4 columns; 'Full Name', 'UserName', 'Password', 'Level')");
                    }

                    completeList.add(values);
                }

                // Reached when the file held no records at all.
                if (completeList.isEmpty()){
                    throw new RuntimeException("No data to import");
                }

                // Validate for existing data
                this.duplicateCount = 0;
                // Checks rows in file order and throws at the first problem: an empty field, a
                // short password, a username already in the database, the same username twice in
                // the file, or a level that is unknown, not non-admin, or not offered by this
                // dialog. It also rewrites e[1] to lower case and e[3] to its normalized spelling,
                // and the insert pass uses those values.
                completeList.forEach(e -> {

                    if (e[0].isEmpty() || e[1].isEmpty() || (e[2].isEmpty() | e[3].isEmpty())){
                        throw new RuntimeException("Data cannot hold empty values.");
                    }

                    String user = e[1].toLowerCase();
                    String password = e[2];
                    String level = e[3];
                    // For example "SMARTUSER" becomes "smartUser"; text that is not one of the
                    // four level names is kept as typed.
                    e[3] = normalizeLevel(level);
                    level = e[3];

                    // Ensure User Name is in small case
                    e[1] = user.toLowerCase();

                    // "%AUTOGEN%" in any letter case skips the length rule; the insert pass
                    // replaces it with a generated password. Example: "abc1234" (7 characters)
                    // fails and "abc12345" passes.
                    if (password.compareToIgnoreCase("%AUTOGEN%") != 0 && password.length() < 8 ){
                        throw new RuntimeException("Imported data passwords must be 8 characters or more.");
                    }

                    try{
                        // A lookup that throws counts as no existing user. The count is checked
                        // right after each row, so the import stops at the first name already in
                        // the database.
                        User x = this.dbUserHandler.getUserByName(user);
                        if (x != null){
                            this.duplicateCount++;
                        }
                    }
                    catch(Exception ee){}

                    if (this.duplicateCount > 0){
                        throw new RuntimeException("One one more import users already exist in the database; import stopped.");
                    }

                    // Holds lowercased names, so "Bob" and "bob" in one file count as duplicates.
                    if (!names.add(user)){
                        throw new RuntimeException("The import data contains duplicate users.");
                    }

                    UserLevel uLev = null;
                    try{
                        uLev = this.dbUserLevelHandler.getUserLevelByName(level);
                    } catch (Exception ee){}
                    // Ties imports to the levels the combo offers. For example, a smartUser caller
                    // can import only user and smartUser accounts, and the level must also report
                    // isNonAdmin.
                    if (uLev == null || !uLev.isNonAdmin() || !isLevelAllowed(uLev.getDescription())){
                        throw new RuntimeException("Imported users must have valid import level.");
                    }
                });

                // Builds and inserts one User per validated row and marks each one valid. The
                // level is looked up again by its normalized name. Id 1 is used only if that
                // second lookup fails or returns null.
                completeList.forEach(e -> {
                    User user = new User();
                    String uname = e[1];
                    String password = e[2];
                    UserLevel uLev = null;
                    try{
                        uLev = this.dbUserLevelHandler.getUserLevelByName(e[3]);
                    } catch (Exception ee){}

                    if (password.compareToIgnoreCase("%AUTOGEN%") == 0){
                        password = generatePassword();
                    }

                    user.setPassword(password);
                    if (uLev != null){
                        user.setUserLevelId(uLev.getId());
                    } else {
                        user.setUserLevelId(1L);
                    }
                    user.setName(e[0]);
                    user.setUsername(e[1]);
                    user.setValid(true);
                    try{
                        this.dbUserHandler.insert(user);
                    }catch (Exception ee){
                        throw new RuntimeException("Failed to import one or more users.");
                    }
                });

                // Reloads the table so the imported users appear.
                this.refreshEventList();
                CommonDialogs.show_INFORMATION_MESSAGE(this, "User import complete.");

            } catch (IOException ex) {
                CommonDialogs.show_ERROR_MESSAGE(this, "Import file could not be read.");
            } catch (RuntimeException ex) {
                // Shows the message of whichever validation or insert failure ended the import.
                CommonDialogs.show_ERROR_MESSAGE(this, ex.getMessage());
            }
        }

    }

    /**
     * Always 16 lowercase hex digits from one random long. For example, -1 formats as
     * ffffffffffffffff because %x prints a negative long as its two's-complement bits.
     */
    private String generatePassword() {
        return String.format("%016x", PASSWORD_RANDOM.nextLong());
    }

    /**
     * True when the description matches one of the combo's offered levels exactly, including
     * letter case, that is, a level this caller may assign.
     */
    private boolean isLevelAllowed(String description) {
        for (int i = 0; i < cmbUserLevel.getItemCount(); i++) {
            if (cmbUserLevel.getItemAt(i).getDescription().equals(description)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps any capitalisation of the four non-admin level names to the spellings the constructor
     * compares descriptions with. For example, "POWERuser" becomes "powerUser". Any other text
     * comes back unchanged for the level lookup to judge.
     */
    private String normalizeLevel(String level){
        String newLevel = level.toUpperCase();
        switch(newLevel){
            case "USER":
                return "user";
            case "SMARTUSER":
                return "smartUser";
            case "SMARTPOWERUSER":
                return "smartPowerUser";
            case "POWERUSER":
                return "powerUser";
            default:
                return level;
        }
    }

    /**
     * Saves the password and full name of the selected row if the username field still matches it;
     * an empty password is refused and the username never changes here. For an admin, a second
     * call then writes the combo's level if it differs, and that call's result replaces success.
     */
    protected void update(){
        if (userListIndex >= 0) {
            String userName = txtUsername.getText();
            String password = new String(txtPassword.getPassword());
            String fullName = txtFullName.getText();
            User updateUser = userList.get(userListIndex);

            if (userName.equals(updateUser.getUsername())) {
                if (password.length() == 0) {
                    CommonDialogs.show_WARNING_MESSAGE(this, "One or more compulsory fields are empty");
                } else {
                    // These setters change the User held in userList itself, before the database
                    // call.
                    updateUser.setPassword(password);
                    updateUser.setName(fullName);
                    boolean success = false;

                    try {
                        success = dbUserHandler.updateUser(updateUser);
                    } catch (Exception e) {
                        Log.getLog().traceException(e);
                        CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Database Error", e);
                    }

                    if (success && isAdmin) {
                        // Compares ids so the level write happens only when the selection actually
                        // changed.
                        if (updateUser.getUserLevelId() != ((UserLevel) cmbUserLevel.getSelectedItem()).getId()) {
                            try {
                                updateUser.setUserLevelId(((UserLevel) cmbUserLevel.getSelectedItem()).getId());
                                success = dbUserHandler.updateUserLevel(updateUser);
                            } catch (Exception e) {
                                Log.getLog().traceException(e);
                                CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Database Error", e);
                            }
                        }
                    }

                    if (success) {
                        Log.getLog().trace(Log.VERBOSE, "Edited User: %s",
                                updateUser.getUsername());
                        this.refreshEventList();
                        CommonDialogs.show_INFORMATION_MESSAGE(this, "User Updated");
                        add();
                    } else {
                        CommonDialogs.show_ERROR_MESSAGE(this, "User not Updated");
                    }
                }
            }
        }
    }

    /**
     * Creates a user from the form in create mode. Username, password and a selected level are
     * required. The username is stored as typed, whereas import lowercases it.
     */
    protected void insert() {
        String userName = txtUsername.getText();
        String password = new String(txtPassword.getPassword());
        String fullName = txtFullName.getText();

        if (userName.length() == 0 || password.length() == 0  || cmbUserLevel.getSelectedIndex() < 0) {
            CommonDialogs.show_WARNING_MESSAGE(this, "One or more compulsory fields are empty");
        } else {
            User newUser = null;
            try {
                // A lookup exception is logged and treated as no existing user, so the insert is
                // still attempted.
                newUser = dbUserHandler.getUserByName(userName);
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }

            if (newUser != null) {
                CommonDialogs.show_WARNING_MESSAGE(this, "User Already Present");
            } else {
                newUser = new User();
                newUser.setUsername(userName);
                newUser.setPassword(password);
                newUser.setName(fullName);
                newUser.setUserLevelId(((UserLevel) cmbUserLevel.getSelectedItem()).getId());
                boolean success = false;
                try {
                    success = dbUserHandler.insert(newUser);
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                    CommonDialogs.show_ERROR_MESSAGE_DETAIL(this, "Database Error", e);
                }

                if (success) {
                    // Creation is logged at BASIC, while edits and deletions use VERBOSE.
                    Log.getLog().trace(Log.BASIC, "Created User: %s (%s)", newUser.getUsername(),
                            ((UserLevel) cmbUserLevel.getSelectedItem()).getDescription());
                    this.refreshEventList();
                    CommonDialogs.show_INFORMATION_MESSAGE(this, "User Created");
                    add();
                } else {
                    CommonDialogs.show_ERROR_MESSAGE(this, "User not Created");
                }
            }
        }
    }
}
