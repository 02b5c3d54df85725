/*
 * Builds a photo collage screen from a template held in DataHolder. Each selected photo is
 * decoded, optionally blurred and masked, and placed in dp-based frames between a background image
 * and a foreground layer of decoration images and editable texts. Tapping a photo caches its
 * bitmap and toggles a strip of twenty tint effects, which re-tint it from that cached bitmap;
 * tapping a text opens an editor whose colour comes from a colour strip. A second strip lists
 * other templates with the same photo count; picking one downloads and unzips its assets, fetches
 * its JSON through a local broadcast, stores it in DataHolder and restarts the activity so
 * everything is rebuilt. Saving renders the collage frame to a PNG; sharing either sends it
 * through a chooser or writes it to the media store and uploads it once the user is signed in.
 */
package com.misanix.photoeditor.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.misanix.photoeditor.Data.Class_Load_Bitmap;
import com.misanix.photoeditor.Data.magsArray;
import com.misanix.photoeditor.Data.sdcardjson.SdcardJson;
import com.misanix.photoeditor.Data.sdcardjson.backgroundFrame;
import com.misanix.photoeditor.Data.sdcardjson.decorates;
import com.misanix.photoeditor.Data.sdcardjson.frame;
import com.misanix.photoeditor.Data.sdcardjson.innerFrame;
import com.misanix.photoeditor.Data.sdcardjson.masks;
import com.misanix.photoeditor.Data.sdcardjson.textColor;
import com.misanix.photoeditor.Posted;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.CenterLockHorizontalScrollview1;
import com.misanix.photoeditor.Utils.CenterLockHorizontalScrollview2;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.DecompressZip;
import com.misanix.photoeditor.Utils.DownloadFile;
import com.misanix.photoeditor.Utils.EffectsMaker;
import com.misanix.photoeditor.Utils.GetRemoteData;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * All collage state lives in fields shared by onCreate, the many click listeners and the two inner
 * adapters. Listeners read selectedImage, currentBitmap, selectedText and selectedColor, which
 * only earlier taps set, so what a tap does depends on the order of the user's earlier taps.
 */
public class ActivityCreate extends AppCompatActivity {

    /**
     * Target file name for a FullScreen save: the PNG is copied to the images folder under this
     * name. Read from the fileName extra and used only when title is FullScreen.
     */
    private String fileName;
    /**
     * Mode switch read from the title extra. The value FullScreen hides the more button and makes
     * saveCollage copy the PNG over fileName and finish; any other value shows an interstitial and
     * opens the creations list.
     */
    private String title;
    /**
     * Attached to colorScroll each time a text is opened for editing, not in onCreate.
     */
    private CustomListAdapter1 colorAdapter;
    /**
     * Built from the templates filtered by photo count and attached to frameScroll in onCreate
     * when it was built.
     */
    private CustomListAdapter2 frameAdapter;
    /**
     * Colour strings from resources; CustomListAdapter1 passes each to Color.parseColor, so every
     * entry must be in a form that method accepts.
     */
    String[] colorNames;
    /**
     * Colour for text edits, white by default. The colour strip changes it and recolours the
     * input, but a text view only takes it when applyTextInput runs.
     */
    private String selectedColor;
    private CenterLockHorizontalScrollview1 colorScroll;
    private CenterLockHorizontalScrollview2 frameScroll;
    /**
     * The text view last opened for editing. applyTextInput writes into it, so it must have been
     * set by a text tap first.
     */
    private TextView selectedText;
    private InputMethodManager inputMethodManager;
    /**
     * Paths of the picked photos. Its length decides how many masks onCreate reads, and it is
     * passed on unchanged when the activity relaunches with a new template.
     */
    private String[] allPaths;
    /**
     * With position, chooses whether the template list comes from the magazine data or the manga
     * data.
     */
    private String dataName;
    /**
     * Number of photos a template must take; only templates whose image count equals this are
     * offered in the frame strip.
     */
    private int imageCount;
    private int position;
    /**
     * The photo view last tapped. It stays null until the first photo tap, and the effect cells
     * that use it sit in a strip that only becomes visible after such a tap.
     */
    ImageView selectedImage;
    private Context context;
    /**
     * Bitmap the effects are applied to. A photo tap sets it to the bitmap cached for that view,
     * so every tint starts from the same untinted image.
     */
    private Bitmap currentBitmap;
    private ImageView moreButton;
    /**
     * Created by showProgress and set back to null by hideProgress, so each download gets a fresh
     * dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Preloaded in onCreate so the save and more actions can show it at once when it has finished
     * loading.
     */
    private InterstitialAd interstitialAd;
    private HorizontalScrollView effectsScroll;
    /**
     * Mirrors the effects strip's visibility; a photo tap flips it, and background taps and saving
     * reset it.
     */
    private boolean effectsOpen = false;
    /**
     * Identifier of the template picked in the frame strip; it names the cached zip file, so the
     * adapter must set it before starting DownloadTask.
     */
    private String rid;
    /**
     * Reassigned for every decoration image in onCreate; only the view created last stays
     * referenced here.
     */
    private ImageView decorateView;
    private EditText textInput;
    private ImageView doneButton;
    /**
     * The frame whose drawing cache becomes the saved or shared image.
     */
    private FrameLayout collageFrame;
    /**
     * Twenty clickable effect cells; each click listener in onCreate pairs one with the tint shown
     * on its preview.
     */
    private RelativeLayout effectItem1,
            effectItem2,
            effectItem3,
            effectItem4,
            effectItem5,
            effectItem6,
            effectItem7,
            effectItem8,
            effectItem9,
            effectItem10,
            effectItem11,
            effectItem12,
            effectItem13,
            effectItem14,
            effectItem15,
            effectItem16,
            effectItem17,
            effectItem18,
            effectItem19,
            effectItem20;

    /**
     * Thumbnails showing each tint applied to the flower drawable, built once in onCreate.
     */
    private ImageView effectPreview1,
            effectPreview2,
            effectPreview3,
            effectPreview4,
            effectPreview5,
            effectPreview6,
            effectPreview7,
            effectPreview8,
            effectPreview9,
            effectPreview10,
            effectPreview11,
            effectPreview12,
            effectPreview13,
            effectPreview14,
            effectPreview15,
            effectPreview16,
            effectPreview17,
            effectPreview18,
            effectPreview19,
            effectPreview20;

    /**
     * One panel per effect; a click shows the panel with the tapped effect's number and hides the
     * other nineteen, so at most one is visible after any effect tap.
     */
    private RelativeLayout optionPanel1,
            optionPanel2,
            optionPanel3,
            optionPanel4,
            optionPanel5,
            optionPanel6,
            optionPanel7,
            optionPanel8,
            optionPanel9,
            optionPanel10,
            optionPanel11,
            optionPanel12,
            optionPanel13,
            optionPanel14,
            optionPanel15,
            optionPanel16,
            optionPanel17,
            optionPanel18,
            optionPanel19,
            optionPanel20;
    /**
     * Maps each tapped photo view to the bitmap it showed before any effect. Lookup is by view
     * reference, and each view gets one entry, added on its first tap.
     */
    private ArrayList<Class_Load_Bitmap> bitmapCache = new ArrayList<Class_Load_Bitmap>();
    /**
     * Source image for the twenty preview thumbnails, decoded from a drawable resource.
     */
    private Bitmap flowerBitmap;
    /**
     * True while the text editor panel is open; a text tap flips it, and background taps, saving
     * and applyTextInput clear it.
     */
    private boolean textEditing = false;
    /**
     * Editor panel holding the input and done button; positioned next to the tapped text each time
     * it opens.
     */
    private LinearLayout textPanel;
    /**
     * Registered by DownloadTask.onPostExecute for REMOTE_DATA_INTENT and fed by GetRemoteData
     * with a status and a response string.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes each registration handle exactly one broadcast; the next
            // template download registers it again.
            LocalBroadcastManager.getInstance(ActivityCreate.this.context).unregisterReceiver(dataReceiver);
            String data = intent.getStringExtra("response");
            // A missing status reads as 0 and takes the failure branch, so the response string is
            // shown as a toast.
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            // The progress dialog is dismissed before parsing, so it goes away on success, on
            // failure and on a parse error alike.
            hideProgress();
            try {
                if (status == 1) {
                    SdcardJson template = gson.fromJson(data, SdcardJson.class);
                    DataHolder.setSdcardJson(template);
                    // On status 1 the new template is stored in DataHolder. The activity
                    // relaunches itself with the same photos and filter extras so onCreate
                    // rebuilds every layer from that template, and finish drops the old instance.
                    startActivity(new Intent(ActivityCreate.this.context, ActivityCreate.class).putExtra("all_path", allPaths).putExtra("dataName", dataName).putExtra("pos", position).putExtra("title", title).putExtra("imagecount", imageCount));
                    finish();
                } else {
                    // For any status other than 1 the response is treated as a message to show.
                    Toast.makeText(ActivityCreate.this.context, data, Toast.LENGTH_LONG).show();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Computes a subsampling factor from the bounds already read into option. Example: a 4000×3000
     * photo for a 600×600 request gives a height ratio of round(5.0)=5 and a width ratio of
     * round(6.67)=7.
     */
    public static int calculateInSampleSize(BitmapFactory.Options option, int reqWidth, int reqHeight) {
        final int height = option.outHeight;
        final int width = option.outWidth;
        int inSampleSize = 1;

        // When both sides already fit, the factor stays 1 and the image decodes at full size.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps both decoded sides near or above the request; in the
            // example 5 is chosen, and since BitmapFactory rounds a factor down to a power of two
            // it decodes with 4, giving 1000×750.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns a new blurred bitmap with the input's size and config, using the RenderScript blur
     * intrinsic. The radius comes from the template's mask and must lie in the range
     * ScriptIntrinsicBlur.setRadius accepts, above 0 and at most 25, or that call throws.
     */
    private Bitmap blurBitmap(Bitmap bitmap, int blurRadius) {
        RenderScript rs = RenderScript.create(context);
        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output;

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = null;
        // The blur intrinsic exists from API 17, so creating and configuring it is gated on that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            script = ScriptIntrinsicBlur.create(rs, input.getElement());
            script.setRadius(blurRadius);
            script.setInput(input);
        }

        // The output allocation is built from a bitmap of the same dimensions and config as the
        // input, so its element type matches the script's input.
        Bitmap finalImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        output = Allocation.createFromBitmap(rs, finalImage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Perform the Renderscript
            script.forEach(output);
        }
        // Copy the final bitmap created by the out Allocation to the outBitmap
        output.copyTo(finalImage);
        // The RenderScript context is released once the result has been copied out; its
        // allocations are not used again.
        rs.destroy();
        return finalImage;
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, the second decodes with a
     * power-of-two sample size. Example for 4000×3000 with 600×600: scale 1 gives halves
     * 2000/1500, so 2; then 1000/750, so 4; then 500 is below 600, so it stops at 4 and decodes
     * 1000×750.
     */
    public static Bitmap decodeSampledFile(File f, int WIDTH, int HEIGHT) {
        try {
//Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

//Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubling continues only while halving again would keep both sides at or above the
            // request, so the result never drops below it in either dimension.
            while (o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= HEIGHT) {
                scale *= 2;
            }

//Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same bounds-then-decode approach, but the factor comes from calculateInSampleSize, which
     * rounds ratios instead of doubling. onCreate uses it as the fallback with the frame's pixel
     * size as the request.
     */
    public static Bitmap decodeSampledPath(String filePath, int WIDTH, int HEIGHT) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, WIDTH, HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It neither flushes nor closes either stream;
     * saveCollage does both after the call.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A failure in doInBackground gives false. onPostExecute then hides the progress and says so;
     * only after a download and unzip that worked does it register the receiver and fetch remote
     * data.
     */
    private class DownloadTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs off the main thread; any exception from downloading or unzipping becomes false,
         * which onPostExecute turns into an error toast.
         */
        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                downloadAndUnzip(urls[0]);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            if (!done) {
                hideProgress();
                Toast.makeText(context, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                return;
            }

            // The same folder downloadAndUnzip extracts into, so GetRemoteData sees only the newly
            // unzipped template files.
            String dirPath = Environment.getExternalStorageDirectory()
                    + File.separator + getResources().getString(R.string.app_name) + "/image";
            // The receiver is registered before fetch starts, so a reply sent during or right
            // after the fetch finds a listener.
            LocalBroadcastManager.getInstance(context).registerReceiver(dataReceiver,
                    new IntentFilter("REMOTE_DATA_INTENT"));
            new GetRemoteData(context, dirPath).fetch();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work; the dialog is dismissed either
            // by the failure branch of onPostExecute or by dataReceiver.
            showProgress();
        }
    }

    /**
     * Runs on DownloadTask's background thread. Files live under <external storage>/<app name>:
     * the zip is cached in zip/<rid>.zip and extracted into image.
     */
    private void downloadAndUnzip(String url) {
        String src_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);
        File src_folder = new File(src_path + "/zip");
        File folder_image = new File(src_path + "/image");
        // Only the zip folder is created here; the image folder must already exist for the listing
        // below.
        if (!src_folder.exists()) {
            src_folder.mkdirs();
        }
        // Emptying the image folder first means that after unzipping it holds only the selected
        // template's assets.
        String entries[] = folder_image.list();
        for (int i = 0; i < entries.length; i++) {
            new File(folder_image, entries[i]).delete();
        }
        // The zip is keyed by rid; an existing file is reused without downloading again, so
        // picking the same template twice costs one download.
        File file = new File(src_folder, rid + ".zip");

        try {
            if (!file.exists()) {

                DownloadFile.download(url, file, src_folder);
            }

        } finally {
            // Unzipping sits in finally, so it is attempted even when the download throws; that
            // exception still propagates afterwards and doInBackground reports false.
            unzipFile(file, folder_image);
        }

    }

    /**
     * Copies the typed text and the current selectedColor into the text view opened last, then
     * closes the editor. Both the done key and the done button call it after hiding the keyboard.
     */
    private void applyTextInput() {
        selectedText.setText(textInput.getText().toString());
        selectedText.setTextColor(Color.parseColor(selectedColor));
        textEditing = false;
        try {
            textPanel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders collageFrame into a PNG under <app name>/collage with a random UUID name, announces
     * it to the media scanner, then either copies it over fileName and finishes (FullScreen) or
     * shows an interstitial and opens the creations list.
     */
    private void saveCollage() {
        String path = Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.app_name) + "/collage/";
        // A random UUID name means every save creates a new file instead of overwriting an earlier
        // one.
        String imageName = UUID.randomUUID().toString();
        // Enabling and building the drawing cache captures everything currently drawn inside
        // collageFrame as one bitmap.
        collageFrame.setDrawingCacheEnabled(true);
        collageFrame.buildDrawingCache();
        Bitmap bitmap = collageFrame.getDrawingCache();
        try {
            File myDir = new File(path);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The PNG is compressed into memory first and then written in one call; the file is
            // opened in append mode, but it was just created under a fresh name, so it starts
            // empty.
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            // The scan-file broadcast carries the new file's URI so the media store indexes the
            // saved image.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            File file = new File(path, imageName + ".png");
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);

            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file, true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);

            out.write(outstr.toByteArray());
            out.close();
            sendBroadcast(intent);

            // In FullScreen mode the PNG is copied to images/<fileName> and the collage copy is
            // deleted, so only the copy under the given name remains.
            if (title.equals("FullScreen")) {
                String dir_path = Environment.getExternalStorageDirectory()
                        + File.separator + getResources().getString(R.string.app_name);
                File dir_file = new File(dir_path + "/images");
                try {
                    // Create the streams
                    InputStream fis = new FileInputStream(file);
                    OutputStream fos = new FileOutputStream(dir_file + "/" + fileName);

                    // Copy the contents (bytes) from one stream to another
                    copyStream(fis, fos);

                    fos.flush();
                    // Close the streams
                    fis.close();
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                file.delete();
            }

            // FullScreen ends here with finish, without an ad or a toast.
            if (title.equals("FullScreen")) {
                finish();
            } else {
                // With an ad ready it is shown, and the creations list and the Saved toast follow
                // from the listener when the ad closes.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();


                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(new Intent(ActivityCreate.this, MyInstaCreationsActivity.class));
                            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startActivity(new Intent(ActivityCreate.this, MyInstaCreationsActivity.class));
                            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // Without a ready ad a new one is requested and shown whenever it loads, while
                    // the creations list opens and the toast shows straight away.
                    final InterstitialAd ad = new InterstitialAd(ActivityCreate.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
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
                    startActivity(new Intent(ActivityCreate.this, MyInstaCreationsActivity.class));
                    Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts source to the mask's shape. The result has the mask's size and source is drawn unscaled
     * at the origin, so callers scale source to the mask size first. DST_IN keeps the drawn photo
     * pixels weighted by the mask's alpha, so fully transparent mask areas become transparent.
     */
    public Bitmap maskBitmap(Bitmap source, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * The destination path gets a trailing separator before it is handed to DecompressZip.
     */
    protected void unzipFile(File zipFile, File dest) {
        DecompressZip unzipper = new DecompressZip(zipFile.getPath(), dest.getPath() + File.separator);
        unzipper.unzip();


    }

    /**
     * Creates a new dialog on every call; it cannot be cancelled, so it stays until hideProgress
     * runs.
     */
    protected void showProgress() {
        progressDialog = new ProgressDialog(context, R.style.MyTheme1);
        progressDialog.setMessage("Downloading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only when the dialog exists, is showing and has a window; an
     * IllegalArgumentException from dismiss is logged. The field is cleared in every case, so the
     * next download starts with a new dialog.
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            if (progressDialog.getWindow() != null)
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
        progressDialog = null;
    }

    /**
     * Keeps the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);
        // Loaded right away so saveCollage and the more button can show it without waiting when
        // isLoaded is true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

        LinearLayout inflatedLayout = (LinearLayout) findViewById(R.id.ll);
        // Constant.themeColor is used as an ARGB colour here and on the toolbar. The gradient
        // fades it to transparent from bottom-right to top-left.
        int[] colors = {Constant.themeColor, Color.TRANSPARENT};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            inflatedLayout.setBackground(gradient);
        } else {
            inflatedLayout.setBackgroundDrawable(gradient);
        }

        // Bar colouring needs API 21; on older versions the bars keep their default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Constant.themeColorDark is used as the status and navigation bar colour. These setters
            // exist only from API 21.
            window.setStatusBarColor(Constant.themeColorDark);
            getWindow().setNavigationBarColor(Constant.themeColorDark);
        }
        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbarTop);

        final TextView toolbarTitle = (TextView) toolbarTop.findViewById(R.id.toolbar_title);
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText("Create Collage");

        toolbarTop.setBackgroundDrawable(new ColorDrawable(Constant.themeColor));
        // The same asset font is applied to the toolbar title, every text decoration and the share
        // dialog's message.
        final Typeface typeface = Typeface.createFromAsset(ActivityCreate.this.getAssets(), "black1.otf");
        toolbarTitle.setTypeface(typeface);


        // Intent extras; the relaunch in dataReceiver sends every key read here except fileName.
        Intent intent = getIntent();
        allPaths = intent.getStringArrayExtra("all_path");
        dataName = intent.getStringExtra("dataName");
        position = intent.getIntExtra("pos", 0);
        fileName = intent.getStringExtra("fileName");
        title = intent.getStringExtra("title");
        imageCount = intent.getIntExtra("imagecount", 0);

        List<magsArray> list_data = null;
        List<magsArray> magsArrayList = null;
        try {
            // The value magazineData selects the magazine list; any other value selects the manga
            // list.
            if (dataName.equals("magazineData")) {
                magsArrayList = DataHolder.getMainData().getData().getMagazineData().get(position).getMagsArray();
            } else {
                // "pos" counts the magazines before the mangas, as the library list does.
                magsArrayList = DataHolder.getMainData().getData().getMangaData().get(position - DataHolder.getMainData().getData().getMagazineData().size()).getMagsArray();
            }
            list_data = new ArrayList<magsArray>();
            // Keeps only templates that take exactly as many photos as were picked; with
            // imagecount 3 a template with imageCount 4 is left out.
            for (int k = 0; k < magsArrayList.size(); k++) {
                if (magsArrayList.get(k).getImageCount() == imageCount) {

                    list_data.add(magsArrayList.get(k));
                }
            }
        } catch (Exception e) {
            // falls back to the unfiltered list when filtering failed
            list_data = magsArrayList;
            Toast.makeText(this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
        }
        // The context field is set only here, so the Toast above uses this directly; showProgress
        // and both adapters rely on this field.
        context = ActivityCreate.this;
        colorNames = getResources().getStringArray(R.array.color_array);
        // Text edits start white until a colour is picked.
        selectedColor = "#ffffff";
        // Any failure building the strips or adapters is swallowed; a null frameAdapter then just
        // skips attaching the frame strip below.
        try {
            colorScroll = (CenterLockHorizontalScrollview1) findViewById(R.id.scrollView1);
            frameScroll = (CenterLockHorizontalScrollview2) findViewById(R.id.scrollView2);
            colorAdapter = new CustomListAdapter1(context, colorNames);
            frameAdapter = new CustomListAdapter2(context, list_data);
        } catch (Exception e) {
        }
        moreButton = (ImageView) findViewById(R.id.img_more);
        // FullScreen mode offers no other templates, so the button that reveals the frame strip is
        // hidden.
        if (title.equals("FullScreen")) {
            moreButton.setVisibility(View.GONE);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready it is shown and the frame strip is revealed once it closes or
                // fails; the more button is then hidden, so this happens at most once per screen.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();


                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            frameScroll.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            frameScroll.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                        }
                    });

                } else {
                    final InterstitialAd ad = new InterstitialAd(ActivityCreate.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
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

                    // Without a ready ad a new one is requested and shown when loaded, but the
                    // strip is revealed at once.
                    frameScroll.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                }

            }
        });
        try {
            if (frameAdapter != null) {
                frameScroll.setAdapter(context, frameAdapter);
            }
        } catch (Exception e) {
        }

        // The template driving the whole layout; it must already be stored in DataHolder when this
        // activity starts, including after a relaunch.
        final SdcardJson sdcardData = DataHolder.getSdcardJson();
        collageFrame = (FrameLayout) findViewById(R.id.main_frame);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.ll_effects);
        // The effects strip stays hidden until a photo is tapped.
        effectsScroll.setVisibility(View.GONE);


        effectItem1 = (RelativeLayout) findViewById(R.id.effect1);
        effectItem2 = (RelativeLayout) findViewById(R.id.effect2);
        effectItem3 = (RelativeLayout) findViewById(R.id.effect3);
        effectItem4 = (RelativeLayout) findViewById(R.id.effect4);
        effectItem5 = (RelativeLayout) findViewById(R.id.effect5);
        effectItem6 = (RelativeLayout) findViewById(R.id.effect6);
        effectItem7 = (RelativeLayout) findViewById(R.id.effect7);
        effectItem8 = (RelativeLayout) findViewById(R.id.effect8);
        effectItem9 = (RelativeLayout) findViewById(R.id.effect9);
        effectItem10 = (RelativeLayout) findViewById(R.id.effect10);
        effectItem11 = (RelativeLayout) findViewById(R.id.effect11);
        effectItem12 = (RelativeLayout) findViewById(R.id.effect12);
        effectItem13 = (RelativeLayout) findViewById(R.id.effect13);
        effectItem14 = (RelativeLayout) findViewById(R.id.effect14);
        effectItem15 = (RelativeLayout) findViewById(R.id.effect15);
        effectItem16 = (RelativeLayout) findViewById(R.id.effect16);
        effectItem17 = (RelativeLayout) findViewById(R.id.effect17);
        effectItem18 = (RelativeLayout) findViewById(R.id.effect18);
        effectItem19 = (RelativeLayout) findViewById(R.id.effect19);
        effectItem20 = (RelativeLayout) findViewById(R.id.effect20);

        effectPreview1 = (ImageView) findViewById(R.id.ef1);
        effectPreview2 = (ImageView) findViewById(R.id.ef2);
        effectPreview3 = (ImageView) findViewById(R.id.ef3);
        effectPreview4 = (ImageView) findViewById(R.id.ef4);
        effectPreview5 = (ImageView) findViewById(R.id.ef5);
        effectPreview6 = (ImageView) findViewById(R.id.ef6);
        effectPreview7 = (ImageView) findViewById(R.id.ef7);
        effectPreview8 = (ImageView) findViewById(R.id.ef8);
        effectPreview9 = (ImageView) findViewById(R.id.ef9);
        effectPreview10 = (ImageView) findViewById(R.id.ef10);
        effectPreview11 = (ImageView) findViewById(R.id.ef11);
        effectPreview12 = (ImageView) findViewById(R.id.ef12);
        effectPreview13 = (ImageView) findViewById(R.id.ef13);
        effectPreview14 = (ImageView) findViewById(R.id.ef14);
        effectPreview15 = (ImageView) findViewById(R.id.ef15);
        effectPreview16 = (ImageView) findViewById(R.id.ef16);
        effectPreview17 = (ImageView) findViewById(R.id.ef17);
        effectPreview18 = (ImageView) findViewById(R.id.ef18);
        effectPreview19 = (ImageView) findViewById(R.id.ef19);
        effectPreview20 = (ImageView) findViewById(R.id.ef20);

        // Source image for all twenty effect previews.
        flowerBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.flower1)).getBitmap();
        optionPanel1 = (RelativeLayout) findViewById(R.id.rel1);
        optionPanel2 = (RelativeLayout) findViewById(R.id.rel2);
        optionPanel3 = (RelativeLayout) findViewById(R.id.rel3);
        optionPanel4 = (RelativeLayout) findViewById(R.id.rel4);
        optionPanel5 = (RelativeLayout) findViewById(R.id.rel5);
        optionPanel6 = (RelativeLayout) findViewById(R.id.rel6);
        optionPanel7 = (RelativeLayout) findViewById(R.id.rel7);
        optionPanel8 = (RelativeLayout) findViewById(R.id.rel8);
        optionPanel9 = (RelativeLayout) findViewById(R.id.rel9);
        optionPanel10 = (RelativeLayout) findViewById(R.id.rel10);
        optionPanel11 = (RelativeLayout) findViewById(R.id.rel11);
        optionPanel12 = (RelativeLayout) findViewById(R.id.rel12);
        optionPanel13 = (RelativeLayout) findViewById(R.id.rel13);
        optionPanel14 = (RelativeLayout) findViewById(R.id.rel14);
        optionPanel15 = (RelativeLayout) findViewById(R.id.rel15);
        optionPanel16 = (RelativeLayout) findViewById(R.id.rel16);
        optionPanel17 = (RelativeLayout) findViewById(R.id.rel17);
        optionPanel18 = (RelativeLayout) findViewById(R.id.rel18);
        optionPanel19 = (RelativeLayout) findViewById(R.id.rel19);
        optionPanel20 = (RelativeLayout) findViewById(R.id.rel20);

//###################### background starts ######################//
        FrameLayout backgroundImageFrame = (FrameLayout) findViewById(R.id.bg_image_frame);

        final String dirPath = Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.app_name) + "/image";
        final ImageView backgroundImage = new ImageView(context);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Template width and height are in dp and become pixels here; at density 2.0 a 300 dp
        // width gives fw 600.
        final int fw = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sdcardData.getWidth(), metrics));
        final int fh = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sdcardData.getHeight(), metrics));

        // The same LayoutParams object is given to the background image and later the foreground
        // image, so both cover the full template size.
        final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(fw, fh);
        backgroundImage.setLayoutParams(frameLayoutParams);
        try {
            // A null background image name makes the File constructor throw NullPointerException,
            // which selects the colour fallback; a name whose file cannot be decoded just leaves
            // the image empty.
            File bgImageFile = new File(dirPath, sdcardData.getBackgroundImageUrl());
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(bgImageFile.getAbsolutePath(), options);
            backgroundImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            try {
                // Worked example: argb(1, 255, 128, 0) is 0x01FF8000, whose hex string 1ff8000 has
                // seven digits; dropping the first leaves ff8000, so #ff8000 is applied as an
                // opaque colour.
                String colorString = Integer.toHexString(Color.argb(Math.round(sdcardData.getBackgroundColor().getAlpha()), sdcardData.getBackgroundColor().getR(), sdcardData.getBackgroundColor().getG(), sdcardData.getBackgroundColor().getB()));
                backgroundImage.setBackgroundColor(Color.parseColor("#" + colorString.substring(1)));
            } catch (Exception e2) {
            }
        }
        backgroundImageFrame.addView(backgroundImage);
        // A tap on the background closes both the text editor and the effects strip and resets
        // their flags.
        backgroundImageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEditing = false;
                effectsOpen = false;
                try {
                    textPanel.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    effectsScroll.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

//###################### background ends ########################//

//###################### mask starts ############################//
        FrameLayout maskImageFrame = (FrameLayout) findViewById(R.id.mask_image_frame);

        // Every preview tints flowerBitmap with the same rgb value its click listener later
        // applies to the photo, so the thumbnail shows what the click will do.
        effectPreview1.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(115, 133, 102)));
        // Same pattern for all twenty cells: show this cell's option panel, hide the other
        // nineteen, then set the selected photo to a tinted copy of currentBitmap.
        effectItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel1.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // currentBitmap is the bitmap cached for the tapped view, so a new tint replaces
                // the last one rather than stacking on it.
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(115, 133, 102)));
                selectedImage.invalidate();
            }
        });


        // Second cell; same steps as the first with tint rgb(163, 229, 228).
        effectPreview2.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(163, 229, 228)));
        effectItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel2.setVisibility(View.VISIBLE);
                try {
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The photo view gets a new tinted bitmap while the cache keeps the untinted one.
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(163, 229, 228)));
                selectedImage.invalidate();
            }
        });


        effectPreview3.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(176, 109, 98)));
        effectItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel3.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tinting always starts from currentBitmap, which only a photo tap changes, so
                // switching between effects never compounds them.
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(176, 109, 98)));
                selectedImage.invalidate();
            }
        });

        effectPreview4.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(106, 153, 121)));
        effectItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel4.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(106, 153, 121)));
                selectedImage.invalidate();
            }
        });


        // Fifth cell; it shows option panel 5 and tints with rgb(226, 196, 152).
        effectPreview5.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(226, 196, 152)));
        effectItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel5.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(226, 196, 152)));
                selectedImage.invalidate();
            }
        });


        effectPreview6.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(141, 224, 178)));
        effectItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel6.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(141, 224, 178)));
                selectedImage.invalidate();
            }
        });


        // Seventh cell; same steps with rgb(50, 200, 50).
        effectPreview7.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(50, 200, 50)));
        effectItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel7.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(50, 200, 50)));
                selectedImage.invalidate();
            }
        });


        effectPreview8.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(141, 219, 224)));
        effectItem8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel8.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // invalidate forces a redraw of the photo view with the new bitmap.
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(141, 219, 224)));
                selectedImage.invalidate();
            }
        });


        effectPreview9.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(163, 229, 221)));
        effectItem9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel9.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(163, 229, 221)));
                selectedImage.invalidate();
            }
        });


        // Tenth cell; same steps with rgb(200, 100, 200).
        effectPreview10.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(200, 100, 200)));
        effectItem10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel10.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(200, 100, 200)));
                selectedImage.invalidate();
            }
        });


        effectPreview11.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(174, 163, 229)));
        effectItem11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel11.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(174, 163, 229)));
                selectedImage.invalidate();
            }
        });


        effectPreview12.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(228, 229, 163)));
        effectItem12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel12.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(228, 229, 163)));
                selectedImage.invalidate();
            }
        });


        // Thirteenth cell; same steps with rgb(150, 150, 50).
        effectPreview13.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(150, 150, 50)));
        effectItem13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel13.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(150, 150, 50)));
                selectedImage.invalidate();
            }
        });


        effectPreview14.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(50, 50, 150)));
        effectItem14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel14.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(50, 50, 150)));
                selectedImage.invalidate();
            }
        });


        effectPreview15.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(153, 106, 132)));
        effectItem15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel15.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(153, 106, 132)));
                selectedImage.invalidate();
            }
        });


        // Sixteenth cell; same steps with rgb(30, 100, 100).
        effectPreview16.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(30, 100, 100)));
        effectItem16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel16.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(30, 100, 100)));
                selectedImage.invalidate();
            }
        });


        effectPreview17.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(100, 100, 30)));
        effectItem17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel17.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(100, 100, 30)));
                selectedImage.invalidate();
            }
        });


        effectPreview18.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(70, 90, 150)));
        effectItem18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel18.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(70, 90, 150)));
                selectedImage.invalidate();
            }
        });


        // Nineteenth cell; same steps with rgb(130, 30, 10).
        effectPreview19.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(130, 30, 10)));
        effectItem19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel19.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                    optionPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(130, 30, 10)));
                selectedImage.invalidate();
            }
        });


        // Last of the twenty cells; it shows option panel 20 and hides panels 1 to 19.
        effectPreview20.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(229, 163, 227)));
        effectItem20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionPanel20.setVisibility(View.VISIBLE);
                try {
                    optionPanel2.setVisibility(View.GONE);
                    optionPanel3.setVisibility(View.GONE);
                    optionPanel4.setVisibility(View.GONE);
                    optionPanel5.setVisibility(View.GONE);
                    optionPanel6.setVisibility(View.GONE);
                    optionPanel7.setVisibility(View.GONE);
                    optionPanel8.setVisibility(View.GONE);
                    optionPanel9.setVisibility(View.GONE);
                    optionPanel10.setVisibility(View.GONE);
                    optionPanel11.setVisibility(View.GONE);
                    optionPanel12.setVisibility(View.GONE);
                    optionPanel13.setVisibility(View.GONE);
                    optionPanel14.setVisibility(View.GONE);
                    optionPanel15.setVisibility(View.GONE);
                    optionPanel16.setVisibility(View.GONE);
                    optionPanel17.setVisibility(View.GONE);
                    optionPanel18.setVisibility(View.GONE);
                    optionPanel19.setVisibility(View.GONE);
                    optionPanel1.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(229, 163, 227)));
                selectedImage.invalidate();
            }
        });

        // Mask i is used for photo i, so the template must list at least as many masks as there
        // are photos; the get below sits outside the try.
        final List<masks> maskList = sdcardData.getMasks();
        // One image view per photo, in the order of the paths passed in.
        for (int i = 0; i < allPaths.length; i++) {
            final masks mask = maskList.get(i);

            new File(allPaths[i]).getAbsolutePath();
            Bitmap imageBitmap = null;
            final ImageView image = new ImageView(context);
            final DisplayMetrics metrics1 = getResources().getDisplayMetrics();

            // On tap the view becomes selectedImage, its pre-effect bitmap is looked up or cached,
            // and the effects strip is toggled.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedImage = image;

                    if (!bitmapCache.isEmpty()) {


                        // Each non-matching entry resets currentBitmap to null, and a match breaks
                        // with it set, so after the loop null means the view has no entry yet.
                        for (int i = 0; i < bitmapCache.size(); i++) {
                            Class_Load_Bitmap cached = bitmapCache.get(i);
                            if (selectedImage.equals(cached.getImageView())) {
                                currentBitmap = cached.getOriginal();

                                break;
                            } else {
                                currentBitmap = null;
                            }
                        }
                        // First tap on this view while the cache already holds other views: the
                        // bitmap now displayed is stored as its untinted original.
                        if (currentBitmap == null) {

                            currentBitmap = ((BitmapDrawable) selectedImage.getDrawable()).getBitmap();
                            Class_Load_Bitmap cacheEntry = new Class_Load_Bitmap();
                            cacheEntry.setImageView(selectedImage);
                            cacheEntry.setOriginal(currentBitmap);
                            bitmapCache.add(cacheEntry);

                        }

                    } else {

                        // Empty cache: same storing step as above for the first photo ever tapped.
                        currentBitmap = ((BitmapDrawable) selectedImage.getDrawable()).getBitmap();
                        Class_Load_Bitmap cacheEntry = new Class_Load_Bitmap();
                        cacheEntry.setImageView(selectedImage);
                        cacheEntry.setOriginal(currentBitmap);
                        bitmapCache.add(cacheEntry);

                    }


                    // Tapping any photo flips the strip, so tapping a second photo while the strip
                    // is open closes it.
                    if (effectsOpen) {
                        effectsOpen = false;

                        effectsScroll.setVisibility(View.GONE);
                    } else {
                        effectsOpen = true;

                        effectsScroll.setVisibility(View.VISIBLE);
                    }

                }
            });


            try {

                try {
                    // A full-size decode is stored in currentBitmap; the next photo and the next
                    // photo tap both replace it.
                    FileInputStream fileInputStream = new FileInputStream(allPaths[i]);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                    currentBitmap = BitmapFactory.decodeStream(bufferedInputStream);

                    if (fileInputStream != null) {
                        fileInputStream.close();

                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();

                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                try {
                    // The preview decode aims for at least 600×600; an OutOfMemoryError or other
                    // exception retries with the frame size through decodeSampledPath.
                    imageBitmap = decodeSampledFile(new File(allPaths[i]), 600, 600);
                } catch (OutOfMemoryError e) {
                    imageBitmap = decodeSampledPath(allPaths[i], fw, fh);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageBitmap = decodeSampledPath(allPaths[i], fw, fh);
                }
                int l = 0;
                int t = 0;
                int w = 0;
                int h = 0;
                // Picture-in-picture mask: a blurred copy of the photo, stretched to the full
                // template size, replaces the background image.
                if (mask.isPIP()) {
                    Bitmap blurredBitmap = blurBitmap(Bitmap.createScaledBitmap(imageBitmap, fw, fh, false), mask.getGaussianBlur());
                    backgroundImage.setImageBitmap(blurredBitmap);
                    backgroundImage.invalidate();
                    // An inner frame with x equal to 0 counts as absent, and the background frame
                    // is used instead.
                    if (mask.getInnerFrame().getX() != 0) {
                        final innerFrame frame = mask.getInnerFrame();
                        l = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getX(), metrics1));
                        t = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getY(), metrics1));
                        w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getW(), metrics1));
                        h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getH(), metrics1));
                    } else {
                        final backgroundFrame frame = mask.getBackgroundFrame();
                        l = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getX(), metrics1));
                        t = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getY(), metrics1));
                        w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getW(), metrics1));
                        h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getH(), metrics1));
                    }
                } else {
                    final backgroundFrame frame = mask.getBackgroundFrame();

                    l = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getX(), metrics1));
                    t = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getY(), metrics1));
                    w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getW(), metrics1));
                    h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getH(), metrics1));

                }
                // Margins inside the FrameLayout place the photo at the frame's dp position,
                // converted to pixels.
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.leftMargin = l;
                layoutParams.topMargin = t;

                image.setLayoutParams(layoutParams);

                // With a mask, the photo is stretched to the mask's size and cut to its shape; the
                // mask bitmap is stored as the view's tag.
                if (mask.getMaskImageUrl() != null) {
                    final File maskFile = new File(dirPath, mask.getMaskImageUrl());
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap maskBitmap = BitmapFactory.decodeFile(maskFile.getAbsolutePath(), options);
                    imageBitmap = maskBitmap(Bitmap.createScaledBitmap(imageBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), false), maskBitmap);

                    image.setImageBitmap(imageBitmap);
                    image.setTag(maskBitmap);
                } else {
                    image.setImageBitmap(imageBitmap);
                    image.setTag(null);
                }
                // FIT_XY stretches the bitmap to the frame's pixel size, ignoring aspect ratio.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.invalidate();
                // Views are added in photo order, so later photos draw over earlier ones where
                // frames overlap.
                maskImageFrame.addView(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
//###################### mask ends ###############################//

//###################### foreground starts #######################//
        final FrameLayout foregroundImageFrame = (FrameLayout) findViewById(R.id.fnt_image_frame);
        final ImageView foregroundImage = new ImageView(context);
        foregroundImage.setLayoutParams(frameLayoutParams);
        try {
            String foregroundImageUrl = null;
            // The first mask's own foreground image wins when it is picture-in-picture and names
            // one; otherwise the template-wide foreground is used.
            if (maskList.get(0).isPIP() && maskList.get(0).getForegroundImageUrl() != null) {
                foregroundImageUrl = maskList.get(0).getForegroundImageUrl();
            } else {
                foregroundImageUrl = sdcardData.getForegroundImageUrl();
            }
            final File foregroundFile = new File(dirPath, foregroundImageUrl);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(foregroundFile.getAbsolutePath(), options);
            foregroundImage.setImageBitmap(bitmap);

            // The view is added only when no exception occurs; a null image name throws in the
            // File constructor and leaves the foreground layer without it.
            foregroundImageFrame.addView(foregroundImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
//###################### foreground ends ########################//

        textPanel = (LinearLayout) findViewById(R.id.ll_txt);
        // The editor stays hidden until a text decoration is tapped.
        textPanel.setVisibility(View.GONE);

        textInput = (EditText) findViewById(R.id.edit_txt);
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the keyboard's done action applies the text; other actions fall through.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    applyTextInput();
                }
                // Returning false lets the default handling of the editor action proceed as well.
                return false;
            }
        });

        // The done button does the same as the keyboard's done action.
        doneButton = (ImageView) findViewById(R.id.btn_done_edit);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                applyTextInput();
            }
        });

//###################### decorate starts ######################//

        List<decorates> decorateList = sdcardData.getDecorates();
        // Decoration images are added first and texts in a second pass, so every text draws above
        // every decoration image in the foreground frame.
        for (int i = 0; i < decorateList.size(); i++) {
            final decorates decorate = decorateList.get(i);
            if (decorate.getImageUrl() != null) {
                decorateView = new ImageView(context);
                final frame frame = decorate.getFrame();
                final DisplayMetrics metrics1 = getResources().getDisplayMetrics();
                final int l = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getX(), metrics1));
                final int t = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getY(), metrics1));
                final int w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getW(), metrics1));
                final int h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getH(), metrics1));
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.leftMargin = l;
                layoutParams.topMargin = t;
                decorateView.setLayoutParams(layoutParams);
                try {
                    final File imageFile = new File(dirPath, decorate.getImageUrl());
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                    decorateView.setImageBitmap(bitmap);

                } catch (Exception e) {
                    // A decoration without a usable image file falls back to the template's
                    // background colour, using the same hex conversion as the background.
                    try {
                        String colorString = Integer.toHexString(Color.argb(Math.round(sdcardData.getBackgroundColor().getAlpha()), sdcardData.getBackgroundColor().getR(), sdcardData.getBackgroundColor().getG(), sdcardData.getBackgroundColor().getB()));
                        decorateView.setBackgroundColor(Color.parseColor("#" + colorString.substring(1)));

                    } catch (Exception e2) {

                    }
                }
                foregroundImageFrame.addView(decorateView);
            }
        }

        // Second pass over the same list: every decoration with a text colour becomes a tappable
        // text view.
        for (int i = 0; i < decorateList.size(); i++) {
            final decorates decorate = decorateList.get(i);
            final textColor textColor = decorate.getTextColor();
            if (textColor != null) {
                final TextView textView = new TextView(context);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap while editing closes the editor, whichever text was tapped;
                        // otherwise it opens the editor for this text.
                        if (textEditing) {
                            textEditing = false;
                            try {
                                textPanel.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            textEditing = true;
                            selectedText = textView;
                            textInput.setText(textView.getText());
                            // The input shows the current selectedColor, not the text's own
                            // colour; the colour strip is attached on each open.
                            textInput.setTextColor(Color.parseColor(selectedColor));
                            colorScroll.setAdapter(context, colorAdapter);

                            final DisplayMetrics metrics2 = getResources().getDisplayMetrics();
                            // The editor goes 50 dp below the text when more than 150 dp remain
                            // under it, otherwise 150 dp above the text's top. Example at density
                            // 2.0: gapBelow is 100 px and panelSpace is 300 px. A 1200 px frame
                            // with text at top 200 and height 100 leaves 900 px below, so the
                            // panel's top margin is 400.
                            final int gapBelow = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics2));
                            final int panelSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, metrics2));
                            final int offset = foregroundImageFrame.getHeight() - (textView.getTop() + textView.getHeight());
                            final FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(foregroundImageFrame.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
                            if (offset > panelSpace) {
                                panelParams.topMargin = textView.getTop() + textView.getHeight() + gapBelow;
                            } else {
                                panelParams.topMargin = textView.getTop() - panelSpace;
                            }

                            textPanel.setLayoutParams(panelParams);
                            textPanel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                final frame frame = decorate.getFrame();
                final DisplayMetrics metrics1 = getResources().getDisplayMetrics();
                final int l = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getX(), metrics1));
                final int t = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getY(), metrics1));
                final int w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getW(), metrics1));
                final int h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frame.getH(), metrics1));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.leftMargin = l;
                layoutParams.topMargin = t;
                textView.setLayoutParams(layoutParams);

                // Same conversion as the background colour, here taking the decoration's own text
                // colour. An alpha that rounds to 0 gives a string parseColor rejects; as with the
                // background, the text then keeps its default colour.
                try {
                    textView.setTextColor(Color.parseColor("#" + Integer.toHexString(Color.argb(Math.round(textColor.getAlpha()), textColor.getR(), textColor.getG(), textColor.getB())).substring(1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setTextSize without a unit treats the template's font size as sp.
                textView.setTextSize(decorate.getFontSize());
                textView.setText(decorate.getText());
                // Bold takes precedence: a decoration marked both bold and italic is drawn bold
                // only.
                int style = Typeface.NORMAL;
                if (decorate.isBold()) {
                    style = Typeface.BOLD;
                } else if (decorate.isItalic()) {
                    style = Typeface.ITALIC;
                }
                try {
                    textView.setTypeface(typeface, style);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                foregroundImageFrame.addView(textView);
            }
        }
//###################### decorate ends ########################//
    }

    /**
     * The inflated menu supplies the save and share items handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_try, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves as a back press.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_save) {
            // The editor and effects strip are hidden and their flags cleared before the collage
            // is captured.
            textEditing = false;
            effectsOpen = false;
            try {
                textPanel.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                effectsScroll.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveCollage();
            return true;
        } else if (id == R.id.action_share) {
            // The share dialog offers two routes: a system chooser with the image and a store
            // link, or writing to the media store and uploading when signed in.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Theme);
            builder.setTitle("Share");
            builder.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"));

            builder.setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.dismiss();
                    try {

                        // As in saveCollage, the drawing cache supplies the bitmap of everything
                        // in collageFrame.
                        collageFrame.setDrawingCacheEnabled(true);
                        collageFrame.buildDrawingCache();
                        Bitmap bitmap = collageFrame.getDrawingCache();

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(Html.fromHtml("Made with this app : <br>" + "https://play.google.com/store/apps/details?id=" + getPackageName())));
                        // insertImage writes the bitmap into the media store and returns its
                        // content URI as a string, or null on failure. On any exception here
                        // nothing is shared, and the user is told.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description")));
                        intent.setType("image/png");
                        startActivity(Intent.createChooser(intent, "Share to"));

                    } catch (Exception e) {
                        Toast.makeText(ActivityCreate.this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            ).setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {

                    // The second route writes a JPEG into the media store and then either uploads
                    // it or asks the user to sign in.
                    dialogInterface.dismiss();
                    try {

                        collageFrame.setDrawingCacheEnabled(true);
                        collageFrame.buildDrawingCache();
                        Bitmap bitmap = collageFrame.getDrawingCache();
                        // The row is inserted with only a MIME type; the JPEG is then streamed
                        // into it at quality 100.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // A failed write is ignored here; the upload below still runs with the
                        // in-memory bitmap.
                        try {

                            OutputStream outStream = getContentResolver().openOutputStream(uri);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.close();

                        } catch (Exception e) {
                        }
                        // Uploading happens only when the stored login flag is set.
                        final SharedPreference_Book loginPrefs = new SharedPreference_Book();
                        if (loginPrefs.isLoggedIn(ActivityCreate.this)) {
                            // The upload name is the last segment of the media store URI's path;
                            // for a path ending in /media/42 it is 42.
                            String url = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
                            new Posted.uploadonserver(ActivityCreate.this, bitmap, url).execute();
                        } else {
                            // When signed out, the snackbar's OK action starts sign-in or sign-up
                            // through the AWS mobile client.
                            Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final ProgressDialog dialog = new ProgressDialog(ActivityCreate.this, R.style.MyTheme1);
                                    dialog.setMessage("Please Wait..");
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    AWSMobileClient.defaultMobileClient()
                                            .getIdentityManager()
                                            .signInOrSignUp(false, ActivityCreate.this,
                                                    new SignInHandler(new SignInResultListener() {
                                                        @Override
                                                        public void onSuccess(Activity activity, String userName) {
                                                            // On success the login flag and user name are
                                                            // stored, the activity handed to the callback is
                                                            // finished, and a stored image list is replaced by
                                                            // an empty one.
                                                            dialog.dismiss();

                                                            // The profile comes from the identity manager held
                                                            // statically by MainPhotoEditorActivity.
                                                            IdentityProfile identityProfile = MainPhotoEditorActivity.identityManager.getIdentityProfile();

                                                            loginPrefs.setLoggedIn(activity, true);
                                                            loginPrefs.setUserName(activity, identityProfile.getUserName());
                                                            activity.finish();

                                                            if (DataHolder.getImageList() != null) {
                                                                DataHolder.setImageList(new ArrayList<>());
                                                            }


                                                        }

                                                        @Override
                                                        public void onFailure(Activity activity, String localizedMessage) {
                                                            // On failure the wait dialog closes and the message
                                                            // from the sign-in flow is shown.
                                                            dialog.dismiss();
                                                            Toast.makeText(activity, localizedMessage, Toast.LENGTH_SHORT).show();

                                                        }
                                                    }));

                                }
                            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                        }
                    } catch (Exception e) {
                    }


                }


            });

            final AlertDialog alert = builder.create();
            // The dialog is sized to wrap its content before it is shown.
            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // The buttons only exist once the dialog is shown, so their text colour is set in the
            // show listener.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    Button first = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    first.setTextColor(Color.parseColor("#000000"));

                    Button second = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    second.setTextColor(Color.parseColor("#000000"));
                }
            });

            alert.show();
            // The message view likewise exists only after show, so the font is applied afterwards.
            Typeface typeface = Typeface.createFromAsset(ActivityCreate.this.getAssets(), "black1.otf");
            final TextView messageView = (TextView) alert.findViewById(android.R.id.message);
            messageView.setTypeface(typeface);
        }
        // Reached for share and any other item; share has already shown its dialog by then.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for the template strip: each cell loads a template icon with Glide, and tapping it
     * downloads that template.
     */
    public class CustomListAdapter2 extends ArrayAdapter {
        Context context;
        Holder holder;
        private List<magsArray> items;
        public View currentView;
        public int selectedIndex = 0;

        public CustomListAdapter2(Context context, List<magsArray> items) {
            super(context, android.R.layout.simple_list_item_1, items);
            this.context = context;
            this.items = items;
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }

        public magsArray getItemAt(int position) {
            return this.items.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the filtered list, which must be non-null.
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row_view;
            // A new row gets a holder stored as its tag; a recycled row reuses its holder.
            if (convertView == null) {
                row_view = (LinearLayout) View.inflate(this.context, R.layout.layout_bottom_item, null);
                this.holder = new Holder();
                this.holder.iconView = (ImageView) row_view.findViewById(R.id.ll_img);
                row_view.setTag(this.holder);

            } else {
                row_view = (LinearLayout) convertView;
                this.currentView = row_view;
                this.holder = (Holder) row_view.getTag();
            }


            // Glide loads the template's icon into the cell's image view.
            Glide.with(context)
                    .load(items.get(position).getIcon())

                    .into(holder.iconView);


            // rid is set before the task starts, since downloadAndUnzip names the cached zip after
            // it.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rid = items.get(position).getRid();

                    new DownloadTask().execute(items.get(position).getZipUrl());
                }
            });


            return row_view;
        }

        private class Holder {
            public ImageView iconView;
        }
    }

    /**
     * Adapter for the colour strip: each cell is filled with one colour string, and tapping it
     * makes that colour the pending text colour.
     */
    public class CustomListAdapter1 extends ArrayAdapter {
        Context context;
        Holder holder;
        private String[] colors;
        public View currentView;
        public int selectedIndex = 0;

        public CustomListAdapter1(Context context, String[] colorNames) {
            super(context, android.R.layout.simple_list_item_1, colorNames);
            this.context = context;
            this.colors = colorNames;
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }

        public String getColorAt(int position) {
            return this.colors[position];
        }

        @Override
        public int getCount() {
            return this.colors.length;
        }

        @Override
        public Object getItem(int position) {
            return getColorAt(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row_view;
            if (convertView == null) {
                row_view = (LinearLayout) View.inflate(this.context, R.layout.layout_color_item, null);
                this.holder = new Holder();
                this.holder.colorView = (LinearLayout) row_view.findViewById(R.id.ll_color);
                row_view.setTag(this.holder);
            } else {
                row_view = (LinearLayout) convertView;
                this.currentView = row_view;
                this.holder = (Holder) row_view.getTag();

            }
            // Each colour string is parsed again whenever a cell is bound.
            this.holder.colorView.setBackgroundColor(Color.parseColor(this.colors[position]));

            this.holder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the pending colour and the input's colour change; the edited text view
                    // is recoloured when applyTextInput runs.
                    selectedColor = colors[position];
                    textInput.setTextColor(Color.parseColor(selectedColor));
                }
            });

            return row_view;
        }

        private class Holder {
            public LinearLayout colorView;
        }
    }


}
