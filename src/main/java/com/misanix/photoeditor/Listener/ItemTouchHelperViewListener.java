/*
 * Two no-argument callbacks for an item becoming selected or cleared.
 */
package com.misanix.photoeditor.Listener;

public interface ItemTouchHelperViewListener {

    void onItemSelected();

    void onItemClear();
}
