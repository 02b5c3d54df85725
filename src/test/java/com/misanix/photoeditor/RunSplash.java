/*
 * Runs the splash screen under Robolectric with native graphics against the local S3 and DynamoDB
 * servers. It produces printed text and an image, with no assertions.
 */
package com.misanix.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.misanix.photoeditor.Activity.SplashActivity;
import com.misanix.photoeditor.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;

/**
 * Starts the app as a device would (README: the start command): grants the permissions, launches
 * the launcher activity, prints the texts its screen shows and writes target/splash.png. The
 * local S3 server (LocalAws) serves the ads file, a small example put there first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunSplash {

    @Test
    public void run() throws Exception {
        LocalAws.use();
        // Both base URLs point at the bucket on the S3 endpoint that `LocalAws.use()` has just
        // set, so this must come after that call.
        Constant.exploreImagesBaseUrl = Constant.s3Endpoint + "/" + Constant.s3BucketName + "/";
        Constant.editorsImagesBaseUrl = Constant.exploreImagesBaseUrl;
        // Builds a two-entry ads JSON from `HomeTest.ad`, encoded as UTF-8 so the byte count
        // matches what is uploaded.
        byte[] ads = ("{\"Ads\":[" + HomeTest.ad("com.example.one") + "," + HomeTest.ad("com.example.two") + "]}").getBytes("UTF-8");
        ObjectMetadata type = new ObjectMetadata();
        // The content length is set from the byte count, so the upload size is known before the
        // stream is read.
        type.setContentLength(ads.length);
        MyApp.instance.getS3Client().putObject(Constant.s3BucketName, "ads.json", new ByteArrayInputStream(ads), type);
        Device.grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper 50 times with a 100 ms pause each, about five seconds, so that
        // work started in the background by the splash can post its results before the screen is
        // read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = splash.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes `draw`
        // produce real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/splash.png");
    }

    /**
     * Walks the view tree depth first and prints each nonempty TextView text in tree order. A view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
