/*
 * Maps one row of the PageDb table through ORMLite, holding an icon text and an image path under a
 * generated integer key.
 */
package com.zaldelor.dbModels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PageDb")
public class PageDb {
    /**
     * The database assigns this key on insert; allowGeneratedIdInsert lets a non-zero value set
     * beforehand be inserted instead.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int pageIconId;

    @DatabaseField
    private String pageIconText;

    @DatabaseField
    private String pageImagePath;



    public int getPageIconId() {
        return pageIconId;
    }
    public void setPageIconId(int pageIconId) {
        this.pageIconId = pageIconId;
    }

    public String getPageIconText() {
        return pageIconText;
    }
    public void setPageIconText(String pageIconText) {
        this.pageIconText = pageIconText;
    }

    public String getPageImagePath() {
        return pageImagePath;
    }
    public void setPageImagePath(String pageImagePath) {
        this.pageImagePath = pageImagePath;
    }

}
