/*
 * Robolectric tests for the profile screen, run with native graphics so bitmaps keep real pixels
 * and the avatar test can check a decoded image's colour. The tests that drive the screen sign in
 * through the login screen first, open the profile and wait for its review count. They then edit
 * details, pick an avatar through the storage permission and the system chooser, or sign out. Each
 * result is checked both in the stored user and directly against the backend through backendUser.
 * One test calls ImageUtils.getCompressedFile alone for a file that does not decode.
 */
package com.bridario.yaoota.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bridario.yaoota.AppStart;
import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileActivityTest extends AccountScreens {

    /**
     * Fetches the user record for a token straight from the user service, sending it as "Token
     * <token>". The whole response is returned so callers can check its status, such as 401 once
     * sign-out has revoked the token. IOException is rethrown unchecked, so callers need not
     * declare it.
     */
    private static retrofit2.Response<com.bridario.yaoota.networking.models.User> backendUser(String token) {
        try {
            return YaootaApplication.getApi().getUserService().getUserData("Token " + token).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Activity openProfile(Intent intent) throws Exception {
        Activity profile = AppStart.launch(intent);
        // The review count is waited on as the sign that the profile's data has arrived before any
        // field is read.
        waitFor(() -> profile.findViewById(R.id.user_profile_reviews_count).isShown());
        return profile;
    }

    @Test
    public void showsTheUserAndSavesEditedDetails() throws Exception {
        logIn(AppStart.launch(loginIntent()), "sara@example.com", "sara-pass-1");
        tap(main().get(), R.id.account_details);
        Activity profile = openProfile(AppStart.nextStarted());
        assertEquals("Sara Adel", text(profile, R.id.user_profile_name));
        assertEquals("sara@example.com", text(profile, R.id.user_profile_email));
        assertEquals("3 reviews", text(profile, R.id.user_profile_reviews_count));

        // Edit mode shows the save button; "Sa" has two letters, under the three-character
        // minimum, so the local check stops the save until the name is fixed.
        tap(profile, R.id.profile_edit);
        assertTrue(profile.findViewById(R.id.user_profile_save).isShown());
        type(profile, R.id.user_profile_name, "Sa");
        tap(profile, R.id.user_profile_save);
        assertEquals("The name must be 3 to 100 characters long", error(profile, R.id.user_profile_name));
        type(profile, R.id.user_profile_name, "Sara Nour");
        tap(profile, R.id.user_profile_save);
        waitFor(profile::isFinishing);

        // The new name is checked at the backend with the stored token and in the saved user, and
        // saving must start the main categories screen.
        assertEquals("Sara Nour", backendUser(token()).body().getName());
        assertEquals("Sara Nour", YaootaApplication.getPrefs().getUser(profile).getName());
        assertEquals(MainCategoriesActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    /** A red image in the device's media store, as the gallery picker returns it. */
    private static Uri galleryImage() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "picked.png");
        // Inserting a row gives a content URI, and its DATA column is then read for the file path
        // the media store assigned, where the PNG is written.
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = media.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // Creates the parent directories so FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        // A 40 by 40 bitmap filled red, so the pixel (20, 20) that showsRed reads lies in its
        // middle.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering the stream is what lets openInputStream on this URI return the written PNG
        // under Robolectric.
        shadowOf(media).registerInputStream(uri, new FileInputStream(file));
        return uri;
    }

    /** The system's permission screen answers the storage permission request. */
    private static void answerPermission(Activity profile, int grant) throws Exception {
        // The permission request shows up as an activity started for result; answering it with the
        // permission name and the grant code delivers the choice to the screen.
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
        AppStart.settle();
    }

    private static boolean showsRed(ImageView image) {
        // False until the view holds a BitmapDrawable, so it can be polled while the upload and
        // image load are pending; only the centre pixel is compared.
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20) == Color.RED;
    }

    @Test
    public void theAvatarIsPickedAfterThePermissionThenUploadedAndShown() throws Exception {
        logIn(AppStart.launch(loginIntent()), "omar@example.com", "omar-pass-1");
        Activity profile = openProfile(intent(UserProfileActivity.class));
        tap(profile, R.id.user_profile_image);
        // Tapping the avatar asks for read storage permission first; a denial shows the snackbar
        // and starts no picker.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(profile, PackageManager.PERMISSION_DENIED);
        assertEquals("Allow access to your photos to change your picture.", snackbar(profile));
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        tap(profile, R.id.user_profile_image);
        // Granting on the application as well keeps later permission checks in line with the
        // granted result sent back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermission(profile, PackageManager.PERMISSION_GRANTED);
        IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(galleryImage()));
        ImageView avatar = (ImageView) profile.findViewById(R.id.user_profile_image);
        waitFor(() -> showsRed(avatar));

        String url = backendUser(token()).body().getAvatar();
        // The backend returns a loopback URL, and the saved user must hold that same URL.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertEquals(url, YaootaApplication.getPrefs().getUser(profile).getAvatar());
        assertTrue(showsRed(avatar));

        // a picker app that tells no file path: the image goes up from the cache
        Uri noPath = Uri.parse("content://com.example.photos/7");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A fresh gallery image's content is registered under a URI from another provider, so only
        // its stream is there to read.
        shadowOf(resolver).registerInputStream(noPath, resolver.openInputStream(galleryImage()));
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(noPath));
        // The stored avatar changing marks the second upload as done; it must then match the
        // backend's new URL and differ from the first.
        waitFor(() -> !url.equals(YaootaApplication.getPrefs().getUser(profile).getAvatar()));
        assertEquals(backendUser(token()).body().getAvatar(), YaootaApplication.getPrefs().getUser(profile).getAvatar());
        assertTrue(!url.equals(backendUser(token()).body().getAvatar()));
    }

    /** The upload's compression hands back a large file that does not decode as it is. */
    @Test
    public void aLargeFileThatIsNoImageIsSentAsItIs() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar");
        // 250000 zero bytes make a large file that does not decode as an image, and the same File
        // must come back.
        Files.write(file.toPath(), new byte[250000]);
        assertEquals(file, ImageUtils.getCompressedFile(file.getPath()));
    }

    @Test
    public void signingOutEndsTheSessionAndTheDrawerOffersSignIn() throws Exception {
        logIn(AppStart.launch(loginIntent()), "sara@example.com", "sara-pass-1");
        String oldToken = token();
        ActivityController<MainCategoriesActivity> main = main();
        tap(main.get(), R.id.account_details);
        Activity profile = AppStart.launch(AppStart.nextStarted());
        // The drawer activity is paused while the profile is in front and resumed later, so its
        // header is checked on return.
        main.pause();
        tap(profile, R.id.user_profile_sign_out);
        // Sign-out is confirmed by polling the backend until the old token is refused with 401,
        // before the token, saved user and drawer header are checked.
        waitFor(() -> backendUser(oldToken).code() == 401);

        assertTrue(profile.isFinishing());
        assertEquals("", token());
        assertNull(YaootaApplication.getPrefs().getUser(profile));
        assertEquals(401, backendUser(oldToken).code());
        main.resume();
        assertEquals("Sign in", text(main.get(), R.id.username));
    }
}
