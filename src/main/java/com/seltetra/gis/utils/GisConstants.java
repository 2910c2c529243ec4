package com.seltetra.gis.utils;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Constants shared by the gis classes.
 */
public interface GisConstants {

    /**
     * The CRS of the gps data and of the database geometries: WGS84 lat/long.
     */
    CoordinateReferenceSystem GPS_CRS = DefaultGeographicCRS.WGS84;

    GeometryFactory geometryFactory = new GeometryFactory();

    /**
     * The whole world in {@link #GPS_CRS}.
     */
    Envelope worldEnvelope = new Envelope(-180.0, 180.0, -90.0, 90.0);

    DateTimeFormatter dateFormatter_yyyyMMddHHmmss = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

}
