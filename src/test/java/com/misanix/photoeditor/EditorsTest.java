/*
 * Drives the editor screens reached from the home tiles under Robolectric, playing both the user
 * and the system around them: clicks, picker and camera results, activity recreation and looper
 * time. The @Before method sets the device state every test starts from: granted permissions, the
 * GL ES version and total memory reported through the ActivityManager shadow, loopback image base
 * URLs, and three pictures in the media store. Each test takes a tile's Intent from Device and
 * starts the screen it leads to, or the "class" activity via editorOf. Tests that change GL or
 * memory call glEs or memory again before building their activity, since the screens check these
 * values as they start.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.misanix.photoeditor.Activity.MainActivity0;
import com.misanix.photoeditor.Activity.OverlayActivity;
import com.misanix.photoeditor.Activity.SavedBlackWhite;
import com.misanix.photoeditor.Activity.Select_Activity;
import com.misanix.photoeditor.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import arts.activities.SavedArts;
import arts.activities.UploadActivity;
import studio.peltarix.activity.HomeActivity;
import studio.peltarix.activity.SavedFilters;
import studio.peltarix.activity.Splash;

/**
 * The editor tiles of the home screen. The run plays the device: permissions, OpenGL ES 2.0,
 * 2 GB of memory and a media store answering with the pictures it made. Enter_Activity (the screen
 * between a tile and its editor) is not part of these jobs: its first button starts the "class"
 * activity with the tile's extras, so the tests start that activity from the tile's Intent
 * themselves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * glEs and memory configure the shadow of this instance, so they must run before an activity
     * is built for the screens to see the values.
     */
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    private String a;

    /**
     * Configuration comes first, the base URLs are set before Device.install(), and the pictures
     * are added after it. The tests then use Device.uri(0) as the 40×30 JPEG, uri(1) as the 30×20
     * one and uri(2) as the GIF the editors reject.
     */
    @Before
    public void playTheDevice() throws Exception {
        Device.grantPermissions();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is ES 2.0:
        // enough for the shapical editors to open, but below the ES 3 that would let the crystals
        // editor keep full size.
        glEs(0x20000);
        // 800 MB is exactly the warning threshold: crystalsEditorWarnsOnADeviceUnder800MB drops to
        // 799 to get the dialog, and the crystals test expects none at 800.
        memory(800);
        Constant.exploreImagesBaseUrl = "http://127.0.0.1:9/";
        Constant.editorsImagesBaseUrl = "http://127.0.0.1:9/";
        Device.install();
        a = Device.picture("DCIM/Camera", "a.jpg", jpeg(40, 30));
        Device.picture("DCIM/Camera", "b.jpg", jpeg(30, 20));
        Device.picture("DCIM/Camera", "c.gif",
                Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        Device.forgetFileProviderRoots();
    }

    /**
     * Replaces the whole ConfigurationInfo the shadow reports; only reqGlEsVersion is set and
     * every other field keeps its default.
     */
    private void glEs(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf(activityManager).setDeviceConfigurationInfo(info);
    }

    /**
     * megabytes is a long, so the product cannot overflow: 800 gives 800 × 1024 × 1024 =
     * 838,860,800 bytes.
     */
    private void memory(long megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = megabytes * 1024 * 1024;
        shadowOf(activityManager).setMemoryInfo(info);
    }

    /** A picture of two colours side by side. */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The left half stays orange and the clip paints only x from width / 2 onward blue. For
        // width 40 the split is at x = 20, so the filters test reads pixel (5,5) on the orange
        // side and (20,5) on the blue side.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.rgb(40, 90, 220));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 95 is lossy, so colours are only close to the ones drawn; the filters
        // test compares saved colours with a tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** What Enter_Activity's first button starts: the "class" activity with the tile's extras. */
    private Intent editorOf(Intent enter) {
        // putExtras copies every extra of the tile's Intent, "class" and "title" included, onto an
        // Intent for the named class in the app's own package.
        return new Intent().setClassName(app, enter.getStringExtra("class")).putExtras(enter);
    }

    /** The picture the renderer stand-in shows on top of its surface. */
    private static Bitmap rendered(Activity editor) {
        // Child 1 of glContainer is the view drawn over the GL surface. The test expects
        // Device.bitmap to give null while no picture has been loaded, as after the rejected GIF.
        return Device.bitmap(((ViewGroup) editor.findViewById(R.id.glContainer)).getChildAt(1));
    }

    /** Plays the camera app: writes a picture through the Intent's FileProvider URI, then returns. */
    private static Uri takePhoto(Activity activity, byte[] picture) throws IOException {
        // Must be called on the activity that is current when the camera answers; the tests
        // recreate the editor first and pass the new instance.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.misanix.photoeditor.provider/cache/temp.jpeg", output.toString());
        // The bytes are written through the same content URI the app put in EXTRA_OUTPUT, so the
        // file the screen later reads holds this picture.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
        // The result carries no data Intent, so the screen can only find the photo through the URI
        // it chose itself.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return output;
    }

    @Test
    public void overlayEditorOpensPicturesFromTheGalleryAndTheCamera() throws IOException {
        // Tile 5 is the Overlay Editor, and scale 1 means the rendered picture keeps the full
        // 40-pixel width.
        Intent enter = Device.homeTile(5);
        assertEquals(OverlayActivity.class.getName(), enter.getStringExtra("class"));
        shapicalEditor(Robolectric.buildActivity(OverlayActivity.class, editorOf(enter)).setup(), 1);
    }

    @Test
    public void crystalsEditorOpensPicturesFromTheGalleryAndTheCamera() throws IOException {
        Intent enter = Device.homeTile(6);
        assertEquals(MainActivity0.class.getName(), enter.getStringExtra("class"));
        ActivityController<MainActivity0> editor = Robolectric.buildActivity(MainActivity0.class, editorOf(enter)).setup();
        // No warning dialog, because setup reports exactly 800 MB.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without OpenGL ES 3 the crystal editor keeps pictures half size.
        shapicalEditor(editor, 2);
    }

    /** The jobs both shapical editors share; the renderer keeps pictures scale times smaller. */
    private static void shapicalEditor(ActivityController<? extends Activity> controller, int scale) throws IOException {
        // The controller, not just the activity, is passed in so the method can recreate the
        // editor before the camera answers.
        Activity editor = controller.get();
        ShadowActivity shadow = shadowOf(editor);
        View extraPanel = editor.findViewById(R.id.extraSelector);
        // The extra panel opens on its button and closes on a tap in the photo area, which starts
        // nothing, and again after the rate button opens the store listing.
        editor.findViewById(R.id.extraButton).performClick();
        assertEquals(View.VISIBLE, extraPanel.getVisibility());
        editor.findViewById(R.id.openPhotoArea).performClick();
        assertEquals(View.GONE, extraPanel.getVisibility());
        assertNull(shadow.getNextStartedActivity());
        editor.findViewById(R.id.extraButton).performClick();
        editor.findViewById(R.id.rateButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.misanix.photoeditor",
                shadow.getNextStartedActivity().getDataString());
        assertEquals(View.GONE, extraPanel.getVisibility());

        editor.findViewById(R.id.openButton).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The GIF at uri(2) gives the invalid-format toast and leaves nothing rendered; the
        // 40-wide JPEG at uri(0) then renders 40 / scale pixels wide: 40 for the overlay editor
        // and 20 for the crystals editor.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Device.uri(2)));
        assertEquals(editor.getString(R.string.invalidImageFormat), ShadowToast.getTextOfLatestToast());
        assertNull(rendered(editor));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Device.uri(0)));
        assertEquals(40 / scale, rendered(editor).getWidth());

        // Robolectric's ImageDecoder (behind MediaStore.Images.Media.getBitmap on SDK 35) gives a
        // bitmap of its own, so only that the camera's file was read and shown is checked. The
        // system recreates the editor while the camera app is in front.
        editor.findViewById(R.id.takePhotoButton).performClick();
        // From here on, editor is the recreated instance, so every later lookup and the camera
        // result go to it.
        editor = controller.recreate().get();
        Uri photo = takePhoto(editor, jpeg(30, 20));
        // The last URI the resolver shadow recorded must be the camera's URI; this is taken as
        // proof that the photo was read.
        List<ShadowContentResolver.NotifiedUri> read = shadowOf(editor.getContentResolver()).getNotifiedUris();
        assertEquals(photo, read.get(read.size() - 1).uri);
        // The width must differ from the gallery picture's 40 / scale, showing the photo replaced
        // it.
        assertNotEquals(40 / scale, rendered(editor).getWidth());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomPanelFragmentContainer).getVisibility());
    }

    @Test
    public void crystalsEditorWarnsOnADeviceUnder800MB() {
        // One megabyte under the threshold shows the warning with R.string.warningMsg, yet the
        // editor stays open.
        memory(799);
        MainActivity0 editor = Robolectric.buildActivity(MainActivity0.class).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.warningMsg), shadowOf(warning).getMessage().toString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void withoutOpenGlEs2TheShapicalEditorsClose() {
        // 0x10000 is ES 1.0, below the 2.0 both editors need.
        glEs(0x10000);
        for (Class<? extends Activity> editor : List.of(OverlayActivity.class, MainActivity0.class)) {
            // Cleared on each pass so the second editor's toast is checked, not one left from the
            // first.
            ShadowToast.reset();
            assertTrue(Robolectric.buildActivity(editor).setup().get().isFinishing());
            assertEquals("OpenGl ES 2.0 is not supported", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void blackWhiteTileOpensTheHypocamEditorAndItsSavedPictures() throws ClassNotFoundException {
        Intent enter = Device.homeTile(4);
        // The "class" extra names the hypocam editor; asSubclass makes the cast fail at once if
        // that class is not an Activity.
        Activity editor = Robolectric.buildActivity(Class.forName(enter.getStringExtra("class")).asSubclass(Activity.class),
                editorOf(enter)).setup().get();
        assertFalse(editor.isFinishing());
        // Enter_Activity's "pic" button starts the "picclass" activity.
        assertEquals("My Black White Pics", enter.getStringExtra("pic"));
        assertEquals(SavedBlackWhite.class.getName(), enter.getStringExtra("picclass"));
        assertFalse(Robolectric.buildActivity(SavedBlackWhite.class).setup().get().isFinishing());
    }

    @Test
    public void artEffectsSliderLoadsTheArtPicturesAndItsDotsFollowEvery3500ms() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (LocalFiles server = new LocalFiles()) {
            server.files.put("/art/art_0.png", jpeg(20, 20));
            // Overrides the loopback URL from setup, so only this test's slider requests reach the
            // server.
            Constant.editorsImagesBaseUrl = server.url();
            Select_Activity select = Robolectric.buildActivity(Select_Activity.class, Device.homeTile(3)).setup().get();
            RecyclerView slider = select.findViewById(R.id.start_screen_slider_view_pager);
            // The slider is given a 320×240 size so that holders exist for the visible positions.
            Device.layout(slider, 320, 240);
            ImageView first = (ImageView) slider.findViewHolderForAdapterPosition(0).itemView;
            // The test waits until the image view holds a TransitionDrawable, which happens once
            // the loaded picture is faded in.
            Device.waitFor(() -> first.getDrawable() instanceof TransitionDrawable);
            // The .jpg is missing, so the .png is shown.
            assertEquals(Integer.valueOf(1), server.hits.get("/art/art_0.jpg"));
            assertEquals(Integer.valueOf(1), server.hits.get("/art/art_0.png"));
            assertTrue(((TransitionDrawable) first.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);

            // Slide 7 is the third picture again.
            RecyclerView.Adapter adapter = slider.getAdapter();
            // Position 7 has no laid-out holder, so one is created and bound by hand; it is given
            // a height of 240 like the laid-out slides.
            RecyclerView.ViewHolder slide = adapter.createViewHolder(slider, 0);
            slide.itemView.getLayoutParams().height = 240;
            adapter.bindViewHolder(slide, 7);
            Device.waitFor(() -> server.hits.get("/art/art_2.jpg") != null);
            assertEquals(Integer.valueOf(1), server.hits.get("/art/art_2.jpg"));

            LinearLayout dots = select.findViewById(R.id.circle_state);
            assertEquals(5, dots.getChildCount());
            // Each 3500 ms tick moves one slide: tick t shows slide t − 1, and the lit dot is that
            // slide mod 5. Tick 1 gives slide 0 and dot 0; seven more ticks reach tick 8, slide 7
            // and dot 7 mod 5 = 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            assertActiveDot(dots, 0);
            for (int tick = 1; tick <= 7; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            }
            assertActiveDot(dots, 2);
            // Past the 20 slides the slider starts over with the dots: tick 22 shows slide 1.
            for (int tick = 9; tick <= 22; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            }
            assertActiveDot(dots, 1);
            assertEquals(1, ((LinearLayoutManager) slider.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        }
    }

    private static void assertActiveDot(LinearLayout dots, int active) {
        // Dots are compared by ConstantState, since each background is a separate Drawable object
        // that shares its state with the active resource.
        Drawable.ConstantState on = dots.getResources().getDrawable(R.drawable.slider_circle_active, null).getConstantState();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Exactly the dot at index active must match and every other dot must not; the message
            // names the failing dot.
            assertEquals("dot " + i, i == active, on.equals(dots.getChildAt(i).getBackground().getConstantState()));
        }
    }

    @Test
    public void artEffectsOpensPicturesFromTheStripThePickerAndTheCamera() throws IOException {
        ActivityController<Select_Activity> controller = Robolectric.buildActivity(Select_Activity.class, Device.homeTile(3)).setup();
        Select_Activity select = controller.get();
        ShadowActivity shadow = shadowOf(select);
        RecyclerView strip = select.findViewById(R.id.start_screen_recycler);
        Device.layout(strip, 1080, 200);
        // Four items: the picker tile at position 0 and the three device pictures after it.
        assertEquals(4, strip.getAdapter().getItemCount());

        // The device's pictures follow the picker tile, newest first.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Position 3 is the oldest picture, a.jpg, which was added first; it is passed on as a
        // file URI string in "imageUri".
        assertEquals(Uri.fromFile(new File(a)).toString(), shadow.getNextStartedActivity().getStringExtra("imageUri"));

        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 opens the media store picker, and the picked URI is passed on unchanged as
        // the "imageUri" string.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Device.uri(1)));
        assertEquals(Device.uri(1).toString(), shadow.getNextStartedActivity().getStringExtra("imageUri"));

        select.findViewById(R.id.start_screen_take_a_photo_text_view).performClick();
        select = controller.recreate().get();
        // The shadow is taken again, since the old one belongs to the destroyed instance.
        shadow = shadowOf(select);
        Uri photo = takePhoto(select, jpeg(30, 20));
        Intent upload = shadow.getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(photo.toString(), upload.getStringExtra("imageUri"));
        // The editor stand-in reads the photo back through that URI (it closes when it cannot).
        assertFalse(Robolectric.buildActivity(UploadActivity.class, upload).setup().get().isFinishing());

        select.findViewById(R.id.start_screen_titles).performClick();
        assertEquals(SavedArts.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void multipleFiltersFiltersAPictureAndSavesItWhereSavedFiltersReads() throws IOException {
        Intent enter = Device.homeTile(1);
        // Tile 1 leads to Splash, which forwards to HomeActivity; that forwarded Intent starts the
        // filters editor.
        assertEquals(Splash.class.getName(), enter.getStringExtra("class"));
        Activity splash = Robolectric.buildActivity(Splash.class, editorOf(enter)).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        HomeActivity editor = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        editor.findViewById(R.id.open).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Device.uri(0)));
        ImageView preview = editor.findViewById(R.id.preview);
        Bitmap original = Device.bitmap(preview);
        // The picker result is uri(0), the 40×30 JPEG, so the preview is 40 wide.
        assertEquals(40, original.getWidth());

        LinearLayout filters = editor.findViewById(R.id.filters);
        // Child 4 is Warm and child 3 Emboss. Pixel (5,5) lies in the orange half and (20,5) in
        // the blue half of the 40-wide picture.
        filters.getChildAt(4).performClick();
        Bitmap warm = Device.bitmap(preview);
        assertNotEquals(original.getPixel(5, 5), warm.getPixel(5, 5));
        // A filter always starts from the original: Emboss, then Warm gives Warm alone.
        filters.getChildAt(3).performClick();
        assertNotEquals(warm.getPixel(20, 5), Device.bitmap(preview).getPixel(20, 5));
        filters.getChildAt(4).performClick();
        assertEquals(warm.getPixel(20, 5), Device.bitmap(preview).getPixel(20, 5));

        // Saving writes exactly one file under the app-name "studio" folder of external storage,
        // then starts SavedFilters, which must list that one file.
        editor.findViewById(R.id.save).performClick();
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedFilters.class.getName(), saved.getComponent().getClassName());
        File[] files = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/studio").listFiles();
        assertEquals(1, files.length);
        Bitmap written = BitmapFactory.decodeFile(files[0].getPath());
        // The red channel may differ by up to 8, so the check holds even if encoding the saved
        // file shifts colours slightly.
        assertEquals(Color.red(warm.getPixel(5, 5)), Color.red(written.getPixel(5, 5)), 8);
        SavedFilters list = Robolectric.buildActivity(SavedFilters.class, saved).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.saved_ll)).getAdapter().getItemCount());
    }

    @Test
    public void aPictureSharedToTheAppOpensInTheFiltersEditor() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Device.uri(1));
        // The manifest must route an image ACTION_SEND to Splash, which forwards the shared URI as
        // the data of the HomeActivity Intent.
        assertEquals(Splash.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(Splash.class, send).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Device.uri(1), home.getData());
        HomeActivity editor = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // 30 is the width of b.jpg, the picture behind uri(1).
        assertEquals(30, Device.bitmap(editor.findViewById(R.id.preview)).getWidth());
    }
}
