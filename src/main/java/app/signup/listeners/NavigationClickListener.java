/*
 * Handles clicks for several screens, with the action code choosing both the branch and the type
 * that the stored object is cast to. Action 0 leaves DetailActivity3 for MainActivity. Action 1
 * opens a sort popup menu on InventoryFragment, whose item clicks go to a RefreshListener. Action
 * 2 opens TimeActivity for the associate of UserActivity. Any other action opens
 * LeadAssignActivity and finishes UserDetailActivity.
 */
package app.signup.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.signuppages.DetailActivity3;
import com.privavex.channelpartner.ui.usermanagement.LeadAssignActivity;
import com.privavex.channelpartner.ui.usermanagement.TimeActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import app.home.InventoryFragment;
import app.listeners2.RefreshListener;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Typed as Object because its real class depends on action, so a mismatched pair throws
     * ClassCastException when the view is clicked.
     */
    public final Object  activity;
    public final int action;

    public void onClick(View view) {
        switch (action) {
            case 0:
                DetailActivity3 detailActivity3 = (DetailActivity3) activity;
                detailActivity3.startActivity(new Intent(detailActivity3.getApplicationContext(), MainActivity.class));
                return;
            case 1:
                InventoryFragment inventoryFragment = (InventoryFragment)activity;
                // A fragment is not a Context, so the context is taken from its rootView, which
                // must already be set.
                Context context = inventoryFragment.rootView.getContext();
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.sort_menu_dev, popup.getMenu());
                // RefreshListener is given code 2 along with the fragment that owns the list.
                popup.setOnMenuItemClickListener(new RefreshListener(inventoryFragment, 2));
                popup.show();
                return;
            case 2:
                UserActivity userActivity4 = (UserActivity)activity;
                Intent intent4 = new Intent(userActivity4, TimeActivity.class);
                // Passes the associate's id, its name and the associate object itself as three
                // separate extras.
                intent4.putExtra("user_id", userActivity4.associate.cp_id);
                intent4.putExtra("user_name", userActivity4.associate.name);
                intent4.putExtra("associate",  userActivity4.associate);
                userActivity4.startActivity(intent4);
                return;
            default:
                UserDetailActivity userDetailActivity5 = (UserDetailActivity)activity;
                userDetailActivity5.startActivity(new Intent(userDetailActivity5, LeadAssignActivity.class));
                // Finished after the new activity starts, so pressing back does not return to this
                // detail screen.
                userDetailActivity5.finish();
        }
    }

    public NavigationClickListener(Object  activity,int action) {
        this.action = action;
        this.activity = activity;
    }
}
