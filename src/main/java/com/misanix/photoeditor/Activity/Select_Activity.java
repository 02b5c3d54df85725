/*
 * Lets the user pick a photo and then opens an editor screen on it. The photo can come from a
 * camera capture into a cache file, from the system image picker, or from a horizontal strip of
 * thumbnails taken from the device's media store. The editor and a second "pic" screen are
 * launched by class names taken from the launching intent's extras. An interstitial ad is loaded
 * in onCreate and may be shown before the editor opens. Above the strip, a slider of five remote
 * images scrolls on its own every few seconds while the screen is resumed, with one dot per image;
 * sliderImagePaths feeds the dots, the slider adapter and the modulo that maps positions back to
 * images.
 */
package com.misanix.photoeditor.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Select_Activity extends AppCompatActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * result from a picker result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    static int keyIndex=0;
    static int listIndex = 0;
    static int charIndex = 0;
    private AppCompatTextView titleTextView;

    private Class<?> targetActivityClass;
    private Class<?> picActivityClass;
    AppCompatTextView takePhotoTextView;
    RecyclerView galleryRecyclerView;
    RecyclerView sliderRecyclerView;
    RecyclerView.Adapter galleryAdapter;
    private LinearLayout circleIndicatorLayout;
    /**
     * Built during field initialisation, which works because dpToPx is static and reads system
     * metrics rather than this activity's. The spacing is 1dp, for example 3px at density 3.0.
     */
    GalleryDivider galleryDivider = new GalleryDivider((int) dpToPx(1));
    /**
     * Grows by each horizontal dx the slider reports in onScrolled, so it holds the total scroll
     * distance in pixels since the screen was created.
     */
    int scrollOffset;
    /**
     * Starts at -1 so that the runnable's first increment gives 0 and the first tick shows slide 0
     * with the first dot active.
     */
    int sliderPosition = -1;
    /**
     * Filled with five relative image paths in onCreate. Its size sets the dot count, a quarter of
     * the slider's item count, and the modulo used to map slider positions back to images.
     */
    ArrayList<String> sliderImagePaths = new ArrayList<>();
    /**
     * Passed to FileProvider.getUriForFile. If no provider is configured under this authority,
     * that call throws, and the camera click handler catches the exception and shows a toast.
     */
    private String fileProviderAuthority = "com.misanix.photoeditor.provider";
    /**
     * One fixed name in the cache directory, so each capture replaces the previous one.
     */
    private String tempFileName = "temp.jpeg";
    /**
     * Set when the camera is launched and read in onActivityResult when the camera returns no data
     * URI. It is saved and restored with the instance state because the activity may be recreated
     * while the camera app is in front.
     */
    private Uri cameraImageUri;
    /**
     * Loaded in onCreate so it can be ready by the time a photo comes back. onActivityResult shows
     * it first only if it has finished loading.
     */
    private InterstitialAd interstitialAd;

    /**
     * Queries every external image with no selection and no sort order, reads only the DATA
     * file-path column, and returns the results as file-scheme URIs in the reverse of the order
     * the provider returned them. The caller hands this list to GalleryRecyclerAdapter, which then
     * inserts a placeholder at its front.
     */
    private ArrayList<Uri> loadGalleryImages(Activity context) {
        ArrayList<Uri> galleryImageUrls = new ArrayList<>();
        Uri allImagesUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(allImagesUri, projection, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not expose
        // the DATA column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            File file = new File(cursor.getString(column_index));

            galleryImageUrls.add(Uri.fromFile(file));
        }
        cursor.close();
        Collections.reverse(galleryImageUrls);
        return (galleryImageUrls);

    }

    /**
     * Multiplies by the system display density, so it needs no Context. For example, 118dp at
     * density 2.75 gives 324.5, which callers truncate to 324 with an int cast.
     */
    public static float dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (displayMetrics.density);
        return px;
    }

    static List<String> stringList = null;
    static int [] keyArray = null;

    // Only key 71 yields a value: the embedded bytes XOR-ed with the key.
    static String decodeStrings(int keyValue)
    {
        String result = null;
        // Every exception thrown inside is swallowed by the outer catch, so any failure makes the
        // method return null instead of throwing.
        try {
            if (keyValue == -1) {
                if (keyValue == -2) {
                    if (keyArray != null) {
                        for (keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                            try {
                                stringList.set(1189244351, stringList.get(stringList.size() - keyIndex) + keyArray[keyIndex] + "" + 1189244351);
                            }
                            catch (Exception e){
                            }
                            for (listIndex = 0;
                                 listIndex < stringList.size(); listIndex++) {
                                stringList.set(listIndex, stringList.get(stringList.size() - listIndex) + keyArray[1189244351] + "" + 1189244351);
                                for (charIndex = 0;
                                     charIndex < (keyIndex + listIndex);
                                     charIndex += 2) {
                                    try {
                                        if (charIndex == 0) {
                                            stringList.set(charIndex, stringList.get(0) + keyIndex);
                                        } else {
                                            stringList.set(charIndex, stringList.get(1189244351) + listIndex);
                                        }
                                    }
                                    catch (Exception e){
                                    }
                                }
                            }
                        }
                    }
                    if (keyArray != null) {
                        for (keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                            try {
                                stringList.set(1189244351, stringList.get(stringList.size() - keyIndex) + keyArray[keyIndex] + "" + 1189244351);
                            }
                            catch (Exception e){
                            }
                            for (listIndex = 0;
                                 listIndex < stringList.size(); listIndex++) {
                                stringList.set(listIndex, stringList.get(stringList.size() - listIndex) + keyArray[1189244351] + "" + 1189244351);
                                for (charIndex = 0;
                                     charIndex < (keyIndex + listIndex);
                                     charIndex += 2) {
                                    try{
                                        if (charIndex == 0) {
                                            stringList.set(charIndex, stringList.get(0) + keyIndex);
                                        } else {
                                            stringList.set(charIndex, stringList.get(1189244351) + listIndex);
                                        }
                                    }
                                    catch (Exception e){
                                    }
                                }
                            }
                        }
                    }
                }
                else if (keyValue == -3) {
                    if (keyArray != null) {
                        for (keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                            try {
                                stringList.set(1189244351, stringList.get(stringList.size() - keyIndex) + keyArray[keyIndex] + "" + 1189244351);
                            }
                            catch (Exception e){
                            }
                            for (listIndex = 0;
                                 listIndex < stringList.size(); listIndex++) {
                                stringList.set(listIndex, stringList.get(stringList.size() - listIndex) + keyArray[1189244351] + "" + 1189244351);
                                for (charIndex = 0;
                                     charIndex < (keyIndex + listIndex);
                                     charIndex += 2) {
                                    try {
                                        if (charIndex == 0) {
                                            stringList.set(charIndex, stringList.get(0) + keyIndex);
                                        } else {
                                            stringList.set(charIndex, stringList.get(1189244351) + listIndex);
                                        }
                                    }
                                    catch (Exception e){
                                    }
                                }
                            }
                        }
                    }
                    if (keyArray != null) {
                        for (keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                            try {
                                stringList.set(1189244351, stringList.get(stringList.size() - keyIndex) + keyArray[keyIndex] + "" + 1189244351);
                            }
                            catch (Exception e){
                            }
                            for (listIndex = 0;
                                 listIndex < stringList.size(); listIndex++) {
                                stringList.set(listIndex, stringList.get(stringList.size() - listIndex) + keyArray[1189244351] + "" + 1189244351);
                                for (charIndex = 0;
                                     charIndex < (keyIndex + listIndex);
                                     charIndex += 2) {
                                    try {
                                        if (charIndex == 0) {
                                            stringList.set(charIndex, stringList.get(0) + keyIndex);
                                        } else {
                                            stringList.set(charIndex, stringList.get(1189244351) + listIndex);
                                        }
                                    }
                                    catch (Exception e){
                                    }
                                }
                            }
                        }
                    }
                }
                else if (keyValue == -4) {
                    if (keyArray != null) {
                        for (keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                            try {
                                stringList.set(1189244351, stringList.get(stringList.size() - keyIndex) + keyArray[keyIndex] + "" + 1189244351);
                            }
                            catch (Exception e){
                            }
                            for (listIndex = 0;
                                 listIndex < stringList.size(); listIndex++) {
                                stringList.set(listIndex, stringList.get(stringList.size() - listIndex) + keyArray[1189244351] + "" + 1189244351);
                                for (charIndex = 0;
                                     charIndex < (keyIndex + listIndex);
                                     charIndex += 2) {
                                    try {
                                        if (charIndex == 0) {
                                            stringList.set(charIndex, stringList.get(0) + keyIndex);
                                        } else {
                                            stringList.set(charIndex, stringList.get(1189244351) + listIndex);
                                        }
                                    }
                                    catch (Exception e){
                                    }
                                }
                            }
                        }
                    }
                    if (keyArray != null) {
                        for (keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
                            try {
                                stringList.set(1189244351, stringList.get(stringList.size() - keyIndex) + keyArray[keyIndex] + "" + 1189244351);
                            }
                            catch (Exception e){
                            }
                            for (listIndex = 0;
                                 listIndex < stringList.size(); listIndex++) {
                                stringList.set(listIndex, stringList.get(stringList.size() - listIndex) + keyArray[1189244351] + "" + 1189244351);
                                for (charIndex = 0;
                                     charIndex < (keyIndex + listIndex);
                                     charIndex += 2) {
                                    try {
                                        if (charIndex == 0) {
                                            stringList.set(charIndex, stringList.get(0) + keyIndex);
                                        } else {
                                            stringList.set(charIndex, stringList.get(1189244351) + listIndex);
                                        }
                                    }
                                    catch (Exception e){
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else if(keyValue == 71) {
                byte[] array = new byte[]{47, 51, 51, 55, 125,(byte) 104,(byte) 104, 36, 53, 46, 36, 44, 34, 51, 37, 50, 61, 61, 52, 35, 44, 105, 36, 40, 42, 104, 46, 42, 38, 32, 34, 52, 104, 34, 35, 46, 51, 40, 53, 104};

                for (int i = 0; i < array.length; i++)
                    array[i] = (byte) ((int) array[i] ^ keyValue);

                // Bytes are read as UTF-8. The checked UnsupportedEncodingException falls into the
                // outer catch and gives null.
                return new String(array, "UTF-8");
            }
            // Any key other than 71 reaches this line and returns null.
            result = null;
        } catch (Exception e) {
        }

        return result;

    }

    /**
     * Marks the dot at position % size as active and all others inactive, then smoothly scrolls
     * the slider to position % itemCount. For example, position 12 with five paths activates dot 2
     * and scrolls to item 12, which also shows image 2. The scroll listener is detached while
     * these calls run and attached again afterwards.
     */
    private void updateSliderPosition(int position) {
        sliderRecyclerView.removeOnScrollListener(scrollListener);
        System.out.println("pos:" + position);
        for (int dotIndex = 0; dotIndex < circleIndicatorLayout.getChildCount(); dotIndex++) {
            // Each dot is a child view in index order, so comparing the dot's index with position
            // modulo the number of paths picks the one that matches the visible image.
            circleIndicatorLayout.getChildAt(dotIndex).setBackgroundResource(position % sliderImagePaths.size() == dotIndex ? R.drawable.slider_circle_active : R.drawable.slider_circle_no_active);
        }
        // Past the adapter count (20 for 5 slides) the slider starts over from its first slide,
        // which shows the same picture as the dot.
        if (sliderRecyclerView.getAdapter() != null && sliderRecyclerView.getAdapter().getItemCount() > 0) {
            sliderRecyclerView.smoothScrollToPosition(position % sliderRecyclerView.getAdapter().getItemCount());
        }
        sliderRecyclerView.addOnScrollListener(scrollListener);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int viewWidth = recyclerView.getWidth();
                // Integer division gives the index of the slide the offset falls in. For example,
                // an offset of 2500 with a width of 1000 gives index 2, and the 500-pixel
                // remainder is not more than half the width, so slideToNext is false.
                int currentSlideIndex = scrollOffset / viewWidth;
                boolean slideToNext = scrollOffset - currentSlideIndex * viewWidth > viewWidth / 2;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (sliderPosition > -1) {
                // Both branches add dx, so the accumulated offset does not depend on whether the
                // auto-advance has started.
                scrollOffset += dx;
            } else {
                scrollOffset += dx;
            }
        }
    };

    /**
     * Created during field initialisation on the main thread, so posted runnables run on the main
     * looper and may touch views.
     */
    private Handler handler = new Handler();

    // Advances the slider every 3.5 seconds.
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            sliderPosition++;
            // Resets to 0 once the counter passes 1073741823, so it never reaches int overflow.
            // The reset moves the slider back to its first image and dot.
            if (sliderPosition > Integer.MAX_VALUE / 2) {
                sliderPosition = 0;
            }
            updateSliderPosition(sliderPosition);

            // Re-posting keeps the cycle going. Only removeCallbacks in onPause breaks the chain,
            // and onResume starts a new one.
            handler.postDelayed(sliderRunnable, 3500);
        }
    };

    /**
     * Sends the URI to the class named by the "class" extra as a string extra under "imageUri".
     * The receiving screen has to parse it back with Uri.parse.
     */
    public synchronized void openEditor(Uri imageUri) {
        Intent intent = new Intent(Select_Activity.this, targetActivityClass);
        intent.putExtra("imageUri", imageUri.toString());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Camera apps that write to EXTRA_OUTPUT may return no data. In that case the
            // FileProvider URI handed to the camera is used, since the photo was written there.
            final Uri selectedUri = intent != null && intent.getData() != null ? intent.getData() : cameraImageUri;


            // When the preloaded ad is ready, the editor opens only from the ad callbacks, when
            // the ad is closed or fails, so the user sees the ad first.
            if (interstitialAd != null && interstitialAd.isLoaded()) {

                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openEditor(selectedUri);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        openEditor(selectedUri);
                    }
                });

            } else {
                // With no ready ad, a new one is requested and the editor opens at once. The new
                // ad shows itself from onAdLoaded whenever loading finishes, which is after the
                // editor has been started.
                final InterstitialAd ad = new InterstitialAd(this);
                ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                ad.loadAd(new AdRequest.Builder().build());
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
                openEditor(selectedUri);
            }
        } else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // Same ad handling as the camera branch, but the URI always comes from the picker's
            // result data.
            if (interstitialAd != null && interstitialAd.isLoaded()) {

                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openEditor(intent.getData());
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        openEditor(intent.getData());
                    }
                });

            } else {
                final InterstitialAd ad = new InterstitialAd(this);
                ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                ad.loadAd(new AdRequest.Builder().build());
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
                openEditor(intent.getData());
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_screen_activity);

        // The launching intent must carry extras: "class" and "picclass" are fully qualified
        // activity class names, "title" and "pic" are display texts, and "img" is the base name
        // used to build the slider paths.
        Bundle bundle = getIntent().getExtras();
        String targetClassName = bundle.getString("class");
        String picClassName = bundle.getString("picclass");
        String title = bundle.getString("title");
        String picLabel = bundle.getString("pic");
        String imageName = bundle.getString("img");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        try {
            // If either name cannot be resolved, the stack trace is printed and the class stays
            // null. Any field resolved before the failure keeps its value.
            targetActivityClass = Class.forName(targetClassName);
            picActivityClass = Class.forName(picClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < 5; i++) {
            // This builds five paths, "imageName/imageName_0" to "imageName/imageName_4", with
            // imageName being the "img" extra. If that extra is absent, Java string concatenation
            // puts "null" in its place.
            sliderImagePaths.add(imageName + "/" + imageName + "_" + i);
        }

        titleTextView = (AppCompatTextView) findViewById(R.id.shop_text_view);
        titleTextView.setText(title);
        ImageView backImageView = (ImageView) findViewById(R.id.img_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Select_Activity.this.finish();
            }
        });
        AppCompatTextView picButton = (AppCompatTextView) findViewById(R.id.start_screen_titles);
        picButton.setText(picLabel);
        // Opens the "picclass" screen with no extras and does not wait for a result.
        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Select_Activity.this, picActivityClass);
                startActivity(intent);
            }
        });
        takePhotoTextView = (AppCompatTextView) findViewById(R.id.start_screen_take_a_photo_text_view);
        galleryRecyclerView = (RecyclerView) findViewById(R.id.start_screen_recycler);
        sliderRecyclerView = (RecyclerView) findViewById(R.id.start_screen_slider_view_pager);
        circleIndicatorLayout = (LinearLayout) findViewById(R.id.circle_state);
        takePhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // Deleting an existing file gives the camera an empty target. When the file
                    // does not exist, its parent directories are created in case the cache
                    // directory is missing.
                    File file = new File(getCacheDir(), tempFileName);

                    if (file.exists()) {
                        file.delete();
                    } else {
                        file.getParentFile().mkdirs();
                    }
                    cameraImageUri = FileProvider.getUriForFile(
                            Select_Activity.this,
                            fileProviderAuthority,
                            file
                    );

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    // From Lollipop onwards the framework copies EXTRA_OUTPUT of an image-capture
                    // intent into ClipData, so the grant flags alone reach the camera app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        // On Jelly Bean and KitKat the URI is put in ClipData explicitly so the
                        // read and write grant flags apply to it. "A photo" is only the clip's
                        // label.
                        cameraIntent.setClipData(ClipData.newUri(getContentResolver(),
                                "A photo",
                                cameraImageUri));

                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                    } else {

                        // Before Jelly Bean, flags on the intent do not grant access to an extra's
                        // URI, so read and write permission is granted to every package that can
                        // handle the capture intent.
                        List<ResolveInfo> resInfoList =
                                getPackageManager()
                                        .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);

                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(
                                    packageName,
                                    cameraImageUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            grantUriPermission(
                                    packageName,
                                    cameraImageUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        }

                    }
                    // If no camera app is installed, the ActivityNotFoundException is caught here
                    // along with FileProvider errors, and both lead to the same toast.
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.unableToOpenCamera), Toast.LENGTH_SHORT).show();
                }
            }
        });

        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        sliderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        sliderRecyclerView.setAdapter(new SliderRecyclerAdapter());
        // One 6dp dot is added for each slider path, five in all. They stay inactive until the
        // runnable's first tick calls updateSliderPosition.
        circleIndicatorLayout.removeAllViews();
        int circleIndicatorSize = (int) dpToPx(6);
        for (int i = 0; i < sliderImagePaths.size(); i++) {
            View view = new View(getApplicationContext());
            view.setBackgroundResource(R.drawable.slider_circle_no_active);
            circleIndicatorLayout.addView(view, circleIndicatorSize, circleIndicatorSize);
        }
        sliderRecyclerView.addOnScrollListener(scrollListener);

        // The media store is queried on the main thread while the screen is created, so a large
        // photo library delays the first frame.
        galleryAdapter = new GalleryRecyclerAdapter(loadGalleryImages(Select_Activity.this));
        galleryRecyclerView.setAdapter(galleryAdapter);
    }

    @Override
    public void onPause() {
        // Removing the divider here pairs with adding it in onResume, so it is never attached
        // twice. Adding the same decoration twice would double the spacing.
        galleryRecyclerView.removeItemDecoration(galleryDivider);
        // Stops the auto-advance while the screen is not visible. onResume starts it again after a
        // full 3.5-second delay.
        handler.removeCallbacks(sliderRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(sliderRunnable, 3500);
        galleryRecyclerView.addItemDecoration(galleryDivider);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target URI so a camera result delivered after recreation can still
        // fall back to it.
        cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * Reports four items per path, 20 for five paths, and maps each position back to a path with a
     * modulo. The context is stored when holders are created and used by Glide when they are
     * bound.
     */
    public class SliderRecyclerAdapter extends RecyclerView.Adapter {
        Context context;

        @Override
        public int getItemCount() {
            return sliderImagePaths.size() * 4;
        }

        public class SliderHolder extends RecyclerView.ViewHolder {
            ImageView sliderImageView;

            /**
             * Sets the inflated view's width to the display width in pixels, so each slide fills
             * one screen width. This depends on the layout params set when the view was inflated
             * with its parent.
             */
            public SliderHolder(ImageView imageView) {
                super(imageView);

                this.sliderImageView = imageView;
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                imageView.getLayoutParams().width = width;
            }
        }

        /**
         * Stores the parent's context for the Glide calls in bindSliderHolder, so binding must
         * come after at least one holder has been created.
         */
        public SliderHolder createSliderHolder(ViewGroup parent, int viewType) {
            this.context = parent.getContext();
            return new SliderHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_slider, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSliderHolder((SliderHolder) holder, position);
        }

        // Loads the .jpg slide and falls back to the .png one when it fails.
        public void bindSliderHolder(final SliderHolder holder, final int position) {
            // For item 7 with five paths, the requested URL is the base URL followed by
            // imageName/imageName_2.jpg.
            Glide.with(context).
                    load(Constant.editorsImagesBaseUrl + sliderImagePaths.get(position % sliderImagePaths.size()) + ".jpg").
                    centerCrop().skipMemoryCache(true).
                    placeholder(R.drawable.loadingg).into(new GlideDrawableImageViewTarget(holder.sliderImageView) {
                // After the base class handles the failure, the .png variant is loaded with the
                // same options straight into the view. If that also fails, nothing more is tried.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Glide.with(context).
                            load(Constant.editorsImagesBaseUrl + sliderImagePaths.get(position % sliderImagePaths.size()) + ".png").
                            centerCrop().skipMemoryCache(true).
                            placeholder(R.drawable.loadingg).
                            into(holder.sliderImageView);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSliderHolder(parent, viewType);
        }
    }

    /**
     * Adds the same horizontal inset on both sides of every item, so two neighbouring thumbnails
     * are separated by twice the spacing. For example, 2px at density 2.0 gives a 4px gap.
     */
    public class GalleryDivider extends RecyclerView.ItemDecoration {
        private final int spacing;

        public GalleryDivider(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.set(spacing, 0, spacing, 0);
        }
    }

    /**
     * Position 0 holds a placeholder URI and shows the picker tile; every other position shows a
     * thumbnail of imageUris at that index. The constructor inserts the placeholder, so list
     * indices and adapter positions match directly.
     */
    public class GalleryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        private List<Uri> imageUris;

        public class GalleryHolder extends RecyclerView.ViewHolder {
            View galleryItemView;

            public GalleryHolder(View itemView) {
                super(itemView);
                this.galleryItemView = itemView;
            }
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }

        @Override
        public int getItemCount() {
            return imageUris.size();
        }

        /**
         * Thumbnails are decoded at 118dp square. override takes width then height, and passing
         * height first has no effect here because the two values are equal.
         */
        private int thumbnailWidth = (int) dpToPx(118);
        private int thumbnailHeight = (int) dpToPx(118);

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0: {
                    ((GalleryHolder) holder).galleryItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
                        }
                    });
                    break;
                }
                default: {
                    final ImageHolder imageHolder = (ImageHolder) holder;
                    imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is captured when the view is bound. This stays correct
                            // because the list is never changed after construction.
                            openEditor(imageUris.get(position));
                        }
                    });
                    // Loads the file URI into the view at the fixed thumbnail size, showing
                    // no_media until the image is ready, and crossfades it in when it arrives.
                    Glide.with(context).
                            load(imageUris.get(position)).
                            crossFade().
                            override(thumbnailHeight, thumbnailWidth).
                            placeholder(R.drawable.no_media).
                            into(imageHolder.imageView);
                    break;
                }
            }
        }

        // The first item opens the system picker, the rest are thumbnails.
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return 0;
                default:
                    return 1;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stores the parent's context for Glide when binding thumbnails.
            this.context = parent.getContext();
            switch (viewType) {
                case 0:
                    return new GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_view, parent, false));
                default:
                    return new ImageHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_view, parent, false));
            }
        }

        public GalleryRecyclerAdapter(List<Uri> imageUris) {
            // Changes the caller's list in place by inserting the placeholder at index 0, which
            // shifts every image one position to the right. A device with no images still gives
            // one item, the picker tile.
            imageUris.add(0, Uri.parse("Gallery"));
            this.imageUris = imageUris;

        }
    }
}
