/*
 * Drives the Book feature through real screens on Robolectric. Home tile 2 opens GalleryActivity,
 * and picked photos fill a pages list whose rows can be dragged into a new order. Saving stores a
 * create_book through SharedPreference_Book and starts Books_ShowActivity, and the My Books screen
 * reads saved books back and lists a book's pages in a dialog. Every test depends on setUp writing
 * p1 and then p2 into one Camera folder, so picture index 0 is p1 (red) and index 1 is p2 (blue).
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.misanix.photoeditor.Activity.Books_ShowActivity;
import com.misanix.photoeditor.Activity.GalleryActivity;
import com.misanix.photoeditor.Data.create_book;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Posted work runs only when a test idles the main looper, which is why the helpers below end with
 * idle() before anything is asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTest {
    /**
     * Absolute paths returned by Device.picture; the saved book's page list is compared against
     * them, so they hold the exact strings the gallery passes on.
     */
    private String p1;
    private String p2;

    @Before
    public void setUp() throws IOException {
        // Granted before any activity is built, so the permission checks the screens make during
        // setup already pass.
        Device.grantPermissions();
        Constant.exploreImagesBaseUrl = "http://127.0.0.1:9/";
        // install() clears the provider's static picture list, so it must run before picture(); in
        // the other order the pictures just written would be dropped from the gallery.
        Device.install();
        p1 = Device.picture("Camera", "p1.png", Color.RED);
        p2 = Device.picture("Camera", "p2.png", Color.BLUE);
    }

    /** The home screen's Book tile, then the gallery it opens with both photos picked. */
    private GalleryActivity bookGallery() {
        // The Intent the home screen's third tile starts; checking its title pins the tile
        // position to the Book entry.
        Intent intent = Device.homeTile(2);
        assertEquals("Book", intent.getStringExtra("title"));
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /**
     * Taps the first folder row (Camera, the only folder both pictures are in), then each given
     * grid position, so pick(gallery, 0, 1) selects p1 then p2.
     */
    private static void pick(GalleryActivity gallery, int... photos) {
        gallery.<ListView>findViewById(R.id.dir_list).performItemClick(null, 0, 0);
        for (int photo : photos) {
            gallery.<GridView>findViewById(R.id.photo_grid).performItemClick(null, photo, photo);
        }
        // Lets the pages list apply the adapter updates posted by the taps before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time and event time are both now and the meta state is 0; the event goes through the
     * RecyclerView's own dispatch, so touch handling attached to it sees a real gesture.
     */
    private static void touch(RecyclerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesDraggedIntoOrderAreSavedBetweenFrontAndLastPage() {
        GalleryActivity gallery = bookGallery();
        pick(gallery, 0, 1);
        RecyclerView pages = gallery.findViewById(R.id.pages_list);
        // Room below the pages, so the drag does not reach the edge and scroll.
        pages.getLayoutParams().height = 1000;
        // Only a new layout pass applies the taller height, and the idle runs it before the rows
        // are read.
        pages.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // One page per picked photo: two taps, two rows.
        assertEquals(2, pages.getAdapter().getItemCount());
        View first = pages.getChildAt(0);
        assertEquals("Page 1", ((TextView) first.findViewById(R.id.placeName_books)).getText().toString());

        // Drag the first page's handle below the second page.
        View handle = first.findViewById(R.id.drag);
        // The handle's left and top are relative to its row, so the row's top is added to y to get
        // a point in the list's coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(pages, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a fifth of a row each: for a 100 px row the finger ends 20, 40, … 120 px
        // down, past the middle of the second row, without a single jump the drag could miss.
        for (int step = 1; step <= 6; step++) {
            touch(pages, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.2f);
        }
        touch(pages, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.2f);
        // A full second of looper time lets the drop settle and the list rebind its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 0 still reads "Page 1" because labels follow position, not photo; the swap
        // shows only in the saved paths.
        assertEquals("Page 1", ((TextView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.placeName_books)).getText().toString());

        gallery.<EditText>findViewById(R.id.book_name).setText("Trip");
        gallery.findViewById(R.id.save_book).performClick();
        ArrayList<create_book> books = new SharedPreference_Book().getBooks(gallery);
        assertEquals(1, books.size());
        assertEquals("Trip", books.get(0).getName());
        // The two photos come back swapped, p2 before p1, with the fixed "front1" and "last1"
        // pages around them.
        assertEquals(Arrays.asList("front1", p2, p1, "last1"), books.get(0).getAll_path());
        assertEquals(Books_ShowActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookWithoutNameOrPhotoIsNotSaved() {
        GalleryActivity gallery = bookGallery();
        gallery.<EditText>findViewById(R.id.book_name).setText("Trip");
        gallery.findViewById(R.id.save_book).performClick();
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());

        pick(gallery, 0);
        gallery.<EditText>findViewById(R.id.book_name).setText(" ");
        gallery.findViewById(R.id.save_book).performClick();
        assertEquals("Please enter a name for the book", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt may leave a book behind or open the books screen.
        assertTrue(new SharedPreference_Book().getBooks(gallery).isEmpty());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void myBooksKeepsBooksAcrossRestartAndShowsPagesInOrder() {
        // With nothing stored the screen shows its empty view; it is then torn down so the next
        // build starts after the book is saved.
        ActivityController<Books_ShowActivity> screen = Robolectric.buildActivity(Books_ShowActivity.class).setup();
        assertEquals("My Books", ((TextView) screen.get().findViewById(R.id.books_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.nodata).getVisibility());
        screen.pause().stop().destroy();

        create_book book = new create_book();
        book.setName("Trip");
        book.setAll_path(new ArrayList<>(Arrays.asList("front1", p1, "last1")));
        // Saved straight through SharedPreference_Book with the application context, the same
        // store the gallery writes to.
        new SharedPreference_Book().saveBooks(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(book)));
        screen = Robolectric.buildActivity(Books_ShowActivity.class).setup();
        // Rebuilding the activity checks the book list still shows after the screen is destroyed
        // and created again.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.get().findViewById(R.id.books_grid);
        assertEquals(View.GONE, screen.get().findViewById(R.id.nodata).getVisibility());
        View cover = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Trip", ((TextView) cover.findViewById(R.id.placeName_book)).getText().toString());

        // Tapping the cover opens a dialog whose custom frame holds the page list as its first
        // child.
        cover.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView pages = (ListView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // Named pages become android.resource URIs into the app's drawables, while photo paths
        // come back unchanged, in saved order.
        assertEquals("android.resource://com.misanix.photoeditor/drawable/front1", pages.getAdapter().getItem(0));
        assertEquals(p1, pages.getAdapter().getItem(1));
        assertEquals("android.resource://com.misanix.photoeditor/drawable/last1", pages.getAdapter().getItem(2));
    }
}
