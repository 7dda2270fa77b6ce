/*
 * Starts one activity of the app under Robolectric and prints what its screen shows. start reads
 * the activity name from a system property, open resolves it to an intent and drives the activity
 * through setup, and print walks the content view tree depth-first, writing each visible non-empty
 * text and marking buttons.
 */
package com.selnedex.alarmmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app in its host, run by name (README): Robolectric reads the manifest, this
 * creates its MAIN/LAUNCHER activity, or the one named by -Dactivity, through its lifecycle and
 * prints the texts that the screen shows, in order. The closed drawer is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The empty default makes open pick the launcher activity.
        Activity activity = open(System.getProperty("activity", ""));
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content));
    }

    /** Creates the activity of that name, or the manifest's MAIN/LAUNCHER one for "", through its lifecycle. */
    static Activity open(String name) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // For a name such as SebhaActivity the component becomes the app's package name followed
        // by ".SebhaActivity".
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + "." + name);
        // An unknown class name throws ClassNotFoundException, and a class that is not an Activity
        // fails in asSubclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Posted startup work runs first, so the printed texts are those after start-up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children, and so is the NavigationView.
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons get a bracketed type tag without the AppCompat prefix, e.g. "[Button] " for
            // AppCompatButton.
            String kind = view instanceof Button ? "[" + view.getClass().getSimpleName().replace("AppCompat", "") + "] " : "";
            System.out.println(kind + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
