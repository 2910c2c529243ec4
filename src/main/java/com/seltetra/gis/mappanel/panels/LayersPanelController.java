package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.application.SeltetraApplication;

import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.LayerList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jgrasstools.nww.gui.LayerEventsListener;

/**
 * Panel listing the layers of the map, the top one first, each with a check box to show or hide
 * it. The layers loaded by the user (reported through {@link #onLayerAdded(Layer)}) can also be
 * removed. The layer events are passed on to the registered listeners.
 */
public class LayersPanelController extends JPanel implements LayerEventsListener
{

	private static final long			serialVersionUID	= 1L;

	private IMapPanel					mapPanel;
	private List<LayerEventsListener>	listeners			= new ArrayList<LayerEventsListener>();
	/**
	 * The layers added through onLayerAdded, the only ones that can be removed here.
	 */
	private List<Layer>					addedLayers			= new ArrayList<Layer>();
	private JPanel						layersListPanel		= new JPanel();

	public LayersPanelController(IMapPanel mapPanel)
	{
		this.mapPanel = mapPanel;
		setLayout(new BorderLayout());
		layersListPanel.setLayout(new BoxLayout(layersListPanel, BoxLayout.Y_AXIS));
		// kept at the top, so the rows do not stretch over the panel height
		JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.add(layersListPanel, BorderLayout.NORTH);
		add(new JScrollPane(wrapperPanel), BorderLayout.CENTER);
		refreshLayers();
	}

	public void addLayerEventsListener(LayerEventsListener listener)
	{
		// A listener is registered at most once. Adding it again does nothing.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	/**
	 * Rebuild the rows from the layers of the map.
	 */
	private void refreshLayers()
	{
		// Every rebuild replaces all rows, and the old check boxes and their action listeners go
		// with them.
		layersListPanel.removeAll();
		LayerList layers = mapPanel.getWwd().getModel().getLayers();
		// The list is walked backwards, so the last layer (the one drawn on top) becomes the first
		// row.
		for (int i = layers.size() - 1; i >= 0; i--)
		{
			final Layer layer = layers.get(i);
			JPanel row = new JPanel(new BorderLayout());
			// The check box starts from the layer's current enabled state, so a rebuild shows
			// changes made elsewhere.
			final JCheckBox check = new JCheckBox(layer.toString(), layer.isEnabled());
			// The layer is changed and redrawn before the listeners hear of it.
			check.addActionListener(e -> {
				layer.setEnabled(check.isSelected());
				mapPanel.getWwd().redraw();
				for (LayerEventsListener listener : listeners)
				{
					listener.onLayerSelected(layer, check.isSelected());
				}
			});
			row.add(check, BorderLayout.CENTER);
			// Only layers reported through onLayerAdded get a remove button. Other layers can be
			// hidden but not removed.
			if (addedLayers.contains(layer))
			{
				JButton removeButton = new JButton("X");
				removeButton.setToolTipText(SeltetraApplication.getInstance().getStringTranslation("Remove layer"));
				removeButton.addActionListener(e -> onLayerRemoved(layer));
				row.add(removeButton, BorderLayout.EAST);
			}
			layersListPanel.add(row);
		}
		layersListPanel.revalidate();
		layersListPanel.repaint();
	}

	/**
	 * A <code>null</code> layer only refreshes the list.
	 */
	@Override
	public void onLayerAdded(Layer addedLayer)
	{
		// A null is never stored, and a layer already listed is not added twice.
		if (addedLayer != null && !addedLayers.contains(addedLayer))
		{
			addedLayers.add(addedLayer);
		}
		refreshLayers();
		for (LayerEventsListener listener : listeners)
		{
			// The listeners get the same argument, null included.
			listener.onLayerAdded(addedLayer);
		}
	}

	/**
	 * Takes the layer off the map.
	 */
	@Override
	public void onLayerRemoved(Layer removedLayer)
	{
		// The layer leaves the map model first, so the rebuild no longer finds it and its row
		// disappears.
		mapPanel.getWwd().getModel().getLayers().remove(removedLayer);
		addedLayers.remove(removedLayer);
		refreshLayers();
		mapPanel.getWwd().redraw();
		for (LayerEventsListener listener : listeners)
		{
			listener.onLayerRemoved(removedLayer);
		}
	}

	/**
	 * The layer was shown or hidden elsewhere: the check boxes are updated.
	 */
	@Override
	public void onLayerSelected(Layer selectedLayer, boolean isSelected)
	{
		// The arguments are ignored. The whole list is rebuilt from the layers' enabled state.
		refreshLayers();
	}
}
