/*
 * Handles editor actions for two screens. Kind 0 writes an ActivityLeadDetails2's duration text to
 * its lead's duration node; any other kind asks a FollowupTimelineFragment to update brokerage.
 * Both fire on Search, Next, Done or an Enter key-down without Shift, and consume the event only
 * then.
 */
package app.lead.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import app.constants.FollowupTimelineFragment;

public final class EditorActionListener
  implements TextView.OnEditorActionListener
{
  /**
   * target must be an ActivityLeadDetails2 for kind 0 and a FollowupTimelineFragment otherwise, or
   * the cast in onEditorAction throws.
   */
  public EditorActionListener(Object paramObject, int paramInt)
  {
    this.kind = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    switch (this.kind)
    {
    case 0: 
    {
      ActivityLeadDetails2 localActivityLeadDetails2 = (ActivityLeadDetails2)this.target;
      if (((paramInt == 3) || (paramInt == 5) || (paramInt == 6) || ((paramKeyEvent != null) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 66))) && ((paramKeyEvent == null) || (!paramKeyEvent.isShiftPressed())))
      {
        // Writes the text exactly as durationTotalView shows it, unparsed, so the stored value is
        // whatever the view displays.
        localActivityLeadDetails2.leadRef.child("duration").setValue(localActivityLeadDetails2.durationTotalView.getText().toString());
        return true;
      }
      return false;
    }
    default: 
    {
      FollowupTimelineFragment localFollowupTimelineFragment = (FollowupTimelineFragment)this.target;
      if (((paramInt == 3) || (paramInt == 5) || (paramInt == 6) || ((paramKeyEvent != null) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 66))) && ((paramKeyEvent == null) || (!paramKeyEvent.isShiftPressed())))
      {
        localFollowupTimelineFragment.updateBrokerage();
        return true;
      }
      return false;
    }
    }
  }
  
  public final int kind;
  public final Object target;
}
