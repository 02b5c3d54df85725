/*
 * Single no-argument callback fired when more items should load.
 */
package com.misanix.photoeditor.Listener;

public interface OnLoadMoreListener {

    void onLoadMore();

}
