package app.constants;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c0_2;

import com.privavex.channelpartner.R;

/**
 * Pager adapter for the profile tab: index 0 profile details, index 1 follow-up timeline.
 */
public final class ProfilePagerAdapter extends c0_2 {

    /**
     * Titles are indexed by page position and must stay in the same order as the cases in k.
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
    public final Fragment k(int position) {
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
     * The count must match TAB_TITLES and the cases in k.
     */
    @Override
    public final int c() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public final CharSequence d(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }
}
