package app.imaging;

import android.content.Context;

import app.imaging.engine.DecodedResource;

/**
 * Turns a resource into a new resource for the given output size.
 */
public interface ResourceTransformation<T> extends CacheKey {


    /**
     * Returns a resource sized for outWidth by outHeight; as a CacheKey it feeds cache keys.
     */
    DecodedResource<T> transform(Context context, DecodedResource<T> resource,
                              int outWidth, int outHeight);
}
