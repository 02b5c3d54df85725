package arts.activities;

import android.support.v7.app.AppCompatActivity;

public class SavedArts extends AppCompatActivity {
}
