package com.misanix.photoeditor.Activity;

import android.support.v7.app.AppCompatActivity;

public class SavedCrystal extends AppCompatActivity {
}
