package studio.peltarix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.misanix.photoeditor.R;

public class Splash extends AppCompatActivity {

    Uri sharedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	    setContentView(R.layout.splashscreen);
	
	
	// A shared stream takes precedence over the intent data.
	sharedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
	if(sharedUri == null) sharedUri = getIntent().getData();

	// The incoming action and the shared picture are forwarded to HomeActivity, with the grant to
	// read it.
	final Intent intent = new Intent(this, HomeActivity.class)
	.setAction(getIntent().getAction())
	.setData(sharedUri)
	.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    
	startActivity(intent);
	
	// Finishing keeps the splash out of the back stack.
	finish();
    }
}
