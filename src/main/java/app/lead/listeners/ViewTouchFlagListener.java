/*
 * Sets a Boolean field on the target to true when a view is touched. Kind 0 sets isEditing on an
 * ActivityLeadDetails3, kind 1 sets durationSelected on a LeadDetailActivity, and other kinds set
 * durationChanged on a LeadDetailFragment. Returning false lets the view's own touch handling
 * still run.
 */
package app.lead.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import app.constants.LeadDetailFragment;

public final class ViewTouchFlagListener
  implements View.OnTouchListener
{
  /**
   * The target's type must match kind, or the cast throws on the first touch.
   */
  public ViewTouchFlagListener(Object paramObject, int paramInt)
  {
    this.kind = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (this.kind)
    {
    case 0: 
      ((ActivityLeadDetails3)this.target).isEditing = Boolean.valueOf(true);
      // Set on every touch event, including moves and releases, not only the first press.
      return false;
    case 1: 
      ((LeadDetailActivity)this.target).durationSelected = Boolean.valueOf(true);
      return false;
    default: 
      ((LeadDetailFragment)this.target).durationChanged = Boolean.valueOf(true);
      return false;
    }
  }
  
  public final int kind;
  public final Object target;
}
