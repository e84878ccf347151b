/*
 * Serves two unrelated callbacks from two untyped fields, and each instance suits only one of them
 * because the casts differ. As a carousel image listener, it loads the i-th URL of a map into a
 * view. For the other interface, owner and urls must hold a String and a JSONObject.
 */
package app.ui.listeners;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smartlook.p8_2;
import com.synnapps.carouselview.ImageListener;
import com.smartlook.sdk.smartlook.SmartlookBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class ImageLoaderCallback implements ImageListener, p8_2.b_2 {
    public final Object owner;
    public final Object urls;

    public ImageLoaderCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.urls = obj2;
    }
    @Override
    public final void setImage(int i, ImageView imageView) {
        InventoryAdapter inventoryAdapter = (InventoryAdapter) this.owner;
        // Position i indexes the map's values in HashMap iteration order, which is not insertion
        // order, and i must be below the map's size.
        HashMap<String, String> urlMap = (HashMap<String, String>) this.urls;
        // Glide caches both the source and the transformed image on disk and skips the load
        // animation.
        Glide.with(inventoryAdapter.context)
                .load(new ArrayList<>(urlMap.values()).get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }
    @Override
    public final String a() {
        return SmartlookBase.v((String) this.owner, (JSONObject) this.urls);
    }
}
