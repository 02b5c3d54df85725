/*
 * Callback handed the whole changed list of strings in one call.
 */
package com.misanix.photoeditor.Listener;

import java.util.ArrayList;

public interface OnCustomerListChangedListener {

    public void onCustomerListChanged(ArrayList<String> customerList);
}
