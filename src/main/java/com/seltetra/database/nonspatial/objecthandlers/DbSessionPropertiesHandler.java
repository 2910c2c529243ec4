/*
 * Stores key/value strings scoped to a (session id, machine id) pair in the sessionproperties
 * table. The constructor taking a database creates the table and logs any failure; the no-argument
 * constructor skips table creation. Writes by key go through updateOrInsert, which insert and
 * updatebyKey both call: an empty or null value deletes the entry, while any other value updates a
 * matching row or inserts a new one. Rows are read back by resultSetToItem in the column order id,
 * sessionId, machineId, key, value. getNumericMaxByKey reads across all sessions and machines.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.nonspatial.objects.SessionProperties;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbSessionPropertiesHandler implements IDbObjectHandler<SessionProperties> {

	public static final String TABLE_SESSIONPROPERTIES = "sessionproperties";

	public static final String Id_NAME = "id";
	public static final String SessionId_NAME = "sessionId";
	public static final String MachineId_NAME = "machineId";
	public static final String Key_NAME = "key";
	public static final String Value_NAME = "value";

	private IJGTConnection conn;
	private ASeltetraDb mDatabase;

	public DbSessionPropertiesHandler(ASeltetraDb database) {
		this.mDatabase = checkDatabase(database);
		conn = mDatabase.getConnection();
		// A failure here is only logged, so the handler is still built and later statements may
		// fail if the table is missing.
		try {
			createTable();
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}

	/**
	 * Unlike the other constructor, this one leaves table creation to an explicit createTable
	 * call.
	 */
	public DbSessionPropertiesHandler() {
		this.mDatabase = checkDatabase(null);
		conn = mDatabase.getConnection();

	}

	@Override
	public void createTable() throws Exception {
		if (!mDatabase.hasTable(TABLE_SESSIONPROPERTIES)) {
			String[] fields = { Id_NAME + " INTEGER PRIMARY KEY", SessionId_NAME + " INTEGER",
					MachineId_NAME + " INTEGER", Key_NAME + " TEXT", Value_NAME + " TEXT"};
			// Builds e.g. "CREATE TABLE sessionproperties(id INTEGER PRIMARY KEY,sessionId
			// INTEGER,machineId INTEGER,key TEXT,value TEXT);", with a comma before every field
			// except the first.
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ");
			sb.append(TABLE_SESSIONPROPERTIES).append("("); //$NON-NLS-1$
			for (int i = 0; i < fields.length; i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(fields[i]);
			}
			sb.append(");"); //$NON-NLS-1$
			
			mDatabase.executeInsertUpdateDeleteSql(sb.toString());
			
		}
	}

	@Override
	public void createIndexes() throws Exception {
		if (mDatabase.hasTable(TABLE_SESSIONPROPERTIES)) {
			// The index on sessionId supports getListBySession, which filters on that column.
			mDatabase.createIndex(TABLE_SESSIONPROPERTIES, SessionId_NAME, false);
		}
	}

	@Override
	public String getQueryFieldsString() {
		// Prepending id keeps the select order equal to the positional reads in resultSetToItem.
		String queryFields = Id_NAME + "," + getInsertFieldsString();
		return queryFields;
	}

	@Override
	public String getInsertFieldsString() {
		// Id is left out of inserts, so its value is assigned by the database.
		String insertFields = SessionId_NAME + "," + MachineId_NAME + "," + Key_NAME + "," + Value_NAME;
		return insertFields;
	}

	public boolean updateOrInsert(SessionProperties sessionProperties) throws Exception {
		
		//An entry is identified by key+machineid+sessionID. An empty value deletes the entry, otherwise
		//an existing entry is updated or a new one is inserted
		
		String restrictProps = Key_NAME + " = ? AND " + MachineId_NAME + " = "
				+ sessionProperties.getMachineid() + " AND " + SessionId_NAME + " = " + sessionProperties.getSessionId();
		
		
		if(sessionProperties.getValue()==null||sessionProperties.getValue().equals("")){
			//we delete
			String deleteSql = "DELETE FROM " + TABLE_SESSIONPROPERTIES +  " WHERE " + restrictProps;
			try (IJGTPreparedStatement pStmt = conn.prepareStatement(deleteSql)) {
				pStmt.setString(1, sessionProperties.getKey());
	    		pStmt.executeUpdate();
			}
			// False tells the caller the entry was removed rather than stored.
			return false;
		}
		
		// update an existing entry
		String updateSql = "UPDATE  " + TABLE_SESSIONPROPERTIES + " SET value = ?" + " WHERE " + restrictProps;

		try (IJGTPreparedStatement pStmt = conn.prepareStatement(updateSql)) {
			// Parameter 1 is the new value and parameter 2 the key from restrictProps.
			pStmt.setString(1, sessionProperties.getValue());
			pStmt.setString(2, sessionProperties.getKey());
    		pStmt.executeUpdate();
		}
		
		// insert only if no entry exists yet
        updateSql = "INSERT INTO " + TABLE_SESSIONPROPERTIES + " ("  + getInsertFieldsString() + ") "
        		+ "SELECT ?, ?, ?, ? "
        		+ "WHERE NOT EXISTS (SELECT * FROM "+
                TABLE_SESSIONPROPERTIES+" "+
                "WHERE " + restrictProps + ")";
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(updateSql)) {
	        int j = 1;
	    	pStmt.setLong(j++, sessionProperties.getSessionId());
	    	pStmt.setLong(j++, sessionProperties.getMachineid());
	    	pStmt.setString(j++, sessionProperties.getKey());
			pStmt.setString(j++, sessionProperties.getValue());
			// Fifth parameter fills the key placeholder inside the NOT EXISTS clause.
			pStmt.setString(j++, sessionProperties.getKey());
			
	    	pStmt.executeUpdate();
        }
        
        return true;
	}

	@Override
	public SessionProperties resultSetToItem(IJGTResultSet resultSet, WKBReader wkbReader) throws Exception {
		// Positions follow getQueryFieldsString: id, sessionId, machineId, key, value.
		int i = 1;
		SessionProperties sesProps = new SessionProperties();
		sesProps.setId(resultSet.getLong(i++));
		sesProps.setSessionId(resultSet.getLong(i++));
		sesProps.setMachineId(resultSet.getLong(i++));
		sesProps.setKey(resultSet.getString(i++));
		sesProps.setValue(resultSet.getString(i++));
		
		return sesProps;
	}

	@Override
	public void clearTable() throws Exception {
		String sql = "delete from " + TABLE_SESSIONPROPERTIES;
        try (IJGTStatement stmt = conn.createStatement()) {
        	stmt.execute(sql);
        }
	}

	@Override
	public boolean insert(SessionProperties objectToInsert) throws Exception {
		
		// Through updateOrInsert, an empty value deletes instead of inserting and returns false.
		return updateOrInsert(objectToInsert);
	}
	/**
	 * Matches by id plus machine and session, so the key itself can be renamed; an empty value is
	 * stored as is, not deleted.
	 */
	public void updatebyID(SessionProperties oldSessionProperties) throws Exception {
		
		String updateSql = "UPDATE  " + TABLE_SESSIONPROPERTIES + " SET " + Value_NAME + " = ?" + " , "+ Key_NAME + " = ?" + " WHERE " + Id_NAME + " = " + oldSessionProperties.getId() + " AND " + MachineId_NAME + " = "
				+ oldSessionProperties.getMachineid() + " AND " + SessionId_NAME + " = " + oldSessionProperties.getSessionId();
        Log.getLog().trace(Log.SQL, updateSql); 
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(updateSql)) {
        	pStmt.setString(1, oldSessionProperties.getValue());
        	pStmt.setString(2, oldSessionProperties.getKey());
        	pStmt.executeUpdate();
        }
	}
	public void updatebyKey(SessionProperties currentSessionProperties) throws Exception {
		// The insert/delete result is discarded.
		updateOrInsert(currentSessionProperties);
	}

	public long getNumericMaxByKey(String key) throws Exception {
		
		String restrictProps = Key_NAME + " = ?";
		
		// Casting compares numerically across every session and machine: values "3" and "12" give
		// 12, where a text maximum would give "3".
		String selectSql = "select max(cast(value as int)) from "  + TABLE_SESSIONPROPERTIES + " where " + restrictProps;
		
		// Stays 0 if no row is returned.
		long retVal = 0;
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(selectSql)) {
			pStmt.setString(1, key);
			try (IJGTResultSet rs = pStmt.executeQuery()) {
				while (rs.next()) {
					retVal = rs.getLong(1);
				}
			}
		}
		
		return retVal;
	}

	@Override
	public SessionProperties getLastInserted() throws Exception {
		
		return null;
	}
	
	public void deleteSessionProperties(SessionProperties sessionProperties) throws Exception {
		
		// Identifies the row by id, machine and session; the key is not consulted.
		String restrictProps = Id_NAME + " = "
				+ sessionProperties.getId() + " AND " + MachineId_NAME + " = "
				+ sessionProperties.getMachineid() + " AND " + SessionId_NAME + " = " + sessionProperties.getSessionId();
		//we delete
		String deleteSql = "DELETE FROM " + TABLE_SESSIONPROPERTIES + " WHERE " + restrictProps;

		try (IJGTStatement stmt = conn.createStatement()) {
    		stmt.executeUpdate(deleteSql);
		}
		
	}

	@Override
    public void checkUpgradesAndCorrect() throws Exception{

    }
	
	public List<SessionProperties> getListBySession(Session session) throws Exception{
		// Both the session's id and its machine id restrict the rows, as entries are scoped to
		// that pair.
		String query = "select " + getQueryFieldsString() + " from "+TABLE_SESSIONPROPERTIES+" where "+SessionId_NAME+" = "+
				session.getId()+" and "+MachineId_NAME +" = "+session.getMachineId();
        Log.getLog().trace(Log.SQL, query);
        
		List<SessionProperties> sessionProperties = new ArrayList<SessionProperties>();
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(query)) {
				while (rs.next()) {
	            	SessionProperties sessionProperty = resultSetToItem(rs, null);
					sessionProperties.add(sessionProperty);
				}
			}
		}
		
		return sessionProperties;
	}
	
	@Override
	public List<SessionProperties> getAllListed() throws Exception {
		return null;
	}
	
	@Override
	public List<SessionProperties> getList() throws Exception {
        // Returns entries of every session and machine.
        String query = "select "+getQueryFieldsString()+" from "+TABLE_SESSIONPROPERTIES;
        Log.getLog().trace(Log.SQL, query);
		
		List<SessionProperties> sessionProperties = new ArrayList<SessionProperties>();
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(query)) {
				while (rs.next()) {
					SessionProperties sessionProperty = resultSetToItem(rs, null);
                	sessionProperties.add(sessionProperty);
				}
			}
		}
		return sessionProperties;
	}




}
