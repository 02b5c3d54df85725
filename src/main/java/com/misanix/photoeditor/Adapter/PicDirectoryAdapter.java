/*
 * Shows picture folders as grid tiles with a name, a media count and a thumbnail. getView reuses
 * row views through a ViewHolder stored as the view's tag. It picks a Glide request by the
 * thumbnail's file extension: animated for GIF, a still bitmap for JPEG and PNG, and Glide's
 * default handling otherwise. replaceDirectories swaps in a new set of folders and asks the view
 * to redraw.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misanix.photoeditor.Data.Directory;
import com.misanix.photoeditor.R;

import java.util.List;

public class PicDirectoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The constructor keeps the caller's list, so replaceDirectories empties and refills that same
     * list object.
     */
    private final List<Directory> directories;
    private final LayoutInflater inflater;

    public PicDirectoryAdapter(Context context, List<Directory> directories) {
        this.context = context;
        this.directories = directories;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void replaceDirectories(List<Directory> newDirectories) {
        // Clearing before adding leaves the list holding exactly the new entries. If the same list
        // is passed as newDirectories, the clear empties it first and nothing is added back.
        directories.clear();
        directories.addAll(newDirectories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return directories.get(position);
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
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Directory directory = (Directory) getItem(position);
        viewHolder.nameView.setText(directory.getName());
        viewHolder.countView.setText(String.valueOf(directory.getMediaCnt()));
        // The thumbnail path must be non-null, because endsWith is called on it.
        String path=directory.getThumbnail();
        // The extension checks are case-sensitive, so "a.GIF" or "b.JPG" fall through to the final
        // branch.
        if(path.endsWith(".gif"))
        {
            // GIFs bypass the disk cache and cross-fade in over the no_media placeholder.
            Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.no_media).crossFade().centerCrop().into(viewHolder.thumbnailView);

        }
        else if(path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png"))
        {

            // Static images have no placeholder; no_media appears only if the load fails.
            Glide.with(context).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.no_media).centerCrop().into(viewHolder.thumbnailView);

        }
        else
        {
            // Any other ending, such as ".mp4" or ".webp", goes through Glide's default type
            // detection.
            Glide.with(context).load(path).placeholder(R.drawable.no_media).crossFade().centerCrop().into(viewHolder.thumbnailView);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView countView;
        ImageView thumbnailView;
    }
}
