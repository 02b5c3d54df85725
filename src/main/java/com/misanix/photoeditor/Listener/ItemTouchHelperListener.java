/*
 * Callback for moving an item between positions and dismissing one.
 */
package com.misanix.photoeditor.Listener;

public interface ItemTouchHelperListener {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
