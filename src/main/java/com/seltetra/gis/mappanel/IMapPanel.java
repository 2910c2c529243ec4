package com.seltetra.gis.mappanel;

import com.seltetra.database.spatial.working.WorkingIndex;
import com.seltetra.gis.mappanel.layers.AGpsPointsLayer;
import com.seltetra.gis.mappanel.layers.AWorkDoneLayer;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.realtime.ISpatialDataHandlerListener;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.RenderableLayer;

import javax.swing.JComponent;

import org.geotools.geometry.jts.ReferencedEnvelope;

/**
 * Interface describing a base map panel contract
 * 
 */
public interface IMapPanel extends ISpatialDataHandlerListener, GisConstants {

    /**
     * @return the parent component
     */
    JComponent getParentComponent();

    /**
     * @return the WorldWindow component
     */
    WorldWindow getWwd();

    /**
     * Goto area location
     * 
     * @param sector the sector to centre on
     * @param zoomToDetail true to zoom to tile max detail
     */
    void goTo(Sector sector, boolean zoomToDetail);

    /**
     * Zoom by value
     * 
     * @param value the value to zoom by
     * @throws Exception
     */
    void zoomBy(int value) throws Exception;

    /**
     * Zoom to envelope
     * 
     * @param newEnv the {@link ReferencedEnvelope} to zoom to
     * @throws Exception if something goes wrong
     */
    void zoomToEnv(ReferencedEnvelope newEnv) throws Exception;

    /**
     * Enables the surface rotation
     * 
     * @param enable <code>true</code> if enabling the rotation.
     */
    void enableRotation(boolean enable);

    /**
     * Checks the surface rotation
     * 
     * @return <code>true</code> if surface rotation enabled.
     */
    boolean getRotation();

    /**
     * Enables the centering on gps image
     * 
     * @param enable <code>true</code> if enabling the centering.
     */
    void enableCenterOnGps(boolean enable);

    /**
     * Checks the initial gps centering
     * 
     * @return <code>true</code> if initial centering enabled.
     */
    boolean getCenterOnGps();

    /**
     * Call this when closing the main window.
     */
    void freeResources();

    /**
     * Zoom to the data extent
     * 
     * @throws Exception if something goes wrong
     */
    void zoomToData() throws Exception;

    /**
     * Zoom to a code in the db.
     * 
     * @param codeName the code name
     * @param performBonus if <code>true</code>, add a bonus to the bounds
     * @throws Exception
     */
    void zoomToCode(String codeName, boolean performBonus) throws Exception;

    /**
     * Set the current tool
     * 
     * @param toolType the tool type
     */
    void setCurrentTool(AMouseTool.TYPE toolType);

    /**
     * Set the current map mouse tool
     * 
     * @param tool the tool
     */
    void setCurrentTool(AMouseTool tool);

    /**
     * Set the camera elevation
     * 
     * @param elevation the elevation
     */
    void setElevation(double elevation);

    /**
     * @return the workingIndex
     */
    public WorkingIndex getWorkingIndex();

    /**
     * @return the layer with the rt gps points {@link AGpsPointsLayer layer}.
     */
    public AGpsPointsLayer getGpsPointsLayer();

    /**
     * @return the layer with the rt events {@link AGpsPointsLayer layer}.
     */
    public AGpsPointsLayer getGpsPointsEventiLayer();

    /**
     * @return the layer with the rt cpu data {@link AWorkDoneLayer layer}
     */
    public AWorkDoneLayer getWorkDoneLayer();

    /**
     * Get the annotations layer.
     * 
     * @return the {@link RenderableLayer}
     */
    public RenderableLayer getAnnotationsLayer();

    /**
     * @return the layer with the background layer {@link Layer layer}.
     */
    public Layer getBackgroundLayer();

}
