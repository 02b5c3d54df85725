/*
 * Presents magazines and mangas from the shared DataHolder data as one grid of directory tiles,
 * each with a name, a thumbnail and a count. The two lists are read once in the constructor and
 * treated as one sequence. Positions below the magazine count index magazines, and the rest index
 * mangas, shifted down by that count. getCount, getItem and getView all use this same split, and
 * getView reuses row views through a ViewHolder stored as the view's tag.
 */
package com.misanix.photoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misanix.photoeditor.Data.magazineData;
import com.misanix.photoeditor.Data.magsArray;
import com.misanix.photoeditor.Data.mangaData;
import com.misanix.photoeditor.R;
import com.misanix.photoeditor.Utils.DataHolder;

import java.util.List;

public class InstaBookAdapter extends BaseAdapter {

    private final Context context;
    private List<magazineData> magazines;
    private List<mangaData> mangas;
    private final LayoutInflater inflater;
    List<magsArray> magsArrays;



    public InstaBookAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both lists are fetched only here, so DataHolder's main data must be loaded before the
        // adapter is built. getCount and getView then read these lists without null checks.
        magazines= DataHolder.getMainData().getData().getMagazineData();
        mangas= DataHolder.getMainData().getData().getMangaData();



    }

    @Override
    public int getCount() {
        // Example: 3 magazines and 2 mangas give 5 tiles.
        return magazines.size()+mangas.size();
    }

    @Override
    public Object getItem(int position) {
       // With 3 magazines, position 2 returns magazines[2] and position 4 returns mangas[4 - 3] =
       // mangas[1].
       return position < magazines.size() ? magazines.get(position) : mangas.get(position - magazines.size());

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.directory_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.dir_name);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.photo_cnt);
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.dir_thumbnail);

            // The holder is stored on the view so that a recycled view skips the findViewById
            // calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // magazines come first, mangas follow them
        if (position < magazines.size()) {
            viewHolder.nameView.setText(magazines.get(position).getListNameEN());
             // This field is overwritten on every getView call. Only the first entry's icon
             // becomes the thumbnail; an empty array shows the placeholder.
             magsArrays=magazines.get(position).getMagsArray();
            Glide.with(context).load(magsArrays.isEmpty() ? null : magsArrays.get(0).getIcon()).placeholder(R.drawable.no_media).into(viewHolder.thumbnailView);
            // The number shown comes from getMagsCount, which is read separately from the size of
            // the mags array.
            viewHolder.countView.setText(String.valueOf(magazines.get(position).getMagsCount()));
        } else {
            // This uses the same offset as getItem: the position minus the number of magazines.
            viewHolder.nameView.setText(mangas.get(position - magazines.size()).getListNameEN());
            magsArrays=mangas.get(position - magazines.size()).getMagsArray();
            Glide.with(context).load(magsArrays.isEmpty() ? null : magsArrays.get(0).getIcon()).placeholder(R.drawable.no_media).into(viewHolder.thumbnailView);
            viewHolder.countView.setText(String.valueOf(mangas.get(position - magazines.size()).getMagsCount()));
            }
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView thumbnailView;
        TextView countView;

    }
}
