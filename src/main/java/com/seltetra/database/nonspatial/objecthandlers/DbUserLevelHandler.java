/*
 * Stores user levels as id and description rows in the userlevels table, seeding seven fixed
 * levels with ids 1 to 7 when the table is first created. Each insert and each full reload through
 * getList also updates an in-memory GlazedLists EventList. getEventList returns that list wrapped
 * in an ObservableElementList, so changes to UserLevel bean properties fire list events. Lookups
 * go either straight to the database (getUserLevel, userLevelExists) or through a fresh getList
 * (getUserLevelByName).
 */
package com.seltetra.database.nonspatial.objecthandlers;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;

import com.seltetra.database.nonspatial.objects.UserLevel;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbUserLevelHandler implements IDbObjectHandler<UserLevel> {
	public static final String TABLE_USERLEVELS = "userlevels";
	public static final String ID_NAME = "id";
	public static final String DESCRIPTION_NAME = "description";

	public static final String SUPERUSER = "superUser";
	public static final String SYS_ADMIN = "sysAdmin";
	public static final String RED_ADMIN = "redAdmin";

	public static final String SMART_POWER_USER = "smartPowerUser";
	public static final String POWER_USER = "powerUser";
	public static final String SMART_USER = "smartUser";
	public static final String USER = "user";

	/**
	 * Backing list kept in step with the table by insert, getList and clearTable; callers receive
	 * observedEventList, which wraps it.
	 */
	private EventList<UserLevel> eventList = new BasicEventList<>();
	ObservableElementList.Connector<UserLevel> userLevelConnector = GlazedLists.beanConnector(UserLevel.class);
	EventList<UserLevel> observedEventList = new ObservableElementList<UserLevel>(eventList, userLevelConnector);

	private ASeltetraDb db;
	private IJGTConnection conn;

	public DbUserLevelHandler( ASeltetraDb db ) {
		this.db = checkDatabase(db);
		this.conn = this.db.getConnection();
	}

	public DbUserLevelHandler() {
		this.db = checkDatabase(null);
		this.conn = db.getConnection();
	}

	@Override
	public void createTable() throws Exception {
		if (!db.hasTable(TABLE_USERLEVELS)) {
			String[] fields = { //
			ID_NAME + " INTEGER PRIMARY KEY", //
					DESCRIPTION_NAME + " TEXT", };
			db.createTable(TABLE_USERLEVELS, fields);

			// Seeding happens only right after the table is created, and addUserLevel skips any
			// description already present.
			addUserLevel(1, USER);
			addUserLevel(2, SMART_USER);
			addUserLevel(3, POWER_USER);
			addUserLevel(4, SMART_POWER_USER);
			addUserLevel(5, SUPERUSER);
			addUserLevel(6, RED_ADMIN);
			addUserLevel(7, SYS_ADMIN);

		}
	}

	public boolean userLevelExists( String userLevel ) throws Exception {
		// Matches on description rather than id, through a bound parameter, and reports true as
		// soon as one row exists.
		String sql = "select * from " + TABLE_USERLEVELS + " Where " + DESCRIPTION_NAME + " = ?";
		Log.getLog().traceEvent(Log.SQL, sql);

		try (IJGTPreparedStatement statement = conn.prepareStatement(sql)) {
			statement.setString(1, userLevel);
			try (IJGTResultSet rs = statement.executeQuery()) {
				if (rs.next()) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	public void addUserLevel( int id, String userLevelDescription ) throws Exception {
		// Duplicates are judged by description only, so a new description with an id already in
		// use reaches insert and fails there on the primary key.
		if (!userLevelExists(userLevelDescription)) {
			UserLevel userLevel = new UserLevel();
			userLevel.setId(id);
			userLevel.setDescription(userLevelDescription);
			insert(userLevel);
		}
	}

	@Override
	public void createIndexes() throws Exception {
	}

	@Override
	public String getQueryFieldsString() {
		String queryFields = getInsertFieldsString();
		return queryFields;
	}

	@Override
	public String getInsertFieldsString() {
		String insertFields = ID_NAME + "," + DESCRIPTION_NAME;
		return insertFields;
	}

	@Override
	public void clearTable() throws Exception {
		try (IJGTStatement stmt = conn.createStatement()) {
			stmt.execute("delete from " + TABLE_USERLEVELS);
		}
		// The in-memory list is emptied too, so getEventList reloads from the table on its next
		// call.
		eventList.clear();
	}

	@Override
	public boolean insert( UserLevel item ) throws Exception {
		// -1 is rejected because the insert always writes the id explicitly.
		if (item.id == -1)
			throw new IllegalArgumentException("The userlevel id has to be defined.");
		String sql = "INSERT INTO " + TABLE_USERLEVELS + "" + "(" + getInsertFieldsString() + ") VALUES (?,?)";

		Log.getLog().traceEvent(Log.SQL, sql);
		// The write lock is released in finally even when the insert fails, and the item joins
		// eventList only after executeUpdate succeeds.
		db.lockWrite("DbUserLevelHandler insert");
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			int i = 1;
			pStmt.setLong(i++, item.getId());
			pStmt.setString(i++, item.getDescription());
			pStmt.executeUpdate();
			eventList.add(item);
		} finally {
			db.unlockWrite("DbUserLevelHandler insert");
		}
		return true;
	}

	@Override
	public List<UserLevel> getList() throws Exception {
		List<UserLevel> userLevels = new ArrayList<>();
		String sql = "SELECT " + getQueryFieldsString();
		sql += " from " + TABLE_USERLEVELS;
		sql += " order by " + ID_NAME;

		Log.getLog().traceEvent(Log.SQL, sql);
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				while( rs.next() ) {
					UserLevel userLevel = resultSetToItem(rs, null);
					userLevels.add(userLevel);
				}
				// The in-memory list is replaced wholesale with the rows just read, ordered by id;
				// a failure while adding is printed and the rows are still returned.
				eventList.clear();

				try {
					eventList.addAll(userLevels);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return userLevels;
	}

	public UserLevel getUserLevel( User user ) throws Exception {
		String sql = "SELECT " + getQueryFieldsString();
		sql += " from " + TABLE_USERLEVELS;
		// The user's level id is concatenated into the SQL, and null is returned when no level has
		// that id.
		sql += " where " + ID_NAME + "=" + user.getUserLevelId();

		Log.getLog().traceEvent(Log.SQL, sql);
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				if (rs.next()) {
					return resultSetToItem(rs, null);
				}
			}
		}
		return null;
	}

	@Override
	public UserLevel getLastInserted() throws Exception {
		return null;
	}

	@Override
	public UserLevel resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
		int i = 1;
		UserLevel userLevel = new UserLevel();
		userLevel.setId(rs.getLong(i++));
		userLevel.setDescription(rs.getString(i++));

		return userLevel;
	}

	public static String getLoggedUserLevelDescription() {
		// Falls back to USER when anything fails, including a missing level row: getUserLevel then
		// returns null, reading description throws, and the catch absorbs it.
		String description = USER;
		User loggedUser = SeltetraApplication.getInstance().getLoggedUser();

		try {
			DbUserLevelHandler dbUserLevelHandler = new DbUserLevelHandler();
			// createTable makes sure the table and its seven seeded levels exist before the
			// lookup.
			dbUserLevelHandler.createTable();
			description = dbUserLevelHandler.getUserLevel(loggedUser).description;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return description;
	}

	public EventList<UserLevel> getEventList() {
		// Loads lazily: the table is queried only while the list is empty, and after that it
		// changes through insert, getList and clearTable.
		if (observedEventList.isEmpty()) {
			try {
				getList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return observedEventList;
	}

	public UserLevel getUserLevelByName( String description ) throws Exception {
		// Reloads from the database on every call, which also refreshes the event list; matching
		// is exact and case-sensitive.
		List<UserLevel> list = getList();
		for( UserLevel userLevel : list ) {
			if (userLevel.getDescription().equals(description)) {
				return userLevel;
			}
		}
		return null;
	}

	@Override
	public void checkUpgradesAndCorrect() throws Exception {
	}

	@Override
	public List<UserLevel> getAllListed() throws Exception {
		return null;
	}
}
