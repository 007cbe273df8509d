/*
 * Runs one background collection pass: it opens the shared store, reads the config from it, prunes
 * old non-config rows, gathers a fresh DataObject and saves it as an analytics row. An exception
 * in that pass is written to the store as an error row and the job reports FAILURE.
 */
package com.quatenia.tdsdk;

import android.content.Context;

import com.evernote.android.job.Job;

public class DataCollectorJob extends Job {

    @Override
    protected Result onRunJob(Params params) {
        try {
            DataStore store = null;
            try{
                Context context = getContext();
                store = DataStore.getInstance(context);
                Config config = Config.GetConfig(store);

                // Pruning runs before the insert, so this pass never deletes the row it adds.
                store.deleteOlderThanDays(config.expire_time_days);

                DataObject obj = new DataObject();
                obj.Collect(context, config);

                store.saveAnalytics(obj);
                store.close();

            } catch(Exception error) {
                DataStore st = DataStore.getInstance(getContext());
                st.logError(error);
                store.close();
                return Result.FAILURE;
            }
        } catch(Throwable e) {
           // unexpected errors are ignored and the job still reports success
        }
        return Result.SUCCESS;
    }
}
