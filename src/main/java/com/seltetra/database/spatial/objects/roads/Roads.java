package com.seltetra.database.spatial.objects.roads;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.Geometry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A road of the attached roads database, with the plant, municipality and district of its pipes
 * when read through them. Listeners can be added so the handler's observed list can hold it.
 */
public class Roads implements IDbObject {
    public Geometry the_geom;
    public long id;
    public String name;
    public String comune;
    public String frazione;
    public String impianto;

    /**
     * The fields are public and have no setters, so changing them sends no event to these
     * listeners.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
}
