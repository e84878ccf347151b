package app.imaging;

import android.content.Context;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a resource into a new resource for the given output size.
 */
public interface ResourceTransformation<T> extends Key {


    /**
     * Returns a resource sized for outWidth by outHeight; as a CacheKey it feeds cache keys.
     */
    Resource<T> transform(Context context, Resource<T> resource,
                              int outWidth, int outHeight);
}
