/*
 * Keeps a SQLite table of language names and mirrors its rows in a shared Glazed Lists event list.
 * Opening the database creates and seeds the table when it is absent, then fills the list if it is
 * empty. The getList and getEventList methods clear and refill the list from the table, and
 * addLanguage appends each new row it inserts. Rows are read by column position, so hid must stay
 * first and name second.
 */
package com.seltetra.database.translation.objecthandlers;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.seltetra.database.translation.objects.Language;
import com.seltetra.main.utils.Log;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.dbs.spatialite.jgt.SqliteDb;

public class DbLanguageHandler extends SqliteDb {
	public static final String TABLE_LANGUAGE = "language";
	public static final String ID_NAME = "hid";
	public static final String NAME_NAME = "name";
	public static final String DEFAULT_LANGUAGE = "English";
	public static final String DEVELOPMENT_LANGUAGE = "Application";

	/**
	 * Shared in-memory copy of the table's rows, handed to callers by getEventList;
	 * markDeleteLanguage does not update it.
	 */
	private EventList<Language> eventList = new BasicEventList<Language>();


	public boolean open(String path) throws Exception {
		super.open(path);
		// The table must exist before the list is loaded, or the select in getList would fail.
		createTableIfNeeded();

		if (eventList.isEmpty()) {
			try {
				eventList.addAll(getList());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return true;
	}

	public void createTableIfNeeded() throws Exception {
		if (!hasTable(TABLE_LANGUAGE)) {
			String[] fields = { ID_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT", NAME_NAME + " TEXT" };
			createTable(TABLE_LANGUAGE, fields);

			// Seeding runs only when the table is first created; addLanguage skips any name that
			// already matches.
			addLanguage(DEVELOPMENT_LANGUAGE);
			addLanguage("Italiano");
			addLanguage("Deutsch");
			addLanguage("English");
			addLanguage("Francais");
			addLanguage("Espanol");
		}
	}

	/**
	 * Matches the name exactly and returns null when no row has it.
	 */
	public Language getLanguage(String languageName) throws Exception {
		String sql = "select * from " + TABLE_LANGUAGE + " Where name = ?";
		Log.getLog().traceEvent(Log.SQL, sql);
		Language language = new Language();
		try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
			pStmt.setString(1, languageName);
			try (IJGTResultSet rs = pStmt.executeQuery()) {

				if (rs.next()) {
					language.setId(rs.getInt(1));
					language.setName(rs.getString(2));
				} else {
					return null;
				}

			}
		}
		return language;

	}

	/**
	 * Returns only the name for the id, or null when no row has it.
	 */
	public String getLanguagebyID(int idlanguage) throws Exception {

		String sql = "select * from " + TABLE_LANGUAGE + " Where " + DbLanguageHandler.ID_NAME + " = " + idlanguage;
		Log.getLog().traceEvent(Log.SQL, sql);
		Language language = new Language();
		try (IJGTStatement stmt = mConn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {

			if (rs.next()) {
				language.setId(rs.getInt(1));
				language.setName(rs.getString(2));
			} else {
				return null;
			}

		}
		return language.getName();

	}

	/**
	 * Errors are printed and reported as false rather than thrown.
	 */
	public boolean markDeleteLanguage(int idlanguage) throws Exception {
		try {
			String sql = "delete from " + TABLE_LANGUAGE + " where " + ID_NAME + "=" + idlanguage;
			try (IJGTStatement stmt = mConn.createStatement()) {
				stmt.executeUpdate(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Issues BEGIN on the shared connection, so later statements join the transaction until
	 * commitTransaction or rollbackTransaction runs.
	 */
	public void beginTransaction() throws Exception {
		String sql = "BEGIN ";
		try (IJGTStatement stmt = mConn.createStatement()) {
			stmt.executeUpdate(sql);
		}
	}

	public void commitTransaction() throws Exception {
		String sql = "COMMIT ";
		try (IJGTStatement stmt = mConn.createStatement()) {
			stmt.executeUpdate(sql);
		}
	}

	public void rollbackTransaction() throws Exception {
		String sql = "ROLLBACK ";
		try (IJGTStatement stmt = mConn.createStatement()) {
			stmt.executeUpdate(sql);
		}
	}

	public Language insertLanguage(Language language) throws Exception {

		String sql = "INSERT INTO " + TABLE_LANGUAGE + "(" + NAME_NAME + ") " + "VALUES " + "(?)";

		Log.getLog().traceEvent(Log.SQL, sql);
		try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			int i = 1;
			pStmt.setString(i++, language.getName());
			pStmt.executeUpdate();
			int hid;

			// Reads the autoincrement hid that SQLite generated; the passed object gets that id
			// and is returned as it is.
			ResultSet rs = pStmt.getGeneratedKeys();
			rs.next();

			hid = rs.getInt(1);
			language.setId(hid);

		}
		return language;

	}

	public boolean languageExists(String languageName) throws Exception {
		// SQLite LIKE ignores ASCII case and treats % and _ as wildcards, so "english" counts as
		// existing when "English" is stored.
		String sql = "select * from " + DbLanguageHandler.TABLE_LANGUAGE + " Where " + DbLanguageHandler.NAME_NAME + " like ?";

		Log.getLog().traceEvent(Log.SQL, sql);
		try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
			pStmt.setString(1, languageName);
			try (IJGTResultSet rs = pStmt.executeQuery()) {
				if (rs.next() == false) {
					return false;
				}
			}
		}
		return true;

	}

	public List<Language> getList() throws Exception {

		String sql = "select * from " + DbLanguageHandler.TABLE_LANGUAGE;
		Log.getLog().traceEvent(Log.SQL, sql);
		List<Language> languageList = new ArrayList<Language>();
		try (IJGTStatement stmt = mConn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Language language = new Language();
				language.setId(rs.getInt(1));
				language.setName(rs.getString(2));
				languageList.add(language);
			}
			// Replaces the shared list's contents with the freshly read rows; the returned
			// ArrayList is a separate list.
			eventList.clear();
			try {
				eventList.addAll(languageList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return languageList;
	}

	public void addLanguage(String lnguageName) throws Exception {

		if (languageExists(lnguageName) == false) {
			Language language = new Language();
			language.setName(lnguageName);
			// Inserting first gives the object its hid before it is appended to the shared list.
			insertLanguage(language);
			eventList.add(language);
		}
	}

	public EventList<Language> getEventList() throws Exception {
		try {
			// The list is refreshed from the table; if that fails, the error is printed and the
			// list is returned as it was.
			getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventList;
	}

}
