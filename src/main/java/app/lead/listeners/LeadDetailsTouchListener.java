/*
 * Marks that a spinner has been touched by the user: each touch sets a Boolean flag on the owning
 * screen, and that screen's selection listener reads the flag before acting. The kind given at
 * construction decides both how target is cast and which flag is set, and the touch is never
 * consumed.
 */
package app.lead.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.privavex.channelpartner.ui.ViewDeveloper;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

/**
 * Touch listener that arms a spinner's selection handler once the user touches it, so selections
 * made in code before that write nothing. {@code kind} picks the owner and its flag.
 */
public final class LeadDetailsTouchListener implements View.OnTouchListener
{
    /**
     * 0 and 1 need an ActivityLeadDetails2 as target and any other value a ViewDeveloper, or the
     * cast throws ClassCastException on the first touch.
     */
    public final int kind;
    public final Object target;

    public LeadDetailsTouchListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (kind)
        {
            case 0:
                // The status spinner: StatusSelectionListener asks before changing the status.
                ((ActivityLeadDetails2) target).statusListenerActive = Boolean.TRUE;
                return false;
            case 1:
                // The duration unit spinner: the next selection saves the duration once.
                ((ActivityLeadDetails2) target).durationChangeEnabled = Boolean.TRUE;
                return false;
            default:
                // The developer's project spinner: the next selection opens that project.
                ((ViewDeveloper) target).projectSelectable = Boolean.TRUE;
                // Returning false lets the touch go on to the spinner, which opens its list.
                return false;
        }
    }
}
