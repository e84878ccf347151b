/*
 * Lets several screens post delayed UI steps through one Runnable type. The constructor stores a
 * target and a kind, and run casts the target to the screen type that kind expects before hiding
 * its loading or progress bar.
 */
package androidx.appcompat.widget;

import android.view.View;

import app.constants.LeadDetailsCallback;

import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

/**
 * R8-merged runnable (app code placed in this package by the shrinker); {@code kind} picks the
 * branch and the type {@code target} is cast to. Kinds with no branch here throw when run.
 */
public final class b1_2 implements Runnable {
    public final int kind;
    /**
     * Typed as Object because the three kinds expect three different screen types.
     */
    public final Object target;

    public b1_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A target of the wrong type for its kind fails with ClassCastException; each case
        // returns, so none runs on into the throwing default.
        switch (kind) {
            case 4:
                // Ten seconds after the home screen opens, the top loading bar is hidden.
                ((MainActivity) target).loadingProgress.setVisibility(View.GONE);
                return;
            case 5:
                // A second after saveLead writes the lead, its progress bar goes away.
                ((ActivityLeadDetails3) target).progressBar.setVisibility(View.GONE);
                return;
            case 6:
                // A second after the lead is drawn, the progress bar shown while loading goes away.
                ((LeadDetailsCallback) target).owner.progressBar.setVisibility(View.GONE);
                return;
            default:
                throw new IllegalStateException("b1_2: no branch for kind " + kind);
        }
    }
}
