/*
 * Drives the main activity's Discover tab, its settings list and the saved black-and-white screen
 * under Robolectric, with posts seeded into and read back from the table through DynamoDBMapper
 * and pictures put through the S3 client. Each test starts from the per-test setup, seeds rows,
 * opens a screen, acts on views, then polls with await until background threads and the main
 * looper reach the expected state. The static DataHolder image list, the login flags in
 * SharedPreference_Book and the clients held by MyApp.instance are shared between the code under
 * test and these checks. Rows must be seeded and the user signed in before discover() builds the
 * activity, because the fragment reads both when it loads.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobilehelper.login.SignInActivity;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Activity.SavedBlackWhite;
import com.misanix.photoeditor.Data.AllImages;
import com.misanix.photoeditor.Data.ImageData;
import com.misanix.photoeditor.Fragment.DiscoverFragment;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/** Discover, sign-in and posting, against dynalite and s3rver on loopback (LocalAws). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Used on both sides: signedIn writes the login flag and user name before a screen opens, and
     * the sign-in tests read them back to see what sign-in and logout stored.
     */
    private final SharedPreference_Book prefs = new SharedPreference_Book();
    /**
     * Replaced by every discover() call; fragment() reads it, so it only finds the fragment of the
     * activity built most recently.
     */
    private MainPhotoEditorActivity main;

    /**
     * The DataHolder list is emptied after LocalAws.use(), so a feed cached by an earlier test is
     * never taken as this test's first page.
     */
    @Before
    public void servers() throws Exception {
        LocalAws.use();
        DataHolder.setImageList(new ArrayList<ImageData>());
    }

    /** Runs the main looper, with short sleeps for the background threads, until done (20 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The 20 s deadline is 20_000_000_000 ns from now; done is checked first, so a condition
        // that already holds returns at once without idling.
        for (long end = System.nanoTime() + 20_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            // idleFor advances the looper's clock by 10 ms and runs tasks that fall due, so posted
            // delays also fire; the real sleep leaves time for the background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A timeout fails here rather than letting the test go on with half-loaded views.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Used where the expected result is that nothing changes, so there is no condition to poll; 30
     * rounds give about 300 ms of looper time and at least 300 ms of real time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Skips the sign-in screen; the notSignedIn test goes through the real sign-in path instead.
     */
    private void signedIn(String name) {
        prefs.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        prefs.setUserName(RuntimeEnvironment.getApplication(), name);
    }

    /**
     * The user name is "by " plus the key, so a row's tv_user text minus its first three
     * characters gives back the key to load. Saving a name that already exists replaces that row,
     * which the reported-pages test uses to block p2 afterwards.
     */
    private AllImages seed(String name, String... blockers) {
        AllImages item = new AllImages();
        item.setImage_name(name);
        item.setUser_name("by " + name);
        item.setComments(new ArrayList<AllImages.Comments>());
        item.setLikes(null);
        // With no blockers the attribute is left null rather than given an empty set.
        item.setBlockers(blockers.length == 0 ? null : new HashSet<>(Arrays.asList(blockers)));
        new DynamoDBMapper(MyApp.instance.getAddb()).save(item);
        return item;
    }

    /**
     * DynamoDBMapper.load returns null when no row has this key.
     */
    private static AllImages load(String name) {
        return new DynamoDBMapper(MyApp.instance.getAddb()).load(AllImages.class, name);
    }

    /** Opens the Discover tab and returns its list. */
    private RecyclerView discover() {
        // Each call builds a fresh activity, so a RecyclerView returned by an earlier call belongs
        // to the old activity.
        main = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_discover);
        // Running the looper lets the fragment switch triggered by the tab selection happen before
        // the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.card_recycler_view);
    }

    private DiscoverFragment fragment() {
        return (DiscoverFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Returns -1 while no adapter is set, which the no-data test tells apart from a loaded list of
     * zero.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position not laid out, so callers wait for
     * children first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses a button of the latest AlertDialog (its listener runs through the main looper). */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the sign-in stand-in that the activity started, and presses its button. */
    private static void signInOn(Activity from, String name) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each sign-in started
        // is checked once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        // The form is the content view's first child; its child 0 is taken as the name field and
        // child 1 as the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Worked cases: with "" the screen must still be open; with "alice" it must be finishing.
        assertEquals(name.isEmpty(), !screen.isFinishing());
    }

    /** Checks the "Please Login First" snackbar and presses its OK. */
    private static void loginFirst(Activity activity) {
        // Pending main-looper work runs first, so the snackbar is on screen before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Login First", text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        // In the tests this action is what starts the sign-in screen that signInOn then picks up.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    /**
     * Row 0's label goes Login, then My Account after sign-in, then back to Login after logout
     * from the account dialog.
     */
    @Test
    public void signInAndOutFromTheSettingsRow() throws Exception {
        main = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        assertEquals("Login", text(row(rows, 0), R.id.name_person));

        row(rows, 0).findViewById(R.id.card).performClick();
        // An empty name is refused: a toast, the screen stays open and neither the flag nor a user
        // name is stored.
        signInOn(main, "");
        assertEquals("Please enter a user name", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isLoggedIn(main));
        assertNull(prefs.getUserName(main));

        row(rows, 0).findViewById(R.id.card).performClick();
        signInOn(main, "alice");
        assertTrue(prefs.isLoggedIn(main));
        assertEquals("alice", prefs.getUserName(main));
        // The label changes only after background work, so it is polled rather than checked
        // straight away.
        await(() -> text(rows.getChildAt(0), R.id.name_person).equals("My Account"));

        row(rows, 0).findViewById(R.id.card).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        assertEquals("alice", text(account.getWindow().getDecorView(), R.id.tv_name));
        // Logout clears the preferences at once; only the row label needs waiting for.
        account.findViewById(R.id.btn_logout).performClick();
        assertFalse(prefs.isLoggedIn(main));
        assertNull(prefs.getUserName(main));
        await(() -> text(rows.getChildAt(0), R.id.name_person).equals("Login"));
    }

    /**
     * Eight rows exist but a page holds six; p3 carries two likes and one comment so at least one
     * row has non-zero counts.
     */
    @Test
    public void feedShowsTheFirstSixPostsInTwoColumnsWithTheirCounts() throws Exception {
        for (int i = 0; i < 8; i++) {
            seed("p" + i + ".jpg");
        }
        AllImages liked = load("p3.jpg");
        liked.setLikes(new HashSet<>(Arrays.asList("bob", "carol")));
        liked.getComments().add(new AllImages.Comments("bob", "nice"));
        liked.setBlockers(null);
        new DynamoDBMapper(MyApp.instance.getAddb()).save(liked);

        RecyclerView list = discover();
        // Both checks are needed: the adapter can report six items before any row view is laid
        // out.
        await(() -> count(list) == 6 && list.getChildCount() > 0);
        assertEquals(6, DataHolder.getImageList().size());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Scan order decides which six posts are shown, so each row's expected counts come
            // from the stored row it names.
            String name = text(row, R.id.tv_user).substring(3);
            AllImages stored = load(name);
            assertEquals(String.valueOf(stored.getLikes().size()), text(row, R.id.totalLikes));
            assertEquals(String.valueOf(stored.getComments().size()), text(row, R.id.totalCommnets));
        }
    }

    /**
     * Paging: 6 cached, scroll to the end, then 6 + 2 = 8, and a further scroll adds nothing.
     */
    @Test
    public void scrollingNearTheEndOfTheCachedListLoadsTheNextPageAndStopsWhenTheScanEnds() throws Exception {
        for (int i = 0; i < 8; i++) {
            seed("p" + i + ".jpg");
        }
        RecyclerView first = discover();
        await(() -> count(first) == 6);
        RecyclerView list = discover(); // the Discover tab opened again shows the cached list
        await(() -> count(list) == 6 && list.getChildCount() > 0);

        // Straight after the scroll the count is 7: an extra item of view type 0 sits at position
        // 6 while the next page loads.
        list.scrollBy(0, 5000);
        assertEquals(7, count(list));
        assertEquals(0, list.getAdapter().getItemViewType(6));
        // Once the page arrives the type-0 item is gone and positions 6 and 7 are posts, giving 8.
        await(() -> count(list) == 8 && list.getAdapter().getItemViewType(7) == 1);
        assertEquals(8, DataHolder.getImageList().size());

        // The scan has no more rows, so after settling the count must stay at 8 with no extra item
        // left behind.
        list.scrollBy(0, 5000);
        settle();
        assertEquals(8, count(list));
    }

    /**
     * Refresh drops the paged-in rows: 8 goes back to the first page of 6 and the refresh
     * indicator is turned off.
     */
    @Test
    public void pullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        for (int i = 0; i < 8; i++) {
            seed("p" + i + ".jpg");
        }
        RecyclerView list = discover();
        await(() -> count(list) == 6 && list.getChildCount() > 0);
        list.scrollBy(0, 5000);
        await(() -> count(list) == 8);

        fragment().onRefresh();
        await(() -> count(list) == 6);
        assertEquals(6, DataHolder.getImageList().size());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void anEmptyTableOrAFailedScanShowsNoDataAndARefreshLoadsAgain() throws Exception {
        // An empty table shows the no-data view and never sets an adapter.
        RecyclerView empty = discover();
        await(() -> main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(-1, count(empty));

        seed("p.jpg");
        RecyclerView list;
        // Pointing the table client at a LocalFiles server makes the scan fail even though a row
        // now exists.
        try (LocalFiles notDynamo = new LocalFiles()) {
            MyApp.instance.getAddb().setEndpoint(notDynamo.url());
            list = discover();
            await(() -> main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
            assertEquals(-1, count(list));
        }
        // The endpoint is restored after the failing server is closed, so the refresh reads the
        // real table into the list built during the failure.
        MyApp.instance.getAddb().setEndpoint(Constant.dynamoDbEndpoint);
        fragment().onRefresh();
        await(() -> count(list) == 1);
        assertEquals(View.GONE, main.findViewById(R.id.nodata).getVisibility());
    }

    /**
     * Six of the eight posts are blocked by alice, so the whole first page of six is filtered away
     * and the next page supplies the 2 shown.
     */
    @Test
    public void pagesWhollyReportedByTheUserAreReadPast() throws Exception {
        // The scan reads p5 p1 p7 p0 p4 p6, then p3 p2.
        for (int i = 0; i < 8; i++) {
            // p2 and p3 get no blockers; every other post is blocked by alice.
            seed("p" + i + ".jpg", i == 2 || i == 3 ? new String[0] : new String[]{"alice"});
        }
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> count(list) == 2);
        assertEquals(View.GONE, main.findViewById(R.id.nodata).getVisibility());

        // Saving p2 again adds alice to its blockers; after refresh only p3 is left, so the count
        // drops to 1.
        seed("p2.jpg", "alice");
        fragment().onRefresh();
        await(() -> count(list) == 1);
    }

    /**
     * A post is hidden only from the users in its blockers: alice sees a and c, carol sees all
     * three.
     */
    @Test
    public void reportedPostsAreLeftOutForTheirReporterOnly() throws Exception {
        seed("a.jpg");
        seed("b.jpg", "alice");
        seed("c.jpg", "bob");
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> count(list) == 2 && list.getChildCount() == 2);
        for (ImageData shown : DataHolder.getImageList()) {
            assertFalse(shown.getImage_name().equals("b.jpg"));
        }

        // The cache is emptied so carol's feed is scanned again instead of reusing alice's
        // filtered list.
        DataHolder.setImageList(new ArrayList<ImageData>());
        signedIn("carol");
        RecyclerView all = discover();
        await(() -> count(all) == 3);
    }

    /**
     * The count updates at once to "1"; the stored likes and the button's return to clickable
     * follow later.
     */
    @Test
    public void likeAddsTheUserAndTheLikesDialogListsIt() throws Exception {
        seed("p.jpg");
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> list.getChildCount() == 1);

        row(list, 0).findViewById(R.id.likeButton).performClick();
        assertEquals("1", text(row(list, 0), R.id.totalLikes));
        await(() -> load("p.jpg").getLikes().equals(new HashSet<>(Arrays.asList("alice"))));
        await(() -> row(list, 0).findViewById(R.id.likeButton).isClickable());

        // Tapping the count opens a dialog whose list items are user name strings.
        row(list, 0).findViewById(R.id.totalLikes).performClick();
        ListView likes = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(1, likes.getAdapter().getCount());
        assertEquals("alice", likes.getAdapter().getItem(0));
    }

    /**
     * Tag "liked" marks a user already in the likes set; tapping removes alice, so 2 likes become
     * 1 and the tag becomes "like".
     */
    @Test
    public void unlikeDeletesTheUser() throws Exception {
        AllImages item = seed("p.jpg");
        item.setLikes(new HashSet<>(Arrays.asList("alice", "bob")));
        item.setBlockers(null);
        new DynamoDBMapper(MyApp.instance.getAddb()).save(item);
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> list.getChildCount() == 1);
        assertEquals("liked", row(list, 0).findViewById(R.id.likeButton).getTag());

        row(list, 0).findViewById(R.id.likeButton).performClick();
        assertEquals("1", text(row(list, 0), R.id.totalLikes));
        await(() -> load("p.jpg").getLikes().equals(new HashSet<>(Arrays.asList("bob"))));
        assertEquals("like", row(list, 0).findViewById(R.id.likeButton).getTag());
    }

    /**
     * The comment row opens on tapping writeComment; the stored comment carries the signed-in name
     * and the typed text.
     */
    @Test
    public void aCommentIsAppendedCountedAndListed() throws Exception {
        seed("p.jpg");
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> list.getChildCount() == 1);

        View row = row(list, 0);
        row.findViewById(R.id.writeComment).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.comntlinearlayout).getVisibility());
        ((EditText) row.findViewById(R.id.comment_text_input)).setText("lovely");
        row.findViewById(R.id.sendComment).performClick();
        await(() -> text(row, R.id.totalCommnets).equals("1"));
        AllImages stored = load("p.jpg");
        assertEquals(1, stored.getComments().size());
        assertEquals("alice", stored.getComments().get(0).getusername());
        assertEquals("lovely", stored.getComments().get(0).getComment_text());

        // Items of the comments dialog are AllImages.Comments objects, not strings.
        row.findViewById(R.id.totalCommnets).performClick();
        ListView comments = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("lovely", ((AllImages.Comments) comments.getAdapter().getItem(0)).getComment_text());
    }

    /**
     * Sending an empty field closes the input row without adding a comment locally or in the
     * table.
     */
    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        seed("p.jpg");
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> list.getChildCount() == 1);

        View row = row(list, 0);
        row.findViewById(R.id.writeComment).performClick();
        row.findViewById(R.id.sendComment).performClick();
        settle();
        assertEquals(View.GONE, row.findViewById(R.id.comntlinearlayout).getVisibility());
        assertEquals("0", text(row, R.id.totalCommnets));
        assertTrue(load("p.jpg").getComments().isEmpty());
    }

    /**
     * The JPEG is 1000 x 600 and stored under the explore folder with the same name as the row,
     * with its content length set in the metadata.
     */
    @Test
    public void theFullPictureBecomesTheWallpaperAndAReportNeedsAReasonThenBlocksThePost() throws Exception {
        seed("p.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentLength(jpeg.size());
        MyApp.instance.getS3Client().putObject(Constant.s3BucketName, Constant.exploreFolderName + "/p.jpg",
                new ByteArrayInputStream(jpeg.toByteArray()), metadata);
        signedIn("alice");
        RecyclerView list = discover();
        await(() -> list.getChildCount() == 1);

        row(list, 0).findViewById(R.id.image).performClick();
        Dialog post = ShadowDialog.getLatestDialog();
        // The report button's alpha reaching 1.0 is taken as the sign that the dialog is ready for
        // use.
        await(() -> post.findViewById(R.id.report).getAlpha() == 1.0f);
        post.findViewById(R.id.set_wallpaper).performClick();
        // Width 1000 matches the stored JPEG, so the wallpaper is the full-size picture.
        assertEquals(1000, shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        post.findViewById(R.id.report).performClick();
        // Pressing the report button with no reason gives a toast and leaves the post listed.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Please explain your issue with this post.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(list));

        post.findViewById(R.id.report).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("spam");
        press(DialogInterface.BUTTON_NEUTRAL);
        // The post leaves the list and the DataHolder cache at once; alice reaches its blockers in
        // the table later.
        assertEquals(0, count(list));
        assertTrue(DataHolder.getImageList().isEmpty());
        await(() -> load("p.jpg").getBlockers().contains("alice"));
    }

    /**
     * Signed out, all eight posts page in; after signing in as alice the cache is cleared and
     * paging again yields seven, without p0 which alice blocks.
     */
    @Test
    public void notSignedInALikeAsksForLoginAndSignInClearsTheCacheAndPagesAgain() throws Exception {
        for (int i = 0; i < 8; i++) {
            seed("p" + i + ".jpg", i == 0 ? new String[]{"alice"} : new String[0]);
        }
        RecyclerView list = discover();
        await(() -> count(list) == 6 && list.getChildCount() > 0);
        list.scrollBy(0, 5000);
        await(() -> count(list) == 8 && DataHolder.getImageList().size() == 8);

        list.getChildAt(0).findViewById(R.id.likeButton).performClick();
        loginFirst(main);
        signInOn(main, "alice");
        assertEquals("alice", prefs.getUserName(main));
        // Waiting for fewer than eight shows the old cache was dropped before the list is scrolled
        // to page again.
        await(() -> DataHolder.getImageList().size() < 8 && count(list) < 8 && list.getChildCount() > 0);
        // Scrolling up and back down reaches the end of the list again so the next page is
        // requested.
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        await(() -> DataHolder.getImageList().size() == 7 && count(list) == 7);
        for (ImageData shown : DataHolder.getImageList()) {
            assertFalse(shown.getImage_name().equals("p0.jpg"));
        }
    }

    /**
     * The picture is written where the saved screen looks, under the app name's folder, so the
     * grid shows one item.
     */
    @Test
    public void sharingToDiscoverPostsThePictureForTheSignedInUser() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/B&WPhotoEditor");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "bw.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SavedBlackWhite saved = Robolectric.buildActivity(SavedBlackWhite.class).setup().get();
        RecyclerView grid = saved.findViewById(R.id.saved_ll);
        await(() -> grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        Dialog picture = ShadowDialog.getLatestDialog();
        picture.findViewById(R.id.share).performClick();
        // The negative button of the share choice is the one that posts; while signed out it leads
        // to the login snackbar.
        press(DialogInterface.BUTTON_NEGATIVE);
        loginFirst(saved);
        signInOn(saved, "alice");

        picture.findViewById(R.id.share).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        await(() -> "Posted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        AllImages stored = load("bw.jpg");
        assertEquals("alice", stored.getUser_name());
        assertTrue(stored.getComments().isEmpty());
        // The posted image is fetched over HTTP from the public image URL with its file name,
        // expecting 200 and a JPEG type.
        HttpURLConnection image = (HttpURLConnection) new URL(Constant.IMAGE_URL + "bw.jpg").openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());

        RecyclerView list = discover();
        await(() -> list.getChildCount() == 1);
        // tv_user shows the stored user name as it is, unlike seeded rows whose names carry the
        // "by " prefix.
        assertEquals("alice", text(row(list, 0), R.id.tv_user));
    }
}
