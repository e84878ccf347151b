/*
 * Rebuilds the configuration checkbox row of the inventory add screen from a Firebase snapshot.
 * onDataChange empties activity.configFlex, then adds one box per value under "config_values" of
 * each child whose "type" equals configType, checking the values already in activity.areaLabels.
 * Next it adds checked boxes for saved labels that matched no option, and finally calls
 * addPlusButton with the "config" key.
 */
package app.inventory.filter;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.widget.CheckBox;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import java.util.ArrayList;
import java.util.List;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ConfigCheckBoxBuilder implements ValueEventListener {
	public final InventoryAddActivity activity;
	public final String configType;
	/**
	 * Always true, because it is set in the constructor and is final, so each box created here is
	 * clickable.
	 */
	public final Boolean enabled;

	public ConfigCheckBoxBuilder(InventoryAddActivity activity, String configType) {
		this.enabled = true;
		this.activity = activity;
		this.configType = configType;
	}

	@Override
	public void onCancelled(DatabaseError error) {

	}

	@Override
	public void onDataChange(DataSnapshot snapshot) {
		// Emptying the flex first makes every call start from a blank row, so repeated snapshot
		// deliveries do not duplicate boxes.
		activity.configFlex.removeAllViews();
		// Holds the saved labels that were found among the loaded options; the later loop checks
		// areaLabels against it.
		List<String> arraylist = new ArrayList();

		for (DataSnapshot value : snapshot.getChildren()) {
			// Assumes each child has a "type" value; without one, getValue() is null and
			// toString() throws.
			if (value.child("type").getValue().toString().equals(configType)) {

				for (DataSnapshot dataSnapshot1 : value.child("config_values").getChildren()) {
					final CheckBox layout1 = new CheckBox(activity);
					layout1.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
					layout1.setPadding(10, 10, 10, 10);
					layout1.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
					layout1.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
					layout1.setText(dataSnapshot1.getValue().toString());
					layout1.setTextColor(Color.parseColor("#555555"));
					layout1.setClickable(enabled);
					layout1.setTextColor(activity.unselectColor);
					if (activity.areaLabels.contains(dataSnapshot1.getValue().toString())) {
						layout1.setChecked(true);
						arraylist.add(dataSnapshot1.getValue().toString());
						layout1.setTextColor(activity.blackColor);
					}

					layout1.setOnCheckedChangeListener(new FilterCheckListener(this, layout1, 2));
					layout1.setOnClickListener(new ClickDispatcher(this, 8));
					activity.configFlex.addView(layout1);
				}
			}
		}

		// Saved values that are not among the loaded options still get a checked box
		for (String str : activity.areaLabels) {
			String str1 = "";
			for (String str2 : arraylist) {
				if (str.equals(str2)) {
					str1 = str;
				}
			}
			// Example: areaLabels ["2BHK","Studio"] and options ["1BHK","2BHK"] leave arraylist
			// ["2BHK"], so only "Studio" gets an extra checked box. Empty labels are skipped, and
			// an unmatched duplicate yields one box per copy.
			if (str1.equals("") && !str.equals("")) {
				CheckBox layout1 = new CheckBox(activity);
				layout1.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
				layout1.setPadding(10, 10, 10, 10);
				layout1.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
				layout1.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
				layout1.setText(str);
				layout1.setTextColor(Color.parseColor("#555555"));
				layout1.setClickable(enabled);
				layout1.setChecked(true);
				layout1.setTextColor(activity.blackColor);
				layout1.setOnCheckedChangeListener(new LeadDetailCheckListener(this, layout1, 2));
				layout1.setOnClickListener(new ClickActionListener(this, 8));
				activity.configFlex.addView(layout1);
			}
		}
		// Called only once both loops are done, so it sees the finished set of boxes.
		InventoryAddActivity.addPlusButton(activity, activity.configFlex, "config");
	}
}
