/*
 * Stores and looks up interface string translations in a SQLite table, keyed by source text and
 * language id. The constructor resolves the current language and the development language once.
 * open() then attaches the database and creates the table if it is absent. getTranslation(String)
 * is the main entry point: it returns the text unchanged under the development language and
 * otherwise returns the stored translation or falls back to the source text. A string not seen
 * before is recorded as an untranslated row, with its id taken from the current maximum hid plus
 * one.
 */
package com.seltetra.database.translation.objecthandlers;

import com.seltetra.database.translation.objects.Language;
import com.seltetra.database.translation.objects.Translation;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.dbs.spatialite.jgt.SqliteDb;

public class DbTranslationHandler extends SqliteDb {

	public static final String				TABLE_TRANSLATION	= "strings";
	public static final String				ID_NAME						= "hid";
	public static final String				APPLICATION_NAME	= "Application";
	public static final String				TRANSLATION_NAME	= "Translation";
	public static final String				LANGUAGE_NAME			= "language";

	/**
	 * Strings are written in the language with this name, so when it is active
	 * getTranslation(String) returns its input unchanged.
	 */
	public static final String				DEFAULT_LANGUAGE	= "Application";

	private final Language						developmentLanguage;
	/**
	 * Fixed at construction; row lookups in getTranslation(String) use this id.
	 */
	private final Language						currentLanguage;

	public DbTranslationHandler(DbLanguageHandler dbLanguageHandler) throws Exception {
		// Requires the application's language to be set already, and both languages to be
		// resolvable through dbLanguageHandler.
		currentLanguage = dbLanguageHandler.getLanguage(SeltetraApplication.getInstance().getLanguage().getName());
		developmentLanguage = dbLanguageHandler.getLanguage(DEFAULT_LANGUAGE);
	}

	@Override
	public boolean open( String path ) throws Exception {

		// The parent open must run first so that mConn exists before createTableIfNeeded issues
		// SQL.
		super.open(path);

		createTableIfNeeded();
		return true;
	}

	/**
	 * The composite primary key (Application, language) allows at most one row per source string
	 * and language; hid is an ordinary column. The built SQL is: CREATE TABLE strings(hid INTEGER
	 * ,Application TEXT,Translation TEXT,language INTEGER, PRIMARY KEY (Application, language));
	 */
	public void createTableIfNeeded() throws Exception {
		// first test if the translation table is there
		if (hasTable(TABLE_TRANSLATION)) {
			return;
		} else {

			String[] typesLong = { //
					ID_NAME + " INTEGER ", //
					APPLICATION_NAME + " TEXT", //
					TRANSLATION_NAME + " TEXT", LANGUAGE_NAME + " INTEGER" //
			};
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ");
			sb.append(TABLE_TRANSLATION).append("(");

			// A comma goes before every entry except the first, so the list has no leading or
			// trailing separator.
			for( int i = 0; i < typesLong.length; i++ ) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(typesLong[i]);
			}
			sb.append(", PRIMARY KEY (" + APPLICATION_NAME + ", " + LANGUAGE_NAME + ")");
			sb.append(");");
			String sql = sb.toString();
			try (IJGTStatement stmt = mConn.createStatement()) {
				stmt.execute(sql);
			}

		}

	}

	/**
	 * The column order hid, Application, Translation, language must match the positional reads in
	 * resultSetToItem.
	 */
	private String getQueryFieldsString() {
		StringBuilder sb = new StringBuilder();
		sb.append(ID_NAME).append(", ");
		sb.append(APPLICATION_NAME).append(", ");
		sb.append(TRANSLATION_NAME).append(", ");
		sb.append(LANGUAGE_NAME);
		return sb.toString();
	}

	public Translation insert( Translation translation ) {
		String sql = "INSERT INTO " + TABLE_TRANSLATION + //
				" (" + ID_NAME + ", " + APPLICATION_NAME + ", " + TRANSLATION_NAME + ", " + LANGUAGE_NAME + ") VALUES (?, ?, ?, ?)";
		Log.getLog().trace(Log.SQL, sql);

		try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			int index = 1;
			// An id of zero or less counts as unset, so the next free hid is computed instead.
			if (translation.getId() > 0) {
				pStmt.setLong(index++, translation.getId());
			} else {
				pStmt.setLong(index++, getNextId());
			}
			pStmt.setString(index++, translation.getApplication());
			pStmt.setString(index++, translation.getTranslation());
			pStmt.setInt(index++, translation.getLanguage());
			pStmt.executeUpdate();
			// The id is then replaced with the first generated key. Any exception is only logged,
			// and the same object is returned with whatever id it held.
			ResultSet generatedKeys = pStmt.getGeneratedKeys();
			generatedKeys.next();
			int generatedHid = generatedKeys.getInt(1);
			translation.setId(generatedHid);

		} catch (Exception e) {
			Log.getLog().traceException(e);
		}

		return translation;
	}

	public boolean updateTranslation( Translation translation ) throws Exception {
		// Single quotes are doubled so the values can be embedded as SQL string literals. The row
		// is matched on the full primary key, so at most one row changes. The method still returns
		// true when no row matches.
		String sql = "UPDATE " + TABLE_TRANSLATION + " SET " + TRANSLATION_NAME + " = '" + translation.getTranslation().replace("'", "''") + "' WHERE " + APPLICATION_NAME + " = '"
				+ translation.getApplication().replace("'", "''") + "' AND " + LANGUAGE_NAME + " = " + translation.getLanguage();
		Log.getLog().trace(Log.SQL, sql);

		try (IJGTStatement stmt = mConn.createStatement()) {
			// The statement runs through executeUpdate; any exception makes this method return
			// false.
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public List<Translation> getList() throws Exception {
		String sql = "select " + getQueryFieldsString() + " from " + TABLE_TRANSLATION;
		Log.getLog().trace(Log.SQL, sql);

		List<Translation> translationList = new ArrayList<Translation>();
		try (IJGTStatement stmt = mConn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				while( rs.next() ) {
					translationList.add(resultSetToItem(rs));
				}
			}
		}
		return translationList;
	}

	public Translation getTranslation( int id ) throws Exception {
		// Returns null both when no row has this hid and when the query throws.
		String sql = "select " + getQueryFieldsString() + " from " + TABLE_TRANSLATION + " where " + ID_NAME + " = " + id;
		Log.getLog().trace(Log.SQL, sql);

		try (IJGTStatement stmt = mConn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				if (rs.next()) {
					return resultSetToItem(rs);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public Translation getTranslation( String application, int languageId ) {
		// Matches on the primary key pair, so at most one row can come back. Errors are logged and
		// the method returns null.
		String sql = "select " + getQueryFieldsString() + " from " + TABLE_TRANSLATION + " where " + APPLICATION_NAME + " = '" + application.replace("'", "''") + "' and " + LANGUAGE_NAME
				+ " = " + languageId;
		Log.getLog().trace(Log.SQL, sql);

		try (IJGTStatement stmt = mConn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				if (rs.next()) {
					return resultSetToItem(rs);
				}
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
		return null;
	}

	public String getTranslation( String testo ) throws Exception {
		// if current language is development language, then i return testo
		if (SeltetraApplication.getInstance().getLanguage().getId() == developmentLanguage.getId()) {
			return testo;
		} else {
			// i find the item on data layer for the current language
			Translation translation = getTranslation(testo, currentLanguage.getId());
			if (translation != null) {
				// A null or empty translation falls back to the stored source text, which equals
				// testo because the row was found by it.
				if (translation.getTranslation() != null && !translation.getTranslation().equals("")) {
					return translation.getTranslation();
				} else {
					return translation.getApplication();
				}
			} else {
				// there isn't item, i add the item on db and i return testo
				translation = new Translation();
				// set the last progressive + 1 which will be assigned.
				translation.setId(getNextId());
				translation.setApplication(testo);
				translation.setLanguage(SeltetraApplication.getInstance().getLanguage().getId());
				// insert new item without translation in db
				try {
					insert(translation);
				} catch (Exception e) {
					Log.getLog().traceException(e);
				}
				return testo;
			}
		}
	}

	private long getNextId() throws Exception {
		String sql = "SELECT max(" + ID_NAME + ") from " + TABLE_TRANSLATION;
		try (IJGTStatement stmt = mConn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				if (rs.next()) {
					int col = 1;
					// On an empty table max() yields SQL NULL, which getInt reads as 0, so the
					// first id is 1. Values 3 and 7 give 8. The final return 1 covers a query that
					// returns no row.
					long nextKey = rs.getInt(col) + 1;
					return nextKey;
				}
			}
		}
		return 1;
	}

	/**
	 * Complete language translation: for each strings, if it isn't translated
	 * in the given language, i translate item
	 * 
	 * @param lanugageId
	 */
	public void completeLanguageTranslation( int lanugageId ) {
		// Each row for the given language whose Translation is null is mapped and passed to
		// updateTranslation. Any exception ends the loop and its stack trace is printed.
		String sql = "select * from Strings where Translation is null and language = " + lanugageId;
		Log.getLog().trace(Log.SQL, sql);
		try (IJGTStatement stmt = mConn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				while( rs.next() ) {
					Translation translation = resultSetToItem(rs);
					updateTranslation(translation);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads columns by position, so every query feeding this method must yield hid, Application,
	 * Translation, language in that order. The select * above depends on the table's declared
	 * column order.
	 */
	private Translation resultSetToItem( IJGTResultSet rs ) throws Exception {
		Translation translationItem = new Translation();
		translationItem.setId(rs.getLong(1));
		translationItem.setApplication(rs.getString(2));
		translationItem.setTranslation(rs.getString(3));
		translationItem.setLanguage(rs.getInt(4));
		return translationItem;
	}

}
