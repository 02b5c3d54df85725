/*
 * Lists the files stored in the app's black-and-white folder on external storage as a two-column
 * grid. Tapping an image opens a preview dialog with buttons to set it as wallpaper, share it, or
 * delete it. onCreate builds the path array, and the adapter reads that array by reference.
 * Deleting an image replaces the array and installs a new adapter, so grid positions stay aligned
 * with it. One interstitial is preloaded in onCreate and shown before deleting or leaving; when it
 * isn't ready, the delete and back paths request a fresh ad and go ahead at once. Posting to the
 * Discover feed needs a sign-in through the AWS identity manager first.
 */
package com.misanix.photoeditor.Activity;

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

public class SavedBlackWhite extends AppCompatActivity {
    /**
     * Absolute paths of the files in the folder, in listFiles order. The adapter shares this array
     * by reference, so a delete builds a new array and a new adapter rather than editing it in
     * place. It stays null when listing the folder fails.
     */
    private String[] imagePaths;
    private ImageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Shown when the folder holds no files, or once the last one is deleted.
     */
    private TextView emptyView;
    /**
     * Loaded once in onCreate and reused by delete, back and home; nothing here loads it again
     * after it has been shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Only read in onCreate to build imagePaths.
     */
    private File[] imageFiles;

    /**
     * Opens the preview for the grid item at position, an index into the current imagePaths, and
     * wires its wallpaper, share and delete buttons. Every handler closes over this position and
     * path.
     */
    private void showImageDialog(final int position)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView1);

        final String path = imagePaths[position];
        // Decoded once at full resolution and shared by the wallpaper and Discover upload
        // handlers. It is null if the file cannot be decoded.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        dialog.show();

        // Display uses a separate Glide load capped at 500x500 and kept out of the memory cache,
        // so the preview does not depend on the bitmap decoded above.
        Glide.with(this)
                .load(new File(path))
                .override(500,500)
                .placeholder(R.drawable.loading1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(imageView);

        ImageView setWallpaper = (ImageView) dialog.findViewById(R.id.set_wallpaper);
        setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(SavedBlackWhite.this);
                try {
                    // Replaces the system wallpaper with the decoded bitmap. An IOException from
                    // the wallpaper service is reported with a toast and the preview stays open.
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(SavedBlackWhite.this,"Set as Wallpaper Successfully",Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SavedBlackWhite.this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ImageView share = (ImageView) dialog.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Two-way share choice: the positive button sends the file to another app, and the
                // negative button posts it to the in-app Discover feed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(SavedBlackWhite.this, R.style.Dialog_Theme);
                builder.setTitle("Share");
                builder
                        .setMessage( Html.fromHtml( "<font color='#000000'>How Would you like to share?</font>" ) )
                        .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // FileProvider turns the file path into a content URI. The
                                // authority string has to match a provider the app declares, or
                                // this call throws IllegalArgumentException.
                                Uri bmpUri = FileProvider.getUriForFile(SavedBlackWhite.this, "com.misanix.photoeditor.provider", new File(path));
                                // Html.fromHtml turns the br tag into a line break, so the text is
                                // a caption line followed by the store link built from the package
                                // name.
                                String message = String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName()));

                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                                // Without this flag the receiving app cannot open the content URI.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                SavedBlackWhite.this.startActivity(shareIntent);
                            }
                        })
                        .setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                final SharedPreference_Book book = new SharedPreference_Book();

                                // Login state comes from the flag stored through
                                // SharedPreference_Book, which the sign-in success handler below
                                // sets to true.
                                if (book.isLoggedIn(SavedBlackWhite.this)) {

                                    // Keeps only the text after the last slash, e.g. a path ending
                                    // in /B&WPhotoEditor/pic1.jpg gives pic1.jpg, which is passed
                                    // as the image name for the upload.
                                    String imgName = path.substring(path.lastIndexOf("/") + 1);
                                    new Posted.uploadonserver(SavedBlackWhite.this, bitmap, imgName, true).execute();
                                } else {
                                    Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                            .setAction("OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // Non-cancellable, so the user waits for
                                                    // signInOrSignUp to report success or failure; both
                                                    // callbacks dismiss it.
                                                    final ProgressDialog progressDialog = new ProgressDialog(SavedBlackWhite.this, R.style.MyTheme1);
                                                    progressDialog.setMessage("Please Wait..");
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.show();

                                                    //To Signin or Create the New user...
                                                    AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, SavedBlackWhite.this, new SignInHandler(new SignInResultListener() {
                                                        @Override
                                                        public void onSuccess(Activity activity, String userName) {
                                                            progressDialog.dismiss();
                                                            // Reads the profile from the identity manager held
                                                            // statically by MainPhotoEditorActivity, not from
                                                            // the client used to sign in, so it relies on that
                                                            // static field being set.
                                                            final IdentityProfile identityProfile = MainPhotoEditorActivity.identityManager.getIdentityProfile();
                                                            book.setLoggedIn(activity,true);
                                                            book.setUserName(activity,identityProfile.getUserName());
                                                            // Finishes the activity handed to the callback. No
                                                            // upload is started here, so the user taps Share
                                                            // again after signing in.
                                                            activity.finish();
                                                            // A non-null cached list in DataHolder is replaced
                                                            // by an empty one, so code reading it after sign-in
                                                            // starts from an empty list.
                                                            if(DataHolder.getImageList()!=null)
                                                                DataHolder.setImageList(new ArrayList<>());
                                                        }

                                                        @Override
                                                        public void onFailure(Activity activity, String error) {
                                                            progressDialog.dismiss();
                                                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }));

                                                }
                                            })
                                            .setActionTextColor(getResources().getColor(R.color.colorAccent))
                                            .show();
                                }
                            }
                        });

                // The show listener is attached before show() because getButton only has buttons
                // to return once the dialog is showing; the listener then turns both button labels
                // black.
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                dialog.show();

                // The message view is only reachable through the dialog after show(), so the asset
                // font is applied here rather than on the builder.
                Typeface font = Typeface.createFromAsset(SavedBlackWhite.this.getAssets(), "black1.otf");
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setTypeface(font);

            }
        });

        ImageView delete = (ImageView) dialog.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The confirmation is non-cancellable, so only OK or CANCEL closes it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(SavedBlackWhite.this, R.style.Dialog_Theme);
                builder.setTitle("Delete");
                builder
                        .setMessage( Html.fromHtml( "<font color='#000000'>Would you like to delete?</font>" ) )
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {
                                dialogInterface.dismiss();
                                // When the preloaded ad is ready, the deletion waits until the ad
                                // is closed or fails. Otherwise a new ad is requested and the
                                // deletion happens at once without waiting for it.
                                if (interstitialAd != null && interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            // dialog here is the image preview from the enclosing
                                            // method, not the confirmation, which was already
                                            // dismissed above.
                                            dialog.dismiss();
                                            // Removes the file, drops its entry from the array
                                            // (ArrayUtils.remove returns a new, shorter copy) and
                                            // attaches a fresh adapter over that copy. For
                                            // example, deleting index 1 of [a,b,c] leaves [a,c],
                                            // and item 1 now shows c.
                                            new File(imagePaths[position]).delete();
                                            imagePaths = ArrayUtils.remove(imagePaths, position);
                                            adapter = new ImageAdapter(SavedBlackWhite.this, recyclerView, imagePaths);
                                            recyclerView.setAdapter(adapter);
                                            // Deleting the last file reveals the empty label.
                                            if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            // Same deletion as in onAdClosed, run when the ad
                                            // reports a failure instead.
                                            dialog.dismiss();
                                            new File(imagePaths[position]).delete();
                                            imagePaths = ArrayUtils.remove(imagePaths, position);
                                            adapter = new ImageAdapter(SavedBlackWhite.this, recyclerView, imagePaths);
                                            recyclerView.setAdapter(adapter);
                                            if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    // This ad is a local one and is never stored in
                                    // interstitialAd. It shows itself only if it finishes loading,
                                    // which can happen after the preview is gone.
                                    final InterstitialAd ad = new InterstitialAd(SavedBlackWhite.this);
                                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    ad.loadAd(adRequest);
                                    ad.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(int i) {
                                            //do nothing
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            if (ad.isLoaded()) {
                                                ad.show();
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                    new File(imagePaths[position]).delete();
                                    imagePaths = ArrayUtils.remove(imagePaths, position);
                                    adapter = new ImageAdapter(SavedBlackWhite.this, recyclerView, imagePaths);
                                    recyclerView.setAdapter(adapter);
                                    if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                final AlertDialog dialog = builder.create();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SavedBlackWhite.this.finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    SavedBlackWhite.this.finish();
                }
            });
        } else {
            // The listener shows this replacement ad only if loading succeeds; a failure is
            // ignored.
            final InterstitialAd ad = new InterstitialAd(SavedBlackWhite.this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    //do nothing
                }

                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }
            });
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedarts);

        // Status and navigation bar colours can only be set from Lollipop on. The
        // translucent-status flag is cleared and system-bar drawing enabled so the colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.themeColorDark);
            getWindow().setNavigationBarColor(Constant.themeColorDark);
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(SavedBlackWhite.this.getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        textView.setText("My Black White Pics");
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.themeColor));
        Typeface font = Typeface.createFromAsset(getAssets(), "black1.otf");
        textView.setTypeface(font);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        // The gradient runs from the theme colour at the bottom-right to fully transparent at the
        // top-left.
        int[] colors = {Constant.themeColor, Color.parseColor("#00000000")};
        GradientDrawable gradient =
                new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            ll.setBackground(gradient);
        else
            ll.setBackgroundDrawable(gradient);

        AdView adView = (AdView) findViewById(R.id.adView1);
        adView.loadAd(new AdRequest.Builder().build());

        emptyView = (TextView) findViewById(R.id.nodtaa);
        recyclerView = (RecyclerView) findViewById(R.id.saved_ll);
        recyclerView.setHasFixedSize(true);

        // Two columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // mkdirs also creates a missing app-name folder, so a new install shows the empty view.
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SavedBlackWhite.this.getString(R.string.app_name) + "/B&WPhotoEditor/");
        boolean success = true;
        // If mkdirs fails, success stays false and neither the grid nor the empty label is set up.
        if (!directory.exists()) {
            success = directory.mkdirs();
        }
        if (success) {
            int flength = 0;
            imageFiles = directory.listFiles();
            // If listFiles returns null, e.g. when the path is not a readable directory, reading
            // its length throws. The catch then leaves imagePaths null, and the next block's catch
            // shows the empty label.
            try {
                flength = imageFiles.length;
                imagePaths = new String[flength];

                for (int i = 0; i < imageFiles.length; i++) {
                    imagePaths[i] = imageFiles[i].getAbsolutePath();
                }
            } catch (Exception e) {
            }
            try {
                // Every entry listFiles returns is counted here, subfolders included, since the
                // listing is not filtered.
                if (imagePaths.length > 0) {
                    adapter = new ImageAdapter(SavedBlackWhite.this, recyclerView, imagePaths);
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
        if (item.getItemId() == android.R.id.home) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        SavedBlackWhite.this.finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        SavedBlackWhite.this.finish();
                    }
                });
            } else {
                finish();
            }
        }
        // Returns the superclass result even after handling home.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid adapter over the path array it is given; taps are sent to the enclosing activity's
     * showImageDialog.
     */
    private class ImageAdapter extends RecyclerView.Adapter {

        /**
         * The same array object as the activity's imagePaths at construction time. A later
         * replacement of that field needs a new adapter to be seen.
         */
        private String[] paths;
        private Context context;
        /**
         * Used to turn a tapped item view back into its adapter position.
         */
        private RecyclerView recyclerView;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView selectorView;
            public ImageView thumbnail;

            public MyViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.style);
                selectorView = (ImageView) itemView.findViewById(R.id.selector);
            }
        }

        public ImageAdapter(Context context, RecyclerView recyclerView, String[] imagePaths) {
            this.context = context;
            this.recyclerView = recyclerView;
            this.paths = imagePaths;
        }

        @Override
        public int getItemCount() {
            return paths.length;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_style, viewGroup, false);
            // The position is looked up at click time rather than captured here, because a holder
            // is reused for different positions as the grid scrolls.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showImageDialog(recyclerView.getChildAdapterPosition(v));
                }
            });
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindImage((MyViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The second argument is the view type in RecyclerView's contract. It is passed
            // through under the name position, and inflateViewHolder does not use it.
            return inflateViewHolder(viewGroup, position);
        }

        public void bindImage(MyViewHolder holder, int position) {
            // The selector overlay is not used on this screen, so it is hidden on every bind.
            holder.selectorView.setVisibility(View.GONE);
            File imageFile = new File(paths[position]);
            // Glide loads the file into the thumbnail and, with DiskCacheStrategy.ALL, keeps both
            // the source and the resized copy in its disk cache.
            Glide.with(context)
                    .load(imageFile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbnail);
        }
    }

}
