/*
 * Connects UserRegistrationActivity to its layout. Each field is looked up by id in the source
 * view and cast to its type, and a lookup fails with an error naming the field if the id is
 * missing or the view has another type. The birth date field and the register button also get
 * click listeners that call getBirthDate and registration. The debouncing listener drops a second
 * click that arrives before the first has been handled.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.rey.material.widget.Button;

public class UserRegistrationActivity_ViewBinding<T extends UserRegistrationActivity> extends BaseActivity_ViewBinding<T> {
    public UserRegistrationActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.userName = Utils.findRequiredViewAsType(source, R.id.user_register_name, "field 'userName'", EditText.class);
        target.userMail = Utils.findRequiredViewAsType(source, R.id.user_register_email, "field 'userMail'", EditText.class);
        target.userMailConfirm = Utils.findRequiredViewAsType(source, R.id.user_register_confirm_email, "field 'userMailConfirm'", EditText.class);
        target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_register_password, "field 'userPassword'", EditText.class);
        View view;
        // One lookup serves both the field and its click handler, so the description names both.
        view = Utils.findRequiredView(source, R.id.user_register_birth, "field 'userBirthDate' and method 'getBirthDate'");
        target.userBirthDate = Utils.castView(view, R.id.user_register_birth, "field 'userBirthDate'", EditText.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getBirthDate();
            }
        });

        target.userGender = Utils.findRequiredViewAsType(source, R.id.gender_radio_group, "field 'userGender'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.user_register_action, "field 'registerBtn' and method 'registration'");
        target.registerBtn = Utils.castView(view, R.id.user_register_action, "field 'registerBtn'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.registration();
            }
        });
    }
}
