/*
 * Shrinks ViewPager2 pages vertically as they move away from the centre.
 */
package app.lead.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScalePageTransformer implements ViewPager2.PageTransformer
{
    /**
     * Two shared instances; both modes apply the same formula.
     */
    public static final ScalePageTransformer ZOOM_OUT = new ScalePageTransformer(0);
    public static final ScalePageTransformer ZOOM_OUT_ALT = new ScalePageTransformer(1);

    public final int mode;

    public ScalePageTransformer(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void transformPage(View page, float position)
    {
        switch (mode)
        {
            case 0:
                // Scale falls linearly from 1.0 at position 0 to 0.85 at position ±1, so at 0.5 it
                // is 0.925. Beyond ±1 it drops further, to 0.7 at ±2.
                page.setScaleY(
                        (1.0f - Math.abs(position)) * 0.15f + 0.85f
                );
                break;

            default:
                page.setScaleY(
                        (1.0f - Math.abs(position)) * 0.15f + 0.85f
                );
        }
    }
}
