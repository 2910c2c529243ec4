/*
 * Database for calibration data that keeps samples, calibration sessions and gas bottles alongside
 * the machine, user and user-level tables. open sets up spatial metadata and tables only for a
 * newly created file. The data-sample, session and gas-bottle handlers are built before
 * createTableIfNeeded, which puts them in its list. It also carries its own copy of the static
 * createTableQuery and of the transaction methods.
 */
package com.seltetra.database.spatial;

import com.seltetra.database.nonspatial.objecthandlers.DbCalibrationSessionsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbDataSamplesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbGasBottlesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class SeltetraDbCalibration extends ASeltetraDb {

    protected DbDataSamplesHandler dataSamplesHandler;
    protected DbCalibrationSessionsHandler sessionsHandler;
    protected DbGasBottlesHandler gasBottlesHandler;


    /**
     * Open a db
     *
     * @param dbPath the path of the db to open.
     * @return true if the db existed already
     * @throws Exception
     */
    @Override
    public boolean open( String dbPath ) throws Exception {
        boolean existedAlready = super.open(dbPath);

        if (!existedAlready) {
            // The SpatiaLite 'WGS84_ONLY' option fills the reference system table with WGS84
            // entries only, not the full list.
            initSpatialMetadata("'WGS84_ONLY'");
        }

        // Built before createTableIfNeeded because it puts these fields in its handler list; if
        // this ran later the list would hold nulls.
        dataSamplesHandler = new DbDataSamplesHandler(this);
        sessionsHandler = new DbCalibrationSessionsHandler(this);
        gasBottlesHandler = new DbGasBottlesHandler(this);
        
        
        // An existing file skips both table creation and the upgrade checks.
        if (!existedAlready) {
            createTableIfNeeded();
        }

        return existedAlready;
    }


    @Override
    public void createTableIfNeeded() throws Exception {

        // The machine, user and user-level handlers are made on the spot, since the class keeps no
        // fields for them.
        List<IDbObjectHandler> handlers = Arrays.asList(   //
                new DbMachineHandler(this),   //
                new DbUserHandler(this),   //
                new DbUserLevelHandler(this),   //
                dataSamplesHandler, //
                sessionsHandler, //
                gasBottlesHandler //
        );
        // Each handler creates its table and then its indexes, and the upgrade check runs even if
        // that step failed. Errors are printed, not thrown, so one failing handler does not stop
        // the rest and open still returns.
        handlers.stream().forEach(handler -> {
            try {
                handler.createTable();
                handler.createIndexes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                handler.checkUpgradesAndCorrect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Static, so this hides the parent's createTableQuery rather than overriding it; the SQL it
     * builds is the same.
     */
    public static String createTableQuery(String tableName, String... fieldData) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(tableName).append("(");

        for (int i = 0; i < fieldData.length; i++) {
            if (i != 0)
                sb.append(",");
            sb.append(fieldData[i]);
        }
        sb.append(");");

        return sb.toString();
    }

    @Override
    public void beginTransaction() throws Exception {
        String sql = "BEGIN ";
        executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public void commitTransaction() throws Exception {
        String sql = "COMMIT ";
        executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public void rollbackTransaction() throws Exception {
        String sql = "ROLLBACK ";
        executeInsertUpdateDeleteSql(sql);
    }

}
