// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.auth;

import android.app.Activity;
import android.content.Intent;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.login.SignInActivity;
import com.amazonaws.mobilehelper.login.SignInHandler;

/**
 * Holds the signed-in profile (in memory) and the credentials the AWS clients sign with. The
 * credentials are a fixed local key, the one the local S3 server (s3rver) knows; the local DynamoDB
 * server takes any key.
 */
public class IdentityManager {

    /** The sign-in that SignInActivity answers; set before the activity starts. */
    public static SignInHandler pendingSignIn;

    private final AWSCredentialsProvider credentialsProvider =
            new StaticCredentialsProvider(new BasicAWSCredentials("S3RVER", "S3RVER"));
    private IdentityProfile identityProfile;

    /**
     * Opens the sign-in screen; handler hears the result. A new name is signed up by signing in
     * with it, so the first argument changes nothing.
     */
    public void signInOrSignUp(boolean signUp, Activity activity, SignInHandler handler) {
        pendingSignIn = handler;
        activity.startActivity(new Intent(activity, SignInActivity.class));
    }

    /** Null while nobody is signed in. */
    public IdentityProfile getIdentityProfile() {
        return identityProfile;
    }

    public void setIdentityProfile(IdentityProfile identityProfile) {
        this.identityProfile = identityProfile;
    }

    public void signOut() {
        identityProfile = null;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
