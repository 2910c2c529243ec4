/*
 * Declares an empty class whose only content is the GisConstants interface it implements.
 */
package com.seltetra.database.spatial.tools;

import com.seltetra.gis.utils.GisConstants;

public class CsvImporter implements GisConstants {

}
