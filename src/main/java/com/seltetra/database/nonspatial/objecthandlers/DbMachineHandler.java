/*
 * Maps Machine objects to rows of the "machines" table through the connection taken from the
 * database at construction. Every read and write uses the column order id, uniqueId, valid:
 * getQueryFieldsString defines it and resultSetToItem reads by that position. Ids are never
 * generated by the table here: insert refuses -1, and getNextId offers the next free value. Each
 * insert is followed by a check of download connections through DbDownloadConnectionsHandler on
 * the same database.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbMachineHandler implements IDbObjectHandler<Machine> {
	public static final String	TABLE_MACHINE ="machines";
	public static final String	ID_NAME ="id";
	public static final String	UniqueID_NAME ="uniqueId";
	public static final String	Valid_NAME ="valid";
	private ASeltetraDb	mDatabase;
	/**
	 * Obtained once in the constructor and shared by every statement this handler prepares or
	 * creates.
	 */
	private IJGTConnection conn;
	
	public DbMachineHandler(ASeltetraDb database){
		this.mDatabase = checkDatabase(database);
		conn = mDatabase.getConnection();
	}
	
	public DbMachineHandler(){
		this.mDatabase = checkDatabase(null);
		conn = mDatabase.getConnection();
	}
	
	@Override
	public void createTable() throws Exception{
		// Creation is skipped when the table exists, so calling this on every start leaves
		// existing rows alone.
		if (!mDatabase.hasTable(TABLE_MACHINE)) {
			String[] fields = {ID_NAME+" INTEGER PRIMARY KEY",
					UniqueID_NAME+" TEXT",
					Valid_NAME+" INTEGER"};
			mDatabase.createTable(TABLE_MACHINE, fields);
		}
	}

	@Override
	public void createIndexes() throws SQLException{
		return;
	}
	
	@Override
    public String getQueryFieldsString() {
		// The order here must stay in step with resultSetToItem, which reads columns by position
		// 1, 2, 3.
		String queryFields = ID_NAME + "," + UniqueID_NAME + "," + Valid_NAME; 
    	return queryFields;
    }
	
	@Override
	public String getInsertFieldsString(){
		// Insert lists the id column too, so the caller's id is stored as given rather than
		// assigned by the database.
		String insertFields = getQueryFieldsString();
		return insertFields;
	}

	@Override
	public void clearTable() throws Exception{
		mDatabase.executeInsertUpdateDeleteSql("delete from "+TABLE_MACHINE);

	}

	@Override
	public boolean insert(Machine objectToInsert) throws Exception{
		// -1 marks an undefined id; a value from getNextId avoids this exception.
		if(objectToInsert.getId()==-1){
			throw new RuntimeException("The machine has to have a defined id.");
		}
		// Id and valid are written into the SQL as numbers, leaving uniqueId as the only bound
		// parameter (index 1).
		String sql = "insert into "
				+ TABLE_MACHINE + " (" + getInsertFieldsString() + ") values ("+objectToInsert.getId()+", ?, "+objectToInsert.getValid()+")";
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			pStmt.setString(1, objectToInsert.getUniqueId());
			pStmt.executeUpdate();
		}
		
		// Runs only after the row was written; an exception from the insert skips this check.
		DbDownloadConnectionsHandler connectionsHandler = new DbDownloadConnectionsHandler(mDatabase);
		connectionsHandler.checkConnections();
		return true;
	}
	
	/**
	 * Writes the machine's current valid value rather than flipping the stored one, so the caller
	 * sets the new value first; every row with that uniqueId is updated.
	 */
	public void toggleValidity(Machine objectToToggle) throws Exception{
		String sql = "update "
				+ TABLE_MACHINE + " set "+Valid_NAME+"="+objectToToggle.getValid()+" where "+UniqueID_NAME+"= ?";
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			pStmt.setString(1, objectToToggle.getUniqueId());
			pStmt.executeUpdate();
		}
	}

	@Override
	public List<Machine> getAllListed() throws Exception{
		return null;
	}
	
	@Override
	public List<Machine> getList() throws Exception{
		String sql = "SELECT "
				+ getQueryFieldsString() + " from " + TABLE_MACHINE;
        Log.getLog().traceEvent(Log.SQL, sql);
		
		List<Machine> machinesList = new ArrayList<Machine>();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
            	// No geometry is stored in this table, so no WKBReader is passed.
            	Machine machine = resultSetToItem(rs, null);
            	machinesList.add(machine);
            }
        } 
		return machinesList;
	}
	
	
	public Machine getMachineByUniqueId(String uniqueIde) throws Exception{
		String sql = "SELECT "
				+ getQueryFieldsString() + " from " + TABLE_MACHINE + " where "+UniqueID_NAME+"= ?;";
        Log.getLog().traceEvent(Log.SQL, sql);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            pStmt.setString(1, uniqueIde);
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                // Only the first matching row is returned; null means no machine has that
                // uniqueId.
                while( rs.next() ) {
                	Machine machine = resultSetToItem(rs, null);
                	return machine;
                }
            }
        } 
		return null;
	}
	
	@Override
	public Machine getLastInserted() throws Exception{
		String sql = "SELECT "
				+ getQueryFieldsString() + " from " + TABLE_MACHINE + " order by "+ID_NAME+" desc";
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
            	Machine machine = resultSetToItem(rs, null);
            	return machine;
            }
        } 
		return null;
	}
	
	public long getNextId() throws Exception{
		String sql = "SELECT max("+ID_NAME+") from "+TABLE_MACHINE;
        Log.getLog().traceEvent(Log.SQL, sql);
		
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
            	// With a JDBC-style getInt, an empty table's NULL maximum reads as 0 and yields 1;
            	// a maximum of 7 yields 8.
            	int maxId = rs.getInt(1);
            	return maxId+1;
            }
        }
        
		return 1;
	}

	@Override
	public Machine resultSetToItem(IJGTResultSet resultSet, WKBReader wkbReader) throws Exception{
		// Positions follow getQueryFieldsString: 1 id, 2 uniqueId, 3 valid.
		int index = 1;
    	Machine machine = new Machine();
    	machine.setId(resultSet.getLong(index++));
    	machine.setUniqueId(resultSet.getString(index++));
    	machine.setValid(resultSet.getInt(index++));
		return machine;
	}
	
	@Override
	public void checkUpgradesAndCorrect() throws SQLException{
		return;
	}
}
