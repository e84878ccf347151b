package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.privavex.channelpartner.ui.MainActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Page-change callback that closes the FAB menu and resets the fab on every page switch.
 */
public final class PageChangeListener extends ViewPager.m_2 {
	public final MainActivity activity;
	public final AppBarLayout.c appBarListener;

	@Override
	public final void c(int position) {
		activity.collapseFabMenu();
		activity.fab.p();
		// Sets the app-bar listener field to 0 on the first page and to 21 on any other page.
		if (activity.viewPager.getCurrentItem() == 0) {
			appBarListener.a = 0;
		} else {
			appBarListener.a = 21;
		}
	}

	public PageChangeListener(MainActivity activity, AppBarLayout.c appBarListener) {
		super();
		this.activity = activity;
		this.appBarListener = appBarListener;
	}
}
