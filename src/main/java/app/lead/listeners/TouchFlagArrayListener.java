/*
 * Records that a touch happened by setting flags[0] to true, whatever kind was given. It returns
 * false so the touch still reaches the view's normal handling.
 */
package app.lead.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFlagArrayListener
  implements View.OnTouchListener
{
  /**
   * flags must have at least one slot. The array is shared with the caller, who sees the change.
   */
  public TouchFlagArrayListener(Boolean[] paramArrayOfBoolean, int paramInt)
  {
    this.kind = paramInt;
    this.flags = paramArrayOfBoolean;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (this.kind)
    {
    case 0: 
      // Set on every touch event, including moves and releases, not only the first press.
      this.flags[0] = Boolean.valueOf(true);
      return false;
    case 1: 
      this.flags[0] = Boolean.valueOf(true);
      return false;
    case 2: 
      this.flags[0] = Boolean.valueOf(true);
      return false;
    default: 
      this.flags[0] = Boolean.valueOf(true);
      return false;
    }
  }
  
  public final int kind;
  public final Boolean[] flags;
}
