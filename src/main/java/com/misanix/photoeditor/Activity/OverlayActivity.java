/*
 * Hosts the photo editor's screen: it checks for OpenGL ES 2.0 support, wires the buttons to one
 * click handler, and builds the ControlPanel and GraphicalHandler that other classes reach through
 * the getters. Most user actions first show an interstitial ad, using the one preloaded in
 * onCreate if it is ready, or else starting a fresh one that shows itself once loaded while the
 * action goes ahead. Gallery picks and camera captures start other activities with request codes 1
 * and cameraRequestCode, and onActivityResult loads their image into the GraphicalHandler. The
 * photoUri field links the camera launch to its result and is kept across recreation through the
 * saved instance state. Panel fragments are swapped through showPanel and hidePanel.
 */
package com.misanix.photoeditor.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.photoeditor.R;
import com.sixhandsapps.shapical.ControlPanel;
import com.sixhandsapps.shapical.CustomFragment;
import com.sixhandsapps.shapical.DataSender;
import com.sixhandsapps.shapical.FragmentManager;
import com.sixhandsapps.shapical.GraphicalHandler;

import java.io.File;
import java.util.List;

/**
 * Main activity, where we host graphical handler view and control panel
 * It also contains on click handlers for some of the buttons
 */

public class OverlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the single cache file that each camera capture overwrites.
     */
    private static final String tempImageFileName = "temp.jpeg";
    /**
     * Must match the authority of the FileProvider declared for the app, or getUriForFile in
     * launchCamera throws and the camera toast is shown.
     */
    private static final String providerAuthority = "com.misanix.photoeditor.provider";
    /**
     * Request code for camera captures, matched in onActivityResult; gallery picks use the literal
     * 1.
     */
    static final int cameraRequestCode = 2;
    private GraphicalHandler graphicalHandler;
    private ControlPanel controlPanel;
    private Button openButton;
    private ImageButton takePhotoButton;
    private LinearLayout extraPanel;
    private View shadowView;
    /**
     * Content URI of the camera output file, set in launchCamera and read back in onActivityResult
     * once the camera returns.
     */
    private Uri photoUri;
    /**
     * Interstitial created and loaded once in onCreate; each ad-gated action checks isLoaded
     * before showing it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Maps a clicked view id to its DataSender click-type constant; ids not listed leave the type
     * null.
     */
    private void trackClick(int buttonId) {
        String typeClicked = null;
        switch (buttonId) {

            case R.id.extraButton:
                typeClicked = DataSender.SETTINGS_CLICK;
                break;
            case R.id.shadow:
                typeClicked = DataSender.SHADOW_CLICK;
                break;
            case R.id.takePhotoButton:
                typeClicked = DataSender.CAMERA_CLICK;
                break;
            case R.id.openButton:
                typeClicked = DataSender.OPEN_CLICK;
                break;
            case R.id.getFullButton:
                typeClicked = DataSender.GET_FULL_CLICK;
                break;
            case R.id.rateButton:
                typeClicked = DataSender.RATE_APP_CLICK;
                break;
            case R.id.openPhotoArea:
                typeClicked = DataSender.OPEN_AREA_CLICK;
                break;
        }
    }

    /**
     * reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16, so
     * 0x20000 is 2.0 and, for example, 0x30000 also passes.
     */
    private boolean supportsOpenGlEs2() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = manager.getDeviceConfigurationInfo();
        return configurationInfo.reqGlEsVersion >= 0x20000; // OpenGL ES 2.0
    }

    /**
     * Sends the capture intent with an output URI pointing into the app cache, so the camera
     * writes the full-size image to that file instead of returning a thumbnail.
     */
    private void launchCamera() {
        trackClick(R.id.takePhotoButton);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File file = new File(getCacheDir(), tempImageFileName);
            // A leftover file from an earlier capture is removed; otherwise the cache directory is
            // created so the provider can map the path.
            if (file.exists()) file.delete();
            else file.getParentFile().mkdirs();
            photoUri = FileProvider.getUriForFile(this, providerAuthority, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // From API 21 the grant flags also reach the EXTRA_OUTPUT URI, so setting them is
            // enough.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else if (Build.VERSION.SDK_INT >= 16) {
                // On API 16 to 20 the flags only apply to URIs in the intent's ClipData, so the
                // output URI is attached there as well.
                intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", photoUri));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else {
                // Below API 16 no flag-based grant reaches the extra, so each activity that can
                // handle the capture intent is granted write and read access explicitly.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo: resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            startActivityForResult(intent, cameraRequestCode);
        } catch (Exception e) {
            graphicalHandler.showToast(getString(R.string.unableToOpenCamera));
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest: 3 dp at density 1.5 is
     * 4.5 + 0.5 = 5.0, giving 5.
     */
    public int dpToPx(float dp) {
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Holds only the most recent transaction; each method below begins a new one and commits it.
     */
    private FragmentTransaction fragmentTransaction;

    public void addFragment(int containerViewId, Fragment fragment) {
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Adds the fragment to the bottom container and, if it has one, its top panel to the top
     * container in the same faded transaction.
     */
    public void showPanel(CustomFragment customFragment) {
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        if (customFragment.topPanel() != null)
            fragmentTransaction.add(R.id.topPanelFragmentContainer, customFragment.topPanel());
        fragmentTransaction.add(R.id.bottomPanelFragmentContainer, customFragment); //Adding transaction to fragment
        fragmentTransaction.commit();
    }

    /**
     * Mirror of showPanel: removes the optional top panel and the fragment together with the same
     * fade animations.
     */
    public void hidePanel(CustomFragment customFragment) {
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        if (customFragment.topPanel() != null)
            fragmentTransaction.remove(customFragment.topPanel());
        fragmentTransaction.remove(customFragment);
        fragmentTransaction.commit();
    }

    public GraphicalHandler getGraphicalHandler() {
        return graphicalHandler;
    }

    public ControlPanel getControlPanel() {
        return controlPanel;
    }

    /**
     * Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it is
     * absent, so the height then stays 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // A cancelled pick or one without a URI falls through to onResume so the GL view
                // is resumed.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    // The extension is derived from the content resolver's MIME type, so a GIF is
                    // rejected even if its name lacks the suffix.
                    String imgExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(data.getData()));
                    if ("gif".equals(imgExt)) graphicalHandler.showToast(getString(R.string.invalidImageFormat));
                    else {
                        // With a ready ad, the image is loaded only after the ad closes or fails,
                        // so the editor appears once the ad is gone.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    controlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
                                    graphicalHandler.loadFromGallery(data.getData());
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    controlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
                                    graphicalHandler.loadFromGallery(data.getData());
                                }
                            });
                        }
                        else {
                            // Without a ready ad, a new one is requested and shows itself whenever
                            // it loads, while the image is loaded at once.
                            final InterstitialAd ad = new InterstitialAd(OverlayActivity.this);
                            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            ad.loadAd(adRequest);
                            ad.setAdListener(new AdListener() {
                                // listen to the events
                                @Override
                                public void onAdFailedToLoad(int error) {
                                    // intersitial failed to load
                                }
                                @Override
                                public void onAdLoaded() {
                                    if (ad.isLoaded()) {
                                        ad.show();
                                    }
                                }
                            });

                            controlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
                            graphicalHandler.loadFromGallery(data.getData());
                        }
                    }
                } else onResume();
                break;
            case cameraRequestCode:
                // Same ad gating as the gallery branch; both listener callbacks repeat the load so
                // the photo is handled whether the ad closes or fails.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (resultCode == Activity.RESULT_OK) {
                                controlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
                                // Notifies observers of the URI that the camera has written new
                                // content to it before the bitmap is decoded.
                                getContentResolver().notifyChange(photoUri, null);
                                try {
                                    Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                    // Read access is granted to the app's own package around
                                    // loadFromCamera, then read and write grants on the URI are
                                    // revoked once loading is done.
                                    grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    graphicalHandler.loadFromCamera(image, photoUri);
                                    revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                } catch (Exception e) {
                                    onResume();
                                }
                            } else onResume();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            if (resultCode == Activity.RESULT_OK) {
                                controlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
                                getContentResolver().notifyChange(photoUri, null);
                                try {
                                    Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                    grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    graphicalHandler.loadFromCamera(image, photoUri);
                                    revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                } catch (Exception e) {
                                    onResume();
                                }
                            } else onResume();
                        }
                    });
                }
                else {
                    // A fresh ad is requested to show once loaded while the captured photo is
                    // processed below without waiting for it.
                    final InterstitialAd ad = new InterstitialAd(OverlayActivity.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setAdListener(new AdListener() {
                        // listen to the events
                        @Override
                        public void onAdFailedToLoad(int error) {
                            // intersitial failed to load
                        }
                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                    // Same load sequence as in the ad listeners, run directly since no preloaded
                    // ad is shown here.
                    if (resultCode == Activity.RESULT_OK) {
                        controlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
                        getContentResolver().notifyChange(photoUri, null);
                        try {
                            Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                            grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            graphicalHandler.loadFromCamera(image, photoUri);
                            revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } catch (Exception e) {
                            super.onResume();
                        }
                    } else super.onResume();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openPhotoArea:
                // With a ready ad, the gallery pick still starts right away after the break; the
                // listener only hides the extra panel once the ad goes away.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (extraPanel.getVisibility() == View.VISIBLE)
                                extraPanel.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            if (extraPanel.getVisibility() == View.VISIBLE)
                                extraPanel.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    final InterstitialAd ad = new InterstitialAd(OverlayActivity.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setAdListener(new AdListener() {
                        // listen to the events
                        @Override
                        public void onAdFailedToLoad(int error) {
                            // intersitial failed to load
                        }
                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                    // an open extra panel is only closed, the gallery is not opened
                    if (extraPanel.getVisibility() == View.VISIBLE) {
                        extraPanel.setVisibility(View.GONE);
                        return;
                    }
                }
                break;
            case R.id.openButton:
                // The open button always reaches the gallery pick; the ad shown here has no
                // follow-up action.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                        }
                    });
                }
                else {
                    final InterstitialAd ad = new InterstitialAd(OverlayActivity.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int error) {
                        }
                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                }
                break;
            // Opens the extra panel holding the rate and get-full buttons; it is hidden again by
            // most other actions.
            case R.id.extraButton:
                trackClick(R.id.extraButton);
                extraPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.rateButton:
                trackClick(R.id.rateButton);
                // Opens the app's store page in a browser, built from the package name.
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rate);
                extraPanel.setVisibility(View.GONE);
                return;
            case R.id.getFullButton:
                trackClick(R.id.getFullButton);
                String appPackage = getPackageName();
                // Tries the store app through its market scheme first and falls back to the web
                // page when no activity handles that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                }
                extraPanel.setVisibility(View.GONE);
                return;
            // Tapping the top container while the extra panel is open just closes it.
            case R.id.topPanelFragmentContainer:
                extraPanel.setVisibility(View.GONE);
                return;
            case R.id.takePhotoButton:
                // With a ready ad, the camera opens only after the ad closes or fails to show.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            launchCamera();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            launchCamera();
                        }
                    });
                }
                else {
                    // Otherwise a fresh ad is requested and the camera opens immediately; the ad
                    // shows whenever it finishes loading.
                    final InterstitialAd ad = new InterstitialAd(OverlayActivity.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setAdListener(new AdListener() {
                        // listen to the events
                        @Override
                        public void onAdFailedToLoad(int error) {
                            // intersitial failed to load

                        }
                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                    launchCamera();
                }
                return;
            default:
                return;
        }

        // open photo area and open button pick an image from the gallery
        trackClick(v.getId());
        // ACTION_PICK with an image type opens the gallery; the result returns with request code
        // 1.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE exists from API 18, and false asks for a single image.
        if (Build.VERSION.SDK_INT >= 18)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // The extra panel is hidden before the picker opens, whichever button started it.
        extraPanel.setVisibility(View.GONE);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            try {
                // When no app handles ACTION_PICK, the same intent is retried as
                // ACTION_GET_CONTENT through a chooser, and a toast is the last fallback.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1);
            } catch (ActivityNotFoundException e1) {
                graphicalHandler.showToast("Cannot access to gallery");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // admob
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource; the same id is used for every fresh
        // interstitial created later.
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);


        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);

        if (supportsOpenGlEs2()) {
            // The bottom panel container starts hidden, and the top container gets a click
            // listener so taps on it close the extra panel.
            findViewById(R.id.bottomPanelFragmentContainer).setVisibility(View.GONE);
            findViewById(R.id.topPanelFragmentContainer).setOnClickListener(this);
            // The control panel and the FragmentManager are set up before the buttons are wired,
            // and the GraphicalHandler is built last, once every view it may look up is in place.
            controlPanel = new ControlPanel(this);
            FragmentManager.init(this);
            openButton = (Button) findViewById(R.id.openButton);
            takePhotoButton = (ImageButton) findViewById(R.id.takePhotoButton);
            findViewById(R.id.openPhotoArea).setOnClickListener(this);
            findViewById(R.id.extraButton).setOnClickListener(this);
            extraPanel = (LinearLayout) findViewById(R.id.extraSelector);
            extraPanel.findViewById(R.id.rateButton).setOnClickListener(this);
            shadowView = findViewById(R.id.shadow);
            shadowView.setOnClickListener(this);

            // The get-full button is always hidden here, so its click case is reached only if
            // other code shows it again.
            extraPanel.findViewById(R.id.getFullButton).setVisibility(View.GONE);

            takePhotoButton.setOnClickListener(this);
            openButton.setOnClickListener(this);

            graphicalHandler = new GraphicalHandler(this);
        } else {
            Toast.makeText(this, "OpenGl ES 2.0 is not supported", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (graphicalHandler != null) {
            // Asks the GL surface to keep its EGL context across the pause, so the context and its
            // GL resources can survive instead of being rebuilt on resume.
            graphicalHandler.mGLSurfaceView.setPreserveEGLContextOnPause(true);
            graphicalHandler.mGLSurfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (graphicalHandler != null) {
            graphicalHandler.mGLSurfaceView.onResume();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }
}
