/*
 * Same centring strip as the first variant, but fed by the second custom adapter type. setAdapter
 * rebuilds the single child group with one fresh view per position. setCenter then restores the
 * item at currentIndex, paints the new one and scrolls it to the screen's middle. The layout has
 * to provide that child group before either method is called.
 */
package com.misanix.photoeditor.Utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.misanix.photoeditor.Activity.ActivityCreate;

public class CenterLockHorizontalScrollview2 extends HorizontalScrollView {
    Context context;
    int currentIndex = 0;

    public CenterLockHorizontalScrollview2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setSmoothScrollingEnabled(true);
    }

    private void fillChildren(ActivityCreate.CustomListAdapter2 adapter) throws ZeroChildException {
        // An empty scroll view raises this; setAdapter only prints the stack trace and carries on.
        if (getChildCount() == 0)
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        else if (getChildCount() != 0 && adapter != null) {
            ViewGroup scrollViewChild = (ViewGroup) getChildAt(0);
            // The old items are dropped before a refill, and the marked index with them. A null
            // adapter leaves them as they are.
            scrollViewChild.removeAllViews();
            currentIndex = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, scrollViewChild);
                scrollViewChild.addView(listItem);
            }
        }
    }


    public void setAdapter(Context ctx, ActivityCreate.CustomListAdapter2 adapter) {
        try {
            // Failure here leaves the strip unfilled and unreported to the caller.
            fillChildren(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    public void setCenter(int index) {
        ViewGroup scrollViewChild = (ViewGroup) getChildAt(0);
        // Restores the previous item's look; the first call after a fill restores item 0.
        View previous = scrollViewChild.getChildAt(currentIndex);
        previous.setBackgroundColor(Color.parseColor("#64CBD8"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        previous.setLayoutParams(layoutParams);

        // An index past the last item yields null, and setBackgroundColor then throws.
        View child = scrollViewChild.getChildAt(index);
        child.setBackgroundColor(Color.RED);
        // Display width, not view width, is used; the context cast needs an AppCompatActivity.
        final int displayWidth = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getWidth();

        // Target scroll: child left minus half the display plus half the child. For left 1200,
        // width 100 on a 720 display, that is 1200 - 360 + 50 = 890.
        this.smoothScrollTo((child.getLeft()) - (displayWidth / 2) + (child.getWidth() / 2), 0);
        // Stored so the following call can undo this highlight.
        currentIndex = index;
    }
}
