/*
 * Maps one row of the messageitem table: a message tied to a ThreadList, with sender id and name,
 * a name, description, text, staff id, read flag, a datum_la string and a messageId kept apart
 * from the generated row key. ThreadList gathers these rows through its messageList collection,
 * matched by the list column; the accessors only read and write fields.
 */
package com.zaldelor.modelDB;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "messageitem")
public class Message {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    /**
     * Stored as the ThreadList's id; foreignAutoRefresh loads the full ThreadList when a message
     * is read, so getList returns a filled object rather than one holding only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ThreadList list;

    @DatabaseField
    private int sender_Id;

    @DatabaseField
    private String sender_Name;

    public String getDatum_la() {
        return datum_la;
    }

    public void setDatum_la(String datum_la) {
        this.datum_la = datum_la;
    }

    /**
     * Public as well as exposed through accessors; stored as a string in the column DATUM_LA.
     */
    @DatabaseField(dataType = DataType.STRING,columnName = "DATUM_LA")
    public String datum_la;

    /**
     * Column name of the read flag, public so queries can refer to it by constant.
     */
    public static final String MESSAGE_STATUS = "read";
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @DatabaseField(columnName = MESSAGE_STATUS)
    private boolean read;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private int staff_id;

    @DatabaseField
    private String messageText;
    @DatabaseField( columnName = "messageId")
    private int messageId;

    public int getSender_Id() {
        return sender_Id;
    }

    public void setSender_Id(int sender_Id) {
        this.sender_Id = sender_Id;
    }

    public String getSender_Name() {
        return sender_Name;
    }

    public void setSender_Name(String sender_Name) {
        this.sender_Name = sender_Name;
    }

    public void setList(ThreadList list) {
        this.list = list;
    }

    public ThreadList getList() {
        return this.list;
    }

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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
