/*
 * Starts the app under Robolectric and checks that the HTTP cache and the API service exist. It
 * then checks the kit host's log: two kits are started, core before the other, and then both
 * report initialised in the same order. Log lines are read through ShadowLog under the host's tag.
 */
package com.bridario.yaoota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YaootaApplicationTest {

    /**
     * Message text of every KitHost log item, in the order it was written.
     */
    private static List<String> kitLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KitHost")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startsAndRunsItsKitsDependenciesFirst() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YaootaApplication);
        assertNotNull(YaootaApplication.getHttpCache());
        assertNotNull(YaootaApplication.getApi().getService());

        List<String> logs = kitLogs();
        // The first two lines come from the execute loop in KitHost.with, which runs during
        // application start-up.
        assertTrue(logs.get(0), logs.get(0).startsWith("Starting com.crashlytics.sdk.android.crashlytics-core"));
        assertTrue(logs.get(1), logs.get(1).startsWith("Starting com.crashlytics.sdk.android:crashlytics"));

        // Success lines appear only after each task's onPostExecute runs on the main looper. The
        // loop idles that looper every 10 ms until four lines exist or 10 s pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (kitLogs().size() < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        logs = kitLogs();
        // Indices 2 and 3 expect the initialised lines in the same order as the starts.
        assertEquals("com.crashlytics.sdk.android.crashlytics-core initialized", logs.get(2));
        assertEquals("com.crashlytics.sdk.android:crashlytics initialized", logs.get(3));
    }
}
