package kit.core;

/**
 * Logging used by the kit host and its kits; priorities are those of android.util.Log.
 */
public interface Logger {
    void d(String tag, String text);

    void d(String tag, String text, Throwable throwable);

    void v(String tag, String text);

    void i(String tag, String text);

    void w(String tag, String text);

    void w(String tag, String text, Throwable throwable);

    void e(String tag, String text);

    void e(String tag, String text, Throwable throwable);

    /**
     * True when a message at this level would be written for the tag.
     */
    boolean isLoggable(String tag, int level);

    void log(int priority, String tag, String msg);
}
