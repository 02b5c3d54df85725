/*
 * Groups the data for one book: a name, a path, an output path, a list of all paths and the
 * Book_Selected_Data entries that make it up. Data holds the current instance statically through
 * setmCreateBook. Every field stays null until its setter runs.
 */
package com.misanix.photoeditor.Data;

import java.util.ArrayList;

public class create_book {
    /**
     * Path strings are stored as given; no check ties their count or order to selected_book_data.
     */
    ArrayList<String> all_path;
    /**
     * Capitalised field names are reached only through getName and getPath, which hide the casing.
     */
    String Name;
    String Path;
    String outpath_ringtone_book;
    ArrayList<Book_Selected_Data> selected_book_data;

    public ArrayList<String> getAll_path() {
        return this.all_path;
    }

    public String getName() {
        return this.Name;
    }

    public String getOutpath_ringtone_book() {
        return this.outpath_ringtone_book;
    }

    public String getPath() {
        return this.Path;
    }

    public ArrayList<Book_Selected_Data> getSelected_book_data() {
        return this.selected_book_data;
    }

    public void setAll_path(ArrayList<String> all_path) {
        this.all_path = all_path;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOutpath_ringtone_book(String outpath_ringtone_book) {
        this.outpath_ringtone_book = outpath_ringtone_book;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public void setSelected_book_data(ArrayList<Book_Selected_Data> selected_book_data) {
        this.selected_book_data = selected_book_data;
    }
}
