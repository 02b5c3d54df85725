/*
 * Mixes process-wide static state with per-object lists. The static fields are front page and last
 * page path lists, previous and last page ID arrays, the selected-book list and one create_book,
 * and they are shared by every caller in the process. They start null and have no synchronization,
 * so readers must check for null and handle ordering themselves. The instance lists of
 * magazineData and mangaData belong to each Data object separately.
 */
package com.misanix.photoeditor.Data;

import java.util.ArrayList;
import java.util.List;

public class Data {
    /**
     * Null until setFront_page runs; the getter hands out the same list reference, so changes made
     * by one caller are seen by all others.
     */
    private static ArrayList<String> front_page = null;
    private static Integer[] imageIDs_last_page = null;
    private static Integer[] imageIDs_prev_page = null;
    private static ArrayList<String> last_page = null;
    private static ArrayList<Book_Selected_Data> selected_Book_Data = null;
    /**
     * Holds the single create_book that is current for the whole process; a later setmCreateBook
     * call replaces it for every reader.
     */
    private static create_book mCreateBook = null;
    /**
     * Instance fields, unlike the static ones above, so each Data object has its own magazine and
     * manga lists.
     */
    private List<magazineData> magazineData;
    private List<mangaData> mangaData;

    public static ArrayList<String> getFront_page() {
        return front_page;
    }

    public static Integer[] getImageIDs_last_page() {
        return imageIDs_last_page;
    }

    public static Integer[] getImageIDs_prev_page() {
        return imageIDs_prev_page;
    }

    public static ArrayList<String> getLast_page() {
        return last_page;
    }

    public static ArrayList<Book_Selected_Data> getSelected_Book_Data() {
        return selected_Book_Data;
    }

    public static create_book getmCreateBook() {
        return mCreateBook;
    }

    public static void setFront_page(ArrayList<String> frontPage) {
        front_page = frontPage;
    }

    public static void setImageIDs_last_page(Integer[] lastPageIds) {
        imageIDs_last_page = lastPageIds;
    }

    public static void setImageIDs_prev_page(Integer[] prevPageIds) {
        imageIDs_prev_page = prevPageIds;
    }

    public static void setLast_page(ArrayList<String> lastPage) {
        last_page = lastPage;
    }

    public static void setSelected_Book_Data(ArrayList<Book_Selected_Data> selectedBookData) {
        selected_Book_Data = selectedBookData;
    }

    public static void setmCreateBook(create_book createBook) {
        mCreateBook = createBook;
    }

    public List<magazineData> getMagazineData() {
        return this.magazineData;
    }

    public List<mangaData> getMangaData() {
        return this.mangaData;
    }

    public void setMagazineData(List<magazineData> magazineData) {
        this.magazineData = magazineData;
    }

    public void setMangaData(List<mangaData> mangaData) {
        this.mangaData = mangaData;
    }
}
