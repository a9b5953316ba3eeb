/*
 * Runs one Robolectric test. It prepares the host and launches the splash activity, then reads the
 * intent that activity started. It loads the named class and builds it with that same intent, so
 * the screen gets any extras the splash set. Finally it walks that screen's view tree depth-first
 * and prints each visible, nonblank text.
 */
package com.rallarix.confirmr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallarix.confirmr.startpoint.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher in Robolectric, follows the launcher to the screen it opens
 * and prints that screen's name and visible texts: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the splash starts nothing, this is null and the next lines throw a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The screen is built from the splash's intent, so it sees exactly what the splash passed
        // along.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Runs work the screen posted during setup, so texts set by those posts are printed too.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screenClass.getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed before the check, so whitespace-only labels print nothing. Buttons
            // and edit fields extend TextView and print too.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursing in child order makes the output follow the layout's order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
