/*
 * Lists the files in one app folder on external storage as a two-column grid and opens a preview
 * dialog for a tapped cell, from which the image can be set as wallpaper, shared, posted or
 * deleted. onCreate builds the folder path from folderName(), fills imagePaths and hands that
 * array to ImageAdapter. Each delete replaces imagePaths and the adapter together, so grid
 * position i always matches imagePaths[i]. The interstitialAd field is loaded once in onCreate and
 * checked by back, up and delete. When it is not loaded, back and delete build a fresh ad that
 * shows itself when it loads, while the screen carries on without waiting.
 */
package com.misanix.photoeditor.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.photoeditor.Posted;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Shows the files under external storage/<app_name>/<folderName()> in a grid and shows an
 * interstitial ad on back, up or delete. SavedCrystal and SavedArts are this screen with another
 * folder and title.
 */
public class SavedOverlay extends AppCompatActivity {

    /**
     * Last path segment under <app_name>. onCreate uses it both to list the folder and to create
     * it when missing.
     */
    protected String folderName() {
        return "Overlay";
    }

    /**
     * Text shown in the toolbar title view.
     */
    protected String screenTitle() {
        return "My Overlay Pics";
    }

    /**
     * Two-column grid of thumbnails, replaced wholesale with a new adapter after each delete.
     */
    private RecyclerView recyclerView;
    /**
     * Raw result of listFiles, used only in onCreate to build imagePaths.
     */
    private File[] imageFiles;
    /**
     * Absolute paths in grid order. A delete swaps in a shorter array rather than editing this
     * one.
     */
    private String[] imagePaths;
    /**
     * Shown when the folder is empty, cannot be listed, or loses its last file to a delete.
     */
    private TextView emptyView;
    private ImageAdapter adapter;
    /**
     * Loaded in onCreate. Back, up and delete show it only when isLoaded() reports true.
     */
    private InterstitialAd interstitialAd;

    /**
     * position is the adapter position of the tapped cell and indexes imagePaths. All three action
     * icons close over that path and the bitmap decoded below.
     */
    private void showPreviewDialog(final int position) {
        final Dialog dialog = new Dialog(SavedOverlay.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView imagePreview = dialog.findViewById(R.id.imageView1);
        final String path = imagePaths[position];
        // Decoded at full size from disk. This bitmap, not the Glide preview, is what the
        // wallpaper and post actions use.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        dialog.show();
        // The preview is loaded at 500x500 and skips the memory cache, so it is drawn from disk or
        // the disk cache, with a placeholder until it arrives.
        Glide.with(this).load(new File(path)).override(500, 500).placeholder(R.drawable.loading1).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imagePreview);
        ImageView setWallpaper = dialog.findViewById(R.id.set_wallpaper);
        setWallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final WallpaperManager manager = WallpaperManager.getInstance(SavedOverlay.this);
                try {
                    // setBitmap can throw IOException; that case ends in the failure toast instead
                    // of crashing.
                    manager.setBitmap(bitmap);
                    Toast.makeText(SavedOverlay.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SavedOverlay.this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView shareImg = dialog.findViewById(R.id.share);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks how to share. The positive button sends the file to another app; the
                // negative one posts it to the server.
                AlertDialog.Builder builder = new AlertDialog.Builder(SavedOverlay.this, R.style.Dialog_Theme);
                builder.setTitle("Share");
                builder.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"));
                builder.setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The authority must match a FileProvider declared in the manifest,
                        // otherwise getUriForFile throws IllegalArgumentException.
                        Uri screenshotUri = FileProvider.getUriForFile(SavedOverlay.this, "com.misanix.photoeditor.provider", new File(path));
                        String txt = "Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName();
                        // Html.fromHtml turns the <br> into a line break, so the body is plain
                        // text with the store link on its own line.
                        String body = String.valueOf(Html.fromHtml(txt));
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
                        // Lets the receiving app read the content URI without any storage
                        // permission of its own.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(sharingIntent);
                    }
                });
                builder.setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final SharedPreference_Book book = new SharedPreference_Book();
                        if (book.isLoggedIn(SavedOverlay.this)) {
                            // Keeps only the name after the last slash, e.g.
                            // "/storage/x/Overlay/pic_1.jpg" gives "pic_1.jpg".
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            new Posted.uploadonserver(SavedOverlay.this, bitmap, fileName, true).execute();
                        } else {
                            // Not logged in: the snackbar's OK action starts sign-in, and nothing
                            // is posted on this tap.
                            Snackbar snackbar = Snackbar
                                    .make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                    .setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            final ProgressDialog progressDialog = new ProgressDialog(SavedOverlay.this, R.style.MyTheme1);
                                            progressDialog.setMessage("Please Wait..");
                                            // Not cancelable, so the spinner stays until one of
                                            // the sign-in callbacks dismisses it.
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, SavedOverlay.this, new SignInHandler(new SignInResultListener() {
                                                @Override
                                                public void onSuccess(Activity activity, String userName) {
                                                    progressDialog.dismiss();
                                                    // The profile is read from the static
                                                    // MainPhotoEditorActivity.identityManager, not from
                                                    // the client that started sign-in.
                                                    final IdentityProfile identityProfile = MainPhotoEditorActivity.identityManager.getIdentityProfile();
                                                    // Persists the login flag and user name, so the next
                                                    // isLoggedIn check on a post tap passes.
                                                    book.setLoggedIn(activity, true);
                                                    book.setUserName(activity, identityProfile.getUserName());
                                                    // Finishes whichever activity the sign-in handler
                                                    // passes back.
                                                    activity.finish();
                                                    // Resets the shared image list to empty, but only
                                                    // when one already exists.
                                                    if (DataHolder.getImageList() != null) {
                                                        DataHolder.setImageList(new ArrayList<>());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Activity activity, String error) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                }
                                            }));
                                        }
                                    });

                            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                            snackbar.show();
                        }

                    }
                });
                // Inside this listener, dialog names the share AlertDialog and shadows the preview
                // dialog.
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                // getButton returns the buttons only once the dialog is built, so their colour is
                // set in onShow.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));

                    }
                });
                dialog.show();
                // The message view exists only after show(), so the font is applied afterwards.
                Typeface font = Typeface.createFromAsset(getAssets(), "black1.otf");
                TextView dialogMessage = dialog.findViewById(android.R.id.message);
                dialogMessage.setTypeface(font);
            }
        });
        ImageView deleteImg = dialog.findViewById(R.id.delete);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SavedOverlay.this, R.style.Dialog_Theme);
                builder.setTitle("Delete");
                builder.setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>"));
                // Outside taps and back do nothing; only OK or CANCEL closes this prompt.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // With a loaded ad, the delete waits until the ad closes. Otherwise it
                        // happens at once, as in the else branch.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Closes the preview, deletes the file, and drops its path. A
                                    // new adapter is set because ImageAdapter holds its own
                                    // reference to the old array.
                                    dialog.dismiss();
                                    new File(imagePaths[position]).delete();
                                    // ArrayUtils.remove returns a new array with later items
                                    // shifted down, e.g. [a,b,c] with position 1 gives [a,c].
                                    imagePaths = ArrayUtils.remove(imagePaths, position);
                                    adapter = new ImageAdapter(SavedOverlay.this, recyclerView, imagePaths);
                                    recyclerView.setAdapter(adapter);
                                    // The grid stays visible but empty; emptyView appears once the
                                    // last path is gone.
                                    if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    dialog.dismiss();
                                    new File(imagePaths[position]).delete();
                                    imagePaths = ArrayUtils.remove(imagePaths, position);
                                    adapter = new ImageAdapter(SavedOverlay.this, recyclerView, imagePaths);
                                    recyclerView.setAdapter(adapter);
                                    if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
                                }
                            });

                        } else {
                            // A local ad that shadows the field. The field is not replaced, so the
                            // next check still sees the old one.
                            final InterstitialAd interstitialAd = new InterstitialAd(SavedOverlay.this);
                            interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int i) {
                                }

                                @Override
                                public void onAdLoaded() {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            });
                            // The delete runs without waiting for the ad; the ad shows over the
                            // screen only if and when it loads.
                            dialog.dismiss();
                            new File(imagePaths[position]).delete();
                            imagePaths = ArrayUtils.remove(imagePaths, position);
                            adapter = new ImageAdapter(SavedOverlay.this, recyclerView, imagePaths);
                            recyclerView.setAdapter(adapter);
                            if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                final AlertDialog deleteDialog = builder.create();
                deleteDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                deleteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));

                    }
                });
                deleteDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back handling; every branch ends in finish(). With a loaded ad,
        // finish waits until the ad closes.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    finish();
                }
            });
        } else {
            // Local ad that shadows the field; it is shown from its own onAdLoaded callback.
            final InterstitialAd interstitialAd = new InterstitialAd(SavedOverlay.this);
            interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            // Finishes right away, without waiting for the ad request started above.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the other saved-image screens; only the folder and title differ.
        setContentView(R.layout.activity_savedarts);
        // Loading starts here so the ad may be ready by the time the user leaves or deletes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        // Both bar colours need API 21. The translucent flag is cleared so the colours actually
        // show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Constant.themeColorDark is passed as the status and navigation bar color. These setters
            // need API 21.
            window.setStatusBarColor(Constant.themeColorDark);
            getWindow().setNavigationBarColor(Constant.themeColorDark);
        }
        Toolbar toolbarTop = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbarTop);
        TextView title = toolbarTop.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        title.setText(screenTitle());
        // Toolbar background is the global theme colour, matching the gradient below.
        toolbarTop.setBackgroundDrawable(new ColorDrawable(Constant.themeColor));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "black1.otf");
        title.setTypeface(typeface);
        LinearLayout ll = findViewById(R.id.ll);

        // The gradient runs from Constant.themeColor to fully transparent, bottom-right to
        // top-left.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{Constant.themeColor, Color.parseColor("#00000000")});
        // setBackground needs API 16; older devices get the equivalent deprecated setter.
        if (Build.VERSION.SDK_INT >= 16) {
            ll.setBackground(gradient);
        } else {
            ll.setBackgroundDrawable(gradient);
        }
        AdView adView = findViewById(R.id.adView1);
        adView.loadAd(new AdRequest.Builder().build());
        emptyView = findViewById(R.id.nodtaa);
        recyclerView = findViewById(R.id.saved_ll);
        recyclerView.setHasFixedSize(true);
        // Two columns, filled row by row in imagePaths order.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // E.g. "<external storage>/<app_name>/Overlay/". The trailing slash does not change which
        // folder is listed.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(R.string.app_name) + "/" + folderName() + "/");
        // Stays true when the folder already exists. If mkdirs fails, nothing is listed and
        // neither the grid nor emptyView is touched.
        boolean success = true;
        if (!folder.exists()) {
            File myDir = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + getString(R.string.app_name) + "/" + folderName());
            // mkdirs also creates a missing <app_name> folder, so a new install shows the empty
            // view.
            success = myDir.mkdirs();
        }
        if (success) {

            // Getting a list of all files to bundle them into an array
            imageFiles = folder.listFiles();
            try {

                // A null from listFiles throws here, and the empty catch leaves imagePaths null.
                // The next block then treats that as empty.
                imagePaths = new String[imageFiles.length];
                // Every entry is included, subfolders too, in listFiles order.
                for (int i = 0; i < imageFiles.length; i++) {

                    File file = imageFiles[i];

                    imagePaths[i] = file.getAbsolutePath();
                }
            } catch (Exception e) {
            }

            try {
                // A zero-length array hides the grid and shows emptyView.
                if (imagePaths.length > 0) {
                    adapter = new ImageAdapter(this, recyclerView, imagePaths);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar up arrow. Unlike back, an unloaded ad here leads straight to finish() with no
        // new request.
        if (item.getItemId() == android.R.id.home) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
        // Also reached after the up branch, and for every other menu item.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Binds each path to a cell. It never changes its array; a delete builds a fresh adapter
     * instead.
     */
    private class ImageAdapter extends RecyclerView.Adapter {

        private Context context;
        private RecyclerView recyclerView;
        private String[] imagePaths;

        public ImageAdapter(Context context, RecyclerView recyclerView, String[] imagePaths) {
            this.context = context;
            this.recyclerView = recyclerView;
            this.imagePaths = imagePaths;
        }

        @Override
        public int getItemCount() {
            // One cell per path; zero when the array is empty.
            return imagePaths.length;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * imageView holds the thumbnail. selectorView is part of the shared item layout and is
         * hidden in bindItem.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, selectorView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.style);
                selectorView = view.findViewById(R.id.selector);
            }
        }

        /**
         * The listener is attached once per inflated view and reads the adapter position at click
         * time, so recycled views open the path they show now.
         */
        public MyViewHolder inflateItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_style, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPreviewDialog(recyclerView.getChildAdapterPosition(view));
                }
            });
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // RecyclerView passes a plain holder, but every holder comes from inflateItem, so this
            // cast always holds.
            bindItem((MyViewHolder) holder, i);
        }

        public void bindItem(MyViewHolder holder, int position) {
            // The selection overlay is never used on this screen, so it is hidden on each bind.
            holder.selectorView.setVisibility(View.GONE);
            File imgFile = new File(imagePaths[position]);
            // Glide loads the file asynchronously at cell size, with no override, caching to disk.
            Glide.with(context).load(imgFile).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            return inflateItem(viewgroup, i);
        }
    }
}
