package com.misanix.photoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.photoeditor.R;

/**
 * The start screen of a home tile: its title and picture, a button that opens the editor named by
 * the "class" extra and a button, labelled by the "pic" extra, that opens the "picclass" screen.
 */
public class Enter_Activity extends AppCompatActivity {

    private Class<?> targetActivityClass;
    private Class<?> picActivityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);

        // The Intent must carry "class", "picclass", "title", "pic" and "img", as Select_Activity's
        // does.
        Bundle bundle = getIntent().getExtras();
        String targetClassName = bundle.getString("class");
        String picClassName = bundle.getString("picclass");
        String title = bundle.getString("title");
        String picLabel = bundle.getString("pic");
        String imageName = bundle.getString("img");
        try {
            // Both names must be fully qualified activity class names.
            targetActivityClass = Class.forName(targetClassName);
            picActivityClass = Class.forName(picClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        TextView titleView = (TextView) findViewById(R.id.enter_title);
        titleView.setText(title);
        // "img" names a drawable, e.g. "collage".
        ImageView imageView = (ImageView) findViewById(R.id.enter_img);
        imageView.setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));

        Button startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Enter_Activity.this, targetActivityClass));
            }
        });
        Button picButton = (Button) findViewById(R.id.btn_pic);
        picButton.setText(picLabel);
        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Enter_Activity.this, picActivityClass));
            }
        });
    }
}
