/*
 * Forwards a radio click to RoundRobinFragment.selectType, which rebuilds the partner rows for the
 * type. Project rows get free-text fields, and source rows get spinners.
 */
package app.leads;

import android.view.View;

/**
 * Selects the "project" (mode 0) or "source" round robin type.
 */
public class SourceProjectClickListener implements View.OnClickListener {
    private final int mode;
    private final RoundRobinFragment fragment;

    SourceProjectClickListener(RoundRobinFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.selectType("project");
                break;
            // Any mode other than 0 picks "source", whose rows use the source-of-enquiry options.
            default:
                fragment.selectType("source");
                break;
        }
    }
}
