/*
 * Sends the lead screen's message input when the user presses Enter or the keyboard's Done action.
 */
package app.lead.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.Objects;
import com.google.firebase.database.DatabaseReference;

public final class MessageSendListener implements TextView.OnEditorActionListener
{
    public final EditorHandler owner;

    public MessageSendListener(EditorHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent ev)
    {
        ActivityLeadDetails2 activity = owner.activity;

        Objects.requireNonNull(owner);
        // ev is null for keyboard actions, so the null check lets a Done action through on
        // actionId alone.
        if ((ev != null && ev.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
        {

            DatabaseReference ref = activity.leadRef.child("message");
            // The input view and the lead's message node are passed on together.
            android.support.v4.media.a_2.r(activity.messageInput, ref);
        }
        // Returning false leaves the event unconsumed, so the editor's default action still runs.
        return false;
    }
}
