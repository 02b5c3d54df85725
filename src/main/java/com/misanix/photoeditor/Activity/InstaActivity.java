package com.misanix.photoeditor.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.misanix.photoeditor.Adapter.InstaBookAdapter;
import com.misanix.photoeditor.Fragment.Mag_Fragment;
import com.misanix.photoeditor.R;

/**
 * The template library SplashActivity loaded into DataHolder: the magazine and manga categories.
 * A tapped category's templates open in a Mag_Fragment over the list; back returns to the list.
 */
public class InstaActivity extends AppCompatActivity {

    private ListView categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta);
        categoryList = (ListView) findViewById(R.id.insta_list);
        try {
            // The adapter reads the library from DataHolder, which is null when the splash could
            // not fetch it; that throws here.
            categoryList.setAdapter(new InstaBookAdapter(this));
        } catch (Exception e) {
            Toast.makeText(this, "Templates are not loaded. Please check your internet connection and restart the app.", Toast.LENGTH_LONG).show();
        }
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mag_container, Mag_Fragment.newInstance(position))
                        .addToBackStack(null)
                        .commit();
            }
        });
        // The list hides while a category's templates are shown.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                categoryList.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
