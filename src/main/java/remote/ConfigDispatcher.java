/*
 * Wraps one Configurer that applies a config object to a receiver.
 */
package remote;

/**
 * Hands each config to its configurer.
 */
public final class ConfigDispatcher {
    /**
     * Applies a config for a caller-defined receiver.
     */
    public interface Configurer {
        void configure(Object receiver, Object config);
    }

    /**
     * Set at construction; both arguments of configure are untyped.
     */
    public final Configurer configurer;

    public ConfigDispatcher(Configurer configurer) {
        this.configurer = configurer;
    }
}
