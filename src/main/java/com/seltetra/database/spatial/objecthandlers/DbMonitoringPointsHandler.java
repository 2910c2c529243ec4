package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicLong;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbMonitoringPointsHandler implements IDbObjectHandler<DBOMonitoringPoint> {
	
	public static final String geomFieldName = "the_geom";
	public static final String TABLE_NAME = "monpts";
	public static final String POINT_ID = "pointid";
	public static final String POINT_NAME = "name";
	public static final String POINT_GROUP = "groupid";
	public static final String POINT_SITE = "siteid";
	public static final String POINT_COLOR = "color";

    
    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;
	
	/**
	 * Shared by every instance in the process: set by the first instance whose max query returns a
	 * row and raised by each later instance to at least the highest id in its own table.
	 */
	private static AtomicLong lastId = null;

	public DbMonitoringPointsHandler(ASeltetraDb db) {
		this.mDatabase = checkDatabase(db);
        this.conn = mDatabase.getConnection();
        setMaxId();
	}
    public DbMonitoringPointsHandler() {
    	this.mDatabase = checkDatabase(null);
        this.conn = mDatabase.getConnection();
        setMaxId();
    }
    private void setMaxId() {
		// find last used id from db: 
    	try{
        	// The table is created before the max query so that query has a table to read from on
        	// a fresh database. A failure here is only logged, and construction goes on.
        	createTable();
        }catch (Exception ex) {
            Log.getLog().traceException(ex);
        }
        // The first successful query seeds the counter, later ones raise it to their table's
        // highest id. If the query throws, lastId stays null and the next constructor tries again.
        {
            try{
		        String sql = "SELECT max("+POINT_ID+") from "+TABLE_NAME+";";
		        try (IJGTStatement stmt = conn.createStatement();
		            IJGTResultSet rs = stmt.executeQuery(sql)) {
		            if (rs.next()) {
		                // On an empty table max() yields SQL NULL, which getLong reads as 0, so
		                // the first inserted point gets id 1.
		                long tmpId = rs.getLong(1);
		                if (lastId == null)
		                    lastId = new AtomicLong(tmpId);
		                else
		                    lastId.accumulateAndGet(tmpId, Math::max);
		            }
		        }
            }catch (Exception ex) {
                Log.getLog().traceException(ex);
            }
        }
	}
    
	@Override
	public void createTable() throws Exception {
		if (!mDatabase.hasTable(TABLE_NAME)) {
				// The pointid column is declared INTEGER PRIMARY KEY, but inserts always supply
				// their own value from lastId.
				String[] fields = new String[]{ //
	            POINT_ID + " INTEGER PRIMARY KEY", //
	            POINT_NAME + " TEXT", //
	            POINT_GROUP + " INTEGER", //
	            POINT_SITE + " INTEGER", //
	            POINT_COLOR + " INTEGER" //
	            };
	            mDatabase.createTable(TABLE_NAME, fields);				
				// Add a geometry column and a spatial index to the table.
				mDatabase.addGeometryXYColumnAndIndex(TABLE_NAME, geomFieldName, "POINT", "4326");

		}
					
	}
		
	@Override
	public void createIndexes() throws Exception {
	}
	@Override
	public void checkUpgradesAndCorrect() throws Exception {
	}
	@Override
	public String getQueryFieldsString() {
		String sqlFields = //
                POINT_ID + "," + //
                POINT_NAME + "," + //
                POINT_GROUP + "," + //
                POINT_SITE + "," + //
                POINT_COLOR ;
		return sqlFields;
	}
	@Override
	public String getInsertFieldsString() {
		String sqlFields = getQueryFieldsString();
		return sqlFields;
	}
	@Override
	public boolean insert(DBOMonitoringPoint item) throws Exception {
		final String lockname = "DbMonitoringPointsHandler insert";
		// Placeholder order is geometry first, then the five fields in getQueryFieldsString order.
		// The bind calls below must follow that same order.
		String sql = "INSERT INTO " + TABLE_NAME + " (" + geomFieldName + "," + getInsertFieldsString() + ")" +//
	       " VALUES (GeomFromText(?, 4326),?,?,?,?,?)";
		// SQLException could( get thrown)
		mDatabase.lockWrite(lockname);
		try{
	       try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
	           int i = 1;
	           pStmt.setString(i++, item.the_geom.toText());
	           // The id comes from the in-memory counter rather than from the database. It is
	           // taken after the lock, so two inserts through this class never draw the same
	           // value. It is also written back into the caller's item before the insert runs, so
	           // if executeUpdate throws, the item keeps an id that no row has and the counter has
	           // moved on.
	           long newId = lastId.incrementAndGet();		// get new id
	           item.pointId = newId;
	           pStmt.setLong(i++, item.pointId);
	           pStmt.setString(i++, item.pointName);
	           pStmt.setLong(i++, item.groupId);
	           pStmt.setLong(i++, item.siteId);
	           // A null colour is bound through setString(null) so the column is stored as SQL
	           // NULL instead of a number.
	           if (item.pointColor != null) {
	        	   pStmt.setInt(i++, item.pointColor);
	           } else {
	               pStmt.setString(i++, null);
	           }
	           
	           pStmt.executeUpdate();
	           return true;
	       }
       }finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}

	}	
    @Override
    public List<DBOMonitoringPoint> getList() throws Exception {
        List<DBOMonitoringPoint> list = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_NAME;
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
            	DBOMonitoringPoint point = resultSetToItem(rs, wkbReader);
                list.add(point);
            }
        }
        return list;
    }
	@Override
	public List<DBOMonitoringPoint> getAllListed() throws Exception {
		// This always returns null rather than a list.
		return null;
	}
    @Override
    public void clearTable() throws Exception {
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME);
    }
    @Override
    public DBOMonitoringPoint getLastInserted() throws Exception {
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ",";
        // Picks the row with the highest id. That is the newest insert only while ids come from
        // the increasing counter.
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + TABLE_NAME + " where "
                + POINT_ID + " in(SELECT max(" + POINT_ID + ") from " + TABLE_NAME + ")";
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
            	// Passing null makes resultSetToItem create its own reader for this single row.
            	DBOMonitoringPoint point = resultSetToItem(rs, null);
                return point;
            }
        }
        return null;
    }
    @Override
    public DBOMonitoringPoint resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        try {
            if (wkbReader == null) {
                wkbReader = new WKBReader();
            }
            DBOMonitoringPoint point= new DBOMonitoringPoint();
            
            int i = 1;
            
            // Column 1 is always the geometry as WKB, because every select here lists
            // ST_AsBinary(the_geom) before the query fields. Positions 2 to 6 depend on that
            // order.
            byte[] geomBytes = rs.getBytes(i++);
            Geometry geometry = wkbReader.read(geomBytes);
            // A row whose geometry is not a Point gives null, and callers that build lists add
            // that null as it is.
            if (!(geometry instanceof Point)) {
                return null;
            }
            Point polypoint = (Point) geometry;
            point.the_geom =  polypoint;
            point.pointId = rs.getLong(i++);
            point.pointName = rs.getString(i++);
            point.groupId = rs.getLong(i++);
            point.siteId = rs.getLong(i++);
            // Read as an object so a NULL colour stays null; a non-null value must come back from
            // the driver as an Integer, or this cast throws.
            point.pointColor = (Integer) rs.getObject(i++);
            
            return point;
        } catch (ParseException ex) {
            Log.getLog().traceException(ex);
        }
        return null;
    }
    // get point as POJO by id
    public DBOMonitoringPoint findByPointId(long id) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_NAME + " WHERE "+POINT_ID+" = "+id;
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
            	DBOMonitoringPoint point = resultSetToItem(rs, wkbReader);
            	return point;
            }
        }
        return null;
    }
    // delete point by id
    public void deleteByPointId(long id) throws Exception {
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " where "+POINT_ID+" = "+id);
    }
    
    // delete multiple points by their point ids
    public void deleteByIdList(List<DBOMonitoringPoint> items) throws Exception {
		String lockname = "deleteByList";
		// A null or empty list returns before the lock is taken and without touching the database.
		if (items == null || items.isEmpty()) {
			return;
		}
        String sql = "delete from " + TABLE_NAME + " WHERE "+POINT_ID+" = ?";
        Log.getLog().trace(Log.SQL, sql);
		boolean inTransaction = false;
		mDatabase.lockWrite(lockname);
		try{
			// use prepared statments inside of transaction
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
				// All the deletes run on one prepared statement inside one transaction. If a
				// delete throws, the transaction is rolled back and the write lock is still released.
				mDatabase.beginTransaction();
				inTransaction = true;
				for (DBOMonitoringPoint item : items) {
					int i = 1;
					pStmt.setLong(i++, item.pointId);
					pStmt.executeUpdate();
				} 	// end for each object
				mDatabase.commitTransaction();
			}
		} catch (Exception e) {
			if (inTransaction)
				mDatabase.rollbackTransaction();
			throw e;
		} finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}
	}
    
    // find points in envelope
    public List<DBOMonitoringPoint> getPointsInEnvelope(Envelope llMapArea, Geometry preciseGeometry) throws Exception {

        String tableName = TABLE_NAME;
		String spatialindexWherePiece = null;
		// A given geometry takes precedence and the envelope is then ignored. Without a geometry,
		// llMapArea must be non-null.
		if (preciseGeometry != null) {
			// select spatial index entries by the given geometry
			spatialindexWherePiece = mDatabase.getSpatialindexGeometryWherePiece(tableName, null, preciseGeometry);
		} else {
			// select spatial index entries by the envelope's bounding box
			spatialindexWherePiece = mDatabase.getSpatialindexBBoxWherePiece(tableName, null, llMapArea.getMinX(),
					llMapArea.getMinY(), llMapArea.getMaxX(), llMapArea.getMaxY());
		}

        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ",";
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName;
		// The where clause is built entirely by the database helper from the spatial index for
		// this table.
		sql += " where " + spatialindexWherePiece;
        Log.getLog().trace(Log.SQL, sql);
        List<DBOMonitoringPoint> pointsList = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
            	DBOMonitoringPoint thePoint = resultSetToItem(rs, wkbReader);  // Extract Point object from the result set
                pointsList.add(thePoint);
            }
        }
        return pointsList;
    }
    // update the point's row by its pointId
	public boolean updatePoint(DBOMonitoringPoint item) throws Exception {
		final String lockname = "DbMonitoringPointsHandler update";
		String sql = "UPDATE " + TABLE_NAME + " SET " + geomFieldName + " = GeomFromText(?, 4326), " //
				+ POINT_NAME + " = ?, " //
				+ POINT_GROUP + " = ?, "//
				+ POINT_SITE + " = ?, "//
				+ POINT_COLOR+ " = ? "//
		 +" WHERE " + POINT_ID + " = "+ item.pointId;
		Log.getLog().trace(Log.SQL, sql);
		mDatabase.lockWrite(lockname);
		try {
			// SQLException could throw
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
				int i = 1;
				pStmt.setString(i++, item.the_geom.toText());
	           pStmt.setString(i++, item.pointName);
	           pStmt.setLong(i++, item.groupId);
	           pStmt.setLong(i++, item.siteId);
	           if (item.pointColor != null) {
	        	   pStmt.setInt(i++, item.pointColor);
	           } else {
	               pStmt.setString(i++, null);
	           }
				pStmt.executeUpdate();
				return true;
			}
		} finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}

	}
	// update points groupId where old groupId matches
	public boolean updateAllPointsGroupId(long oldGroupId, long newGroupId) throws Exception {
		final String lockname = "DbMonitoringPointsHandler update";
		String sql = "UPDATE " + TABLE_NAME + " SET " + POINT_GROUP + " = ? "//
		 +" WHERE " + POINT_GROUP + " = "+ oldGroupId;
		Log.getLog().trace(Log.SQL, sql);
		mDatabase.lockWrite(lockname);
		try {
			// SQLException could throw
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
				int i = 1;
	           pStmt.setLong(i++, newGroupId);
				pStmt.executeUpdate();
				return true;
			}
		} finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}
	}
	// update one point groupId by point id
	public boolean updatePointGroupId(long pointId, long newGroupId) throws Exception {
		final String lockname = "DbMonitoringPointsHandler update";
		String sql = "UPDATE " + TABLE_NAME + " SET " + POINT_GROUP + " = ? "//
		 +" WHERE " + POINT_ID + " = "+ pointId;
		Log.getLog().trace(Log.SQL, sql);
		mDatabase.lockWrite(lockname);
		try {
			// SQLException could throw
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
				int i = 1;
	           pStmt.setLong(i++, newGroupId);
				pStmt.executeUpdate();
				return true;
			}
		} finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}
	}
	// update all points siteId by groupId
	public boolean updateAllPointsSiteIdByGroupId(long groupId, long siteId) throws Exception {
		final String lockname = "DbMonitoringPointsHandler update";
		String sql = "UPDATE " + TABLE_NAME + " SET " + POINT_SITE + " = ? "//
		 +" WHERE " + POINT_GROUP + " = "+ groupId;
		Log.getLog().trace(Log.SQL, sql);
		mDatabase.lockWrite(lockname);
		try {
			// SQLException could throw
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
				int i = 1;
	           pStmt.setLong(i++, siteId);
				pStmt.executeUpdate();
				return true;
			}
		} finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}
	}
	// get list of points by groupId
	public List<DBOMonitoringPoint> getListByGroupId(long groupid) throws Exception {
		List<DBOMonitoringPoint> list = new ArrayList<>();
		
		String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
		sql += "," + getQueryFieldsString();
		sql += " from " + TABLE_NAME;
		sql += " WHERE "+POINT_GROUP+" = "+groupid;
		
		Log.getLog().trace(Log.SQL, sql);
		
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				DBOMonitoringPoint point = resultSetToItem(rs, wkbReader);
				list.add(point);
			}
		}
		
		return list;
	}
	// get list of points by a Set<Long> of pointIds
    public List<DBOMonitoringPoint> getListByPointIdInSet(Set<Long> set) throws Exception {
        List<DBOMonitoringPoint> list = new ArrayList<>();

        // An empty set returns at once, since "IN ()" would not be valid SQL.
        if (set.isEmpty()) {
            return list; // Return empty list if the set is empty
        }

        // Build a comma separated list of IDs
        StringJoiner joiner = new StringJoiner(",");
        for (Long l : set) {
            joiner.add(Long.toString(l));
        }

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_NAME;
        sql += " WHERE " + POINT_ID + " IN (";
        sql += joiner.toString();
        sql += ")"; 
        
        Log.getLog().trace(Log.SQL, sql);
        
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                DBOMonitoringPoint point = resultSetToItem(rs, wkbReader);
                list.add(point);
            }
        }
        return list;
    }
	// get list of points by siteId
	public List<DBOMonitoringPoint> getListBySiteId(long siteid) throws Exception {
		List<DBOMonitoringPoint> list = new ArrayList<>();
		
		String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
		sql += "," + getQueryFieldsString();
		sql += " from " + TABLE_NAME;
		sql += " WHERE "+POINT_SITE+" = "+siteid;
		
		Log.getLog().trace(Log.SQL, sql);
		
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				DBOMonitoringPoint point = resultSetToItem(rs, wkbReader);
				list.add(point);
			}
		}
		
		return list;
	}
	// get list of points by siteId and groupId
	public List<DBOMonitoringPoint> getListBySiteIdAndGroupId(long siteid, long groupid) throws Exception {
		List<DBOMonitoringPoint> list = new ArrayList<>();
		
		String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
		sql += "," + getQueryFieldsString();
		sql += " from " + TABLE_NAME;
		sql += " WHERE "+POINT_SITE+" = "+siteid
				+" AND "	+POINT_GROUP+" = "+groupid;
		
		Log.getLog().trace(Log.SQL, sql);
		
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				DBOMonitoringPoint point = resultSetToItem(rs, wkbReader);
				list.add(point);
			}
		}
		
		return list;
	}
    /**
     * Inserts a list of objects in the database, wrapped in a transaction.
     * 
     * @param list List to insert.
     * @return true if all features have been inserted.
     * @throws Exception
     */
	public boolean insertByList(List<DBOMonitoringPoint> list) throws Exception {
		final String lockname = "insertlist";

		// Unlike deleteByIdList, an empty or null list is reported as false here.
		if (list == null || list.isEmpty()) {
			return false;
		}
		
		String sql = "INSERT INTO " + TABLE_NAME + " (" + geomFieldName + "," + getInsertFieldsString() + ")" +//
		       " VALUES (GeomFromText(?, 4326),?,?,?,?,?)";
		Log.getLog().trace(Log.SQL, sql);
		
		boolean inTransaction = false;
		mDatabase.lockWrite(lockname);
		try{
			// SQLException could throw
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
				// The transaction starts after the statement is prepared, and each row takes its
				// id from the shared counter in list order. For example, with lastId at 10, three
				// items get ids 11, 12 and 13.
				mDatabase.beginTransaction();
				inTransaction = true;
				for (DBOMonitoringPoint item : list) {
					int i = 1;
			        pStmt.setString(i++, item.the_geom.toText());
			        long newId = lastId.incrementAndGet();		// get new id
			        item.pointId = newId;
			        pStmt.setLong(i++, item.pointId);
		        pStmt.setString(i++, item.pointName);
		        pStmt.setLong(i++, item.groupId);
		        pStmt.setLong(i++, item.siteId);
		        if (item.pointColor != null) {
		        	   pStmt.setInt(i++, item.pointColor);
		           } else {
		               pStmt.setString(i++, null);
		           }
		        
		        pStmt.executeUpdate();

				} 	// end for each object

				// The commit is reached only if every row inserted. After a failure, the rows are
				// rolled back, but the items processed so far keep their new ids and the counter
				// is not rolled back.
				mDatabase.commitTransaction();
			return true;
			}
		} catch (Exception e) {
			if (inTransaction)
				mDatabase.rollbackTransaction();
			throw e;
		} finally {
			// Always ensure unlock happens, even if exceptions occur
			mDatabase.unlockWrite(lockname);
		}
	}
    private String escapeStringForQuery(String in) {
        // Single quotes are doubled so the name can sit inside a quoted SQL literal; O'Hara
        // becomes O''Hara.
        String replaced = in.replaceAll("'", "''");
        return replaced;
    }
    // get point as POJO by POINT_NAME
    public DBOMonitoringPoint findByPointName(String name) throws Exception {
    	DBOMonitoringPoint point;
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_NAME + " WHERE "+POINT_NAME+" = '"+escapeStringForQuery(name) +"'";
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
            	point = resultSetToItem(rs, wkbReader);
            	return point;
            }
        }
        return null;
    }
}
