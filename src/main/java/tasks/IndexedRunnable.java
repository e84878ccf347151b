/*
 * A Runnable that switches on kind and casts target: 4 expects a LeadDetailFragment and 5 a
 * LeadDetailsLoader. Both branches hide a progress bar, and any other kind throws
 * IllegalStateException.
 */
package tasks;

import android.view.View;

import app.constants.LeadDetailFragment;
import app.lead.listeners.LeadDetailsLoader;

/**
 * R8-merged delayed runnable; {@code kind} picks the branch and the type {@code target} is cast to.
 * Both branches end the loading state a second after the lead was written or loaded: the progress
 * bar shown meanwhile goes away. Kinds with no branch here throw when run.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // A target of the wrong type for its kind fails with ClassCastException when this runs.
        switch (kind) {
            case 4:
                ((LeadDetailFragment) target).progressBar.setVisibility(View.GONE);
                return;
            case 5:
                ((LeadDetailsLoader) target).activity.progressBar.setVisibility(View.GONE);
                return;
            default:
                throw new IllegalStateException("IndexedRunnable: no branch for kind " + kind);
        }
    }
}
