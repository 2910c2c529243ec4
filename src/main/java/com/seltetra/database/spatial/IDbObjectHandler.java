/*
 * Defines what a per-table handler for item type T must do: create its table and indexes, upgrade
 * the schema, insert and list rows, and turn a result-set row into T, with a WKB reader for
 * geometry. The default methods fill in a missing database and add absent columns to an existing
 * table.
 */
package com.seltetra.database.spatial;

import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTResultSet;

public interface IDbObjectHandler<T> {

    void createTable() throws Exception;

    void createIndexes() throws Exception;

    void checkUpgradesAndCorrect() throws Exception;

    String getQueryFieldsString();

    String getInsertFieldsString();

    boolean insert(T item) throws Exception;

    List<T> getList() throws Exception;

    List<T> getAllListed() throws Exception;

    void clearTable() throws Exception;

    T getLastInserted() throws Exception;

    T resultSetToItem(IJGTResultSet resultSet, WKBReader wkbReader) throws Exception;

    /**
     * A null argument is replaced by the database held by the SpatialDataHandler singleton. A
     * non-null argument is returned as given.
     */
    default ASeltetraDb checkDatabase(ASeltetraDb db) {
        if (db == null)
            db = SpatialDataHandler.getInstance().getDatabase();
        return db;
    }

    default void addNewColumns(ASeltetraDb db, String[] fieldsToAdd, String[] typesToAdd, String table) throws Exception {
        List<String[]> tableColumns = db.getTableColumns(table);
        List<String> tableColumnsFirst = new ArrayList<>();
        for (String[] tc : tableColumns)
            tableColumnsFirst.add(tc[0].toLowerCase());

        // Names are matched case-insensitively against the first element of each column entry.
        // fieldsToAdd and typesToAdd are paired by index. A failed ALTER is printed and the
        // remaining fields are still tried.
        for (int i = 0; i < fieldsToAdd.length; i++) {
            if (!tableColumnsFirst.contains(fieldsToAdd[i].toLowerCase())) {
                try {
                    Log.getLog().trace(Log.VERBOSE, "DbHandler_for_%s, Adding missing column to %s: %s", table, table, fieldsToAdd[i]);
                    String sql = "ALTER TABLE '" + table + "' ADD COLUMN " + fieldsToAdd[i] + " " + typesToAdd[i] + ";";
                    db.executeInsertUpdateDeleteSql(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
