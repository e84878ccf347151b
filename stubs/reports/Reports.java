// Stand-in for Firebase Crashlytics' report model (CrashlyticsReport), which is not served here.
// Written from how this app uses it: report items are custom key/value attributes ordered by key.
package reports;

public final class Reports {

    private Reports() {
    }

    /** One custom key/value attribute of a report. */
    public static final class ReportItem {
        private final String key;
        private final String value;

        /**
         * Accepts a null key or value, which Crashlytics' AutoValue CustomAttribute builder
         * rejects.
         */
        public ReportItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
