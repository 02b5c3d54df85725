/*
 * Lists promoted apps from the Ads list cached in GlobalVars, and exits only on a second back
 * press within two seconds. The adapter treats null entries as header rows. Binding the item at
 * position 0, or at adIndex, inserts a null before it and schedules a full refresh. The headers
 * "Recommended for You" and "New Updated Apps" then appear above those items. Tapping an app row
 * opens its store page by its link field, first through the market scheme and then through a web
 * Url.
 */
package com.misanix.photoeditor.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misanix.photoeditor.Data.Ads;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.GlobalVars;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * True for two seconds after a first back press; a second press within that window exits.
     */
    private boolean exitPending = false;

    @Override

    public void onBackPressed(){
        if(exitPending){
            super.onBackPressed();
            this.finish();
        }else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms, so a later press starts the count again with a toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        getSupportActionBar().setTitle("More Apps(Ads)");

        recyclerView = (RecyclerView) findViewById(R.id.morelist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Closes the screen when GlobalVars.getAdsList() returns null. Otherwise adIndex is half the list
        // size; for example, 9 entries give 4. The adapter adds its header rows to a copy, so the
        // cached list stays as fetched.
        if (GlobalVars.getAdsList()!=null) {
            ImageAdapter adapter = new ImageAdapter(new ArrayList<>(GlobalVars.getAdsList()),GlobalVars.getAdsList().size()/2);
            recyclerView.setAdapter(adapter);

        }else{
          MoreActivity.this.finish();
        }

    }


    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * A copy owned by this adapter that grows as headers are inserted; a null element marks a
         * header row.
         */
        private List<Ads> ads;
        /**
         * Position whose binding inserts the second header; with 9 fetched entries it is 4.
         */
        private int adIndex;

        /**
         * Binding runs inside a layout pass, where notifying the adapter throws, so the rows are
         * told of an inserted header once the pass is over.
         */
        private final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };

        public ImageAdapter(List<Ads> ads, int adIndex) {
            this.adIndex = adIndex;
            this.ads = ads;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return (null != ads ? ads.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (ads.get(position) != null) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                final View itemView = LayoutInflater.from(MoreActivity.this).inflate(R.layout.add_item, parent, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme is tried first; when no app handles it,
                            // ActivityNotFoundException leads to the web store page for the same
                            // id.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                        }
                    }
                });
                holder = new MyViewHolder(itemView);
            } else {
                View v = LayoutInflater.from(MoreActivity.this).inflate(R.layout.other_item, parent, false);
                holder = new MyViewHolder1(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder viewHolder = (MyViewHolder) holder;
                Glide.with(MoreActivity.this).load(ads.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imageView);
                // The number shown is the adapter position plus one, so header rows above an app
                // are counted too; the first app under the top header shows 2.
                viewHolder.numberView.setText(String.valueOf(position+1));
                viewHolder.nameView.setText(ads.get(position).getName());
                viewHolder.descView.setText(ads.get(position).getDesc());
                // Binding the row at position 0, or at adIndex, inserts a null header before it in
                // ads; the rows are rebound after the layout pass.
                if (position == 0) {
                    // Exceptions from the insertion or the post are caught and ignored, so binding
                    // continues.
                    try {
                        ads.add(position, null);
                        recyclerView.post(refresh);
                    }catch (Exception e){

                    }
                } else {
                    try {
                        if (position == adIndex) {
                            ads.add(position, null);
                            recyclerView.post(refresh);
                        }
                    }catch (Exception e){

                    }
                }
            } else {
                MyViewHolder1 myViewHolder1=((MyViewHolder1) holder);
                try {
                    // Header text depends only on position: position 0 gets the first title and
                    // any other header gets the second.
                    if (position == 0)
                        myViewHolder1.headerView.setText("Recommended for You");
                    else
                        myViewHolder1.headerView.setText("New Updated Apps");
                }catch (Exception e){

                }
            }

        }
        public class MyViewHolder1 extends RecyclerView.ViewHolder {

            public TextView headerView;

            public MyViewHolder1(View view) {
                super(view);
                headerView = (TextView) view.findViewById(R.id.ad);
            }

        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView numberView;
            public ImageView imageView;
            public TextView nameView;
            public TextView descView;
            public MyViewHolder(View view) {
                super(view);
                numberView = (TextView) view.findViewById(R.id.number);
                imageView = (ImageView) view.findViewById(R.id.add);
                nameView = (TextView) view.findViewById(R.id.name);
                descView = (TextView) view.findViewById(R.id.desc);
            }
        }
    }

}
