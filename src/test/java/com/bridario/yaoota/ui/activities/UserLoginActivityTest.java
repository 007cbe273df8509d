/*
 * Robolectric tests that drive the login screen through e-mail, Google and Facebook sign-in and
 * check what each leaves behind: the stored token, the saved user and which screen comes next. The
 * GraphApi shadow replaces GraphRequest's connection building so the Facebook SDK's profile
 * request is answered in the test, and facebookAnswers feeds the screen a Facebook result built
 * through the SDK's own classes. Most tests wait for the screen to finish before asserting. One
 * test also covers the way back to a product after a review login, and the expired-session path
 * from the profile.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Config installs GraphApi for every test in this class, so each Graph request batch built here
 * goes through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserLoginActivityTest.GraphApi.class)
public class UserLoginActivityTest extends AccountScreens {

    /**
     * graph.facebook.com can't be reached: the SDK runs its Graph requests and only a "me" request's
     * connection is answered as the provider would, with the e-mail unless declined (the stand-in
     * takes a provider token as its user's e-mail). Other Graph calls fail as unreachable.
     */
    @Implements(GraphRequest.class)
    public static class GraphApi {
        /**
         * Robolectric calls this instead of GraphRequest.toHttpConnection. A batch of exactly one
         * request to the path "me" gets a fixed 200 response; any other batch throws
         * FacebookException.
         */
        @Implementation
        protected static HttpURLConnection toHttpConnection(GraphRequestBatch requests) throws Exception {
            // The token is read before the size check, so an empty batch fails on get(0) instead
            // of with FacebookException.
            AccessToken token = requests.get(0).getAccessToken();
            if (requests.size() != 1 || !"me".equals(requests.get(0).getGraphPath())) {
                throw new FacebookException("graph.facebook.com can't be reached here");
            }
            JSONObject me = new JSONObject().put("id", token.getUserId()).put("name", "Facebook user");
            // The token string itself becomes the e-mail, and declining the email permission
            // leaves the field out; the Facebook test then expects the screen to report "No value
            // for email".
            if (!token.getDeclinedPermissions().contains("email")) me.put("email", token.getToken());
            final byte[] body = me.toString().getBytes("UTF-8");
            // An anonymous connection that never reaches the network: connect and disconnect do
            // nothing, and the status and body are fixed, so the SDK reads the JSON as a server
            // reply.
            return new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
                @Override public int getResponseCode() { return 200; }
                @Override public InputStream getInputStream() { return new ByteArrayInputStream(body); }
                @Override public void connect() { }
                @Override public void disconnect() { }
                @Override public boolean usingProxy() { return false; }
            };
        }
    }

    @Test
    public void signsInFromTheDrawerAndTheHeaderShowsTheUser() throws Exception {
        // The controller lets the test pause and resume the drawer activity around the login, as
        // leaving and returning to it would.
        ActivityController<MainCategoriesActivity> main = main();
        assertEquals("Sign in", text(main.get(), R.id.username));
        tap(main.get(), R.id.account_details);
        Activity login = AppStart.launch(AppStart.nextStarted());
        main.pause();
        logIn(login, "sara@example.com", "sara-pass-1");

        assertTrue(login.isFinishing());
        // Forty characters is the length of a token the backend issues; an empty token means
        // signed out, as other tests assert.
        assertEquals(40, token().length());
        assertEquals("sara@example.com", YaootaApplication.getPrefs().getUser(login).getEmail());
        main.resume();
        assertEquals("Sara Adel", text(main.get(), R.id.username));
    }

    @Test
    public void checksTheFieldsAndShowsTheBackendsRefusal() throws Exception {
        Activity login = AppStart.launch(loginIntent());
        // Each tap fixes one more field, so the asserts walk the validation order: empty e-mail,
        // malformed e-mail, then the password, before anything is sent.
        tap(login, R.id.user_login_action);
        assertEquals("This field is required", error(login, R.id.user_login_email));
        type(login, R.id.user_login_email, "sara@example");
        tap(login, R.id.user_login_action);
        assertEquals("Enter a valid email address", error(login, R.id.user_login_email));
        type(login, R.id.user_login_email, "sara@example.com");
        tap(login, R.id.user_login_action);
        assertEquals("Invalid password", error(login, R.id.user_login_password));

        type(login, R.id.user_login_password, "wrong-pass");
        tap(login, R.id.user_login_action);
        // The dialog shows the backend's error as a capitalised field name, a colon and the
        // message.
        assertEquals("Non_field_errors: Unable to log in with provided credentials.", dialogMessage());
        assertEquals("", token());
        assertFalse(login.isFinishing());
    }

    @Test
    public void returnsToTheReviewOrTheExpiredScreen() throws Exception {
        Activity product = AppStart.launch(intent(ProductSpecsActivity.class).putExtra("product id", 101));
        // The review button is waited on because it is not shown as soon as the product screen
        // launches.
        waitFor(() -> product.findViewById(R.id.product_review).isShown());
        tap(product, R.id.product_review);
        Activity login = AppStart.launch(AppStart.nextStarted());
        // The review-login message being shown confirms the product screen opened login for a
        // review.
        assertTrue(login.findViewById(R.id.user_review_login_message).isShown());
        logIn(login, "omar@example.com", "omar-pass-1");
        // After this login the screen starts the product screen again with the same product id.
        Intent back = AppStart.nextStarted();
        assertEquals(ProductSpecsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(101, back.getIntExtra("product id", 0));

        // A token the backend no longer knows: the profile offers to sign in again and the
        // login screen returns to it.
        YaootaApplication.getPrefs().setAuthToken(login, "expired-token");
        // Opening the profile with a token the backend refuses raises the session-expired dialog.
        Activity profile = AppStart.launch(intent(UserProfileActivity.class));
        assertEquals("Your session has expired. Please sign in again.", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // Accepting the dialog clears the stored token before the login screen is opened.
        assertEquals("", token());
        Activity again = AppStart.launch(AppStart.nextStarted());
        // This login came from the profile, not a review, so the review message stays hidden and
        // after login no further screen is started: the login finishes and the profile underneath
        // stays open.
        assertFalse(again.findViewById(R.id.user_review_login_message).isShown());
        logIn(again, "omar@example.com", "omar-pass-1");
        assertTrue(again.isFinishing());
        assertNull(AppStart.nextStarted());
        assertFalse(profile.isFinishing());
        assertEquals(40, token().length());
    }

    @Test
    public void googleSignInReachesTheBackendUnlessItFailed() throws Exception {
        Activity login = AppStart.launch(loginIntent());
        tap(login, R.id.user_login_google);
        // The Google button's intent to Play Services' sign-in activity is taken here so the test
        // can answer it with receiveResult.
        IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());
        // A cancelled result carrying a failure Status must end in the failure toast with no
        // progress dialog left open.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        AppStart.settle();
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // What Play Services' SignInHubActivity hands back on success: the account under
        // "googleSignInAccount" (built here from Play Services' own stored JSON form).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject()
                .put("email", "omar@example.com").put("serverAuthCode", "omar@example.com")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new org.json.JSONArray()).put("obfuscatedIdentifier", "omar").toString());
        // The account's expiration time is an hour ahead, now in seconds plus 3600, and the
        // success result carries it under the key the comment above gives.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(40, token().length());
        // The saved name comes from the backend's user record; the Google account built above
        // holds no name.
        assertEquals("Omar Nabil", YaootaApplication.getPrefs().getUser(login).getName());
    }

    /** Hands the Facebook login dialog's result for a token of the given user back to the screen. */
    private static void facebookAnswers(Activity login, String email, String... declined) throws Exception {
        tap(login, R.id.user_login_facebook);
        IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // The login dialog's request is read back from the started intent so the result can be
        // built for that same request.
        Object request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // createTokenResult is not public, so it is looked up by reflection and made accessible;
        // the class and method names must match the Facebook SDK on the classpath.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The e-mail is passed as the token string, with user id 1001 and both email and
        // public_profile requested; any declined names come from the varargs.
        AccessToken token = new AccessToken(email, FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("email", "public_profile"), Arrays.asList(declined), null, null, null);
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
        AppStart.settle();
    }

    @Test
    public void facebookSignInReachesTheBackendWithTheEmailOnly() throws Exception {
        Activity login = AppStart.launch(loginIntent());
        tap(login, R.id.user_login_facebook);
        // A cancelled result with no data must leave "Cancel" in the snackbar.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppStart.settle();
        assertEquals("Cancel", snackbar(login));
        // Declining email yields a profile without that field, so the screen shows org.json's
        // missing-key message and stores no token.
        facebookAnswers(login, "sara@example.com", "email");
        waitFor(() -> "No value for email".equals(snackbar(login)));
        assertEquals("No value for email", snackbar(login));
        assertEquals("", token());

        facebookAnswers(login, "sara@example.com");
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(40, token().length());
        assertEquals("Sara Adel", YaootaApplication.getPrefs().getUser(login).getName());
    }
}
