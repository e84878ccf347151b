/*
 * Handles three click actions on the leads screen, chosen by the int given at construction, and
 * each reads or writes fields of the LeadsFragment passed in. Action 0 leaves selection mode, and
 * action 1 either switches an active filter off or opens the filter dialog. Any other value
 * applies the "New" status filter. The dialog is built anew on each click. Its checkboxes get
 * listeners that fill the fragment's saved lists and pendingCount, its date fields get date
 * pickers, and its option rows are filled from the customization node of the fragment's database
 * reference.
 */
package app.home;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.ui.listeners.ClickDispatcher3;
import app.inventory.filter.DialogActionListener;
import app.lead.listeners.ActionClickListener;
import app.lead.listeners.CheckBoxStyleListener;
import app.usermanagement.listeners.CheckBoxGroupOwnerListener;
import app.listeners.EndDateSetter;
import listeners.DialogButtonListener;
import app.reminder.DateSetListener;

public final class LeadsActionClickListener implements View.OnClickListener {
  public final int action;     public final LeadsFragment fragment;

  @Override public final void onClick(View v) {     switch (action) {
    // performClick runs the push button's own click handler while selectionMode still holds its
    // earlier value. Only after that is the button hidden and selection state torn down.
    case 0: {       LeadsFragment leadsFragment = fragment;       leadsFragment.pushToProjectsButton.performClick();
        leadsFragment.pushToProjectsButton.setVisibility(View.GONE);
        leadsFragment.selectionMode = false;
        leadsFragment.toggleGroupFilter("Missed Followup", leadsFragment.leads, false);
        leadsFragment.fab.setVisibility(View.VISIBLE);
        leadsFragment.fabPush.setVisibility(View.GONE);
        break;     }
    // Action 1 toggles on filterActive: an active filter is cleared here, otherwise the dialog
    // opens. This branch never sets filterActive to true itself.
    case 1: {       LeadsFragment leadsFragment = fragment;       if (leadsFragment.filterActive) {

          leadsFragment.filterActive = false;
          // Switching off tints the filter icon silver and reapplies the group filter with the
          // current selection mode. It also closes the fab options if the push button is showing,
          // before the saved selections and pendingCount are reset.
          leadsFragment.filterButton.setColorFilter(ContextCompat.getColor(leadsFragment.rootView.getContext(), R.color.app_silver), PorterDuff.Mode.SRC_IN);
          leadsFragment.toggleGroupFilter("Missed Followup", leadsFragment.leads, leadsFragment.selectionMode);
          if (leadsFragment.pushToProjectsButton.getVisibility() == View.VISIBLE) {
            leadsFragment.fabOptions.performClick();
          }
          leadsFragment.savedStatuses.clear();
          leadsFragment.savedBudgets.clear();
          leadsFragment.savedCities.clear();
          leadsFragment.savedNames.clear();
          leadsFragment.savedSources.clear();
          leadsFragment.savedTags.clear();
          leadsFragment.pendingCount = 0;
        }
        else {
          // Opening the dialog first applies the "clear" group filter. It then inflates a fresh
          // filter layout, so no checkbox state from an earlier dialog carries over.
          leadsFragment.toggleGroupFilter("clear", leadsFragment.leads, leadsFragment.selectionMode);
          AlertDialog.Builder builder = new AlertDialog.Builder(leadsFragment.rootView.getContext(), R.style.AlertDialogCustom);
          View view = LayoutInflater.from(leadsFragment.getContext()).inflate(R.layout.activity_filter, null);
          CheckBox newLookingBox = view.findViewById(R.id.new_looking_filter);
          CheckBox resaleBox = view.findViewById(R.id.resale_looking_filter);
          CheckBox rentalBox = view.findViewById(R.id.rental_looking_filter);
          CheckBox leaseBox = view.findViewById(R.id.lease_looking_filter);
          CheckBox todayBox = view.findViewById(R.id.today_filter);
          CheckBox thisWeekBox = view.findViewById(R.id.this_week_filter);
          CheckBox thisMonthBox = view.findViewById(R.id.this_month_filter);
          CheckBox threeMonthsBox = view.findViewById(R.id.three_months_filter);
          CheckBox sixMonthsBox = view.findViewById(R.id.six_months_filter);
          CheckBox customDateBox = view.findViewById(R.id.custom_date_filter);
          TextView fromDateView = view.findViewById(R.id.from_date);
          TextView toDateView = view.findViewById(R.id.to_date);

          // Every box starts in the unselect colour. The listeners in this package turn a box
          // black when it is selected and back when it is cleared.
          newLookingBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          resaleBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          rentalBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          leaseBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));

          todayBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          thisWeekBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          thisMonthBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          threeMonthsBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          sixMonthsBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          customDateBox.setTextColor(leadsFragment.getResources().getColor(R.color.unselect));
          // these groups use the looking-for boxes as city filters
          if (leadsFragment.prefs.getString("group_id", "").equals("IQKM910000000001") || leadsFragment.prefs.getString("group_id", "").equals("tCAC910000000002")) {
            // For the two listed group ids, the four boxes are relabelled and bound to the modes
            // that record the city labels: Tag 0 and 1, Selection 0 and Lease 0.
            newLookingBox.setText("Chennai");
            resaleBox.setText("Blore");
            rentalBox.setText("Hyderabad");
            leaseBox.setText("Other");
            newLookingBox.setOnCheckedChangeListener(new TagFilterCheckListener(leadsFragment, newLookingBox, 0));
            resaleBox.setOnCheckedChangeListener(new SelectionFilterCheckListener(leadsFragment, resaleBox, 0));
            rentalBox.setOnCheckedChangeListener(new TagFilterCheckListener(leadsFragment, rentalBox, 1));
            leaseBox.setOnCheckedChangeListener(new LeaseFilterCheckListener(leadsFragment, leaseBox, 0));
          }
          else {
            // Other groups keep the layout labels. The first box uses CheckBoxStyleListener mode
            // 12, and the other three use the resale, rental and lease modes of this package's
            // listeners.
            newLookingBox.setOnCheckedChangeListener(new CheckBoxStyleListener(leadsFragment, newLookingBox, 12));
            resaleBox.setOnCheckedChangeListener(new SelectionFilterCheckListener(leadsFragment, resaleBox, 1));
            rentalBox.setOnCheckedChangeListener(new TagFilterCheckListener(leadsFragment, rentalBox, 2));
            leaseBox.setOnCheckedChangeListener(new LeaseFilterCheckListener(leadsFragment, leaseBox, 1));
          }
          // Each date-range box's listener gets the five other boxes, then the box itself, then
          // both date views. Resulting pendingCount values are: today 1, this week 7, three months
          // 91, six months 182, and custom 100 with the date views shown. This month goes to
          // CheckBoxGroupOwnerListener mode 2.
          todayBox.setOnCheckedChangeListener(new FilterToggleListener(leadsFragment, thisWeekBox, thisMonthBox, threeMonthsBox, sixMonthsBox, customDateBox, todayBox, fromDateView, toDateView, 1));
          thisWeekBox.setOnCheckedChangeListener(new ToggleFilterListener(leadsFragment, todayBox, thisMonthBox, threeMonthsBox, sixMonthsBox, customDateBox, thisWeekBox, fromDateView, toDateView, 1));
          thisMonthBox.setOnCheckedChangeListener(new CheckBoxGroupOwnerListener(leadsFragment, todayBox, thisWeekBox, threeMonthsBox, sixMonthsBox, customDateBox, thisMonthBox, fromDateView, toDateView, 2));
          threeMonthsBox.setOnCheckedChangeListener(new FilterToggleListener(leadsFragment, todayBox, thisWeekBox, thisMonthBox, sixMonthsBox, customDateBox, threeMonthsBox, fromDateView, toDateView, 0));
          sixMonthsBox.setOnCheckedChangeListener(new ToggleFilterListener(leadsFragment, todayBox, thisWeekBox, thisMonthBox, threeMonthsBox, customDateBox, sixMonthsBox, fromDateView, toDateView, 0));
          customDateBox.setOnCheckedChangeListener(new VisibilityFilterListener(leadsFragment, todayBox, thisWeekBox, thisMonthBox, threeMonthsBox, sixMonthsBox, customDateBox, fromDateView, toDateView, 0));
          
          // Each date view gets its own calendar, which is passed to both its click handler and
          // its date-set listener. Both calendars start at the current time in the default time
          // zone.
          final GregorianCalendar fromCal = new GregorianCalendar(TimeZone.getDefault());
          final GregorianCalendar toCal = new GregorianCalendar(TimeZone.getDefault());
          final EndDateSetter fromDateSetListener = new EndDateSetter(leadsFragment, fromCal, fromDateView, 3);
          DateSetListener toDateSetListener = new DateSetListener(leadsFragment, toCal, toDateView, 1);
          fromDateView.setOnClickListener(new ClickDispatcher3(leadsFragment, fromDateSetListener, fromCal, 18));
          // Unlike the from field, the to field's click handler also receives v, the view whose
          // click opened this dialog.
          toDateView.setOnClickListener(new ActionClickListener(leadsFragment, toDateSetListener, toCal, v, 5));
          FlexboxLayout budgetFlex = view.findViewById(R.id.budget_flex_filter);
          FlexboxLayout configFlex = view.findViewById(R.id.config_flex_filter);
          FlexboxLayout propTypeFlex = view.findViewById(R.id.prop_type_flex_filter);
          FlexboxLayout sourceOfEnquiryFlex = view.findViewById(R.id.source_of_enquiry_flex_filter);
          FlexboxLayout statusFlex = view.findViewById(R.id.status_flex_filter);
          // A single-value listener reads the customization node once and does not keep watching
          // it. ThemeResolver therefore fills the five option rows from one snapshot, and later
          // changes do not reach an open dialog.
          leadsFragment.dbRef.child("customization")
                 .addListenerForSingleValueEvent(new ThemeResolver(leadsFragment, budgetFlex, configFlex, propTypeFlex, sourceOfEnquiryFlex, statusFlex));
          builder.setTitle("Filter");
          builder.setCancelable(true);
          builder.setIcon(R.drawable.icon_white);
          builder.setView(view);

          // Because the dialog is cancelable, a back press or an outside tap can dismiss it
          // without running either button listener.
          builder.setNegativeButton("Cancel", new DialogButtonListener(leadsFragment, 4));
          builder.setPositiveButton("Apply Filter", new DialogActionListener(leadsFragment, 1));

          builder.create();
          builder.show();
        }
        break;     }
    // Any action value other than 0 and 1 lands here.
    default: {       LeadsFragment leadsFragment = fragment;       leadsFragment.applyStatusFilter("New");       break;     }
  }
     }

  /**
   * The int selects the action, and the fragment is the one whose views and fields every action
   * touches.
   */
  public LeadsActionClickListener(LeadsFragment leadsFragment, int i) {    this.action = i;     this.fragment = leadsFragment;   }
}
