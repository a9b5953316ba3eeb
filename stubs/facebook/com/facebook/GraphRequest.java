/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Properties;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Hands the signed-in account's requested fields to the callback on the main thread. */
    public GraphRequest executeAsync() {
        final JSONObject object = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onCompleted(object, new GraphResponse(object));
            }
        });
        return this;
    }

    private JSONObject me() {
        if (accessToken == null)
            return null;
        Properties account = FacebookSdk.account();
        JSONObject object = new JSONObject();
        String fields = parameters == null ? null : parameters.getString("fields");
        try {
            for (String name : account.stringPropertyNames()) {
                if (name.equals("id") || fields == null || ("," + fields + ",").contains("," + name + ","))
                    object.put(name, account.getProperty(name));
            }
        } catch (Exception e) {
            return null;
        }
        return object;
    }
}
