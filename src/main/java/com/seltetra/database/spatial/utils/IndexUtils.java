/*
 * Converts a GPS point record into a working index point for indexing, and formats road and pipe
 * records as newline-separated "label: value" text. Every label goes through the application's
 * string translation before its value is appended.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.working.WorkingIndexPoint;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;

/**
 * Utilities and methods to be used during the indexing of the gps data.
 */
public class IndexUtils implements GisConstants {
    /**
     * Create a {@link WorkingIndexPoint} from a gps points.
     * @param currentGpsPoint the gps point.
     * @return the working index point.
     */
    public static WorkingIndexPoint gpsFeature2Wip(GpsPoints currentGpsPoint) {
        WorkingIndexPoint wip = new WorkingIndexPoint();
        // Takes the geometry's first coordinate and copies it with the Coordinate copy
        // constructor, so later edits to wip.coordinate leave the source geometry unchanged.
        Coordinate coordinate = currentGpsPoint.the_geom.getCoordinate();
        wip.coordinate = new Coordinate(coordinate);
        wip.gpspointId = currentGpsPoint.id;
        wip.timestamp = currentGpsPoint.system_timestamp;
        wip.machineId = currentGpsPoint.machineid;
        wip.sessionId = currentGpsPoint.sessionid;
        return wip;
    }

    public static String toString(Roads road) {
        StringBuilder sb = new StringBuilder();
        // Road lines use ":" with no following space, unlike the ": " in the pipe text, so code
        // that parses both must allow for either.
        sb.append(SeltetraApplication.getInstance().getStringTranslation("Road ID") + ":" + road.id + "\n");
        sb.append(SeltetraApplication.getInstance().getStringTranslation("Name") + ":" + road.name + "\n");

        return sb.toString();
    }

    public static String toString(Pipes pipe) {
        StringBuilder sb = new StringBuilder();
        sb.append(SeltetraApplication.getInstance().getStringTranslation("Pipe ID") + ": " + pipe.id + "\n");
        sb.append(SeltetraApplication.getInstance().getStringTranslation("Plant Code") + ": " + pipe.code + "\n");
        // The stored numeric type is turned into a label through PipeTypeEnum.labelFromCode, so an
        // unknown code prints the NV label instead of failing.
        sb.append(SeltetraApplication.getInstance().getStringTranslation("Gas Pressure") + ": " + PipeTypeEnum.labelFromCode(pipe.type) + "\n");
        // Material is skipped when null or blank, and diameter is skipped when not positive (0
        // prints nothing). Town is always printed, so a null municipal shows as "null". Street is
        // skipped only when null or exactly empty, so a value of spaces is still printed.
        if (pipe.material != null && pipe.material.trim().length() > 0) {
            sb.append(SeltetraApplication.getInstance().getStringTranslation("Material") + ": " + pipe.material + "\n");
        }
        if (pipe.diameter > 0) {
            sb.append(SeltetraApplication.getInstance().getStringTranslation("Diameter") + ": " + pipe.diameter + "\n");
        }
        sb.append(SeltetraApplication.getInstance().getStringTranslation("Town") + ": " + pipe.municipal + "\n");
        if (pipe.customStreet != null && !pipe.customStreet.equals("")) {
            sb.append(SeltetraApplication.getInstance().getStringTranslation("Street") + ": " + pipe.customStreet + "\n");
        }

        return sb.toString();
    }
}
