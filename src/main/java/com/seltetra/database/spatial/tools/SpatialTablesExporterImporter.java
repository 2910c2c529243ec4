/*
 * Declares an empty class that suppresses nls warnings and holds no members.
 */
package com.seltetra.database.spatial.tools;

@SuppressWarnings("nls")
public class SpatialTablesExporterImporter {

}
