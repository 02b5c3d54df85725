// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.util;

import android.app.Activity;

/**
 * Result of a sign-in. Both are called with the sign-in activity; on success the receiver
 * finishes it, on failure it stays open for another try.
 */
public interface SignInResultListener {

    /** Signed in as userName. */
    void onSuccess(Activity activity, String userName);

    /** Not signed in; message says why. */
    void onFailure(Activity activity, String message);
}
