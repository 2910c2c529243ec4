/*
 * Stores and reads grid cells in a spatial table, where each row holds a multipolygon in SRID
 * 4326, an integer id, a parent id and a name. Ids are assigned in Java from a counter that is
 * seeded once, in the constructor, with the table's current maximum id, so inserts through this
 * handler continue numbering after the existing rows. Each query that returns cells selects the
 * geometry as WKB first, then the id, parent id and name columns, which is the column order
 * resultSetToItem reads. Inserts hold the database write lock around their statements, while
 * queries use the shared connection directly.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class DbGridHandler implements IDbObjectHandler<GridCell> {

	/**
	 * Geometry column name, used in the table definition, in inserts and in the ST_AsBinary
	 * selects.
	 */
	public static final String geomFieldName = "the_geom";
	
	public static final String TABLE_GRID = "grid"; //$NON-NLS-1$
	public static final String GRIDFIELD_ID = "id"; //$NON-NLS-1$
	public static final String GRIDFIELD_PARENT_ID = "parentid"; //$NON-NLS-1$
	public static final String GRIDFIELD_NAME = "name"; //$NON-NLS-1$

    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;
	// last id handed out to an inserted cell, seeded from the table's max id
	private AtomicLong lastCellId;
    
    /**
     * Takes the connection and then seeds the id counter; insert and insertByList dereference the
     * counter, so it must be set before either runs.
     */
    public DbGridHandler( ASeltetraDb db ) {
        mDatabase = checkDatabase(db);
        this.conn = mDatabase.getConnection();
        setMaxId();
    }
    public DbGridHandler( ) {
        mDatabase = checkDatabase(null);
        this.conn = mDatabase.getConnection();
        setMaxId();
    }
    /**
     * Skips when the counter already exists, so the table is scanned once per handler. If the
     * maximum id is 41, the next insert uses 42; any exception, such as a missing table, falls
     * back to 0, so the first cell gets id 1.
     */
    private void setMaxId() {
		if (lastCellId == null) {
			try {
				String sql = "SELECT max(id) from " + TABLE_GRID + ";"; //$NON-NLS-1$ //$NON-NLS-2$
				try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
					if (rs.next()) {
						lastCellId = new AtomicLong(rs.getLong(1));
					} else {
						lastCellId = new AtomicLong(0);
					}
				}
			} catch (Exception e) {
				lastCellId = new AtomicLong(0);
			}
		}
    }
    
	
	/**
	 * Does nothing when the table exists; the geometry column is added separately as a
	 * MULTIPOLYGON in 4326, matching the SRID that insert passes to GeomFromText.
	 */
	public void createTable() throws Exception {
		if (!mDatabase.hasTable(TABLE_GRID)) {
			String[] fields = new String[] { //
			GRIDFIELD_ID + " INTEGER PRIMARY KEY", //
					GRIDFIELD_PARENT_ID + " INTEGER", //
					GRIDFIELD_NAME + " TEXT", //
			};
			mDatabase.createTable(TABLE_GRID, fields);
			mDatabase.addGeometryXYColumnAndIndex(TABLE_GRID, geomFieldName, "MULTIPOLYGON", "4326");
		}
	}

	public void createIndexes() throws Exception {
		if (mDatabase.hasTable(TABLE_GRID)) {
			mDatabase.createIndex(TABLE_GRID, GRIDFIELD_ID, true);
			// Non-unique because many cells share one parent.
			mDatabase.createIndex(TABLE_GRID, GRIDFIELD_PARENT_ID, false);
		}
	}

	public void checkUpgradesAndCorrect() throws Exception {
	}

	public String getQueryFieldsString() {
		return getQueryFieldsString(null);
	}

	/**
	 * With alias "g" this gives "g.id,g.parentid,g.name", and with null "id,parentid,name"; the
	 * insert placeholders and resultSetToItem both depend on this order.
	 */
	public String getQueryFieldsString(String alias) {
		String aliasString = alias != null ? alias + "." : ""; //$NON-NLS-1$ //$NON-NLS-2$
		String sql = aliasString + GRIDFIELD_ID + "," + //
				aliasString + GRIDFIELD_PARENT_ID +"," +//
				aliasString + GRIDFIELD_NAME; //

		return sql;
	}

	/**
	 * Expects column 1 to be WKB geometry, followed by id, parent id and name. A null reader is
	 * replaced by a new one; a WKB parse failure is logged and returns null.
	 */
	public GridCell resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
		try {
			if (wkbReader == null) {
				wkbReader = new WKBReader();
			}
			GridCell cell = new GridCell();
			int i = 1;
			byte[] geomBytes = rs.getBytes(i++);
			Geometry geometry = wkbReader.read(geomBytes);
			// The id, parent id and name are read only for a multipolygon; any other geometry type
			// returns a cell with its fields left at their defaults.
			if (geometry instanceof MultiPolygon) {
				MultiPolygon multiPolygon = (MultiPolygon) geometry;
				cell.the_geom = multiPolygon;
				cell.id = rs.getLong(i++);
				cell.parentid = rs.getLong(i++);
				cell.name = rs.getString(i++);
			}
			return cell;
		} catch (ParseException e) {
           Log.getLog().traceException(e);
			return null; 
		}
	}
	public String getInsertFieldsString() {
		return getQueryFieldsString();
	}
	public boolean insert(final GridCell item) throws Exception {
		boolean retVal = false;
		// The geometry is bound as WKT text and converted by GeomFromText, followed by the id,
		// parent id and name in getInsertFieldsString order.
		String sql = "INSERT INTO " + TABLE_GRID + " (" + geomFieldName + ","+ getInsertFieldsString() +")" + " VALUES (GeomFromText(?, 4326),?,?,?)"; //$NON-NLS-1$ //$NON-NLS-2$
		// The finally block releases the lock even when preparing or executing fails; a failure
		// propagates as an exception rather than as a false return.
		mDatabase.lockWrite("DbGridHandler insert");
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			int i = 1;
			pStmt.setString(i++, item.the_geom.toText());
			// The id comes from the counter, and the item's own id field is neither read nor
			// written.
			pStmt.setLong(i++, lastCellId.incrementAndGet());
			pStmt.setLong(i++, item.parentid);
			pStmt.setString(i++, item.name);
			pStmt.executeUpdate();
			retVal = true;
		} finally {
			mDatabase.unlockWrite("DbGridHandler insert");
		}

		return retVal;
	}
	
	/**
	 * Inserts the cells in one transaction; each cell gets its new id from the counter.
	 */
	public boolean insertByList(List<GridCell> list) throws Exception {
		// Returns false without taking the lock or opening a transaction.
		if (list == null || list.isEmpty()) {
			return false;
		}
		String sql = "INSERT INTO " + TABLE_GRID + " (" + geomFieldName + ","+ getInsertFieldsString() +")" + " VALUES (GeomFromText(?, 4326),?,?,?)"; //$NON-NLS-1$ //$NON-NLS-2$
		boolean inTransaction = false;
		mDatabase.lockWrite("DbGridHandler insertByList");
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			mDatabase.beginTransaction();
			// Set only after beginTransaction succeeds, so a failure while preparing or beginning
			// does not roll back.
			inTransaction = true;
			for (GridCell item : list) {
				int i = 1;
				pStmt.setString(i++, item.the_geom.toText());
				// Written back to the item so the caller can see the assigned id; counter values
				// used by a rolled-back batch are not reused.
				item.id = lastCellId.incrementAndGet();
				pStmt.setLong(i++, item.id);
				pStmt.setLong(i++, item.parentid);
				pStmt.setString(i++, item.name);
				pStmt.executeUpdate();
			}
			mDatabase.commitTransaction();
			return true;
		} catch (Exception e) {
			if (inTransaction)
				mDatabase.rollbackTransaction();
			// Rethrown after the rollback; the finally block still releases the write lock.
			throw e;
		} finally {
			mDatabase.unlockWrite("DbGridHandler insertByList");
		}
	}

	public void deleteGrid(long ladfill_ID) throws Exception {
		// Removes every cell whose parent id matches.
		mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_GRID + " where "+GRIDFIELD_PARENT_ID+" = " + ladfill_ID);
	}
	
	/**
	 * Get list of {@link com.seltetra.database.spatial.objects.GridCell}s.
	 *
	 * @param ladfill_ID parent ID to filter on. A negative value does not filter on parent.
	 * @param sorted whether to sort the cells by name.
	 * @return the list of {@link com.seltetra.database.spatial.objects.GridCell}s.
	 * @throws Exception if something goes wrong.
	 */
	public List<GridCell> getList(long ladfill_ID, boolean sorted) throws Exception {
		List<GridCell> cellsList = new ArrayList<GridCell>();

		String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ", " + getQueryFieldsString() + " FROM " + TABLE_GRID; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		// Any negative id returns all rows; zero is treated as a real parent id and filters.
		if( ladfill_ID >= 0) {
			sql = sql + " WHERE " + GRIDFIELD_PARENT_ID + " = " + ladfill_ID;
		}
		Log.getLog().trace(Log.SQL, sql);

		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
			while (rs.next()) {
				GridCell cell = resultSetToItem(rs, wkbReader);
				cellsList.add(cell);
			}
			if(sorted) {
				// For example, the names "10", "2", "b" and "A" sort as 2, 10, A, b.
				cellsList.sort((gc1,gc2) ->{
					int retVal;
					Double d1 = parseName(gc1.name);
					Double d2 = parseName(gc2.name);
					// Numeric names sort by value and come before non-numeric names, which sort
					// in case-insensitive text order.
					if (d1 != null && d2 != null) {
						retVal = Double.compare(d1, d2);
					} else if (d1 != null) {
						retVal = -1;
					} else if (d2 != null) {
						retVal = 1;
					} else {
						retVal = gc1.name.compareToIgnoreCase(gc2.name);
					}
					return retVal;
				});
			}
		}
		return cellsList;
	}
	/**
	 * Returns null for anything Double.valueOf rejects, including null; for example "3.5" gives
	 * 3.5 and "A1" gives null.
	 */
	private static Double parseName(String name) {
		try {
			return Double.valueOf(name);
		} catch (Exception e) {
			return null;
		}
	}
	public List<GridCell> getGridCellsIn(Envelope envelope, com.vividsolutions.jts.geom.Geometry exactGeometry) throws Exception, ParseException {
		List<GridCell> cellsList = new ArrayList<GridCell>();
		String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName; //$NON-NLS-1$
		sql += ","+ getQueryFieldsString();
		sql += " FROM " + TABLE_GRID + " WHERE "; //$NON-NLS-1$ //$NON-NLS-2$
		// The exact geometry takes precedence, and the envelope is read only when no geometry is
		// given.
		if (exactGeometry != null) {
			sql += mDatabase.getSpatialindexGeometryWherePiece(TABLE_GRID, null, exactGeometry);
		} else {
			double x1 = envelope.getMinX();
			double y1 = envelope.getMinY();
			double x2 = envelope.getMaxX();
			double y2 = envelope.getMaxY();
			sql += mDatabase.getSpatialindexBBoxWherePiece(TABLE_GRID, null, x1, y1, x2, y2);
		}
		Log.getLog().trace(Log.SQL, sql);

		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
			while (rs.next()) {
				GridCell gridCell = resultSetToItem(rs, wkbReader);
				// Rows whose WKB fails to parse come back as null and are skipped here.
				if( gridCell != null) {
					cellsList.add(gridCell);
				}
			}
		}
		return cellsList;
	}
	
	/**
	 * Uses the point's roadid as the parent id and looks for a cell matching the point's geometry;
	 * a null point or a negative roadid returns null without querying.
	 */
	public GridCell getGpsPointCell(GpsPoints gpsPoint) {
		if( gpsPoint == null || gpsPoint.roadid < 0) {
			return null;
		}
    	try {
			String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ","+ getQueryFieldsString() //
					+ " FROM " + TABLE_GRID //
					+ " WHERE " + GRIDFIELD_PARENT_ID + " = " + gpsPoint.roadid + " AND " //
					+ mDatabase.getSpatialindexGeometryWherePiece(TABLE_GRID, null, gpsPoint.the_geom);
			Log.getLog().trace(Log.SQL, sql);
			
			WKBReader wkbReader = new WKBReader();
			try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
				// Only the first matching row is used, and the query sets no ordering.
				if (rs.next()) {
					GridCell cell = resultSetToItem(rs, wkbReader);
					return cell;
				}
			} catch (Exception e) {
            	Log.getLog().traceException(e);
			}
		} catch (Exception e1) {
        	Log.getLog().traceException(e1);
		}
		return null;
	}
	@Override
	public List<GridCell> getList() throws Exception {
		// -1 removes the parent filter, and false leaves the rows in query order.
		return getList(-1l, false);
	}
	@Override
	public List<GridCell> getAllListed() throws Exception {
        return getList(-1l, false);
	}
	@Override
	public void clearTable() throws Exception {
		mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_GRID);
	}
	
	@Override
	public GridCell getLastInserted() throws Exception {
		// Treats the row with the highest id as the last inserted; on an empty table MAX yields no
		// match and the method returns null.
		String sql = "SELECT ST_AsBinary(the_geom) AS the_geom, "+ getQueryFieldsString() //
				+ " FROM " + TABLE_GRID //
				+ " WHERE " + GRIDFIELD_ID + " IN" //
				+ " (SELECT MAX(" + GRIDFIELD_ID + ") FROM " + TABLE_GRID + ")";
		Log.getLog().trace(Log.SQL, sql);
	
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
			if (rs.next()) {
				GridCell cell = resultSetToItem(rs, null);
				return cell;
			}
		}
		return null;
	}
	/**
	 * Builds a GeoTools collection of every cell, unsorted, with attributes geometry, id and name;
	 * the parent id is not included.
	 */
	public DefaultFeatureCollection getGridFC() throws Exception, ParseException {

		SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
		b.setName(TABLE_GRID);
		b.setCRS(GisConstants.GPS_CRS);
		b.add(geomFieldName, com.vividsolutions.jts.geom.MultiPolygon.class);
		b.add(GRIDFIELD_ID, Long.class);
		b.add(GRIDFIELD_NAME, String.class);
		SimpleFeatureType featureType = b.buildFeatureType();

		// create the feature
		SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(featureType);
		List<GridCell> cellList = this.getList();
		
		DefaultFeatureCollection fc = new DefaultFeatureCollection();
		for(GridCell gc : cellList) {
			// Values must follow the order in which the attributes were added to the feature type.
			Object[] objs ={gc.the_geom, gc.id, gc.name};
			featureBuilder.addAll(objs);
			// A null id lets the builder generate a feature id, and building resets the builder
			// for the next cell.
			SimpleFeature buildFeature = featureBuilder.buildFeature(null);
			fc.add(buildFeature);
		}
		return fc;
	}
	public void updateName(long id, String newName) throws Exception {
		// quote as an SQL string literal so the name can't break out of it
		String escapedName = newName != null ? newName.replace("'", "''") : null;
		String sql = "UPDATE " +TABLE_GRID + " SET "+ GRIDFIELD_NAME + " = '" + escapedName + "' WHERE " + GRIDFIELD_ID + " = " + id; //
		Log.getLog().trace(Log.SQL, sql);
		mDatabase.executeInsertUpdateDeleteSql(sql);
	}


	
	/**
	 * Returns true only for a positive count; a query error leaves the count at -1 and yields
	 * false.
	 */
	public boolean landfillHasGrid(long landfillID) {
		String sql = "SELECT COUNT(*) FROM " + TABLE_GRID + " WHERE " + GRIDFIELD_PARENT_ID + " = " + landfillID;
		long count = -1;
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
			if (rs.next()) {
				count = rs.getLong(1);
			}
		} catch (Exception e) {
		}
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
}
