/*
 * Pager adapter that builds one page per project in the list. A page whose background string is
 * empty shows the project's name, developer, type, location, configuration, image and budget.
 * Otherwise the details block is hidden and only the background image is loaded. Reaching the
 * second-to-last page posts the shared scrollCheck task to that page's view.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DeferredTask;
import androidx.viewpager.widget.PagerAdapter;
import app.leads2.InventoryItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privavex.channelpartner.R;

import java.util.ArrayList;

public final class ProjectPagerAdapter extends PagerAdapter {
    public DeferredTask scrollCheck;
    public Context context;
    public ArrayList<InventoryItem> projects;

    public ProjectPagerAdapter(final Context context, final ArrayList<InventoryItem> projects) {
        new ArrayList<>();
        this.scrollCheck = new DeferredTask(this, 2);
        this.context = context;
        this.projects = projects;
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
        // The view is inflated without attaching it; the page is added to the container explicitly
        // before returning.
        final View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.project_format, viewGroup, false);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.proj_img);
        final TextView textView = (TextView) inflate.findViewById(R.id.proj_name);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.dev_name);
        final TextView textView3 = (TextView) inflate.findViewById(R.id.proj_config);
        final TextView textView4 = (TextView) inflate.findViewById(R.id.proj_type);
        final TextView textView5 = (TextView) inflate.findViewById(R.id.proj_location);
        final TextView textView6 = (TextView) inflate.findViewById(R.id.proj_budget);
        final RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.relativelayout_project);
        final ImageView imageView2 = (ImageView) inflate.findViewById(R.id.bgImg);
        final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.inventory_layout);
        final LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.project_type);
        final InventoryItem inventoryItem = this.projects.get(n);
        // getBackground() must not be null here. Visibility 0 is View.VISIBLE and 8 is View.GONE,
        // so hidden views take no space.
        if (inventoryItem.getBackground().equals("")) {
            linearLayout.setVisibility(0);
            textView.setText((CharSequence) inventoryItem.getProject_name());
            // A null or empty developer hides its line, and the type row below follows the same
            // rule.
            if (inventoryItem.getDeveloper() == null || inventoryItem.getDeveloper().equals("")) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
                textView2.setText((CharSequence) inventoryItem.getDeveloper());
            }
            if (inventoryItem.getType() == null || inventoryItem.getType().equals("")) {
                linearLayout2.setVisibility(8);
            } else {
                linearLayout2.setVisibility(0);
                textView4.setText((CharSequence) inventoryItem.getType());
            }
            textView5.setText((CharSequence) inventoryItem.getLocation().replace("\\|", " "));
            textView3.setText((CharSequence) inventoryItem.getConfig());
            Glide.with(this.context).load(inventoryItem.getImage()).into(imageView);
            textView6.setText((CharSequence) inventoryItem.getBudget());
        } else {
            linearLayout.setVisibility(8);
            // Background pages cache both source and resized images on disk and skip Glide's
            // fade-in.
            RequestBuilder options = Glide.with(this.context)
                    .load(inventoryItem.getBackground()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
            // fitCenter() scales with the FIT_CENTER downsample strategy and marks the transform scale-only.
            RequestBuilder transformed = (RequestBuilder) options.fitCenter();
            transformed.into(imageView2);
        }
        // With 5 projects this fires at index 3; with a single project size - 2 is -1, so it never
        // fires. Posting runs the task later on the UI thread, after this call returns.
        if (n == this.projects.size() - 2) {
            inflate.post(this.scrollCheck);
        }
        // ViewPager expects the page to be in the container when instantiateItem returns, and
        // destroyItem removes the same view.
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final int getCount() {
        // The count is read live, so it follows any change to the list once the adapter is
        // notified.
        return this.projects.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        // The page object is the inflated view itself, so this is an identity check; the cast
        // needs project_format's root to be a RelativeLayout.
        return view == (RelativeLayout) o;
    }

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int position, final Object o) {
        viewGroup.removeView((RelativeLayout) o);
    }
}
