/*
 * Pairs a ConfigStorage with a slot for the last cached read.
 */
package configstore;

import com.google.android.gms.tasks.Task;

/**
 * Keeps the last read config set in memory in front of its file.
 */
public final class ConfigCache {
    /**
     * Null until a read is cached; it is not synchronized here.
     */
    public Task cachedTask;
    public final ConfigStorage storage;

    public ConfigCache(ConfigStorage storage) {
        this.storage = storage;
    }
}
