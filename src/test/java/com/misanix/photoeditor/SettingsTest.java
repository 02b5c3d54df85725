/*
 * Opens the home activity, switches to the dashboard tab and checks the settings list. The list
 * has 12 rows, and rows 1 to 11 must carry the expected titles. The first seven rows start the
 * saved screens and the last four start store, share, developer-page and privacy intents, checked
 * by index.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanix.photoeditor.Activity.Books_ShowActivity;
import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Activity.MyInstaCreationsActivity;
import com.misanix.photoeditor.Activity.SavedBlackWhite;
import com.misanix.photoeditor.Activity.SavedCrystal;
import com.misanix.photoeditor.Activity.SavedOverlay;
import com.misanix.photoeditor.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import arts.activities.SavedArts;
import studio.peltarix.activity.SavedFilters;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store URL for the app without its scheme. Rate Us must use http, and the share text must
     * end with the https form.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=com.misanix.photoeditor";

    @Test
    public void settingsTabRowsOpenTheirScreensAndPages() {
        // Image URLs point at a loopback address, so any fetch the home screen makes stays local.
        Constant.exploreImagesBaseUrl = "http://127.0.0.1:9/";
        Activity home = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.navigation_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", ((TextView) home.findViewById(R.id.title)).getText().toString());

        RecyclerView list = home.findViewById(R.id.recycler_view);
        Device.layout(list, 1080, 20000);
        // The adapter has 12 items, but only positions 1 to 11 are clicked and checked here.
        assertEquals(12, list.getAdapter().getItemCount());

        String[] titles = {"My Collages", "My Filter Pics", "My Books", "My Artworks", "My Black White Pics",
                "My Overlay Pics", "My Crystal Pics", "Rate Us", "Share App", "More Apps", "Privacy Policy"};
        Class<?>[] screens = {MyInstaCreationsActivity.class, SavedFilters.class, Books_ShowActivity.class,
                SavedArts.class, SavedBlackWhite.class, SavedOverlay.class, SavedCrystal.class};
        // `opened[i]` holds the intent started by row i+1. `getNextStartedActivity` consumes the
        // intent, so reading it right after each click pairs it with its row.
        Intent[] opened = new Intent[titles.length];
        for (int row = 1; row <= titles.length; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(titles[row - 1], ((TextView) item.findViewById(R.id.name_person)).getText().toString());
            item.findViewById(R.id.card).performClick();
            opened[row - 1] = shadowOf(home).getNextStartedActivity();
        }
        // Only the first seven intents name a component class, so this loop runs over
        // `screens.length`.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }
        // Index 7 is row 8 (Rate Us): a VIEW of the http store URL.
        assertEquals(Intent.ACTION_VIEW, opened[7].getAction());
        assertEquals("http://" + STORE, opened[7].getDataString());
        // Index 8 is Share App: the text must contain app_name1 and end with the https store URL.
        // The text itself is passed as the failure message.
        assertEquals(Intent.ACTION_SEND, opened[8].getAction());
        String text = opened[8].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(home.getString(R.string.app_name1)) && text.endsWith("https://" + STORE));
        // Index 9 (More Apps) opens the developer page built from the more_apps string.
        assertEquals("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.more_apps),
                opened[9].getDataString());
        // Index 10 (Privacy Policy) views the URL held in the privacy string.
        assertEquals(Intent.ACTION_VIEW, opened[10].getAction());
        assertEquals(home.getString(R.string.privacy), opened[10].getDataString());
    }
}
