/*
 * Implements Logger on top of android.util.Log and drops any message whose priority is below a
 * minimum set at construction. Each two-argument method forwards to its three-argument form with a
 * null throwable, and that form checks isLoggable before writing.
 */
package kit.core;

import android.util.Log;

/**
 * Filters on priority alone; the tag is never consulted.
 */
public class DefaultLogger
        implements Logger {
    /**
     * Compared with the Log priority constants, which rise from VERBOSE to ERROR. The no-argument
     * constructor picks INFO, so debug and verbose output is dropped.
     */
    private int minLevel;

    public DefaultLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    public DefaultLogger() {
        this.minLevel = Log.INFO;
    }

    @Override
    public void d(String tag, String text) {
        d(tag, text, null);
    }

    @Override
    public void d(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.DEBUG))
            Log.d(tag, text, throwable);
    }

    @Override
    public void v(String tag, String text) {
        v(tag, text, null);
    }

    public void v(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.VERBOSE))
            Log.v(tag, text, throwable);
    }

    @Override
    public void i(String tag, String text) {
        i(tag, text, null);
    }

    public void i(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.INFO))
            Log.i(tag, text, throwable);
    }

    @Override
    public void w(String tag, String text) {
        w(tag, text, null);
    }

    @Override
    public void w(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.WARN))
            Log.w(tag, text, throwable);
    }

    @Override
    public void e(String tag, String text) {
        e(tag, text, null);
    }

    @Override
    public void e(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.ERROR))
            Log.e(tag, text, throwable);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        // With minLevel INFO (4), WARN (5) passes and DEBUG (3) is filtered out.
        return (this.minLevel <= level);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        log(priority, tag, msg, false);
    }

    public void log(int priority, String tag, String msg, boolean forceLog) {
        // forceLog skips the level check entirely. The Logger override always passes false, so it
        // is filtered like the other methods.
        if ((forceLog) || (isLoggable(tag, priority)))
            Log.println(priority, tag, msg);
    }
}
