/*
 * Turns pipe lines into SQL INSERT statements for a pipes table, giving each row an id from a
 * running counter. With an output file, statements are written inside BEGIN/COMMIT transaction
 * blocks. The Integer constructor creates no writer, so addPipe only returns the statement text.
 * close commits the open transaction if any row was written, then closes the file.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.gis.utils.GeometryUtilities;
import com.vividsolutions.jts.geom.LineString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PipesSqlDumper implements AutoCloseable {

    private BufferedWriter writer;
    /**
     * counter is the id for the next row, start remembers the first id so the first transaction
     * can be opened, and hadOne records whether any statement reached the file.
     */
    private long counter = 0;
    private boolean hadOne = false;
    private long start = 0;
    /**
     * Source of substitute customer ids 0, 1, 2 and so on, used whenever addPipe receives a null
     * customerId.
     */
    private long customerIdReplacement = 0;

    public PipesSqlDumper(File outFile, Long startCount) throws IOException {
        writer = new BufferedWriter(new FileWriter(outFile));
        if (startCount != null) {
            counter = startCount;
            start = counter;
        }
    }

    /**
     * No writer is opened here, so the writer checks in addPipe and close skip all file output.
     */
    public PipesSqlDumper(Integer startCount) throws IOException {
        if (startCount != null) {
            counter = startCount;
            start = counter;
        }
    }

    /**
     * Get the next pipes insertion counter id.
     *
     * @return the counter id to use to insert the next pipes.
     */
    public long getNextPipesInsertionCounter() {
        return counter;
    }


    /**
     * Values are wrapped in double quotes in the statement, so embedded double quotes are removed,
     * and null becomes an empty string.
     */
    private String makeSafe( String inputString ) {
		return inputString == null ? "" : inputString.replace("\"", "");
	}

    public String addPipe(LineString line, long parentid, int type, String material, int diam, String municipality, String code,
                          int status, int piecesCount, int workedCount, String customStreet, String customerId, double pipeLength ) throws IOException{
        if (customerId == null) {
            customerId = String.valueOf(customerIdReplacement++);
        }
        if (writer != null) {
            // transactions are committed in batches of 100000 rows
            if (counter == start) {
                writer.write("BEGIN;\n");
            } else if (counter % 100000 == 0) {
                writer.write("COMMIT;\n");
                writer.write("BEGIN;\n");
            }
        }

        // A length of zero or less is replaced by the geodesic length computed from the line.
        double length = pipeLength;
        if (length <= 0) {
            length = GeometryUtilities.geodesicLength(line);
        }

        // The geometry is inlined as WKT with SRID 4326, and counter becomes the row id while
        // parentid is passed through.
        String sql = "INSERT INTO pipes (the_geom,id,parentid,type,material,diameter,municipal,code,status,piecesCount," +
                "workedCount,customStreet,customerId,length) VALUES (GeomFromText('" + line.toText() + "', 4326)"
                + "," + counter + "," + parentid + "," + type + ",\"" + makeSafe(material) + "\"" + "," + diam + ",\""
                + makeSafe(municipality) + "\"" + ",\"" + makeSafe(code) + "\"" + "," + status + "," + piecesCount + ","
                + workedCount + ",\"" + makeSafe(customStreet) + "\"" + ",\"" + makeSafe(customerId) + "\"" + "," + length + ");\n";

        if (writer != null) {
            hadOne = true;
            writer.write(sql);
        }

        // counter advances even without a writer, so getNextPipesInsertionCounter always equals
        // start plus the number of statements built.
        counter++;
        return sql;
	}
	

	

	@Override
	public void close() throws Exception {
        if (writer != null) {
            if (hadOne) {
                // BEGIN is written only together with a row, so COMMIT is written only when hadOne
                // shows a transaction was opened.
                writer.write("COMMIT;");
            }
            writer.close();
        }
	}
}
