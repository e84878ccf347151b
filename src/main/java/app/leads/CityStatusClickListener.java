/*
 * Forwards a radio click to RoundRobinFragment.selectType, which clears and rebuilds one spinner
 * or text row per partner for that type and checks its radio.
 */
package app.leads;

import android.view.View;

/**
 * Selects the "city" (mode 0) or "status" round robin type.
 */
public class CityStatusClickListener implements View.OnClickListener {
    private final int mode;
    private final RoundRobinFragment fragment;

    CityStatusClickListener(RoundRobinFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.selectType("city");
                break;
            // Any mode other than 0 picks "status", whose rows are spinners over the status list.
            default:
                fragment.selectType("status");
                break;
        }
    }
}
