/*
 * Lists books as rows with a name and a cover taken from each book's first path, and reports taps
 * through OnItemClickListener. onCreateViewHolder inflates a row and replaces the adapter's
 * context with the row view's context, which bind then uses for resource lookup and Glide. The
 * cover is a bundled drawable when the path string has no slashes, or an image file when it has
 * them.
 */
package com.misanix.photoeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misanix.photoeditor.Data.create_book;
import com.misanix.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Instabook extends RecyclerView.Adapter {

    private ArrayList<create_book> books;
    private Context context;
    private final OnItemClickListener clickListener;
    private String title;

    public Adapter_Instabook(String title, Context context, ArrayList<create_book> books, OnItemClickListener clickListener) {

        this.title=title;
        this.clickListener = clickListener;
        this.books = books;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return books.size();

    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_places_book, parent, false);
        // Each created row overwrites this shared context. bind relies on it for getResources,
        // getPackageName and Glide.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookHolder((ViewHolder) holder, position);
    }

    public void bindBookHolder(ViewHolder holder, int position) {

        holder.bind(books.get(position), clickListener);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }



    public interface OnItemClickListener {
        /**
         * item receives the adapter position at the moment of the tap.
         */
        void onItemClick(create_book book, int item);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.placeName_book);
            imageView = (ImageView) itemView.findViewById(R.id.placeImage_book);
        }


        public void bind(final create_book book, final OnItemClickListener listener) {

            nameView.setText(book.getName());

            // The book must have at least one path, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            String firstpath=book.getAll_path().get(0);
            String[] separated = firstpath.split("/");
            // Example: "cover_a" splits into 1 piece and is looked up as a drawable.
            // "/sdcard/Books/p1.jpg" splits into several pieces and is loaded as a file.
            int separated_count=separated.length;
            // a bare name without path separators refers to a bundled drawable
            if(separated_count==1)
            {
                // getIdentifier returns 0 when no drawable of that name exists in this package.
                int id= context.getResources().getIdentifier(book.getAll_path().get(0), "drawable", context.getPackageName());
                Glide.with(context).load(id).into(imageView);
            }
            else {
                Glide.with(context).load(new File(book.getAll_path().get(0))).into(imageView);
            }

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so it reflects any moves since
                    // binding. It is NO_POSITION (-1) if the row has been removed.
                    listener.onItemClick(book, getAdapterPosition());
                }
            });

        }


    }



}
