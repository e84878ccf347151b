/*
 * Scales each page's height by its distance from the centre. It tells Support which slide is
 * current whenever a page sits exactly at position 0.
 */
package slider;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.ui.help_support.Support;

/**
 * The help carousel's transformer: pages shrink vertically away from the centre, as on the other
 * sliders, and the page that settles in the centre (position 0) is reported to the Support screen
 * as the selected slide.
 */
public final class SlidePageTransformer implements ViewPager2.PageTransformer {
    public final Support support;

    public SlidePageTransformer(Support support) {
        this.support = support;
    }

    @Override
    public final void transformPage(View page, float position) {
        // Position 0 gives scale 1.0, ±0.5 gives 0.925, ±1 gives 0.85, and ±2 gives 0.7.
        page.setScaleY((1.0f - Math.abs(position)) * 0.15f + 0.85f);
        // Exact float match; it reports projectSlider's current item, not an index derived from
        // this page.
        if (position == 0f) {
            support.onSlideSelected(support.projectSlider.getCurrentItem());
        }
    }
}
