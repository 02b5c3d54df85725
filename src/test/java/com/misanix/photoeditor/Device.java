package com.misanix.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Plays the device for the screen tests: its media provider (image queries list the pictures a
 * test made, with path and folder name; an inserted image is kept as a file), PNGs, a tap on a
 * home tile, and waiting for the next screen while background work goes on.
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

    /** A one-colour picture in folder on external storage, listed by the provider. */
    public static String picture(String folder, String name, int argb) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png(40, 40, argb, argb));
        pictures.add(file);
        return file.getAbsolutePath();
    }

    /** Taps the home screen's tile at position and returns the Intent it starts. */
    public static Intent homeTile(int position) {
        MainPhotoEditorActivity home = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The next activity a started, waiting while background work (downloads) goes on. */
    public static Intent nextStarted(Activity a) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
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
        return Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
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
