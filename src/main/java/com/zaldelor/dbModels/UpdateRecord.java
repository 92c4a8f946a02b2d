/*
 * ORMLite row holding one timestamp string; recordId is generated by the database on insert and
 * has no accessor here.
 */
package com.zaldelor.dbModels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UpdateRecord")
public class UpdateRecord {

    @DatabaseField(generatedId = true, columnName = "recordId")
    private int recordId;

    @DatabaseField
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
