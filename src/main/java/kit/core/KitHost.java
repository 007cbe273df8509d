/*
 * Takes a set of kits, sorts them by their natural order and links each kit's task to the tasks of
 * the kits it depends on. It initialises every kit with the application context, a logging
 * callback and one shared IdManager, and only then executes them in the same sorted order. All of
 * this happens inside with(). The host logs each start, success and failure under the tag KitHost,
 * and tests read that tag.
 */
package kit.core;

import android.content.Context;

import kit.core.support.identity.IdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the app's kits: each is initialised with the app context, then run in the background one
 * after another, a kit's dependencies (see Kit.compareTo) before the kit itself.
 */
public class KitHost {
    static final String TAG = "KitHost";

    /**
     * A single-thread executor runs submitted work one item at a time, in the order it was
     * submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final Logger logger = new DefaultLogger();
    private final List<Kit> kits;

    private KitHost(List<Kit> kits) {
        this.kits = kits;
    }

    public static KitHost with(Context context, Kit... kits) {
        List<Kit> sorted = new ArrayList<>(Arrays.asList(kits));
        // The order comes from Kit's compareTo, and it is the order of both init and execute
        // below.
        Collections.sort(sorted);
        KitHost host = new KitHost(sorted);
        IdManager idManager = new IdManager(context.getApplicationContext());
        // Every pair is checked, a kit against itself included, so n kits make n*n dependsOn
        // calls; each match adds the other kit's task to this kit's task dependencies.
        for (Kit kit : sorted) {
            for (Kit other : sorted) {
                if (kit.dependsOn(other)) {
                    kit.task.addDependency(other.task);
                }
            }
            // Each kit is initialised in this first loop, so no kit is executed until all of them
            // have been initialised.
            kit.init(context.getApplicationContext(), host, host.callbackFor(kit), idManager);
        }
        for (Kit kit : sorted) {
            // Logs "Starting <identifier> <version>"; YaootaApplicationTest matches these lines by
            // prefix.
            host.logger.i(TAG, "Starting " + kit.getIdentifier() + " " + kit.getVersion());
            kit.execute();
        }
        return host;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    private KitCallback<Object> callbackFor(final Kit kit) {
        return new KitCallback<Object>() {
            @Override
            public void success(Object result) {
                // Logs "<identifier> initialized" once the kit's task reports success on the main
                // thread.
                logger.i(TAG, kit.getIdentifier() + " initialized");
            }

            @Override
            public void failure(Exception exception) {
                logger.e(TAG, kit.getIdentifier() + " failed", exception);
            }
        };
    }
}
