// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.login;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.util.SignInResultListener;

/**
 * One sign-in attempt: checks what was entered on SignInActivity, records the profile and tells
 * the listener.
 */
public class SignInHandler {

    private final SignInResultListener listener;

    public SignInHandler(SignInResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the user is now signed in. */
    boolean signIn(Activity activity, String userName) {
        if (userName.isEmpty()) {
            listener.onFailure(activity, "Please enter a user name");
            return false;
        }
        AWSMobileClient.defaultMobileClient().getIdentityManager()
                .setIdentityProfile(new IdentityProfile(userName));
        listener.onSuccess(activity, userName);
        return true;
    }

    void cancel(Activity activity) {
        listener.onFailure(activity, "Sign-in cancelled");
    }
}
