/*
 * Places a layer-control component left of a map panel's component in a horizontal split pane, and
 * keeps the map panel so dispose can free its resources.
 */
package com.seltetra.gis.mappanel.panels;

import com.seltetra.gis.mappanel.IMapPanel;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Wrapper around the main map panel and the layer control panel.
 * 
 */
public class MainMapAndLayersPanel extends JSplitPane
{

    private IMapPanel mapPanel;

    public MainMapAndLayersPanel( Component layersPanel, IMapPanel mapPanel ) {
        super(JSplitPane.HORIZONTAL_SPLIT, layersPanel, mapPanel.getParentComponent());
        this.mapPanel = mapPanel;
        this.setOneTouchExpandable(true);
        this.setDividerLocation(0);
        // The left side receives 30% of any extra width.
        this.setResizeWeight(0.3);
    }

    public void dispose() {
        mapPanel.freeResources();
    }

}
