/*
 * Queries MediaStore once for every picture path and its folder name, groups the paths in folders
 * and lists the folders. Tapping a folder swaps the list for a grid of its photos, and back swaps
 * it back. Each tapped photo goes through selectPhoto into selectedPaths, which the count label,
 * the collage hand-off and the Book page list all read. For any title other than Book, reaching
 * imageCount picks starts ActivityCreate. For Book, saveBook puts the picks between a front and a
 * last page and appends the book to the saved ones.
 */
package com.misanix.photoeditor.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.photoeditor.Adapter.Adapter_InstaBooks;
import com.misanix.photoeditor.Adapter.PicDirectoryAdapter;
import com.misanix.photoeditor.Adapter.Pic_Creations_Adapter;
import com.misanix.photoeditor.Data.Data;
import com.misanix.photoeditor.Data.Directory;
import com.misanix.photoeditor.Data.create_book;
import com.misanix.photoeditor.Listener.OnCustomerListChangedListener;
import com.misanix.photoeditor.Listener.OnStartDragListener;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks photos from the device's folders. "title" Collage: exactly the template's "image" count
 * of photos, then ActivityCreate opens. "title" Book: one or more photos listed as pages that can
 * be dragged into order, saved as a named book between a front and a last page from Data.
 */
public class GalleryActivity extends AppCompatActivity implements OnStartDragListener, OnCustomerListChangedListener {

    /**
     * Book turns on the page panel and the open count; any other value means a fixed-count
     * collage.
     */
    private String title;
    /**
     * Handed to ActivityCreate unchanged along with position.
     */
    private String dataName;
    private int position;
    /**
     * From the "image" extra, defaulting to 0 when that extra is absent.
     */
    private int imageCount;
    private ListView directoryList;
    private GridView photoGrid;
    private TextView countText;
    /**
     * Folder display name to its picture paths, kept in MediaStore order by the LinkedHashMap. Two
     * folders with the same display name share one entry.
     */
    private LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<>();
    /**
     * Picks in tap order; tapping the same photo twice adds it twice. This list is handed to the
     * Book adapter, and onCustomerListChanged may replace it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Both set only in Book mode.
     */
    private Adapter_InstaBooks pagesAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * The pictures MediaStore knows, grouped by folder in the order it lists them; each folder's
     * first picture is its thumbnail.
     */
    private ArrayList<Directory> loadDirectories() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        // No selection and no sort order, so it returns every external image in the provider's
        // default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        while (cursor.moveToNext()) {
            String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            // A folder is added together with its first picture, so no entry is ever empty.
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<String>());
            }
            folders.get(folder).add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
        cursor.close();
        ArrayList<Directory> directories = new ArrayList<>();
        for (Map.Entry<String, ArrayList<String>> folder : folders.entrySet()) {
            // Because entries are never empty, get(0) always exists. For example, Camera with 12
            // pictures becomes Directory(Camera, first Camera path, 12).
            directories.add(new Directory(folder.getKey(), folder.getValue().get(0), folder.getValue().size()));
        }
        return directories;
    }

    private void showCount() {
        // Book shows only the count. Other modes show progress, e.g. 2/4 photos selected.
        if (title.equals("Book")) {
            countText.setText(selectedPaths.size() + " photos selected");
        } else {
            countText.setText(selectedPaths.size() + "/" + imageCount + " photos selected");
        }
    }

    /**
     * Adds first and then updates the label, so the count shown already includes this pick.
     */
    private void selectPhoto(String path) {
        selectedPaths.add(path);
        showCount();
        if (title.equals("Book")) {
            // The new row is always the last one; after the third pick it is index 2.
            pagesAdapter.notifyItemInserted(selectedPaths.size() - 1);
        } else if (selectedPaths.size() == imageCount) {
            // The editor gets the same library position and data name the template came from.
            startActivity(new Intent(GalleryActivity.this, ActivityCreate.class)
                    .putExtra("all_path", selectedPaths.toArray(new String[selectedPaths.size()]))
                    .putExtra("dataName", dataName)
                    .putExtra("pos", position)
                    .putExtra("title", title)
                    .putExtra("imagecount", imageCount));
            // Finishing removes this screen from the back stack, so back from the editor skips it.
            finish();
        }
    }

    private void saveBook() {
        // Trimmed, so a name of only spaces counts as empty.
        String name = ((EditText) findViewById(R.id.book_name)).getText().toString().trim();
        // The name is checked first, then the photos; the first missing one shows a Toast and
        // stops the save.
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter a name for the book", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedPaths.isEmpty()) {
            Toast.makeText(this, "Please select at least one photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pages: a front page, the photos in the order shown, a last page. The front and last
        // pages are drawable names, which Adapter_Instabook loads as drawables.
        ArrayList<String> allPaths = new ArrayList<>();
        // Only the first entry of each Data page list is used.
        allPaths.add(Data.getFront_page().get(0));
        allPaths.addAll(selectedPaths);
        allPaths.add(Data.getLast_page().get(0));
        create_book book = new create_book();
        book.setName(name);
        book.setAll_path(allPaths);
        // Reads every stored book, appends this one and writes the whole list back. A book with an
        // existing name is kept beside the older one.
        SharedPreference_Book prefs = new SharedPreference_Book();
        ArrayList<create_book> books = prefs.getBooks(this);
        books.add(book);
        prefs.saveBooks(this, books);
        // Finishing removes this screen from the back stack, so back from the book list skips it.
        startActivity(new Intent(GalleryActivity.this, Books_ShowActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        dataName = intent.getStringExtra("dataName");
        position = intent.getIntExtra("pos", 0);
        imageCount = intent.getIntExtra("image", 0);

        countText = (TextView) findViewById(R.id.gallery_count);
        // countText must be found before this call, because showCount writes to it.
        showCount();
        directoryList = (ListView) findViewById(R.id.dir_list);
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        // Final so the folder click listener can read it; its indices match the rows of the folder
        // list.
        final ArrayList<Directory> directories = loadDirectories();
        directoryList.setAdapter(new PicDirectoryAdapter(this, directories));
        directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Looked up by folder name, so the grid shows the same paths that loadDirectories
                // counted.
                final ArrayList<String> photos = folders.get(directories.get(pos).getName());
                photoGrid.setAdapter(new Pic_Creations_Adapter(GalleryActivity.this, photos));
                photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // Here pos is the photo's index in that folder's list.
                        selectPhoto(photos.get(pos));
                    }
                });
                directoryList.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
            }
        });

        if (title.equals("Book")) {
            findViewById(R.id.book_panel).setVisibility(View.VISIBLE);
            RecyclerView pagesList = (RecyclerView) findViewById(R.id.pages_list);
            pagesList.setLayoutManager(new LinearLayoutManager(this));
            // The activity also acts as the drag and list-change listener for the adapter.
            pagesAdapter = new Adapter_InstaBooks(selectedPaths, this, this, this);
            pagesList.setAdapter(pagesAdapter);
            // Rows move only up and down. The swipe flags are 0, so rows are not swiped away.
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    pagesAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    // Returning true tells ItemTouchHelper the move happened.
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    pagesAdapter.onItemDismiss(viewHolder.getAdapterPosition());
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // Rows are labelled by position, so they are numbered again once dropped.
                    pagesAdapter.notifyDataSetChanged();
                }
            });
            // Without attaching, drags started by onStartDrag would have no view to act on.
            itemTouchHelper.attachToRecyclerView(pagesList);
            findViewById(R.id.save_book).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveBook();
                }
            });
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper exists only in Book mode, where the page adapter calls this when a drag
        // starts.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onCustomerListChanged(ArrayList<String> customerList) {
        // The book is saved with the pages in the order the list reports.
        selectedPaths = customerList;
    }

    @Override
    public void onBackPressed() {
        // Back from a folder's photos returns to the folder list.
        if (photoGrid.getVisibility() == View.VISIBLE) {
            // The same activity stays open, so the selection made so far is kept.
            photoGrid.setVisibility(View.GONE);
            directoryList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
