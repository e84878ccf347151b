/*
 * Records that a view was touched by setting a flag the caller holds, without consuming the touch.
 */
package app.lead.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.constants.FollowupTimelineFragment;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;

public final class TouchFlagListener implements View.OnTouchListener
{
    public final int mode;
    /**
     * An ActivityLeadDetails for mode 0 and a Boolean array for any other mode; a mismatch fails
     * the cast.
     */
    public final Object target;

    public TouchFlagListener(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev)
    {
        switch (mode)
        {
            case 0:
                ((ActivityLeadDetails)target).statusChangeAllowed = true;
                // Returning false lets the view handle the touch as usual.
                return false;

            default:
                Boolean[] flags = (Boolean[])target;
                int x = FollowupTimelineFragment.ZERO;
                flags[0] = true;
                return false;
        }
    }
}
