/*
 * Pairs a non-empty string key with a default value and a CacheKeyUpdater that writes the option
 * into a digest. Equality and hashing use only the key, so options that differ only in default or
 * updater are interchangeable as map keys in Options. keyBytes starts null and is filled in lazily
 * by Options.updateDiskCacheKey.
 */
package app.imaging;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * A keyed option with a default value; two options are equal when their keys are equal.
 */
public final class Option<T> {

    /**
     * Feeds an option's key bytes and value into a message digest.
     */
    public interface CacheKeyUpdater<T> {

        /**
         * Receives the option's key bytes and its current value, and decides what, if anything,
         * goes into the digest.
         */
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    /**
     * Writes nothing, so an option built with of() never changes a disk cache key, whatever its
     * value.
     */
    public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    public final T defaultValue;
    public final CacheKeyUpdater<T> updater;
    public final String key;
    /**
     * Volatile, so a byte array cached by one thread is visible to others; a race only repeats the
     * encoding.
     */
    public volatile byte[] keyBytes;

    public Option(
            String key, T defaultValue, CacheKeyUpdater<T> callback) {
        // TextUtils.isEmpty is true for both null and "", so either one is rejected.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.defaultValue = defaultValue;
        updater = callback;
    }


    public static <T> Option<T> of(String key, T defaultValue) {
        return new Option<T>(key, defaultValue, EMPTY_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Defaults and updaters are not compared, so two options with the same key are equal.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }
}
