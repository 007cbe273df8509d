package kit.core;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * A kit's own view of the app context: its files live under the kit's data path.
 */
class KitContext extends ContextWrapper {
    private final String dataPath;

    KitContext(Context base, String identifier, String dataPath) {
        super(base);
        this.dataPath = dataPath;
    }

    @Override
    public File getFilesDir() {
        // A subdirectory of the app's files directory named by dataPath, created on each call if
        // absent.
        File dir = new File(super.getFilesDir(), dataPath);
        dir.mkdirs();
        return dir;
    }
}
