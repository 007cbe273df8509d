package com.quatenia.tdsdk;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

/**
 * Entry point of the data collector: schedules DataCollectorJob to run periodically.
 */
public class TDSdk {
    public static final String JOB_TAG = "tdsdk_data_collector";

    /**
     * Safe to call from every screen: the periodic request replaces an earlier one with the same
     * tag.
     */
    public static void Start(Context context) {
        // The application context, so the manager holds on to no activity.
        JobManager manager = JobManager.create(context.getApplicationContext());
        manager.addJobCreator(new JobCreator() {
            @Override
            public Job create(String tag) {
                // Null for any other tag leaves it to other creators.
                return JOB_TAG.equals(tag) ? new DataCollectorJob() : null;
            }
        });
        // Every six hours, which is 21,600,000 ms.
        new JobRequest.Builder(JOB_TAG)
                .setPeriodic(TimeUnit.HOURS.toMillis(6))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
