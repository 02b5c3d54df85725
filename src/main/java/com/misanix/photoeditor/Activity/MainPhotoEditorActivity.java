/*
 * Hosts three tabs in R.id.content: each bottom navigation item replaces the content with a new
 * fragment and sets the toolbar title, and onCreate starts on the editor tab. onCreate also
 * initializes the AWS mobile client and exposes its identity manager in a static field, ignoring
 * any failure. A fresh interstitial ad is requested on every resume. Pressing back shows that ad
 * if it has loaded and then opens MoreActivity; otherwise it opens MoreActivity at once.
 */
package com.misanix.photoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.photoeditor.Fragment.DiscoverFragment;
import com.misanix.photoeditor.Fragment.PhotoEditorFragment;
import com.misanix.photoeditor.Fragment.SettingsFragment;
import com.misanix.photoeditor.R;

public class MainPhotoEditorActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    private TextView titleView;

    /**
     * Static so other classes can read it without a reference to the activity; it stays null if
     * the initialization in onCreate throws.
     */
    public static IdentityManager identityManager;


    /**
     * Every selection builds a new fragment, so tab state is not kept between switches. Returning
     * true marks the item as selected, while an unknown id returns false and the selection is left
     * as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            titleView.setText("Photo Editor");
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.content, new PhotoEditorFragment());
                            fragmentTransaction.commit();
                            return true;
                        case R.id.navigation_dashboard:
                            titleView.setText("Settings");
                            FragmentManager fragmentManagerSet = getSupportFragmentManager();
                            FragmentTransaction fragmentTransactionSet = fragmentManagerSet.beginTransaction();
                            fragmentTransactionSet.replace(R.id.content, new SettingsFragment());
                            fragmentTransactionSet.commit();
                            return true;
                        case R.id.navigation_discover:
                            titleView.setText("Discover");
                            FragmentManager fragmentManagerDis = getSupportFragmentManager();
                            FragmentTransaction fragmentTransactionDis = fragmentManagerDis.beginTransaction();
                            fragmentTransactionDis.replace(R.id.content, new DiscoverFragment());
                            fragmentTransactionDis.commit();
                            return true;
                    }

                    return false;
                }
            };

    @Override
    public void onBackPressed() {
        if (interstitialAd!=null&&interstitialAd.isLoaded()){
            interstitialAd.show();
            // The listener is attached after show(), so navigation happens in onAdClosed, or in
            // onAdFailedToLoad if no ad appears.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent intent = new Intent(MainPhotoEditorActivity.this, MoreActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainPhotoEditorActivity.this.startActivity(intent);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Intent intent = new Intent(MainPhotoEditorActivity.this, MoreActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainPhotoEditorActivity.this.startActivity(intent);
                    finish();
                }
            });

        }else{
        Intent intent = new Intent(this, MoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoeditor);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("Photo Editor");

        try {
            // Failures are swallowed so the screen still works when the AWS client cannot start.
            AWSMobileClient.initializeMobileClientIfNecessary(this);
            identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
        }catch(Exception e){

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Runs on every creation, including recreation, so the editor fragment always replaces
        // whatever was in the container.
        fragmentTransaction.replace(R.id.content, new PhotoEditorFragment());
        fragmentTransaction.commit();

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

    }

    @Override
    protected void onResume() {
        super.onResume();

        //admob interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }
}
