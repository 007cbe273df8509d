/*
 * Robolectric tests for the password change screen, each starting signed in as one user through
 * the login screen. One test reaches the screen from the profile, saves a new password and proves
 * the change by logging in directly through the app's user service. The other walks the local
 * field errors, then a backend refusal, and proves the stored password is unchanged.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserChangePasswordActivityTest extends AccountScreens {

    @Before
    public void signIn() throws Exception {
        logIn(AppStart.launch(loginIntent()), "sara@example.com", "sara-pass-1");
    }

    /**
     * Posts the e-mail and password as JSON straight to the login endpoint, without any screen,
     * and returns only the HTTP status: the asserts expect 200 when the password is accepted and
     * 400 when it is refused.
     */
    private static int backendLogin(String password) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"email\":\"sara@example.com\",\"password\":\"" + password + "\"}");
        return YaootaApplication.getApi().getUserService().logIn(body).execute().code();
    }

    @Test
    public void changesThePasswordFromTheProfile() throws Exception {
        Activity profile = AppStart.launch(intent(UserProfileActivity.class));
        tap(profile, R.id.user_profile_change_password);
        Activity change = AppStart.launch(AppStart.nextStarted());
        type(change, R.id.user_password_new, "sara-new-pass1");
        type(change, R.id.user_password_confirm, "sara-new-pass1");
        tap(change, R.id.user_change_password_save);
        // The screen is finishing only after the save, so the backend is checked after waiting for
        // that.
        waitFor(change::isFinishing);

        assertTrue(change.isFinishing());
        assertEquals(200, backendLogin("sara-new-pass1"));
        assertEquals(400, backendLogin("sara-pass-1"));
    }

    @Test
    public void refusesEmptyMismatchedAndTooShortPasswords() throws Exception {
        Activity change = AppStart.launch(intent(UserChangePasswordActivity.class));
        tap(change, R.id.user_change_password_save);
        assertEquals("This field is required", error(change, R.id.user_password_new));
        type(change, R.id.user_password_new, "abcdef");
        type(change, R.id.user_password_confirm, "abcdeg");
        tap(change, R.id.user_change_password_save);
        assertEquals("The passwords do not match", error(change, R.id.user_password_confirm));

        // Six matching characters pass the local checks, so the request reaches the backend, whose
        // eight-character minimum comes back in the dialog.
        type(change, R.id.user_password_confirm, "abcdef");
        tap(change, R.id.user_change_password_save);
        assertEquals("Password1: This password is too short. It must contain at least 8 characters.", dialogMessage());
        assertFalse(change.isFinishing());
        // The old password still logging in shows the refused change left the account as it was.
        assertEquals(200, backendLogin("sara-pass-1"));
    }
}
