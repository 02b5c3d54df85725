package com.misanix.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.misanix.photoeditor.Data.AllImages;
import com.misanix.photoeditor.Data.ImageData;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Posting a picture to Discover.
 */
public class Posted {

    /**
     * Uploads the bitmap as a JPEG to Constant.s3BucketName under exploreFolderName/name, where
     * Constant.IMAGE_URL + name serves it, then saves its AllImages item for the signed-in user.
     * Callers start it only when a user is signed in. A post under a name already used replaces
     * that post. The result is shown as a Toast.
     */
    public static class uploadonserver extends AsyncTask<Void, Void, Boolean> {
        private final Activity activity;
        private final Bitmap bitmap;
        private final String name;
        private final boolean showProgress;
        private final String userName;
        private ProgressDialog progressDialog;

        public uploadonserver(Activity activity, Bitmap bitmap, String name) {
            this(activity, bitmap, name, false);
        }

        /**
         * With showProgress a wait dialog that cannot be cancelled covers the screen until the
         * post is done.
         */
        public uploadonserver(Activity activity, Bitmap bitmap, String name, boolean showProgress) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.name = name;
            this.showProgress = showProgress;
            this.userName = new SharedPreference_Book().getUserName(activity);
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                progressDialog = new ProgressDialog(activity, R.style.MyTheme1);
                progressDialog.setMessage("Please Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
                byte[] bytes = jpeg.toByteArray();
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType("image/jpeg");
                metadata.setContentLength(bytes.length);
                MyApp.instance.getS3Client().putObject(Constant.s3BucketName,
                        Constant.exploreFolderName + "/" + name, new ByteArrayInputStream(bytes), metadata);

                AllImages item = new AllImages();
                item.setImage_name(name);
                item.setUser_name(userName);
                // Comments start as an empty list, so a comment can be appended to it later.
                // DynamoDB refuses empty sets, so likes and blockers are left out until the first
                // like or block adds them.
                item.setComments(new ArrayList<AllImages.Comments>());
                item.setLikes(null);
                item.setBlockers(null);
                new DynamoDBMapper(MyApp.instance.getAddb()).save(item);
                return true;
            } catch (Exception e) {
                Log.e("Posted", "Posting " + name + " failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean posted) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (posted) {
                // The cached Discover list lacks the new post; emptying it makes Discover fetch
                // again on its next visit.
                DataHolder.setImageList(new ArrayList<ImageData>());
                Toast.makeText(activity, "Posted Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Posting failed. Please try again..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
