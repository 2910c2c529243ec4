/*
 * Map mouse tool that, once given a map panel, waits for the user to pick a point on screen and
 * hands that point's coordinate to the frame's leakManually method. Disposing it stops the picking
 * and restores the default cursor, so setMapPanel must have run first.
 */
package com.seltetra._707074.geotech.main.exceedances;

import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class Geotech_AddLeakTool extends AMouseTool {

    private IMapPanel mMapPanel;
     private ObjectsOnScreenByPointSelector byPointSelector;
    private Main707074Frame main707074Frame ;
	
	public Geotech_AddLeakTool(Main707074Frame main707074Frame) {
		this.main707074Frame = main707074Frame;
	}

	@Override
	public void dispose() {
		byPointSelector.disable();
		CursorUtils.makeDefault(mMapPanel.getWwd());
	}

	@Override
	public TYPE getType() {
		return TYPE.ADD_LEAK;
	}

	@Override
	public void setMapPanel(IMapPanel mapPanel) {
		this.mMapPanel = mapPanel;
		
		// Stops the selector of any earlier panel, so calling this again leaves only one listener
		// active.
		if (byPointSelector != null) {
			byPointSelector.disable();
		}
		byPointSelector = new ObjectsOnScreenByPointSelector(mMapPanel.getWwd());
		byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
			public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {
					// Only the picked point is used; any objects found under it are ignored.
					main707074Frame.leakManually(selectedPoint.getCoordinate());
			}
		});
		byPointSelector.enable();
		CursorUtils.makeHand(mMapPanel.getWwd());
	}

}
