/*
 * Logs each generic motion event and moves the activity's view pager only while it shows its last
 * page: a press asks for the next item, and a release steps back one or shows "Reached Top" at
 * item 0; on any other page it just shows "Reached Top".
 */
package app.inventory.filter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;

public final class ViewPagerMotionListener implements View.OnGenericMotionListener {

    public final ProjectViewActivity activity;

    public ViewPagerMotionListener(ProjectViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        Log.d("TAGG", String.valueOf(event.getAction()));

        if (activity.viewPager.getCurrentItem() ==
                activity.viewPager.getAdapter().getCount() - 1) {
            // ACTION_MASK strips the pointer index bits so only the action code is compared; e.g.
            // with four pages and item 3 showing, a release moves to item 2.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
                    break;
                case MotionEvent.ACTION_UP:
                    if (activity.viewPager.getCurrentItem() == 0) {
                        Toast.makeText(activity.getApplicationContext(), "Reached Top",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
                    }
                    break;
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "Reached Top", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
