/*
 * Runs the sign-up form. A tap on the register button checks the network, validates the annotated
 * fields with Saripaar, and on success posts the form as JSON to the sign-up service. A 201 reply
 * carries a key that is stored as the auth token and then used to fetch the profile, which is
 * saved to the session before the screen closes. The birth date comes from a date picker through
 * onDateSelected, which keeps a server-format string separate from the localized text shown in the
 * field. onConnected sets up the views, the validator and the session, so it must run before any
 * click handler.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmEmail;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.rey.material.widget.Button;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserRegistrationActivity extends BaseActivity implements Validator.ValidationListener,
        DialogHelper.DateSelectionListener {

    /**
     * Built in onConnected from this activity, so it reads the rule annotations on the fields
     * below; it is null until then.
     */
    Validator validator;
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Length(messageResId = R.string.validate_name_length, max = 100, min = 3, sequence = 2)
    @Pattern(messageResId = R.string.validate_name_content,
            regex = "([a-zA-Z][a-zA-Z ]+|[\\u0621-\\u064A][\\u0621-\\u064A ]+)", sequence = 3)
    @Order(1)
    EditText userName;
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Email(messageResId = R.string.validate_email_format, sequence = 2)
    @Order(2)
    EditText userMail;
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @ConfirmEmail(messageResId = R.string.validate_email_match, sequence = 2)
    @Order(3)
    EditText userMailConfirm;
    /**
     * The pattern rule (sequence 2) is evaluated before the six-character minimum (sequence 3).
     */
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Password(messageResId = R.string.validate_password_length, min = 6, sequence = 3)
    @Pattern(messageResId = R.string.validate_password_schema, regex = "^((?=.*[a-z])|(?=.*[A-Z])|(?=.*\\d)|(?=.*[\\W])).{1,}$", sequence = 2)
    @Order(4)
    EditText userPassword;
    /**
     * Holds only the localized display text, while the value sent to the server is the birthDate
     * string, so this rule only proves that a date was picked.
     */
    @NotEmpty(messageResId = R.string.validate_birth_date, sequence = 1)
    @Order(5)
    EditText userBirthDate;
    /**
     * Requires a checked button, which onValidationSucceeded relies on when it maps the checked
     * button's position to a Gender.
     */
    @Checked(messageResId = R.string.validate_gender_selected)
    @Order(6)
    RadioGroup userGender;
    Button registerBtn;
    /**
     * Points at this activity and is used wherever a Context is needed, including inside the
     * network callbacks.
     */
    Context context = UserRegistrationActivity.this;
    UserSession session;
    /**
     * Birth date as yyyy-MM-dd, set by onDateSelected and sent in the sign-up body; it is null
     * until a date is picked.
     */
    String birthDate;
    /**
     * Last picked date, handed to the date picker each time it opens; it is 0 before any pick.
     */
    private long birthDateMillis = 0;
    /**
     * Set in onResume from the Caller extra; it decides whether a finished sign-up returns a
     * result or opens the category screen.
     */
    private boolean fromProductSpecs = false;

    /**
     * Second step after sign-up: fetches the profile using the new key in a Token header, copies
     * name, email and avatar into a fresh User and saves it in the session. The progress dialog
     * shown in onValidationSucceeded stays up until this reply arrives.
     */
    public void loadUserData(String token) {
        YaootaApplication
                .getApi()
                .getUserService()
                .getUserData("Token " + token)
                .enqueue(new ReportingCallback<User>() {
                    @Override
                    public void onSuccess(Response<User> response) {

                        User user = new User();
                        user.setName(response.body().getName());
                        user.setEmail(response.body().getEmail());
                        user.setAvatar(response.body().getAvatar());

                        session.saveUser(context, user);

                        DialogHelper.dismissProgressDialog();

                        // When opened from product specs, report RESULT_OK to that caller and
                        // close, leaving the back stack as it was. Otherwise clear the task so
                        // Back cannot return to the sign-up form.
                        if (fromProductSpecs) {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            UserRegistrationActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, MainCategoriesActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        // A toast outlives this closing screen, so the confirmation is seen on
                        // the next one.
                        Toast.makeText(context,
                                R.string.toast_change_user_data,
                                Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onHttpError(int code) {

                        DialogHelper.dismissProgressDialog();

                        // A 401 means the key was refused, so the sign-in dialog gets that same
                        // token; other codes show the server's error body if there is one.
                        if (code == 401) DialogHelper.showSignInDialog(currentActivity, token, session);
                        else
                            if (this.errorBody != null) DialogHelper.showErrorDialog(
                                    currentActivity,
                                    this.errorBody,
                                    lastResponse.message());

                        Log.d(LogTag.tag(context),
                                "FUUUUUUU loading user data ( " + code + " )");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_registration;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        onConnected();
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
    protected void onConnected() {
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.sign_up_action);
        setupToolbarNavigation();

        // Binding must come before the lines below, which use userPassword and the fields the
        // validator reads.
        ButterKnife.bind(this);

        userPassword.setTransformationMethod(new PasswordTransformationMethod());

        validator = new Validator(this);
        validator.setValidationListener(this);
        session = YaootaApplication.getPrefs();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The caller passes its title string as Caller, and a match against the product specs
        // title sets fromProductSpecs before any sign-up can finish.
        String caller = getIntent().getStringExtra("Caller");
        fromProductSpecs = caller.equals(
                context.getResources().getString(R.string.title_activity_product_specs)
        );

        YaootaApplication.trackScreen(context.getResources().getString(R.string.screen_sign_up));
    }

    private void postSignUp(String user_name,
                            String mail,
                            String password,
                            String birth_date,
                            String gender
    ) {
        // The form has one password field, so the same value fills both the password1 and
        // password2 keys.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("name", user_name);
            jsonBody.put("email", mail);
            jsonBody.put("password1", password);
            jsonBody.put("password2", password);
            jsonBody.put("gender", gender);
            jsonBody.put("birthdate", birth_date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json")
                , jsonBody.toString());
        YaootaApplication.getApi().getUserService()
                .signUp(requestBody)
                .enqueue(new ReportingCallback<User>() {
                    @Override
                    public void onSuccess(Response<User> response) {

                        Log.d(LogTag.tag(context),
                                "FUUU Register (" + response.message() + ")");

                        // Only a 201 reply stores the returned key as the auth token and moves on
                        // to loadUserData, which is what dismisses the progress dialog.
                        if (response.code() == 201) {
                            session
                                    .setAuthToken(
                                            context,
                                            response.body().getKey());
                            loadUserData(response.body().getKey());
                        }
                    }

                    @Override
                    public void onHttpError(int code) {

                        DialogHelper.dismissProgressDialog();

                        if (this.errorBody != null)
                            DialogHelper.showErrorDialog(currentActivity, this.errorBody, lastResponse.message());

                        Log.d(LogTag.tag(context),
                                "FUUU Register Error (" + code + ")");
                    }
                });
    }

    @Override
    public void onValidationSucceeded() {

        // Only the name is trimmed; the email and password are sent as typed.
        String name = userName.getText().toString().trim();
        String mail = userMail.getText().toString();
        String pass1 = userPassword.getText().toString();
        // The birthDate string is sent rather than the field text, so the server gets yyyy-MM-dd
        // whatever the display locale.
        String birth = birthDate;
        // the position of the checked radio button selects the Gender constant
        String gender = Gender.values()[userGender
                .indexOfChild(
                        findViewById(userGender
                                .getCheckedRadioButtonId()))]
                .name();

        DialogHelper.showProgressDialog(currentActivity, 1);

        postSignUp(name, mail, pass1, birth, gender);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // A collated message joins a view's failed-rule messages with newlines. An EditText shows
        // only the first line, while other views such as the gender group get the whole text as a
        // toast. Each failing EditText takes focus in turn, so the last one keeps it.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);

            String[] errorMessage = message.split("\n");

            if (view instanceof EditText) {
                ((EditText) view).setError(errorMessage[0]);
                view.requestFocus();
            } else
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDateSelected(long dateSelectedTimeMillis) {

        // The server string uses a fixed pattern with Locale.ENGLISH so its digits and layout
        // don't follow the device language, while the field shows the long localized form.
        SimpleDateFormat converter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        Date dateSelected = new Date(dateSelectedTimeMillis);

        birthDate = converter.format(dateSelected);
        userBirthDate.setText(df.format(dateSelectedTimeMillis));

        birthDateMillis = dateSelectedTimeMillis;
    }

    /**
     * Click target for the birth date field, connected by the view binding.
     */
    void getBirthDate() {
        DialogHelper.showDatePickerDialog(currentActivity, birthDateMillis, this);
    }

    void registration() {

        // When offline, validation never runs and the no-internet dialog shows instead; the
        // keyboard is hidden in both cases.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogHelper.showNoInternetDialog(currentActivity);
        } else {
            // IMMEDIATE mode stops at the first failing field in @Order order, so errors are
            // reported for that field only.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
            validator.validate();
        }

        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Constant order must match the order of the radio buttons in userGender: the first child
     * gives male, the second female, and name() is the value sent.
     */
    private enum Gender {
        male, female
    }
}
