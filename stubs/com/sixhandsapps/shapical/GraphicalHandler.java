// Stand-in for the shapical GL photo renderer library (not served): the loaded picture is shown, nothing is rendered.
package com.sixhandsapps.shapical;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.misanix.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a GL surface and, on top of it, the loaded picture into the activity's glContainer.
 */
public class GraphicalHandler {

    public final GLSurfaceView mGLSurfaceView;

    private final Activity activity;
    private final ImageView pictureView;
    private final GLSurfaceViewRenderer0 renderer = new GLSurfaceViewRenderer0();

    public GraphicalHandler(Activity activity) {
        this.activity = activity;
        mGLSurfaceView = new GLSurfaceView(activity);
        mGLSurfaceView.setEGLContextClientVersion(glesVersion());
        mGLSurfaceView.setRenderer(renderer);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        pictureView = new ImageView(activity);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.glContainer);
        container.addView(mGLSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(pictureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The OpenGL ES version the surface asks for. */
    protected int glesVersion() {
        return 2;
    }

    /** How many times smaller than the source a picture is kept. */
    protected int scaleDown() {
        return 1;
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void loadFromGallery(Uri uri) {
        Bitmap picture = decode(uri);
        if (picture == null) {
            showToast("Unable to open this image");
        } else {
            show(picture);
        }
    }

    /** image was read from uri by the caller. */
    public void loadFromCamera(Bitmap image, Uri uri) {
        int scale = scaleDown();
        if (scale > 1) {
            image = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / scale),
                    Math.max(1, image.getHeight() / scale), true);
        }
        show(image);
    }

    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scaleDown();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void show(Bitmap picture) {
        pictureView.setImageBitmap(picture);
        renderer.imageLoaded = true;
        mGLSurfaceView.requestRender();
    }
}
