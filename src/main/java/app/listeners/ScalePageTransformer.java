/*
 * ViewPager2 page transformer offered as three shared instances that differ only in mode; every
 * mode applies the same vertical scaling.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScalePageTransformer implements ViewPager2.PageTransformer {
    public static final ScalePageTransformer DEVELOPER_TRANSFORMER = new ScalePageTransformer(0);
    public static final ScalePageTransformer ZOOM_TRANSFORMER = new ScalePageTransformer(1);
    public static final ScalePageTransformer FADE_TRANSFORMER = new ScalePageTransformer(2);
    public final int mode;

    public ScalePageTransformer(int mode) {
        this.mode = mode;
    }

    // Shrinks a page vertically as it moves away from the centre.
    @Override
    public final void transformPage(View view, float position) {
        switch (mode) {
            case 0:
                // The centred page (position 0) keeps full height, a neighbour at ±1 shrinks to
                // 0.85, and a page at 0.5 gets 0.925. Beyond ±1 the scale keeps falling, for
                // example to 0.7 at ±2.
                view.setScaleY((1.0f - Math.abs(position)) * 0.15f + 0.85f);
                break;
            case 1:
                view.setScaleY((1.0f - Math.abs(position)) * 0.15f + 0.85f);
                break;
            default:
                view.setScaleY((1.0f - Math.abs(position)) * 0.15f + 0.85f);
                break;
        }
    }
}
