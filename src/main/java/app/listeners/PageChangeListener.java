package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.privavex.channelpartner.ui.MainActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Page-change callback that closes the FAB menu and resets the fab on every page switch.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	public final MainActivity activity;
	public final AppBarLayout.LayoutParams appBarListener;

	@Override
	public final void onPageSelected(int position) {
		activity.collapseFabMenu();
		activity.fab.show();
		// Sets the toolbar's scroll flags to 0 on the first page and to 21 (scroll, enter always,
		// snap) on any other page.
		if (activity.viewPager.getCurrentItem() == 0) {
			appBarListener.setScrollFlags(0);
		} else {
			appBarListener.setScrollFlags(21);
		}
	}

	public PageChangeListener(MainActivity activity, AppBarLayout.LayoutParams appBarListener) {
		super();
		this.activity = activity;
		this.appBarListener = appBarListener;
	}
}
