// Stand-in for the black-and-white camera editor (com.xnview.hypocam, not served): it shows what it was started with.
package com.xnview.hypocam;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Lists the intent's data and extras, one per line.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Black-and-white editor\n");
        if (getIntent().getData() != null) {
            text.append("\ndata: ").append(getIntent().getData());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        setContentView(view);
    }
}
