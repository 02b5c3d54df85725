// Stand-in for the AWS Mobile Hub helper (sign-in service, not served): a local sign-in by user name.
package com.amazonaws.mobilehelper.auth.user;

/**
 * The signed-in user as entered on the sign-in screen.
 */
public class IdentityProfile {

    private final String userName;

    public IdentityProfile(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** The local sign-in takes no picture, so the account dialog shows its placeholder. */
    public String getUserImageUrl() {
        return null;
    }
}
