/*
 * Holds one user level's id and description and reports changes made through the setters to
 * registered PropertyChangeListeners. isNonAdmin compares the description against four level names
 * defined in DbUserLevelHandler.
 */
package com.seltetra.database.nonspatial.objects;

import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A row of the userlevels table; id -1 means not yet defined.
 */
public class UserLevel {

    /**
     * Assigning these public fields directly skips the setters, so no change event is fired.
     */
    public long id = -1;
    public String description;

    /**
     * The level itself is the event source, and setId and setDescription fire through this one
     * support object.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        final long oldId = this.id;
        this.id = id;
        // PropertyChangeSupport fires nothing when the old and new values are equal, so setting
        // the same id again notifies no one.
        support.firePropertyChange("id", oldId, id);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        final String oldDescription = this.description;
        this.description = description;
        support.firePropertyChange("description", oldDescription, description);
    }

    /**
     * @return true for the levels that smart users may give: user, smartUser, powerUser and
     *         smartPowerUser.
     */
    public boolean isNonAdmin() {
        // The constants are the receivers of equals, so a null description returns false. Matching
        // is exact and case-sensitive.
        return DbUserLevelHandler.USER.equals(description) || DbUserLevelHandler.SMART_USER.equals(description)
                || DbUserLevelHandler.POWER_USER.equals(description) || DbUserLevelHandler.SMART_POWER_USER.equals(description);
    }

    @Override
    public String toString() {
        // Returns null when no description is set.
        return description;
    }
}
