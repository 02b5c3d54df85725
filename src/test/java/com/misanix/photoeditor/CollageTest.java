/*
 * Exercises the collage flow end to end. Home tile 0 opens an entry screen, InstaActivity lists
 * template categories from the library held in DataHolder, and a tapped template's zip is fetched
 * from a local LocalFiles server and unpacked under the PhotoEditor folder. GalleryActivity then
 * takes as many photos as the template needs and opens ActivityCreate, which layers the template's
 * images, masked photos and text and offers effects, text editing, same-size templates, saving and
 * sharing. setUp resets the static DataHolder state and the provider's pictures for each test, and
 * the tests chain those steps by building each activity with the Intent the step before it
 * produced.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.misanix.photoeditor.Activity.ActivityCreate;
import com.misanix.photoeditor.Activity.Enter_Activity;
import com.misanix.photoeditor.Activity.GalleryActivity;
import com.misanix.photoeditor.Activity.InstaActivity;
import com.misanix.photoeditor.Activity.MyInstaCreationsActivity;
import com.misanix.photoeditor.Data.InstaMag_Library;
import com.misanix.photoeditor.Data.sdcardjson.SdcardJson;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Native graphics mode makes bitmaps carry real pixels, which the getPixel and PNG width checks
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Opaque green as an ARGB int, used for whole template parts and for the left half of others.
     */
    private static final int GREEN = 0xff00ff00;
    // Two photos in 50 x 100 dp halves cut by a mask whose right half is clear, a decoration and
    // a text over the foreground.
    private static final String TEMPLATE = "{'width':100,'height':100,'imageCount':2,"
            + "'backgroundImageUrl':'bg.png','foregroundImageUrl':'fg.png',"
            + "'masks':[{'maskImageUrl':'mask.png','backgroundFrame':{'x':0,'y':0,'w':50,'h':100}},"
            + "{'maskImageUrl':'mask.png','backgroundFrame':{'x':50,'y':0,'w':50,'h':100}}],"
            + "'decorates':[{'imageUrl':'deco.png','frame':{'x':0,'y':0,'w':20,'h':20}},"
            + "{'text':'Hello','fontSize':12,'textColor':{'R':0,'G':0,'B':10,'alpha':1},'frame':{'x':0,'y':60,'w':100,'h':30}}]}";

    /**
     * As these tests use it, it serves bytes from its files map by path, counts requests per path
     * in hits, and gives its base address through url().
     */
    private LocalFiles server;
    private String p1;
    private String p2;
    /**
     * The app's folder on external storage; unpacked zips go under zip and image, and saved
     * collages under collage.
     */
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");

    /**
     * One library entry; the "ZIP" placeholder is replaced with the server's address in setUp, so
     * template("a", 2) fetches a.zip from the local server.
     */
    private static String template(String name, int count) {
        return "{'rid':'" + name + "','imageCount':" + count + ",'icon':'x','zipUrl':'ZIP" + name + ".zip'}";
    }

    // Background green; foreground clear; mask and decoration green on the left, the mask clear
    // and the decoration blue on the right.
    private static final String[] PARTS = {"bg.png", "fg.png", "mask.png", "deco.png"};

    /**
     * part(3), the decoration, is green on the left and blue on the right, while part(1), the
     * foreground, is clear on both sides because index 1 also picks 0 for the left.
     */
    private static byte[] part(int i) throws IOException {
        return Device.png(10, 10, i == 1 ? 0 : GREEN, new int[]{GREEN, 0, 0, Color.BLUE}[i]);
    }

    /**
     * template.json is written first and bg.png follows it, an order cutShort relies on; single
     * quotes become double quotes so the stored JSON is standard.
     */
    private static byte[] zip(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("template.json"));
            zip.write(json.replace('\'', '"').getBytes("UTF-8"));
            for (int i = 0; i < PARTS.length; i++) {
                zip.putNextEntry(new ZipEntry(PARTS[i]));
                zip.write(part(i));
            }
        }
        return bytes.toByteArray();
    }

    /** The zip cut inside the entry after its JSON. */
    private static byte[] cutShort(byte[] zip) throws IOException {
        // ISO-8859-1 maps each byte to one char, so the string index of "bg.png" is its byte
        // offset; the copy ends four bytes into that name, after the complete JSON entry.
        return Arrays.copyOf(zip, new String(zip, "ISO-8859-1").indexOf("bg.png") + 4);
    }

    @Before
    public void setUp() throws IOException {
        Device.grantPermissions();
        // The server starts before the library is built, because the library's zip URLs need its
        // address.
        server = new LocalFiles();
        Constant.exploreImagesBaseUrl = "http://127.0.0.1:9/";
        // a and b are full templates, while bad holds JSON cut off after its first key; c, m and n
        // have no file on the server.
        server.files.put("/a.zip", zip(TEMPLATE));
        server.files.put("/b.zip", zip(TEMPLATE));
        server.files.put("/bad.zip", zip("{'width':"));
        // Magazine category "Mag" holds a (2 photos), b (2), c (3) and bad (2); manga category
        // "Manga" holds m (2) and n (1).
        String library = "{'data':{'magazineData':[{'listNameEN':'Mag','magsCount':4,'magsArray':["
                + template("a", 2) + "," + template("b", 2) + "," + template("c", 3) + "," + template("bad", 2) + "]}],"
                + "'mangaData':[{'listNameEN':'Manga','magsCount':2,'magsArray':[" + template("m", 2) + "," + template("n", 1) + "]}]}}";
        // Gson's fromJson reads leniently, so the single-quoted library parses without the quote
        // swap the zip needs.
        DataHolder.setMainData(new Gson().fromJson(library.replace("ZIP", server.url()), InstaMag_Library.class));
        // No template starts unpacked; the bad-template test relies on this staying null.
        DataHolder.setSdcardJson(null);
        Device.install();
        p1 = Device.picture("DCIM", "p1.png", Color.RED);
        p2 = Device.picture("DCIM", "p2.png", Color.BLUE);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts a new one.
        server.close();
    }

    /** The template unpacked and held as Mag_Fragment leaves it, then the editor on p1 and p2. */
    private ActivityCreate openEditor(String json, String dataName, int pos) throws IOException {
        File image = new File(appFolder, "image");
        image.mkdirs();
        for (int i = 0; i < PARTS.length; i++) {
            Files.write(new File(image, PARTS[i]).toPath(), part(i));
        }
        DataHolder.setSdcardJson(new Gson().fromJson(json.replace('\'', '"'), SdcardJson.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCreate.class)
                .putExtra("all_path", new String[]{p1, p2}).putExtra("dataName", dataName).putExtra("pos", pos)
                .putExtra("title", "Collage").putExtra("imagecount", 2);
        ActivityCreate editor = Robolectric.buildActivity(ActivityCreate.class, intent).setup().get();
        // Runs the layout and image loading the editor posts while it is set up.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void collageTileOpensEnterScreenWithBothButtons() {
        // The tile's Intent starts the entry screen, which takes its title and image from it.
        Enter_Activity enter = Robolectric.buildActivity(Enter_Activity.class, Device.homeTile(0)).setup().get();
        assertEquals("Collage Maker", ((TextView) enter.findViewById(R.id.enter_title)).getText().toString());
        assertNotNull(((ImageView) enter.findViewById(R.id.enter_img)).getDrawable());
        enter.findViewById(R.id.btn_start).performClick();
        assertEquals(InstaActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        TextView pic = enter.findViewById(R.id.btn_pic);
        assertEquals("My Collages", pic.getText().toString());
        pic.performClick();
        assertEquals(MyInstaCreationsActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateDownloadsOnceUnpacksAndOpensGallery() throws Exception {
        InstaActivity insta = Robolectric.buildActivity(InstaActivity.class).setup().get();
        ListView categories = insta.findViewById(R.id.insta_list);
        // Two categories, one per library array; the manga row shows its magsCount, 2.
        assertEquals(2, categories.getAdapter().getCount());
        View manga = categories.getAdapter().getView(1, null, categories);
        assertEquals("Manga", ((TextView) manga.findViewById(R.id.dir_name)).getText().toString());
        assertEquals("2", ((TextView) manga.findViewById(R.id.photo_cnt)).getText().toString());

        // Tapping the magazine category hides the category list and fills the grid with its four
        // templates.
        categories.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, categories.getVisibility());
        GridView templates = insta.findViewById(R.id.scroll);
        assertEquals(4, templates.getAdapter().getCount());
        // Both taps must open the gallery with the template's photo count, category name and
        // position; the second tap finds the zip already saved.
        for (int tap = 0; tap < 2; tap++) {
            templates.performItemClick(null, 0, 0);
            // The download runs in the background, so this polls until the gallery Intent appears.
            Intent gallery = Device.nextStarted(insta);
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
            assertEquals(2, gallery.getIntExtra("image", 0));
            assertEquals("magazineData", gallery.getStringExtra("dataName"));
            assertEquals("Collage", gallery.getStringExtra("title"));
            assertEquals(0, gallery.getIntExtra("pos", -1));
        }
        // The zip kept under its rid is not fetched again.
        assertEquals(1, (int) server.hits.get("/a.zip"));
        // The zip is saved under zip/ by its rid and its parts unpacked under image/; the current
        // template now holds a's two masks.
        assertTrue(new File(appFolder, "zip/a.zip").exists());
        assertTrue(new File(appFolder, "image/mask.png").exists());
        assertEquals(2, DataHolder.getSdcardJson().getMasks().size());

        // A zip cut short unpacks its JSON, then fails: nothing opens and the user is told.
        server.files.put("/b.zip", cutShort(zip(TEMPLATE)));
        // b has not been fetched in this test, so this tap downloads the cut zip.
        templates.performItemClick(null, 1, 1);
        // Polls up to 500 times, 20 ms apart, idling the main looper each time.
        Device.waitFor(() -> "Something Went Wrong. Please try again..".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(insta).getNextStartedActivity());
    }

    @Test
    public void badTemplateJsonOpensNothingAndNoLibraryShowsMessage() throws Exception {
        InstaActivity insta = Robolectric.buildActivity(InstaActivity.class).setup().get();
        insta.<ListView>findViewById(R.id.insta_list).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is bad, whose JSON cannot be parsed.
        insta.<GridView>findViewById(R.id.scroll).performItemClick(null, 3, 3);
        // Waiting for the dialog shown during the fetch to close means the attempt has ended.
        Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(insta).getNextStartedActivity());
        // A failed parse leaves no template as the current one.
        assertNull(DataHolder.getSdcardJson());

        // With no library at all, the screen only tells the user.
        DataHolder.setMainData(null);
        Robolectric.buildActivity(InstaActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Templates are not loaded"));
    }

    @Test
    public void galleryTakesTheTemplatesPhotoCountThenOpensEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("image", 2).putExtra("dataName", "magazineData").putExtra("title", "Collage").putExtra("pos", 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ListView folders = gallery.findViewById(R.id.dir_list);
        View folder = folders.getAdapter().getView(0, null, folders);
        assertEquals("DCIM", ((TextView) folder.findViewById(R.id.dir_name)).getText().toString());
        // The DCIM folder counts both pictures.
        assertEquals("2", ((TextView) folder.findViewById(R.id.photo_cnt)).getText().toString());

        folders.performItemClick(null, 0, 0);
        GridView photos = gallery.findViewById(R.id.photo_grid);
        photos.performItemClick(null, 1, 1);
        // One photo of two is not enough, so nothing starts yet.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        photos.performItemClick(null, 0, 0);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityCreate.class.getName(), editor.getComponent().getClassName());
        // Paths come in tap order: p2, tapped first, leads.
        assertArrayEquals(new String[]{p2, p1}, editor.getStringArrayExtra("all_path"));
        assertEquals("magazineData", editor.getStringExtra("dataName"));
        assertEquals("Collage", editor.getStringExtra("title"));
        assertEquals(0, editor.getIntExtra("pos", -1));
        assertEquals(2, editor.getIntExtra("imagecount", 0));
    }

    @Test
    public void editorLayersBackgroundMaskedPhotosForegroundDecorationAndText() throws IOException {
        ActivityCreate editor = openEditor(TEMPLATE, "magazineData", 0);
        // The background is all green, so its right-hand pixel is green.
        assertEquals(GREEN, Device.bitmap(((ViewGroup) editor.findViewById(R.id.bg_image_frame)).getChildAt(0)).getPixel(8, 5));
        ViewGroup photos = editor.findViewById(R.id.mask_image_frame);
        assertEquals(2, photos.getChildCount());
        Bitmap first = Device.bitmap(photos.getChildAt(0));
        assertEquals(Color.RED, first.getPixel(2, 5));
        // The mask's clear right half cuts that side out of the red photo, leaving alpha 0.
        assertEquals(0, Color.alpha(first.getPixel(8, 5)));
        assertEquals(Color.BLUE, Device.bitmap(photos.getChildAt(1)).getPixel(2, 5));
        ViewGroup front = editor.findViewById(R.id.fnt_image_frame);
        // Three children in the front layer, with the decoration at index 1 and the text at 2.
        assertEquals(3, front.getChildCount());
        assertEquals(Color.BLUE, Device.bitmap(front.getChildAt(1)).getPixel(8, 5));
        assertEquals("Hello", ((TextView) front.getChildAt(2)).getText().toString());
    }

    @Test
    public void templateColoursBecomeOpaqueRgb() throws IOException {
        // Without a background picture the template's colour is used; an alpha rounding to 0 is
        // no colour at all.
        ActivityCreate editor = openEditor(TEMPLATE.replace("'backgroundImageUrl':'bg.png',",
                "'backgroundColor':{'R':5,'G':128,'B':255,'alpha':0.6},").replace("'alpha':1", "'alpha':0.2"), "magazineData", 0);
        // With the background picture swapped for a colour, the background view is painted with
        // it.
        ImageView background = (ImageView) ((ViewGroup) editor.findViewById(R.id.bg_image_frame)).getChildAt(0);
        // R 5, G 128, B 255 give 0x05, 0x80, 0xff, and the alpha of 0.6 is dropped, giving
        // 0xff0580ff.
        assertEquals(0xff0580ff, ((ColorDrawable) background.getBackground()).getColor());
        TextView text = (TextView) ((ViewGroup) editor.findViewById(R.id.fnt_image_frame)).getChildAt(2);
        // With the text alpha at 0.2 the text still shows, only without the template's colour.
        assertEquals("Hello", text.getText().toString());

        editor = openEditor(TEMPLATE, "magazineData", 0);
        text = (TextView) ((ViewGroup) editor.findViewById(R.id.fnt_image_frame)).getChildAt(2);
        // With alpha 1 the colour R 0, G 0, B 10 becomes opaque 0xff00000a.
        assertEquals(0xff00000a, text.getCurrentTextColor());
    }

    @Test
    public void effectTintsTheUntintedPhotoLikeItsPreview() throws IOException {
        ActivityCreate editor = openEditor(TEMPLATE, "magazineData", 0);
        View photo = ((ViewGroup) editor.findViewById(R.id.mask_image_frame)).getChildAt(0);
        // Tapping a photo opens the effects bar for it.
        photo.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_effects).getVisibility());
        // Effect 1 is applied first so the check below shows that effect 2 starts again from the
        // untinted photo instead of from effect 1's result.
        editor.findViewById(R.id.effect1).performClick();
        editor.findViewById(R.id.effect2).performClick();
        // Effect 2 is rgb(163, 229, 228): red 255 becomes 163, not 115 * 163 / 255.
        assertEquals(163, Color.red(Device.bitmap(photo).getPixel(2, 5)), 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rel2).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rel1).getVisibility());
        // The preview is the flower, white at its centre, tinted the same way.
        Bitmap flower = ((BitmapDrawable) editor.getResources().getDrawable(R.drawable.flower1)).getBitmap();
        // The flower's centre is checked; its red times 163 / 255 is what effect 2's preview must
        // show there, within one step for rounding.
        int pixel = flower.getPixel(60, 60);
        assertEquals(Color.red(pixel) * 163 / 255, Color.red(Device.bitmap(editor.findViewById(R.id.ef2)).getPixel(60, 60)), 1);

        photo.performClick();
        photo.performClick();
        editor.findViewById(R.id.effect3).performClick();
        // Effect 3 on the same photo gives red 176, again from the untinted red rather than from
        // effect 2's result.
        assertEquals(176, Color.red(Device.bitmap(photo).getPixel(2, 5)), 1);
    }

    @Test
    public void textEditorAppliesTextInTheSwatchColour() throws IOException {
        ActivityCreate editor = openEditor(TEMPLATE, "magazineData", 0);
        TextView text = (TextView) ((ViewGroup) editor.findViewById(R.id.fnt_image_frame)).getChildAt(2);
        // Tapping the text opens the text editor bar.
        text.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_txt).getVisibility());
        ViewGroup swatches = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.scrollView1)).getChildAt(0);
        // The colour strip holds ten swatches; the third sets 0xfff44336.
        assertEquals(10, swatches.getChildCount());
        swatches.getChildAt(2).findViewById(R.id.ll_color).performClick();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText("Bye");
        // Done applies the edited text and the chosen colour together and closes the bar; a later
        // tap opens it again.
        editor.findViewById(R.id.btn_done_edit).performClick();
        assertEquals("Bye", text.getText().toString());
        assertEquals(0xfff44336, text.getCurrentTextColor());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_txt).getVisibility());
        text.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_txt).getVisibility());
    }

    @Test
    public void moreOffersSameCountTemplatesAndReopensOnTheTappedOne() throws Exception {
        ActivityCreate editor = openEditor(TEMPLATE, "magazineData", 0);
        // More shows the templates in the current category that take the same number of photos.
        editor.findViewById(R.id.img_more).performClick();
        View more = editor.findViewById(R.id.scrollView2);
        assertEquals(View.VISIBLE, more.getVisibility());
        // a, b and bad hold two photos; c holds three.
        ViewGroup items = (ViewGroup) ((ViewGroup) more).getChildAt(0);
        // Three items, in library order, so index 1 is b.
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).findViewById(R.id.ll_img).performClick();
        Intent again = Device.nextStarted(editor);
        assertEquals(ActivityCreate.class.getName(), again.getComponent().getClassName());
        assertArrayEquals(new String[]{p1, p2}, again.getStringArrayExtra("all_path"));
        assertEquals(2, again.getIntExtra("imagecount", 0));
        // b is fetched exactly once, and the editor restarts on it with the same photos and
        // finishes itself.
        assertEquals(1, (int) server.hits.get("/b.zip"));
        assertTrue(editor.isFinishing());

        // A zip cut short unpacks its JSON, then fails: the editor stays and says so.
        server.files.put("/a.zip", cutShort(zip(TEMPLATE)));
        // A fresh editor whose first More item, a, now serves the cut zip.
        editor = openEditor(TEMPLATE, "magazineData", 0);
        editor.findViewById(R.id.img_more).performClick();
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.scrollView2)).getChildAt(0)).getChildAt(0).findViewById(R.id.ll_img).performClick();
        Device.waitFor(() -> "Something Went Wrong. Please try again..".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // After the failure the editor neither starts another screen nor finishes.
        assertFalse(editor.isFinishing());

        // A manga's "pos" counts the magazine before it: manga m is the only one with two photos.
        editor = openEditor(TEMPLATE, "mangaData", 1);
        // The list is filled when the editor opens, so its child count is read without tapping
        // More.
        assertEquals(1, ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.scrollView2)).getChildAt(0)).getChildCount());
    }

    @Test
    public void saveWritesPngAndMyCollagesShowsIt() throws IOException {
        // Before anything is saved the creations screen shows its empty view.
        MyInstaCreationsActivity empty = Robolectric.buildActivity(MyInstaCreationsActivity.class).setup().get();
        assertEquals("My Collages", ((TextView) empty.findViewById(R.id.creations_title)).getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());

        ActivityCreate editor = openEditor(TEMPLATE, "magazineData", 0);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Saving writes exactly one PNG into the collage folder, as wide as the editor's main
        // frame.
        File[] saved = new File(appFolder, "collage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(editor.findViewById(R.id.main_frame).getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyInstaCreationsActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built with the Intent the save started, and its grid lists the saved
        // file's absolute path.
        MyInstaCreationsActivity creations = Robolectric.buildActivity(MyInstaCreationsActivity.class, next).setup().get();
        GridView grid = creations.findViewById(R.id.creations_grid);
        assertEquals(saved[0].getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(View.GONE, creations.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void shareAsMessageSendsTheCollage() throws IOException {
        ActivityCreate editor = openEditor(TEMPLATE, "magazineData", 0);
        shadowOf(editor).clickMenuItem(R.id.action_share);
        // Share first asks in an AlertDialog; its positive button picks sending the collage as a
        // message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND of a PNG with a stream attached.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
