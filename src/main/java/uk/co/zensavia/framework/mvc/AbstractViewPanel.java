package uk.co.zensavia.framework.mvc;

import java.beans.PropertyChangeEvent;

/**
 * Skeleton of an optional abstract class that is used for MVC pattern.
 * Views typically need information about their model's state.
 *
 */
public abstract class AbstractViewPanel {

    /**
     * Callback method invoked when a property in the model is changed. Default
     * implementation does nothing.
     *
     * @param evt event fired
     */
    public void modelPropertyChange(PropertyChangeEvent evt) {
    }
}
