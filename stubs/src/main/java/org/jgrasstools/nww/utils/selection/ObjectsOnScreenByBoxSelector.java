/*
 * Stand-in for jgrasstools ObjectsOnScreenByBoxSelector (not served by any registry here): the
 * user drags a box in the WorldWind window (drawn by WorldWind's ScreenSelector); at release its
 * listeners get the box as a lon/lat polygon and the objects picked inside it.
 */
package org.jgrasstools.nww.utils.selection;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwindx.examples.util.ScreenSelector;

public class ObjectsOnScreenByBoxSelector extends ScreenSelector {

    public interface IBoxScreenSelectionListener {
        /**
         * @param selectedArea the box, in longitude/latitude.
         * @param selectedObjs the objects picked inside the box.
         */
        void onSelectionFinished( Geometry selectedArea, List< ? > selectedObjs );
    }

    private final List<IBoxScreenSelectionListener> listeners = new ArrayList<>();
    private final GeometryFactory gf = new GeometryFactory();

    public ObjectsOnScreenByBoxSelector( WorldWindow wwd ) {
        super(wwd);
    }

    public void addListener( IBoxScreenSelectionListener listener ) {
        listeners.add(listener);
    }

    public void removeListener( IBoxScreenSelectionListener listener ) {
        listeners.remove(listener);
    }

    @Override
    protected void selectionEnded( MouseEvent mouseEvent ) {
        // a copy, as super.selectionEnded clears WorldWind's rectangle, whose y is its bottom edge
        Rectangle box = new Rectangle(selectionRect.getSelection());
        box.translate(0, -box.height);
        List<Object> objects = new ArrayList<>(getSelectedObjects());
        super.selectionEnded(mouseEvent);
        if (box == null) {
            return;
        }
        List<Coordinate> coordinates = new ArrayList<>();
        int[][] corners = {{box.x, box.y}, {box.x + box.width, box.y}, {box.x + box.width, box.y + box.height},
                {box.x, box.y + box.height}};
        for( int[] corner : corners ) {
            Position position = wwd.getView().computePositionFromScreenPoint(corner[0], corner[1]);
            if (position == null) {
                return;
            }
            coordinates.add(new Coordinate(position.getLongitude().degrees, position.getLatitude().degrees));
        }
        coordinates.add(coordinates.get(0));
        Geometry area = gf.createPolygon(coordinates.toArray(new Coordinate[0]));
        for( IBoxScreenSelectionListener listener : new ArrayList<>(listeners) ) {
            listener.onSelectionFinished(area, objects);
        }
    }
}
