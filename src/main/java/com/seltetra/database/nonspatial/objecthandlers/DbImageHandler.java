/*
 * Stores images in one table, each row holding a caller-assigned id, machine id, timestamp, the
 * full image bytes and a thumbnail. The handler takes its connection from the database once, at
 * construction, and every read and write goes through that connection. Reads and inserts share one
 * column order, the one getQueryFieldsString returns. Inserts bind values in that order, and
 * resultSetToItem reads rows back by the same positions. Only insert runs under the database write
 * lock. main runs a round trip: it writes three PNG files into a fresh session, then reopens the
 * file and exports each stored image and thumbnail back to PNG.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Image;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;

public class DbImageHandler implements IDbObjectHandler<Image> {

    public static final String TABLE_IMAGE = "images";

    public static final String ID_NAME = "id";
    public static final String DATA_NAME = "data";
    public static final String THUMBNAIL_NAME = "thumbnail";
    public static final String MACHINEID_NAME = "machineid";
    public static final String TIMESTAMP_NAME = "timestamp";

    /**
     * The database and its connection are fixed for the handler's lifetime, and every statement in
     * the class is created on this one connection.
     */
    private ASeltetraDb mDatabase;
    private IJGTConnection conn;

    public DbImageHandler(ASeltetraDb db) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
    }

    /**
     * Passes null to checkDatabase and uses whatever database it returns, in the same way as the
     * other constructor.
     */
    public DbImageHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {
        // The existence check makes repeated calls harmless, so createTable can run on every
        // start.
        if (!mDatabase.hasTable(TABLE_IMAGE)) {
            // Both blob columns are NOT NULL, so inserting an Image whose data or thumbnail is
            // null fails in the database.
            String[] fields = {//
                    ID_NAME + " INTEGER PRIMARY KEY", //
                    MACHINEID_NAME + " INTEGER ", //
                    TIMESTAMP_NAME + " INTEGER", //
                    DATA_NAME + " BLOB NOT NULL", //
                    THUMBNAIL_NAME + " BLOB NOT NULL" //
            };
            mDatabase.createTable(TABLE_IMAGE, fields);
        }
    }

    @Override
    public void createIndexes() throws Exception {
        // Indexes are only attempted when the table exists, so call createTable first or this does
        // nothing.
        if (mDatabase.hasTable(TABLE_IMAGE)) {
            mDatabase.createIndex(TABLE_IMAGE, TIMESTAMP_NAME, false);
            mDatabase.createIndex(TABLE_IMAGE, MACHINEID_NAME, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        // This column order is the contract for both the insert placeholders and the positional
        // reads in resultSetToItem; changing it means changing all three together.
        String queryFields = "id,machineid,timestamp,data,thumbnail";

        return queryFields;
    }

    @Override
    public String getInsertFieldsString() {
        // The id is part of the insert columns because ids are supplied by the caller, not
        // generated by the table.
        String insertFields = getQueryFieldsString();

        return insertFields;
    }

    @Override
    public void clearTable() throws Exception {
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_IMAGE);
    }

    @Override
    public boolean insert(Image item) throws Exception {
        // An id of -1 is treated as undefined and is rejected before the write lock is taken, so
        // no unlock is needed on this path.
        if (item.getId() == -1) {
            throw new RuntimeException("The image has to have a defined id.");
        }
        String sql = "insert into " + TABLE_IMAGE + " (" + getInsertFieldsString() + ") values (?,?,?,?,?)";
        // The lock is taken before the statement is prepared, and the finally block releases it
        // with the same label even when binding or executing throws.
        mDatabase.lockWrite("DbImageHandler insert");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            int index = 1;
            pStmt.setLong(index++, item.getId());
            pStmt.setLong(index++, item.getMachineId());
            pStmt.setLong(index++, item.getTimeStamp());
            pStmt.setBytes(index++, item.getData());
            pStmt.setBytes(index++, item.getThumbnail());
            pStmt.executeUpdate();
            return true;
        } finally {
            mDatabase.unlockWrite("DbImageHandler insert");
        }
    }

    @Override
    public List<Image> getList() throws Exception {
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_IMAGE;
        Log.getLog().traceEvent(Log.SQL, sql);

        List<Image> images = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                // No WKB reader is passed because image rows carry no geometry.
                Image image = resultSetToItem(rs, null);
                images.add(image);
            }
        }
        return images;
    }
    
    @Override
    public List<Image> getAllListed() throws Exception {
        return null;
    }
    

    @Override
    public Image getLastInserted() throws Exception {

        // Rows are sorted by descending id and only the first is returned, or null for an empty
        // table; this is the highest id, which may differ from the most recent write since callers
        // choose ids.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_IMAGE + " order by " + ID_NAME + " desc";

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                Image image = resultSetToItem(rs, null);
                return image;
            }
        }
        return null;
    }

    public long getNextId() throws Exception {
        // The next id is the current maximum plus one, so stored ids 1, 2 and 3 give 4, a value
        // that satisfies insert's defined-id check.
        String sql = "SELECT max(" + ID_NAME + ") from " + TABLE_IMAGE;
        Log.getLog().traceEvent(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                long maxId = rs.getInt(1) + 1;
                return maxId;
            }
        }
        return 1;
    }

    @Override
    public Image resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        // Columns are read by position 1 to 5 in getQueryFieldsString order; the wkbReader
        // argument is not used.
        int index = 1;
        Image image = new Image();
        image.setId(rs.getLong(index++));
        image.setMachineId(rs.getLong(index++));
        image.setTimeStamp(rs.getLong(index++));
        image.setData(rs.getBytes(index++));
        image.setThumbnail(rs.getBytes(index++));
        return image;
    }

    @Override
    public void checkUpgradesAndCorrect() throws SQLException {
    }

    public static void main(String[] args) throws Exception {
        String dbPath = "E:/TMP/IMAGESTEST/imagetest.sqlite";
        String img = "E:/TMP/IMAGESTEST/inputs/image";
        String out = "E:/TMP/IMAGESTEST/outputs/";

        System.out.println("PREPARE");
        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            db.open(dbPath);
            System.out.println("INSERT");

            DbImageHandler ih = new DbImageHandler(db);
            ih.createTable();
            ih.createIndexes();
            // i runs 0 to 2 while num runs 1 to 3, so the inputs read are image1.png, image2.png
            // and image3.png, stored with ids 1 to 3.
            for (int i = 0; i < 3; i++) {
                int num = i + 1;
                Image image = new Image();
                // Element 0 of the returned pair is used as the full image and element 1 as the
                // thumbnail.
                byte[][] imageAndThumbDataFromPath = Image.getImageAndThumbDataFromPath(img + num + ".png");
                image.setId(num);
                image.setMachineId(0);
                image.setTimeStamp(new DateTime().getMillis());
                image.setData(imageAndThumbDataFromPath[0]);
                image.setThumbnail(imageAndThumbDataFromPath[1]);
                ih.insert(image);
            }
        }

        System.out.println("READ");
        // A second session on the same file reads back what the first session wrote after it was
        // closed.
        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            db.open(dbPath);

            DbImageHandler ih = new DbImageHandler(db);
            List<Image> list = ih.getList();
            for (int i = 0; i < list.size(); i++) {
                Image image = list.get(i);
                BufferedImage bimg = Image.getBufferedImageFromBytes(image.getData());
                BufferedImage thumb = Image.getBufferedImageFromBytes(image.getThumbnail());
                // Output names use the zero-based list index, so the first row read goes to
                // image0.png; getList has no ORDER BY, so row order is not guaranteed to follow
                // insert order.
                ImageIO.write(bimg, "png", new File(out + "image" + i + ".png"));
                ImageIO.write(thumb, "png", new File(out + "image" + i + "_thumb.png"));
            }
        }

    }
}
