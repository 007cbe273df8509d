package com.bridario.yaoota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridario.yaoota.networking.Constants;
import com.bridario.yaoota.ui.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The command that starts the app here (README): Robolectric is the host. It starts the backend
 * stand-in, points the app at it through the app's own custom API URL setting, launches the
 * manifest's launcher activity and follows each screen that the app starts by itself, printing
 * its name and visible text and saving a screenshot of it under target/screens/.
 * Its static helpers are the same host steps for the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Starts the stand-in and writes the app's custom API URL setting to point at it. Android keeps
     * the last connectivity broadcast sticky, so a screen's receiver gets it on registering; the
     * host sends it once, as the system would.
     */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(Constants.clientSecret);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Keys must match the app's own, including the leading space; commit writes synchronously,
        // so the first screen already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("backend version", true)
                .putString(" base url for staging", server.apiBaseUrl())
                .commit();
        return server;
    }

    /** Runs the main looper until nothing new has arrived on it for a while (replies included). */
    public static void settle() throws InterruptedException {
        // Stops after 6 rounds in a row that found the looper already idle (about 150 ms of
        // quiet), or after 400 rounds, about 10 s.
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 6; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            // The pause lets background threads, such as network replies, post to the main looper.
            Thread.sleep(25);
        }
    }

    /** Builds and shows the activity that the intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        // The intent needs an explicit component; an implicit one has none and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static Intent nextStarted() {
        // Takes the next started intent off the queue; null when no screen was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void collectText(View view, StringBuilder out) {
        // Skips views that are not on screen, including children of hidden groups.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  | ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void show(Activity activity, int index) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(decor, text);
        System.out.println("== screen " + index + ": " + activity.getClass().getSimpleName() + "\n" + text);
        // Measured to a fixed 480 x 800 px, so every screenshot has the same nonzero size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; the index keeps screens of the same activity apart.
        File png = new File("target/screens/" + index + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    @Test
    public void start() throws Exception {
        BackendServer server = startBackend();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // Follows at most 10 screens, and stops early once a screen starts no other.
            for (int i = 1; intent != null && i <= 10; i++) {
                show(launch(intent), i);
                intent = nextStarted();
            }
        } finally {
            // Stopped even when a screen fails.
            server.stop();
        }
    }
}
