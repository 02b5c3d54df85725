/*
 * Lists the files in the app_name/collage folder on external storage when the screen is created
 * and shows them in a grid. If the folder is empty or missing, it shows the no-data view instead.
 */
package com.misanix.photoeditor.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.misanix.photoeditor.Adapter.Pic_Creations_Adapter;
import com.misanix.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * "My Collages": the collages ActivityCreate saved under app_name/collage, in a grid.
 */
public class MyInstaCreationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        ((TextView) findViewById(R.id.creations_title)).setText("My Collages");

        // With an app_name of X, this is <external storage>/X/collage/.
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.app_name) + "/collage/");
        ArrayList<String> paths = new ArrayList<>();
        // listFiles is null while the folder does not exist, before the first save.
        File[] files = folder.listFiles();
        if (files != null) {
            // Every entry is listed, in whatever order listFiles returns, which Java does not
            // define.
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        GridView grid = (GridView) findViewById(R.id.creations_grid);
        // Covers both the missing folder and the empty one.
        if (paths.isEmpty()) {
            grid.setVisibility(View.GONE);
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
        } else {
            grid.setAdapter(new Pic_Creations_Adapter(this, paths));
        }
    }
}
