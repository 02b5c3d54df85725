/*
 * Robolectric tests for the start screen, the home list with its bottom navigation, and the More
 * Apps screen. Before each test a fresh LocalFiles server serves /ads.json with three ads, one of
 * them linking the app's own package in upper case, and the explore base URL is pointed at it. The
 * ad caches in GlobalVars are cleared, so each test starts uncached unless it fills a list itself.
 * Tests read server.hits to tell whether the ads file was fetched, and texts flattens a view tree
 * into its visible strings for order-sensitive checks.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Activity.MoreActivity;
import com.misanix.photoeditor.Activity.SplashActivity;
import com.misanix.photoeditor.Data.Ads;
import com.misanix.photoeditor.Fragment.DiscoverFragment;
import com.misanix.photoeditor.Fragment.PhotoEditorFragment;
import com.misanix.photoeditor.Fragment.SettingsFragment;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.GlobalVars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start screen, home screen, bottom navigation and More Apps, with the ads file on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Created anew for each test and closed in stop, so hit counts never carry over.
     */
    private LocalFiles server;

    @Before
    public void serveAds() throws Exception {
        server = new LocalFiles();
        // The upper-case copy of the app's own package is expected to be dropped, leaving two of
        // the three ads.
        server.files.put("/ads.json", ("{\"Ads\":[" + ad("com.other.one") + "," + ad("COM.MISANIX.PHOTOEDITOR") + ","
                + ad("com.other.two") + "]}").getBytes("UTF-8"));
        Constant.exploreImagesBaseUrl = server.url();
        // Without clearing these, a list cached by one test would satisfy the next test's screens,
        // which would then make no request.
        GlobalVars.setAds(null);
        GlobalVars.setAdsList(null);
        Device.grantPermissions();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Builds one ad as JSON without escaping, so link must not contain quotes: ad("com.x") gives
     * {"link":"com.x","name":"App com.x","desc":"About com.x"}.
     */
    static String ad(String link) {
        return "{\"link\":\"" + link + "\",\"name\":\"App " + link + "\",\"desc\":\"About " + link + "\"}";
    }

    /**
     * Walks depth first in child order, appending each TextView's text to out and returning that
     * same list, so the order matches the on-screen order.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void splashShowsTheOtherAppsAndCachesThem() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RecyclerView grid = splash.findViewById(R.id.morelist);
        // The ads arrive asynchronously, so the test waits for the adapter; the tall layout then
        // binds every row.
        Device.waitFor(() -> grid.getAdapter() != null);
        Device.layout(grid, 1080, 20000);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Trending Apps(Ads)", ((TextView) splash.findViewById(R.id.title_channel_fav)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
        List<String> shown = texts(grid, new ArrayList<>());
        assertFalse(shown.toString(), shown.contains("App COM.MISANIX.PHOTOEDITOR"));
        // Only the two kept ads are cached, not the raw three.
        assertEquals(2, GlobalVars.getAdsList().size());

        grid.getChildAt(0).performClick();
        String store = shadowOf(splash).getNextStartedActivity().getData().toString();
        // Only the prefix is checked, as the test does not fix which of the two other apps comes
        // first.
        assertTrue(store, store.startsWith("market://details?id=com.other."));
    }

    @Test
    public void splashUsesTheCachedListWithoutASecondRequest() throws Exception {
        GlobalVars.setAdsList(new ArrayList<>(Arrays.asList(new Gson().fromJson(ad("com.cached"), Ads.class))));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RecyclerView grid = splash.findViewById(R.id.morelist);
        Device.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getItemCount());
        // null, not 0: the cached list is used and the server is never asked.
        assertNull(server.hits.get("/ads.json"));
    }

    @Test
    public void splashOfflineShowsTheNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Please connect"));
    }

    @Test
    public void splashWithPermissionsRefusedAsksToEnableThem() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // -1 is PackageManager.PERMISSION_DENIED and 0 PERMISSION_GRANTED, so only the first
        // requested permission is refused; idling lets the screen show its prompt.
        splash.onRequestPermissionsResult(112, asked, new int[]{-1, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(splash.getWindow().getDecorView(), new ArrayList<>()).contains("Please enable permission"));
        assertNull(server.hits.get("/ads.json"));
    }

    @Test
    public void navigationSwapsTheThreeTabsAndBackOpensMoreApps() throws Exception {
        // The Discover tab scans the (empty) local table; the test waits for its answer.
        LocalAws.use();
        MainPhotoEditorActivity home = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        int[] items = {R.id.navigation_dashboard, R.id.navigation_discover, R.id.navigation_home};
        String[] titles = {"Settings", "Discover", "Photo Editor"};
        Class<?>[] screens = {SettingsFragment.class, DiscoverFragment.class, PhotoEditorFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            home.getSupportFragmentManager().executePendingTransactions();
            assertEquals(titles[i], ((TextView) home.findViewById(R.id.title)).getText().toString());
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(screens[i], shown.getClass());
            if (shown instanceof DiscoverFragment) {
                // Waiting for the no-data view makes the scan finish before the next tab is
                // chosen.
                Device.waitFor(() -> shown.getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
            }
        }
        // Back, pressed with the Photo Editor tab shown, opens More Apps.
        home.onBackPressed();
        assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsTheTilesThenTheAdsFetchedOnce() throws Exception {
        MainPhotoEditorActivity home = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // 9 rows: the seven tiles listed in eachTileOpensItsScreenWithItsExtras plus the two kept
        // ads.
        Device.waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(2, GlobalVars.getAds().size());
        Device.layout(list, 1080, 20000);
        // Scrolling and laying out again gives position 8, the last ad, a holder to click.
        list.scrollToPosition(8);
        Device.layout(list, 1080, 20000);
        RecyclerView.ViewHolder ad = list.findViewHolderForAdapterPosition(8);
        ad.itemView.findViewById(R.id.card).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().startsWith("market://details?id=com.other."));

        // A second home screen reuses the ads in GlobalVars: it still shows 9 rows and the hit
        // count stays at 1.
        MainPhotoEditorActivity again = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(Integer.valueOf(1), server.hits.get("/ads.json"));
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtras() {
        MainPhotoEditorActivity home = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        Device.layout(list, 1080, 20000);
        // Each row holds the started screen's simple name, its "class" extra (null for Book) and
        // its "title" extra; endsWith matches the name in any package.
        String[][] expected = {
                {"Enter_Activity", "com.misanix.photoeditor.Activity.InstaActivity", "Collage Maker"},
                {"Enter_Activity", "studio.peltarix.activity.Splash", "Multiple Filters"},
                {"GalleryActivity", null, "Book"},
                {"Select_Activity", "arts.activities.UploadActivity", "Art Effects"},
                {"Enter_Activity", "com.xnview.hypocam.MainActivity", "Black White Editor"},
                {"Enter_Activity", "com.misanix.photoeditor.Activity.OverlayActivity", "Overlay Editor"},
                {"Enter_Activity", "com.misanix.photoeditor.Activity.MainActivity0", "Crystals Editor"}};
        for (int i = 0; i < 7; i++) {
            list.scrollToPosition(i);
            Device.layout(list, 1080, 20000);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertTrue(started.getComponent().getClassName().endsWith("." + expected[i][0]));
            assertEquals(expected[i][1], started.getStringExtra("class"));
            assertEquals(expected[i][2], started.getStringExtra("title"));
        }
    }

    @Test
    public void moreAppsNumbersTheAppsUnderTwoHeadersAndOpensTheStore() {
        List<Ads> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) list.add(new Gson().fromJson(ad("com.app" + i), Ads.class));
        GlobalVars.setAdsList(list);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("More Apps(Ads)", more.getSupportActionBar().getTitle());
        RecyclerView rows = more.findViewById(R.id.morelist);
        // The screen's own first layout shows the header it inserts, and each app once.
        shadowOf(Looper.getMainLooper()).idle();
        // The number shown is the row's adapter position plus 1: the first header is at 0, so app0
        // at 1 shows "2"; the second header is at 2, so app1 to app3 at 3 to 5 show "4" to "6".
        assertEquals(Arrays.asList("Recommended for You", "2", "App com.app0", "About com.app0", "New Updated Apps"),
                texts(rows, new ArrayList<>()).subList(0, 5));
        Device.layout(rows, 1080, 20000);
        List<String> shown = texts(rows, new ArrayList<>());
        assertEquals(Arrays.asList("Recommended for You", "2", "App com.app0", "About com.app0",
                "New Updated Apps", "4", "App com.app1", "About com.app1", "5", "App com.app2", "About com.app2", "6", "App com.app3", "About com.app3"), shown);
        // Child 0 is the first header, so child 1 is app0's row.
        rows.getChildAt(1).performClick();
        assertEquals("market://details?id=com.app0", shadowOf(more).getNextStartedActivity().getData().toString());
        // The headers go into the screen's own list, not the cached one.
        assertEquals(list, GlobalVars.getAdsList());
        // Still four entries, so no header was added to the cached list.
        assertEquals(4, list.size());
    }

    @Test
    public void moreAppsExitsOnlyOnASecondBackWithinTwoSeconds() {
        // An empty list, unlike no list, keeps the screen open.
        GlobalVars.setAdsList(new ArrayList<>());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        // 2100 ms outlasts the two-second window, so the next press only arms it again and the
        // third press, within the window, closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        more.onBackPressed();
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void moreAppsWithNoCachedListCloses() {
        // With no list cached, setup left the ad list null and the screen closes at once.
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertTrue(more.isFinishing());
    }
}
