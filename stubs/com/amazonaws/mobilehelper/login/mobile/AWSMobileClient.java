// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.login.mobile;

import android.content.Context;

import com.amazonaws.mobilehelper.auth.IdentityManager;

/**
 * The app's one client, made on first initialization; it holds the IdentityManager.
 */
public class AWSMobileClient {

    private static AWSMobileClient instance;

    private final IdentityManager identityManager = new IdentityManager();

    private AWSMobileClient() {
    }

    public static synchronized void initializeMobileClientIfNecessary(Context context) {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
    }

    /** Null until initializeMobileClientIfNecessary has run. */
    public static synchronized AWSMobileClient defaultMobileClient() {
        return instance;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }
}
