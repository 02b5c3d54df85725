/*
 * Fills a grid with the icons of magsArray entries, one library_row view per entry. Each icon is
 * loaded by Glide with the no_media placeholder. getView reuses views through a ViewHolder stored
 * as the view's tag.
 */
package com.misanix.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.misanix.photoeditor.Data.magsArray;
import com.misanix.photoeditor.R;

import java.util.List;

public class PicLibrary_Adapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    List<magsArray> items;

    public PicLibrary_Adapter(Context context , List<magsArray> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items=items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        // This new holder is used only for a fresh view. For a recycled view it is replaced by the
        // holder already stored in the tag.
        ViewHolder holder = new ViewHolder();
        View gridView = convertView;
        {
            if (convertView == null) {


                // The row is inflated without a parent, so the inflater does not apply the row
                // root's layout parameters.
                gridView = inflater.inflate(R.layout.library_row, null);
                holder.imageView = (ImageView) gridView.findViewById(R.id.img_lib);
                gridView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();


            }
            // This runs for both fresh and recycled views, so a recycled cell always gets the icon
            // of its new position.
            Glide.with(context).load(items.get(position).getIcon()).placeholder(R.drawable.no_media).into(holder.imageView);
            return gridView;
        }
    }
}
