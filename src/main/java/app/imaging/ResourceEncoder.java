package app.imaging;

import java.io.File;

/**
 * A interface to save data to the given file.
 *
 */
public interface ResourceEncoder<T> {

    /**
     * Writes data into file; the boolean reports whether encoding succeeded.
     */
    boolean encode(T data, File file, Options options);
}
