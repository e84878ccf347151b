/*
 * Writes one fixed switch value through the SwitchesFragment's database reference. Mode 0 stores
 * "All" under save_contact, and any other mode stores "Hide" under inventory_notification. The
 * fragment's value listener then reads the written value back.
 */
package app.leads;

import android.view.View;

public class AllOrHideClickListener implements View.OnClickListener {
    private final int mode;
    private final SwitchesFragment fragment;

    public AllOrHideClickListener(SwitchesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.database
                        .child("save_contact")
                        .setValue("All");
                break;
            // Every nonzero mode lands here, not only mode 1.
            default:
                fragment.database
                        .child("inventory_notification")
                        .setValue("Hide");
                break;

        }
    }
}
