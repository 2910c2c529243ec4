/*
 * Gives the three columns of the users table; names are translated on each request and values come
 * from the user's getters by column index.
 */
package com.seltetra.gui.user;

import ca.odell.glazedlists.gui.TableFormat;

import com.seltetra.database.spatial.objects.User;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

/**
 * Columns of the users table in the user edit dialog.
 */
class UserTableFormat implements TableFormat<User> {

    private final String[] names = {"Username", "Full Name", "User Level"};

    @Override
    public int getColumnCount() {
        return names.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Indexes from 3 upward give no column name.
        if (columnIndex < getColumnCount()) {
            return SeltetraApplication.getInstance().getStringTranslation(names[columnIndex]);
        }
        return null;
    }

    @Override
    public Object getColumnValue(User user, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return user.getUsername();
            case 1:
                return user.getName();
            case 2:
                // A failure while describing the level is logged and the cell left empty instead
                // of breaking the table.
                try {
                    return user.getUserLevelDescription();
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                    return null;
                }
            default:
                return null;
        }
    }

}
