/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook;

public class Profile {

    private static Profile current;

    private final String firstName;

    public Profile(String firstName) {
        this.firstName = firstName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getFirstName() {
        return firstName;
    }
}
