/*
 * Shows the images saved in the app's external-storage studio folder as a two-column grid, and
 * lets the user open one in a dialog to set it as wallpaper, share it or delete it. onCreate lists
 * the folder into imagePaths and builds an ImageAdapter over that array. A tapped cell's adapter
 * position is passed to showImageDialog, which indexes the same array. A delete removes the file,
 * drops its entry from imagePaths and installs a new adapter, so grid positions and array indexes
 * stay matched. An interstitial ad preloaded in onCreate is shown, if it is ready, before a delete
 * completes and before leaving through back or the up button.
 */
package studio.peltarix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Posted;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class SavedFilters extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    /**
     * Raw result of listing the studio folder; it is read only in onCreate to fill imagePaths.
     */
    private File[] imageFiles;
    /**
     * Absolute paths in listFiles order. Both the adapter and showImageDialog index into this
     * array, and each delete replaces it with a copy one entry shorter.
     */
    private String[] imagePaths;
    /**
     * Preloaded in onCreate; the delete, back and up handlers show it only when isLoaded() reports
     * true.
     */
    private InterstitialAd interstitialAd;
    /**
     * Made visible whenever the folder is empty, cannot be listed, or loses its last image through
     * a delete.
     */
    private TextView emptyView;
 


    /**
     * Opens a borderless dialog for imagePaths[position] and binds the wallpaper, share and delete
     * actions to that path. The file is decoded into a bitmap once, here, and that bitmap is
     * reused by the wallpaper and post actions. The preview is loaded separately by Glide at
     * 500x500, skipping the memory cache, with a placeholder shown until it arrives.
     */
    private void showImageDialog(final int position) {
	final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	dialog.setContentView(R.layout.dialog);
	ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView1);
	final String path = imagePaths[position];
	final Bitmap bitmap = BitmapFactory.decodeFile(path);
	dialog.show();
	Glide
	.with(SavedFilters.this)
	.load(new File(path)).override(500, 500).placeholder(R.drawable.loading1)
	.diskCacheStrategy(DiskCacheStrategy.ALL)
	.skipMemoryCache(true)
	.into(imageView);
	final ImageView wallpaper = (ImageView) dialog.findViewById(R.id.set_wallpaper);
	wallpaper.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(SavedFilters.this);
		try {
		    // setBitmap can throw IOException; the failure is logged and told to the user.
		    wallpaperManager.setBitmap(bitmap);
		    Toast.makeText(SavedFilters.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
		    e.printStackTrace();
		    Toast.makeText(SavedFilters.this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
		}
	    }
	});
	final ImageView share = (ImageView) dialog.findViewById(R.id.share);
	share.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {


		final AlertDialog.Builder builder = new AlertDialog.Builder(SavedFilters.this, R.style.Dialog_Theme);
		builder.setTitle("Share");
		builder.setMessage(Html.fromHtml("<font color='#000000'>" + "How Would you like to share?".replace("\n", "<br>") + "</font>"))
		.setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {


			dialog.dismiss();
			// A content URI from the FileProvider lets the receiving app read the file. The
			// FLAG_GRANT_READ_URI_PERMISSION added below grants that read access.
			Uri imageUri = FileProvider.getUriForFile(SavedFilters.this, "com.misanix.photoeditor.provider", new File(path));
			// Html.fromHtml turns the br tag into a line break, and String.valueOf flattens the
			// styled result into plain text for EXTRA_TEXT.
			String shareBody = String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName()));
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(shareIntent);

		    }
		})
		.setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();
			final SharedPreference_Book book = new SharedPreference_Book();
			 if (book.isLoggedIn(SavedFilters.this)) {
			// The upload name is the text after the last slash, so /x/studio/a.jpg gives a.jpg.
			// With no slash, lastIndexOf returns -1 and the whole path is kept.
			String filename = path.substring(path.lastIndexOf("/") + 1);
			new Posted.uploadonserver(SavedFilters.this, bitmap, filename).execute();	
			 }
			 else
			 {

			// When the user is not logged in, the OK action of this Snackbar starts sign-in
			// instead of the upload. The user must choose the post option again afterwards.
			Snackbar snackbar = Snackbar
			.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
			.setAction("OK", new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {


				// Not cancelable, so the user waits until one of the sign-in callbacks below
				// dismisses it.
				final ProgressDialog pDialog = new ProgressDialog(SavedFilters.this, R.style.MyTheme1);
				pDialog.setMessage("Please Wait..");
				pDialog.setCancelable(false);

				pDialog.show();

				AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, SavedFilters.this, new SignInHandler(new SignInResultListener() {
				    @Override
				    public void onSuccess(Activity activity, String userName) {


					pDialog.dismiss();
					// On success the login flag and user name are stored, the activity handed to
					// the callback is finished, and a non-null image list in DataHolder is reset
					// to an empty list.
					final IdentityProfile identityProfile = MainPhotoEditorActivity.identityManager.getIdentityProfile();
					book.setLoggedIn(activity, true);
					book.setUserName(activity, identityProfile.getUserName());
					activity.finish();
					if (DataHolder.getImageList() != null) {
					    DataHolder.setImageList(new ArrayList<>());
					}
				    }

				    @Override
				    public void onFailure(Activity activity, String errorMessage) {

				    pDialog.dismiss();
					Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

				    }
				}));

			    }
			})
			.setActionTextColor(getResources().getColor(R.color.colorAccent));
			snackbar.show();
			 } 

		    }
		});

		 
		final AlertDialog dialog = builder.create();
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// The dialog buttons exist only after show(), so their colors are set in the show
		// listener.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		    @Override
		    public void onShow(DialogInterface dialogInterface) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
		    }
		});
		dialog.show();
		// The message view is looked up after show() because AlertDialog builds its content when
		// it is shown.
		Typeface font = Typeface.createFromAsset(SavedFilters.this.getAssets(), "black1.otf");
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		message.setTypeface(font);


	    }
	});


	final ImageView delete = (ImageView) dialog.findViewById(R.id.delete);
	delete.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {


		// The confirmation is not cancelable, so only OK or CANCEL can close it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(SavedFilters.this, R.style.Dialog_Theme);
		builder.setTitle("Delete");
		builder.setMessage(Html.fromHtml("<font color='#000000'>" + "Would you like to delete?".replace("\n", "<br>") + "</font>"))
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int which) {


			dialogInterface.dismiss();


			// When the preloaded ad is ready, the delete waits until the ad is closed or reports a
			// failure. Both callbacks run the same removal steps.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
			    interstitialAd.show();
			    interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

				    super.onAdClosed();
				    dialog.dismiss();
				    new File(imagePaths[position]).delete();
				    // ArrayUtils.remove returns a new array without that index; removing index 1
				    // from [a, b, c] gives [a, c]. A new adapter is then set, so later taps map
				    // into the shortened array.
				    imagePaths = ArrayUtils.remove(imagePaths, position);
				    adapter = new ImageAdapter(SavedFilters.this, recyclerView, imagePaths);
				    recyclerView.setAdapter(adapter);
				    // Only the empty view is changed when the array becomes empty.
				    if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
				  


				}

				@Override
				public void onAdFailedToLoad(int i) {

				
				    dialog.dismiss();
				    new File(imagePaths[position]).delete();
				    imagePaths = ArrayUtils.remove(imagePaths, position);
				    adapter = new ImageAdapter(SavedFilters.this, recyclerView, imagePaths);
				    recyclerView.setAdapter(adapter);
				    if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
				   


				}
			    });
			} else {
			    // When no ad is ready, a new one is requested and shown whenever it loads. The
			    // delete itself runs at once, without waiting for the ad.
			    final InterstitialAd ad = new InterstitialAd(SavedFilters.this);
			    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
			    ad.loadAd(new AdRequest.Builder().build());

			    ad.setAdListener(new AdListener() {
				public void onAdLoaded() {

				    if (ad.isLoaded()) {
					ad.show();


				    }
				}

				public void onAdFailedToLoad(int error) {


				}

			    });
			    dialog.dismiss();
			    new File(imagePaths[position]).delete();
			    imagePaths = ArrayUtils.remove(imagePaths, position);
			    adapter = new ImageAdapter(SavedFilters.this, recyclerView, imagePaths);
			    recyclerView.setAdapter(adapter);
			    if (imagePaths.length == 0) emptyView.setVisibility(View.VISIBLE);
			    
			}
		    }
		})
		.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {


			dialog.dismiss();


		    }
		});


		final AlertDialog dialog = builder.create();
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		    @Override
		    public void onShow(DialogInterface dialogInterface) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
		    }
		});
		dialog.show();


	    }
	});


    }

    /**
     * If the preloaded ad is ready, finishing waits for the ad to close or fail. Otherwise a new
     * ad is requested, its listener shows it when it loads, and the activity finishes immediately.
     */
    @Override
    public void onBackPressed() {

	if (interstitialAd != null && interstitialAd.isLoaded()) {
	    interstitialAd.show();
	    interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdClosed() {

		    super.onAdClosed();
		    SavedFilters.this.finish();
		   

		}

		@Override
		public void onAdFailedToLoad(int i) {

		    SavedFilters.this.finish();
		  

		}
	    });
	} else {
	    final InterstitialAd ad = new InterstitialAd(this);
	    ad.setAdUnitId(getString(R.string.Admob_Intrestial));

	    ad.loadAd(new AdRequest.Builder().build());

	    ad.setAdListener(new AdListener() {
		public void onAdLoaded() {

		    if (ad.isLoaded()) {
			ad.show();


		    }
		}

		public void onAdFailedToLoad(int error) {


		}

	    });
	    SavedFilters.this.finish();
	  
	}

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_savedarts);
	// On Lollipop and later the translucent flag is cleared and system-bar backgrounds are
	// enabled, because setStatusBarColor has no effect without that flag.
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	    Window window = getWindow();

	    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

	    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

	 
	    window.setStatusBarColor(Constant.themeColorDark);


	    getWindow().setNavigationBarColor(Constant.themeColorDark);
	}

	// Loaded up front so it can be ready by the time the user deletes an image or leaves the
	// screen.
	interstitialAd = new InterstitialAd(SavedFilters.this);
	interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
	AdRequest adRequest = new AdRequest.Builder().build();
	interstitialAd.loadAd(adRequest);

	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
	setSupportActionBar(toolbar);
	TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setHomeButtonEnabled(true);
	getSupportActionBar().setDisplayShowHomeEnabled(true);

	title.setText("My Filter Pics");
	toolbar.setBackgroundDrawable(new ColorDrawable(Constant.themeColor));


	title.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));


	LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
	int startColor = Constant.themeColor;
	int endColor = Color.parseColor("#00000000");

	int[] colors = {startColor, endColor};

	// Draws the theme color at the bottom-right, fading to fully transparent at the top-left.
	GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);

	// setBackground exists only from API 16; older versions use the deprecated
	// setBackgroundDrawable.
	if (Build.VERSION.SDK_INT >= 16) {
	    ll.setBackground(gradient);
	} else {
	    ll.setBackgroundDrawable(gradient);
	}


	AdView adView = (AdView) findViewById(R.id.adView1);

	adView.loadAd(new AdRequest.Builder().build());


	emptyView = (TextView) findViewById(R.id.nodtaa);

	recyclerView = (RecyclerView) findViewById(R.id.saved_ll);
	recyclerView.setHasFixedSize(true);
	recyclerView.setLayoutManager(new GridLayoutManager(SavedFilters.this, 2));

	// Images are read from <external storage>/<app_name>/studio/.
	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/studio/";
	File directory = new File(path);

	// mkdirs also creates a missing <app_name> folder, so a new install shows the empty view.
	if (!directory.exists()) directory.mkdirs();
	// Checked again because mkdirs can fail, in which case the grid is left without an adapter.
	if (directory.exists()) {


	    // If listFiles returns null, the length access throws and the empty catch leaves
	    // imagePaths null. The second try then fails on imagePaths.length, and its catch shows the
	    // empty view.
	    imageFiles = directory.listFiles();
	    try {
		imagePaths = new String[imageFiles.length];
		for (int i = 0; i < imageFiles.length; i++) {
		    imagePaths[i] = imageFiles[i].getAbsolutePath();
		}
	    } catch (Exception e) {
	    }




	    try {
		// An empty folder hides the grid and shows the empty view instead.
		if (imagePaths.length > 0) {
		    adapter = new ImageAdapter(SavedFilters.this, recyclerView, imagePaths);
		    recyclerView.setAdapter(adapter);
		
		} else {
		    recyclerView.setVisibility(View.GONE);
		    emptyView.setVisibility(View.VISIBLE);
		  

		}
	    } catch (Exception e) {
		recyclerView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);

	    }
	}
    }






    /**
     * The up button behaves like back when the preloaded ad is ready. Otherwise it finishes at
     * once, without requesting a new ad.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	if (item.getItemId() == android.R.id.home) {

	    if (interstitialAd != null && interstitialAd.isLoaded()) {
		interstitialAd.show();
		interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {

			super.onAdClosed();
			SavedFilters.this.finish();
		      

		    }

		    @Override
		    public void onAdFailedToLoad(int i) {

			SavedFilters.this.finish();
		     

		    }
		});
	    } else {
		SavedFilters.this.finish();
		
	    }
	}

	return super.onOptionsItemSelected(item);
    }


    /**
     * Grid adapter over the path array it is given. It never changes that array, so after a delete
     * the activity builds a new adapter rather than updating this one.
     */
    private class ImageAdapter extends RecyclerView.Adapter {
	private Context context;
	private RecyclerView recyclerView;
	private String[] paths;

	public ImageAdapter(Context context, RecyclerView recyclerView, String[] paths) {
	    this.context = context;
	    this.recyclerView = recyclerView;
	    this.paths = paths;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    return createHolder(parent, viewType);
	}

	/*                    ADAPTER METHODS                           */

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    bindImage((MyViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
	    return paths.length;
	}

	@Override
	public long getItemId(int pos) {
	    return 0;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
	    public ImageView image, selectorView;

	    public MyViewHolder(View itemView) {
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.style);
		selectorView = (ImageView) itemView.findViewById(R.id.selector);
	    }
	}

	/**
	 * The click listener looks up the adapter position at click time rather than at bind time, so
	 * the position always refers to the adapter currently attached to the RecyclerView.
	 */
	public MyViewHolder createHolder(ViewGroup viewGroup, int viewType) {
	    View v = LayoutInflater.from(context).inflate(R.layout.list_item_style, viewGroup, false);
	    View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    int position = ImageAdapter.this.recyclerView.getChildAdapterPosition(view);
		    showImageDialog(position);
		}
	    };
	    v.setOnClickListener(clickListener);

	    return new MyViewHolder(v);
	}

	/*                       WORKER METHODS                      */
	public void bindImage(MyViewHolder holder, int position) {
	    // The selection overlay from the shared item layout is hidden for every cell.
	    holder.selectorView.setVisibility(View.GONE);
	    File curImage = new File(paths[position]);
	    //Glide (async loading and caching of images)
	    Glide
	    .with(context)
	    .load(curImage)
	    .diskCacheStrategy(DiskCacheStrategy.ALL)
	    .into(holder.image);
	}
    }
   
}
