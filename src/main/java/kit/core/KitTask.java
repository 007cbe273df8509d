package kit.core;

import android.os.AsyncTask;

import kit.core.support.dependency.Dependency;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs one kit's doInBackground on the host's executor and reports the outcome to the kit and its
 * callback on the main thread. An exception thrown by the kit is reported as a failure.
 */
class KitTask<Result> extends AsyncTask<Void, Void, Result> implements Dependency {
    private final Kit<Result> kit;
    private final Collection<Dependency> dependencies = new ArrayList<>();
    private Exception error;

    KitTask(Kit<Result> kit) {
        this.kit = kit;
    }

    Collection<Dependency> getDependencies() {
        return dependencies;
    }

    void addDependency(Dependency dependency) {
        dependencies.add(dependency);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        if (!kit.isEnabled()) {
            // A disabled kit still ends in onPostExecute, where its null result is reported as
            // success.
            return null;
        }
        try {
            return kit.doInBackground();
        } catch (Exception e) {
            // Kept for onPostExecute; AsyncTask makes fields set here visible there. Errors that
            // are not Exceptions are not caught.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (error != null) {
            kit.callback.failure(error);
            // On failure the kit's own onPostExecute is skipped.
            return;
        }
        kit.onPostExecute(result);
        kit.callback.success(result);
    }

    @Override
    protected void onCancelled(Result result) {
        kit.onCancelled(result);
        kit.callback.failure(new Exception(kit.getIdentifier() + " was cancelled"));
    }
}
