/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
