/*
 * A TextView that shows a share target as a label with its icon drawn above it. bind fills the
 * view from a ShareItem, stores that item as the view's tag, and forwards clicks to the given
 * listener.
 */
package studio.syneno.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.misanix.photoeditor.R;

import studio.syneno.model.ShareItem;

public class ShareViewIcon extends TextView {

    public ShareViewIcon(Context context) {
	this(context, null);
    }

    public ShareViewIcon(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public ShareViewIcon(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    /**
     * iconSize is a dimension resource id, not a pixel count. It is resolved once and used for
     * both the width and the height of the icon.
     */
    public void bind(ShareItem item, int iconSize, OnIconClickListener iconClickListener) {
	
	final Resources res = getContext().getResources();

	/* Setup compound drawables */
	Drawable icon = item.getIcon();
	// Bounds must be set here because setCompoundDrawables draws each drawable at the bounds it
	// already has.
	icon.setBounds(0, 0, res.getDimensionPixelSize(iconSize), res.getDimensionPixelSize(iconSize));
	setCompoundDrawables(null, icon, null, null);
	setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.app_icon_padding));

	setText(item.getLabel());
	setTag(item);
	setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		iconClickListener.onIconClick(ShareViewIcon.this);
	    }
	});
    }

    public static interface OnIconClickListener {

	public void onIconClick(ShareViewIcon icon);
    }
}
