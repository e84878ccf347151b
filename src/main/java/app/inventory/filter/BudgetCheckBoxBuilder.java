/*
 * Rebuilds the budget checkbox row of the inventory add screen from a Firebase snapshot.
 * onDataChange empties activity.budgetFlex, then adds one box per value under "budget_values" of
 * each child whose "type" equals filterType, checking the values already in
 * activity.featureLabels. Next it adds checked boxes for saved labels that matched no option, and
 * only then calls addPlusButton. The flex layout, the colors and featureLabels all belong to the
 * activity and are shared with it.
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

public final class BudgetCheckBoxBuilder implements ValueEventListener {
	public final InventoryAddActivity activity;
	public final String filterType;
	/**
	 * Always true, because the constructor sets it and it is final, so every box built here is
	 * clickable.
	 */
	public final Boolean enabled;

	public BudgetCheckBoxBuilder(InventoryAddActivity activity, String filterType) {
		this.enabled = true;
		this.activity = activity;
		this.filterType = filterType;
	}

	@Override
	public void onCancelled(DatabaseError error) {

	}

	@Override
	public void onDataChange(DataSnapshot snapshot) {
		// Clearing first means each delivery rebuilds the row from scratch, so a second
		// onDataChange does not stack new boxes on the old ones.
		activity.budgetFlex.removeAllViews();
		// Collects the saved labels that matched a loaded option; the second loop uses it to find
		// the labels that matched none.
		List<String> arraylist = new ArrayList();

		for (DataSnapshot value : snapshot.getChildren()) {
			// Each child must carry a "type" value; if one is missing, getValue() returns null and
			// toString() throws.
			if (value.child("type").getValue().toString().equals(filterType)) {

				for (DataSnapshot dataSnapshot1 : value.child("budget_values").getChildren()) {
					final CheckBox layout1 = new CheckBox(activity);
					layout1.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
					layout1.setPadding(10, 10, 10, 10);
					layout1.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
					layout1.setBackground(ContextCompat.getDrawable(activity, R.drawable.custom_checkbox_bg));
					layout1.setText(dataSnapshot1.getValue().toString());
					layout1.setTextColor(Color.parseColor("#555555"));
					layout1.setClickable(enabled);
					layout1.setTextColor(activity.unselectColor);
					if (activity.featureLabels.contains(dataSnapshot1.getValue().toString())) {
						layout1.setChecked(true);
						arraylist.add(dataSnapshot1.getValue().toString());
						layout1.setTextColor(activity.blackColor);
					}

					layout1.setOnCheckedChangeListener(new FilterCheckListener(this, layout1, 1));
					layout1.setOnClickListener(new ClickDispatcher(this, 7));
					activity.budgetFlex.addView(layout1);
				}
			}
		}

		// Saved values that are not among the loaded options still get a checked box
		for (String str : activity.featureLabels) {
			String str1 = "";
			for (String str2 : arraylist) {
				if (str.equals(str2)) {
					str1 = str;
				}
			}
			// Example: featureLabels ["A","X"] and options ["A","B"] give arraylist ["A"], so only
			// "X" gets an extra box here. An empty label is skipped, and an unmatched label listed
			// twice gets two boxes.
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
				layout1.setOnCheckedChangeListener(new LeadDetailCheckListener(this, layout1, 1));
				layout1.setOnClickListener(new ClickActionListener(this, 7));
				activity.budgetFlex.addView(layout1);
			}
		}
		InventoryAddActivity.addPlusButton(activity, activity.budgetFlex, "budget");
	}
}
