/*
 * Identifies one file by the context and file name it is read with.
 */
package configstore;

import android.content.Context;

/**
 * The file in the app's private files that holds one config set.
 */
public final class ConfigStorage {
    public final Context context;
    /**
     * Only the name is stored; the file is not opened or checked here.
     */
    public final String fileName;

    public ConfigStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }
}
