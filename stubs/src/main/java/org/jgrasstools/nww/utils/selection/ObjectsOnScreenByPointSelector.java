/*
 * Stand-in for jgrasstools ObjectsOnScreenByPointSelector (not served by any registry here): on a
 * left click in the WorldWind window it tells its listeners the clicked point (lon/lat) and the
 * objects picked under it.
 */
package org.jgrasstools.nww.utils.selection;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.pick.PickedObject;
import gov.nasa.worldwind.pick.PickedObjectList;

public class ObjectsOnScreenByPointSelector extends MouseAdapter {

    public interface IPointScreenSelectionListener {
        /**
         * @param selectedPoint the clicked point, x = longitude, y = latitude.
         * @param selectedObjs the objects picked at the point.
         */
        void onSelectionFinished( Point selectedPoint, List< ? > selectedObjs );
    }

    private final WorldWindow wwd;
    private final List<IPointScreenSelectionListener> listeners = new ArrayList<>();
    private final GeometryFactory gf = new GeometryFactory();

    public ObjectsOnScreenByPointSelector( WorldWindow wwd ) {
        this.wwd = wwd;
    }

    public void addListener( IPointScreenSelectionListener listener ) {
        listeners.add(listener);
    }

    public void removeListener( IPointScreenSelectionListener listener ) {
        listeners.remove(listener);
    }

    public void enable() {
        wwd.getInputHandler().addMouseListener(this);
    }

    public void disable() {
        wwd.getInputHandler().removeMouseListener(this);
    }

    @Override
    public void mouseClicked( MouseEvent e ) {
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        Position position = wwd.getView().computePositionFromScreenPoint(e.getX(), e.getY());
        if (position == null) {
            return;
        }
        List<Object> objects = new ArrayList<>();
        PickedObjectList picked = wwd.getObjectsAtCurrentPosition();
        if (picked != null) {
            for( PickedObject pickedObject : picked ) {
                if (!pickedObject.isTerrain()) {
                    objects.add(pickedObject.getObject());
                }
            }
        }
        Point point = gf.createPoint(new Coordinate(position.getLongitude().degrees, position.getLatitude().degrees));
        for( IPointScreenSelectionListener listener : new ArrayList<>(listeners) ) {
            listener.onSelectionFinished(point, objects);
        }
    }
}
