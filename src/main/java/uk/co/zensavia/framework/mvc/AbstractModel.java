package uk.co.zensavia.framework.mvc;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Skeleton of an optional abstract class that is used for MVC pattern.
 * Models tell their views about changed properties.
 *
 */
public abstract class AbstractModel {

    /**
     * Events name this model as their source.
     */
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // PropertyChangeSupport ignores a null listener; a listener added twice is notified twice.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires only when oldValue and newValue differ.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Two null values still fire.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
