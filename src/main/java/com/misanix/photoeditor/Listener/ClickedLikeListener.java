/*
 * Receives an item's click and its long click, each with two ids.
 */
package com.misanix.photoeditor.Listener;

public interface ClickedLikeListener {

    void onItemClicked(int id, String driId);
    void onItemLongClicked(int id, String Driid);
}
