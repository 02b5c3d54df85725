/*
 * Tests small parts of the app under Robolectric. These include a convolution filter on tiny
 * bitmaps with hand-worked pixel values, an atom tree whose sizes, lookup and bytes are checked,
 * and a log helper and a share icon. They also cover two centre-locking horizontal scroll views
 * fed by ActivityCreate's adapters, and a library row and template download driven by JSON placed
 * in DataHolder.
 */
package com.misanix.photoeditor.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.misanix.photoeditor.Activity.ActivityCreate;
import com.misanix.photoeditor.Adapter.InstaBookAdapter;
import com.misanix.photoeditor.Data.InstaMag_Library;
import com.misanix.photoeditor.Data.magsArray;
import com.misanix.photoeditor.Device;
import com.misanix.photoeditor.Fragment.Mag_Fragment;
import com.misanix.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import studio.syneno.gl.GlDebug;
import studio.syneno.model.ShareItem;
import studio.syneno.view.ShareViewIcon;

// In Utils because Atom is package-private.
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Builds a w x h bitmap of gray level v with alpha 200, so the alpha that comes out of the
     * filter can be told apart from opaque.
     */
    private static Bitmap gray(int w, int h, int v) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.argb(200, v, v, v));
        return b;
    }

    @Test
    public void convolutionFiltersTheInsideAndLeavesTheBorder() {
        Bitmap src = gray(4, 4, 90);
        // `Color.rgb` makes this pixel opaque, which is why its result has alpha 255 while the
        // other inner pixels keep 200.
        src.setPixel(1, 2, Color.rgb(30, 60, 120));
        ConvolutionMatrix m = new ConvolutionMatrix(3);
        m.setKernel(new double[][]{{0, 0, 0}, {0, 2, 0}, {0, 0, 0}});
        m.divisor = 2;
        Bitmap out = ConvolutionMatrix.applyConvolution(src, m);
        // centre weight 2 / divisor 2 keeps the pixel, the default offset adds 1; alpha is the centre's
        assertEquals(Color.argb(255, 31, 61, 121), out.getPixel(1, 2));
        // An untouched inner gray pixel: 90*2/2 + 1 = 91 per channel, with alpha 200 kept.
        assertEquals(Color.argb(200, 91, 91, 91), out.getPixel(2, 1));
        // Only the inner 2x2 pixels are computed; the one-pixel border stays 0, transparent black.
        for (int i = 0; i < 4; i++) {
            assertEquals(0, out.getPixel(i, 0));
            assertEquals(0, out.getPixel(i, 3));
            assertEquals(0, out.getPixel(0, i));
            assertEquals(0, out.getPixel(3, i));
        }
    }

    @Test
    public void convolutionClampsToTheChannelRange() {
        ConvolutionMatrix m = new ConvolutionMatrix(3);
        // With every weight 1, nine neighbours of 40 add up to 360, which is clamped to 255. With
        // every weight -1 the sum is -360, which is clamped to 0. Alpha stays 200 both times.
        m.fillKernel(1);
        assertEquals(Color.argb(200, 255, 255, 255), ConvolutionMatrix.applyConvolution(gray(3, 3, 40), m).getPixel(1, 1));
        m.fillKernel(-1);
        assertEquals(Color.argb(200, 0, 0, 0), ConvolutionMatrix.applyConvolution(gray(3, 3, 40), m).getPixel(1, 1));
    }

    @Test
    public void atomTreeSizesBytesAndNestedLookup() {
        Atom hdlr = new Atom("hdlr", (byte) 0, 1);
        hdlr.setData(new byte[]{1, 2, 3, 4});
        Atom meta = new Atom("meta", (byte) 0, 0);
        meta.addChild(hdlr);
        Atom udta = new Atom("udta");
        udta.addChild(new Atom("free"));
        udta.addChild(meta);
        Atom moov = new Atom("moov");
        moov.addChild(udta);

        // The three-argument atoms carry version and flags, so their header is 12 bytes against 8
        // for the others. That gives hdlr 12+4=16, meta 12+16=28, udta 8+8+28=44 and moov 8+44=52.
        assertEquals(16, hdlr.getSize());
        assertEquals(28, meta.getSize());
        assertEquals(44, udta.getSize());
        assertEquals(52, moov.getSize());
        // `getChild` follows a dotted path starting from this atom's children. "udta.hdlr" gives
        // null because hdlr is not a direct child of udta.
        assertSame(hdlr, moov.getChild("udta.meta.hdlr"));
        assertSame(meta, moov.getChild("udta.meta"));
        assertNull(moov.getChild("udta.hdlr"));
        // An atom holding data refuses children, and an atom with children refuses data; both
        // return false.
        assertFalse(hdlr.addChild(new Atom("free")));
        assertFalse(meta.setData(new byte[1]));

        byte[] bytes = moov.toBytes();
        assertEquals(52, bytes.length);
        // `getType` packs the four type letters into one int, with the first letter in the high
        // byte.
        assertEquals(0x6D6F6F76, moov.getType());
        // hdlr sits after moov (8), udta (8), free (8) and meta (12): size 16, "hdlr", version 0, flags 1, data
        assertEquals(16, bytes[39]);
        assertEquals("hdlr", new String(bytes, 40, 4));
        assertEquals(1, bytes[47]);
        assertEquals(4, bytes[51]);
    }

    @Test
    public void atomToStringIsAHexDumpOfEightBytesALine() {
        Atom free = new Atom("free");
        free.setData(new byte[]{(byte) 0xAB, 1, 2, 3});
        // The 12 bytes (size 12, the type, four data bytes) are dumped as uppercase 0x pairs
        // separated by ", ", eight per line, with a newline after the last byte and no trailing
        // comma.
        assertEquals("0x00, 0x00, 0x00, 0x0C, 0x66, 0x72, 0x65, 0x65,\n0xAB, 0x01, 0x02, 0x03\n", free.toString());
    }

    @Test
    public void glDebugLogsTheText() {
        GlDebug.log("frame drawn");
        // The message is logged under the tag "GlDebug".
        assertEquals("frame drawn", ShadowLog.getLogsForTag("GlDebug").get(0).msg);
    }

    @Test
    public void shareIconShowsTheItemAndReportsATap() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareViewIcon icon = new ShareViewIcon(host);
        ShareItem item = new ShareItem(new ColorDrawable(Color.RED), "Mail");
        final ShareViewIcon[] tapped = new ShareViewIcon[1];
        // Binding sizes the icon as a square of the given dimension and places it as the top
        // compound drawable. It sets the label as text and the item as tag. The listener receives
        // the icon view itself when tapped.
        icon.bind(item, R.dimen.app_icon_padding, new ShareViewIcon.OnIconClickListener() {
            @Override
            public void onIconClick(ShareViewIcon i) {
                tapped[0] = i;
            }
        });
        int px = host.getResources().getDimensionPixelSize(R.dimen.app_icon_padding);
        assertSame(item.getIcon(), icon.getCompoundDrawables()[1]);
        assertEquals(px, item.getIcon().getBounds().width());
        assertEquals(px, item.getIcon().getBounds().height());
        assertEquals("Mail", icon.getText().toString());
        assertSame(item, icon.getTag());
        icon.performClick();
        assertSame(icon, tapped[0]);
    }

    @Test
    public void centreLockFillsItsChildAndCentresTheMarkedItem() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the adapters are ActivityCreate's own, built as it builds them
        ActivityCreate outer = Robolectric.buildActivity(ActivityCreate.class).get();
        String[] colors = host.getResources().getStringArray(R.array.color_array);
        ActivityCreate.CustomListAdapter1 colorAdapter = outer.new CustomListAdapter1(host, colors);

        CenterLockHorizontalScrollview1 scroll = new CenterLockHorizontalScrollview1(host, null);
        LinearLayout row = new LinearLayout(host);
        scroll.addView(row);
        host.setContentView(scroll);
        scroll.setAdapter(host, colorAdapter);
        // After two fills the row holds `colors.length` children, not twice that.
        scroll.setAdapter(host, colorAdapter); // a refill replaces the items
        assertEquals(colors.length, row.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();

        int displayWidth = host.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup item = (ViewGroup) row.getChildAt(5);
        // `setCenter` scrolls so the item's centre meets the middle of the display: item centre
        // minus half the display width. `idleFor` lets the scroll finish before it is read.
        int target = item.getLeft() + item.getWidth() / 2 - displayWidth / 2;
        scroll.setCenter(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(target, scroll.getScrollX());
        // The centred item turns red while the others keep #64CBD8.
        assertEquals(Color.RED, ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(Color.parseColor("#64CBD8"), ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());

        scroll.setCenter(2);
        // Centring another item restores the previous one's colour.
        assertEquals(Color.parseColor("#64CBD8"), ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(Color.RED, ((ColorDrawable) row.getChildAt(2).getBackground()).getColor());

        // a refill with fewer items, then the first is centred
        scroll.setAdapter(host, outer.new CustomListAdapter1(host, new String[]{colors[0]}));
        scroll.setCenter(0);
        assertEquals(Color.RED, ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());
        // The second view type is run through fill, centre, a smaller refill and centre again; it
        // passes if nothing throws.
        CenterLockHorizontalScrollview2 frames = new CenterLockHorizontalScrollview2(host, null);
        frames.addView(new LinearLayout(host));
        frames.setAdapter(host, outer.new CustomListAdapter2(host, Arrays.asList(new magsArray(), new magsArray())));
        frames.setCenter(1);
        frames.setAdapter(host, outer.new CustomListAdapter2(host, Arrays.asList(new magsArray())));
        frames.setCenter(0);

        // no child to fill: the ZeroChildException is caught and nothing is added
        CenterLockHorizontalScrollview2 empty = new CenterLockHorizontalScrollview2(host, null);
        empty.setAdapter(host, outer.new CustomListAdapter2(host, new ArrayList<>()));
        assertEquals(0, empty.getChildCount());
    }

    /**
     * Places an InstaMag_Library in DataHolder with one magazine category named "Mag" whose
     * magsArray holds the given text; Gson accepts the single quotes. The adapter and fragment
     * below read this shared data.
     */
    private static void library(String magazine) {
        DataHolder.setMainData(new Gson().fromJson("{'data':{'magazineData':[{'listNameEN':'Mag','magsCount':1,'magsArray':["
                + magazine + "]}],'mangaData':[]}}", InstaMag_Library.class));
    }

    @Test
    public void libraryRowOfACategoryWithNoTemplatesShowsItsName() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty magsArray, while magsCount still says 1.
        library("");
        View row = new InstaBookAdapter(host).getView(0, null, new LinearLayout(host));
        assertEquals("Mag", ((TextView) row.findViewById(R.id.dir_name)).getText().toString());
    }

    @Test
    public void templateDownloadEndingAfterItsPageIsGoneClosesTheDialog() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One template whose zip URL is on loopback, so the download stays local.
        library("{'rid':'gone','zipUrl':'http://127.0.0.1:9/gone.zip'}");
        Mag_Fragment page = Mag_Fragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Tapping the first template starts its download and shows a dialog.
        page.getView().<GridView>findViewById(R.id.scroll).performItemClick(null, 0, 0);
        // The page is removed before the download ends.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // Passes only once the latest dialog has closed after its page is gone.
        Device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
