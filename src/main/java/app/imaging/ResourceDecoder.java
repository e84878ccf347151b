package app.imaging;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * A interface to decode the given data to a resource.
 *
 * @param <T> The type of data.
 * @param <Z> The type of resource.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns {@code true} if this decoder can decode the given source.
     */
    boolean handles(T source, Options options) throws IOException;

    /**
     * Decodes a data of {@code T} type into a resource.
     */
    Resource<Z> decode(T source, int width, int height, Options options)
            throws IOException;
}
