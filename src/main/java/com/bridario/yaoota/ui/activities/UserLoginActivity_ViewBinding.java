/*
 * Connects the login activity to its layout: each required view is looked up by id, the email,
 * password, review message, container and login button fields are assigned, and debounced click
 * listeners are attached. Those listeners call signIn, resetPassowrd, goToRegisterActivity,
 * facebookLogin and googleLogin. The activity relies on these assignments before its validator or
 * password field is used.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.rey.material.widget.Button;

public class UserLoginActivity_ViewBinding<T extends UserLoginActivity> extends BaseActivity_ViewBinding<T> {
    public UserLoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws when the id is missing or of the wrong type, and the
        // description string names the field in that error.
        target.userMail = Utils.findRequiredViewAsType(source, R.id.user_login_email, "field 'userMail'", EditText.class);
        target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_login_password, "field 'userPassword'", EditText.class);
        target.fromReviewMessage = Utils.findRequiredViewAsType(source, R.id.user_review_login_message, "field 'fromReviewMessage'", TextView.class);
        target.fieldsContainer = Utils.findRequiredViewAsType(source, R.id.fields_container, "field 'fieldsContainer'", LinearLayout.class);
        // The login view is looked up once and then used twice: castView types it for the
        // loginButton field, and the same view gets the signIn listener.
        View loginActionView = Utils.findRequiredView(source, R.id.user_login_action, "field 'loginButton' and method 'signIn'");
        target.loginButton = Utils.castView(loginActionView, R.id.user_login_action, "field 'loginButton'", Button.class);
        // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
        // handled, so a double tap does not start two sign-ins.
        loginActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signIn();
            }
        });
        View resetPasswordView = Utils.findRequiredView(source, R.id.user_login_reset_password, "method 'resetPassowrd'");
        resetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetPassowrd();
            }
        });
        View newAccountView = Utils.findRequiredView(source, R.id.user_login_new_account, "method 'goToRegisterActivity'");
        newAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToRegisterActivity();
            }
        });
        View facebookView = Utils.findRequiredView(source, R.id.user_login_facebook, "method 'facebookLogin'");
        facebookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.facebookLogin();
            }
        });
        View googleView = Utils.findRequiredView(source, R.id.user_login_google, "method 'googleLogin'");
        googleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.googleLogin();
            }
        });
    }
}
