// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.auth.user;

/**
 * The signed-in user as entered on the sign-in screen.
 */
public class IdentityProfile {

    private final String userName;
    private final String userImageUrl;

    /** userImageUrl is null when no picture was given. */
    public IdentityProfile(String userName, String userImageUrl) {
        this.userName = userName;
        this.userImageUrl = userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }
}
