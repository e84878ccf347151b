/*
 * Shows feature tiles in a RecyclerView. onCreateViewHolder inflates feature_format and caches its
 * image and label views in FeatureViewHolder, and onBindViewHolder fills positions 0 to 3 with
 * fixed drawables, labels and click listeners. The features list supplies the item count and a
 * logged image value, but not the image that is shown.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import app.leads2.FeatureItem;

public final class FeatureAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FeatureItem> features;

    public FeatureAdapter(Context context, ArrayList<FeatureItem> features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FeatureViewHolder holder = (FeatureViewHolder) viewHolder;
        // Each bind logs the item's getImg value under the tag URL, while the image actually
        // loaded below is a bundled drawable chosen by position.
        Log.d("URL", features.get(i).getImg());
        // Positions 0 to 3 each load a fixed tile with disk caching of all versions, no animation
        // and a center-crop transform, then attach that tile's own click listener and label.
        // Position 0 uses ClickActionListener kind 0, which opens ComingSoon1.
        if (i == 0) {
            RequestBuilder<Drawable> requestOptions = Glide.with(context)
                    .load(R.drawable.tiles_01).centerCrop();
            DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
            requestOptions.diskCacheStrategy(cacheStrategy)
                    .dontAnimate().diskCacheStrategy(cacheStrategy).dontAnimate().transform(new CenterCrop()).into(holder.image);
            holder.image.setOnClickListener(new ClickActionListener(this, 0));
            holder.name.setText("Rewards");
        }
        if (i == 1) {
            Glide.with(context)
                    .load(R.drawable.tiles_02).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new CenterCrop()).into(holder.image);
            holder.image.setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 1));
            // The label contains a newline, so it shows on two lines.
            holder.name.setText("Refer & \nEarn");
        }
        if (i == 2) {
            Glide.with(context)
                    .load(R.drawable.tiles_03).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new CenterCrop()).into(holder.image);
            holder.image.setOnClickListener(new ClickDispatcher(this, 0));
            holder.name.setText("Leader \nBoard");
        }
        if (i == 3) {
            Glide.with(context)
                    .load(R.drawable.tiles_04).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new CenterCrop()).into(holder.image);
            holder.image.setOnClickListener(new com.amplifyframework.devmenu.c(this, 1));
            holder.name.setText("Empanelment");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        // Inflating against the parent with attachToRoot set to false gives the row the
        // RecyclerView's layout params and leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.feature_format, group, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return features.size();
    }

    public static final class FeatureViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public FeatureViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.feature_image);
            name = (TextView) view.findViewById(R.id.feature_name);
        }
    }
}
