/*
 * Maps one row of the threadlist table: a thread with a name and sender id under a generated key,
 * owning two ORMLite foreign collections of DeviceWithZoneDb and Message rows whose foreign field
 * points at this thread. getDeviceList and getItems copy them into new lists.
 */
package com.zaldelor.modelDB;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "threadlist")
public class ThreadList {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private int sender_Id;

    @ForeignCollectionField
    private ForeignCollection<DeviceWithZoneDb> deviceList;

    /**
     * Set by ORMLite when a thread is read through a DAO; setItems and getItems are its accessors
     * despite the different name.
     */
    @ForeignCollectionField
    private ForeignCollection<Message> messageList;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getSender_Id() {
        return sender_Id;
    }

    public void setSender_Id(int sender_Id) {
        this.sender_Id = sender_Id;
    }

    public List<DeviceWithZoneDb> getDeviceList() {
        List<DeviceWithZoneDb> itemList = new ArrayList<>();

        for (DeviceWithZoneDb item : deviceList) {
            itemList.add(item);
        }

        return itemList;
    }

    public void setDeviceList(ForeignCollection<DeviceWithZoneDb> deviceList) {
        this.deviceList = deviceList;
    }

    public void setItems(ForeignCollection<Message> items) {
        this.messageList = items;
    }

    /**
     * Each call walks the collection anew into a fresh ArrayList; a null messageList makes the
     * loop throw NullPointerException.
     */
    public List<Message> getItems() {
        List<Message> itemList = new ArrayList<>();

        for (Message item : messageList) {
            itemList.add(item);
        }

        return itemList;
    }

}
