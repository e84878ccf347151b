package app.ui.listeners;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.smartlook.p8_2;
import com.smartlook.sdk.smartlook.SmartlookBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves two unrelated callbacks. The image callback treats owner as InventoryAdapter and urls as
 * a map, while the string callback treats them as a String and a JSONObject.
 */
public final class ImageLoaderCallback implements nc.d_2, p8_2.b_2 {
    public final Object owner;
    public final Object urls;

    public ImageLoaderCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.urls = obj2;
    }
    @Override
    public final void a(int i, ImageView imageView) {
        InventoryAdapter inventoryAdapter = (InventoryAdapter) this.owner;
        HashMap<String, String> urlMap = (HashMap<String, String>) this.urls;
        ((RequestBuilder) ((RequestBuilder) Glide.e(inventoryAdapter.context)
                .m(new ArrayList<>(urlMap.values()).get(i)).d(o3.l_2.a)).n()).y(imageView);
    }
    @Override
    public final String a() {
        return SmartlookBase.v((String) this.owner, (JSONObject) this.urls);
    }
}
