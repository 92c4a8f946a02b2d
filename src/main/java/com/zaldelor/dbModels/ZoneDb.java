/*
 * zoneId is the primary key and is given by the app, not generated, so creating a row whose id is
 * already stored fails.
 */
package com.zaldelor.dbModels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table "ZoneDb". staff is the foreign key that StaffDb.zone is filled from.
 */
@DatabaseTable(tableName = "ZoneDb")
public class ZoneDb {

    @DatabaseField(id = true)
    private int zoneId;

    @DatabaseField
    private String zoneName;

    /**
     * Only the staff's id is stored in this column; when a row is read back, the other StaffDb
     * fields stay unset unless the object is refreshed.
     */
    @DatabaseField(foreign = true)
    private StaffDb staff;

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setStaff(StaffDb staff) {
        this.staff = staff;
    }
}
