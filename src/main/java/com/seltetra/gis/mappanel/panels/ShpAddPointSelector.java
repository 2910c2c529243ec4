/*
 * Turns left clicks on a WorldWind window into JTS points in lat/long and hands each point, with
 * the picked objects of one layer, to every registered listener. No click is heard until enable()
 * adds the selector to the window's input handler, and disable() takes it off again.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.utils.GeometryUtilities;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.pick.PickedObject;
import gov.nasa.worldwind.pick.PickedObjectList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports each left click on the map as a lat/long point, with the objects of the given layer
 * found under the mouse.
 */
public class ShpAddPointSelector extends MouseAdapter
{

	public static interface IPointScreenSelectionListener
	{
		void onSelectionFinished(Point selectedPoint, List<?> selectedObjs);
	}

	private WorldWindow							wwd;
	private Layer								layer;
	private List<IPointScreenSelectionListener>	listeners	= new ArrayList<IPointScreenSelectionListener>();
	/**
	 * Keeps enable() from registering the selector twice; disable() removes it and clears the flag
	 * whether or not it was enabled.
	 */
	private boolean								enabled		= false;

	public ShpAddPointSelector(WorldWindow wwd, Layer layer)
	{
		this.wwd = wwd;
		this.layer = layer;
	}

	public void addListener(IPointScreenSelectionListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void enable()
	{
		if (!enabled)
		{
			wwd.getInputHandler().addMouseListener(this);
			enabled = true;
		}
	}

	public void disable()
	{
		wwd.getInputHandler().removeMouseListener(this);
		enabled = false;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Only the left button counts; middle and right clicks are ignored.
		if (e.getButton() != MouseEvent.BUTTON1)
		{
			return;
		}
		Position position = wwd.getView().computePositionFromScreenPoint(e.getX(), e.getY());
		// a click outside of the globe gives no point
		if (position == null)
		{
			return;
		}
		// JTS x is longitude and y latitude, so a click at 44.5 N, 11.3 E gives the point (11.3,
		// 44.5).
		Point point = GeometryUtilities.gf().createPoint(new Coordinate(position.getLongitude().degrees, position.getLatitude().degrees));
		List<Object> selectedObjs = new ArrayList<Object>();
		// Objects are picked at the window's current cursor position; only those whose parent
		// layer is the very same layer object are kept, and the list is empty when nothing
		// matches.
		PickedObjectList pickedObjects = wwd.getObjectsAtCurrentPosition();
		if (pickedObjects != null)
		{
			for (PickedObject pickedObject : pickedObjects)
			{
				if (pickedObject.getParentLayer() == layer)
				{
					selectedObjs.add(pickedObject.getObject());
				}
			}
		}
		// Listeners are called in the order they were added, and all get the same list object.
		for (IPointScreenSelectionListener listener : listeners)
		{
			listener.onSelectionFinished(point, selectedObjs);
		}
	}
}
