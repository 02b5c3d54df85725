/*
 * Checks that skip on the splash starts the home activity, and that home, built from that same
 * intent, lists seven items in its recycler view.
 */
package com.misanix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Activity.SplashActivity;
import com.misanix.photoeditor.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void skipOpensHomeWithTheSevenEditorTiles() {
        Constant.exploreImagesBaseUrl = "http://127.0.0.1:9/";
        // Permissions are granted before the splash is built.
        Device.grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work posted during setup before skip is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        splash.findViewById(R.id.skip).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPhotoEditorActivity.class.getName(), next.getComponent().getClassName());

        // Home is built from the exact intent the splash started, so anything it carries reaches
        // the activity.
        ActivityController<MainPhotoEditorActivity> home = Robolectric.buildActivity(MainPhotoEditorActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.get().findViewById(R.id.recycler_view);
        // A tall layout binds every row. The count itself comes from the adapter.
        Device.layout(list, 1080, 20000);
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
