/*
 * Stand-in for Google Play services' InstanceID: only the members this app calls.
 * No network: each instance hands out its own new random token.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return token;
    }
}
