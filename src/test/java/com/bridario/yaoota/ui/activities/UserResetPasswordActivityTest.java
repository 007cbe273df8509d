/*
 * Robolectric tests for the password reset screen, reached from the login screen. A known e-mail
 * gets a snackbar, and the screen finishes and starts the login screen with "Reset password" as
 * Caller. Empty and malformed input fail locally. An e-mail the backend does not know shows its
 * error in a dialog, and the screen stays open and starts nothing.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserResetPasswordActivityTest extends AccountScreens {

    @Test
    public void aKnownEmailGetsTheResetAndTheLoginScreen() throws Exception {
        Activity login = AppStart.launch(loginIntent());
        tap(login, R.id.user_login_reset_password);
        Activity reset = AppStart.launch(AppStart.nextStarted());
        type(reset, R.id.user_email_reset, "sara@example.com");
        tap(reset, R.id.user_reset_password_save);
        waitFor(reset::isFinishing);

        // The snackbar is still there once the screen is finishing, so it is shown before the
        // screen hands over to the login screen.
        assertEquals("Check your email for a link to reset your password.", snackbar(reset));
        Intent next = AppStart.nextStarted();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Reset password", next.getStringExtra("Caller"));
    }

    @Test
    public void anUnknownOrMalformedEmailStaysHere() throws Exception {
        Activity reset = AppStart.launch(intent(UserResetPasswordActivity.class));
        tap(reset, R.id.user_reset_password_save);
        assertEquals("This field is required", error(reset, R.id.user_email_reset));
        type(reset, R.id.user_email_reset, "nobody@example");
        tap(reset, R.id.user_reset_password_save);
        assertEquals("Enter a valid email address", error(reset, R.id.user_email_reset));

        type(reset, R.id.user_email_reset, "nobody@example.com");
        tap(reset, R.id.user_reset_password_save);
        assertEquals("Email: No account uses this e-mail address.", dialogMessage());
        assertFalse(reset.isFinishing());
        // The refused request must start no other screen, so nothing is waiting to be read here.
        assertNull(AppStart.nextStarted());
    }
}
