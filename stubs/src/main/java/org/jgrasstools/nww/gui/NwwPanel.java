/*
 * Stand-in for jgrasstools NwwPanel (not served by any registry here): a Swing panel holding a
 * WorldWind window (GLJPanel or GLCanvas) with the configured model and its layers. WorldWind is
 * put in offline mode, so no layer reaches the network.
 */
package org.jgrasstools.nww.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;

import gov.nasa.worldwind.Model;
import gov.nasa.worldwind.View;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.awt.WorldWindowGLJPanel;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.Extent;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.view.orbit.OrbitView;

public class NwwPanel extends JPanel {

    protected WorldWindow wwd;

    /**
     * @param useWwGlCanvas <code>true</code> for a heavyweight GLCanvas, else a GLJPanel.
     */
    public NwwPanel( boolean useWwGlCanvas ) {
        super(new BorderLayout());
        WorldWind.setOfflineMode(true);
        if (useWwGlCanvas) {
            wwd = new WorldWindowGLCanvas();
        } else {
            wwd = new NwwGLJPanel();
        }
        wwd.setModel((Model) WorldWind.createConfigurationComponent(AVKey.MODEL_CLASS_NAME));
        add((Component) wwd, BorderLayout.CENTER);
    }

    /**
     * WorldWind's GLJPanel for a look (Nimbus) whose panel UI adds a property listener from
     * JPanel's constructor, before WorldWind's drawable exists: that call is skipped and the UI
     * installed again once the drawable is there.
     */
    private static class NwwGLJPanel extends WorldWindowGLJPanel {
        NwwGLJPanel() {
            updateUI();
        }

        @Override
        public synchronized void addPropertyChangeListener( PropertyChangeListener listener ) {
            if (wwd != null) {
                super.addPropertyChangeListener(listener);
            }
        }
    }

    public WorldWindow getWwd() {
        return wwd;
    }

    public void addLayer( Layer layer ) {
        wwd.getModel().getLayers().add(layer);
    }

    public void setPitchLimits( Angle min, Angle max ) {
        wwd.getView().getViewPropertyLimits().setPitchLimits(min, max);
    }

    public void setZoomLimits( double min, double max ) {
        View view = wwd.getView();
        if (view instanceof OrbitView) {
            ((OrbitView) view).getOrbitViewLimits().setZoomLimits(min, max);
        }
    }

    /**
     * Move the view; a <code>null</code> argument keeps the current value.
     *
     * @param lon the longitude of the new center.
     * @param lat the latitude of the new center.
     * @param elev the eye elevation.
     * @param azimuth the heading in degrees.
     * @param animate whether to fly there.
     */
    public void goTo( Double lon, Double lat, Double elev, Double azimuth, boolean animate ) {
        View view = wwd.getView();
        view.stopAnimations();
        view.stopMovement();
        Position eye = view.getCurrentEyePosition();
        if (lon == null || lat == null) {
            lon = eye.getLongitude().degrees;
            lat = eye.getLatitude().degrees;
        }
        if (elev == null) {
            elev = eye.getAltitude();
        }
        Position center = Position.fromDegrees(lat, lon, 0);
        if (azimuth != null) {
            view.setHeading(Angle.fromDegrees(azimuth));
        }
        if (animate) {
            view.goTo(center, elev);
        } else if (view instanceof OrbitView) {
            OrbitView orbitView = (OrbitView) view;
            orbitView.setCenterPosition(center);
            orbitView.setZoom(elev);
        } else {
            view.setEyePosition(Position.fromDegrees(lat, lon, elev));
        }
        wwd.redraw();
    }

    /**
     * Move the view so that the whole sector is in sight.
     */
    public void goTo( Sector sector, boolean animate ) {
        Extent extent = Sector.computeBoundingCylinder(wwd.getModel().getGlobe(), wwd.getSceneController().getVerticalExaggeration(),
                sector);
        double elev = extent.getRadius() / wwd.getView().getFieldOfView().tanHalfAngle();
        goTo(sector.getCentroid().getLongitude().degrees, sector.getCentroid().getLatitude().degrees, elev, null, animate);
    }

    /**
     * @return the longitude/latitude bounds of the visible area, from the view corners that hit
     *         the globe.
     */
    public ReferencedEnvelope getViewportBounds() {
        View view = wwd.getView();
        Component component = (Component) wwd;
        int w = component.getWidth();
        int h = component.getHeight();
        ReferencedEnvelope env = new ReferencedEnvelope(DefaultGeographicCRS.WGS84);
        for( int[] corner : new int[][]{{0, 0}, {w, 0}, {w, h}, {0, h}} ) {
            Position position = view.computePositionFromScreenPoint(corner[0], corner[1]);
            if (position != null) {
                env.expandToInclude(position.getLongitude().degrees, position.getLatitude().degrees);
            }
        }
        return env;
    }
}
