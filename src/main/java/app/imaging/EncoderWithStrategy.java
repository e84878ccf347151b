package app.imaging;

import com.bumptech.glide.load.engine.Resource;

/**
 * An encoder for resources that also reports which data it encodes.
 *
 * @param <T> the type of resource.
 */
public interface EncoderWithStrategy<T> extends ResourceEncoder<Resource<T>> {

    /**
     * Tells which form, source or transformed, is written for these options.
     */
    DataSource getEncodeStrategy(Options options);
}
