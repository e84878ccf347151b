/*
 * Dialog button handler that does one of eight jobs chosen by mode, each casting owner to the
 * screen it acts on. Mode 0 saves a countdown and a logout log, then exits; 1 opens
 * DetailActivity1; 2 resets a notification range; 3 exits from login; 4 forwards a back press.
 * Mode 5 restores a default inventory image, 6 restores a lead's status spinner, and any other
 * mode filters an inventory list. The owner's class must match the mode, or the cast fails when
 * the button is pressed. Only modes 2 and 6 cancel the dialog themselves.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.Log;

import app.ui.listeners.InventoryAdapter;
import app.home.InventoryFragment;
import app.leads2.InventoryItem;
import navigation.BackPressHandler;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;

import java.util.ArrayList;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Chooses the branch and therefore which class owner must be.
	 */
	public final int mode;
	public final Object owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
		case 0:
			MainActivity activity = (MainActivity) owner;
			int initialIndex = MainActivity.INITIAL_INDEX;
			Long countdownSeconds = activity.countdownSeconds;
			Long currentTime = System.currentTimeMillis() / 1000;
			// Adds the seconds elapsed since startTime to the stored countdownSeconds; for
			// example, 300 stored, startTime 1000 and now 1060 gives 360.
			Long countdown = countdownSeconds + currentTime - activity.startTime;
			Log.d("count down close", "" + countdown);
			// When cpId2 is the literal cp nothing is written. Otherwise the countdown goes under
			// history/channel_partner/cpId2/timer/date/countdown, and a logout entry goes under
			// logs keyed by the current epoch second.
			if (!activity.cpId2.equals("cp")) {
				activity.groupRef.child("history").child("channel_partner").child(activity.cpId2).child("timer")
				.child(activity.date).child("countdown").setValue("" + countdown);
				currentTime = System.currentTimeMillis() / 1000;
				activity.groupRef.child("history").child("channel_partner").child(activity.cpId2).child("logs")
				.child("" + currentTime).setValue("logout");
			}
			activity.finish();
			System.exit(0);
			break;
		case 1:
			MainActivity mainActivity = (MainActivity) owner;
			mainActivity.startActivity(new Intent(mainActivity, DetailActivity1.class));
			break;
		case 2:
			Notification notification = (Notification) owner;
			notification.selectedRange = 0;
			dialog.cancel();
			break;
		case 3:
			Activity _activity = (LoginActivity) owner;
			int defaultState = LoginActivity.defaultState;
			_activity.finish();
			System.exit(0);
			break;
		case 4:
			BackPressHandler handler = (BackPressHandler) owner;
			// Calls onBackPressed on the handler's host, so the host's normal back handling runs
			// as if the back key had been pressed.
			handler.host.onBackPressed();
			break;
		case 5:
			InventoryAddActivity inventoryAddActivity = (InventoryAddActivity) owner;
			// mainImageUrl and the displayed image are both reset to defaultImageUrl, so what is
			// shown matches what the screen keeps.
			inventoryAddActivity.mainImageUrl = inventoryAddActivity.defaultImageUrl;
			Glide.with(inventoryAddActivity).load(inventoryAddActivity.defaultImageUrl).into(inventoryAddActivity.backgroundImage);
			break;
		case 6:
			ActivityLeadDetails3 leadDetails = (ActivityLeadDetails3) owner;
			// The spinner goes back to the position of the lead model's current status name, found
			// with findSpinnerPosition; String.valueOf turns a null status into "null" instead of
			// throwing.
			int istatus = leadDetails.findSpinnerPosition(leadDetails.leadStatusSpinner, String.valueOf(leadDetails.leadModel.getStatus_name()));
			leadDetails.leadStatusSpinner.setSelection(istatus);
			dialog.cancel();
			break;
		default:
			InventoryFragment inventoryFragment = (InventoryFragment) owner;
			// The filter branch marks the fragment as expanded and tints the filter button
			// app_gold before rebuilding the list.
			inventoryFragment.expandedFlag = true;
			inventoryFragment.filterButton.setColorFilter(ContextCompat.getColor(inventoryFragment.rootView.getContext(), R.color.app_gold), PorterDuff.Mode.SRC_IN);

            ArrayList<InventoryItem> newItems = new ArrayList<>();
            for (InventoryItem item : inventoryFragment.items) {
                Log.d("TAG ADDED", "" + item.getDeveloper());
                // Each field is a comma list. A value matches a filter tag when the two are equal
                // after trimming, removing spaces and lowercasing, so "2 BHK" matches "2bhk". An
                // empty tag list makes every item match that group.
                String[] typeArray = item.getType().split(",");
                InventoryItem type = null;
                for (String typeValue : typeArray) {
                    for (String filterValue : inventoryFragment.selectedTags) {
                        if (typeValue.trim().replace(" ", "").toLowerCase().equals(filterValue.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", item.getProject_name() + " " + typeValue + " " + filterValue);
                            type = item;

                        }
                    }
                    if (inventoryFragment.selectedTags.size() == 0) {
                        type = item;
                    }

                }

                // The same match runs for budget against leaseTags, config against resaleTags and
                // property type against newTags; each variable stays null when nothing in its
                // group matched.
                String[] budgetArray = item.getBudget().split(",");
                InventoryItem budget = null;
                for (String budgetValue : budgetArray) {
                    for (String filterValue : inventoryFragment.leaseTags) {
                        if (budgetValue.trim().replace(" ", "").toLowerCase().equals(filterValue.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", item.getProject_name() + " " + budgetValue + " " + filterValue);
                            budget = item;

                        }
                    }
                    if (inventoryFragment.leaseTags.size() == 0) {
                        budget = item;
                    }
                }


                String[] configArray = item.getConfig().split(",");
                InventoryItem config = null;
                for (String configValue : configArray) {
                    for (String filterValue : inventoryFragment.resaleTags) {
                        if (configValue.trim().replace(" ", "").toLowerCase().equals(filterValue.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", item.getProject_name() + " " + configValue + " " + filterValue);
                            config = item;

                        }
                    }
                    if (inventoryFragment.resaleTags.size() == 0) {
                        config = item;
                    }
                }

                String[] propertyTypeArray = item.getProperty_type().split(",");
                InventoryItem propertyType = null;
                for (String propertyTypeValue : propertyTypeArray) {
                    for (String filterValue : inventoryFragment.newTags) {
                        if (propertyTypeValue.trim().replace(" ", "").toLowerCase().equals(filterValue.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", item.getProject_name() + " " + propertyTypeValue + " " + filterValue);
                            propertyType = item;

                        }
                    }
                    if (inventoryFragment.newTags.size() == 0) {
                        propertyType = item;
                    }
                }

                // Each of the four results is either null or this very item. Comparing every pair
                // by reference and checking for null therefore removes the item after any group
                // fails, and with every tag list empty all four are the item.
                InventoryItem targets[] = {type, budget, config, propertyType};
                newItems.add(item);

                // the item stays only when every filter group matched it
                for (int i = 0; i < targets.length; i++) {
                    for (int j = i + 1; j < targets.length; j++) {
                        if (targets[i] != targets[j] || targets[i] == null) {
                            newItems.remove(item);

                        }

                    }
                }

            }

            // A new adapter over newItems replaces the old one. The fragment's items list is left
            // unchanged here, so a later filter starts from the full list.
            inventoryFragment.adapter = new InventoryAdapter(inventoryFragment.rootView.getContext(), newItems);
            inventoryFragment.recyclerView.setAdapter(inventoryFragment.adapter);
            inventoryFragment.adapter.notifyDataSetChanged();

			break;
		}
	}

	public MultiDialogClickListener(Object owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}
}
