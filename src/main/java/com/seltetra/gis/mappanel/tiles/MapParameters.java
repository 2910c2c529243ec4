/*
 * Mutable settings object for a map panel, read through its public fields. Each field starts at a
 * default value. Layer toggles are packed into one int bit mask built from ENABLELAYERS values
 * joined with OR. The layer and mouse-tool fields start null until a caller assigns them.
 */
package com.seltetra.gis.mappanel.tiles;

import com.seltetra.database.spatial.working.SessionChangeListener;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.database.spatial.working.WorkingIndex;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.layers.AGpsPointsHistoryLayer;
import com.seltetra.gis.mappanel.layers.AGpsPointsLayer;
import com.seltetra.gis.mappanel.layers.AWorkDoneLayer;
import com.seltetra.gis.mappanel.tools.AMouseTool;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.List;

public class MapParameters
{
	public static enum INFOLAYERS
	{
		GPSPOINTS, STREETS, PIPES, NONE;
	}

	/**
	 * Default mask is MAPSFORGE 2 + GPSPOINTS 4 + GPSPOINTSARCHIVE 8 + GPSPOINTSEVENTS 16 + OTHERS
	 * 224 = 254, so ZOOMBUTTONS (1) and BINGIMAGERY (256) start disabled.
	 */
	public static int ENABLELAYERS_Default = ENABLELAYERS.MAPSFORGE.getVal()
			| ENABLELAYERS.GPSPOINTS.getVal() | ENABLELAYERS.GPSPOINTSARCHIVE.getVal() | ENABLELAYERS.GPSPOINTSEVENTS.getVal()
			| ENABLELAYERS.OTHERS.getVal();

	/**
	 * Copied from the static default when the instance is created, so reassigning
	 * ENABLELAYERS_Default later only affects instances created afterwards.
	 */
	public int layersDefaultEnable = MapParameters.ENABLELAYERS_Default;
	public String mapsforgePath;
	public boolean doWork = true;

	public boolean isSessionslLess = true;
	public boolean doNetworkOfflineMode = true;

	public AWorkDoneLayer workingMapLayer;
	public AWorkDoneLayer notActivePlantLayer;
	public AGpsPointsLayer gpsPointsLayer;
	public AGpsPointsHistoryLayer gpsPointsHistoryLayer;
	public AGpsPointsLayer gpsPointsEventsLayer;
	public AMouseTool annotationTool;
	public AMouseTool addPlanPointsTool;
	public AMouseTool removePlanPointsTool;
	public AMouseTool addMonitoringPointsTool;
	public AMouseTool anomalieTool;
	public AMouseTool leakTool;
	public AMouseTool simpleleakTool;
	public AMouseTool workAddRemoveTool;
	public AMouseTool workAddTool;
	public AMouseTool infoToolGps;
	public AMouseTool infoTool;

	public boolean doRenderOriginalGps = true;
	public boolean doRenderSnappedGps = false;

	public boolean enableRotation = true;
	public double rotationThreshold = 4;

	/**
	 * Starts as NONE; the other values name the GPS points, streets or pipes data as the info
	 * source.
	 */
	public INFOLAYERS infoIndex = INFOLAYERS.NONE;
	public double streetsSearchRadius = 20;

	public double workingRadius = 10;

	public File coverageTilesFile;
	public int coverageTilesSize = 512;

	public File[] doubleCtrTilesFiles;
	public String rasterliteDatabasePath;

	public IMapPanel mainMapPanel;
	public int visibleGpsPointsLimit = 100;
	/**
	 * Null until assigned.
	 */
	public List<WorkIndexerListener> workIndexerListeners;

	/**
	 * Null until a caller supplies one.
	 */
	public SessionChangeListener sessionChangeListener = null;

	public Color colorToMakeTransparent;
	public boolean useTransparencyForBackgroundLayer = true;
	public boolean addFurtherWhiteBackgroundLayer = false;

	public File xmlStyleFile = null;

	public boolean filterMachine = true;

	public boolean loadPipesLayer = true;

	public WorkingIndex customWorkingIndex = null;

	public AMouseTool infoToolLandfill = null;

	public boolean isImperial = false;

	public Dimension estimatedDimension = null;

	/**
	 * Each constant is a bit pattern for the layer mask, so a set of layers is the OR of their
	 * values and a single layer is tested with a bitwise AND.
	 */
	public static enum ENABLELAYERS
	{
		ZOOMBUTTONS(1 << 0),
		MAPSFORGE(1 << 1),
		GPSPOINTS(1 << 2),
		GPSPOINTSARCHIVE(1 << 3),
		GPSPOINTSEVENTS(1 << 4),
		/**
		 * OTHERS is not a single bit: it covers bits 5 to 7 (32 + 64 + 128 = 224), so an AND test
		 * against it is non-zero if any one of the three is set.
		 */
		OTHERS(1 << 5 | 1 << 6 | 1 << 7),
		BINGIMAGERY(1 << 8);

		/**
		 * Holds an int mask; BINGIMAGERY's 256 already needs a ninth bit.
		 */
		private final int byteVal;

		private ENABLELAYERS(int byteVal)
		{
			this.byteVal = byteVal;
		}

		public int getVal()
		{
			return byteVal;
		}
	}
}
