package com.seltetra.realtime;

import com.seltetra.database.spatial.objects.GpsPoints;

/**
 * Listener of the {@link SpatialDataHandler}: gets the gps points and the start and end of
 * logging.
 */
public interface ISpatialDataHandlerListener {

    /**
     * A new gps point.
     * 
     * @param currentGpsPoint the point.
     * @param skipPoint true if the point is not logged (outside the bounds, not valid or logging not
     *        started).
     */
    void newSpatialDataHandlerFeature( GpsPoints currentGpsPoint, boolean skipPoint ) throws Exception;

    /**
     * Start and end of logging; before the start, points arrive with skipPoint true.
     */
    void onLoggingStarted();

    void onLoggingStopped();

}
