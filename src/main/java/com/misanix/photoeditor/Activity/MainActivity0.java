/*
 * Runs the editor's start screen: on creation it checks OpenGL ES support and device memory, then
 * routes clicks on the open, camera, extra and rate views through one onClick. Gallery picks use
 * request code 1 and camera captures use cameraRequestCode. onActivityResult passes the chosen Uri
 * or the captured bitmap to GraphicalHandler0. If the interstitial requested in onCreate is
 * loaded, it is shown first and the image loads when the ad closes; otherwise a fresh ad is
 * requested and the image loads at once. photoUri is shared between openCamera and the result
 * handler and is kept across recreation in saved instance state. The fragment helpers add and
 * remove panel fragments, and the lifecycle methods pause and resume the GL surface view.
 */
package com.misanix.photoeditor.Activity;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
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
import com.sixhandsapps.shapical.AppName;
import com.sixhandsapps.shapical.ControlPanel0;
import com.sixhandsapps.shapical.ControlPanel0.ControlPanelState;
import com.sixhandsapps.shapical.CustomFragment0;
import com.sixhandsapps.shapical.DataSender0;
import com.sixhandsapps.shapical.FragmentManager0;
import com.sixhandsapps.shapical.GLSurfaceViewRenderer0;
import com.sixhandsapps.shapical.GraphicalHandler0;
import com.sixhandsapps.shapical.Utils0;

import java.io.File;
import java.util.List;

public class MainActivity0 extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request code for camera captures, matched in onActivityResult; gallery picks use the literal
     * 1 instead.
     */
    static final int cameraRequestCode = 2;
    /**
     * Each fragment helper overwrites this with the transaction it begins, so it only ever holds
     * the latest one.
     */
    private FragmentTransaction transaction;
    private ImageButton cameraButton;
    private Button openButton;
    private View shadowButton;
    private LinearLayout extraPanel;

    private GraphicalHandler0 graphicalHandler;
    private ControlPanel0 controlPanel;

    /**
     * Assigned in onCreate, so it refers to the most recently created instance of this activity.
     */
    public static MainActivity0 instance;

    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws and
     * openCamera falls into its toast branch.
     */
    private static final String fileProviderAuthority = "com.misanix.photoeditor.provider";
    private static final String tempFileName = "temp.jpeg";
    /**
     * Content Uri of the temporary capture file; openCamera sets it and the camera branch of
     * onActivityResult reads it back.
     */
    private Uri photoUri;

    private InterstitialAd interstitialAd;

    /**
     * Screen width and height in pixels, filled in onCreate from the default display.
     */
    public PointF screenSize = new PointF();

    // Resolves the statistics action for a clicked view; the action is not sent anywhere.
    private void trackClick(int id){
        String actionID = "";
        switch (id){
            case R.id.takePhotoButton:
                actionID = DataSender0.CAMERA_CLICK;
                break;
            case R.id.openButton:
                actionID = DataSender0.OPEN_CLICK;
                break;
            case R.id.extraButton:
                actionID = DataSender0.SETTINGS_CLICK;
                break;
            case R.id.shadow:
                actionID = DataSender0.SHADOW_CLICK;
                break;
            case R.id.openPhotoArea:
                actionID = DataSender0.OPEN_AREA_CLICK;
                break;
            case R.id.rateButton:
                actionID = DataSender0.RATE_APP_CLICK;
                break;
        }
    }

    /**
     * Divides total RAM in bytes by 1024 twice to get megabytes, so 768 MB comes out as 768 and
     * triggers the warning. Below 800 the box is shown with an empty click listener, so pressing
     * its button only closes it.
     */
    private void checkMemory(){
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMegs = memoryInfo.totalMem / 1024 / 1024;
        if(totalMegs < 800){
            Utils0.showInfoBox(this, getString(R.string.warning), getString(R.string.warningMsg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
        }
    }

    /**
     * reqGlEsVersion packs the major version into its upper 16 bits, so 0x30000 means ES 3.0 and
     * 0x20000 means ES 2.0. The method returns true for ES 2.0 or newer.
     */
    private boolean checkOpenGlSupport() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final boolean supportsEs3 = configurationInfo.reqGlEsVersion >= 0x30000;

        // Only for the CRYSTAL variant: records ES 3 support and sets the renderer factor to 1
        // with ES 3 or to 2 without it.
        if (Utils0.APP_NAME == AppName.CRYSTAL) {
            Utils0.OPENGL_ES_3 = supportsEs3;
            GLSurfaceViewRenderer0.CRYSTAL_FACTOR = supportsEs3 ? 1f : 2f;
        }

        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /**
     * Points the camera at a single file in the cache directory, so each capture replaces the
     * previous one. The Uri permission grants differ by platform level. Any exception, including
     * having no camera app, ends in the toast instead of a crash.
     */
    private void openCamera(){
        trackClick(R.id.takePhotoButton);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try{
            File temp = new File(getCacheDir(), tempFileName);
            // An existing file is deleted so the camera writes a fresh one; when there is no file
            // yet, the parent directory is created in case it is missing.
            if(temp.exists()){
                temp.delete();
            }else {
                temp.getParentFile().mkdirs();
            }
            photoUri = FileProvider.getUriForFile(this, fileProviderAuthority, temp);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On these versions the grant flags only cover Uris in the intent's data or
                // ClipData, so the output Uri is also placed in ClipData.
                cameraIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", photoUri));
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before Jelly Bean, intent flags do not reach EXTRA_OUTPUT, so read and write
                // access is granted to every package whose activity can handle the capture intent.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            startActivityForResult(cameraIntent, cameraRequestCode);
        } catch (Exception e) {
            graphicalHandler.showToast(getString(R.string.unableToOpenCamera));
        }
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.
     */
    public int dpToPx(float dp){
        return (int) (dp * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addFragment(int container, Fragment fragment){
        transaction = getFragmentManager().beginTransaction();
        transaction.add(container, fragment);
        transaction.commit();
    }

    /**
     * The optional top panel and the bottom fragment are added in one transaction, so both fade in
     * together.
     */
    public void showPanelFragments(CustomFragment0 bottomFragment){
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        if(bottomFragment.topPanel() != null)
            transaction.add(R.id.topPanelFragmentContainer, bottomFragment.topPanel());
        transaction.add(R.id.bottomPanelFragmentContainer, bottomFragment);
        transaction.commit();
    }

    /**
     * Call this with the same fragment passed to showPanelFragments, so that topPanel() names the
     * fragment that was actually added.
     */
    public void hidePanelFragments(CustomFragment0 bottomFragment){
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        if(bottomFragment.topPanel() != null)
            transaction.remove(bottomFragment.topPanel());
        transaction.remove(bottomFragment);
        transaction.commit();
    }

    public GraphicalHandler0 getGraphicalHandler(){
        return graphicalHandler;
    }

    public ControlPanel0 getControlPanel(){
        return controlPanel;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data.getData() != null) {
                    String mimeType = getContentResolver().getType(data.getData());
                    String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    // The extension is derived from the content's MIME type, so a picked GIF is
                    // refused even when its name carries another extension.
                    if ("gif".equals(ext)) {
                        graphicalHandler.showToast(getString(R.string.invalidImageFormat));
                    } else{
                        if (interstitialAd!=null&&interstitialAd.isLoaded()){
                            interstitialAd.show();
                            // The listener is attached after show(), and loading the picked image
                            // waits for onAdClosed or onAdFailedToLoad.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    graphicalHandler.loadFromGallery(data.getData());
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    graphicalHandler.loadFromGallery(data.getData());
                                }
                            });
                        }else{
                            final InterstitialAd ad = new InterstitialAd(this);
                            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            ad.loadAd(adRequest);
                            ad.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {

                                }

                                @Override
                                public void onAdLoaded() {
                                    if (ad.isLoaded()) {
                                        ad.show();
                                    }
                                }
                            });
                            // Loads the picked image without waiting for the new ad, which may
                            // appear on top of the editor later.
                            graphicalHandler.loadFromGallery(data.getData());
                        }
                    }
                } else {
                    // On a cancelled pick, onResume resumes the GL surface view again.
                    onResume();
                }
                break;
            // The capture handling (switch to main mode, read the bitmap, grant, load, revoke) is
            // repeated in the closed callback, the failed callback, and the branch with no ad
            // ready.
            case cameraRequestCode:
                if (interstitialAd!=null&&interstitialAd.isLoaded()){
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (resultCode == RESULT_OK) {
                                controlPanel.setState(ControlPanelState.MAIN_MODE);
                                // Observers are told the file at photoUri changed before it is
                                // decoded. Read access is granted to this package only for the
                                // duration of loadFromCamera, and then both read and write grants
                                // on the Uri are revoked.
                                getContentResolver().notifyChange(photoUri, null);
                                try {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                    grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    graphicalHandler.loadFromCamera(bitmap, photoUri);
                                    revokeUriPermission(photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } catch (Exception e) {
                                    // If decoding or loading the bitmap fails, the GL surface view
                                    // is resumed instead of loading an image.
                                    onResume();
                                }
                            } else {
                                onResume();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (resultCode == RESULT_OK) {
                                controlPanel.setState(ControlPanelState.MAIN_MODE);
                                getContentResolver().notifyChange(photoUri, null);
                                try {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                                    grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    graphicalHandler.loadFromCamera(bitmap, photoUri);
                                    revokeUriPermission(photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } catch (Exception e) {
                                    onResume();
                                }
                            } else {
                                onResume();
                            }
                        }
                    });
                }else {
                    final InterstitialAd ad = new InterstitialAd(this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                    if (resultCode == RESULT_OK) {
                        controlPanel.setState(ControlPanelState.MAIN_MODE);
                        getContentResolver().notifyChange(photoUri, null);
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                            grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            graphicalHandler.loadFromCamera(bitmap, photoUri);
                            revokeUriPermission(photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            super.onResume();
                        }
                    } else {
                        super.onResume();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent galleryIntent;
        switch (v.getId()) {
            case R.id.topPanelFragmentContainer:
                extraPanel.setVisibility(View.GONE);
                break;
            case R.id.openPhotoArea:
                if(extraPanel.getVisibility() == View.VISIBLE){
                    extraPanel.setVisibility(View.GONE);
                    break;
                }
            case R.id.openButton:
                trackClick(v.getId());

                galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");

                // EXTRA_ALLOW_MULTIPLE exists from API 18; it is set to false so only one image
                // comes back.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                extraPanel.setVisibility(View.GONE);
                try {
                    startActivityForResult(galleryIntent, 1);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    try {
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), 1);
                    } catch (ActivityNotFoundException anfe) {
                        graphicalHandler.showToast("Cannot access to gallery");
                    }
                }
                break;
            case R.id.takePhotoButton:
                openCamera();
                break;
            case R.id.extraButton:
                trackClick(R.id.extraButton);
                extraPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.rateButton:
                trackClick(R.id.rateButton);
                // Opens the store page for this app's own package id in whatever app handles the
                // web Uri.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rateIntent);
                extraPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main0);
        //admob interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        this.screenSize.set(size.x, size.y);

        //Init
        instance = this;

        if(checkOpenGlSupport()){
            findViewById(R.id.bottomPanelFragmentContainer).setVisibility(View.GONE);
            findViewById(R.id.topPanelFragmentContainer).setOnClickListener(this);
            controlPanel = new ControlPanel0(this);
            FragmentManager0.init(this);
            openButton = (Button) findViewById(R.id.openButton);
            cameraButton = (ImageButton) findViewById(R.id.takePhotoButton);
            findViewById(R.id.openPhotoArea).setOnClickListener(this);
            findViewById(R.id.extraButton).setOnClickListener(this);
            extraPanel = (LinearLayout)findViewById(R.id.extraSelector);
            extraPanel.findViewById(R.id.rateButton).setOnClickListener(this);
            shadowButton = findViewById(R.id.shadow);
            shadowButton.setOnClickListener(this);
            cameraButton.setOnClickListener(this);
            openButton.setOnClickListener(this);
            graphicalHandler = new GraphicalHandler0(this);
            checkMemory();
        }else{
            Toast.makeText(this, "OpenGl ES 2.0 is not supported", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(graphicalHandler != null){
            // While an image is loaded, the EGL context is kept across the pause so GL state
            // survives; onResume clears the flag again.
            if(GLSurfaceViewRenderer0.instance.imageLoaded)
                graphicalHandler.mGLSurfaceView.setPreserveEGLContextOnPause(true);
            graphicalHandler.mGLSurfaceView.onPause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring photoUri lets a camera result that arrives after the activity was recreated
        // still find the capture file.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(graphicalHandler != null){
            graphicalHandler.mGLSurfaceView.onResume();
            graphicalHandler.mGLSurfaceView.setPreserveEGLContextOnPause(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }
}
