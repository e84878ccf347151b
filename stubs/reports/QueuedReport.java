// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId, which is not served here:
// a queued report's session id and the file it was read from.
package reports;

import java.io.File;

public final class QueuedReport {
    private final String sessionId;
    private final File reportFile;

    /**
     * Accepts null arguments and holds no CrashlyticsReport, unlike Crashlytics' AutoValue
     * CrashlyticsReportWithSessionId, which rejects nulls and also has getReport().
     */
    public QueuedReport(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
