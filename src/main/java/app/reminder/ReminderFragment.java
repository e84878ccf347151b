/*
 * Shows upcoming follow-up reminders for a channel partner. They are read live from Firebase
 * Realtime Database, filtered by a date range and narrowed by kind or status through chips. Each
 * database change refills allItems and calls applyDateFilter, which keeps the items in the chosen
 * window, sorts them by time and hands them to populateList with the "all" chip. populateList
 * drops items not in the future and writes each item's relative time, day header, title and
 * content into the item itself before building a fresh adapter. The filter dialog only sets
 * rangeDays (and rangeStart and rangeEnd for a custom range) and reruns applyDateFilter;
 * swipe-to-refresh reruns it over the cached items.
 */
package app.reminder;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavex.channelpartner.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import app.leads2.FollowUpEvent;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.NotificationAdapter;

/**
 * State lives in public fields shared by the list builder, the date filter and the dialog and
 * database callbacks, so a change made in one callback is seen by the next pass of the others.
 */
public class ReminderFragment extends Fragment {
    public static final int FILTER_ALL = 0;
    /**
     * Replaced by a new adapter on every populateList pass rather than updated in place.
     */
    public NotificationAdapter listAdapter;

    public TextView noNotificationText;
    public RecyclerView recyclerView;
    public TextView generalReminderButton, allReminderButton, followupReminderButton, sitevisitReminderButton;
    /**
     * Holds the header of the previous shown item within one populateList pass, so only the first
     * item of each day gets a header.
     */
    public String lastHeader = "";
    public SwipeRefreshLayout swipeRefresh;
    /**
     * relativeTime is rewritten for every item in populateList; timeFormat drives the "Today",
     * "Yesterday" and "Tomorrow" labels.
     */
    public String timeFormat = "h:mm aa", dateTimeFormat = "EEEE, MMMM d, h:mm aa",relativeTime="Just Now";
    /**
     * Distinct non-empty statuses seen in any pass; entries are only ever added, so status chips
     * stay listed after the date window changes.
     */
    public ArrayList<String> statuses = new ArrayList<>();
    public LinearLayout otherLayout;
    public SharedPreferences preferences;
    public ImageView filterImage;
    /**
     * Set only by the custom range picker and read only when rangeDays is 100.
     */
    public Calendar rangeStart, rangeEnd;


    public Boolean flag=false;

    public String dateFormat= "dd/MM/yy";
    public DatabaseReference groupRef;
    /**
     * Display density rounded to a whole number, for example 2.625 becomes 3, and used to scale
     * chip padding.
     */
    public int density;

    /**
     * displayList is what the adapter shows; allItems holds every event from the latest snapshot
     * that has a numeric timestamp.
     */
    public ArrayList<FollowUpEvent> displayList = new ArrayList<>();
    public ArrayList<FollowUpEvent> allItems = new ArrayList<>();
    public View rootView;
    /**
     * Filter code: 0 all time, 1 today, 7 this week, 31, 91 and 182 month-based windows, 100 the
     * custom range.
     */
    public int rangeDays=0;
    private DatabaseReference eventRef;
    /**
     * Kept together with eventRef so onDestroyView can detach exactly this listener.
     */
    private ValueEventListener eventListener;

    /**
     * Builds the shown list for one chip. chipType is "all", "followup", "sitevisit", "general" or
     * a status string. Items are expected in time order so that day headers fall on the first item
     * of each day.
     */
    public final void populateList(String chipType, List<FollowUpEvent> items) {
        // The four fixed chips light up only when chipType is their key; a status chip is lit
        // later in the status loop.
        styleChip(allReminderButton,chipType.equals("all"));
        styleChip(followupReminderButton,chipType.equals("followup"));
        styleChip(sitevisitReminderButton,chipType.equals("sitevisit"));
        styleChip(generalReminderButton,chipType.equals("general"));
        // reset the header so the first item always shows its date
        lastHeader = "";
        // clear all pushed items to populate again
        displayList = new ArrayList<>();

        for (FollowUpEvent cs : items) {
            // Values below 10^12 are seconds and are converted to milliseconds, as below.
            long stamp = Long.parseLong(cs.getTimestamp());
            // Only reminders later than the current moment are formatted and can be shown; past
            // ones are only logged.
            if((stamp < 1000000000000L ? stamp * 1000 : stamp)>System.currentTimeMillis()) {
                // local header holder
                String currentHeader;
                // initialize the time of notification posted
                relativeTime="Just Now";
                // get full time as text
                String time = cs.getTimestamp();
                // get the Java understandable time to use calendar
                Calendar posted = Calendar.getInstance();
                // timestamps given in seconds are converted to milliseconds
                if (Long.parseLong(time) < 1000000000000L) {
                    time = "" + Long.parseLong(time) * 1000;
                }
                posted.setTimeInMillis(Long.parseLong(time));
                // get current time in calendar format
                Calendar current = Calendar.getInstance();
                // set header , formatting time with today
                if (current.get(Calendar.DATE) == posted.get(Calendar.DATE)
                        && current.get(Calendar.HOUR_OF_DAY) == posted.get(Calendar.HOUR_OF_DAY)
                        && current.get(Calendar.MONTH) == posted.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == posted.get(Calendar.YEAR)) {
                    if (current.get(Calendar.MINUTE) == posted.get(Calendar.MINUTE))
                        relativeTime = "Just Now";
                    else if (current.get(Calendar.MINUTE) > posted.get(Calendar.MINUTE))
                        relativeTime =
                                ((current.get(Calendar.MINUTE) - posted.get(Calendar.MINUTE))
                                        + " Minutes ago");
                    else if (current.get(Calendar.MINUTE) < posted.get(Calendar.MINUTE))
                        relativeTime =
                                ((posted.get(Calendar.MINUTE) - current.get(Calendar.MINUTE))
                                        + " Minutes to go");
                    currentHeader = "Today";
                }
                // same day, another hour
                else if (current.get(Calendar.DATE) == posted.get(Calendar.DATE)
                        && current.get(Calendar.MONTH) == posted.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == posted.get(Calendar.YEAR)) {
                    relativeTime = "Today " + DateFormat.format(timeFormat, posted);
                    currentHeader = "Today";
                } else if (current.get(Calendar.DATE) - posted.get(Calendar.DATE) == 1
                        && current.get(Calendar.MONTH) == posted.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == posted.get(Calendar.YEAR)) {
                    relativeTime = "Yesterday " + DateFormat.format(timeFormat, posted);
                    currentHeader = "Yesterday";
                }else if (current.get(Calendar.DATE) - posted.get(Calendar.DATE) == -1
                        && current.get(Calendar.MONTH) == posted.get(Calendar.MONTH)
                        && current.get(Calendar.YEAR) == posted.get(Calendar.YEAR)) {
                    relativeTime = "Tomorrow " + DateFormat.format(timeFormat, posted);
                    currentHeader = "Tomorrow";
                }
                else if (current.get(Calendar.YEAR) == posted.get(Calendar.YEAR)) {
                    relativeTime = DateFormat.format(dateTimeFormat, posted).toString();
                    currentHeader = DateFormat.format("MMMM dd", posted).toString();
                } else {
                    relativeTime = DateFormat.format("MMMM dd yyyy, h:mm aa", posted).toString();
                    currentHeader = DateFormat.format("MMMM dd, yyyy", posted).toString();
                }

                // set the date for the current item according to the
                // day.
                // match the date according to today, yesterday and
                // other days.
                cs.setDate("" + relativeTime);
                // set flag
                Boolean flag=false;
                // clear the date header for already shown date to set
                String shownDate;
                // A header is written only on the first item of each header run; later items get
                // an empty day. This assumes items come grouped by header; applyDateFilter sorts
                // them by time before passing them here.
                if (!lastHeader.equals(currentHeader)) {
                    shownDate = currentHeader;
                    lastHeader = shownDate;
                } else
                    shownDate = "";

                // The header text is stored on the item itself, empty for every item after the
                // first of its day.
                cs.setDay("" + shownDate);

                // Items whose lead_id is the literal "id" count as general; with the "general"
                // chip every item goes to the else branch.
                if (!cs.getLead_id().equals("id") && !chipType.equals("general")) {

                    String time2 = "";
                    String head = "Lead Followup";
                    // A non-empty status names the reminder and decides which chips show it.
                    if (!"".equals(cs.getStatus())) {
                        time2 = cs.getStatus();
                        head = time2 + " reminder";
                        if (!statuses.contains(time2)) {
                            statuses.add(time2);
                        }

                        if (chipType.equals("all")) {
                            flag = true;
                        } else if (chipType.equals("followup") && time2.toLowerCase(Locale.ROOT).replaceAll("-", "").replaceAll(" ", "").equals("followup")) {
                            flag = true;
                        } else if (chipType.equals("sitevisit") && time2.toLowerCase(Locale.ROOT).replaceAll("-", "").replaceAll(" ", "").equals("sitevisit")) {
                            flag = true;
                        } else if (chipType.equals(time2)) {
                            flag = true;
                        }
                    }
                    else {
                        // A lead item without a status is shown under "all" (ignoring spaces and
                        // case) or exactly "followup".
                        if(chipType.replace(" ","").equalsIgnoreCase("all") || chipType.replace(" ","").equals("followup")) {
                            flag=true;
                        }
                    }


                    String body = "" + cs.getEvent();
                    // "" + null gives "null", so a missing event and an empty one both read
                    // "Scheduled".
                    if (body.equals("null")|| body.equals(""))
                        body = "Scheduled";
                    cs.setTitle(head);
                    // For example, event "Call back" for lead "A" gives "Follow-up - Call back for
                    // A".
                    cs.setContent("Follow-up - " + body + " for " + cs.getLead_name());
                    cs.setLead_id(String.valueOf(cs.getLead_id()));
                    cs.setLead_name(String.valueOf(cs.getLead_name()));
                    if (flag) {
                        displayList.add(cs);
                    }
                }
                else
                {
                    // Both branches do the same: under "all" or "general" the item is titled as
                    // general with its raw event as content. Lead items reach here only under the
                    // "general" chip.
                    if (!Objects.equals(cs.getLead_id(), "id") && (chipType.equals("all") || chipType.equals("general"))) {
                        cs.setTitle("General Follow-up");
                        cs.setContent(cs.getEvent());
                        displayList.add(cs);
                    } else if (chipType.equals("all") || chipType.equals("general")) {
                        cs.setTitle("General Follow-up");
                        cs.setContent(cs.getEvent());
                        displayList.add(cs);
                    }
                }

                Log.d("time",relativeTime+" - "+chipType+ " - "+flag+" - "+chipType.equals("all")+" - "+cs.getLead_id());

            }
            else
            {
                Log.d("time not",cs.getTimestamp());
            }

        }
        Log.d("models", String.valueOf(displayList));
        // Headers were assigned in input order, so they line up with this sorted order only when
        // the input was already sorted, as applyDateFilter ensures.
        Collections.sort(displayList, FollowUpEvent.TimeAsc);
        listAdapter = new NotificationAdapter(getContext(), displayList);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // Status chips are rebuilt on every pass so the highlight follows the current chipType.
        otherLayout.removeAllViews();


        for (String str : statuses) {
            View reminder= getLayoutInflater().inflate(R.layout.notification_select_item, otherLayout,false);
            TextView textView = reminder.findViewById(R.id.reminder);
            textView.setText(str);
            // Each status chip gets a listener built from this fragment, the status and the same
            // input list passed to this pass.
            textView.setOnClickListener(new MultiActionClickListener(this,str,items,13));
            otherLayout.addView(reminder);
            // A status chip is lit only when it is the current chip.
            styleChip(textView,str.equals(chipType));
        }


    }

    /**
     * Finds a context through several fallbacks; the last, requireContext, throws
     * IllegalStateException when the fragment is not attached.
     */
    public final void styleChip(TextView view, Boolean selectState){

            Context context=getContext();
            if(context==null && getActivity()!=null){
                context=getActivity().getApplicationContext();
            }
            if(context==null){
                context=getContext();
            }
            if(context==null){
                context=requireContext();
            }

        if(context!=null) {
                if (selectState) {
                    view.setTextColor(context.getResources().getColor(R.color.black));
                    view.setBackground(context.getResources().getDrawable(R.drawable.inputbox_bg));
                } else {
                    // An unselected chip takes its text color from its background tint's default
                    // color; without a tint the text color is left as it was.
                    ColorStateList tint = view.getBackgroundTintList();
                    if (tint != null) {
                        view.setTextColor(tint.getDefaultColor());
                    }
                    view.setBackground(context.getResources().getDrawable(R.drawable.inputbox_bg_dark));
                }
                // Set after the background, which can replace padding with the drawable's own.
                // With density 3 this gives 30 px sides and 9 px top and bottom.
                view.setPadding(10*density,3*density,10*density,3*density);
            }

    }

    /**
     * Keeps the items of allItems that fall in the window chosen by rangeDays, then shows them
     * under the "all" chip and rewires the four fixed chips to that filtered list.
     */
    public final void applyDateFilter() {
        // Without a context, an activity or data the view cannot be filled, so only the refresh
        // spinner is stopped.
        if (allItems==null || getContext()==null || getActivity()==null) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // The empty-state text is hidden once any item has loaded.
        if(allItems.size()>0)
            noNotificationText.setVisibility(View.GONE);
        ArrayList<FollowUpEvent> reminderItems=new ArrayList<>();
        for(FollowUpEvent cs:allItems) {
            Boolean flag=false;
            // Values below 10^12 are seconds and are converted to milliseconds, as in populateList.
            long stamp = Long.parseLong(cs.getTimestamp());
            // Same seconds-or-milliseconds rule as in populateList.
            Date remDate = new Date(stamp < 1000000000000L ? stamp * 1000 : stamp);
            Date currDate = new Date(System.currentTimeMillis());
            Calendar start = new GregorianCalendar(TimeZone.getDefault());
            Calendar currDate1 = new GregorianCalendar(TimeZone.getDefault());
            start.setTime(remDate);
            currDate1.setTime(currDate);
            // range starts as today at 00:00:00, with HOUR 0 and AM_PM 0 giving midnight;
            // milliseconds are not reset.
            Calendar range = new GregorianCalendar(TimeZone.getDefault());
            range.setTime(currDate);
            range.set(Calendar.HOUR, 0);
            range.set(Calendar.MINUTE, 0);
            range.set(Calendar.SECOND, 0);
            range.set(Calendar.AM_PM, 0);
            Log.d("TAG Cal", cs.getTimestamp()+" "+start.getTime().toString() + " " + range.getTime().toString());
            // The windows set no lower bound here; populateList later drops items not in the
            // future.
            if(rangeDays!=1) {
                switch (rangeDays) {
                    case 7:
                        // Moves to the last day of the current week, then to the next midnight.
                        // With Sunday as first day, DAY_OF_WEEK 7 is Saturday, so the bound is the
                        // following Sunday 00:00 and anything earlier passes.
                        range.set(Calendar.DAY_OF_WEEK, 6 + currDate1.getFirstDayOfWeek());
                        range.add(Calendar.DATE, 1);
                        if ((start.getTimeInMillis() < range.getTimeInMillis())) {
                            // Start Date
                            Log.d("TAG Calendar", start.getTime().toString() + " " + range.getTime().toString());
                            flag = true;
                        }
                        break;
                    case 31:
                        // The bound is the first of next month at midnight, for example the 14th
                        // of March gives 1 April 00:00. In December, MONTH 12 rolls over to
                        // January of the next year because the calendar is lenient by default.
                        range.set(Calendar.MONTH, 1 + currDate.getMonth());
                        range.set(Calendar.DATE, 1);
                        if ((start.getTimeInMillis() <= range.getTimeInMillis())) {
                            // Start Date
                            Log.d("TAG Calendar", start.getTime().toString() + " " + range.getTime().toString());
                            flag = true;
                        }
                        break;
                    case 91:
                        // Three months ahead from the first of next month's pattern, for example
                        // March gives 1 June 00:00.
                        range.set(Calendar.MONTH, 3 + currDate.getMonth());
                        range.set(Calendar.DATE, 1);
                        if ((start.getTimeInMillis() <= range.getTimeInMillis())) {
                            // Start Date
                            Log.d("TAG Calendar", start.getTime().toString() + " " + range.getTime().toString());
                            flag = true;
                        }
                        break;
                    case 182:
                        // Six months ahead, for example March gives 1 September 00:00.
                        range.set(Calendar.MONTH, 6 + currDate.getMonth());
                        range.set(Calendar.DATE, 1);
                        if ((start.getTimeInMillis() <= range.getTimeInMillis())) {
                            // Start Date
                            Log.d("TAG Calendar", start.getTime().toString() + " " + range.getTime().toString());
                            flag = true;
                        }
                        break;
                    case 100:
                        // Custom range: the reminder must lie strictly between rangeStart and
                        // rangeEnd.
                        if ((rangeStart.getTimeInMillis() < start.getTimeInMillis() && rangeEnd.getTimeInMillis() > start.getTimeInMillis())) {
                            Log.d("TAG Calendar", start.getTime().toString() + " " + range.getTime().toString());
                            flag = true;
                        }
                        break;
                    // Any other code, including 0 for all time, keeps every item.
                    default:
                        flag = true;
                        break;
                }
            }
            else {
                // "Today" compares day, month and year of the reminder with the current date.
                range.set(Calendar.DATE, currDate.getDate());
                if ((currDate.getDate() == remDate.getDate() && currDate.getMonth() == remDate.getMonth() && currDate.getYear() == remDate.getYear())) {
                    // Start Date
                    Log.d("TAG Calendar", start.getTime().toString() + " " + range.getTime().toString());
                    flag = true;
                }
            }
            // rangeDays 0 keeps the item even without the flag.
            if (rangeDays == 0 || flag)
                reminderItems.add(cs);

        }



        // Ascending time order is what lets populateList give each day one header.
        Collections.sort(reminderItems,FollowUpEvent.TimeAsc);

        // Each new date filter starts again on the "all" chip.
        populateList("all",reminderItems);

        // The chip listeners are rebuilt with this filtered list, so every chip narrows the
        // current date window rather than all loaded items.
        allReminderButton
                .setOnClickListener(new ActionClickListener(this,reminderItems,15));

        followupReminderButton
                .setOnClickListener(new ClickDispatcher2(this,reminderItems,19));

        sitevisitReminderButton
                .setOnClickListener(new ClickActionListener2(this,reminderItems,12));

        generalReminderButton
                .setOnClickListener(v -> populateList("general",reminderItems));
        // The spinner is stopped here as well as on the early return, so a pull-to-refresh always
        // ends.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Re-runs the date filter over the loaded items.
     */
    public final void reload() {
        // Works on the cached allItems and does not read the database again.
        applyDateFilter();
    }

    /**
     * Binds the views, sets up the list, builds the filter dialog on demand and attaches the
     * database listener that drives every later refresh.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_reminder, container,false);
        noNotificationText= rootView.findViewById(R.id.no_notification);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.notification_recycle);
        allReminderButton = (TextView) rootView.findViewById(R.id.all_reminder);
        followupReminderButton = (TextView) rootView.findViewById(R.id.followup_reminder);
        sitevisitReminderButton = (TextView) rootView.findViewById(R.id.sitevisit_reminder);
        generalReminderButton = (TextView) rootView.findViewById(R.id.general_reminder);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.other_layout);
        filterImage = rootView.findViewById(R.id.filter);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_reminder);
        // Rounded so chip padding is a whole number of pixels.
        density = Math.round(requireContext().getResources().getDisplayMetrics().density);
        preferences = requireContext().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        // With no stored group id, the path uses the "undefined" child.
        groupRef = FirebaseDatabase.getInstance().getReference("groups").child(preferences.getString("group_id", "undefined"));

        // Starts with the empty displayList until the first snapshot arrives.
        listAdapter = new NotificationAdapter(getContext(), displayList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setMeasurementCacheEnabled(false);
        recyclerView.setLayoutManager(layoutManager);


            // A new dialog is built on each tap, so its radio state never carries over.
            filterImage.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(requireContext(),R.style.DialogAnim);
                dialog.setContentView(R.layout.filter_layout);

                RadioGroup radioGroup = dialog.findViewById(R.id.fil_radio_group);
                RadioButton today = dialog.findViewById(R.id.fil_today);
                RadioButton last7days = dialog.findViewById(R.id.fil_last7days);
                RadioButton last31days = dialog.findViewById(R.id.fil_last30days);
                RadioButton last91days= dialog.findViewById(R.id.fil_last90days);
                RadioButton last182days= dialog.findViewById(R.id.fil_last180days);
                RadioButton custom = dialog.findViewById(R.id.fil_custom);
                Button apply = dialog.findViewById(R.id.fil_apply);
                Button cancel = dialog.findViewById(R.id.fil_cancel);

                // The dialog always opens on "all time", while rangeDays keeps the value from the
                // last apply.
                radioGroup.check(R.id.fil_all_time);


                // Cancelling changes nothing in rangeDays.
                cancel.setOnClickListener(v1 -> {
                    radioGroup.check(R.id.fil_all_time);
                    dialog.dismiss();
                });

                custom.setOnClickListener(view -> {
                    // Custom range is picked in two steps: the start date here, then the end
                    // picker opened from inside this callback.
                    DatePickerFragment datePickerFragment = new DatePickerFragment(false) //assign value isMin as false
                            .setOnSelectedListener((selectedYear, selectedMonth, selectedday, calendar) -> {

                                SimpleDateFormat format= new SimpleDateFormat(dateFormat, Locale.US);
                                // The picker month is taken as zero-based, so selectedMonth 2
                                // becomes "03". The year is parsed as written and formatted back
                                // with the two-digit "yy" pattern.
                                String selected=""+selectedday+"/"+String.format("%02d",(1+selectedMonth))+"/"+selectedYear;
                                try {

                                    Date startDate = format.parse(selected);
                                    String start=format.format(startDate);

                                    // The end picker opens only after the start date has parsed.
                                    DatePickerFragment datePickerFragment1 = new DatePickerFragment(true)
                                            .setOnSelectedListener((selectedYear1, selectedMonth1, selectedday1, calendar1) -> {

                                                String end=""+selectedday1+"/"+String.format("%02d",(1+selectedMonth1))+"/"+selectedYear1;
                                                try {
                                                    Date rangeDate = format.parse(end);
                                                    end=format.format(rangeDate);
                                                    String display=start+"-"+end;
                                                    rangeDays=100;

                                                    rangeStart = new GregorianCalendar(TimeZone.getDefault());
                                                    rangeStart.setTime(format.parse(start));
                                                    // Start is moved to 00:00 of the chosen day, using
                                                    // HOUR 0 with AM_PM 0.
                                                    rangeStart.set(Calendar.HOUR, 0);
                                                    rangeStart.set(Calendar.MINUTE, 0);
                                                    rangeStart.set(Calendar.SECOND, 0);
                                                    rangeStart.set(Calendar.AM_PM, 0);
                                                    rangeEnd = new GregorianCalendar(TimeZone.getDefault());
                                                    rangeEnd.setTime(rangeDate);
                                                    rangeEnd.set(Calendar.HOUR, 0);
                                                    rangeEnd.set(Calendar.MINUTE, 0);
                                                    rangeEnd.set(Calendar.SECOND, 0);
                                                    rangeEnd.set(Calendar.AM_PM, 0);
                                                    // End moves to midnight after the chosen end day so
                                                    // the whole end day counts. Picking the 10th to the
                                                    // 12th keeps items after 00:00 on the 10th and
                                                    // before 00:00 on the 13th.
                                                    rangeEnd.set(Calendar.DATE,1+rangeEnd.get(Calendar.DATE));

                                                    // The chosen range is shown on the apply button
                                                    // itself.
                                                    apply.setText(display);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                            });

                                    datePickerFragment1.show(getParentFragmentManager(), "unknownTag");


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            });

                    datePickerFragment.show(getParentFragmentManager(), "unknownTag");
                });

                // Maps the checked radio to a rangeDays code and refilters; Custom is handled
                // separately.
                apply.setOnClickListener(v1 -> {
                    int id=radioGroup.getCheckedRadioButtonId();
                    int days=0;
                    if(id!=R.id.fil_all_time) {

                        if (id == R.id.fil_today) {
                            days = 1;

                        } else if (id == R.id.fil_last7days) {
                            days = 7;

                        } else if (id == R.id.fil_last30days) {
                            // The "30 Days" radio maps to code 31, the "90" to 91 and the "180" to
                            // 182.
                            days = 31;

                        } else if (id == R.id.fil_last90days) {
                            days = 91;

                        } else if (id == R.id.fil_last180days) {
                            days = 182;

                        }
                    }
                    // Picking Custom leaves rangeDays as the date pickers set it.
                    if(id!=R.id.fil_custom)
                        rangeDays=days;
                    // With Custom checked, applying does nothing until both dates are picked;
                    // after that rangeDays is 100 and applying filters by the chosen range.
                    if(id==R.id.fil_custom) {
                        // rangeDays is 100 only once both custom dates have been picked.
                        if(rangeDays!=100)
                            apply.setText("Select Any Date Range");
                        else {
                            // A range picked in an earlier dialog also satisfies this, since
                            // rangeDays stays 100 until another option is applied.
                            applyDateFilter();
                            dialog.dismiss();
                        }
                    }
                    else {
                        rangeDays=days;
                    applyDateFilter();
                    dialog.dismiss();}
                });

                // The labels subtract offsets cumulatively: 7, then 31, 91 and 181 days before
                // today.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);

                today.setText("Today: " + format.format(calendar.getTime()));

                calendar.add(Calendar.DAY_OF_MONTH, -7);
                last7days.setText("7 Days: " + format.format(calendar.getTime()));

                calendar.add(Calendar.DAY_OF_MONTH, -24);
                last31days.setText("30 Days: " + format.format(calendar.getTime()));

                calendar.add(Calendar.DAY_OF_MONTH, -60);
                last91days.setText("90 Days: " + format.format(calendar.getTime()));

                calendar.add(Calendar.DAY_OF_MONTH, -90);
                last182days.setText("180 Days: " + format.format(calendar.getTime()));
                Window window = dialog.getWindow();

                // Full width, content height, centered, with a transparent window background so
                // only the layout's own shape shows.
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setGravity(Gravity.CENTER);
                    window.setAttributes(layoutParams);
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                dialog.show();

            });



        // Reads groups/<group_id>/channel_partner/<cp_id>/event, with an empty cp_id when none is
        // stored.
        eventRef = groupRef.child("channel_partner").child(preferences.getString("cp_id", ""))
                .child("event");
        // The returned listener is kept so onDestroyView can remove it.
        eventListener = eventRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // get total available notification
                        // fetch all and append to List on-by-on
                        allItems.clear();
                        // Each snapshot replaces allItems entirely rather than merging.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            // only entries with a numeric timestamp are used
                            if((ds.child("timestamp").exists() && (String.valueOf(ds.child("timestamp").getValue())).matches("[0-9]+"))){
                                FollowUpEvent eventModel = ds.getValue(
                                        FollowUpEvent.class);
                                // The database key becomes the item's id.
                                eventModel.setId(ds.getKey());
                                Log.d("model",String.valueOf(eventModel));
                                Log.d("model timestamp",String.valueOf(eventModel.getTimestamp()));
                                allItems.add(eventModel);}

                        }

                        Log.d("notification_model", String.valueOf(allItems));
                        // Every data change reruns the current date filter, which also resets the
                        // chip to "all".
                        applyDateFilter();

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        // Pull-to-refresh only refilters the cached items; fresh data comes through the database
        // listener.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(()->{
            applyDateFilter();
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops snapshot callbacks from filling views that have been destroyed.
        if (eventRef != null && eventListener != null) {
            eventRef.removeEventListener(eventListener);
        }
    }

}
