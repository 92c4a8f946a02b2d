/*
 * Maps one row of the StaffDb table through ORMLite: name, image path, sound and zone id under a
 * generated key, plus a ZoneDb collection that getZone copies into a plain list.
 */
package com.zaldelor.dbModels;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "StaffDb")
public class StaffDb {

    /**
     * Column name of zoneId, public so queries can name that column by constant.
     */
    public static final String ZONE_ID_STAFF = "zoneIdStaff";
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int staffId;

    @DatabaseField
    private String staffName;

    @DatabaseField
    private String staffImagePath;

    @DatabaseField
    private String staffSound;

    @DatabaseField(columnName = ZONE_ID_STAFF)
    private int zoneId;

    /**
     * Supplied by ORMLite when a staff row is read through a DAO; otherwise null until setZone is
     * called.
     */
    @ForeignCollectionField
    private ForeignCollection<ZoneDb> zone;

    public String getStaffImagePath() {
        return staffImagePath;
    }
    public void setStaffImagePath(String staffImagePath) {
        this.staffImagePath = staffImagePath;
    }

    public int getZoneId() {
        return zoneId;
    }
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getStaffId() {
        return staffId;
    }
    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffSound() {
        return staffSound;
    }
    public void setStaffSound(String staffSound) {
        this.staffSound = staffSound;
    }

    /**
     * Walks the collection on every call and copies each ZoneDb into a new ArrayList; a null zone
     * makes the loop throw NullPointerException.
     */
    public List<ZoneDb> getZone() {
        List<ZoneDb> zonesList = new ArrayList<>();

        for (ZoneDb item : zone) {
            zonesList.add(item);
        }

        return zonesList;
    }

    public void setZone(ForeignCollection<ZoneDb> zone) {
        this.zone = zone;
    }
}
