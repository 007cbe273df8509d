package kit.core.support.identity;

import android.content.Context;

/**
 * Identifies this installation to the kits; the host makes one and hands it to every kit.
 */
public class IdManager {
    /**
     * KitHost passes the application context, so no activity is held.
     */
    private final Context context;

    public IdManager(Context context) {
        this.context = context;
    }
}
