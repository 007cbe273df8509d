/*
 * Base for a kit, a unit of work whose doInBackground runs through a KitTask on the host's
 * executor, with results delivered through the callback and hooks. init must run before execute,
 * because it sets the host whose executor execute uses and wraps the given context with the kit's
 * identifier and data path. compareTo orders kits through their KitDependencies annotation, so a
 * kit sorts after any kit it lists.
 */
package kit.core;

import android.content.Context;

import kit.core.support.identity.IdManager;
import kit.core.support.dependency.Dependency;
import kit.core.support.dependency.KitDependencies;

import java.io.File;
import java.util.Collection;

public abstract class Kit<Result> implements Comparable<Kit> {

    KitHost host;
    KitTask<Result> task = new KitTask<Result>(this);
    /**
     * Read once per instance from the concrete subclass; null when that subclass carries no
     * annotation.
     */
    final KitDependencies dependencies = getClass().getAnnotation(KitDependencies.class);

    /* provides the context specific to this kit */
    Context context;

    KitCallback<Result> callback;

    IdManager idManager;

    protected abstract Result doInBackground();

    void init(Context context, KitHost host, KitCallback<Result> callback, IdManager idManager) {
        this.host = host;
        // getIdentifier and getDataPath are abstract or overridable, so the subclass must be able
        // to answer them by the time init runs.
        this.context = new KitContext(context, getIdentifier(), getDataPath());
        this.callback = callback;
        this.idManager = idManager;
    }

    protected boolean isEnabled() { return true; }

    protected void onPostExecute(Result result) { }

    protected void onCancelled(Result result) { }

    public abstract String getVersion();

    public abstract String getIdentifier();

    boolean dependsOn(Kit depend) {
        if (this.hasDependencyAnnotation()) {
            Class[] dependencyList = dependencies.value();
            for (Class aClass : dependencyList) {
                // isAssignableFrom lets a listed superclass or interface match an instance of any
                // subclass.
                if (aClass.isAssignableFrom(depend.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    public Context getContext() {
        return context;
    }

    protected Collection<Dependency> getDependencies() {
        return this.task.getDependencies();
    }

    public KitHost getHost() {
        return host;
    }

    protected IdManager getIdManager() {
        return idManager;
    }

    public String getDataPath() {
        // A relative path made of a fixed hidden directory name, the platform separator and
        // getIdentifier().
        return ".Fabric" + File.separator + getIdentifier();
    }

    boolean hasDependencyAnnotation() {
        return dependencies != null;
    }

    final void execute() {
        this.task.executeOnExecutor(this.host.getExecutorService(), new Void[]{null});
    }

    @Override
    public int compareTo(Kit kit) {
        // Direct dependency decides first. Between unrelated kits, an annotated kit sorts after an
        // unannotated one, and otherwise they tie at 0.
        if (this.dependsOn(kit))
            return 1;
        if (kit.dependsOn(this))
            return -1;
        if ((this.hasDependencyAnnotation()) && (!kit.hasDependencyAnnotation()))
            return 1;
        if ((!this.hasDependencyAnnotation()) && (kit.hasDependencyAnnotation())) {
            return -1;
        }
        return 0;
    }
}
