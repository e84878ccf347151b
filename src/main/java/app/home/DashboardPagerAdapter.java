/*
 * Supplies MainActivity's tab pager with a new fragment for each position and a title read from
 * string resources. The page count is tied to the length of the title array.
 */
package app.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privavex.channelpartner.R;

import app.reminder.NotificationFragment;

/**
 * MainActivity's four tabs: home (dashboard), leads, inventory and notifications. The "page"
 * extra of MainActivity picks them by these positions.
 */
public final class DashboardPagerAdapter extends FragmentPagerAdapter {
    public static final int[] TAB_TITLES = new int[] {R.string.tab_home, R.string.tab_leads, R.string.tab_inventory, R.string.tab_notifications};
    public final Context context;

    public DashboardPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new LeadsFragment();
            case 2:
                return new InventoryFragment();
            // Every position from 3 up gets the notifications tab; the pager asks only for
            // positions below getCount, which is 4.
            default:
                return new NotificationFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException here instead of falling
        // back the way getItem does.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Adding a tab needs a title in this array and a case in getItem, since the count comes
        // from the array.
        return TAB_TITLES.length;
    }
}
