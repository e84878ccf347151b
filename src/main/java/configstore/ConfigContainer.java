/*
 * Holds one config set's experiment array.
 */
package configstore;

import org.json.JSONArray;

/**
 * One fetched set of configs with the A/B experiments that came with it.
 */
public final class ConfigContainer {
    /**
     * The array is kept as given, so later changes to it show through.
     */
    public final JSONArray abtExperiments;

    public ConfigContainer(JSONArray abtExperiments) {
        this.abtExperiments = abtExperiments;
    }
}
