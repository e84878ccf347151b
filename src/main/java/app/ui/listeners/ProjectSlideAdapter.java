/*
 * Adapter for a ViewPager2 that shows one slide per project with its name and image. When the
 * second-to-last slide is bound, it posts appendTask to the pager. That task doubles the list and
 * redraws, so the end keeps moving further away.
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
import androidx.viewpager2.widget.ViewPager2;

import app.leads2.InventoryItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.privavex.channelpartner.R;

import java.util.ArrayList;

public final class ProjectSlideAdapter extends RecyclerView.Adapter<ProjectSlideAdapter.SlideViewHolder> {
    public Runnable appendTask;
    public ViewPager2 pager;
    public Context context;
    public ArrayList<InventoryItem> projects;

    public ProjectSlideAdapter(final Context context, final ArrayList<InventoryItem> projects, final ViewPager2 pager) {
        appendTask = new Runnable() {
            @Override
            public final void run() {
                // Appends the list to itself so the slider can keep scrolling.
                ArrayList<InventoryItem> items = ProjectSlideAdapter.this.projects;
                // ArrayList.addAll copies its argument to an array first, so adding the list to
                // itself doubles it, e.g. 4 items become 8 in the same order.
                items.addAll(items);
                notifyDataSetChanged();
            }
        };
        this.context = context;
        this.projects = projects;
        this.pager = pager;
    }

    @Override
    public final void onBindViewHolder(final SlideViewHolder slideViewHolder, final int n) {
        Log.d("LeadAdapter", "POSITION " + n);
        // Positions past the list end are ignored. An item with a null name leaves the recycled
        // holder's earlier title, image and listener untouched.
        if (this.projects.size() > n) {
            final InventoryItem inventoryItem = this.projects.get(n);
            Log.d("LeadAdapter", "Value " + inventoryItem.getProject_name());
            Log.d("LeadAdapter", "image " + inventoryItem.getImage());
            Log.d("LeadAdapter", "images " + inventoryItem.getOther_images());
            if (inventoryItem.getProject_name() != null) {
                slideViewHolder.title.setText(inventoryItem.getProject_name());
                Glide.with(context.getApplicationContext())
                        .load(inventoryItem.getImage())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate().into(slideViewHolder.image);
                slideViewHolder.image.setOnClickListener(new ClickActionListener2(this, inventoryItem, 1));
            }
            // The task is posted rather than run here, because RecyclerView rejects data set
            // changes made while it is binding during layout. With 4 items this fires at position
            // 2.
            if (n == this.projects.size() - 2) {
                this.pager.post(this.appendTask);
            }
        }
    }

    @Override
    public final SlideViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new SlideViewHolder(LayoutInflater.from(this.context).inflate(R.layout.slide_project_container, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.projects.size();
    }

    /**
     * Holds the title and image views found once per inflated slide, so binding skips the lookups.
     */
    public static final class SlideViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public SlideViewHolder(final View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.slide_text);
            this.image = (ImageView) view.findViewById(R.id.slide_project_img);
        }
    }
}
