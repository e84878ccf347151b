/*
 * Page transformer that shrinks the height of pages as they move away from the centre of the
 * pager.
 */
package app.notify;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleTransformer implements ViewPager2.PageTransformer {
    @Override
    public final void transformPage(View page, float position) {
        // Scale is 0.85 + 0.15 × (1 − |position|), so 0 gives 1.0, 0.5 gives 0.925, ±1 gives 0.85,
        // and 2 gives 0.7.
        page.setScaleY((1 - Math.abs(position)) * 0.15f + 0.85f);
    }
}
