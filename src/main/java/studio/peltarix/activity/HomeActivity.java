package studio.peltarix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.ConvolutionMatrix;
import com.misanix.photoeditor.Utils.EffectsMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The filters editor: opens the picture Splash hands on (or one picked from the gallery), shows it
 * with one filter at a time and saves the result where SavedFilters lists it.
 */
public class HomeActivity extends AppCompatActivity {

    private static final int REQUEST_GALLERY = 1;
    private static final String[] FILTERS = {"Original", "Sharpen", "Blur", "Emboss", "Warm", "Cool"};

    private ImageView preview;
    private Bitmap original;
    private Bitmap filtered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_home);

	preview = (ImageView) findViewById(R.id.preview);
	findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
		    startActivityForResult(intent, REQUEST_GALLERY);
		} catch (ActivityNotFoundException e) {
		    intent.setAction(Intent.ACTION_GET_CONTENT);
		    startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_GALLERY);
		}
	    }
	});
	findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		save();
	    }
	});

	LinearLayout row = (LinearLayout) findViewById(R.id.filters);
	for (int i = 0; i < FILTERS.length; i++) {
	    final int which = i;
	    Button button = new Button(this);
	    button.setText(FILTERS[i]);
	    button.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Always from the original, so filters are never stacked.
		    filtered = applyFilter(which);
		    preview.setImageBitmap(filtered);
		}
	    });
	    row.addView(button);
	}

	// Splash hands on the picture shared into the app as the intent's data.
	if (getIntent().getData() != null) open(getIntent().getData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data.getData() != null) {
	    open(data.getData());
	}
    }

    private void open(Uri uri) {
	Bitmap picture = null;
	try {
	    // The kernels read the picture pixel by pixel, so a large photo is read at most 1024
	    // pixels a side.
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    InputStream in = getContentResolver().openInputStream(uri);
	    BitmapFactory.decodeStream(in, null, options);
	    in.close();
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = 1;
	    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
		options.inSampleSize *= 2;
	    }
	    in = getContentResolver().openInputStream(uri);
	    picture = BitmapFactory.decodeStream(in, null, options);
	    in.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	if (picture == null) {
	    Toast.makeText(this, "Unable to open this image", Toast.LENGTH_SHORT).show();
	    return;
	}
	original = picture;
	filtered = picture;
	preview.setImageBitmap(picture);
	findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }

    private Bitmap applyFilter(int which) {
	ConvolutionMatrix matrix = new ConvolutionMatrix(ConvolutionMatrix.SIZE);
	switch (which) {
	    case 1:
		matrix.setKernel(new double[][]{{0, -1, 0}, {-1, 5, -1}, {0, -1, 0}});
		return ConvolutionMatrix.applyConvolution(original, matrix);
	    case 2:
		matrix.fillKernel(1);
		matrix.divisor = 9;
		return ConvolutionMatrix.applyConvolution(original, matrix);
	    case 3:
		matrix.setKernel(new double[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}});
		matrix.offset = 127;
		return ConvolutionMatrix.applyConvolution(original, matrix);
	    case 4:
		return EffectsMaker.applyColorEffect(original, Color.rgb(255, 214, 170));
	    case 5:
		return EffectsMaker.applyColorEffect(original, Color.rgb(170, 204, 255));
	    default:
		return original;
	}
    }

    /**
     * Writes the shown picture as a JPEG into <external storage>/<app_name>/studio/, the folder
     * SavedFilters lists, and opens that list.
     */
    private void save() {
	File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/studio/");
	dir.mkdirs();
	File file = new File(dir, "filter_" + System.currentTimeMillis() + ".jpg");
	try {
	    FileOutputStream out = new FileOutputStream(file);
	    filtered.compress(Bitmap.CompressFormat.JPEG, 95, out);
	    out.close();
	    Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
	    startActivity(new Intent(this, SavedFilters.class));
	} catch (IOException e) {
	    Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_SHORT).show();
	}
    }
}
