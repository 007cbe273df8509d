/*
 * Links UserChangePasswordActivity's two password fields to their layout ids and connects the save
 * button to savingChangedPassword, after BaseActivity's own bindings. All three lookups are
 * required. The click listener is debounced, so a quick double tap starts only one validation and
 * request.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class UserChangePasswordActivity_ViewBinding<T extends UserChangePasswordActivity> extends BaseActivity_ViewBinding<T> {
    public UserChangePasswordActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.newPassword = Utils.findRequiredViewAsType(source, R.id.user_password_new, "field 'newPassword'", EditText.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.user_password_confirm, "field 'confirmPassword'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.user_change_password_save, "method 'savingChangedPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.savingChangedPassword();
            }
        });
    }
}
