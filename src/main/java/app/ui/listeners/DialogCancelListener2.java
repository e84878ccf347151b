/*
 * Dialog button listener whose action is picked by the integer kind fixed at construction. Kind 0
 * dismisses the dialog, and every other value cancels it, including 1, 2, 3 or any unlisted
 * number. The four shared constants cover kinds 0 to 3.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;

public final class DialogCancelListener2 implements DialogInterface.OnClickListener {
    public final int kind;

    public static final DialogCancelListener2 DISMISS = new DialogCancelListener2(0);
    public static final DialogCancelListener2 CANCEL = new DialogCancelListener2(1);
    public static final DialogCancelListener2 LEAD_DETAILS_CANCEL = new DialogCancelListener2(2);
    public static final DialogCancelListener2 USER_CANCEL = new DialogCancelListener2(3);

    public DialogCancelListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (kind) {
            default: {
                dialogInterface.cancel();
                break;
            }
            case 2: {
                dialogInterface.cancel();
                break;
            }
            case 1: {
                dialogInterface.cancel();
                break;
            }
            // Only this kind uses dismiss(), which closes the dialog without running its cancel
            // listener; cancel() runs that listener first.
            case 0: {
                dialogInterface.dismiss();
                break;
            }
        }
    }

}
