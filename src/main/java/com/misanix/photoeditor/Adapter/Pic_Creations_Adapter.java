/*
 * Fills a grid with images given as path strings, one library_row1 view per path, each loaded
 * directly by Glide. getView reuses views through a ViewHolder stored as the view's tag, and
 * getItem returns the path string itself.
 */
package com.misanix.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misanix.photoeditor.R;

import java.util.ArrayList;

public class Pic_Creations_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Each string goes to Glide unchanged, and the list is kept as passed rather than copied.
     */
    ArrayList<String> paths;

    public Pic_Creations_Adapter(Context context , ArrayList<String> paths)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paths =paths;

    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is used only when a fresh view is inflated; a recycled view brings its own
        // holder in the tag.
        ViewHolder holder = new ViewHolder();
        View gridView = convertView;
        {
            if (convertView == null) {


                // library_row1 uses the same img_lib id as library_row, so the same holder lookup
                // works for both layouts.
                gridView = inflater.inflate(R.layout.library_row1, null);
                holder.imageView = (ImageView) gridView.findViewById(R.id.img_lib);
                gridView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();


            }
            // Unlike the library grid, no placeholder is set for pending loads.
            Glide.with(context).load(paths.get(position)).into(holder.imageView);

            return gridView;
        }
    }
}
