package app.reminder;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.privavex.channelpartner.R;

/**
 * Two pages: notifications at position 0 and reminders at position 1. The page titles come from
 * TITLE_IDS, in the same order.
 */
public final class ReminderPagerAdapter extends FragmentPagerAdapter {

	public static final int[] TITLE_IDS = new int[] {
			R.string.notification,
			R.string.reminder
	};
    public final Context context;

	
    /**
    *
    * Create a new {@link ReminderPagerAdapter} for the specified
    * {@link FragmentManager}.
    *
    * @param context context used to resolve the page titles
    * @param manager a {@link FragmentManager} from which to
    * pull the {@link Fragment}s to use.
    */
	public ReminderPagerAdapter(
		final Context context,
		final FragmentManager manager) {
		super(manager);

		this.context = context;
	}


	@Override
	public Fragment getItem(
		final int position) {
		// Any position other than 0 or 1 falls back to a NotificationFragment. The count limits
		// positions to 0 and 1.
		Fragment fragment = new NotificationFragment();
		switch(position){
			case 0:{
				fragment= new NotificationFragment();
				break;
			}
			case 1:{
				fragment=new ReminderFragment();
				break;
			}}

		return fragment;
	}

	/**
	*
	* @return the count
	*/
	@Override
	public int getCount() {
		return TITLE_IDS.length;
	}

	@Override
	public CharSequence getPageTitle(
		final int position) {
		// The position indexes TITLE_IDS directly, so it must be below getCount().
		return context.getResources().getString(TITLE_IDS[position]);
	}

}
