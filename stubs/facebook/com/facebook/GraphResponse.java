/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }
}
