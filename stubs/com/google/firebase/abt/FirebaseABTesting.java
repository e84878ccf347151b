// Stand-in for Firebase A/B Testing's com.google.firebase.abt.FirebaseABTesting (not served):
// keeps the experiments it is given.
package com.google.firebase.abt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseABTesting {
    public final List<Map<String, String>> experiments = new ArrayList<>();

    /**
     * Stores the maps unchecked, while the real class rejects malformed experiments with
     * AbtException.
     */
    public void replaceAllExperiments(List<Map<String, String>> replacementExperiments) throws AbtException {
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        synchronized (experiments) {
            experiments.clear();
            experiments.addAll(replacementExperiments);
        }
    }
}
