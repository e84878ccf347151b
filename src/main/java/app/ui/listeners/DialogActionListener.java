/*
 * Dispatches a dialog button press by kind: kinds 0 and 1 drop a chip's text from a list and the
 * chip's view from its flexbox, and any other kind deletes a nested status entry from the
 * database. The which argument is never read, so every button this listener is attached to runs
 * the same action.
 */
package app.ui.listeners;

import com.google.firebase.database.DataSnapshot;

import android.content.DialogInterface;
import android.widget.TextView;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

// Shared dialog button listener; kind selects which handler runs.
public final class DialogActionListener implements android.content.DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public DialogActionListener(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ArrayList saleTypes = (ArrayList) target;
                TextView textView = (TextView) first;
                FlexboxLayout flexbox = (FlexboxLayout) second;
                // remove(Object) is used with the text, not an index, and it removes only the
                // first equal entry, so a duplicate value stays in the list.
                String sale_type = "" + textView.getText().toString();
                saleTypes.remove(sale_type);
                flexbox.removeView(textView);
                break;
            }
            case 1: {
                ArrayList likeEnquired = (ArrayList) target;
                TextView textView = (TextView) first;
                FlexboxLayout flexbox = (FlexboxLayout) second;
                // Same removal as kind 0, applied to the enquired-like list and its chip.
                String enquired_like = "" + textView.getText().toString();
                likeEnquired.remove(enquired_like);
                flexbox.removeView(textView);
                break;
            }
            default: {
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) target;
                DataSnapshot snap = (DataSnapshot) first;
                DataSnapshot sub = (DataSnapshot) second;
                // Setting null deletes the node at statusListRef/<snap key>/<sub key>, together
                // with any children it has.
                activity.statusListRef.child(snap.getKey()).child(sub.getKey()).setValue(null);
                break;
            }
        }
    }
}
