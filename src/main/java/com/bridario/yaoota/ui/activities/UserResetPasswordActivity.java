/*
 * Lets a user request a password reset by email. A tap on the save button checks the network and
 * then validates the email field; on success the address is posted as JSON to the reset service
 * while a progress dialog shows. A successful reply shows a snackbar, opens the login screen with
 * this screen's title as its Caller extra and closes this one. An HTTP error dismisses the dialog
 * and shows the sign-in dialog for 401, or otherwise the server's error body. onConnected must run
 * before the tap, since it binds the field and builds the validator.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.ViewConstants.LogTag;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.KeyboardUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.UserSession;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserResetPasswordActivity extends BaseActivity implements Validator.ValidationListener {

    Context context = UserResetPasswordActivity.this;

    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Email(messageResId = R.string.validate_email_format, sequence = 2)
    TextView email;
    Validator validator;
    /**
     * Read in onHttpError to pass the stored auth token to the sign-in dialog.
     */
    UserSession session;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reset_password;
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.NOT_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        onConnected();
    }

    @Override
    protected void onConnected() {
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.reset_password_title);
        setupToolbarNavigation();
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        session = YaootaApplication.getPrefs();
    }

    void resetPasswordRequest() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogHelper.showNoInternetDialog(currentActivity);
        } else {
            // Unlike the sign-up screen, no validation mode is set, so the validator's default
            // applies.
            validator.validate();
        }

        KeyboardUtils.hideKeyboard(this);

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);
            // Only the first line of the collated messages goes on an EditText. email is declared
            // as a TextView, so if the layout holds a plain TextView the full message is shown as
            // a toast instead.
            String[] errorMessage = message.split("\n");

            if (view instanceof EditText) {
                ((EditText) view).setError(errorMessage[0]);
                view.requestFocus();
            } else
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onValidationSucceeded() {

        DialogHelper.showProgressDialog(currentActivity, 4);

        // The address is sent untrimmed, exactly as typed.
        String mail = email.getText().toString();

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("email", mail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json")
                , jsonBody.toString());

        YaootaApplication.getApi()
                .getUserService()
                .resetPassword(requestBody)
                .enqueue(new ReportingCallback<User>() {
                    @Override
                    public void onSuccess(Response<User> response) {
                        DialogHelper.dismissProgressDialog();

                        Snackbar.make(email,
                                R.string.reset_success,
                                Snackbar.LENGTH_LONG)
                                .show();

                        Intent loginActivity = new Intent(context, UserLoginActivity.class);
                        // The login screen receives this screen's title as Caller, the same
                        // convention the sign-up screen reads to learn who opened it.
                        loginActivity.putExtra("Caller", context.getResources().getString(R.string.title_activity_user_reset_password));
                        startActivity(loginActivity);
                        finish();
                    }

                    @Override
                    public void onHttpError(int code) {

                        DialogHelper.dismissProgressDialog();

                        // No key is created in this flow, so a 401 offers sign-in with whatever
                        // token the session already holds.
                        if (code == 401)
                            DialogHelper.showSignInDialog(currentActivity, session.getAuthToken(currentActivity), session);
                        else
                            if (this.errorBody != null) DialogHelper.showErrorDialog(
                                    currentActivity,
                                    this.errorBody,
                                    lastResponse.message());

                        Log.d(LogTag.tag(context),
                                "FUUU Reset Error (" + code + ")");
                    }
                });
    }
}
