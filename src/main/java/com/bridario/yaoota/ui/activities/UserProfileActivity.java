/*
 * Shows the signed-in user's profile and lets them rename themselves, change their avatar, open
 * the password screen or sign out. onResume reads the auth token from the session and closes the
 * screen when it is empty. Otherwise it fills the fields from the stored user, then
 * loadUserProfile refreshes them and the review count from the server. Editing flips the name
 * field through toggleEditMode, and tapping save validates the annotated fields; on success it
 * uploads a changed avatar and sends the new name. Every request sends the token as "Token " plus
 * its value, and successful profile, avatar and name responses update the UserSession so later
 * screens see current data.
 */
package com.bridario.yaoota.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants.LogTag;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Review;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.util.KeyboardUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.PermissionHelper;
import com.bridario.yaoota.util.UserSession;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.rey.material.widget.Button;
import com.rey.material.widget.ImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives its own Saripaar validation results through onValidationSucceeded and
 * onValidationFailed.
 */
public class UserProfileActivity extends BaseActivity implements Validator.ValidationListener{

    /**
     * Rules run in the sequence given: not empty, then 3 to 100 characters, then the pattern. The
     * pattern needs a letter followed by letters or spaces, all from one of the two character
     * ranges, so a name mixing both ranges fails. For example, "ab" fails the length rule and
     * "ab1" passes length but fails the pattern. Order 1 puts it before the email field.
     */
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Length(messageResId = R.string.validate_name_length, min=3, max=100, sequence = 2)
    @Pattern(messageResId = R.string.validate_name_content, regex = "([a-zA-Z][a-zA-Z ]+|[\\u0621-\\u064A][\\u0621-\\u064A ]+)", sequence = 3)
    @Order(1)
    EditText userName;

    /**
     * Validated on save even though toggleEditMode only makes the name field editable; its value
     * comes from the stored or server user.
     */
    @NotEmpty(messageResId = R.string.validate_required_field, sequence = 1)
    @Email(messageResId = R.string.validate_email_format, sequence = 2)
    @Order(2)
    TextView userEmail;

    /**
     * This and the view fields below are assigned by UserProfileActivity_ViewBinding when
     * ButterKnife.bind runs in onConnected, and are null before that.
     */
    CircleImageView profileImage;
    TextView reviewsCount;
    android.widget.Button signOutButton;
    Button saveButton;
    ProgressBar userDataProgress;
    ProgressBar progressBar;
    ScrollView userDataSection;
    ImageButton editButton;

    UserSession userSession;
    /**
     * Built in setUserAvatar and kept so the permission callback can launch the same picker once
     * access is granted.
     */
    Intent pickImageIntent = null;
    private Validator validator;
    private String authToken;

    /**
     * The picked image; uploadAvatar reads it only when avatarPath is null and a cache copy has to
     * be written.
     */
    private Bitmap avatarBitmap;
    /**
     * Path of the picked image, or of the cache copy once uploadAvatar has written one.
     */
    private String avatarPath;
    private Context context = this;
    /**
     * Set when an image is picked and never reset here. While true, profile reloads leave the
     * image view alone and every successful validation uploads the avatar again.
     */
    private boolean avatarChanged = false;

    /**
     * Starts true so the first toggleEditMode call makes the name field read-only.
     */
    private boolean inEditMode = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        onConnected();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected void onConnected() {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.title_activity_profile);
        setupToolbarNavigation();
        // Must run before any view field is used; it also wires the click handlers to
        // setUserAvatar, signOut, editFields, goToMainPage and changePassword.
        ButterKnife.bind(this);

        // Validator
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.NOT_SEARCHABLE_TOOLBAR;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so a token cleared or replaced while this screen was hidden is
        // picked up.
        userSession = YaootaApplication.getPrefs();
        authToken = userSession.getAuthToken(context);

        // Resetting here makes the toggle in populateFields end in read-only mode, dropping an
        // edit that was left open.
        inEditMode = true;

        // An empty token means nobody is signed in, so the screen closes without loading anything.
        if(authToken.equals(""))
            finish();
        else
            populateFields();

        YaootaApplication.trackScreen(context.getResources().getString(R.string.screen_profile));
    }

    /**
     * Shows cached values at once, then refreshes from the server only when a network is
     * available. Offline, the cached values stay and the review spinner keeps showing. Without a
     * cached user, the data section stays hidden until loadUserProfile's user request succeeds.
     */
    private void populateFields() {
        User user = userSession.getUser(context);
        userSession.init(context);

        if (user != null) {
            userName.setText(user.getName());
            userEmail.setText(user.getEmail());

            ImageUtils.loadImageWithPlaceholders(BaseActivity.currentActivity, user.getAvatar(), profileImage, R.drawable.progress_drawable, R.drawable.drawer_default_avatar);

            userDataProgress.setVisibility(View.GONE);
            userDataSection.setVisibility(View.VISIBLE);
            // With inEditMode just set to true in onResume, this call takes the read-only branch
            // and leaves inEditMode false, so the next edit tap opens edit mode.
            toggleEditMode();
        }

        // This spinner stays visible until the review-count callback in loadUserProfile hides it.
        progressBar.setVisibility(View.VISIBLE);
        reviewsCount.setVisibility(View.GONE);

        if (NetworkUtils.isNetworkAvailable(context))
            loadUserProfile();

    }

    /**
     * Switches between read-only and edit mode based on inEditMode, and flips the flag at the end
     * of each branch.
     */
    private void toggleEditMode() {
        if (!inEditMode) {
            // Lets the keyboard type into the field again after TYPE_NULL blocked it.
            userName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editButton.setImageResource(R.drawable.ic_close_black);
            userName.setBackground(context.getResources().getDrawable(R.drawable.rounded_corner_edit));
            userName.requestFocus();
            userName.setFocusableInTouchMode(true);
            userName.selectAll();
            KeyboardUtils.showKeyboard(BaseActivity.currentActivity, userName);
            inEditMode = true;
            saveButton.setVisibility(View.VISIBLE);
        }
        else {


            // TYPE_NULL stops keyboard input, so the name becomes read-only.
            userName.setInputType(InputType.TYPE_NULL);
            editButton.setImageResource(R.drawable.ic_edit_black);

            // Puts the stored values back, so closing edit mode discards unsaved typing.
            userName.setText(user.getName());
            userEmail.setText(user.getEmail());

            userName.setBackground(null);

            KeyboardUtils.hideKeyboard(BaseActivity.currentActivity);

            // With save hidden, validation and upload can only start from edit mode.
            saveButton.setVisibility(View.GONE);
            inEditMode = false;
        }
    }

    void changePassword() {
        Intent changePasswordIntent = new Intent(context, UserChangePasswordActivity.class);
        startActivity(changePasswordIntent);
    }

    void editFields() {
        toggleEditMode();
    }

    /**
     * Offline, it shows the no-internet dialog and skips validation; the keyboard is hidden in
     * both cases.
     */
    void goToMainPage() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogHelper.showNoInternetDialog(BaseActivity.currentActivity);
        } else {
            // In Saripaar's IMMEDIATE mode, validation stops at the first failing rule instead of
            // collecting every error.
            validator.setValidationMode(Validator.Mode.IMMEDIATE);
            validator.validate();
        }

        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onValidationSucceeded() {
        // Both calls only enqueue requests, so the avatar and name responses can arrive in either
        // order.
        if(avatarChanged)
            uploadAvatar();

        saveProfileChanges();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);

            // Only the first message is shown on the field
            String[] errorMsg = message.split("\n");
            // An EditText gets the inline error and focus. Any other view gets the full collated
            // message as a toast.
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setError(errorMsg[0]);
                view.requestFocus();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data
     * from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one setUserAvatar and the permission callback use when they start
        // the picker.
        if( requestCode == 1) {
            if (data != null && resultCode == RESULT_OK) {
                try {
                    // If the image cannot be decoded, the IOException is printed and nothing is
                    // uploaded or marked as changed.
                    avatarBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData());

                    // The file path comes from the DATA column; when the picker gives no row, no
                    // such column or a null value, uploadAvatar writes the bitmap to the cache
                    // instead.
                    String[] filePath = {MediaStore.MediaColumns.DATA};
                    Cursor c = getContentResolver().query(data.getData(),filePath, null, null, null);
                    avatarPath = null;
                    if (c != null && c.moveToFirst() && c.getColumnIndex(filePath[0]) >= 0)
                        avatarPath = c.getString(c.getColumnIndex(filePath[0]));

                    if (c != null)
                        c.close();
                    // From now on profile reloads keep this image, and a later save uploads it
                    // again.
                    avatarChanged = true;

                    // Every exit path of uploadAvatar dismisses this dialog, whether the cache
                    // write fails or the request succeeds or fails.
                    DialogHelper.showProgressDialog(BaseActivity.currentActivity, 3);

                    uploadAvatar();

                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else if (resultCode == RESULT_CANCELED) {
                // Result codes other than OK and CANCELED are ignored.
                Snackbar.make(signOutButton, "Cancelled", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 5 matches the request code setUserAvatar passes to PermissionHelper.
            case 5:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startActivityForResult(Intent.createChooser(pickImageIntent, "Select Picture"), 1);
                else
                    Snackbar.make(signOutButton, R.string.toast_gallery_permission, Snackbar.LENGTH_LONG).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The picker intent is created before asking for storage access, so both the immediate
     * Runnable and onRequestPermissionsResult can use it.
     */
    void setUserAvatar() {

        pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PermissionHelper.requestPermissionOrRun(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                5,
                new Runnable() {
                    @Override
                    public void run() {startActivityForResult(Intent.createChooser(pickImageIntent, "Select Picture"), 1);}
                }
        );
    }

    /**
     * The stored token and user are cleared before finishing, so other screens see the user as
     * signed out. The authToken field still holds the old value, and that value is sent to logOut.
     * Offline, only the local sign-out happens.
     */
    void signOut() {
        userSession.setAuthToken(context, null);
        userSession.saveUser(context, null);
        finish();

        if (NetworkUtils.isNetworkAvailable(context)) {
            YaootaApplication.getApi().getUserService()
                    .logOut("Token " + authToken)
                    .enqueue(new ReportingCallback<User>() {
                        @Override
                        public void onSuccess(Response<User> response) {
                            Log.d(LogTag.tag(context), "FUUUUUUU signing out(Success)");
                        }

                        @Override
                        public void onHttpError(int code) {
                            Log.d(LogTag.tag(context), "FUUUUUUU signing out( " + code + " )");
                        }
                    });
        }
    }

    /**
     * Sends two independent requests, one for the review count and one for the user data, and each
     * updates its own part of the screen.
     */
    public void loadUserProfile() {
        YaootaApplication.getApi().getService()
                .getUserReviewCount("Token " + authToken)
                .enqueue(new ReportingCallback<Review>() {
                    @Override
                    public void onSuccess(Response<Review> response) {
                        // For example, a count of 4 shows the plural string with 4, and the same
                        // count is stored in the session.
                        reviewsCount.setText(formatReviewCount(response.body().getCount()));
                        userSession.saveReviewsCount(context, response.body().getCount());
                        progressBar.setVisibility(View.GONE);
                        reviewsCount.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHttpError(int code) {
                        progressBar.setVisibility(View.GONE);

                        // A 401 means the server rejected the token, so the user is asked to sign
                        // in again.
                        if (code == 401) {
                            DialogHelper.showSignInDialog(BaseActivity.currentActivity, authToken, userSession);
                        } else if (errorBody != null) {
                            DialogHelper.showErrorDialog(BaseActivity.currentActivity, errorBody, lastResponse.message());
                        }

                         Log.d(LogTag.tag(context), "FUUUUUUU loading user data ( " + code + " )");
                    }
                });
        YaootaApplication.getApi().getUserService()
                .getUserData("Token " + authToken)
                .enqueue(new ReportingCallback<User>() {
                    @Override
                    public void onSuccess(Response<User> response) {
                        userName.setText(response.body().getName());
                        userEmail.setText(response.body().getEmail());

                        String avatar = response.body().getAvatar();
                        Log.d(LogTag.tag(context), "avatar (" + avatar + ")");
                        // Skipped after an image was picked, so the server's older avatar does not
                        // replace the one being uploaded.
                        if (!avatarChanged)
                            ImageUtils.loadImageWithPlaceholders(BaseActivity.currentActivity, avatar, profileImage, R.drawable.progress_drawable, R.drawable.drawer_default_avatar);

                        // Saving the fresh user lets the next onResume show these values before
                        // the network answers.
                        userSession.saveUser(context, response.body());

                        userDataProgress.setVisibility(View.GONE);
                        // These two lines reveal the data section when no cached user was
                        // available to show it earlier.
                        userDataSection.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHttpError(int code) {
                        if (code == 401) {
                            DialogHelper.showSignInDialog(BaseActivity.currentActivity, authToken, userSession);
                        } else if (errorBody != null) {
                            DialogHelper.showErrorDialog(BaseActivity.currentActivity, errorBody, lastResponse.message());
                        }

                         Log.d(LogTag.tag(context), "FUUUUUUU loading user data ( " + code + " )");
                    }
                });
    }

    /**
     * Uploads the avatar from avatarPath. When the picker gave no path, the bitmap is first
     * written to a cache file.
     */
    void uploadAvatar() {
        File scaledAvatar;

        // Without a file path from the picker, the bitmap is written to the cache first
        if(avatarPath == null) {
            Runnable savingProgress = new Runnable() {
                @Override
                public void run() {
                    FileOutputStream out;
                    try {
                        // A fixed file name means each upload replaces the previous cache copy
                        // instead of piling up files.
                        File imageFile = new File(context.getCacheDir(), "Yaoota Avatar");
                        if (imageFile.exists())
                            imageFile.delete();

                        imageFile.createNewFile();

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();

                        // PNG is lossless, so the quality value is ignored.
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

                        byte[] bitmapData = bos.toByteArray();

                        out = new FileOutputStream(imageFile);
                        out.write(bitmapData);
                        out.flush();
                        out.close();

                        avatarPath = imageFile.getPath();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };

            Thread savingProgressThread = new Thread(savingProgress);
            // Calling run() rather than start() runs the Runnable on the calling thread, so
            // avatarPath is already set, or still null, when the check below reads it.
            savingProgressThread.run();

            // When the cache file could not be written there is nothing to upload.
            if (avatarPath == null) {
                DialogHelper.dismissProgressDialog();
                Snackbar.make(signOutButton, R.string.error_response_header, Snackbar.LENGTH_LONG).show();
                return;
            }
        }

        scaledAvatar = ImageUtils.getCompressedFile(avatarPath);

        RequestBody userAvatar = RequestBody.create(MediaType.parse("image/png"), scaledAvatar);

        YaootaApplication.getApi().getUserService()
                .changeUserAvatar("Token " + authToken, userAvatar)
                .enqueue(new ReportingCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Response<Map<String, String>> response) {
                        // The new avatar URL is read from the "avatar" key of the response map.
                        String avatar = response.body().get("avatar");
                        User user = userSession.getUser(context);

                        // The stored user is updated and saved so the new avatar persists beyond
                        // this screen.
                        user.setAvatar(avatar);
                        userSession.saveUser(context, user);

                        ImageUtils.loadImageWithPlaceholders(BaseActivity.currentActivity, avatar, profileImage, R.drawable.progress_drawable, R.drawable.drawer_default_avatar);

                        DialogHelper.dismissProgressDialog();
                        Log.d(LogTag.tag(context), "FUUUUU (Image changed: " + avatar + ")");
                    }

                    @Override
                    public void onHttpError(int code) {
                        DialogHelper.dismissProgressDialog();
                        if (code == 401) {
                            DialogHelper.showSignInDialog(BaseActivity.currentActivity, authToken, userSession);
                        } else if (errorBody != null) {
                            DialogHelper.showErrorDialog(BaseActivity.currentActivity, errorBody, lastResponse.message());
                        }

                        Activity activity = BaseActivity.currentActivity;

                         // Reloads the avatar still stored in the session, so the view shows what
                         // the server kept.
                         ImageUtils.loadImageWithPlaceholders(activity, userSession.getUser(activity).getAvatar(), profileImage, R.drawable.progress_drawable, R.drawable.drawer_default_avatar);
                        Log.d(LogTag.tag(context), "FUUUUU (Image NOT changed)");
                        Log.d(LogTag.tag(context), "FUUUUU Image(" + code + ")");
                    }
                });
    }

    /**
     * Sends only the name as JSON; for example, a typed "abc" becomes {"name":"abc"}. The email is
     * never sent.
     */
    void saveProfileChanges() {
        DialogHelper.showProgressDialog(BaseActivity.currentActivity, 3);

        String name = userName.getText().toString();
        JSONObject info = new JSONObject();
        try {
            info.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody json = RequestBody.create(MediaType.parse("application/json"), info.toString());
        Log.d(LogTag.tag(context), "raw JSON: " + info);

        YaootaApplication.getApi().getUserService()
                .changeUserDetails("Token " + authToken, json)
                .enqueue(new ReportingCallback<User>() {
                    @Override
                    public void onSuccess(Response<User> response) {
                        // The returned name and email are merged into the stored user, which keeps
                        // its other fields, such as the avatar.
                        User user = userSession.getUser(context);

                        user.setName(response.body().getName());
                        user.setEmail(response.body().getEmail());

                        userSession.saveUser(context, user);

                        Snackbar.make(signOutButton, R.string.toast_change_user_data, Snackbar.LENGTH_LONG).show();
                        DialogHelper.dismissProgressDialog();
                        // After a successful save the user lands on the main categories screen.
                        openMainCategories();
                    }

                    @Override
                    public void onHttpError(int code) {
                        DialogHelper.dismissProgressDialog();

                        if (code == 401) {
                            DialogHelper.showSignInDialog(BaseActivity.currentActivity, authToken, userSession);
                        } else if (errorBody != null) {
                            DialogHelper.showErrorDialog(BaseActivity.currentActivity, errorBody, lastResponse.message());
                        }

                        Log.d(LogTag.tag(context), "FUUUUU (" + code + ")");
                    }
                });

        DialogHelper.dismissProgressDialog();
    }

    /**
     * Returns the singular string for 1 and the formatted plural for more, so 3 gives the plural
     * string filled with 3; 0 or a negative count gives the no-reviews string.
     */
    private String formatReviewCount(int count) {
        if (count == 1)
            return context.getResources().getString(R.string.profile_one_review);
        else if (count > 1)
            return String.format(context.getResources().getString(R.string.profile_reviews), count);
        else
            return context.getResources().getString(R.string.profile_no_reviews);
    }

    private void openMainCategories() {
        Intent mainCategoriesIntent = new Intent(this, MainCategoriesActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so main categories becomes the root and
        // back does not return here.
        mainCategoriesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainCategoriesIntent);
        finish();
    }
}
