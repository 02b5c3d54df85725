/*
 * Shows one magazine or manga entry's items in a grid, picked by the page position given to
 * newInstance. A tap starts DownloadTask. It downloads that item's zip unless it is already
 * stored, clears the image folder and unpacks the zip into it, then registers a receiver and runs
 * GetRemoteData on that folder. The receiver handles one broadcast: it parses the reply as
 * SdcardJson, keeps it in DataHolder and, on status 1, opens GalleryActivity with the image count,
 * the list name and the position. One dialog shows from the start of the download until the
 * broadcast or a failure.
 */
package com.misanix.photoeditor.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.misanix.photoeditor.Activity.GalleryActivity;
import com.misanix.photoeditor.Adapter.PicLibrary_Adapter;
import com.misanix.photoeditor.Data.magazineData;
import com.misanix.photoeditor.Data.magsArray;
import com.misanix.photoeditor.Data.mangaData;
import com.misanix.photoeditor.Data.sdcardjson.SdcardJson;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.DecompressZip;
import com.misanix.photoeditor.Utils.DownloadFile;
import com.misanix.photoeditor.Utils.GetRemoteData;

import java.io.File;
import java.util.List;

public class Mag_Fragment extends Fragment {
    private int position;
    private Context context;  // reference to context
    private GridView gridView;  // reference to GridView widget
    private List<magazineData> magazines;
    private List<mangaData> mangas;
    protected ProgressDialog progressDialog;
    private String dataName;
    private List<magsArray> magsList;
    private String zipId;

    /**
     * Registered in onDownloaded for REMOTE_DATA_INTENT. It unregisters itself on its first
     * broadcast, so each tap handles one reply.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcast received, unregister for it.
            LocalBroadcastManager.getInstance(Mag_Fragment.this.context).unregisterReceiver(this);


            // Retrieve extras from intent
            String response = intent.getStringExtra("response");
            // A missing status reads as 0, which counts as a failure: the raw response is shown as
            // a toast.
            int status = intent.getIntExtra("status", 0);

            Gson gson = new Gson();
            hideProgress();
            try {
                SdcardJson json = gson.fromJson(response, SdcardJson.class);
                // The parsed reply is stored whatever the status turns out to be.
                DataHolder.setSdcardJson(json);
                if (status == 1) {

                    // dataName is set in onItemClick right after execute, on the main thread,
                    // before any task result can arrive, so it holds the tapped list's name by
                    // now.
                    startActivity(new Intent(Mag_Fragment.this.context, GalleryActivity.class)
                            .putExtra("image", json.getImageCount())
                            .putExtra("dataName", dataName)
                            .putExtra("title", "Collage")
                            .putExtra("pos", position));
                } else {
                    Toast.makeText(Mag_Fragment.this.context, response, Toast.LENGTH_LONG).show();
                }
            } catch (JsonSyntaxException e) {

                e.printStackTrace();
                Toast.makeText(Mag_Fragment.this.context, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
            }
            catch(Exception e){
                e.printStackTrace();
                Toast.makeText(Mag_Fragment.this.context, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
            }

        }
    };

    private class DownloadTask extends AsyncTask<String, Void, Void> {
        /**
         * Set in the background step and read in onDownloaded.
         */
        private boolean failed;

        protected Void downloadInBackground(String... urls) {

            String url = urls[0];

            try {

                // A failed download or extraction is told in onDownloaded, which then skips the
                // remote-data step.
                downloadZip(url);
            } catch (Exception e) {
                failed = true;
            }
            return null;
        }

        protected void onDownloaded(Void result) {
            super.onPostExecute(result);
            // The page may be gone by now (left or rotated), with no activity to go on with.
            if (!isAdded()) {
                hideProgress();
                return;
            }
            if (failed) {
                hideProgress();
                Toast.makeText(context, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                return;
            }
            // The same image folder that downloadZip unpacks into.
            String destFolder = Environment.getExternalStorageDirectory() +
                    File.separator + getResources().getString(R.string.app_name) + "/image";

            // The receiver is registered before fetch starts, so the reply broadcast finds it.
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(receiver, new IntentFilter("REMOTE_DATA_INTENT"));

            new GetRemoteData(getActivity(), destFolder).fetch();
        }

        @Override
        protected Void doInBackground(String... params) {
            return downloadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDownloaded(aVoid);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }
    }

    /**
     * Runs on the AsyncTask's background thread. It reads zipId, which onItemClick sets before
     * starting the task.
     */
    private void downloadZip(String url) {
        String basePath = Environment.getExternalStorageDirectory() +
                File.separator + getResources().getString(R.string.app_name);
        File zipPath = new File(basePath + "/zip");
        File imagePath = new File(basePath + "/image");
        if (!zipPath.exists()) {
            zipPath.mkdirs();
        }
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        // Each entry directly under the image folder is deleted, so the folder holds only this
        // zip's files after unpacking.
        String[] children = imagePath.list();
        for (int i = 0; i < children.length; i++) {
            new File(imagePath, children[i]).delete();
        }

        // Named by the item's rid, so a zip already on disk is reused and not downloaded again.
        File zipFile = new File(zipPath, zipId + ".zip");

        try {

            if (!zipFile.exists()) {

                DownloadFile.download(url, zipFile, zipPath);
            }

        } finally {

            // In the finally block, unpacking runs even when the download throws. If unpacking
            // completes, the download's exception still propagates afterwards, and DownloadTask
            // marks the run as failed.
            decompress(zipFile, imagePath);
        }
    }

    /**
     * onCreate reads pos from the arguments, so the fragment must be created through this method.
     */
    public static Mag_Fragment newInstance(int position) {
        Mag_Fragment fragment = new Mag_Fragment();

        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }


    protected void showProgress() {

        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
        progressDialog.setMessage("Please Wait..");
        // Not cancelable, so the dialog stays until hideProgress runs on a result or a failure.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    protected void decompress(File zipFile, File targetDirectory) {

        DecompressZip unzip = new DecompressZip(zipFile.getPath(), targetDirectory.getPath()
                + File.separator);

        unzip.unzip();
    }

    protected void hideProgress() {
        // Skips a dialog that was never shown or is already closed. Setting the field to null
        // makes later calls do nothing.
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        position = args.getInt("pos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try {
            magazines = DataHolder.getMainData().getData().getMagazineData();
            mangas = DataHolder.getMainData().getData().getMangaData();
            // get context
            context = getActivity().getApplicationContext();

            // reference to GridView widget
            gridView = (GridView) view.findViewById(R.id.scroll);
            // Positions run through the magazines first and then the mangas. With 3 magazines,
            // position 4 picks mangas.get(1).
            if (position < magazines.size())
                magsList = magazines.get(position).getMagsArray();
            else
                magsList = mangas.get(position - magazines.size()).getMagsArray();
            // pass to adapter
            PicLibrary_Adapter adapter = new PicLibrary_Adapter(getActivity(), magsList);
            gridView.setAdapter(adapter);
            // create a click listener for GridView items
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    // Set before execute because downloadZip names the zip file by it.
                    zipId = magsList.get(pos).getRid();
                    new DownloadTask().execute(magsList.get(pos).getZipUrl());
                    if (position < magazines.size())
                        dataName = "magazineData";
                    else
                        dataName = "mangaData";
                }
            });
        } catch (Exception e) {
            // A failure in this setup, such as DataHolder holding no main data, leaves the grid
            // without an adapter and shows only this toast.
            Toast.makeText(getActivity(), "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
        }
        return view;

    }
}
