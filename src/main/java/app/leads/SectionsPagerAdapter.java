package app.leads;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privavex.channelpartner.R;

/**
 * A pager adapter that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public final class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    /**
     * Titles follow the same order as the pages returned by getItem.
     */
    private static final int[] TITLES = new int[]{R.string.lead_status, R.string.manage_lead_list, R.string.template, R.string.switches, R.string.round_robin};

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // This labelled SectionFragment is only returned for positions outside 0 to 4; e.g.
        // position 5 would get section_number 6.
        Fragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position + 1);
        fragment.setArguments(args);

        switch (position) {
            case 0:
                return new LeadStatusFragment();
            case 1:
                return new LeadListFragment();
            case 2:
                return new TemplateFragment();
            case 3:
                return new SwitchesFragment();
            case 4:
                return new RoundRobinFragment();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside TITLES throw, so getCount must not exceed its length.
        return context.getResources().getString(TITLES[position]);
    }

    @Override
    public int getCount() {
        return 5;
    }
}
