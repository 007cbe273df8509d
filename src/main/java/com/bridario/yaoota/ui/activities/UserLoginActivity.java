/*
 * Runs the sign-in screen, which offers email and password entry checked by Saripaar annotations,
 * Facebook sign-in and Google sign-in. Each route posts a JSON body to the user service, and on
 * HTTP 200 it hands the returned key to loadUserData. loadUserData stores that key as the session
 * auth token, fetches and saves the user, then either reopens the product specs screen or
 * finishes. The fromProductSpecs flag, read from the "Caller" extra in onResume, decides where
 * back navigation, registration and a completed login lead. A progress dialog is shown before each
 * request, and the HTTP error handlers and loadUserData's success path dismiss it.
 */
package com.bridario.yaoota.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.networking.models.UserSecretData;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.KeyboardUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.UserSession;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.rey.material.widget.Button;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserLoginActivity extends BaseActivity implements Validator.ValidationListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both alias the activity so that anonymous callbacks, where this means the callback, can
     * still reach it.
     */
    Context context = this;
    Activity hostActivity = this;
    LinearLayout fieldsContainer;
    Validator validator;

    @Email(sequence = 2, messageResId = R.string.validate_email_format)
    @NotEmpty(sequence = 1, messageResId = R.string.validate_required_field)
    @Order(1)
    EditText userMail;

    @Password
    @NotEmpty(sequence = 1, messageResId = R.string.validate_required_field)
    @Order(2)
    EditText userPassword;

    Button loginButton;
    /**
     * Set on every onResume; true only when the launching screen passed the product specs title as
     * "Caller".
     */
    boolean fromProductSpecs = false;

    TextView fromReviewMessage;
    UserSession session;

    /**
     * Created in initViews; onActivityResult forwards every request code other than 8001 and 9001
     * to it, which is how Facebook results reach the callback registered in facebookLogin.
     */
    private CallbackManager callbackManager;
    /**
     * Stays null until the first googleLogin call; onStop and signOutOfGoogle act on whatever
     * client was built last.
     */
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions googleSignInOptions;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();
        // Called directly here so that toolbar setup, view binding and the validator exist before
        // any click handler can run.
        onConnected();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares against the resource string for the product specs title, so the caller must
        // send exactly that text under "Caller".
        fromProductSpecs = getIntent().getStringExtra("Caller").equals(context.getResources().getString(R.string.title_activity_product_specs));
        boolean fromReview = getIntent().getBooleanExtra("login to review or session expired", false);
        // The review message is only ever made visible here and is never hidden again, so it stays
        // shown for the rest of the activity's life.
        if (fromProductSpecs && fromReview) {
            fromReviewMessage.setVisibility(View.VISIBLE);
        }
        YaootaApplication.trackScreen(context.getResources().getString(R.string.screen_login));
    }

    @Override
    protected void onConnected() {

        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.sign_in_action);
        setupToolbarNavigation();
        // Replaces the default navigation: when opened from product specs, the up arrow restarts
        // that screen with the same product id instead of just popping back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromProductSpecs)
                    openProductSpecs();
                else onBackPressed();
            }
        });

        // Must run before the validator and userPassword are used, because the generated binding
        // class assigns the annotated fields.
        ButterKnife.bind(this);
        // The Validator reads the annotations on this activity's fields, so those fields must
        // already be bound.
        validator = new Validator(this);
        validator.setValidationListener(this);
        session = YaootaApplication.getPrefs();
        userPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a connected client is torn down; stopAutoManage needs the FragmentActivity that
        // enableAutoManage was given in googleLogin.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage((FragmentActivity) hostActivity);
            googleApiClient.disconnect();
        }
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.NOT_SEARCHABLE_TOOLBAR;
    }

    /**
     * A collated message may hold several rule messages joined by newlines, and only the first is
     * shown on the field. For example, an empty email shows just the required-field text. Each
     * failing EditText requests focus in turn, so the last one in the list keeps it.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);
            String[] errorMessages = message.split("\n");
            // Display error messages
            if (view instanceof EditText) {
                EditText fromUserInput = (EditText) view;
                fromUserInput.setError(errorMessages[0]);
                view.requestFocus();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onValidationSucceeded() {

        String email = userMail.getText().toString();
        String password = userPassword.getText().toString();

        //Initialize model
        UserSecretData userSecretData = new UserSecretData();
        userSecretData.setEmail(email);
        userSecretData.setPassword(password);
        DialogHelper.showProgressDialog(hostActivity, 0);
        loginWithCredentials(userSecretData);
    }


    /**
     * Bound to the login button. With no network, only the no-internet dialog appears and nothing
     * is validated. The keyboard is hidden on both paths.
     */
    void signIn() {

        if (!NetworkUtils.isNetworkAvailable(context))
            DialogHelper.showNoInternetDialog(hostActivity);
        else {
            // IMMEDIATE mode stops at the first failing field in @Order order, so at most one
            // field is flagged per press.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
            validator.validate();
        }

        KeyboardUtils.hideKeyboard(this);
    }

    void resetPassowrd() {
        Intent resetPasswordIntent = new Intent(context, UserResetPasswordActivity.class);
        startActivity(resetPasswordIntent);

    }

    /**
     * From product specs, registration is started for result under code 8001 and carries the
     * product id (0 if absent). onActivityResult reopens product specs on RESULT_OK. Otherwise,
     * registration starts with the login title as caller and no result is awaited.
     */
    void goToRegisterActivity() {
        Intent registerIntent = new Intent(context, UserRegistrationActivity.class);
        if (fromProductSpecs) {
            String caller = context.getResources().getString(R.string.title_activity_product_specs);
            registerIntent.putExtra("product id", getIntent().getIntExtra("product id", 0));
            registerIntent.putExtra("Caller", caller);
            startActivityForResult(registerIntent, 8001);
        } else {
            registerIntent.putExtra("Caller", context.getResources().getString(R.string.title_activity_user_login));
            startActivity(registerIntent);
        }
    }

    /**
     * Starts the Facebook login with email and public profile read permissions and registers the
     * result callback on the shared callbackManager. The outcome arrives through onActivityResult.
     * Success leads to handleFacebookToken; cancel and error only show a Snackbar anchored to the
     * login button.
     */
    void facebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Snackbar.make(loginButton, R.string.negative_ok, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Snackbar.make(loginButton, R.string.fb_email_permission, Snackbar.LENGTH_LONG).show();
                Log.d(ViewConstants.LogTag.tag(context), "FUUU Facebook: " + error);
            }
        });
    }

    /**
     * Builds the sign-in options, which ask for a server auth code and do not force a refresh
     * token. The client is rebuilt only when none exists or the current one is disconnected. The
     * account picker is then launched under request code 9001, whose result onActivityResult turns
     * into a googleSignIn call.
     */
    void googleLogin() {


        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("profile"))
                .requestScopes(new Scope("email"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com", false)
                .build();


        // enableAutoManage registers this activity as the connection-failure listener, so failures
        // land in onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        if (googleApiClient == null || !googleApiClient.isConnected())
            googleApiClient = builder.addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .addScope(new Scope("profile"))
                    .addScope(new Scope("email"))
                    .addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .build();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code: 8001 is a registration started from product specs, 9001 is the
        // Google picker, and anything else is treated as a Facebook result.
        if (requestCode == 8001) {
            if (resultCode == Activity.RESULT_OK)
                openProductSpecs();
        } else if (requestCode == 9001) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result is reported with the Google failure toast and nothing else happens.
            if (result == null) {
                Toast.makeText(hostActivity, R.string.google_failure, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(ViewConstants.LogTag.tag(context), "onActivityResult:GET_TOKEN:success:" + result.getStatus().isSuccess());
            GoogleSignInAccount acct = result.getSignInAccount();
            // Proceeding depends only on an account being present; isSuccess is logged and passed
            // on, but it does not gate the server call.
            if (acct != null) {
                String authCode = acct.getServerAuthCode();
                Log.d(ViewConstants.LogTag.tag(context), "Google Auth Code received");
                handleGoogleResultExtras(data, requestCode, result.isSuccess());
                // The server auth code is sent to the server under the JSON key "code".
                googleSignIn(authCode);
            } else {
                Toast.makeText(hostActivity, R.string.google_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Connection failures of the auto-managed Google client are only logged; the user sees no
     * message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(ViewConstants.LogTag.tag(context), "handleSignInResult ID Token :" + connectionResult.getErrorMessage());
    }

    private void handleGoogleResultExtras(Intent data, int requestCode, boolean googResult) {
        // No extra handling of the sign-in result.
    }

    /**
     * Sends {"email": ..., "password": ...}; a JSONException is only printed, and the request is
     * still sent. Only status 200 moves on to loadUserData.
     */
    private void loginWithCredentials(UserSecretData mData) {
        JSONObject json = new JSONObject();
        try {
            json.put("email", mData.getEmail());
            json.put("password", mData.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json.toString());

        // errorBody and lastResponse are members inherited from ReportingCallback; an error dialog
        // is shown only when a body was captured.
        YaootaApplication.getApi().getUserService().logIn(body).enqueue(new ReportingCallback<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.code() == 200)
                    loadUserData(response.body().getKey());

            }

            @Override
            public void onHttpError(int responseCode) {
                DialogHelper.dismissProgressDialog();
                if (errorBody != null) {
                    DialogHelper.showErrorDialog(hostActivity, errorBody, lastResponse.message());
                }
                Log.d(ViewConstants.LogTag.tag(context), "FUUU Login Error (" + responseCode + ")");
            }
        });
    }

    /**
     * Asks the Graph API "me" endpoint for id, name, email and gender. The server login runs only
     * when a non-empty email comes back. With an empty email, the response error dialog (code 4)
     * is shown, unless the activity is finishing.
     */
    public void handleFacebookToken(final AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse graphResponse) {

                        try {
                            // If the "email" key is absent, getString throws, and the catch below
                            // shows the exception text in a Snackbar instead of the dialog.
                            String email = user.getString("email");
                            if (email != null && email.length() > 0)
                                facebookSignIn(accessToken.getToken());
                            else
                            if (!isFinishing()) {
                                android.support.v7.app.AlertDialog.Builder dialog = DialogHelper.createResponseErrorDialog(context, 4);
                                dialog.setPositiveButton(R.string.positive_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            Snackbar.make(loginButton, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            Log.d(ViewConstants.LogTag.tag(context), "FUUU Facebook: " + e.getMessage());
                        }
                    }
                });
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email,gender");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Posts {"access_token": token} with a progress dialog open. On HTTP error the dialog is
     * dismissed, and a 500 response shows no error dialog, while other codes with a body do.
     */
    public void facebookSignIn(String token) {
        DialogHelper.showProgressDialog(hostActivity, 0);
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json.toString());
        YaootaApplication.getApi().getUserService().facebookLogin(body).enqueue(new ReportingCallback<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.code() == 200) {
                    loadUserData(response.body().getKey());
                    Log.d(ViewConstants.LogTag.tag(context), "FUUU Facebook Login Sucess )");
                }
            }

            @Override
            public void onHttpError(int responseCode) {
                DialogHelper.dismissProgressDialog();
                if (responseCode == 500 && errorBody != null)
                    DialogHelper.dismissProgressDialog();
                else if (errorBody != null) {
                    DialogHelper.showErrorDialog(hostActivity, errorBody, lastResponse.message());
                }
                Log.d(ViewConstants.LogTag.tag(context), "FUUU Facebook Login Error (" + responseCode + ")");
            }
        });
    }

    /**
     * Posts the server auth code as {"code": ...}. On any HTTP error it signs out of Google, so
     * the next attempt shows the account picker again. A 500 response shows no error dialog, while
     * other codes with a body do.
     */
    public void googleSignIn(String token) {
        DialogHelper.showProgressDialog(hostActivity, 0);
        JSONObject json = new JSONObject();
        try {
            json.put("code", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, json.toString());
        YaootaApplication.getApi().getUserService().googleLogin(body).enqueue(new ReportingCallback<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.code() == 200) {
                    loadUserData(response.body().getKey());
                }

            }

            @Override
            public void onHttpError(int responseCode) {
                DialogHelper.dismissProgressDialog();
                signOutOfGoogle();
                if (responseCode == 500 && errorBody != null) ;
                else if (errorBody != null) {
                    DialogHelper.showErrorDialog(hostActivity, errorBody, lastResponse.message());
                }
                Log.d(ViewConstants.LogTag.tag(context), "FUUU Google Login Error (" + responseCode + ")");
            }
        });
    }

    /**
     * Shared finishing step for all three routes. The key is saved as the auth token before the
     * profile fetch, so it persists even if that fetch fails.
     */
    private void loadUserData(String authToken) {
        session.setAuthToken(context, authToken);
        // The header is the key prefixed with "Token ", so a key of abc is sent as "Token abc".
        YaootaApplication.getApi().getUserService().getUserData("Token " + authToken).enqueue(new ReportingCallback<User>() {
            @Override
            public void onSuccess(Response<User> response) {
                session.saveUser(context, response.body());
                Log.d(ViewConstants.LogTag.tag(context), "User data saved )");
                DialogHelper.dismissProgressDialog();
                if (fromProductSpecs)
                    openProductSpecs();
                else
                    finishLogin();
            }

            @Override
            public void onHttpError(int responseCode) {
                DialogHelper.dismissProgressDialog();
                // A 401 on the profile fetch opens the sign-in dialog with the stored token and
                // session; other codes fall back to the generic error dialog.
                if (responseCode == 401) {
                    DialogHelper.showSignInDialog(hostActivity, authToken, session);
                } else if (errorBody != null) {
                    DialogHelper.showErrorDialog(hostActivity, errorBody, lastResponse.message());
                }

                Log.d(ViewConstants.LogTag.tag(context), "FUUUUUUU loading user data after login ( " + responseCode + " )");
            }
        });

    }

    /**
     * Restarts product specs with the original product id (0 if absent) and the review flag set to
     * true, then finishes so login is not left on the back stack.
     */
    private void openProductSpecs() {
        Intent intent = new Intent(context, ProductSpecsActivity.class);
        intent.putExtra("product id", getIntent().getIntExtra("product id", 0));
        intent.putExtra("login to review or session expired", true);
        startActivity(intent);
        finish();
    }


    private void finishLogin() {
        finish();
    }

    /**
     * Acts on the client built in googleLogin, which googleSignIn's error path reaches only after
     * a Google attempt.
     */
    private void signOutOfGoogle() {
        Auth.GoogleSignInApi.signOut(googleApiClient);
    }

}
