/*
 * Singleton that always returns the same shared Flags.flag instance.
 */
package providers;

import config.Flag;
import config.Flags;

/**
 * Hands out the shared settings flag.
 */
public final class FlagProvider {
    public static final FlagProvider instance = new FlagProvider();

    public Flag get() {
        // No copy is made, so all callers share and can change that one Flag.
        return Flags.flag;
    }
}
