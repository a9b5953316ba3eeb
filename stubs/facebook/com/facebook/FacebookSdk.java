/*
 * Stand-in for the Facebook Android SDK class of the same name: only the members this app
 * calls. No network: the sign-in completes with the account named in
 * stubs/facebook/account.properties (see FacebookSdk).
 */
package com.facebook;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class FacebookSdk {

    /** System property naming another account file (else the classpath resource or stubs/facebook/account.properties). */
    public static final String ACCOUNT_FILE_PROPERTY = "facebook.account.file";

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context ctx) {
        applicationContext = ctx;
    }

    /** The signed-in account's fields (id, name, email, first_name, last_name, gender, birthday); empty when none is set. */
    public static Properties account() {
        Properties p = new Properties();
        try {
            InputStream in = null;
            String name = System.getProperty(ACCOUNT_FILE_PROPERTY);
            if (name != null && new File(name).isFile()) {
                in = new FileInputStream(name);
            } else {
                in = FacebookSdk.class.getResourceAsStream("/facebook/account.properties");
                if (in == null && new File("stubs/facebook/account.properties").isFile())
                    in = new FileInputStream("stubs/facebook/account.properties");
            }
            if (in != null) {
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            p.clear();
        }
        return p;
    }
}
