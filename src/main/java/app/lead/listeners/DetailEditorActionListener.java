/*
 * Handles editor actions on the lead-details screen in two modes chosen by kind. Kind 0 saves the
 * remarks field when Enter or Done is pressed. Any other kind saves a duration built from a count
 * field and a unit spinner. Both modes write into the activity's leadModel, call saveLead, and
 * send an email update only when showNotifications is set.
 */
package app.lead.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

public final class DetailEditorActionListener
  implements TextView.OnEditorActionListener
{
  public DetailEditorActionListener(ActivityLeadDetails3 paramActivityLeadDetails3, int paramInt)
  {
    this.kind = paramInt;
    this.activity = paramActivityLeadDetails3;
  }
  
  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    switch (this.kind)
    {
    case 0: 
    {
      ActivityLeadDetails3 localActivityLeadDetails3 = this.activity;
      // 66 is KEYCODE_ENTER and 6 is IME_ACTION_DONE. Unlike the other branch, this one does not
      // check for a key-down action or a held Shift key.
      if (((paramKeyEvent != null) && (paramKeyEvent.getKeyCode() == 66)) || (paramInt == 6))
      {
        localActivityLeadDetails3.leadModel.setMessage(localActivityLeadDetails3.messageEdit.getText().toString());
        localActivityLeadDetails3.saveLead();
        localActivityLeadDetails3.showSuccessSnackbar("Remarks saved successfully!");
        if (localActivityLeadDetails3.showNotifications) {
          // The email body repeats the lead name and the remark text, and it is built only when
          // notifications are on.
          localActivityLeadDetails3.sendEmailUpdate(android.support.v4.media.b_2.h("You have successfully added customer remarks to ").append(localActivityLeadDetails3.leadModel.getLead_name()).append(" <br> remarks : ").append(localActivityLeadDetails3.messageEdit.getText().toString()).toString());
        }
        localActivityLeadDetails3.hideKeyboard();
      }
      // Returns false even after saving, so the event is not consumed and the field's default
      // handling still runs.
      return false;
    }
    default: 
    {
      ActivityLeadDetails3 localActivityLeadDetails31 = this.activity;
      // Accepts the Search (3), Next (5) and Done (6) actions, or an Enter key-down (action 0,
      // code 66), but never while Shift is held.
      if (((paramInt == 3) || (paramInt == 5) || (paramInt == 6) || ((paramKeyEvent != null) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 66))) && ((paramKeyEvent == null) || (!paramKeyEvent.isShiftPressed())))
      {
        boolean bool1 = android.support.v4.media.c.n(localActivityLeadDetails31.durationCountEdit, "");
        // When the check on durationCountEdit returns true nothing is saved, yet the event is
        // still consumed by the return true below.
        if (!bool1)
        {
          StringBuilder localStringBuilder = new StringBuilder();
          android.support.v4.media.a_2.p(localActivityLeadDetails31.durationCountEdit, localStringBuilder, " ");
          // The stored duration ends with the unit spinner's selected item text, appended after
          // what was written into the builder from durationCountEdit.
          localActivityLeadDetails31.leadModel.setDuration(localStringBuilder.append(localActivityLeadDetails31.durationMonthSpinner.getSelectedItem().toString()).toString());
          localActivityLeadDetails31.saveLead();
          if (localActivityLeadDetails31.showNotifications) {
            localActivityLeadDetails31.sendEmailUpdate("You have made changes to the lead profiling");
          }
        }
        return true;
      }
      return false;
    }
    }
  }
  
  public final int kind;
  public final ActivityLeadDetails3 activity;
}
