/*
 * Connects UserProfileActivity's fields to the layout views and routes taps to its handlers. Each
 * view is looked up by ID in the source view and cast to the field's type. The image, sign-out,
 * edit and save views also get click listeners, and the change-password view gets a listener
 * without a field.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.rey.material.widget.ImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Builds on BaseActivity_ViewBinding, whose constructor binds the shared base views before this
 * one binds the profile views.
 */
public class UserProfileActivity_ViewBinding<T extends UserProfileActivity> extends BaseActivity_ViewBinding<T> {
    public UserProfileActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // ButterKnife's Utils throws if an ID is missing or the view has the wrong type; the
        // quoted description appears in that error.
        target.userDataProgress = Utils.findRequiredViewAsType(source, R.id.user_profile_response_progress, "field 'userDataProgress'", ProgressBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.userDataSection = Utils.findRequiredViewAsType(source, R.id.user_profile_data, "field 'userDataSection'", ScrollView.class);
        View view = Utils.findRequiredView(source, R.id.user_profile_image, "field 'profileImage' and method 'setUserAvatar'");
        target.profileImage = Utils.castView(view, R.id.user_profile_image, "field 'profileImage'", CircleImageView.class);
        // DebouncingOnClickListener drops a repeat tap that arrives before the first has finished,
        // so a quick double tap runs the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.setUserAvatar();
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_profile_name, "field 'userName'", EditText.class);
        target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_profile_email, "field 'userEmail'", TextView.class);
        target.reviewsCount = Utils.findRequiredViewAsType(source, R.id.user_profile_reviews_count, "field 'reviewsCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_profile_sign_out, "field 'signOutButton' and method 'signOut'");
        // The Button imported in this file is android.widget.Button, which matches signOutButton's
        // declared type.
        target.signOutButton = Utils.castView(view, R.id.user_profile_sign_out, "field 'signOutButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.signOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_edit, "field 'editButton' and method 'editFields'");
        target.editButton = Utils.castView(view, R.id.profile_edit, "field 'editButton'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.editFields();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_profile_save, "field 'saveButton' and method 'goToMainPage'");
        // Qualified with its package because saveButton is declared as the material Button, not
        // the imported android.widget.Button.
        target.saveButton = Utils.castView(view, R.id.user_profile_save, "field 'saveButton'", com.rey.material.widget.Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goToMainPage();
            }
        });
        // The change-password view has no field, so it is only looked up to attach the listener.
        view = Utils.findRequiredView(source, R.id.user_profile_change_password, "method 'changePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.changePassword();
            }
        });
    }

}
