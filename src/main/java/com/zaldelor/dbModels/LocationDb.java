/*
 * ORMLite row for a location name and its zone id. locationID is generated on insert, but
 * allowGeneratedIdInsert lets an insert keep an id that was set beforehand; the id has a setter
 * and no getter.
 */
package com.zaldelor.dbModels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LocationDb")
public class LocationDb {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int locationID;

    @DatabaseField
    private String locationName;

    @DatabaseField(columnName = "zoneId")
    private int zoneId;

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getLocationName() {
        return locationName;
    }
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getZoneId() {
        return zoneId;
    }
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
