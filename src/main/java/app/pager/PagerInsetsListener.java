package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import viewcompat.InsetsCompat;
import viewcompat.InsetsListener;
import viewcompat.ViewInsets;

/**
 * Gives every page the pager's window insets and reports the smallest value per side across the
 * pager and its children.
 */
public final class PagerInsetsListener implements InsetsListener {
    public final Rect insets;
    public final ViewPager pager;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        // One Rect is reused for every call and overwritten each time.
        this.insets = new Rect();
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets) {
        InsetsCompat applied = ViewInsets.applyWindowInsets(view, windowInsets);
        // Consumed insets are returned unchanged and are not dispatched to children.
        if (applied.isConsumed()) {
            return applied;
        }
        // Keep the smallest inset on each side across all pages.
        Rect rect = this.insets;
        // Starts from the pager's own insets, so the result never exceeds them.
        rect.left = applied.getLeft();
        rect.top = applied.getTop();
        rect.right = applied.getRight();
        rect.bottom = applied.getBottom();
        int childCount = this.pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child receives the same parent insets, not the result from an earlier child.
            InsetsCompat childInsets = ViewInsets.dispatchWindowInsets(this.pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getLeft(), rect.left);
            rect.top = Math.min(childInsets.getTop(), rect.top);
            rect.right = Math.min(childInsets.getRight(), rect.right);
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
        }
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
