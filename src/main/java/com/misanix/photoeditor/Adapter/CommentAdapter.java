/*
 * Shows a list of AllImages.Comments, one row per comment with the user name and the comment text.
 * The constructor copies the given list, and getCount, getItem and getView all read that copy.
 * getView reuses a row view whenever the ListView passes one back.
 */
package com.misanix.photoeditor.Adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misanix.photoeditor.Data.AllImages;
import com.misanix.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

class CommentAdapter extends ArrayAdapter {
    private Activity activity;


    private List<AllImages.Comments> comments;

    public CommentAdapter(@NonNull Activity context, @LayoutRes int resource, @NonNull List<AllImages.Comments> objects) {
        super(context, resource, objects);

        // Rows come from this copy, so later changes to the caller's list or to ArrayAdapter's own
        // storage do not change what is counted or drawn.
        comments = new ArrayList<>(objects);
        activity = context;}

    public AllImages.Comments getComment(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row is inflated without a parent, so the inflater does not apply layout
            // parameters from the row's root.
            view = inflater.inflate(R.layout.comment_list_row, null); }

        AllImages.Comments comment = getComment(position);
        // A null entry leaves the recycled or fresh row exactly as it is.
        if (comment != null) {
            TextView userNameView= view.findViewById(R.id.txt_username);
            TextView commentView= view.findViewById(R.id.txt_comment);


            // If a text view is missing from the layout, it is skipped rather than set.
            if (userNameView != null) {
                userNameView.setText(comment.getusername()); }

            if (commentView != null) {
                commentView.setText(comment.getComment_text()); }
        }
        return view;

    }

}
