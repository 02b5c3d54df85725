package com.misanix.photoeditor.Activity;

import android.support.v7.app.AppCompatActivity;

public class Books_ShowActivity extends AppCompatActivity {
}
