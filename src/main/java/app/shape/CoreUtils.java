/*
 * Groups unrelated helpers that share no state, since the class has no instance fields. The static
 * methods escape bytes as C-style text, test a Uri for the media-store content authority, check
 * indexes with descriptive exceptions, binary-search sorted primitive arrays and round array
 * capacities up. The instance methods log under one fixed tag when the level allows, turn a
 * finished Task into its Bundle result or an IOException, read a setting through FlagProvider, and
 * add a segment to a ShapePath.
 */
package app.shape;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.shape.ShapePath;
import androidx.navigation.R;

import config.Flag;
import config.Flags;
import config.SettingsSupplier;

import java.io.IOException;
import java.util.Objects;

import bytes.ByteSequence;

import text.MessageFormatter;

import providers.FlagProvider;

public class CoreUtils implements SettingsSupplier, Continuation {

    public static CoreUtils firstInstance;
    public static CoreUtils secondInstance;

    public static final int[] ACTION_ATTRS = new int[]{
            android.R.attr.name,
            R.attr.action,
            R.attr.data,
            R.attr.dataPattern,
            R.attr.targetPackage
    };

    public static final int[] NAV_GRAPH_ATTRS = new int[]{
            R.attr.navGraph
    };

    public static final int[] GRAPH_ATTRS = new int[]{
            R.attr.graph
    };

    public static final int[] DRAWABLE_ATTRS = new int[]{
            android.R.attr.dither,
            android.R.attr.visible,
            android.R.attr.variablePadding,
            android.R.attr.constantSize,
            android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration
    };

    public static final int[] ID_DRAWABLE_ATTRS = new int[]{
            android.R.attr.id,
            android.R.attr.drawable
    };

    public static final int[] TRANSITION_ATTRS = new int[]{
            android.R.attr.drawable,
            android.R.attr.toId,
            android.R.attr.fromId,
            android.R.attr.reversible,
    };

    public static final int[] SWIPE_ATTRS = {com.privavex.channelpartner.R.attr.bottomEdgeSwipeOffset,
            com.privavex.channelpartner.R.attr.clickToClose, com.privavex.channelpartner.R.attr.drag_edge,
            com.privavex.channelpartner.R.attr.leftEdgeSwipeOffset,
            com.privavex.channelpartner.R.attr.rightEdgeSwipeOffset, com.privavex.channelpartner.R.attr.show_mode,
            com.privavex.channelpartner.R.attr.topEdgeSwipeOffset};


    public static final CoreUtils defaultInstance = new CoreUtils();
    public static final CoreUtils fallbackInstance = new CoreUtils();
    public static final CoreUtils sharedInstance = new CoreUtils();

    /**
     * Shared zero-length arrays; with no elements they cannot change, so any caller may reuse
     * them.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Walks the input one byte at a time. Control bytes that have a C escape use it, and backslash
     * and both quote marks get a leading backslash. Any other byte outside 0x20–0x7E becomes three
     * octal digits, so the output is never shorter than the input.
     */
    public static String escapeBytes(final ByteSequence input) {
        final StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            final byte b = input.byteAt(i);
            switch (b) {
                case 0x07:
                    builder.append("\\a");
                    break;
                case 0x08:
                    builder.append("\\b");
                    break;
                case 0x0C:
                    builder.append("\\f");
                    break;
                case 0x0A:
                    builder.append("\\n");
                    break;
                case 0x0D:
                    builder.append("\\r");
                    break;
                case 0x09:
                    builder.append("\\t");
                    break;
                case 0x0B:
                    builder.append("\\v");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\"':
                    builder.append("\\\"");
                    break;
                default:
                    // Printable ASCII is kept, everything else becomes a three-digit octal escape
                    if (b >= 0x20 && b <= 0x7E) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // The byte is promoted to int and shifted with >>>, and each digit is
                        // masked, so a negative byte still yields digits 0–7. Trace -128:
                        // (b>>>6)&3 = 2, (b>>>3)&7 = 0, b&7 = 0, giving \200.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * A null Uri, any scheme other than content, or any other authority all give false.
     */
    public static boolean isExternalMediaUri(final Uri uri) {
        return uri != null &&
                ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) &&
                MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * A negative index is reported first, even when size is also negative. A non-negative index
     * with a negative size throws IllegalArgumentException instead. Example: index 5, size 3
     * throws "index (5) must be less than size (3)".
     */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            final String msg;
            if (index >= 0) {
                if (size < 0) {
                    throw new IllegalArgumentException(
                            new StringBuilder(26).append("negative size: ").append(size).toString());
                }
                msg = MessageFormatter.format("%s (%s) must be less than size (%s)", "index", index, size);
            } else {
                msg = MessageFormatter.format("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(msg);
        }
        return index;
    }

    /**
     * Accepts 0 <= start <= end <= size, so an empty range (start == end) and end == size both
     * pass. The message names the first bad value in this order: start outside 0..size, then end
     * outside 0..size, then their order. Example: start 2, end 1, size 5 gives "end index (1) must
     * not be less than start index (2)".
     */
    public static void checkPositionIndexes(final int start, final int end, final int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(
                    start < 0 || start > size ?
                            badPositionIndex(start, size, "start index") :
                            end < 0 || end > size ?
                                    badPositionIndex(end, size, "end index") :
                                    MessageFormatter.format(
                                            "end index (%s) must not be less than start index (%s)",
                                            end,
                                            start));
        }
    }

    /**
     * Called only for an index outside 0..size. A negative index is reported whatever the size is;
     * otherwise a negative size throws instead of returning a message.
     */
    public static String badPositionIndex(final int index, final int size, final String desc) {
        if (index < 0) {
            return MessageFormatter.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException(
                    new StringBuilder(26).append("negative size: ").append(size).toString());
        } else {
            // index > size
            return MessageFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * debug, error, verbose and warn each check isLoggable before writing under the same tag.
     */
    public void debug(final String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", msg, null);
        }
    }

    public void error(final String msg, final Throwable thrown) {
        if (isLoggable(Log.ERROR)) {
            Log.e("FirebaseCrashlytics", msg, thrown);
        }
    }

    public void verbose(final String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", msg, null);
        }
    }

    public void warn(final String msg, final Throwable thrown) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", msg, thrown);
        }
    }

    /**
     * Android's INFO, WARN, ERROR and ASSERT levels are all at least Log.INFO, so they always
     * pass. DEBUG and VERBOSE pass only when that level is enabled for the tag.
     */
    public boolean isLoggable(final int level) {
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    /**
     * A successful task's result is cast to Bundle, so a result of any other type throws
     * ClassCastException. A failed or cancelled task becomes an IOException whose cause is the
     * task's exception.
     */
    @Override
    public Object then(final Task task) throws IOException {
        if (task.isSuccessful()) {
            final Bundle result = (Bundle) task.getResult();
            return result;
        } else {
            if (Log.isLoggable("Rpc", Log.DEBUG)) {
                final String valueOf = String.valueOf(task.getException());
                // The capacity covers the 22-character prefix plus the exception text, so the
                // builder never has to grow.
                Log.d("Rpc", new StringBuilder(valueOf.length() + 22).append("Error making request: ")
                        .append(valueOf)
                        .toString());
            }
            throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
        }
    }

    /**
     * Calls FlagProvider.instance.get() on every call, so the value returned is whatever that
     * provider holds at that moment.
     */
    @Override
    public Object getSettings() {
        Flag flag = Flags.flag;
        return FlagProvider.instance
                .get()
                .getValue();
    }

    /**
     * Searches only the first size elements, which must be sorted ascending. It returns the
     * matching index, or ~insertion point when the value is absent, so any negative result means
     * not found. Example: {1,3,5}, value 4: mid 1 (3<4) sets lo to 2, mid 2 (5>4) sets hi to 1,
     * and the result is ~2 = -3. A size of 0 returns -1.
     */
    public static int binarySearchInt(
            final int[] values, final int size,
            final int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift halves lo + hi correctly even when the sum passes
            // Integer.MAX_VALUE.
            final int mid = (lo + hi) >>> 1;
            final int midVal = values[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }
        return ~lo;  // value not present
    }

    /**
     * Same search and ~insertion-point result as binarySearchInt, over long values.
     */
    public static int binarySearchLong(
            final long[] values, final int size,
            final long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = values[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise a.equals(b) decides.
     */
    public static boolean equalsObjects(final Object a, final Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Rounds the byte count up to the first of 4, 20, 52, 116, … (2^i − 12). Example: need 10 is
     * 40 bytes; 52 is the first value that fits, so 13 is returned.
     */
    public static int idealIntArraySize(final int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            final int ideal = (1 << i) - 12;
            if (bytes <= ideal) {
                bytes = ideal;
                break;
            }
        }
        return bytes / 4;
    }

    /**
     * Same rounding at 8 bytes per long: need 3 is 24 bytes, rounded up to 52, so 6 is returned.
     */
    public static int idealLongArraySize(final int need) {
        int bytes = need * 8;
        for (int i = 4; i < 32; i++) {
            final int ideal = (1 << i) - 12;
            if (bytes <= ideal) {
                bytes = ideal;
                break;
            }
        }
        return bytes / 8;
    }

    /**
     * A null object throws NullPointerException with this message; any other object is returned
     * unchanged.
     */
    public static Object requireNonNullProvided(
            final Object object) {
        Objects.requireNonNull(
                object,
                "Cannot return null from a non-@Nullable @Provides method");
        return object;
    }

    /**
     * Adds a straight line from the path's current end to (x, 0).
     */
    public void addPoint(final float x, final float y, final float z, final ShapePath shapePath) {
        shapePath.lineTo(x, 0.0F);
    }

}
