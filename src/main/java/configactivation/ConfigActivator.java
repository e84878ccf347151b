/*
 * Holds the cache and experiment manager used at activation. parseExperiments converts a JSON
 * array of experiment objects into string maps, one per element.
 */
package configactivation;

import com.google.firebase.abt.FirebaseABTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import configstore.ConfigCache;

/**
 * Activates fetched configs: clears the fetched cache and passes the experiments on.
 */
public final class ConfigActivator {
    public final ConfigCache cacheClient;
    public final FirebaseABTesting experimentManager;

    public ConfigActivator(ConfigCache cacheClient, FirebaseABTesting experimentManager) {
        this.cacheClient = cacheClient;
        this.experimentManager = experimentManager;
    }

    /**
     * Turns each experiment object into a map of its string values.
     */
    public static List<Map<String, String>> parseExperiments(JSONArray experiments) throws JSONException {
        // One map per array element, in array order; an empty array gives an empty list.
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            Map<String, String> map = new HashMap<>();
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole parse.
            JSONObject experiment = experiments.getJSONObject(i);
            Iterator<String> keys = experiment.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every key is copied through getString. Example: [{"id":"e1","variant":"b"}]
                // gives a list holding one map {id=e1, variant=b}.
                map.put(key, experiment.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
