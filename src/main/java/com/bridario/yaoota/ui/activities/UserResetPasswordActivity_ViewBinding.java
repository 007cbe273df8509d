/*
 * Binds the email field by id and makes the save button call resetPasswordRequest through a
 * debouncing listener. A missing id or a wrong view type makes the lookup fail with a message
 * naming the field or method.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class UserResetPasswordActivity_ViewBinding<T extends UserResetPasswordActivity> extends BaseActivity_ViewBinding<T> {
    public UserResetPasswordActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.email = Utils.findRequiredViewAsType(source, R.id.user_email_reset, "field 'email'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.user_reset_password_save, "method 'resetPasswordRequest'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetPasswordRequest();
            }
        });
    }
}
