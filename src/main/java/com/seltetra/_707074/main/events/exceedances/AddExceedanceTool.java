/*
 * Map mouse tool: the user clicks a point on the map, and the tool passes that point's JTS
 * coordinate to the frame's insertLeakManually. setMapPanel starts the tool by creating and
 * enabling a point selector on the panel's getWwd() window and switching to a hand cursor. dispose
 * undoes both steps.
 */
package com.seltetra._707074.main.events.exceedances;

import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

public class AddExceedanceTool extends AMouseTool {

	private IMapPanel                     mMapPanel;
	private ObjectsOnScreenByPointSelector byPointSelector;
	private Main707074SuperFrame  main707074Frame;
	
	public AddExceedanceTool(Main707074SuperFrame main707074Frame) {
		this.main707074Frame = main707074Frame;
	}

	@Override
	public void dispose() {
		// setMapPanel must have run first, because the selector and the panel are only assigned
		// there.
		byPointSelector.disable();
		CursorUtils.makeDefault(mMapPanel.getWwd());
	}

	@Override
	public AMouseTool.TYPE getType() {
		return AMouseTool.TYPE.ADD_LEAK;
	}

	@Override
	public void setMapPanel(IMapPanel mapPanel) {
		mMapPanel = mapPanel;
		byPointSelector = new ObjectsOnScreenByPointSelector(mMapPanel.getWwd());
		byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
			public void onSelectionFinished( Point selectedPoint, List<?> selectedObjs ) {
				main707074Frame.insertLeakManually( selectedPoint.getCoordinate() ); 
			}
		});
		byPointSelector.enable();
		CursorUtils.makeHand(mMapPanel.getWwd());
	}

}
