package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.event.SelectListener;
import gov.nasa.worldwind.pick.PickedObject;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.jgrasstools.nww.shapes.IFeatureShape;

/**
 * Removes, after confirmation, the feature of the edited layer that is left clicked on the map.
 * The changes are written to the file by {@link #persistData()}.
 */
public class RemoveTool implements SelectListener
{
	private IMapPanel									mapPanel;
	private SeltetraEditableFeatureCollectionPointsLayer	editLayer;

	public RemoveTool(IMapPanel mapPanel, SeltetraEditableFeatureCollectionPointsLayer editLayer)
	{
		this.mapPanel = mapPanel;
		this.editLayer = editLayer;
	}

	@Override
	public void selected(SelectEvent event)
	{
		// Any other select action, such as rollover or drag, returns here, so only a left click
		// can remove a feature.
		if (!SelectEvent.LEFT_CLICK.equals(event.getEventAction()))
		{
			return;
		}
		PickedObject topObject = event.getTopPickedObject();
		// only the features of the edited layer can be removed
		if (topObject == null || topObject.getParentLayer() != editLayer || !(topObject.getObject() instanceof IFeatureShape))
		{
			return;
		}
		// The dialog is modal, so this event waits for the answer. Closing the dialog counts as a
		// no.
		int answer = JOptionPane.showConfirmDialog(mapPanel.getParentComponent(),
				SeltetraApplication.getInstance().getStringTranslation("Remove feature") + "?",
				SeltetraApplication.getInstance().getStringTranslation("Remove feature"), JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION)
		{
			return;
		}
		try
		{
			// Only the layer is changed here. The file changes when persistData is called. A
			// failure is only logged and the user sees no message.
			editLayer.remove(((IFeatureShape) topObject.getObject()).getFeature());
			mapPanel.getWwd().redraw();
		}
		catch (Exception e)
		{
			Log.getLog().traceException(e);
		}
	}

	/**
	 * Write the changes of the edited layer to its file.
	 */
	public void persistData() throws IOException
	{
		// Exceptions reach the caller, unlike the ones during removal.
		editLayer.persistData();
	}
}
