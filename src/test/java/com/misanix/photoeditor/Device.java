package com.misanix.photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Plays the device for the screen tests: permissions, its media provider (image queries list the
 * pictures a test made, with path and folder name, each under its index; an inserted image is
 * listed too), PNGs, a tap on a home tile, and waiting while background work goes on.
 */
public class Device extends ContentProvider {
    private static final List<File> pictures = new ArrayList<>();

    public static void install() {
        pictures.clear();
        Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
    }

    /** A w x h PNG whose left half is left and right half is right (ARGB). */
    public static byte[] png(int w, int h, int left, int right) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, x < w / 2 ? left : right);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** FileProvider keeps the roots it first read (an earlier test's temp folders) in a static cache. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A one-colour picture in folder on external storage, listed by the provider. */
    public static String picture(String folder, String name, int argb) throws IOException {
        return picture(folder, name, png(40, 40, argb, argb));
    }

    public static String picture(String folder, String name, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        pictures.add(file);
        return file.getAbsolutePath();
    }

    /** The provider's URI of the index-th picture. */
    public static Uri uri(int index) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index);
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The bitmap an ImageView shows, or null when it shows none. */
    public static Bitmap bitmap(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    /** Taps the home screen's tile at position and returns the Intent it starts. */
    public static Intent homeTile(int position) {
        MainPhotoEditorActivity home = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        layout(list, 1080, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Idles the main looper until done holds, while background work (downloads) goes on. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The next activity a starts, waiting while background work goes on. */
    public static Intent nextStarted(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : pictures) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.Images.Media.DATA)) {
                    row[i] = file.getAbsolutePath();
                } else if (projection[i].equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) {
                    row[i] = file.getParentFile().getName();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        pictures.add(new File(getContext().getCacheDir(), System.nanoTime() + ".jpg"));
        return uri(pictures.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return "vnd.android.cursor.dir/image";
        return URLConnection.guessContentTypeFromName(pictures.get((int) ContentUris.parseId(uri)).getName());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
