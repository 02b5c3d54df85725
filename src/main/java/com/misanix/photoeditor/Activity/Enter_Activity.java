package com.misanix.photoeditor.Activity;

import android.support.v7.app.AppCompatActivity;

public class Enter_Activity extends AppCompatActivity {
}
