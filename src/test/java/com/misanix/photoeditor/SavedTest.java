/*
 * Tests the saved-pictures screens under Robolectric. Each test writes sample files into a
 * PhotoEditor/<name> folder on external storage, opens a screen, and drives its grid, its
 * per-picture dialog and its navigation. `savedScreen` runs the full path for three of the
 * screens. `delete` finds which file a delete removed by comparing the folder's contents before
 * and after.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanix.photoeditor.Activity.SavedBlackWhite;
import com.misanix.photoeditor.Activity.SavedCrystal;
import com.misanix.photoeditor.Activity.SavedOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import arts.activities.SavedArts;
import studio.peltarix.activity.SavedFilters;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Device.forgetFileProviderRoots();
    }

    /**
     * Builds the path to PhotoEditor/<name> under the external storage root. The folder is not
     * created here.
     */
    private static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "PhotoEditor/" + name);
    }

    /**
     * Creates the folder if needed and writes each file with the text "picture <name>". This gives
     * every file different bytes, so a shared stream can be matched to exactly one file. The
     * returned set starts as the list of names expected to remain.
     */
    private static Set<String> files(File dir, String... names) throws IOException {
        dir.mkdirs();
        Set<String> made = new HashSet<>();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(("picture " + name).getBytes());
            }
            made.add(name);
        }
        return made;
    }

    /**
     * Lays out saved_ll at 1080x4000 through `Device.layout`, so that
     * `findViewHolderForAdapterPosition` returns bound holders. It is called again after each
     * delete to pick up the new contents.
     */
    private static RecyclerView grid(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.saved_ll);
        Device.layout(rv, 1080, 4000);
        return rv;
    }

    /**
     * Presses a button on the latest AlertDialog, then idles the main looper so the work posted by
     * the click has run before anything is checked.
     */
    private static void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deletes the picture at position through its dialog and returns the file name removed. */
    private static String delete(Activity activity, File dir, Set<String> left, int position) {
        // Opens the dialog of the item at `position`, taps its delete view, then confirms in the
        // follow-up dialog.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // `left` is narrowed to the names still on disk, and the old copy minus `left` gives the
        // removed names. For example, {a,b,c} with b gone yields {b}. Exactly one removal is
        // required, and the adapter count must equal the files left.
        Set<String> before = new HashSet<>(left);
        left.retainAll(new HashSet<>(Arrays.asList(dir.list())));
        before.removeAll(left);
        assertEquals(1, before.size());
        assertEquals(left.size(), grid(activity).getAdapter().getItemCount());
        return before.iterator().next();
    }

    /**
     * The whole path of one saved screen: grid, wallpaper, share as a message, delete twice at the
     * same position (the rest shift up, so each delete removes another file), then back.
     */
    private static void savedScreen(Class<? extends Activity> screen, String name, String title) throws Exception {
        File dir = folder(name);
        Set<String> left = files(dir, "a.jpg", "b.jpg", "c.jpg");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView rv = grid(activity);
        // The grid must have two columns.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(3, rv.getAdapter().getItemCount());

        // Opens the first picture's dialog. The same dialog object is then used for both wallpaper
        // and share.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.set_wallpaper).performClick();
        // The shadow WallpaperManager keeps the bitmap set for the system flag, so a non-null
        // result shows that the wallpaper was set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Set as Wallpaper Successfully", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.share).performClick();
        // Share asks for confirmation first; the send intent only starts after the positive
        // button.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.misanix.photoeditor"));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] shared;
        // Reads the shared content URI back through the resolver and compares it byte for byte
        // with the file named by the URI's last path segment. That file is the picture at position
        // 0.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            shared = in.readAllBytes();
        }
        File first = new File(dir, stream.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(first.toPath()), shared);
        dialog.dismiss();

        // With three items, the first delete removes item 1, and the former item 2 shifts up into
        // position 1 and is removed by the second delete. Position 0 is never touched, so the one
        // name left must be the shared file.
        String gone1 = delete(activity, dir, left, 1);
        String gone2 = delete(activity, dir, left, 1);
        assertFalse(gone1.equals(gone2));
        assertEquals(first.getName(), left.iterator().next());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlayListsSharesSetsWallpaperAndDeletes() throws Exception {
        savedScreen(SavedOverlay.class, "Overlay", "My Overlay Pics");
    }

    @Test
    public void blackWhiteListsSharesSetsWallpaperAndDeletes() throws Exception {
        savedScreen(SavedBlackWhite.class, "B&WPhotoEditor", "My Black White Pics");
    }

    @Test
    public void filtersListsSharesSetsWallpaperAndDeletes() throws Exception {
        savedScreen(SavedFilters.class, "studio", "My Filter Pics");
    }

    @Test
    public void crystalAndArtsListTheirOwnFoldersAndUpLeaves() throws Exception {
        // Crystal gets one file and Arts gets two. The grid counts prove that each screen lists
        // only its own folder.
        files(folder("Crystal"), "x.jpg");
        files(folder("Arts"), "y.jpg", "z.jpg");
        Activity crystal = Robolectric.buildActivity(SavedCrystal.class).setup().get();
        Activity arts = Robolectric.buildActivity(SavedArts.class).setup().get();
        assertEquals("My Crystal Pics", ((TextView) crystal.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("My Artworks", ((TextView) arts.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(1, grid(crystal).getAdapter().getItemCount());
        assertEquals(2, grid(arts).getAdapter().getItemCount());

        // The Up (home) menu item must finish the activity.
        shadowOf(arts).clickMenuItem(android.R.id.home);
        assertTrue(arts.isFinishing());
    }

    @Test
    public void emptyOrMissingFolderShowsNoData() throws Exception {
        // No <app_name> folder at all, as on a new install.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PhotoEditor").exists());
        // With no PhotoEditor folder at all, each of the three screens shows the nodtaa view and
        // hides the grid.
        for (Class<? extends Activity> screen : Arrays.asList(SavedOverlay.class, SavedBlackWhite.class, SavedFilters.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.nodtaa).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.saved_ll).getVisibility());
        }
        // The studio folder exists afterwards, so opening these screens creates it when it is
        // missing.
        assertTrue(folder("studio").isDirectory());
    }
}
