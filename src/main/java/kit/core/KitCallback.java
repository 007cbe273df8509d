package kit.core;

/**
 * Told how one kit's background work ended.
 */
public interface KitCallback<Result> {
    /**
     * KitTask calls exactly one of these per run, on the main thread.
     */
    void success(Result result);

    void failure(Exception exception);
}
