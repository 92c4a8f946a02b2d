/*
 * Maps one row of the device table: device id, name and zone id, separate from the generated row
 * key, plus a link to the ThreadList whose deviceList gathers these rows. The class is
 * Serializable, but that link is kept out of Java serialization.
 */
package com.zaldelor.modelDB;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "device")
public class DeviceWithZoneDb implements Serializable {

    private static final long serialVersionUID = 1L;

    public DeviceWithZoneDb() {
        // needed by ormlite
    }
    public ThreadList getThreadList() {
        return threadList;
    }

    public void setThreadList(ThreadList list) {
        this.threadList = list;
    }

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, canBeNull = false)
    private int id;

    /**
     * Stored as the ThreadList's id; foreignAutoRefresh loads the whole ThreadList when a device
     * row is read, and transient leaves it null after deserialization.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private transient ThreadList threadList;

    @DatabaseField
    private int deviceId;

    @DatabaseField
    private String deviceName;

    @DatabaseField
    private int zoneId;

    /**
     * Leaves id at 0 so the database generates it on insert.
     */
    public DeviceWithZoneDb(int deviceId, String deviceName, int zoneId) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.zoneId = zoneId;
    }

    public int getId() {
        return id;
    }
    public int getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public int getZoneId() {
        return zoneId;
    }
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
