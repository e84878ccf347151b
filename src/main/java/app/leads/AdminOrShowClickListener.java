/*
 * Writes one fixed switch value through the SwitchesFragment's database reference. Mode 0 stores
 * "Admin" under save_contact, and any other mode stores "Show" under inventory_notification. The
 * fragment's value listener then reads the written value back.
 */
package app.leads;

import android.view.View;

public class AdminOrShowClickListener implements View.OnClickListener {
    private final int mode;
    private final SwitchesFragment fragment;

    public AdminOrShowClickListener(SwitchesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.database
                        .child("save_contact")
                        .setValue("Admin");
                break;
            // Every nonzero mode lands here, not only mode 1.
            default:
                fragment.database
                        .child("inventory_notification")
                        .setValue("Show");
                break;

        }
    }
}
