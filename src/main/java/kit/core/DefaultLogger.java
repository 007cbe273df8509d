package kit.core;

import android.util.Log;

/**
 * Filters on priority alone; the tag is never consulted. Levels match android.util.Log: 2 VERBOSE,
 * 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR.
 */
public class DefaultLogger
        implements Logger {
    private int minLevel;

    public DefaultLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * The default of 4 (INFO) drops verbose and debug output.
     */
    public DefaultLogger() {
        this.minLevel = 4;
    }

    @Override
    public void d(String tag, String text) {
        d(tag, text, null);
    }

    @Override
    public void d(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, 3))
            Log.d(tag, text, throwable);
    }

    @Override
    public void v(String tag, String text) {
        v(tag, text, null);
    }

    public void v(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, 2))
            Log.v(tag, text, throwable);
    }

    @Override
    public void i(String tag, String text) {
        i(tag, text, null);
    }

    public void i(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, 4))
            Log.i(tag, text, throwable);
    }

    @Override
    public void w(String tag, String text) {
        w(tag, text, null);
    }

    @Override
    public void w(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, 5))
            Log.w(tag, text, throwable);
    }

    @Override
    public void e(String tag, String text) {
        e(tag, text, null);
    }

    @Override
    public void e(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, 6))
            Log.e(tag, text, throwable);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        return (this.minLevel <= level);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        log(priority, tag, msg, false);
    }

    /**
     * forceLog prints whatever the level.
     */
    public void log(int priority, String tag, String msg, boolean forceLog) {
        if ((forceLog) || (isLoggable(tag, priority)))
            Log.println(priority, tag, msg);
    }
}
