/*
 * Holds the schema version and table and field name constants shared by the database classes.
 * Subclasses inherit GisConstants and AutoCloseable from it.
 */
package com.seltetra.database.spatial;

import com.seltetra.gis.utils.GisConstants;

public abstract class SeltetraDbSupport implements GisConstants, AutoCloseable {

    public static final int VERSION = 3;

    public static final String TABLE_ROADS_INDEX = "roadspieces";
    public static final String ROADPIECEFIELD_ID = "hid";
    public static final String ROADPIECEFIELD_PARENT_ID = "parentid";
    public static final String TABLE_LEAK = "leak";

    public static final String TABLE_SESSIONRSF = "sessionsRsf";


}
