/*
 * Forwards a radio click to RoundRobinFragment.selectType. "none" matches no case label there, so
 * it takes the default branch, which clears the rows and checks the none radio.
 */
package app.leads;

import android.view.View;

/**
 * Selects the "none" (mode 0) or "time" round robin type.
 */
public class ModeClickListener implements View.OnClickListener {
    private final int mode;
    private final RoundRobinFragment fragment;

    ModeClickListener(RoundRobinFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.selectType("none");
                break;
            // Any nonzero mode picks "time", whose rows are spinners over the time formats.
            default:
                fragment.selectType("time");
                break;
        }
    }
}
