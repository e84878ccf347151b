/*
 * Config receiver type with a nested holder of string key-value config.
 */
package remote;

/**
 * Something that takes part in remote configuration and receives its config.
 */
public interface ConfigTarget {
    /**
     * One set of remote config values.
     */
    final class Config {
        /**
         * The map is stored as passed.
         */
        public final java.util.Map<String, String> values;

        public Config(java.util.Map<String, String> values) {
            this.values = values;
        }
    }
}
