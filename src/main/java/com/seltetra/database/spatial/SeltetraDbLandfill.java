/*
 * Database for the landfill application: GPS points, landfills, grids and control points, plus
 * machine, user, user-level, session, event and connection tables. open creates the spatial
 * metadata and all tables only when the file is new, after building the handlers kept in fields.
 * There are no roads or pipes here: the roads methods throw IllegalArgumentException and hasPipes
 * returns false. getMonthlyCsv and getSeabMonthlyCsv return null for any range.
 */
package com.seltetra.database.spatial;

import com.seltetra.database.nonspatial.objecthandlers.DbDownloadConnectionsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUploadConnectionsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;

import java.util.Arrays;
import java.util.List;

public class SeltetraDbLandfill extends ASeltetraDb {

    private DbLandFillHandler landfillsHandler;
    private DbGridHandler landfillGridHandler;
    private DbControlPointsHandler controlPointsHandler;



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
            // Passes null, where the calibration database passes 'WGS84_ONLY'.
            initSpatialMetadata(null);
        }
        
        

        // gpspointsHandler is the protected field from ASeltetraDb, so code that reads it there
        // sees this handler.
        gpspointsHandler = new DbGpspointsHandler(this);
        landfillsHandler = new DbLandFillHandler(this);
        landfillGridHandler = new DbGridHandler(this);
        controlPointsHandler = new DbControlPointsHandler(this);

        // createTableIfNeeded lists the four handlers above, so they must be built first; an
        // existing file skips creation and upgrade checks.
        if (!existedAlready) {
            createTableIfNeeded();
        }

        return existedAlready;
    }
    
    @Override
    public String getRoadsDatabasePath() {
        // Throws rather than returning null, so any roads access from landfill code fails at once.
        throw new IllegalArgumentException("The landfill application doesn't have roads");
    }

    @Override
    public void createTableIfNeeded() throws Exception {

        // Thirteen handlers. The four spatial ones reuse the fields set in open; the others are
        // made here and then dropped.
        List<IDbObjectHandler> handlers = Arrays.asList(   //
                gpspointsHandler, //
                landfillsHandler, //
                landfillGridHandler, //
                controlPointsHandler, //
                new DbMachineHandler(this),   //
                new DbSessionHandler(this),   //
                new DbSessionPropertiesHandler(this),   //
                new DbUserHandler(this),   //
                new DbUserLevelHandler(this),   //
                new DbEventsHandler(this),   //
                new DbEventPropertiesHandler(this),   //
                new DbUploadConnectionsHandler(this),   //
                new DbDownloadConnectionsHandler(this)   //
        );
        // Errors from each handler are printed and skipped, and the upgrade check runs even when
        // creation failed, so every handler gets its turn.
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

    @Override
    public boolean hasPipes() {
        // Always false, whatever value hasPipesTable holds.
        return false;
    }

    public String getMonthlyCsv( long fromDate, long toDate ) throws Exception {
        return null;
    }


    public String getSeabMonthlyCsv( long fromDate, long toDate ) throws Exception {
        return null;
    }

    @Override
    public void attachRoads(String roadsDatabasePath) throws Exception {
        // Throws before roadsDatabasePath is set, so no roadsdb database is ever attached here.
        throw new IllegalArgumentException("The landfill application doesn't have roads");
    }

}
