/*
 * Maps options to values and serves as a Key, so its contents feed disk cache digests while equals
 * and hashCode delegate to the map. Each option's updater decides how its own value is digested.
 */
package app.imaging;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<Option<?>, Object>();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);

            Option.CacheKeyUpdater updater = option.updater;
            // Key bytes are computed once and cached on the option.
            if (option.keyBytes == null) {
                // For example, key "a" is encoded once to one byte, and later digests reuse that
                // array.
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // Checking containsKey first means a null value stored on purpose comes back as null, not
        // as the option's default.
        return values.containsKey(option)
                ? (T) values.getOrDefault(option, null) : option.defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    public void putAll(Options options) {
        // The cast selects the SimpleArrayMap overload of putAll; an option already present takes
        // the argument's value.
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.values);
    }
}
