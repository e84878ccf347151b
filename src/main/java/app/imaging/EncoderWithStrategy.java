package app.imaging;

import app.imaging.engine.DecodedResource;

/**
 * An encoder for resources that also reports which data it encodes.
 *
 * @param <T> the type of resource.
 */
public interface EncoderWithStrategy<T> extends ResourceEncoder<DecodedResource<T>> {

    /**
     * Tells which form, source or transformed, is written for these options.
     */
    DataSource getEncodeStrategy(Options options);
}
