/*
 * One manga category with the same fields as magazineData: an icon, an English name, a list of
 * magsArray entries and a separately stored magsCount. That count is not derived from
 * magsArray.size(), so code reading both should not assume they match.
 */
package com.misanix.photoeditor.Data;

import java.util.List;

public class mangaData {
    private String listIcon;
    private String listNameEN;
    private List<magsArray> magsArray;
    private int magsCount;

    public String getListIcon() {
        return this.listIcon;
    }

    public String getListNameEN() {
        return this.listNameEN;
    }

    public List<magsArray> getMagsArray() {
        return this.magsArray;
    }

    public int getMagsCount() {
        return this.magsCount;
    }

    public void setListIcon(String listIcon) {
        this.listIcon = listIcon;
    }

    public void setListNameEN(String listNameEN) {
        this.listNameEN = listNameEN;
    }

    public void setMagsArray(List<magsArray> magsArray) {
        this.magsArray = magsArray;
    }

    public void setMagsCount(int magsCount) {
        this.magsCount = magsCount;
    }
}
