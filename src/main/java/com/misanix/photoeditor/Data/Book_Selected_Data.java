/*
 * Holds one selected item by name, icon name and path, image count, position and rid, through
 * plain getters and setters with no checks. Data keeps a static list of these, and create_book
 * carries a list of them as well.
 */
package com.misanix.photoeditor.Data;

public class Book_Selected_Data {
    String dataName;
    String icon_name;
    String icon_path;
    /**
     * Int fields default to 0 until set, so 0 can mean either unset or an actual zero.
     */
    int imgcount;
    int position;
    String rid;

    public String getDataName() {
        return this.dataName;
    }

    public String getIcon_name() {
        return this.icon_name;
    }

    public String getIcon_path() {
        return this.icon_path;
    }

    public int getImgcount() {
        return this.imgcount;
    }

    public int getPosition() {
        return this.position;
    }

    public String getRid() {
        return this.rid;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
