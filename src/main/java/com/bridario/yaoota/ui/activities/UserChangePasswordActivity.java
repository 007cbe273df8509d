/*
 * Change-password form for the signed-in user. The save button calls savingChangedPassword, which
 * checks for a network and then runs Saripaar validation over the two fields. If validation
 * passes, onValidationSucceeded posts both passwords as JSON with the stored auth token. A
 * successful change closes the screen. A 401 opens the sign-in dialog, and other errors show the
 * server's message. The token and session are loaded in onPostResume, which runs before the user
 * can tap save. The validator itself is built in onConnected.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ViewConstants.LogTag;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.KeyboardUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.UserSession;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserChangePasswordActivity extends BaseActivity implements Validator.ValidationListener {

    @Password(min = 6, messageResId = R.string.validate_password_length, sequence = 2)
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Pattern(regex = "^((?=.*[a-z])|(?=.*[A-Z])|(?=.*\\d)|(?=.*[\\W])).{1,}$",
            messageResId = R.string.validate_password_schema, sequence = 3)
    @Order(1)
    EditText newPassword;
    @ConfirmPassword(messageResId = R.string.validate_password_match, sequence = 2)
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Order(2)
    EditText confirmPassword;
    UserSession session;
    private Validator validator;
    private String authToken;
    private Context context = this;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        session = YaootaApplication.getPrefs();
        authToken = session.getAuthToken(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_change_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        onConnected();
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

    void savingChangedPassword() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // alert about no connection
            DialogHelper.showNoInternetDialog(currentActivity);
        } else {
            // IMMEDIATE mode stops at the first failing rule, so at most one error is reported per
            // tap.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
            validator.validate();
        }
        // Runs on both branches, so the keyboard also closes when the no-internet dialog appears.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onValidationSucceeded() {
        String newPass = this.newPassword.getText().toString();
        String confPass = this.confirmPassword.getText().toString();

        final JSONObject json = new JSONObject();
        try {
            // The server receives the new password and its confirmation as password1 and
            // password2. If a put throws, the exception is only printed and the partially filled
            // object is still sent.
            json.put("password1", newPass);
            json.put("password2", confPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        DialogHelper.showProgressDialog(currentActivity, 2);
        // The token is sent with a "Token " prefix. Both callback branches dismiss the progress
        // dialog before doing anything else.
        YaootaApplication.getApi().getUserService().changePassword("Token " + authToken, body).enqueue(new ReportingCallback<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                DialogHelper.dismissProgressDialog();
                finish();
            }

            @Override
            public void onHttpError(int errorCode) {
                DialogHelper.dismissProgressDialog();
                // A 401 means the stored token was rejected, so the user is asked to sign in
                // again; other errors show a dialog only when an error body was captured.
                if (errorCode == 401) {
                    DialogHelper.showSignInDialog(currentActivity, authToken, session);
                } else {
                    if (errorBody != null) {
                        DialogHelper.showErrorDialog(currentActivity, errorBody, lastResponse.message());
                    }
                }
                Log.d(LogTag.tag(context), "FUUUUU (" + errorCode + ")");
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);

            // Display error messages ;)
            String[] errorMessage = message.split("\n");
            if (view instanceof EditText) {
                ((EditText) view).setError(errorMessage[0]);
                view.requestFocus();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the validator only after the fields are bound, because the validator reads their
     * annotations; savingChangedPassword depends on it existing.
     */
    @Override
    protected void onConnected() {
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.change_password_title);
        setupToolbarNavigation();
        newPassword.setTransformationMethod(new PasswordTransformationMethod());
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.NOT_SEARCHABLE_TOOLBAR;
    }
}
