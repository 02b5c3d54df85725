/*
 * Reads the saved books from SharedPreference_Book once, when the screen is created, and shows
 * them in a two-column grid. If there are none, it shows the no-data view instead. Tapping a book
 * calls showPages. That method turns each stored page path into a form the page adapter can load
 * and lists the pages in a dialog titled with the book's name.
 */
package com.misanix.photoeditor.Activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misanix.photoeditor.Adapter.Adapter_Instabook;
import com.misanix.photoeditor.Adapter.Pic_Creations_Adapter;
import com.misanix.photoeditor.Data.create_book;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.util.ArrayList;

/**
 * "My Books": the books SharedPreference_Book keeps, in a grid; a tapped book shows its pages in
 * order.
 */
public class Books_ShowActivity extends AppCompatActivity {

    /**
     * Pages keep the order in which the book stores them, including the front and last pages saved
     * around the photos.
     */
    private void showPages(create_book book) {
        ArrayList<String> pages = new ArrayList<>();
        for (String path : book.getAll_path()) {
            // A bare name is a bundled drawable, as in Adapter_Instabook; Glide loads it by its
            // resource URI.
            if (path.split("/").length == 1) {
                pages.add("android.resource://" + getPackageName() + "/drawable/" + path);
            } else {
                // Paths with a slash, such as the photo paths GalleryActivity saves, are kept
                // unchanged.
                pages.add(path);
            }
        }
        // The list is built in code for this one dialog and becomes its whole content.
        ListView pageList = new ListView(this);
        pageList.setAdapter(new Pic_Creations_Adapter(this, pages));
        // OK has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(book.getName())
                .setView(pageList)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        ((TextView) findViewById(R.id.books_title)).setText("My Books");

        // Read only in onCreate, so books saved later appear only when this screen is created
        // again.
        ArrayList<create_book> books = new SharedPreference_Book().getBooks(this);
        RecyclerView bookGrid = (RecyclerView) findViewById(R.id.books_grid);
        if (books.isEmpty()) {
            bookGrid.setVisibility(View.GONE);
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
        } else {
            // Two columns.
            bookGrid.setLayoutManager(new GridLayoutManager(this, 2));
            // The item index is ignored, because the book object alone is enough to show its
            // pages.
            bookGrid.setAdapter(new Adapter_Instabook("My Books", this, books, new Adapter_Instabook.OnItemClickListener() {
                @Override
                public void onItemClick(create_book book, int item) {
                    showPages(book);
                }
            }));
        }
    }
}
