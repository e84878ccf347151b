/*
 * Shows a channel partner's reminders from the Firebase Realtime Database as a sectioned,
 * filterable list. onCreateView binds the views, resolves the group node from saved preferences
 * and attaches a value listener to the event query. Each snapshot replaces allReminders and calls
 * applyFilter. applyFilter keeps the events inside the period named by filterType and hands them
 * to displayReminders. That method labels each event with a relative time and a day section, keeps
 * the events that match the selected tab and binds a new adapter. onDestroyView detaches the
 * listener.
 */
package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavex.channelpartner.R;

import app.task.CallbackAdapter;

import app.leads2.FollowUpEvent;

import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.MultiClickListener;
import app.ui.listeners.NotificationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class NotificationFragment extends Fragment {

    public RecyclerView recyclerView;
    public ImageView filterView;
    public SharedPreferences prefs;
    public DatabaseReference groupRef;
    public TextView allButton, followupButton, siteVisitButton, generalButton, emptyView;
    public View rootView;
    /**
     * lastSection holds the previous item's section label while displayReminders assigns headers;
     * justNowText is overwritten for every event and serves only as scratch space for its date
     * text.
     */
    public String lastSection = "", timeFormat = "h:mm aa", dateTimeFormat = "EEEE, MMMM d, h:mm aa", justNowText = "Just Now";
    public static final int defaultFilter = 0;
    public ArrayList<String> statuses = new ArrayList<>();
    public LinearLayout otherLayout;
    public SwipeRefreshLayout refreshLayout;

    /**
     * startDate and endDate bound the custom range (filterType 100) and must both be set before
     * that filter runs; DateSetListener writes endDate as 11:59:59 PM of the picked day.
     */
    public Calendar startDate, endDate;
    public Boolean showEmpty = Boolean.FALSE;
    /**
     * density is the display density rounded to an integer and is used as a pixel multiplier for
     * button padding. filterType selects the period in applyFilter: 1 is today, 7 this week, 31
     * this month (the starting value), 91 and 182 cover three and six months, and 100 is the
     * custom range. 0 or any other value keeps every event.
     */
    public int density, filterType = 31;
    /**
     * reminders is the list the adapter shows; allReminders is the full set last received from the
     * database, before any filtering.
     */
    public ArrayList<FollowUpEvent> reminders = new ArrayList<>();
    public NotificationAdapter adapter;
    public String dateFormat = "dd/MM/yy";
    public ArrayList<FollowUpEvent> allReminders = new ArrayList<>();
    private Query eventsQuery;
    private ValueEventListener eventsListener;

    /**
     * Falls back to the activity's application context, and returns without touching the button if
     * neither context is available. A selected tab gets black text on inputbox_bg. An unselected
     * tab takes its text color from the default color of its background tint and uses
     * inputbox_bg_dark.
     */
    public final void styleButton(TextView button, Boolean selected) {
        Context context = getContext();
        if (context == null && getActivity() != null) context = getActivity().getApplicationContext();
        if (context == null) context = getContext();
        if (context == null) return;
        if (context.getResources() != null) {
            if (selected) {
                button.setTextColor(context.getResources().getColor(R.color.black));
                button.setBackground(context.getResources().getDrawable(R.drawable.inputbox_bg));
            } else {
                button.setTextColor(button.getBackgroundTintList().getDefaultColor());
                button.setBackground(context.getResources().getDrawable(R.drawable.inputbox_bg_dark));
            }
        }
        // Padding is applied after setBackground, which can replace it with the drawable's own
        // padding; with density 3 this gives 30 px left and right and 9 px top and bottom.
        button.setPadding(10 * density,
                3 * density,
                10 * density,
                3 * density);
    }

    /**
     * Filters allReminders by the period in filterType into a new list and shows it under the all
     * tab. It then rebinds the four tab buttons so each later tap shows that same filtered list.
     * It runs after every database snapshot and stops the refresh spinner on both of its exits.
     */
    public final void applyFilter() {
        // With no context or activity the fragment is not attached, so the method only stops the
        // spinner and rebuilds nothing.
        if (allReminders == null || getContext() == null || getActivity() == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // This method only hides the empty view; it never makes it visible again.
        if (allReminders.size() > 0) emptyView.setVisibility(View.GONE);
        ArrayList<FollowUpEvent> send = new ArrayList<>();
        for (FollowUpEvent event : allReminders) {
            Boolean add = Boolean.FALSE;
            // An event whose timestamp is not all digits leaves add false, so it survives only
            // when filterType is 0; onDataChange already drops such events.
            if (event.getTimestamp().matches("[0-9]+")) {
                // Values below 10^12 are treated as seconds and converted to milliseconds, as in
                // displayReminders.
                Date user_date = new Date(Long.parseLong(event.getTimestamp()) < 1000000000000L ? Long.parseLong(event.getTimestamp()) * 1000 : Long.parseLong(event.getTimestamp()));
                Date current = new Date(System.currentTimeMillis());
                Calendar cal = new GregorianCalendar(TimeZone.getDefault());
                Calendar cal_user = new GregorianCalendar(TimeZone.getDefault());
                cal.setTime(user_date);
                cal_user.setTime(current);

                // check starts as midnight at the start of today, and each case moves it to the
                // start of its period; cal holds the event's time.
                Calendar check = new GregorianCalendar(TimeZone.getDefault());
                check.setTime(current);
                check.set(Calendar.HOUR, 0);
                check.set(Calendar.MINUTE, 0);
                check.set(Calendar.SECOND, 0);
                check.set(Calendar.AM_PM, Calendar.AM);
                switch (filterType) {
                    case 1: // today
                        // Compares the event's day, month and year with today's through the
                        // deprecated Date getters, so only events on today's local date pass.
                        check.set(Calendar.DATE, current.getDate());
                        if (current.getDate() == user_date.getDate() && current.getMonth() == user_date.getMonth() && current.getYear() == user_date.getYear()) {
                            Log.d("TAG Calendar", cal.getTime().toString() + " " + check.getTime().toString());
                            add = true;
                        } else add = false;
                        break;
                    case 7: // this week
                        // Moves check back to the locale's first day of the current week; any
                        // event at or after that midnight passes, including later ones.
                        check.set(Calendar.DAY_OF_WEEK, cal_user.getFirstDayOfWeek());
                        if (cal.getTimeInMillis() >= check.getTimeInMillis()) {
                            Log.d("TAG Calendar", cal.getTime().toString() + " " + check.getTime().toString());
                            add = true;
                        } else add = false;
                        break;
                    case 31: // this month
                        check.set(Calendar.MONTH, current.getMonth());
                        check.set(Calendar.DATE, 1);
                        if (cal.getTimeInMillis() >= check.getTimeInMillis()) {
                            Log.d("TAG Calendar", cal.getTime().toString() + " " + check.getTime().toString());
                            add = true;
                        } else add = false;
                        break;
                    case 91: // this month and the two before
                        // Calendar is lenient, so a negative month rolls into the previous year:
                        // in January (month 0) this sets month -2, which becomes November 1 of the
                        // year before.
                        check.set(Calendar.MONTH, current.getMonth() - 2);
                        check.set(Calendar.DATE, 1);
                        if (cal.getTimeInMillis() >= check.getTimeInMillis()) {
                            Log.d("TAG Calendar", cal.getTime().toString() + " " + check.getTime().toString());
                            add = true;
                        } else add = false;
                        break;
                    case 182: // this month and the five before
                        check.set(Calendar.MONTH, current.getMonth() - 5);
                        check.set(Calendar.DATE, 1);
                        if (cal.getTimeInMillis() >= check.getTimeInMillis()) {
                            Log.d("TAG Calendar", cal.getTime().toString() + " " + check.getTime().toString());
                            add = true;
                        } else add = false;
                        break;
                    case 100: // custom range
                        // Both bounds are exclusive, and startDate and endDate must be non-null
                        // here or this line throws.
                        if (startDate.getTimeInMillis() < cal.getTimeInMillis() && endDate.getTimeInMillis() > cal.getTimeInMillis()) {
                            Log.d("TAG Calendar", cal.getTime().toString() + " " + check.getTime().toString());
                            add = true;
                        } else add = false;
                        break;
                    default:
                        add = true;
                        break;
                }
            }
            if (filterType == 0 || add) send.add(event);
        }
        Collections.sort(reminders, FollowUpEvent.TimeDes);
        // The lambdas capture this call's send list, so tab taps show that filtered set until the
        // next applyFilter replaces the listeners.
        displayReminders("all", send);
        allButton.setOnClickListener($ -> displayReminders("all", send));
        followupButton.setOnClickListener($ -> displayReminders("followup", send));
        siteVisitButton.setOnClickListener($ -> displayReminders("sitevisit", send));
        generalButton.setOnClickListener($ -> displayReminders("general", send));
        refreshLayout.setRefreshing(false);
    }

    /**
     * Shows the loaded events again after the filter was cleared (filterType 0).
     */
    public final void clearFilter() {
        applyFilter();
    }

    /**
     * Rebuilds the list from the events already loaded; the database listener keeps them current.
     */
    public final void loadNotifications() {
        applyFilter();
    }

    /**
     * Styles the four fixed tabs so only the one named by type looks selected. It then walks the
     * given events and skips those whose time has not yet come. The rest get a display date and a
     * section label, and those matching type go into a new reminders list. That list is sorted,
     * given day headers and bound through a new adapter, and the status buttons are rebuilt.
     */
    public final void displayReminders(String type, List<FollowUpEvent> getNotifications) {
        styleButton(allButton, type.equals("all"));
        styleButton(followupButton, type.equals("followup"));
        styleButton(siteVisitButton, type.equals("sitevisit"));
        styleButton(generalButton, type.equals("general"));
        // lastSection is reset so the first item after sorting always receives a header.
        lastSection = "";
        reminders = new ArrayList<>();
        // Keyed by object identity, so each event instance keeps its own section label whatever
        // FollowUpEvent.equals does.
        Map<FollowUpEvent, String> sections = new IdentityHashMap<>();
        for (FollowUpEvent model : getNotifications) {
            // Values below 10^12 are seconds and are converted to milliseconds, as below.
            long stamp = Long.parseLong(model.getTimestamp());
            // Only events whose time is earlier than now are shown; the others are only logged in
            // the else branch.
            if ((stamp < 1000000000000L ? stamp * 1000 : stamp) < System.currentTimeMillis()) {
                justNowText = "Just Now";
                String dateAsString = model.getTimestamp();
                Calendar calendar = Calendar.getInstance();
                // timestamps in seconds are converted to milliseconds
                calendar.setTimeInMillis(Long.parseLong(dateAsString) < 1000000000000L ? Long.parseLong(dateAsString) * 1000 : Long.parseLong(dateAsString));
                Calendar current = Calendar.getInstance();
                String toSet;
                // For the same date and the same hour, the label counts minutes: now 10:42 and an
                // event at 10:30 gives 12 Minutes ago, and equal minutes give Just Now.
                if (current.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                        && current.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)
                        && current.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    if (current.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)) {
                        justNowText = "Just Now";
                    } else if (current.get(Calendar.MINUTE) > calendar.get(Calendar.MINUTE)) {
                        justNowText = current.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE) + " Minutes ago";
                    } else if (current.get(Calendar.MINUTE) < calendar.get(Calendar.MINUTE)) {
                        justNowText = calendar.get(Calendar.MINUTE) - current.get(Calendar.MINUTE) + " Minutes more";
                    }
                    toSet = "Today";
                } else if (current.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                        && current.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    justNowText = "Today " + DateFormat.format(timeFormat, calendar);
                    toSet = "Today";
                } else if (current.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) == 1
                        && current.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    // Yesterday is found by the day-of-month difference within one month and year,
                    // so an event on the 31st seen on the 1st of the next month falls through to
                    // the date branches.
                    justNowText = "Yesterday " + DateFormat.format(timeFormat, calendar);
                    toSet = "Yesterday";
                } else if (current.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) == -1
                        && current.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    justNowText = "Tomorrow " + DateFormat.format(timeFormat, calendar);
                    toSet = "Tomorrow";
                } else if (current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    // Older events in the current year show weekday, month, day and time under a
                    // month-and-day section; events from earlier years add the year to both.
                    justNowText = DateFormat.format(dateTimeFormat, calendar).toString();
                    toSet = DateFormat.format("MMMM dd", calendar).toString();
                } else {
                    justNowText = DateFormat.format("MMMM dd yyyy, h:mm aa", calendar).toString();
                    toSet = DateFormat.format("MMMM dd, yyyy", calendar).toString();
                }
                // The text is stored on the event itself, as are the setter calls below. These are
                // the same objects held in allReminders, so later calls see the rewritten values.
                model.setDate(justNowText + "");
                sections.put(model, toSet);
                // Events whose lead_id is not the literal id are lead reminders, handled here for
                // every tab except general. A non-empty status sets the title, is remembered in
                // statuses for the extra buttons, and decides the tab. all always matches.
                // followup and sitevisit match after lowercasing and removing hyphens and spaces,
                // so Follow-up matches followup. Any other type needs an exact match. An empty
                // status shows under all and followup.
                if (!Objects.equals(model.getLead_id(), "id") && !type.equals("general")) {
                    Boolean add = Boolean.FALSE;
                    String content = "Lead Followup";
                    if (!Objects.equals(model.getStatus(), "")) {
                        content = model.getStatus() + " reminder";
                        if (!statuses.contains(model.getStatus())) statuses.add(model.getStatus());
                        if (type.equals("all")) add = true;
                        else if (type.equals("followup") && model.getStatus().toLowerCase(Locale.ROOT).replaceAll("-", "").replaceAll(" ", "").equals("followup")) add = true;
                        else if (type.equals("sitevisit") && model.getStatus().toLowerCase(Locale.ROOT).replaceAll("-", "").replaceAll(" ", "").equals("sitevisit")) add = true;
                        else if (type.equals(model.getStatus())) add = true;
                     } else if (type.equals("all") || type.equals("followup")) add = true;
                    model.setTitle(content);
                    model.setContent("Reminder - " + model.getEvent() + " for " + model.getLead_name());
                    model.setLead_id(String.valueOf(model.getLead_id()));
                    model.setLead_name(String.valueOf(model.getLead_name()));
                    if (add) reminders.add(model);
                } else if (!Objects.equals(model.getLead_id(), "id") && (type.equals("all") || type.equals("general"))) {
                    model.setTitle("General Follow-up");
                    model.setContent(Objects.requireNonNull(model.getEvent()));
                    reminders.add(model);
                } else if (type.equals("all") || type.equals("general")) {
                    model.setTitle("General Follow-up");
                    model.setContent(model.getEvent());

                    reminders.add(model);
                }
                Log.d("time", justNowText + "");
            } else Log.d("time not", model.getTimestamp() + "");
        }
        Log.d("models", String.valueOf(reminders));
        // Sorting comes before headers, because a header is written only where the section differs
        // from the previous item's: sections Today, Today, Yesterday give days Today, empty,
        // Yesterday.
        Collections.sort(reminders, FollowUpEvent.TimeDes);
        for (FollowUpEvent model : reminders)
            model.setDay((!lastSection.equals(sections.get(model)) ? lastSection = sections.get(model) : "") + "");
        adapter = new NotificationAdapter(getContext(), reminders);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The extra status buttons are rebuilt from statuses, which only grows in this code, so a
        // status seen in an earlier load keeps its button; the button matching type is styled as
        // selected.
        otherLayout.removeAllViews();
        //other
        for (String status : statuses) {
            View view = getLayoutInflater().inflate(R.layout.notification_select_item, otherLayout, false);
            TextView button = view.findViewById(R.id.reminder);
            button.setText(status);
            button.setOnClickListener(new MultiClickListener(this, status, getNotifications, 7));
            otherLayout.addView(view);
            styleButton(button, status.equals(type));
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        emptyView = rootView.findViewById(R.id.no_notification);
        recyclerView = rootView.findViewById(R.id.notification_recycle);

        allButton = rootView.findViewById(R.id.all_reminder);
        followupButton = rootView.findViewById(R.id.followup_reminder);
        siteVisitButton = rootView.findViewById(R.id.sitevisit_reminder);
        generalButton = rootView.findViewById(R.id.general_reminder);
        otherLayout = rootView.findViewById(R.id.other_layout);
        filterView = rootView.findViewById(R.id.filter);
        refreshLayout = rootView.findViewById(R.id.swipe_notification);

        // Rounded to whole pixels per dp, so a density of 2.625 becomes 3 and all button padding
        // scales by 3.
        density = Math.round(requireContext().getResources().getDisplayMetrics().density);
        prefs = requireContext().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        // The group node comes from the saved group_id, falling back to the literal undefined when
        // none is stored.
        groupRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));

        adapter = new NotificationAdapter(getContext(), reminders);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        DatabaseReference ref = groupRef.child("channel_partner");

        filterView.setOnClickListener(new ClickDispatcher(this, 19));

        // The listener attaches to the query returned by the helper, which is given the saved
        // cp_id, the channel_partner reference and event. A Realtime Database value listener fires
        // with the current data and again after every change.
        eventsQuery = android.support.v4.media.b_2.k(prefs, "cp_id", "", ref, "event");
        eventsListener = eventsQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each snapshot replaces the whole list, so removed events disappear; children
                // without an all-digit timestamp are left out, which lets the later Long.parseLong
                // calls succeed.
                allReminders.clear();
                for (DataSnapshot snap : snapshot.getChildren()) {
                    if (snap.child("timestamp").exists()
                            && String.valueOf(snap.child("timestamp").getValue()).matches("[0-9]+")) {
                        FollowUpEvent model = snap.getValue(FollowUpEvent.class);
                        model.setId(snap.getKey());
                        allReminders.add(model);
                    }
                }
                Log.d("notification_model", String.valueOf(allReminders));
                applyFilter();
            }

            // Errors are ignored, so a cancelled listener leaves the last list and any running
            // refresh spinner as they are.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        refreshLayout.setOnRefreshListener(new CallbackAdapter(this, 1));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops snapshots from calling applyFilter, which would otherwise touch
        // views of a destroyed view hierarchy.
        if (eventsQuery != null && eventsListener != null) eventsQuery.removeEventListener(eventsListener);
    }

}
