/*
 * Shows one user's login sessions from the "cp_history" JSON kept in preferences. onCreate puts
 * that user's "logs" object, whose keys are timestamps in seconds and whose values are "login" or
 * "logout", into jSON and calls buildLogList. If the user has no logs, it shows a toast and goes
 * back instead. buildLogList walks the keys in sorted order, pairs each login with the logout that
 * follows it and groups the pairs by login day. It then builds one collapsible row per day, newest
 * day first, with a child row per session and a total. While the load_more button is visible, only
 * recent keys are used.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

import com.google.gson.Gson;

import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.ClickDispatcher3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeActivity extends MainActivity2 {

    public LinearLayout ll;
    public ProgressBar pb;
    public Button load_more;
    public String associate_id;
    public JSONObject jSON = new JSONObject();
    public static final int DEFAULT_FLAG4 = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        ll = findViewById(R.id.login_layout);
        pb = findViewById(R.id.progress);
        load_more = findViewById(R.id.load_more);
        load_more.setVisibility(View.VISIBLE);

        // The user id from the intent selects this user's entry inside the history JSON.
        associate_id = getIntent().getStringExtra("user_id");
        getIntent().getStringExtra("user_name");


        pb.setVisibility(View.VISIBLE);
        String cp_hist = prefs.getString("cp_history", "");
        Log.d("cp_history", cp_hist);

        // An empty or "{}" history, or one that fails to parse, leaves the progress bar showing
        // and builds no rows.
        if (!cp_hist.equals("") && !cp_hist.equals("{}")) {
            try {
                JSONObject history = new JSONObject(cp_hist);
                if (history.has(associate_id) && history.getJSONObject(associate_id).has("logs")) {
                    jSON = history.getJSONObject(associate_id).getJSONObject("logs");
                    pb.setVisibility(View.GONE);
                    buildLogList();
                } else {
                    Toast.makeText(this, "No Data Found!", Toast.LENGTH_SHORT).show();
                    pb.setVisibility(View.GONE);
                    // A user with no logs gets a toast and the screen is left through back.
                    onBackPressed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        load_more.setOnClickListener(new ClickDispatcher(this, 29));
    }

    /**
     * Timestamps are in seconds. Null or anything not all digits, such as "abc", gives " - ".
     */
    public final String formatDate(String timestamp) {
        if (timestamp == null || !timestamp.matches("[0-9]+"))
            return " - ";
        Calendar previousDate = Calendar.getInstance(Locale.ENGLISH);
        previousDate.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        return android.text.format.DateFormat.format("dd MMM yy", previousDate).toString();

    }

    /**
     * Takes the same seconds input and fallback as formatDate, but renders a 12-hour time with an
     * AM/PM marker.
     */
    public final String formatTime(String timestamp) {

        if (timestamp == null || !timestamp.matches("[0-9]+"))
            return " - ";
        Calendar previousDate = Calendar.getInstance(Locale.ENGLISH);
        previousDate.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        return android.text.format.DateFormat.format("hh:mm a", previousDate).toString();

    }

    public final void buildLogList() {
        // Clearing first lets a rebuild replace the previous rows rather than stack under them.
        ll.removeAllViews();

        LinearLayout mll = new LinearLayout(this);

        LinearLayout.LayoutParams mllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mll.setLayoutParams(mllp);
        mll.setOrientation(LinearLayout.VERTICAL);


        if (jSON != null) {

            Long login_time = 0L, logout_time = 0L;
            //Date-Summary Details
            HashMap<String, HashMap<Long, Long>> parseMap = new HashMap<>();
            ArrayList<String> parseDate = new ArrayList<>();

            // Gson turns the logs JSON into a map from timestamp key to value; only "login" and
            // "logout" values are acted on.
            HashMap<String, String> information = new Gson().fromJson(jSON.toString(), HashMap.class);

            ArrayList<String> keys = new ArrayList<>(information.keySet());
            // Keys sort as strings, which matches time order only among keys with the same number
            // of digits: "999" sorts after "1000".
            Collections.sort(keys);

            for (String key : keys
            ) {

                // filter the old data and which is not number based.
                boolean isDataPull = false;
                // Non-numeric keys are ignored. While load_more is visible, a key is used only if
                // it is newer than the cutoff computed from the current time in seconds; once the
                // button is hidden, every numeric key is used.
                if (key.matches("[0-9]+")) {
                    if (load_more.getVisibility() == View.VISIBLE) {
                        Long thirty_days_ago = System.currentTimeMillis() / 1000 - 10 * 24 * 60 * 60;
                        if (Long.parseLong(key) > thirty_days_ago) {
                            isDataPull = true;
                        }
                    } else {
                        isDataPull = true;
                    }

                }

                if (isDataPull) {

                    if (Objects.equals(information.get(key), "logout")) {
                        // A session is recorded when a logout follows a login; a later logout for
                        // the same login replaces it. A login without a logout is never shown.
                        logout_time = Long.valueOf(key);
                        // login_time stays 0 until a login is seen, so a logout before any login
                        // adds nothing.
                        if (login_time != 0L) {
                            HashMap<Long, Long> daily_details = new HashMap<>();
                            // day key formatted as "yy MMM dd"
                            String login_str = "" + login_time;
                            String date;
                            if (login_str.matches("[0-9]+")) {
                                Calendar loginDate = Calendar.getInstance(Locale.ENGLISH);
                                loginDate.setTimeInMillis(Long.parseLong(login_str) * 1000);
                                date = DateFormat.format("yy MMM dd", loginDate).toString();
                            } else {
                                date = " - ";
                            }
                            // Sessions of the same day share one map keyed by login time, so each
                            // day key collects every session that started on it.
                            if (parseMap.containsKey(date)) {
                                daily_details = parseMap.get(date);
                            }
                            if (daily_details == null)
                                daily_details = new HashMap<>();

                            daily_details.put(login_time, logout_time);
                            Log.d("TAG", login_time + " " + logout_time);
                            parseMap.put(date, daily_details);
                            // parseDate keeps days in first-seen order, which with sorted keys is
                            // oldest first.
                            if (!parseDate.contains(date))
                                parseDate.add(date);
                        }
                    }

                    assert information.get(key) != null;
                    if (information.get(key).equals("login")) {
                        // A new login resets the pending logout, so only a logout after it can
                        // pair with it.
                        login_time = Long.valueOf(key);
                        logout_time = 0L;
                    }

                }
            }

            // Reversed so the newest day is shown first.
            Collections.reverse(parseDate);
            for (String date : parseDate
            ) {

                View multi_level = getLayoutInflater().inflate(R.layout.multi_level_list_format, ll, false);
                ArrayList<View> expandableView = new ArrayList<>();

                LinearLayout collapser = multi_level.findViewById(R.id.collapser),
                        collapsable = multi_level.findViewById(R.id.collapsable);
                TextView txt = multi_level.findViewById(R.id.txt);
                TextView count = multi_level.findViewById(R.id.count);

                ImageView img = multi_level.findViewById(R.id.img);

                collapsable.setVisibility(View.GONE);
                // Child rows are inflated against collapsable but not attached here. They go into
                // expandableView, the list handed, with collapsable and the arrow image, to the
                // header's click handler.
                collapser.setOnClickListener(new ClickDispatcher3(collapsable, img, expandableView));

                // A day's sessions are listed by login time.
                ArrayList<Long> child = new ArrayList<>(parseMap.get(date).keySet());
                Collections.sort(child);

                int total_interval = 0;
                for (Long start_time : child
                ) {
                    Long end_time = parseMap.get(date).get(start_time);
                    // Every session of the day gives the same date, so the header text ends up as
                    // that day.
                    txt.setText(formatDate(String.valueOf(start_time)));

                    View child_view = getLayoutInflater().inflate(R.layout.clockify_item, collapsable, false);
                    TextView display_date = child_view.findViewById(R.id.date_time), start_display_time = child_view.findViewById(R.id.start_time),
                            end_display_time = child_view.findViewById(R.id.end_time), total_display_time = child_view.findViewById(R.id.total_time);
                    display_date.setText(formatDate(String.valueOf(start_time)));
                    start_display_time.setText(formatTime(String.valueOf(start_time)));
                    end_display_time.setText(formatTime(String.valueOf(end_time)));
                    // Minutes are (end - start) / 60 rounded down, plus one. A session from 1000
                    // to 1130 seconds shows 130 / 60 + 1 = 3 Mins, and the same value is added to
                    // the day's total.
                    total_display_time.setText(((end_time - start_time) / 60 + 1) + " Mins");
                    total_interval += (int) ((end_time - start_time) / 60 + 1);

                    expandableView.add(child_view);

                }

                // The total is shown in whole hours rounded down, so 59 minutes reads "0+ Hours"
                // and 150 reads "2+ Hours".
                count.setText(total_interval / 60 + "+ Hours");

                mll.addView(multi_level);
            }

            ll.addView(mll);
        }
    }
}
