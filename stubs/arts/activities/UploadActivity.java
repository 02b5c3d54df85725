// Stand-in for the art-effects editor (not served): it shows the picture it is handed.
package arts.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture named by the String extra "imageUri" (Select_Activity.openEditor).
 */
public class UploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView pictureView = new ImageView(this);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(pictureView);

        String imageUri = getIntent().getStringExtra("imageUri");
        Bitmap picture = imageUri == null ? null : decode(Uri.parse(imageUri));
        if (picture == null) {
            Toast.makeText(this, "Unable to open this image", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            pictureView.setImageBitmap(picture);
        }
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
