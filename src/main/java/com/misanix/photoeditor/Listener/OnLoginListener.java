/*
 * Single no-argument callback signalling that a login has happened.
 */
package com.misanix.photoeditor.Listener;

public interface OnLoginListener {

    public void onLogin();
}
