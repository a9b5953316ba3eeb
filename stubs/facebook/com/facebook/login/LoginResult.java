/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
