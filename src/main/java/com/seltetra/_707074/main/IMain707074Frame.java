package com.seltetra._707074.main;

import com.seltetra.gis.mappanel.tiles.MapParameters;

/**
 * The main frame of the 707074 applications: the map parameters its map panel is built with, and
 * the configuration dialog.
 */
public interface IMain707074Frame {

	MapParameters getMapParameters();

	void openConfiguration();
}
