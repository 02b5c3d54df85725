/*
 * Shows a staggered grid of shared images from a list of ImageData. A null entry is drawn as a
 * full-width loading row, and every other entry as a card with the image, uploader name, like
 * count and comment count. Tapping a card requests an interstitial ad and opens a dialog whose
 * wallpaper, share and report actions start dimmed. Those actions are wired only once the bitmap
 * has loaded. Liking, unliking, commenting and reporting each build a DynamoDB UpdateItemRequest
 * keyed by image_name in Constant.TABLE_NAME and send it asynchronously; like and comment results
 * are then copied back into the ImageData on the UI thread. A signed-out user gets a Snackbar that
 * runs sign-in, stores the profile name in shared preferences and calls loginListener, so
 * setLoginListener has to be called before that path runs.
 */
package com.misanix.photoeditor.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInHandler;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ConditionalCheckFailedException;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misanix.photoeditor.Activity.MainPhotoEditorActivity;
import com.misanix.photoeditor.Data.AllImages;
import com.misanix.photoeditor.Data.ImageData;
import com.misanix.photoeditor.Listener.OnLoginListener;
import com.misanix.photoeditor.MyApp;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.Constant;
import com.misanix.photoeditor.Utils.DataHolder;
import com.misanix.photoeditor.Utils.SharedPreference_Book;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity. It is the context for Glide, dialogs, toasts and preference reads, and it is
     * the target of runOnUiThread in every async callback.
     */
    Activity activity;
    /**
     * Replaced in the constructor by the caller's list reference, so a report removal here and the
     * caller's own changes act on one shared list. Indexes into this list are the adapter
     * positions.
     */
    List<ImageData> images = new ArrayList<ImageData>();
    /**
     * Assigned only through setLoginListener. Both sign-in success callbacks call onLogin on it
     * without a null check.
     */
    OnLoginListener loginListener;
    /**
     * Holds the logged-in flag and the user name. That name is the one-element set sent in like,
     * unlike and report requests, and the username field of a comment.
     */
    SharedPreference_Book sharedPreference = new SharedPreference_Book();

    /**
     * Keeps the activity and the list reference without copying the list; no views exist until the
     * RecyclerView asks for holders.
     */
    public DiscoverAdapter(final Activity activity, List<ImageData> images, RecyclerView recyclerView) {
        this.activity = activity;
        this.images = images;


    }

    // null entries stand for the loading footer
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder branches on these two values. For example, a list [a, b, null] gives
        // view types 1, 1, 0.
        return images.get(position) != null ? 1 : 0;

    }

    /**
     * Builds a title-less dialog for the item at position and shows it right away. The image and
     * the three action listeners are attached later from Glide's callback, so tapping an action
     * before the bitmap arrives does nothing.
     */
    private void showImageDialog(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default dialog window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.home_dialog);
        TextView tvuser = (TextView) dialog.findViewById(R.id.tv_user);
        tvuser.setText(images.get(position).getUser_name());
        final ImageView photoView = (ImageView) dialog.findViewById(R.id.imageView1);
        final ImageView setwallpaper = (ImageView) dialog.findViewById(R.id.set_wallpaper);
        // The three actions start at 40% opacity as a cue that they are not active yet;
        // onResourceReady raises them to full opacity at the moment it attaches their listeners.
        setwallpaper.setAlpha(0.4f);
        final ImageView share = (ImageView) dialog.findViewById(R.id.share);
        share.setAlpha(0.4f);
        final ImageView report = (ImageView) dialog.findViewById(R.id.report);
        report.setAlpha(0.4f);


        // Loads the image as a Bitmap rather than a drawable, because the same bitmap object is
        // handed to WallpaperManager and to MediaStore below. The position used here is the one
        // captured when the dialog was opened.
        Glide.with(activity).load(Constant.IMAGE_URL + images.get(position).getImage_name()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                photoView.setImageBitmap(bitmap);

                setwallpaper.setAlpha(1.0f);
                share.setAlpha(1.0f);
                report.setAlpha(1.0f);
                // Sets the loaded bitmap as the system wallpaper on the UI thread. An IOException
                // is reported by toast, and the dialog stays open either way.
                setwallpaper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WallpaperManager myWallpaperManager = WallpaperManager
                                .getInstance(activity);
                        try {
                            myWallpaperManager.setBitmap(bitmap);

                            Toast.makeText(activity, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Html.fromHtml turns the br tag into a line break, and String.valueOf
                        // flattens the resulting Spanned into plain text for EXTRA_TEXT.
                        String info = String.valueOf(Html
                                .fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id="
                                        + activity.getPackageName()));
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/*");
                        // The bitmap is written into the shared image store so the receiving app
                        // can read it through a content URI. insertImage returns that URI as a
                        // string, which is parsed back for EXTRA_STREAM. Each share inserts a new
                        // image with the title "title".
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                "title", null);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                        share.putExtra(Intent.EXTRA_TEXT, info);
                        activity.startActivity(share);
                    }
                });


                // Opens a report dialog that cannot be cancelled by tapping outside or pressing
                // back. It holds a free-text field, a Send Report button and a Cancel button.
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog alertdialog = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog).create();

                        alertdialog.setTitle("Report Post");

                        alertdialog.setMessage("I want to report this video because this video is...");
                        alertdialog.setCancelable(false);


                        final EditText text = new EditText(activity);
                        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        alertdialog.setView(text);
                        alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Checks login first and then checks that the reason text is not empty.
                        // Each failed check only shows a toast and sends no request.
                        alertdialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Send Report", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (sharedPreference.isLoggedIn(activity)) {
                                    // The reason text only decides whether a request is sent; it
                                    // is not part of the request, which carries just the
                                    // reporter's user name.
                                    if (text.getText().toString().equals("")) {
                                        Toast.makeText(activity, "Please explain your issue with this post.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        UpdateItemRequest updateItemRequest = new UpdateItemRequest();

                                        updateItemRequest.setTableName(Constant.TABLE_NAME);


                                        Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
                                        key.put("image_name", new AttributeValue().withS(images.get(position).getImage_name()));

                                        updateItemRequest.setKey(key);

                                        // ADD on a string-set attribute unions the given set into
                                        // blockers and creates the attribute if it is missing. A
                                        // second report from the same user therefore leaves a
                                        // single entry.
                                        String updateExpressionString = "ADD blockers :id";
                                        updateItemRequest.setUpdateExpression(updateExpressionString);

                                        Map<String, AttributeValue> expressionAttributeValues =
                                                new HashMap<String, AttributeValue>();
                                        // Wraps the current user name in a one-element string set,
                                        // which is the value type that ADD needs for a set
                                        // attribute.
                                        expressionAttributeValues.put(":id", new AttributeValue().withSS(
                                                new HashSet<String>(Arrays.asList(sharedPreference.getUserName(activity)))));
                                        updateItemRequest.setExpressionAttributeValues(expressionAttributeValues);

                                        // Success is ignored and errors are only logged. The toast
                                        // and the local removal below run straight after sending,
                                        // without waiting for the server result.
                                        MyApp.instance.getAddb().updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                            @Override
                                            public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                            }

                                            @Override
                                            public void onError(Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        });
                                        Toast.makeText(activity, "This post has been reported", Toast.LENGTH_SHORT).show();

                                        // Removes the item from DataHolder's list by equality
                                        // first, then from this list by index. The order matters:
                                        // images.get(position) must still return the reported item
                                        // while DataHolder looks it up.
                                        if (DataHolder.getImageList() != null) {
                                            DataHolder.getImageList().remove(images.get(position));
                                        }
                                        images.remove(position);
                                        // Rebinds every row, so the positions captured by each
                                        // card's click listener in onBindViewHolder shift along
                                        // with the removal.
                                        notifyDataSetChanged();
                                        dialogInterface.dismiss();

                                    }
                                } else {
                                    Toast.makeText(activity, "Please Login First..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The positive slot holds Cancel, which only closes the report dialog.
                        alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });

                        alertdialog.show();
                    }
                });

            }
        });

        dialog.show();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Value 1 inflates an image card. Any other value, which getItemViewType only produces as
        // 0, inflates the loading row.
        if (viewType == 1) {
            View discoverrowlayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_row_layout, parent, false);
            viewHolder = new DiscoverViewHolder(discoverrowlayout);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DiscoverViewHolder) {
            final DiscoverViewHolder viewHolder = (DiscoverViewHolder) holder;
            ImageData model = images.get(position);
            // Holders are recycled and an earlier bind may have hidden the spinner, so it is shown
            // again before each load. Only a successful load hides it; after a failure it keeps
            // spinning.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk, so
            // scrolling back to a card reloads it from cache. Both listener methods return false,
            // which leaves Glide to set the drawable or error state on the target as usual.
            Glide.with(activity).load(Constant.IMAGE_URL + model.getImage_name()).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(viewHolder.imageView);

            viewHolder.userName.setText(images.get(position).getUser_name());
            // A new InterstitialAd is created on each tap and only requested here. It is shown
            // from onAdLoaded once loaded, which can be after the dialog has opened, and a load
            // failure is ignored. The dialog opens at once in both cases.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final InterstitialAd ad = new InterstitialAd(activity);
                    ad.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
                    AdRequest request = new AdRequest.Builder().build();
                    ad.loadAd(request);
                    ad.setAdListener(new AdListener() {

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                    showImageDialog(position);

                }
            });

            // Counts come from collection sizes. For example, three comments and a likes
            // collection with two names show 3 and 2, and a null collection shows 0. The like and
            // comment handlers later parse these texts with Integer.parseInt, so they must stay
            // plain integers. An exception leaves whatever text the recycled holder already had.
            try {
                if (model.getComments() != null) {
                    viewHolder.commentsCount.setText(String.valueOf(model.getComments().size()));
                } else {
                    viewHolder.commentsCount.setText("0");
                }
                if (model.getLikes() != null) {
                    List<String> strings = new ArrayList<String>(model.getLikes());
                    viewHolder.likesCount.setText(String.valueOf(strings.size()));
                } else {
                    viewHolder.likesCount.setText("0");
                }
            } catch (Exception e) {
            }

            // The tag mirrors the icon, and onClick reads the tag, not the icon, to choose between
            // liking and unliking. Both must therefore be set together.
            if (model.islike()) {
                viewHolder.likeButton.setImageResource(R.drawable.like1);
                viewHolder.likeButton.setTag("liked");
            } else {
                viewHolder.likeButton.setImageResource(R.drawable.like);
                viewHolder.likeButton.setTag("like");
            }

        } else {
            // Makes the loading row span every column of the staggered grid. The cast requires the
            // RecyclerView to use a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // Null placeholders count as items, so a loading row takes a position like any image.
        return images.size();
    }

    public void setLoginListener(OnLoginListener loginListener) {
        // Must be set before a signed-out user finishes sign-in from a card, because both sign-in
        // success paths below call onLogin on it.
        this.loginListener = loginListener;
    }

    /**
     * Holds one card's views and sends taps on the like button, like count, write-comment button,
     * send button and comment count to a single onClick. That onClick finds the current item
     * through getAdapterPosition at click time.
     */
    class DiscoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, likeButton, writeCommentButton, sendCommentButton;
        TextView likesCount, userName, commentsCount;
        TextInputEditText commentInput;
        LinearLayout commentLayout;
        ProgressBar progressBar;
        ImageView commentSendButton;

        public DiscoverViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            likeButton = (ImageView) itemView.findViewById(R.id.likeButton);
            writeCommentButton = (ImageView) itemView.findViewById(R.id.writeComment);
            sendCommentButton = (ImageView) itemView.findViewById(R.id.sendComment);
            likesCount = (TextView) itemView.findViewById(R.id.totalLikes);
            userName = (TextView) itemView.findViewById(R.id.tv_user);
            commentsCount = (TextView) itemView.findViewById(R.id.totalCommnets);
            commentInput = (TextInputEditText) itemView.findViewById(R.id.comment_text_input);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comntlinearlayout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Uses the same view id as sendCommentButton, so both fields refer to one view; the
            // click listener is attached through this field.
            commentSendButton = (ImageView) itemView.findViewById(R.id.sendComment);

            // Listeners are attached once per holder, not on every bind. Because the item is
            // looked up by adapter position at click time, a recycled holder needs no new
            // registration.
            writeCommentButton.setOnClickListener(this);
            commentSendButton.setOnClickListener(this);
            likesCount.setOnClickListener(this);
            commentsCount.setOnClickListener(this);
            likeButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.likeButton:
                    AmazonDynamoDBAsyncClient ddbClient = MyApp.instance.getAddb();
                    if (sharedPreference.isLoggedIn(activity)) {
                        // The tag comes from onBindViewHolder or from an earlier tap. "liked"
                        // means this tap removes the like.
                        if (likeButton.getTag().toString().equalsIgnoreCase("liked")) {

                            // Updates the card before the request is sent. The button stays
                            // disabled until a callback enables it again, so a second tap cannot
                            // start a competing request. For example, a shown count of 5 becomes 4
                            // at once.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like);
                            likeButton.setTag("like");
                            int like = Integer.parseInt(likesCount.getText().toString());
                            likesCount.setText(String.valueOf(like - 1));

                            Map<String, AttributeValue> map = new HashMap<String, AttributeValue>();
                            map.put("image_name", new AttributeValue().withS(images.get(getAdapterPosition()).getImage_name()));

                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName(Constant.TABLE_NAME);
                            updateItemRequest.setKey(map);

                            // DELETE on a string set removes the user's name if it is present;
                            // removing a name that is not there is not an error.
                            String updateExpressionString = "DELETE likes :l";
                            updateItemRequest.setUpdateExpression(updateExpressionString);

                            Map<String, AttributeValue> expressionAttributeValues =
                                    new HashMap<String, AttributeValue>();
                            expressionAttributeValues.put(":l", new AttributeValue().withSS(
                                    new HashSet<String>(Arrays.asList(sharedPreference.getUserName(activity)))));
                            updateItemRequest.setExpressionAttributeValues(expressionAttributeValues);

                            ddbClient.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    // SDK callbacks arrive off the main thread, so the model
                                    // update and re-enabling the button are posted to the UI
                                    // thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // getAdapterPosition returns -1 (NO_POSITION) when the
                                            // holder no longer maps to an item. The model is then
                                            // left alone, but the button is still enabled again.
                                            if (getAdapterPosition() >= 0) {
                                                if (images.get(getAdapterPosition()).getLikes() != null) {
                                                    images.get(getAdapterPosition()).getLikes().remove(sharedPreference.getUserName(activity));
                                                    images.get(getAdapterPosition()).setIslike(false);
                                                }
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception e) {
                                    likeButton.setClickable(true);
                                    // A ConditionalCheckFailedException keeps the unliked look and
                                    // the lowered count. Any other error restores the liked icon
                                    // and tag and adds one back to the count, for example 4 back
                                    // to 5.
                                    if (e instanceof ConditionalCheckFailedException) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setImageResource(R.drawable.like);
                                                likeButton.setTag("like");
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setImageResource(R.drawable.like1);
                                                likeButton.setTag("liked");
                                                likesCount.setText(String.valueOf(Integer.parseInt(likesCount.getText().toString()) + 1));
                                            }
                                        });
                                    }
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            // Same pattern in the liking direction. For example, 5 shows 6 at
                            // once, and the request adds the user to the likes set.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like1);
                            likeButton.setTag("liked");
                            int like = Integer.parseInt(likesCount.getText().toString());
                            likesCount.setText(String.valueOf(like + 1));

                            Map<String, AttributeValue> map = new HashMap<String, AttributeValue>();
                            map.put("image_name", new AttributeValue().withS(images.get(getAdapterPosition()).getImage_name()));

                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName(Constant.TABLE_NAME);
                            updateItemRequest.setKey(map);

                            // ADD creates the likes set if the item has none, and leaves the set
                            // unchanged if the user's name is already in it.
                            String updateExpressionString = "ADD likes :l";
                            updateItemRequest.setUpdateExpression(updateExpressionString);

                            Map<String, AttributeValue> expressionAttributeValues =
                                    new HashMap<String, AttributeValue>();
                            expressionAttributeValues.put(":l", new AttributeValue().withSS(
                                    new HashSet<String>(Arrays.asList(sharedPreference.getUserName(activity)))));
                            updateItemRequest.setExpressionAttributeValues(expressionAttributeValues);

                            ddbClient.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getAdapterPosition() >= 0) {
                                                // Makes the same change to the local model. A null
                                                // likes collection is replaced with a new
                                                // one-element set, so a later tap on the count can
                                                // list it.
                                                if (images.get(getAdapterPosition()).getLikes() != null) {
                                                    images.get(getAdapterPosition()).getLikes().add(sharedPreference.getUserName(activity));
                                                } else {
                                                    images.get(getAdapterPosition()).setLikes(new HashSet<String>(Arrays.asList(sharedPreference.getUserName(activity))));
                                                }
                                                images.get(getAdapterPosition()).setIslike(true);
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });

                                }

                                @Override
                                public void onError(Exception e) {
                                    // Any failure reverts the icon, the tag and the count, for
                                    // example 6 back to 5.
                                    likeButton.setClickable(true);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            likeButton.setImageResource(R.drawable.like);
                                            likeButton.setTag("like");
                                            likesCount.setText(String.valueOf(Integer.parseInt(likesCount.getText().toString()) - 1));
                                        }
                                    });
                                    e.printStackTrace();
                                }
                            });
                        }
                    } else {
                        // A signed-out tap gets a Snackbar. Its OK action starts sign-in behind a
                        // progress dialog that cannot be cancelled.
                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG);
                        snackbar.setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme1);
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                // On success, the profile name from
                                // MainPhotoEditorActivity.identityManager is stored as the user
                                // name that every request here sends. The activity passed to the
                                // callback, which shadows the field, is then finished, and the
                                // listener is told to reload.
                                AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, activity, new SignInHandler(new SignInResultListener() {
                                    @Override
                                    public void onSuccess(Activity activity, String userName) {
                                        progressDialog.dismiss();
                                        IdentityProfile profile = MainPhotoEditorActivity.identityManager.getIdentityProfile();
                                        sharedPreference.setLoggedIn(activity, true);
                                        sharedPreference.setUserName(activity, profile.getUserName());
                                        activity.finish();
                                        // Only a list that already exists is replaced with an
                                        // empty one; a null DataHolder list stays null.
                                        if (DataHolder.getImageList() != null) {
                                            DataHolder.setImageList(new ArrayList<ImageData>());
                                        }
                                        loginListener.onLogin();
                                    }

                                    @Override
                                    public void onFailure(Activity activity, String message) {
                                        progressDialog.dismiss();
                                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }));
                            }
                        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent)).show();
                    }
                    break;
                case R.id.totalLikes:
                    // Lists the names in the likes collection. Nothing opens when the collection
                    // is null or the shown count is "0".
                    if (images.get(getAdapterPosition()).getLikes() != null && !likesCount.getText().toString().equals("0")) {
                        List<String> list = new ArrayList<String>(images.get(getAdapterPosition()).getLikes());
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with a null parent because the AlertDialog supplies its own
                        // container. The comment case below reuses the same layout with a
                        // different adapter.
                        View convertView = inflater.inflate(R.layout.custom_dialog_like, null);
                        builder.setView(convertView);
                        ListView listView = (ListView) convertView.findViewById(R.id.list);
                        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.simple_list_item, list));
                        AlertDialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);

                        dialog.show();

                    }
                    break;
                case R.id.writeComment:

                    // Toggles the comment input row. Focusability follows its visibility, so a
                    // hidden field cannot take focus.
                    if (commentLayout.getVisibility() == View.GONE) {
                        commentLayout.setVisibility(View.VISIBLE);
                        commentInput.setFocusable(true);
                    } else {
                        commentLayout.setVisibility(View.GONE);
                        commentInput.setFocusable(false);
                    }

                    break;
                case R.id.totalCommnets:

                    // Decides from the shown count text, not from the model. Rows are rendered by
                    // CommentAdapter from a copy of the item's comments.
                    if (!commentsCount.getText().toString().equals("0")) {
                        List<AllImages.Comments> comments = new ArrayList<AllImages.Comments>(images.get(getAdapterPosition()).getComments());
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        View convertView = inflater.inflate(R.layout.custom_dialog_like, null);
                        builder.setView(convertView);
                        ListView listView = (ListView) convertView.findViewById(R.id.list);
                        listView.setAdapter(new CommentAdapter(activity, R.layout.comment_list_row, comments));
                        AlertDialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        dialog.show();
                    }
                    break;
                case R.id.sendComment:
                    // Hides the soft keyboard before any other check, so it closes even when the
                    // user is signed out or the input is empty.
                    if (commentInput != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService
                                (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }

                    if (sharedPreference.isLoggedIn(activity)) {
                        // Empty input only collapses the comment row; no request is sent.
                        if (!commentInput.getText().toString().equals("")) {
                            AmazonDynamoDBAsyncClient ddbClient1 = MyApp.instance.getAddb();
                            final String commentText = commentInput.getText().toString();
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName(Constant.TABLE_NAME);
                            Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
                            key.put("image_name", new AttributeValue().withS(images.get(getAdapterPosition()).getImage_name()));
                            updateItemRequest.setKey(key);

                            // list_append needs comments to already exist as a list on the item.
                            // The new comment is sent as a one-element list holding one map with
                            // username and comment keys.
                            updateItemRequest.setUpdateExpression("SET comments = list_append(comments,:c)");
                            Map<String, AttributeValue> commentAttributes = new HashMap<String, AttributeValue>();
                            commentAttributes.put("username", new AttributeValue().withS(sharedPreference.getUserName(activity)));
                            commentAttributes.put("comment", new AttributeValue().withS(commentText));

                            // The same values are built as a local AllImages.Comments, so the
                            // model can be updated without reading the item again.
                            final AllImages.Comments comment = new AllImages.Comments(sharedPreference.getUserName(activity), commentText);

                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<String, AttributeValue>();
                            expressionAttributeValues.put(":c", new AttributeValue().withL(new AttributeValue().withM(commentAttributes)));
                            updateItemRequest.withExpressionAttributeValues(expressionAttributeValues);
                            ddbClient1.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Appends the comment to the model only while the
                                            // holder still has a position. It then clears and
                                            // collapses the input and raises the shown count, for
                                            // example 2 to 3. On error the typed text stays and
                                            // the failure is only logged.
                                            if (getAdapterPosition() >= 0) {
                                                images.get(getAdapterPosition()).getComments().add(comment);
                                            }
                                            commentInput.setText("");
                                            commentLayout.setVisibility(View.GONE);
                                            int commentCount = Integer.parseInt(commentsCount.getText().toString());
                                            commentsCount.setText(String.valueOf(commentCount + 1));
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            commentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Same sign-in flow as the like button: store the profile name, finish the
                        // callback's activity, empty any DataHolder list, then call loginListener.
                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG);
                        snackbar.setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme1);
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                AWSMobileClient.defaultMobileClient().getIdentityManager().signInOrSignUp(false, activity, new SignInHandler(new SignInResultListener() {
                                    @Override
                                    public void onSuccess(Activity activity, String userName) {
                                        progressDialog.dismiss();
                                        IdentityProfile profile = MainPhotoEditorActivity.identityManager.getIdentityProfile();
                                        sharedPreference.setLoggedIn(activity, true);
                                        sharedPreference.setUserName(activity, profile.getUserName());
                                        activity.finish();
                                        if (DataHolder.getImageList() != null) {
                                            DataHolder.setImageList(new ArrayList<ImageData>());
                                        }
                                        loginListener.onLogin();
                                    }

                                    @Override
                                    public void onFailure(Activity activity, String message) {
                                        progressDialog.dismiss();
                                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                    }
                                }));
                            }
                        }).setActionTextColor(activity.getResources().getColor(R.color.colorAccent)).show();
                    }
                    break;
            }
        }
    }

    /**
     * Holder for the loading row. onBindViewHolder makes its bar indeterminate and stretches the
     * row across the whole grid.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
