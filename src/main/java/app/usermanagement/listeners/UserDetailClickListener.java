/*
 * Handles clicks on the user detail screen in one of two modes. Mode 0 toggles the floating action
 * menu: it flips editMode, then shows or hides the action buttons, their animations and the round
 * background. Any other mode opens the AddUser screen and closes this one.
 */
package app.usermanagement.listeners;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.AddUser;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

public final class UserDetailClickListener implements View.OnClickListener {
    /**
     * Taken from the constructor's id: 0 selects the menu toggle, and every other value selects
     * navigation to AddUser.
     */
    public final int mode;
    public final UserDetailActivity activity;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                UserDetailActivity current = this.activity;
                // The assignment inside the condition flips editMode and tests the new value:
                // false becomes true and opens the menu, and true becomes false and closes it.
                if (current.editMode = !current.editMode) {
                    // Opening shows only the first and third buttons and their animations, leaving
                    // the second button as it was.
                    current.fabAnimOne.show();
                    current.fabAnimThree.show();
                    current.fabOne.setVisibility(View.VISIBLE);
                    current.fabThree.setVisibility(View.VISIBLE);
                    current.findViewById(R.id.round_bg_fab)
                            .setVisibility(View.VISIBLE);
                } else {
                    // Closing hides all three buttons, including the second, and removes the round
                    // background from the layout with GONE.
                    current.fabAnimOne.hide();
                    current.fabAnimTwo.hide();
                    current.fabAnimThree.hide();
                    current.fabOne.setVisibility(View.INVISIBLE);
                    current.fabTwo.setVisibility(View.INVISIBLE);
                    current.fabThree.setVisibility(View.INVISIBLE);
                    current.findViewById(R.id.round_bg_fab)
                            .setVisibility(View.GONE);
                }
                break;
            }
            default: {
                UserDetailActivity current = this.activity;
                // AddUser is started before finish() is called, so this detail screen leaves the
                // back stack and pressing back from AddUser does not return to it.
                current.startActivity(new Intent(
                        current, AddUser.class));
                current.finish();
            }
        }
    }


    public UserDetailClickListener(UserDetailActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }
}
