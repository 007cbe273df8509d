/*
 * One Robolectric test of the job that TDSdk.Start schedules. It stores an "error" record and ages
 * it by 30 days in SQL, starts the SDK, takes the first job request under TDSdk.JOB_TAG and runs
 * it directly through JobProxy.Common. It then expects success, one analytics record carrying the
 * app's package name, no error records left, and a stored config whose expiry days equal the
 * default.
 */
package com.quatenia.tdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.PlatformJobService;

import net.vrallev.android.cat.instance.CatSimple;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectorJobTest {

    @Test
    public void scheduledJobCollectsStoresAndPrunes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStore store = DataStore.getInstance(app);
        store.saveRecord("stale", "error");
        // Sets saveDate of the error records to 30 days before now with SQLite's datetime, so the
        // record is old when the job runs; the later check expects no error records to remain.
        store.getWritableDatabase().execSQL("UPDATE data SET saveDate=datetime('now', ?) WHERE type=?",
                new Object[]{"-30 day", "error"});

        TDSdk.Start(app);
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(TDSdk.JOB_TAG).iterator().next();
        assertTrue(request.isPeriodic());
        // Running the request through JobProxy.Common, with a PlatformJobService built by
        // Robolectric, executes the job at once instead of waiting for the periodic schedule.
        Job.Result result = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class),
                new CatSimple("test"), request.getJobId()).executeJobRequest(request);

        assertEquals(Job.Result.SUCCESS, result);
        List<DataObject> collected = store.getAnalytics(store.getServerTime());
        assertEquals(1, collected.size());
        assertEquals(app.getPackageName(), collected.get(0).packageName);
        assertEquals(0, store.queryRecords("error", "").size());
        assertEquals(Config.GetDefaultConfig().expire_time_days, Config.GetConfig(store).expire_time_days);
    }
}
