/*
 * Fills the lead detail screen each time the lead's Firebase node changes. It first clears the
 * five selection lists, then reloads duration, name, preferred type and the comma-separated
 * multi-value fields from the snapshot, and rewires the action buttons. Only after the lists are
 * filled does it attach the source and property-type table listeners, because those binders check
 * each table entry against the lists. Finally it posts a delayed runnable.
 */
package app.lead.listeners;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.media.SharedCalls;
import android.view.View;

import com.amplifyframework.devmenu.ActionClickListener;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import java.util.Arrays;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import tasks.IndexedRunnable;

public final class LeadDetailsLoader implements ValueEventListener {
    public final LeadDetailActivity activity;

    public LeadDetailsLoader(LeadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // The progress bar is made visible here, and nothing in this method hides it.
        activity.progressBar.setVisibility(View.VISIBLE);

        // onDataChange runs on every change, so without clearing, each update would append
        // duplicate values to these lists.
        activity.selectedBudgets.clear();
        activity.selectedConfigs.clear();
        activity.selectedLocations.clear();
        activity.selectedSources.clear();
        activity.propertyTypes.clear();

        Object durationValue = snapshot.child("duration").getValue();
        // Duration is stored as "<count> <unit>"; for example "6 Months" puts "6" in the count
        // field and selects "Months". A missing value becomes "", which splits to one part, and
        // any split that is not two parts leaves both widgets untouched.
        String str = durationValue == null ? "" : durationValue.toString();
        String[] strArray = str.split(" ");
        if (strArray.length == 2) {
            activity.durationCountEdit.setText(strArray[0]);
            activity.durationMonthSpinner.setSelection(activity.findSpinnerPosition(activity.durationMonthSpinner, strArray[1]));

        }

        activity.newLookingCheck.setTextColor(Color.parseColor("#555555"));
        activity.resaleLookingCheck.setTextColor(Color.parseColor("#555555"));
        activity.rentalLookingCheck.setTextColor(Color.parseColor("#555555"));
        activity.leaseLookingCheck.setTextColor(Color.parseColor("#555555"));

        // This requires lead_name to exist, because getValue() is called on it without a null
        // check.
        activity.leadNameView.setText(snapshot.child("lead_name").getValue().toString());
        activity.setLookingClickable(true);

        activity.extraTextB = SharedCalls.childText(snapshot, "mobile");

        // The button listeners are replaced on every update, so they always use the current
        // activity fields.
        activity.callButton.setOnClickListener(new CallEditClickListener(activity, 0));
        activity.smsButton.setOnClickListener(new PlaceSmsClickListener(activity, 1));
        activity.whatsappButton.setOnClickListener(new ActionClickListener(activity, 19));
        activity.mediaButton.setOnClickListener(new LeadClickListener(activity, 1));
        activity.editButton.setOnClickListener(new CallEditClickListener(activity, 1));
        if ((snapshot.child("prefered_type")).exists()) {
            activity.extraTextA = SharedCalls.childText(snapshot, "prefered_type");
            activity.preferredType = activity.extraTextA;
            activity.leadPrefTypeView.setText(activity.preferredType);

            String str2 = activity.extraTextA;
            int index = -1;
            // The stored type is mapped to a checkbox: rental→0, resale→1, new→2, lease→3. Any
            // other text gives -1 and checks nothing. Boxes are only ever checked here, never
            // unchecked.
            switch (str2) {
                case "resale":
                    index = 1;
                    break;
                case "new":
                    index = 2;
                    break;
                case "lease":
                    index = 3;
                    break;
                case "rental":
                    index = 0;
                    break;
            }

            switch (index) {
                case 0:
                    activity.rentalLookingCheck.setChecked(true);
                    break;
                case 1:
                    activity.resaleLookingCheck.setChecked(true);
                    break;
                case 2:
                    activity.newLookingCheck.setChecked(true);
                    break;
                case 3:
                    activity.leaseLookingCheck.setChecked(true);
                    break;
            }
        }

        if ((snapshot.child("budget")).exists()) {
            // Values are split on commas without trimming. For example, "50L, 1Cr" yields "50L"
            // and " 1Cr", leading space included.
            String[] extraArray = snapshot.child("budget").getValue().toString().split(",");
            activity.selectedBudgets.addAll(Arrays.asList(extraArray));
            // extraTextA is only updated when prefered_type exists, so without it the options are
            // built from the value left by an earlier update.
            activity.populateBudgetOptions(activity.extraTextA, true);
        }


        if ((snapshot.child("property_config")).exists()) {
            String[] strArray2 = snapshot.child("property_config").getValue().toString().split(",");
            activity.selectedConfigs.addAll(Arrays.asList(strArray2));
            activity.populateConfigOptions(activity.extraTextA, true);
        }


        if ((snapshot.child("prefered_location")).exists()) {
            String[] strArray2 = snapshot.child("prefered_location").getValue().toString().split(",");
            activity.selectedLocations.addAll(Arrays.asList(strArray2));
            activity.addLocationChips(activity.selectedLocations);
        }

        if ((snapshot.child("source_of_enquiry")).exists()) {
            String[] strArray3 = snapshot.child("source_of_enquiry").getValue().toString().split(",");
            activity.selectedSources.addAll(Arrays.asList(strArray3));
        }

        if (snapshot.child("property_type").exists()) {
            String[] strArray3 = snapshot.child("property_type").getValue().toString().split(",");
            activity.propertyTypes.addAll(Arrays.asList(strArray3));
        }
        // These listeners come after all the lists are filled, because their callbacks read
        // selectedSources and propertyTypes to decide which boxes start checked.
        activity.sourceOfEnquiryTable.addValueEventListener(new LeadTagCheckboxBinder(activity, true));
        activity.propertyTypeTable.addValueEventListener(new LeadNameCheckboxBinder(activity, true));

        // new Handler() binds to the calling thread's looper, which is the main thread for
        // Firebase callbacks. The runnable therefore runs there after 1000 ms.
        new Handler().postDelayed(new IndexedRunnable(this, 5), 1000);
    }

    /**
     * Errors are ignored, so the screen keeps its last state and the progress bar stays visible.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
