/*
 * A modal dialog that shows the logged-in user's username (read-only), password twice and full
 * name, and saves edits to the password and name. The constructor reads the logged user, derives
 * its user level and system-user flag, and builds a four-column GridBag form with a red status
 * label and a row of buttons. The Update button runs update(), which checks the two password
 * fields, writes the password and name onto the shared user object, stores it through the user
 * handler, reports the outcome in the status label and closes the dialog after a successful save.
 * For two user-level descriptions an extra button opens the user editor.
 */
package com.seltetra.gui.user;

import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.nonspatial.objects.UserLevel;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.gui.main.keyboard.KeyboardButton;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.InternalPwd;
import com.seltetra.main.utils.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * An editor for user data
 */
public class ViewUserInfoDialog extends JDialog
{

    protected JTextField txtUsername;
    protected JPasswordField txtPassword;
    protected JPasswordField txtPasswordRepeat;
    protected JTextField txtFullName;
    protected JLabel lblInfoLabel;
    protected JButton btnUpdate;
    /**
     * Fixed at construction and held for the dialog's lifetime; update() changes this same object
     * in place.
     */
    protected final User user;
    protected final UserLevel userLevel;
    /**
     * When true, the Update button is disabled, so the data can be viewed but not saved.
     */
    protected final boolean isSystemUser;
    protected final DbUserHandler dbUserHandler = new DbUserHandler();
    protected final DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler();

    /**
     * The constructor of the dialog showing the data of the logged user
     */
    public ViewUserInfoDialog() throws Exception
    {
        // Must run first, because userLevel and isSystemUser are both derived from this user.
        user = SeltetraApplication.getInstance().getLoggedUser();
        userLevel = dbUserLevelHandler.getUserLevel(user);
        isSystemUser = InternalPwd.isSystemUser(user);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("User Info"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        int fontSize = 14;
        int buttonHeight = 40;
        int buttonWidth = 130;
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Rows are username, password, full name, status label and buttons; only the status row
        // has weight, so extra height goes to it, on top of its 40 pixel minimum.
        gridBagLayout.rowHeights = new int[]
        { 0, 0, 0, 40, 0 };
        gridBagLayout.rowWeights = new double[]
        { 0, 0, 0, 1.0, 0 };
        // Columns alternate label and field; because every component's own weight is 0, these
        // arrays alone decide how extra width is shared.
        gridBagLayout.columnWidths = new int[]
        { 120, 200, 120, 200 };
        gridBagLayout.columnWeights = new double[]
        { 0.5, 0.6, 0.5, 0.6 };
        getContentPane().setLayout(gridBagLayout);

        JLabel lblUsername = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Username"), SwingConstants.RIGHT);
        lblUsername.setFont(lblUsername.getFont().deriveFont(Font.BOLD, fontSize));
        txtUsername = new JTextField(user.getUsername());
        txtUsername.setFont(lblUsername.getFont().deriveFont(Font.BOLD, fontSize));
        // Disabled because the username is not editable here; update() never reads this field.
        txtUsername.setEnabled(false);

        JLabel lblPassword = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Password"), SwingConstants.RIGHT);
        lblPassword.setFont(lblPassword.getFont().deriveFont(Font.BOLD, fontSize));
        // Both password fields start with the stored password, so saving only a name change still
        // passes the match check in update().
        txtPassword = new JPasswordField(user.getPassword());
        txtPassword.setFont(txtPassword.getFont().deriveFont(Font.BOLD, fontSize));

        JLabel lblPasswordRepeat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Repeat Password"), SwingConstants.RIGHT);
        lblPasswordRepeat.setFont(lblPasswordRepeat.getFont().deriveFont(Font.BOLD, fontSize));
        txtPasswordRepeat = new JPasswordField(user.getPassword());
        txtPasswordRepeat.setFont(txtPasswordRepeat.getFont().deriveFont(Font.BOLD, fontSize));

        JLabel lblFullName = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Full Name"), SwingConstants.RIGHT);
        lblFullName.setFont(lblFullName.getFont().deriveFont(Font.BOLD, fontSize));
        txtFullName = new JTextField(user.getName());
        txtFullName.setFont(txtFullName.getFont().deriveFont(Font.BOLD, fontSize));

        // Starts empty; update() writes each validation or save result here.
        lblInfoLabel = new JLabel("", SwingConstants.CENTER);
        lblInfoLabel.setForeground(Color.RED);
        lblInfoLabel.setFont(lblInfoLabel.getFont().deriveFont(Font.BOLD, fontSize));

        JPanel pnlButton = new JPanel(new FlowLayout());
        btnUpdate = new JButton(SeltetraApplication.getInstance().getStringTranslation("Update"));
        btnUpdate.setFont(new Font(lblUsername.getFont().getFontName(), Font.BOLD, fontSize));
        btnUpdate.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        // Exceptions thrown by update() are only logged, so the status label keeps whatever text
        // it had before.
        btnUpdate.addActionListener(e -> {
            try
            {
                update();
            }
            catch (Exception ex)
            {
                Log.getLog().traceException(ex);
            }
        });
        btnUpdate.setEnabled(!isSystemUser);
        pnlButton.add(btnUpdate);
        // Pressing Enter anywhere in the dialog triggers Update.
        getRootPane().setDefaultButton(btnUpdate);

        // The match is exact and case-sensitive; any other description gets no Edit Users button.
        if (userLevel.getDescription().equals("smartUser") || userLevel.getDescription().equals("smartPowerUser"))
        {
            JButton btnCreate = new JButton(SeltetraApplication.getInstance().getStringTranslation("Edit Users"));
            btnCreate.setFont(new Font(lblUsername.getFont().getFontName(), Font.BOLD, fontSize));
            btnCreate.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
            btnCreate.addActionListener(e -> editUsers());
            pnlButton.add(btnCreate);
        }

        JButton btnCancel = new JButton(SeltetraApplication.getInstance().getStringTranslation("Cancel"));
        btnCancel.setFont(new Font(lblUsername.getFont().getFontName(), Font.BOLD, fontSize));
        btnCancel.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        btnCancel.addActionListener(e -> dispose());
        pnlButton.add(btnCancel);
        pnlButton.add(new KeyboardButton(this, buttonHeight));

        getContentPane().add(lblUsername, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 3, 5), 0, 0));
        getContentPane().add(txtUsername, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 3, 5), 0, 0));
        getContentPane().add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 5), 0, 0));
        getContentPane().add(txtPassword, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
        getContentPane().add(lblPasswordRepeat, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
        getContentPane().add(txtPasswordRepeat, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 10), 0, 0));
        getContentPane().add(lblFullName, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 3, 5), 0, 0));
        // The full name field spans columns 1 to 3, under both password fields.
        getContentPane().add(txtFullName, new GridBagConstraints(1, 2, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 10), 0, 0));
        // The status label spans all four columns and fills its cell both ways, so it takes the
        // growth of the weighted row.
        getContentPane().add(lblInfoLabel, new GridBagConstraints(0, 3, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 3, 10), 0, 0));
        getContentPane().add(pnlButton, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 10, 10, 10), 0, 0));
        setResizable(true);
        // Because the dialog is modal, a caller's setVisible(true) blocks until it is closed;
        // pack() sizes it from the preferred sizes above.
        setModal(true);
        pack();
        setLocation(50, 50);
    }

    /**
     * Opens a dialog to edit the users
     */
    protected void editUsers()
    {
        // The opened editor receives only the level description string, not the user object.
        new UserEditDialog(userLevel.getDescription()).setVisible(true);
    }

    /**
     * Updates the current dataset of the user
     */
    protected void update() throws Exception
    {
        String password = new String(txtPassword.getPassword());
        String passwordRepeat = new String(txtPasswordRepeat.getPassword());
        // Both password fields must be non-empty; the full name is not checked and may be saved
        // empty.
        if (password.length() > 0 && passwordRepeat.length() > 0)
        {
            if (password.equals(passwordRepeat))
            {
                // The user object is changed before the database call, so if updateUser returns
                // false it already holds the new password and name.
                user.setPassword(password);
                user.setName(txtFullName.getText());
                if (dbUserHandler.updateUser(user))
                {
                    Log.getLog().trace(Log.VERBOSE, "Edited User: %s", user.getUsername());
                    lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Data edited successfully"));
                    // Disabled so the save cannot be sent a second time while the dialog waits to
                    // close.
                    btnUpdate.setEnabled(false);
                    // Queued on the event dispatch thread to run after the current event; it waits
                    // about one second, ignoring interruption, then closes the dialog.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (Exception e)
                            {
                            }
                            // The qualified this is needed because a bare this would refer to the
                            // anonymous Runnable.
                            ViewUserInfoDialog.this.dispose();
                        }
                    });
                }
                else
                {
                    lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Database error"));
                }
            }
            else
            {
                lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("Passwords don't match"));
            }
        }
        else
        {
            lblInfoLabel.setText(SeltetraApplication.getInstance().getStringTranslation("One or more compulsory fields are empty"));
        }
    }
}
