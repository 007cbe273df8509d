package com.bridario.yaoota.ui.activities;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.YaootaApplication;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;

/** Test steps a user takes on the screens of the product page jobs. */
public class Journeys {

    /** From the start command: splash, then configuration (Egypt, apply), then the main screen. */
    public static Activity home() throws Exception {
        // Each launch takes the intent the previous screen started: splash starts the
        // configuration screen, Apply starts the main one.
        AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity config = AppStart.launch(AppStart.nextStarted());
        tap(config, "Egypt");
        tap(config, "Apply");
        return AppStart.launch(AppStart.nextStarted());
    }

    /** Picks a drawer entry of the main screen, as the drawer does after closing. */
    public static void tab(Activity main, int itemId) throws Exception {
        BaseActivity activity = (BaseActivity) main;
        // The handler is called directly instead of tapping the drawer.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(itemId));
        // 300 ms of main looper time lets the work the drawer posts on closing run before
        // settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppStart.settle();
    }

    public static View find(View view, String text) {
        // Only shown views match, so hidden copies of the same text are skipped; contentEquals
        // also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text's nearest clickable view, once replies have brought it. */
    public static void tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // Up to 40 settle rounds for a reply to bring the text; if it never shows, view stays null
        // and the climb below throws, failing the test.
        for (int i = 0; i < 40 && view == null; i++) {
            AppStart.settle();
            view = find(activity.getWindow().getDecorView(), text);
        }
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppStart.settle();
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The stars a ProperRatingBar shows. */
    public static int stars(View bar) throws Exception {
        // getDeclaredField looks only at the bar's own class, not its superclasses.
        Field rating = bar.getClass().getDeclaredField("rating");
        rating.setAccessible(true);
        return rating.getInt(bar);
    }

    /** A session as signing in leaves it: the stand-in's token and user in UserSession. */
    public static void signIn(String email, String password) throws Exception {
        // Email and password go into the JSON as they are, so they must hold no quotes or
        // backslashes.
        String key = YaootaApplication.getApi().getUserService().logIn(RequestBody.create(MediaType.parse("application/json"),
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")).execute().body().getKey();
        // The bare key is stored; "Token " is added only for the getUserData call.
        YaootaApplication.getPrefs().setAuthToken(RuntimeEnvironment.getApplication(), key);
        YaootaApplication.getPrefs().saveUser(RuntimeEnvironment.getApplication(),
                YaootaApplication.getApi().getUserService().getUserData("Token " + key).execute().body());
    }
}
