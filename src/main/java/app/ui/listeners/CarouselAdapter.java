/*
 * Binds FAQ category slides into a RecyclerView carousel and drives the Support screen from it. On
 * each bind, the slide's container is stored in support.dotLayouts at its position and tinted by
 * whether that position equals support.currentSlide. For the current slide it also fills Support's
 * title, content and FAQ list. Support and this adapter share state through those public fields,
 * so Support's details change only when the current position is bound.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.help_support.Support;

import app.leads2.FaqItem;

import java.util.ArrayList;

public final class CarouselAdapter extends RecyclerView.Adapter
{
    public Context context;
    /**
     * Backing list: its size is the item count, and get(n) is read on every bind.
     */
    public ArrayList<FaqItem> slides;
    public Support support;

/**
 * Caches the text, icon and container views of one inflated carousel_text_format item.
 */
public static final class CarouselViewHolder extends RecyclerView.ViewHolder
{
    public ImageView slideImage;
    public RelativeLayout slideProjects;
    public TextView slideText;
    
    public CarouselViewHolder(final View view) {
        super(view);
        this.slideText = (TextView)view.findViewById(R.id.slide_text);
        this.slideImage = (ImageView)view.findViewById(R.id.slide_img);
        this.slideProjects = (RelativeLayout)view.findViewById(R.id.slide_projects);
    }
}

/**
 * Keeps references to the given list and screen; the raw ArrayList parameter goes into the typed
 * field without a check.
 */
public CarouselAdapter(final Context context, final ArrayList slides, final Support support) {
    this.context = context;
    this.slides = slides;
    this.support = support;
}

@Override
public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
    final CarouselViewHolder carouselViewHolder = (CarouselViewHolder)viewHolder;
    android.support.v4.media.b_2.l("POSITION ", n, "LeadAdapter");
    final FaqItem faqItem = this.slides.get(n);
    final StringBuilder valueMessage = android.support.v4.media.b_2.h("Value ");
    valueMessage.append(faqItem.getName());
    Log.d("LeadAdapter", valueMessage.toString());
    carouselViewHolder.slideText.setText((CharSequence)faqItem.getName());
    // Keep the support screen's list of slide layouts in step with the bound positions.
    if (this.support.dotLayouts.size() > n) {
        this.support.dotLayouts.set(n, carouselViewHolder.slideProjects);
    }
    else {
        // This branch runs when size ≤ n, and List.add(n, …) needs n ≤ size, so it relies on
        // positions being bound in order. For example, size 2 and n 2 appends as the third entry.
        this.support.dotLayouts.add(n, carouselViewHolder.slideProjects);
    }
    // Only the current slide pushes its name, content and questions into Support; every other
    // slide is just tinted gray.
    if (this.support.currentSlide == n) {
        carouselViewHolder.slideProjects.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.app_gold));
        this.support.titleView.setText((CharSequence)faqItem.getName());
        this.support.contentView.setText((CharSequence)faqItem.getContent());
        this.support.showFaqs(faqItem.getQuestions());
    }
    else {
        carouselViewHolder.slideProjects.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.dark_gray));
    }
    // Glide loads the icon with full disk caching and no fade, so a recycled holder has its image
    // replaced without animation.
    com.bumptech.glide.Glide.with(this.context).load(faqItem.getIcon()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate()
            .into(carouselViewHolder.slideImage);
}

@Override
public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup group, final int n) {
    // attachToRoot is false because RecyclerView attaches the item view itself.
    return new CarouselViewHolder(LayoutInflater.from(this.context).inflate(R.layout.carousel_text_format, group, false));
}

@Override
public final int getItemCount() {
    return this.slides.size();
}
}
