/*
 * Robolectric tests for the registration form: a full sign-up from the login screen, each local
 * validation rule in turn followed by a backend refusal, and a sign-up started from a product
 * review. fill and pickBirthDateAndGender put the form into a valid state apart from what a test
 * then changes. Success is judged by the stored token, the saved user and the intent or result
 * that follows.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserRegistrationActivityTest extends AccountScreens {

    private static void fill(Activity form, String email, String password) {
        type(form, R.id.user_register_name, "Ali Hassan");
        type(form, R.id.user_register_email, email);
        type(form, R.id.user_register_confirm_email, email);
        type(form, R.id.user_register_password, password);
    }

    private static void pickBirthDateAndGender(Activity form) throws Exception {
        tap(form, R.id.user_register_birth);
        // The date dialog is the latest one after the tap; updateDate takes a zero-based month, so
        // (1990, 4, 17) reads as "May 17, 1990".
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1990, 4, 17);
        // Pressing the dialog's OK writes the date back to the form; the second radio button of
        // the gender group is checked after that.
        picker.findViewById(R.id.date_picker_ok).performClick();
        AppStart.settle();
        assertEquals("May 17, 1990", text(form, R.id.user_register_birth));
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.gender_radio_group)).getChildAt(1)).setChecked(true);
    }

    @Test
    public void registersFromTheLoginScreenAndSignsIn() throws Exception {
        Activity login = AppStart.launch(loginIntent());
        tap(login, R.id.user_login_new_account);
        Activity form = AppStart.launch(AppStart.nextStarted());
        fill(form, "ali@example.com", "alipassword");
        pickBirthDateAndGender(form);
        tap(form, R.id.user_register_action);
        waitFor(form::isFinishing);

        assertEquals(40, token().length());
        assertEquals("Ali Hassan", YaootaApplication.getPrefs().getUser(form).getName());
        Intent main = AppStart.nextStarted();
        assertEquals(MainCategoriesActivity.class.getName(), main.getComponent().getClassName());
        // Both flags together clear the task, so the main screen is left as its only activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }

    @Test
    public void checksEachFieldThenShowsTheBackendsFieldErrors() throws Exception {
        Activity form = AppStart.launch(intent(UserRegistrationActivity.class).putExtra("Caller", "Sign in"));
        // fields and steps run in parallel: step i types its value into fields[i] over an
        // otherwise valid form and expects that field's error. For example, step 1 types "Al" into
        // the name, two characters against a three-character minimum.
        int[] fields = {R.id.user_register_name, R.id.user_register_name, R.id.user_register_name,
                R.id.user_register_email, R.id.user_register_confirm_email, R.id.user_register_password,
                R.id.user_register_password};
        String[][] steps = {{"", "This field is required"}, {"Al", "The name must be 3 to 100 characters long"},
                {"Ali 2", "Use letters and spaces only"}, {"ali@example", "Enter a valid email address"},
                {"aly@example.com", "The emails do not match"},
                {"______", "The password has characters that are not allowed"},
                {"ab1", "The password must be at least 6 characters long"}};
        for (int i = 0; i < steps.length; i++) {
            // Refilling before each step undoes the previous bad value, so only one field is
            // invalid at a time.
            fill(form, "ali@example.com", "ali123");
            type(form, fields[i], steps[i][0]);
            tap(form, R.id.user_register_action);
            assertEquals(steps[i][1], error(form, fields[i]));
        }
        fill(form, "ali@example.com", "ali123");
        tap(form, R.id.user_register_action);
        assertEquals("Please pick your birth date", error(form, R.id.user_register_birth));
        tap(form, R.id.user_register_birth);
        // Pressing OK without moving the picker still sets a birth date, so the next save moves on
        // to the gender check.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).performClick();
        tap(form, R.id.user_register_action);
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());

        pickBirthDateAndGender(form);
        tap(form, R.id.user_register_action);
        // "ali123" passes the local six-character rule, but the backend's eight-character minimum
        // refuses it.
        assertEquals("Password1: This password is too short. It must contain at least 8 characters.", dialogMessage());
        assertEquals("", token());
        assertFalse(form.isFinishing());
    }

    @Test
    public void registeringFromAReviewReturnsToTheProduct() throws Exception {
        Activity login = AppStart.launch(intent(UserLoginActivity.class).putExtra("Caller", "Product details")
                .putExtra("login to review or session expired", true).putExtra("product id", 103));
        tap(login, R.id.user_login_new_account);
        // Coming from a review, the login screen starts registration for a result, and the form
        // must set RESULT_OK once registered.
        IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        Activity form = AppStart.launch(register.intent);
        fill(form, "ali@example.com", "ali-pass-12");
        pickBirthDateAndGender(form);
        tap(form, R.id.user_register_action);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Handing that result back to the login screen makes it reopen product 103 and finish.
        shadowOf(login).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Intent back = AppStart.nextStarted();
        assertEquals(ProductSpecsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(103, back.getIntExtra("product id", 0));
        assertTrue(login.isFinishing());
    }
}
