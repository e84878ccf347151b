/*
 * Trims a throwable's stack trace so it begins below the named class's frames.
 */
package checks;

import java.util.Arrays;

/**
 * Helpers for the checks made before casts and calls.
 */
public final class Preconditions {
    /**
     * Drops every stack frame up to and including the last one of the named class, so the trace
     * starts at that class's caller.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        // With no matching frame this stays at -1 and the whole trace is kept.
        int lastDropped = -1;
        // The scan runs to the end, so frames of other classes before the last match are dropped
        // too: classes A, B, A, C with A dropped keep only C.
        for (int i = 0; i < size; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastDropped = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastDropped + 1, size));
        return throwable;
    }
}
