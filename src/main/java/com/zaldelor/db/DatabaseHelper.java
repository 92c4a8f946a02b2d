/*
 * ORMLite helper for the paging.db SQLite file. onCreate builds one table for each class in
 * TABLES, and onUpgrade drops every one of them and rebuilds, so a version bump loses stored
 * threads, messages and cached data. Each getter builds its DAO through the shared dao helper on
 * the first call and returns the one cached in its field afterwards.
 */
package com.zaldelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zaldelor.dbModels.LocationDb;
import com.zaldelor.dbModels.PageDb;
import com.zaldelor.dbModels.StaffDb;
import com.zaldelor.dbModels.UpdateRecord;
import com.zaldelor.dbModels.ZoneDb;
import com.zaldelor.modelDB.DeviceWithZoneDb;
import com.zaldelor.modelDB.Message;
import com.zaldelor.modelDB.ThreadList;

import java.sql.SQLException;

/**
 * The app's local database. Each DAO is made on first use; an SQLException there is rethrown
 * unchecked.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database; changing it means the app starts with an empty database.
     */
    private static final String DATABASE_NAME = "paging.db";
    /**
     * Raising this number makes the platform call onUpgrade on the next open, which empties every
     * table in TABLES.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Both onCreate and onUpgrade walk this one array, so a new table class has to be added here
     * to be created and dropped.
     */
    private static final Class<?>[] TABLES = { ThreadList.class, Message.class,
            DeviceWithZoneDb.class, StaffDb.class, PageDb.class, LocationDb.class, ZoneDb.class,
            UpdateRecord.class };

    private Dao<ThreadList, Integer> threadListDao = null;
    private Dao<Message, Integer> messageDao = null;
    private Dao<DeviceWithZoneDb, Integer> deviceWithZoneDao = null;
    private Dao<StaffDb, Integer> staffDbDao = null;
    private Dao<PageDb, Integer> pageDbDao = null;
    private Dao<LocationDb, Integer> locationDbDao = null;
    private Dao<ZoneDb, Integer> zoneDbDao = null;
    private Dao<UpdateRecord, Integer> updateRecordDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTable fails if the table already exists; onCreate runs only for a new
                // file, or after the drops in onUpgrade.
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrown so that opening the database fails, instead of going on with tables
            // missing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors, so a table that was never created does not stop
                // the drop.
                TableUtils.dropTable(connectionSource, table, true);
            }
            // Rebuilds the schema empty; no rows are carried over.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * getDao declares SQLException, which is wrapped here so that none of the getters need a
     * throws clause.
     */
    private <T> Dao<T, Integer> dao(Class<T> table) {
        try {
            return getDao(table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the DAO once; later calls return the same object from the field.
     */
    public Dao<ThreadList, Integer> getThreadListDao() {
        if (threadListDao == null) threadListDao = dao(ThreadList.class);
        return threadListDao;
    }

    public Dao<Message, Integer> getMessageDao() {
        if (messageDao == null) messageDao = dao(Message.class);
        return messageDao;
    }

    public Dao<DeviceWithZoneDb, Integer> getDeviceWithZoneDao() {
        if (deviceWithZoneDao == null) deviceWithZoneDao = dao(DeviceWithZoneDb.class);
        return deviceWithZoneDao;
    }

    public Dao<StaffDb, Integer> getStaffDbDao() {
        if (staffDbDao == null) staffDbDao = dao(StaffDb.class);
        return staffDbDao;
    }

    public Dao<PageDb, Integer> getPageDbDao() {
        if (pageDbDao == null) pageDbDao = dao(PageDb.class);
        return pageDbDao;
    }

    public Dao<LocationDb, Integer> getLocationDbDao() {
        if (locationDbDao == null) locationDbDao = dao(LocationDb.class);
        return locationDbDao;
    }

    public Dao<ZoneDb, Integer> getZoneDbDao() {
        if (zoneDbDao == null) zoneDbDao = dao(ZoneDb.class);
        return zoneDbDao;
    }

    public Dao<UpdateRecord, Integer> getUpdateRecordDao() {
        if (updateRecordDao == null) updateRecordDao = dao(UpdateRecord.class);
        return updateRecordDao;
    }
}
