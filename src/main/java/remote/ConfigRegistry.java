/*
 * Process-wide list of config targets that keeps each target once, in registration order.
 */
package remote;

import java.util.ArrayList;
import java.util.List;

/**
 * The targets registered for remote configuration.
 */
public final class ConfigRegistry {
    public static final ConfigRegistry instance = new ConfigRegistry();
    public final List<ConfigTarget> targets = new ArrayList<>();

    public synchronized void register(ConfigTarget target) {
        // contains uses equals, so registering an equal target again does nothing. The check and
        // the add hold the same lock.
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }
}
