/*
 * Serves as the base class for the account screen tests. JUnit runs its @Before and @After around
 * every test of a subclass, so each test gets a new backend from AppStart.startBackend that is
 * stopped afterwards. The static helpers work on views found by id, and every tap is followed by
 * AppStart.settle so the work it queues can run before the next step. waitFor repeats settle until
 * a condition holds, and the dialog and snackbar readers use it or search the view tree. The
 * screen builders open the main and login screens with the extras the app itself uses.
 */
package com.bridario.yaoota.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Host steps for the account screens' tests: the backend stand-in, typing, tapping, waiting. */
abstract class AccountScreens {

    BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppStart.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The id must belong to an EditText; a wrong id throws ClassCastException or
     * NullPointerException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * settle() after the click lets requests and UI updates started by it run before the test
     * looks at the screen.
     */
    static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppStart.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null when the field shows no error.
     */
    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** settle() stops after a short quiet spell; a first request can take longer. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 60 rounds, stopping early once done is true; if it never is, the loop just ends
        // and the caller's assertion fails.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppStart.settle();
        }
    }

    /** The message of the alert dialog that is showing, or null. */
    static String dialogMessage() throws Exception {
        // Waits for a showing dialog with a message view; the same checks repeat below because
        // waitFor may have given up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackbar(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first through the view tree, returning the text of the first view with the snackbar
     * text id, or null if there is none.
     */
    private static String find(View view) {
        if (view.getId() == R.id.snackbar_text) return ((TextView) view).getText().toString();
        // The instanceof test in the loop condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The main screen as the splash screen starts it. */
    static ActivityController<MainCategoriesActivity> main() throws Exception {
        // setup() takes the activity through create, start and resume; settle() then lets its
        // first requests finish.
        ActivityController<MainCategoriesActivity> main =
                Robolectric.buildActivity(MainCategoriesActivity.class, intent(MainCategoriesActivity.class)).setup();
        AppStart.settle();
        return main;
    }

    /** The login screen as the drawer's account header opens it. */
    static Intent loginIntent() {
        return intent(UserLoginActivity.class).putExtra("Caller", "Yaoota");
    }

    static void logIn(Activity login, String email, String password) throws Exception {
        type(login, R.id.user_login_email, email);
        type(login, R.id.user_login_password, password);
        tap(login, R.id.user_login_action);
        // The login screen finishing is taken as the sign-in being complete.
        waitFor(login::isFinishing);
    }

    static String token() {
        // The token stored by a successful login, read from the app's preferences.
        return YaootaApplication.getPrefs().getAuthToken(RuntimeEnvironment.getApplication());
    }
}
