/*
 * Shows a splash screen that first makes sure camera and storage permissions are held, then
 * downloads a library description and a list of other apps, and shows those apps as ads in a
 * two-column grid before a skip button leads to MainPhotoEditorActivity. onCreate wires the views
 * and the skip handler, then calls checkStoragePermissions; with the permissions held it calls
 * fetchLibrary at once, otherwise onRequestPermissionsResult calls it after a full grant.
 * fetchLibrary stores the parsed response through DataHolder and, whether the request or the parse
 * succeeds or fails, hands over to loadTrendingAds, which reuses the app list cached in GlobalVars
 * or downloads it and then reveals the skip button. An interstitial ad is reloaded in every
 * onResume and is shown on skip if it is ready by then.
 */
package com.misanix.photoeditor.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.misanix.photoeditor.Adapter.MoreAdapter;
import com.misanix.photoeditor.Data.Exit;
import com.misanix.photoeditor.Data.InstaMag_Library;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.GlobalVars;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created only in fetchLibrary, before any request is queued; loadTrendingAds calls show and
     * dismiss on it, so fetchLibrary must run before it.
     */
    private ProgressDialog loadingDialog;
    private TextView titleView;
    private RecyclerView adsRecyclerView;
    private Button skipButton;
    /**
     * Replaced with a fresh ad on every onResume; the skip handler shows it only if isLoaded
     * reports true, otherwise it builds a separate ad of its own.
     */
    private InterstitialAd interstitialAd;

    SharedPreference_Book preferenceBook = new SharedPreference_Book();
    /**
     * Static counters read and written only by the branches of decodeString for negative keys;
     * being static, they are shared by every instance of this activity.
     */
    static int i = 0, k = 0, l = 0;
    /**
     * Start as null, and nothing in this class assigns them, so every branch guarded by a null
     * check on decoyValues is skipped.
     */
    static List<String> decoyList = null;
    static int[] decoyValues = null;

    // Decodes an XOR-obfuscated string for the given key; other keys yield null.
    // The negative-key branches are unreachable decoy code.
    static String decodeString(int key) {

        // Read position shared by all keyed branches; only one branch runs per call, so it needs
        // no reset between them.
        int index = 0;

        try {

            // Only a key of -1 enters here, and none of the nested tests for -2, -3 or -4 can then
            // be true, so for -1 the method reaches the final return null.
            if (key == -1) {

                if (key == -2) {

                    if (decoyValues != null) {

                        i = 0;

                        while (i < decoyValues.length) {
                            try {

                                String lastEntry = decoyList.get(decoyList.size() - i);
                                decoyList.set(1223973373, lastEntry + decoyValues[i] + "1223973373");
                            } catch (Exception e) {
                            }

                            k = 0;

                            while (k < decoyList.size()) {

                                String entry = decoyList.get(decoyList.size() - k);
                                decoyList.set(k, entry + decoyValues[1223973373] + "1223973373");
                                l = 0;

                                while (l < i + k) {
                                    try {

                                        if (l == 0) {

                                            String firstEntry = decoyList.get(0);
                                            decoyList.set(l, firstEntry + i);

                                        } else {

                                            String farEntry = decoyList.get(1223973373);
                                            decoyList.set(l, farEntry + k);
                                        }

                                    } catch (Exception e) {
                                    }

                                    l = l + 1;
                                    l++;
                                }
                                k = k + 1;
                            }

                            i = i + 1;
                        }
                    }
                } else if (key == -3) {

                    if (decoyValues != null) {
                        i = 0;
                        while (i < decoyValues.length) {
                            try {

                                String lastEntry = decoyList.get(decoyList.size() - i);
                                decoyList.set(1223973373, lastEntry + decoyValues[i] + "1223973373");
                            } catch (Exception e) {
                            }

                            k = 0;

                            while (k < decoyList.size()) {
                                String entry = decoyList.get(decoyList.size() - k);
                                decoyList.set(k, entry + decoyValues[1223973373] + "1223973373");

                                l = 0;

                                while (l < i + k) {
                                    try {
                                        if (l == 0) {

                                            String firstEntry = decoyList.get(0);
                                            decoyList.set(l, firstEntry + i);

                                        } else {

                                            String farEntry = decoyList.get(1223973373);
                                            decoyList.set(l, farEntry + k);
                                        }

                                    } catch (Exception e) {
                                    }
                                    l = l + 1;
                                    l++;
                                }
                                k = k + 1;
                            }

                            i = i + 1;
                        }
                    }
                } else if (key == -4) {

                    if (decoyValues != null) {

                        i = 0;

                        while (i < decoyValues.length) {

                            try {

                                String lastEntry = decoyList.get(decoyList.size() - i);
                                decoyList.set(1223973373, lastEntry + decoyValues[i] + "1223973373");

                            } catch (Exception e) {
                            }

                            k = 0;

                            while (k < decoyList.size()) {
                                String entry = decoyList.get(decoyList.size() - k);
                                decoyList.set(k, entry + decoyValues[1223973373] + "1223973373");

                                l = 0;

                                while (l < i + k) {
                                    try {
                                        if (l == 0) {
                                            String firstEntry = decoyList.get(0);

                                            decoyList.set(l, firstEntry + i);

                                        } else {
                                            String farEntry = decoyList.get(1223973373);
                                            decoyList.set(l, farEntry + k);
                                        }
                                    } catch (Exception e) {
                                    }
                                    l = l + 1;
                                    l++;
                                }
                                k = k + 1;
                            }

                            i = i + 1;
                        }

                    }

                }

            } else {

                if (key == 117) {

                    // The array literal is built anew on each call, so decoding it in place never
                    // alters what a later call with the same key receives.
                    byte[] bytes = new byte[]{(byte) 29, (byte) 1, (byte) 1, (byte) 5, (byte) 79, (byte) 90, (byte) 90, (byte) 22, (byte) 7, (byte) 28, (byte) 22, (byte) 30, (byte) 16, (byte) 1, (byte) 23, (byte) 0, (byte) 15, (byte) 15, (byte) 6, (byte) 17, (byte) 30, (byte) 91, (byte) 22, (byte) 26, (byte) 24, (byte) 90, (byte) 20, (byte) 17, (byte) 6, (byte) 91, (byte) 31, (byte) 6, (byte) 26, (byte) 27};

                    while (index < bytes.length) {
                        // The byte is widened to int, combined with the key, then cast back, which
                        // keeps only the low 8 bits; for key 138 (0x8A) this gives the same result
                        // as combining each byte with 0x8A directly.
                        bytes[index] = (byte) (bytes[index] ^ key);
                        index++;
                    }
                    // The charset-name form of the String constructor declares a checked
                    // exception, one reason the whole body sits in a try whose catch returns null.
                    return new String(bytes, "UTF-8");
                }

                if (key == 96) {
                    byte[] bytes = new byte[]{(byte) 8, (byte) 20, (byte) 20, (byte) 16, (byte) 19, (byte) 90, (byte) 79, (byte) 79, (byte) 23, (byte) 23, (byte) 23, (byte) 78, (byte) 4, (byte) 5, (byte) 5, (byte) 16, (byte) 1, (byte) 18, (byte) 20, (byte) 5, (byte) 6, (byte) 6, (byte) 5, (byte) 3, (byte) 20, (byte) 19, (byte) 78, (byte) 3, (byte) 15, (byte) 13};

                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ key);
                        index++;
                    }
                    return new String(bytes, "UTF-8");
                }

                // Any key other than 117, 96, 138 or -1 returns null here at once, without
                // touching any byte array.
                if (key != 138) {
                    return (String) null;
                } else {

                    byte[] bytes = new byte[]{(byte) -30, (byte) -2, (byte) -2, (byte) -6, (byte) -80, (byte) -91, (byte) -91, (byte) -23, (byte) -18, (byte) -28, (byte) -92, (byte) -21, (byte) -6, (byte) -29, (byte) -92, (byte) -20, (byte) -27, (byte) -2, (byte) -27, (byte) -21, (byte) -24, (byte) -26, (byte) -17, (byte) -92, (byte) -28, (byte) -17, (byte) -2, (byte) -91, (byte) -30, (byte) -27, (byte) -25, (byte) -17, (byte) -91, (byte) -48, (byte) -29, (byte) -28, (byte) -17, (byte) -57, (byte) -21, (byte) -2, (byte) -17, (byte) -8, (byte) -29, (byte) -21, (byte) -26, (byte) -91, (byte) -19, (byte) -17, (byte) -2, (byte) -57, (byte) -21, (byte) -2, (byte) -17, (byte) -8, (byte) -29, (byte) -21, (byte) -26, (byte) -58, (byte) -29, (byte) -7, (byte) -2, (byte) -91, (byte) -75, (byte) -27, (byte) -7, (byte) -73, (byte) -21, (byte) -28, (byte) -18, (byte) -8, (byte) -27, (byte) -29, (byte) -18, (byte) -84, (byte) -21, (byte) -6, (byte) -6, (byte) -29, (byte) -18, (byte) -73, (byte) -29, (byte) -28, (byte) -7, (byte) -2, (byte) -21, (byte) -25, (byte) -21, (byte) -19};

                    while (index < bytes.length) {

                        bytes[index] = (byte) (bytes[index] ^ key);
                        index++;
                    }
                    return new String(bytes, "UTF-8");
                }

            }
            // Reached only for key -1.
            return null;

        } catch (Exception e) {

            return null;

        }
    }

    /**
     * Starts loading data; with no connection it only shows a warning dialog, and neither the
     * request nor loadTrendingAds runs, so the grid stays empty and this path never changes the
     * skip button's visibility.
     */
    private void fetchLibrary() {

        if (isNetworkAvailable()) {

            try {
                // Any failure during client setup is swallowed, so the library request still goes
                // out even if initialization throws.
                AWSMobileClient.initializeMobileClientIfNecessary(getApplicationContext());

            } catch (Exception e) {

            }

            // Not cancelable, so the user can't dismiss it while the request is open; one of the
            // callbacks below always dismisses it.
            loadingDialog = new ProgressDialog(this, R.style.MyTheme1);
            loadingDialog.setMessage("Please Wait..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            // The request URL is the string stored under key 138. Each queue is stopped once its
            // request is answered, so its worker threads don't outlive it.
            final RequestQueue queue = Volley.newRequestQueue(SplashActivity.this);
            queue.add(new StringRequest(decodeString(138), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    queue.stop();

                    // Dismissed before parsing, so a slow or failing parse never leaves the dialog
                    // on screen.
                    loadingDialog.dismiss();

                    try {

                        Gson gson = new Gson();
                        JsonReader jsonReader = new JsonReader(new StringReader(response));
                        // Lenient mode lets Gson accept JSON with minor syntax deviations instead
                        // of throwing at the first one.
                        jsonReader.setLenient(true);
                        // A null or unparsable response throws here; the catch below then skips
                        // storing, and DataHolder keeps whatever it held before.
                        DataHolder.setMainData(gson.fromJson(jsonReader, InstaMag_Library.class));

                        loadTrendingAds();

                    } catch (Exception exception) {

                        // The ad list loads even when the library response can't be parsed, so the
                        // splash flow never stops at this step.
                        loadTrendingAds();

                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    queue.stop();

                    loadingDialog.dismiss();
                    // A network or server error takes the same path as a bad response: close the
                    // dialog and go on to the ad list.
                    loadTrendingAds();

                }
            }));

        } else {

            AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Theme).create();
            dialog.setTitle("No Internet Access");
            dialog.setMessage(Html.fromHtml("<font color='#000000'>Please connect to working internet connection.</font>"));

            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                }
            });
            dialog.show();

        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; the string
     * passed to getSystemService is the value of Context.CONNECTIVITY_SERVICE.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {

            return false;

        } else {

            return true;

        }
    }

    /**
     * Fills the grid with other apps, using the list cached in GlobalVars when one exists so later
     * visits skip the download; the skip button is revealed at the end of every path that finishes
     * normally.
     */
    private void loadTrendingAds() {

        titleView.setText("Trending Apps(Ads)");

        if (GlobalVars.getAdsList() != null) {

            loadingDialog.dismiss();
            MoreAdapter moreAdapter = new MoreAdapter(this, GlobalVars.getAdsList(), adsRecyclerView);
            adsRecyclerView.setAdapter(moreAdapter);

        } else {

            // Safe to show only because fetchLibrary, the sole caller shown, created loadingDialog
            // before any callback could reach this method.
            loadingDialog.show();

            try {

                // The queue is stopped in both callbacks once the request is answered, matching
                // fetchLibrary.
                final RequestQueue queue = Volley.newRequestQueue(this);
                queue.add(new StringRequest(Constant.exploreImagesBaseUrl + getString(R.string.adsdata),
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                queue.stop();
                                loadingDialog.dismiss();

                                try {

                                    Exit exit = new Gson().fromJson(response, Exit.class);
                                    // Raw list, so the adapter receives elements of whatever type
                                    // getAds returns.
                                    List otherAds = new ArrayList();
                                    int i = 0;

                                    // Keeps every entry whose link differs from this app's package
                                    // name, ignoring case; with five entries, one of which links
                                    // to this app, four are kept.
                                    while (i < exit.getAds().size()) {

                                        // An entry with a null link throws here, and the catch
                                        // below then leaves the grid without an adapter for this
                                        // load.
                                        if (!exit.getAds().get(i).getLink().equalsIgnoreCase(SplashActivity.this.getPackageName())) {
                                            otherAds.add(exit.getAds().get(i));
                                        }
                                        i++;
                                    }
                                    // Handed to GlobalVars before shuffling, so the next call of
                                    // loadTrendingAds takes the cached branch instead of
                                    // downloading again.
                                    GlobalVars.setAdsList(otherAds);
                                    // Shuffled in place, so the order in the grid varies from one
                                    // load to the next.
                                    Collections.shuffle(otherAds);
                                    MoreAdapter moreAdapter = new MoreAdapter(SplashActivity.this, otherAds, adsRecyclerView);
                                    adsRecyclerView.setAdapter(moreAdapter);

                                } catch (Exception ignored) {

                                }

                            }


                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        queue.stop();

                        loadingDialog.dismiss();

                    }

                }));

            } catch (Exception exception) {

                // Runs only if building or queuing the first request threw; it repeats the same
                // setup once, and an exception thrown here leaves the method before the skip
                // button is shown.
                final RequestQueue queue = Volley.newRequestQueue(this);
                queue.add(new StringRequest(Constant.exploreImagesBaseUrl + getString(R.string.adsdata), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        queue.stop();

                        loadingDialog.dismiss();

                        try {

                            Exit exit = new Gson().fromJson(response, Exit.class);
                            List otherAds = new ArrayList();
                            int i = 0;

                            while (i < exit.getAds().size()) {

                                if (!exit.getAds().get(i).getLink().equalsIgnoreCase(SplashActivity.this.getPackageName())) {

                                    otherAds.add(exit.getAds().get(i));

                                }
                                i++;
                            }

                            GlobalVars.setAdsList(otherAds);
                            Collections.shuffle(otherAds);
                            MoreAdapter moreAdapter = new MoreAdapter(SplashActivity.this, otherAds, adsRecyclerView);
                            adsRecyclerView.setAdapter(moreAdapter);

                        } catch (Exception ignored) {
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        queue.stop();

                        loadingDialog.dismiss();

                    }

                }));

            }

        }

        // Runs as soon as the request is queued, not when it completes, so the user can skip while
        // the list is still loading.
        skipButton.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true when camera, read and write storage are all granted, or always below API 23,
     * where they are granted at install; otherwise it asks for all three under request code 112
     * and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermissions() {

        boolean granted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)) {
            // The order here, camera then write then read, fixes which index of grantResults holds
            // each answer in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 112);
            granted = false;
        }
        return granted;
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.splashscreen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = toolbar.findViewById(R.id.title_channel_fav);
        skipButton = findViewById(R.id.skip);
        adsRecyclerView = findViewById(R.id.morelist);

        // Two columns; the adapter is attached later by loadTrendingAds.
        adsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        this.skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without a ready interstitial, a new ad is requested and shown whenever it loads,
                // but the main screen starts and this activity finishes right away, without
                // waiting for the ad.
                if (interstitialAd == null || !interstitialAd.isLoaded()) {

                    final InterstitialAd ad = new InterstitialAd(SplashActivity.this);
                    ad.setAdUnitId(SplashActivity.this.getString(R.string.Admob_Intrestial));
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
                    Intent intent = new Intent(SplashActivity.this, MainPhotoEditorActivity.class);
                    // CLEAR_TOP removes activities above an existing MainPhotoEditorActivity in
                    // the task instead of stacking a second copy on them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();


                } else {
                    // A preloaded ad is shown, and navigation waits for its close or failure
                    // callback below rather than happening here.
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            Intent intent = new Intent(SplashActivity.this, MainPhotoEditorActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        // Also navigates, so a failure reported on the shown ad can't leave the
                        // user stuck on the splash screen.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(SplashActivity.this, MainPhotoEditorActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });

        // The first run of fetchLibrary happens here when permissions are already held. Otherwise
        // checkStoragePermissions has asked for them, and it happens in onRequestPermissionsResult.
        if (checkStoragePermissions()) {

            fetchLibrary();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 112:

                // Index 0 is camera, 1 write storage, 2 read storage, matching the request array;
                // an empty result, as when the request is interrupted, counts as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {

                    if (this != null) {

                        // For each permission, when the system allows a rationale the snackbar's
                        // Ok action asks again with code 112; otherwise the Settings action opens
                        // this app's details page so the user can grant it there.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Ok", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    if (SplashActivity.this != null) {

                                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 112);

                                    }
                                }
                            });
                            snackbar.show();

                        } else {

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Settings", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    if (SplashActivity.this != null) {

                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);

                                    }

                                }

                            });
                            snackbar.show();

                        }

                        // The three permission checks run one after another, each calling show on
                        // its own snackbar with the same message.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Ok", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    if (SplashActivity.this != null) {

                                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 112);

                                    }

                                }

                            });
                            snackbar.show();

                        } else {

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Settings", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    if (SplashActivity.this != null) {

                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);

                                    }

                                }
                            });
                            snackbar.show();

                        }

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Ok", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    if (SplashActivity.this != null) {

                                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 112);

                                    }

                                }
                            });
                            snackbar.show();

                        } else {

                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            snackbar.setAction("Settings", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    if (SplashActivity.this != null) {

                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);

                                    }

                                }

                            });
                            snackbar.show();

                        }
                    }
                } else {

                    // With all three granted, loading starts exactly as onCreate would have
                    // started it had the permissions been held already.
                    fetchLibrary();
                    return;

                }
                break;

            // Other request codes are ignored; this activity only issues 112.
            default:
                return;
        }
    }

    /**
     * Builds and starts loading a new interstitial on each resume, replacing the previous one; any
     * exception during setup is swallowed so resuming never fails because of ads.
     */
    @Override
    protected void onResume() {

        super.onResume();

        try {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);

        } catch (Exception e) {

        }
    }
}
