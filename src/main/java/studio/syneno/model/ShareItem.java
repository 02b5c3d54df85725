package studio.syneno.model;

import android.graphics.drawable.Drawable;

/**
 * One share target as ShareViewIcon shows it: an icon above a label.
 */
public class ShareItem {
    private final Drawable icon;
    private final CharSequence label;

    public ShareItem(Drawable icon, CharSequence label) {
        this.icon = icon;
        this.label = label;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public CharSequence getLabel() {
        return this.label;
    }
}
