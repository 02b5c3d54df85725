/*
 * Shows a grid of promoted apps, each tile with an image and a name from an Ads entry, and opens
 * the app's store listing when a tile is tapped. onCreateViewHolder inflates the tile and attaches
 * the click handler, which finds the tapped entry through the RecyclerView passed to the
 * constructor. onBindViewHolder sizes the image from the screen metrics and loads it with Glide.
 * The ads list is kept as passed, so both methods read the caller's list.
 */
package com.misanix.photoeditor.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misanix.photoeditor.Data.Ads;
import com.misanix.photoeditor.R;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to map a tapped view back to its adapter position, so it must be the RecyclerView
     * this adapter is attached to.
     */
    private RecyclerView recyclerView;
    private List<Ads> ads;
    private Activity activity;

    public MoreAdapter(Activity activity, List<Ads> ads, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.ads = ads;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no tiles are created.
        return(ads == null ? 0 : ads.size());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder   {

        public ImageView imageView;
        public TextView nameView;


        public MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.add);
            nameView = view.findViewById(R.id.name);


        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // each tile takes half the screen width and a third of its height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Example: on a 1080 by 1920 display the image is 540 wide and 640 tall. The layout
        // parameters are changed in place on every bind.
        myViewHolder.imageView.getLayoutParams().width = (width / 2);
        myViewHolder.imageView.getLayoutParams().height = (height / 3);

        try {
            // DiskCacheStrategy.ALL caches both the original download and the resized result.
            Glide.with(activity)
                    .load(ads.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(myViewHolder.imageView);
            myViewHolder.nameView.setText(ads.get(position).getName());
        } catch (Exception er) {
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(activity).inflate(R.layout.mp_item, parent, false);
        // The listener is set once per created view and looks up the position on each tap, so a
        // recycled tile opens the entry it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // open the store app, falling back to the web store page
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        // This runs when no installed app handles the market scheme, so the same
                        // id is opened as a web page instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    }
                } catch (Exception e) {

                }
            }
        });
        return new MyViewHolder(itemView);
    }
}
