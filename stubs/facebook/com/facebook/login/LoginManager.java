/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Signs in the account of the settings file (onSuccess), or cancels when the file names none. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        java.util.Properties account = FacebookSdk.account();
        String id = account.getProperty("id", "");
        final AccessToken token = id.length() == 0 ? null
                : new AccessToken(java.util.UUID.randomUUID().toString(), id);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(token == null ? null : new Profile(account.getProperty("first_name", "")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb == null)
                    return;
                if (token == null)
                    cb.onCancel();
                else
                    cb.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
