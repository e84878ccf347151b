/*
 * Records that a view was touched by setting a flag on the target. Kind 0 sets slot 0 of a Boolean
 * array, kind 1 sets durationChanged on an ActivityLeadDetails3, and any other kind sets
 * statusInitialized on a LeadDetailActivity. It always returns false, leaving the event
 * unconsumed.
 */
package app.lead.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

public final class TouchFlagListener2
  implements View.OnTouchListener
{
  /**
   * target's type must match kind, or the cast throws on the first touch.
   */
  public TouchFlagListener2(Object paramObject, int paramInt)
  {
    this.kind = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent motionEvent)
  {
    switch (this.kind)
    {
    case 0: 
      ((Boolean[])this.target)[0] = Boolean.valueOf(true);
      // The flag is set on every touch event, not only the initial press.
      return false;
    case 1: 
      ((ActivityLeadDetails3)this.target).durationChanged = Boolean.valueOf(true);
      return false;
    default: 
      ((LeadDetailActivity)this.target).statusInitialized = Boolean.valueOf(true);
      return false;
    }
  }
  
  public final int kind;
  public final Object target;
}
