/*
 * Lets a screen defer one step as a Runnable. The constructor stores the target object and a kind,
 * and run casts the target to the type its branch expects before calling into it.
 */
package actions;

import com.privavex.channelpartner.ui.help_support.Support;

/**
 * A step a screen posts to run later; kind picks the step.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every kind reaches the default branch, so the target must be a Support screen whatever
        // kind holds; any other object fails the cast with ClassCastException.
        switch (kind) {
            default:
                // Help screen, once the new FAQ slides are laid out: the page transforms run again,
                // so the slide now in the centre is reported (title, content and FAQ list).
                Support support = (Support) target;
                support.projectSlider.requestTransform();
        }
    }
}
