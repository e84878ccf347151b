// Stand-in for the constants of Firebase Crashlytics' on-disk report store
// (CrashlyticsReportPersistence), which is not served here. Written from how this app uses it:
// the report files' charset and the length of the event-file name prefix ("event" and a
// ten-digit counter) that report files are ordered by.
package files;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final int NAME_PREFIX_LENGTH = "event".length() + 10;

    private FileUtils() {
    }
}
