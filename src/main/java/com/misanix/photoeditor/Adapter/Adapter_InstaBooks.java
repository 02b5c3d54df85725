/*
 * Backs a reorderable list of book pages, each row showing "Page N" and a thumbnail loaded by
 * Glide from a local file path. The RecyclerView creates rows through inflateViewHolder and fills
 * them through bindPageHolder. Touching a row's drag handle asks the OnStartDragListener to begin
 * a drag. The drag helper then calls onItemMove, which swaps entries in the shared paths list,
 * hands the reordered list to the OnCustomerListChangedListener and animates the move.
 */
package com.misanix.photoeditor.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misanix.photoeditor.Listener.ItemTouchHelperListener;
import com.misanix.photoeditor.Listener.ItemTouchHelperViewListener;
import com.misanix.photoeditor.Listener.OnCustomerListChangedListener;
import com.misanix.photoeditor.Listener.OnStartDragListener;
import com.misanix.photoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Adapter_InstaBooks extends RecyclerView.Adapter implements ItemTouchHelperListener {

    /**
     * File paths of the pages in display order. onItemMove reorders this list object in place and
     * hands it back to the change listener.
     */
    private ArrayList<String> paths;
    private Context context;
    private OnStartDragListener dragListener;
    private OnCustomerListChangedListener listChangedListener;


    public Adapter_InstaBooks(ArrayList<String> paths, Context context, OnStartDragListener dragListener, OnCustomerListChangedListener listChangedListener) {
        this.paths = paths;
        this.context = context;
        this.dragListener = dragListener;
        this.listChangedListener = listChangedListener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_places_booklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPageHolder((ViewHolder) holder, position);
    }

    public void bindPageHolder(final ViewHolder holder, int position) {
        // The label comes from the position alone, so the row at position 0 reads "Page 1" and the
        // row at position 4 reads "Page 5".
        String name="Page "+(position+1);
        holder.nameView.setText(name);
        // The no_media drawable is shown while the file is loading.
        Glide.with(context).load(Uri.fromFile(new File(paths.get(position)))).placeholder(R.drawable.no_media).into(holder.imageView);

        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            // touching the drag handle starts dragging the row
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle's own touch handling
                // still receives the event.
                return false;
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Example: paths [a, b, c] with from 0 and to 1 become [b, a, c]. The swap runs before the
        // listener and the notify call, so both see the new order.
        Collections.swap(paths, fromPosition, toPosition);
        listChangedListener.onCustomerListChanged(paths);
        // Only the two positions are reported as moved, which lets the RecyclerView animate the
        // row instead of redrawing the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Holds the name, thumbnail and drag handle views, looked up once for each inflated
     * row_places_booklist row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewListener {

        public TextView nameView;
        public ImageView imageView;
        public LinearLayout dragHandle;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.placeName_books);
            imageView = (ImageView) itemView.findViewById(R.id.placeImage_books);
            dragHandle = (LinearLayout) itemView.findViewById(R.id.drag);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }


    }


}
