package app.constants;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privavex.channelpartner.R;

/**
 * Pager adapter for the profile tab: index 0 profile details, index 1 follow-up timeline.
 */
public final class ProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are indexed by page position and must stay in the same order as the cases in getItem.
     */
    public static final int TAB_TITLES[] = new int[] {R.string.profile, R.string.timeline};
    public final Context mContext;

    public ProfilePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Positions other than 0 and 1 return null.
     */
    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new LeadDetailFragment();
            case 1:
                return new FollowupTimelineFragment();
            default:
                return null;
        }
    }

    /**
     * The count must match TAB_TITLES and the cases in getItem.
     */
    @Override
    public final int getCount() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }
}
