/*
 * Writes one fixed switch value through the SwitchesFragment's database reference. Mode 0 stores
 * "None" under save_contact, and any other mode stores "Hide" under lead_notification.
 */
package app.leads;

import android.view.View;

public class NoneOrHideClickListener implements View.OnClickListener {
    private final int mode;
    private final SwitchesFragment fragment;

    public NoneOrHideClickListener(SwitchesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // The fragment's listener checks a contact radio only for "Admin" or "All", so
                // this write changes no radio when it comes back.
                fragment.database
                        .child("save_contact")
                        .setValue("None");
                break;
            default:
                fragment.database
                        .child("lead_notification")
                        .setValue("Hide");
                break;
        }
    }
}
