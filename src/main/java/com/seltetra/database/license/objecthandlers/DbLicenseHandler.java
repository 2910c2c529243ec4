/*
 * Stores licenses in a SQLite table, keyed by their encrypted string, with an integer validity
 * flag, using the SqliteDb connection mConn. open must run first, because it opens the database
 * and creates the table that every other query needs. addLicense checks for the key before
 * inserting, so a duplicate returns false instead of failing on the primary key. readLicense loads
 * all rows into the shared licenseStoreDb. It then drops each license whose decrypted software
 * code differs from the application name and sets that license's stored flag to 0.
 */
package com.seltetra.database.license.objecthandlers;

import com.seltetra.database.license.filters.LicenseEnum;
import com.seltetra.database.license.objects.License;
import com.seltetra.database.license.objects.LicenseStore;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.dbs.spatialite.jgt.SqliteDb;

/**
 * Handles database storage and retrieval of license data
 */
public class DbLicenseHandler extends SqliteDb {
    public static final String TABLE_LICENSE = "license";
    public static final String ENCRIPTEDDATA_NAME = "encriptedData";
    public static final String VALID_NAME = "valid";

    /**
     * Shared store that readLicense returns. Each call replaces its list, so callers already
     * holding the store see the new contents.
     */
    LicenseStore licenseStoreDb = new LicenseStore();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean open(String dbPath) throws Exception {
        super.open(dbPath);
        // Runs after the database opens so the license table exists before any query. The method
        // returns true unless super.open throws.
        createTableIfNeeded();
        return true;
    }

    /**
     * Create a table if needed.
     *
     * @throws Exception if something goes wrong
     */
    public void createTableIfNeeded() throws Exception {
        if (!hasTable(TABLE_LICENSE)) {
            // The encrypted string is the primary key, so the same license cannot be stored twice.
            // The valid column takes the int from isValidInt.
            String[] fields = {ENCRIPTEDDATA_NAME + " TEXT PRIMARY KEY",
                    VALID_NAME + " INTEGER"};
            createTable(TABLE_LICENSE, fields);
        }
    }

    /**
     * Insert license
     *
     * @param license license to insert
     * @throws Exception
     */
    public License insertLicense(License license) throws Exception {
        int i;
        String sql = "INSERT INTO license(" + ENCRIPTEDDATA_NAME + "," + VALID_NAME + ") VALUES (?,?)";
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql, 1)) {
            // i counts statement parameter positions from 1, in the same order as the columns in
            // the INSERT.
            i = 1;
            pStmt.setString(i++, license.getEncryptedData());
            pStmt.setInt(i++, license.isValidInt());
            pStmt.executeUpdate();

            ResultSet rs = pStmt.getGeneratedKeys();
            rs.next();
        }
        return license;
    }

    /**
     * Check whether the license is already stored
     *
     * @param license license to look for
     * @throws Exception
     */
    public boolean licenseExists(License license) throws Exception {
        String sql = "select * from " + TABLE_LICENSE
                + " Where " + ENCRIPTEDDATA_NAME + " like ?";
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
            pStmt.setString(1, license.getEncryptedData());
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                // One matching row is enough; the method returns on the first one.
                if (rs.next()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get license list for table
     */
    public List<License> getLicenseList() throws Exception {
        String sql = "select * from " + TABLE_LICENSE;
        Log.getLog().trace(Log.SQL, sql);
        List<License> licenseList = new ArrayList<>();
        try (IJGTStatement stmt = mConn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                License license = new License();
                // Columns are read by position, 1 as the encrypted data and 2 as valid, which
                // matches the order createTableIfNeeded declares.
                license.setEncryptedData(rs.getString(1));
                license.setValid(rs.getInt(2));
                licenseList.add(license);
            }
        }
        return licenseList;
    }

    public boolean addLicense(License license) throws Exception {
        // A license that is already stored returns false without touching its row, so its valid
        // flag stays as it was.
        if (!licenseExists(license)) {
            insertLicense(license);
            return true;
        }
        return false;
    }

    /**
     * Sets the stored flag to 0 but keeps the row, and leaves the License object's own valid field
     * unchanged. Errors are logged and reported as false instead of thrown.
     */
    public boolean markDeleteLicense(License license) {
        try {
            String sql = "update " + TABLE_LICENSE
                    + " set " + VALID_NAME + "= 0 " + "where " + ENCRIPTEDDATA_NAME + "=?";

            try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
                pStmt.setString(1, license.getEncryptedData());
                pStmt.executeUpdate();
            }
            return true;
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return false;
        }
    }

    /**
     * Mirrors markDeleteLicense but sets the stored flag back to 1.
     */
    public boolean markValidLicense(License license) {
        try {
            String sql = "update " + TABLE_LICENSE
                    + " set " + VALID_NAME + "= 1 " + "where " + ENCRIPTEDDATA_NAME + "=?";

            try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
                pStmt.setString(1, license.getEncryptedData());
                pStmt.executeUpdate();
            }
            return true;
        } catch (Exception e) {
            Log.getLog().traceException(e);
            return false;
        }
    }

    public LicenseStore readLicense() throws Exception {
        licenseStoreDb.setLicenseList(getLicenseList());
        for (int i = 0; i < licenseStoreDb.getLicenseList().size(); i++) {
            License license = licenseStoreDb.getLicenseList().get(i);
            // Example: if a license's software slice decrypts to a name other than the
            // application's, it is removed from the store and flagged 0 in the table. A license
            // that matches stays, whatever its current valid value.
            if (!SeltetraApplication.getInstance().getApplicationName().equals(license.decrypt(license.getEncryptedSoftwareCode(), LicenseEnum.SOFTWARE))) {
                licenseStoreDb.remove(i);
                // The boolean result is ignored, so a failed update still leaves the license out
                // of the returned store.
                markDeleteLicense(license);
                // the next entry has moved into this index
                i--;
            }
        }
        return licenseStoreDb;
    }

}
