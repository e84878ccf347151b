/*
 * Shrinks pages vertically as they move off center; only the height is scaled.
 */
package ui.widget;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    public static final ZoomOutPageTransformer INSTANCE = new ZoomOutPageTransformer();

    @Override
    public final void transformPage(View view, float position) {
        // Position 0 gives 1.0, ±0.5 gives 0.925 and ±1 gives 0.85; past that the scale keeps
        // falling, so ±2 gives 0.7.
        float abs = 0.85f + ((1.0f - Math.abs(position)) * 0.15f);
        view.setScaleY(abs);
    }
}
