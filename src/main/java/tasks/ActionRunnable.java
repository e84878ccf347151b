/*
 * A Runnable whose run() switches on kind and casts target to the type that branch needs. Kind and
 * target must match at construction, or run() throws ClassCastException, or IllegalStateException
 * for an unknown kind.
 */
package tasks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

/**
 * R8-merged runnable; {@code kind} picks the branch and the type {@code target} is cast to. Kinds
 * 2 and 3 end the loading state a second after a lead screen saved its fields; kind 5 moves a
 * project slider on by one page. Kinds with no branch here throw when run.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Valid pairs are 2 with an ActivityLeadDetails2, 3 with a LeadDetailActivity, and 5 with
        // a ViewPager2. The first two hide that screen's progressBar.
        switch (kind) {
            case 2:
                ((ActivityLeadDetails2) target).progressBar.setVisibility(View.GONE);
                return;
            case 3:
                ((LeadDetailActivity) target).progressBar.setVisibility(View.GONE);
                return;
            case 5: {
                ViewPager2 pager = (ViewPager2) target;
                // Advances one page with ViewPager2's default smooth scroll. On the last page
                // ViewPager2 clamps the index, so nothing moves.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            }
            default:
                throw new IllegalStateException("ActionRunnable: no branch for kind " + kind);
        }
    }
}
