/*
 * Serves two roles for RoundRobinFragment. Mode 0 is the save button: it reads the fragment's
 * selectedType and currentValues and writes them to the database. Any other mode selects the
 * "location" type.
 */
package app.leads;

import android.view.View;

/**
 * Saves the round robin assignment (mode 0) or selects the "location" type.
 */
public class RoundRobinClickListener implements View.OnClickListener {
    private final int mode;
    private final RoundRobinFragment fragment;

    public RoundRobinClickListener(RoundRobinFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Each type keeps its own map under values/<type>, so saving one type leaves the
                // other types' stored maps as they are.
                fragment.database.child("customization").child("round_robin").child("values").child(fragment.selectedType).setValue(fragment.currentValues);
                // The active type is written after its values. The customization listener then
                // fires again and rebuilds the rows from the stored data.
                fragment.database.child("customization").child("round_robin").child("type").setValue(fragment.selectedType);
                break;
            default:
                fragment.selectType("location");
                break;
        }
    }
}
