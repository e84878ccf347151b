/*
 * Runs the channel partner's home screen: a tab pager with a sliding drawer and an expandable
 * floating-button menu, kept in step with Firebase Realtime Database. onCreate reads group_id and
 * cp_id from the shared preferences and copies server nodes into those preferences through
 * one-shot reads. It also attaches live listeners on the partner's activate, active and role
 * nodes, and on customization when no cached copy exists. Those listeners return the user to the
 * login screen, drive the status spinner and show admin-only menu entries. onDestroy removes them.
 * Play in-app update events reach installStateListener, which offers an install dialog after the
 * download.
 */
package com.privavex.channelpartner.ui;

import com.google.firebase.database.DatabaseReference;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.b1_2;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;
import com.privavex.channelpartner.utils.helper.MainViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.google.gson.Gson;

import app.home.DashboardPagerAdapter;

import app.notify.MainActivity2;

import app.listeners.DialogClickListener;
import app.listeners.AppUpdateListener;
import app.listeners.MainActivityAddClickListener;
import app.listeners.MainActivityClickListener;
import app.listeners.MainActivityToolbarClickListener;
import app.listeners.MultiDialogClickListener;
import app.listeners.PageChangeListener;
import app.listeners.UpdateDialogHandler;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.DismissClickListener2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Uses prefs, editor, groupRef, findSpinnerPosition, showErrorSnackbar and registerFcmToken
 * without declaring them, so they come from the superclass; editor is reassigned from prefs.edit()
 * before each batch of writes.
 */
public class MainActivity extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>

    /**
     * Tab selected when the launching intent carries no "page" extra.
     */
    public static final int INITIAL_INDEX = 0;

    /***************************     Declaration of variables & views   *********************************/
    public DrawerLayout drawerLayout;
    /**
     * True between expandFabMenu and collapseFabMenu; onBackPressed reads it to decide whether
     * Back only closes the menu.
     */
    public Boolean fabMenuOpen = false;
    public String playStoreUrl = "https://play.google.com/store/apps/details?id=com.privavex.channelpartner";
    /**
     * Set in onCreate from the installed package before the "version" node is read; it stays empty
     * if the package lookup throws.
     */
    public String versionName = "";
    public Toolbar toolbar;
    public ImageButton refreshButton;
    public ImageView logo,userLogo,swipeToRefresh;
    public FloatingActionButton fab,fab1,fab2,fab3,fabPush,fab4,fab5;
    public RelativeLayout fabBackground;
    public TextView versionNameView,ownerNameView;
    public ProgressBar updateProgress;
    public LinearProgressIndicator loadingProgress;
    public MainViewPager viewPager;
    /**
     * Device ANDROID_ID, read in onCreate and compared with the android_id stored on the partner's
     * node.
     */
    public String androidId ="";

    //Round Robin
    public Spinner activeStatusSpinner;
    public ImageView activeIndicator;
    /**
     * cpId2 becomes the stored cp_id in onCreate and keys the role listener, the profile read and
     * listener removal; activeStatus holds the spinner's current status and starts as "Active";
     * activateLabel holds the last value seen on the activate node.
     */
    public String cpId2="cp",activeStatus = "Active",activateLabel="Activate";
    // Live listeners added in onCreate and removed in onDestroy.
    public ValueEventListener activateListener, activeListener, customizationListener, roleListener;

    //search view
    public EditText leadsSearchView, inventorySearchView;


    //auto update in app
    public AppUpdateManager appUpdateManager;

    /**
     * Only request code 100 is handled here: any result but RESULT_OK for it, a user cancel
     * included, is logged and shown as a download-failure snackbar. Every request code still
     * reaches the superclass first.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {

            if (resultCode != RESULT_OK) {
                String msg = "App download failed!";
                Log.e("TAG", "onActivityResult: app download failed");
                showErrorSnackbar(msg);
            }
        }
    }

    /**
     * Back is consumed by the first step that applies. A visible push-lead button is handled by
     * clicking fab3. An open FAB menu collapses, closing the drawer too if it is open. Otherwise
     * non-empty leads search text is cleared, then non-empty inventory search text, then an open
     * drawer closes, then a tab other than 0 returns to tab 0. Only on tab 0 with nothing else
     * open is the exit dialog shown. super.onBackPressed is not called on any path.
     */
    @Override
    public final void onBackPressed(){

        // findViewById returns null when the button is not in the current hierarchy, so both it
        // and fab3 are null-checked before use.
        Button pushLeadButton = findViewById(R.id.push_lead_to_projects);

        if(pushLeadButton!=null && fab3!= null && pushLeadButton.getVisibility()==View.VISIBLE){
            fab3.performClick();

        }
        else {
            if (fabMenuOpen) {
                collapseFabMenu();
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            } else {
                // Only exactly empty text counts as empty: a search holding just spaces is cleared
                // on the first Back.
                if (leadsSearchView != null && !leadsSearchView.getText().toString().equals("")) {
                    leadsSearchView.setText("");
                } else if (inventorySearchView != null && !inventorySearchView.getText().toString().equals("")) {
                    inventorySearchView.setText("");
                } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    } else {
                        // Yes goes to MultiDialogClickListener with selector 0; No passes a null
                        // listener, which just dismisses the dialog.
                        new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogCustom)
                                .setIcon(R.drawable.icon_white)
                                .setTitle("Really Exit?")
                                .setMessage("Are you sure you want to exit dwellora?")
                                .setCancelable(true)
                                .setPositiveButton("Yes",new app.listeners.MultiDialogClickListener(MainActivity.this, 0))

                            .setNegativeButton("No", null).show();
                    }
                }
            }
        }
    }

    /**
     * setContentView must precede every findViewById, which would otherwise return null. Most
     * server reads attached here answer later, so their callbacks can run after the rest of
     * onCreate and in any order among themselves.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing group_id yields the path groups/undefined; the empty-group check further down
        // uses "" as its default and sends such a user to login.
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));

        setContentView(R.layout.activity_main);

        // Either way, cpId2 ends up equal to prefs.getString("cp_id", "cp"): the stored id, or
        // "cp" when none is stored.
        if (!prefs.getString("cp_id", "cp").equals("cp")) {
            cpId2 = prefs.getString("cp_id", "cp");
        }

        androidId = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        updateProgress = findViewById(R.id.update_progress);
        loadingProgress = findViewById(R.id.loading_progress);
        fabPush = findViewById(R.id.fab_push);
        loadingProgress.setVisibility(View.VISIBLE);
        leadsSearchView = findViewById(R.id.search_view_leads);
        inventorySearchView = findViewById(R.id.search_view_inventory);
        logo = findViewById(R.id.logo);
        fab = findViewById(R.id.fab);
        drawerLayout = findViewById(R.id.drawer_layout);
        fabBackground = findViewById(R.id.fab_bg_disabler);

        // The backdrop is visible only while the FAB menu is expanded; as a clickable view it
        // takes the touches meant for the content beneath it.
        fabBackground.setOnClickListener(new MainActivityToolbarClickListener(this, 0));


        NavigationView navigationView = findViewById(R.id.nav_view);
        versionNameView = findViewById(R.id.version_name);
        // Header widgets live in the drawer's first header view and are found through it.
        View headerView =  navigationView.getHeaderView(0);
        ownerNameView = headerView.findViewById(R.id.owner_name);
        userLogo = headerView.findViewById(R.id.user_logo);
        activeStatusSpinner = headerView.findViewById(R.id.active_status);
        activeIndicator = headerView.findViewById(R.id.active_indigator);
        swipeToRefresh = findViewById(R.id.swipe_to_refresh);

        // Runs once on the main thread, 10000 ms (ten seconds) after this point.
        new Handler(Looper.getMainLooper()).postDelayed(new b1_2(this,4), 10000);

        ownerNameView.setOnClickListener(new MainActivityClickListener(this, 1));

        userLogo.setOnClickListener(new MainActivityAddClickListener(this, 1));

        // Applies the default "Active" tint (green) until the server's status arrives.
        updateActiveStatusColor();

        activeStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection other than the current status is written to the partner's "active"
                // node. The spinner's first automatic selection shows the current status, so it
                // does not overwrite the saved one; a programmatic setSelection from the listener
                // below echoes the server value back.
                if (activeStatusSpinner.getSelectedItem().toString().equals(activeStatus)) return;
                activeStatus = activeStatusSpinner.getSelectedItem().toString();
                // This write triggers activeListener, which reselects the same item and repeats
                // the round-robin request with the new status.
                groupRef.child("channel_partner").child(prefs.getString("cp_id", "cp")).child("active").setValue(activeStatus);
                updateActiveStatusColor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

       // One-time copy of every partner in the group into the "channel_partner" preference as
       // JSON; Gson turns an absent node into the string "null".
       groupRef.child("channel_partner").addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot dataSnapshot) {
               String jsonStr = new Gson().toJson(dataSnapshot.getValue());
               editor = prefs.edit();
               editor.putString("channel_partner", jsonStr);
               editor.apply();
               Log.d("channel_partner H", jsonStr);
               Log.d("channel_partner URL", String.valueOf(groupRef.child("channel_partner")));
           }

           @Override
           public void onCancelled(DatabaseError databaseError) {

           }
       });


        // When activate is absent it is written as "Activate", which fires this listener again
        // with the node present. "Deactivate" or "Hold" opens LoginActivity and finishes this
        // screen; any other value keeps the user here.
        groupRef.child("channel_partner").child(prefs.getString("cp_id", "cp")).child("activate").addValueEventListener(activateListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    activateLabel = String.valueOf(dataSnapshot.getValue());
                }
                else {
                    activateLabel = "Activate";
                    groupRef.child("channel_partner").child(prefs.getString("cp_id", "cp")).child("activate").
                            setValue(activateLabel);
                }
                if (activateLabel.equals("Deactivate")||activateLabel.equals("Hold")) {

                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // When active is absent, the local activeStatus ("Active" unless the spinner changed it)
        // is written, and the listener fires again. Otherwise the spinner jumps to the stored
        // value. Either way a round-robin request is built from the spinner's selected item.
        groupRef.child("channel_partner").child(prefs.getString("cp_id", "cp")).child("active").addValueEventListener(activeListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("active status", String.valueOf(dataSnapshot));
                if (dataSnapshot.getValue() != null) {
                    int index = findSpinnerPosition(activeStatusSpinner, String.valueOf(dataSnapshot.getValue()));
                    Log.d("active status", String.valueOf(dataSnapshot));
                    activeStatusSpinner.setSelection(index);
                    updateActiveStatusColor();

                } else {
                    groupRef.child("channel_partner").child(prefs.getString("cp_id", "cp")).child("active").
                            setValue(activeStatus);
                }

                URL url;
                try {
                    // The flag is 1 by default and 0 only for "Not Available" or "On Break";
                    // "Active" and "Idle" both send 1.
                    url = new URL("https://dwellora.example/cron_api/round_robin_active.php?cp_id=" + prefs.getString("cp_id", "cp") + "&active=1");
                    if (activeStatusSpinner.getSelectedItem().toString().equals("Not Available")||activeStatusSpinner.getSelectedItem().toString().equals("On Break")) {
                        url = new URL("https://dwellora.example/cron_api/round_robin_active.php?cp_id=" + prefs.getString("cp_id", "cp") + "&active=0");
                    }

                    Log.d("URL", String.valueOf(url));

                    // The request runs on a worker thread, so the screen does not wait for the
                    // server.
                    final URL target = url;
                    new Thread(() -> {
                    try {
                    // Thread policies apply per thread, so this setting affects only the worker.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    //Create a connection
                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(target.openConnection());

                    //Connect to our url
                    urlConnection.connect();
                    InputStream in = urlConnection.getInputStream();
                    StringBuilder stringBuilder = new StringBuilder();
                    int b;

                    while ((b = in.read()) != -1) {
                        stringBuilder.append((b));
                    }
                    Log.d("URL",stringBuilder.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }).start();
                } catch (IOException e) {
                    // URL's constructor throws MalformedURLException, which is an IOException, so
                    // a bad URL lands here; failures of the request itself are caught on the
                    // worker.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        fab4 = findViewById(R.id.fab4);
        fab5 = findViewById(R.id.fab5);

        // Starts with the menu hidden; fab, fabBackground and fabPush must already be looked up,
        // because collapseFabMenu uses them.
        collapseFabMenu();
        try {
            versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0).versionName;
            // The update check is attached only when the package lookup succeeds.
            FirebaseDatabase.getInstance().getReference("version").addListenerForSingleValueEvent(new UpdateDialogHandler(this));
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }


        Log.d("TAG contact", "above");
        String createdAt = "1636368310000";
        // The string is parsed as epoch milliseconds.
        Date messageTime = new Date(Long.parseLong(createdAt));

        Calendar videoCal = new GregorianCalendar(TimeZone.getDefault());
        videoCal.setTime(messageTime);


        int hour = 0;		// HOUR is set to 12 */
        int minute = 0;		// MINUTES set to 00 */
        int second = 0;		// DECLARE second set to 00 */
        int am_pm = Calendar.AM;	// Set the hour in the fixed 12-Hour Clock format/

        /* create calendar object & set time to midnight */
        Calendar today = new GregorianCalendar(TimeZone.getDefault());
        today.setTime(messageTime);
        // HOUR is the 12-hour field, so 0 together with AM_PM set to AM below gives midnight;
        // minutes and seconds are zeroed, but milliseconds keep their value.
        today.set(Calendar.HOUR, hour);
        today.set(Calendar.MINUTE, minute);
        today.set(Calendar.SECOND, second);
        today.set(Calendar.AM_PM, am_pm);

        Calendar firstOfMonth = new GregorianCalendar(TimeZone.getDefault());
        firstOfMonth.setTime(messageTime);
        // Same start-of-day reset, but on day 1 of the message's month.
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstOfMonth.set(Calendar.HOUR, hour);
        firstOfMonth.set(Calendar.MINUTE, minute);
        firstOfMonth.set(Calendar.SECOND, second);
        firstOfMonth.set(Calendar.AM_PM, am_pm);

        Log.d("calendar","CALENDER EXPERIMENT");

        Log.d("calendar today",today.getTime().toString()+" "+ today.getTimeInMillis());
        // Moves to the locale's first day of the same week, keeping the midnight time.
        today.set(Calendar.DAY_OF_WEEK, today.getFirstDayOfWeek());
        Log.d("calendar this week",today.getTime().toString()+" "+ today.getTimeInMillis());
        // Date.getMonth is zero-based like Calendar.MONTH, so this leaves the month unchanged.
        firstOfMonth.set(Calendar.MONTH, messageTime.getMonth());
        Log.d("calendar this month",firstOfMonth.getTime().toString()+" "+ firstOfMonth.getTimeInMillis());
        // GregorianCalendar is lenient by default, so a negative month rolls into the previous
        // year: month 1 (February) minus 3 gives -2, read as November of the year before.
        firstOfMonth.set(Calendar.MONTH, messageTime.getMonth()-3);
        Log.d("calendar three months",firstOfMonth.getTime().toString()+" "+ firstOfMonth.getTimeInMillis());
        // Counted again from messageTime's month, not from the -3 result, so this is six months
        // back from the original month.
        firstOfMonth.set(Calendar.MONTH, messageTime.getMonth()-6);
        Log.d("calendar six months",firstOfMonth.getTime().toString()+" "+ firstOfMonth.getTimeInMillis());

        // The live listener is attached only when nothing is cached, which is why onDestroy checks
        // customizationListener for null.
        if (prefs.getString("customization", "").equals("")) {
            groupRef.child("customization").addValueEventListener(customizationListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Missing switches get both notification switches set to "Show"; those writes
                    // fire this listener again, and the node cached then includes them.
                    if (!dataSnapshot.child("switches").exists()) {
                        groupRef.child("customization").child("switches").child("lead_notification").
                                setValue("Show");
                        groupRef.child("customization").child("switches").child("inventory_notification").
                                setValue("Show");
                    }
                    String jsonStr = new Gson().toJson(dataSnapshot.getValue());
                    editor = prefs.edit();
                    editor.putString("customization", jsonStr);
                    editor.apply();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        else {
            JSONObject obj= null;
            try {
                // A cached value that is not a JSON object throws JSONException and is only
                // logged, so no defaults are written on that path.
                obj = new JSONObject(prefs.getString("customization",""));
                if (!obj.has("switches")) {
                    groupRef.child("customization").child("switches").child("lead_notification").
                            setValue("Show");
                    groupRef.child("customization").child("switches").child("inventory_notification").
                            setValue("Show");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // checking for app update
        // The factory keeps one update manager per process. The application context is preferred
        // so that the activity is not retained.
        Context applicationContext = getApplicationContext();
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new AppUpdateListener(this));

        toolbar = findViewById(R.id.toolbar);
        refreshButton = findViewById(R.id.refresh);
        // The toolbar becomes the action bar before the drawer toggle below is built on it.
        setSupportActionBar(toolbar);


        // An empty group_id ends the session: LoginActivity starts, this activity finishes, and
        // System.exit then ends the process.
        if (prefs.getString("group_id", "").equals("")) {

            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
            System.exit(0);
            Toast.makeText(this,"Session Out!", Toast.LENGTH_SHORT).show();

        }
        else {

            Log.d("Logged In with id", prefs.getString("cp_id", ""));
            registerFcmToken();
        }


        // Registration also happens when no token is cached, independent of the group check above.
        if (prefs.getString("token", "").equals("")) {
            registerFcmToken();
        }



        // fetching intial data from DB
        Log.d("view_dev",prefs.getString("view_dev", "true"));

        Log.d("view_devs", prefs.getString("view_dev", "true"));
        Log.d("cpid",prefs.getString("cp_id", ""));
        Log.d("fire", String.valueOf(FirebaseDatabase.getInstance().getReference("login")));
        // One-time read of the login record keyed by cp_id, with "" as the fallback; it fills
        // server defaults and refreshes the cached group_id and role.
        FirebaseDatabase.getInstance().getReference("login").child(prefs.getString("cp_id", "")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("view_devs LOGIN Snap", String.valueOf(dataSnapshot));


                // limit counts as valid only when it is all ASCII digits, so an absent, empty,
                // negative or decimal value (such as "-1" or "30.5") is replaced with "365".
                if (dataSnapshot.child("limit").exists() && String.valueOf(dataSnapshot.child("limit").getValue()).matches("[0-9]+")) {
                    int i = Integer.parseInt(String.valueOf(dataSnapshot.child("limit").getValue()));
                } else {
                    FirebaseDatabase.getInstance().getReference("login").child(prefs.getString("cp_id", "")).child("limit").
                            setValue("365");
                }

                // The same digits-only check for cp_limit, with "5" as the replacement.
                if (dataSnapshot.child("cp_limit").exists() && String.valueOf(dataSnapshot.child("cp_limit").getValue()).matches("[0-9]+")) {
                    int i = Integer.parseInt(String.valueOf(dataSnapshot.child("cp_limit").getValue()));
                } else {
                    FirebaseDatabase.getInstance().getReference("login").child(prefs.getString("cp_id", "")).child("cp_limit").
                            setValue("5");
                }

                // Any hidden value other than "0" (for example "1" or "true") sends the user to
                // LoginActivity.
                if (dataSnapshot.child("hidden").exists()) {
                    if (!dataSnapshot.child("hidden").getValue().toString().equals("0")) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    }
                }
                if (!dataSnapshot.child("group_id").exists()) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();

                }
                else {
                    // The refreshed group_id takes effect only for reads made later; database was
                    // already built from the old value at the start of onCreate.
                    editor = prefs.edit();
                    editor.putString("group_id", String.valueOf(dataSnapshot.child("group_id").getValue()));
                    editor.apply();
                }

                // role is cached here only when present; roleListener below also writes it on
                // every change.
                if (dataSnapshot.child("role").exists()) {
                    editor = prefs.edit();
                    editor.putString("role", String.valueOf(dataSnapshot.child("role").getValue()));
                    editor.apply();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.setExpanded(true, true);

        // Keyed by cpId2. The role is cached on every change, and an absent role is stored as the
        // string "null". Only the exact, case-sensitive value "admin" shows the admin entries and
        // fab_lay2; dev_add, share_leads, fab_lay3 and fab_lay5 are hidden in both branches.
        FirebaseDatabase.getInstance().getReference("login").child(cpId2).child("role").addValueEventListener(roleListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                editor = prefs.edit();
                editor.putString("role", String.valueOf(dataSnapshot.getValue()));
                editor.apply();
                if (dataSnapshot.exists() && String.valueOf(dataSnapshot.getValue()).equals("admin")) {
                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.manage_user).setVisible(true);
                    nav_Menu.findItem(R.id.billings).setVisible(true);
                    nav_Menu.findItem(R.id.integrations).setVisible(true);
                    nav_Menu.findItem(R.id.settings).setVisible(true);
                    nav_Menu.findItem(R.id.dev_add).setVisible(false);
                    nav_Menu.findItem(R.id.share_leads).setVisible(false);

                    // These visibility changes persist: the FAB menu animations only move and fade
                    // the layouts, so a layout set to GONE stays hidden when the menu opens.
                    findViewById(R.id.fab_lay2).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_lay3).setVisibility(View.GONE);

                    findViewById(R.id.fab_lay5).setVisibility(View.GONE);

                } else {
                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.manage_user).setVisible(false);
                    nav_Menu.findItem(R.id.billings).setVisible(false);
                    nav_Menu.findItem(R.id.integrations).setVisible(false);
                    nav_Menu.findItem(R.id.settings).setVisible(false);
                    nav_Menu.findItem(R.id.dev_add).setVisible(false);
                    nav_Menu.findItem(R.id.share_leads).setVisible(false);

                    findViewById(R.id.fab_lay2).setVisibility(View.GONE);
                    findViewById(R.id.fab_lay3).setVisibility(View.GONE);

                    findViewById(R.id.fab_lay5).setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // loggedIn is set to "true" here, before the login read above has answered.
        editor = prefs.edit();
        editor.putString("loggedIn", "true");
        editor.apply();

        /***********************************    Setting  TabLayout and ViewPager  *********************************/
        DashboardPagerAdapter sectionsPagerAdapter = new DashboardPagerAdapter(this, getSupportFragmentManager());

        viewPager = findViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setHorizontalScrollBarEnabled(false);

        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // Tabs are created from the adapter's page titles, so the adapter must be set first.
        tabs.setupWithViewPager(viewPager);


        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionNameView.setText("V - " + version);

            // update current version on cp login
            FirebaseDatabase.getInstance().getReference("login").child(prefs.getString("cp_id", "")).child("current_version").setValue("" +version);

            // update timestamp of current version use on cp login
            FirebaseDatabase.getInstance().getReference("login").child(prefs.getString("cp_id", "")).child("currently_used_on").setValue("" + System.currentTimeMillis() / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The cast requires the toolbar's parent to be an AppBarLayout, otherwise it throws
        // ClassCastException; these params go to the page change listener.
        AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        groupRef.child("channel_partner").child(cpId2).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.child("android_id").exists()) {
                    if (!androidId.equals(String.valueOf(dataSnapshot.child("android_id").getValue()))) {
                    }
                }

                // With contact_person present, the name is shown and cached in one batch with any
                // company name, mobile and country code. The code is stored with a leading "+" and
                // a trailing space, so 91 becomes "+91 ". Without contact_person, a partner that
                // has only name sees the Incomplete Profile dialog, and one with neither sees the
                // welcome dialog.
                if (dataSnapshot.child("contact_person").exists()) {

                    ownerNameView.setText(String.valueOf(dataSnapshot.child("contact_person").getValue()));
                    editor = prefs.edit();
                    editor.putString("contact_person", String.valueOf(dataSnapshot.child("contact_person").getValue()));
                    if (dataSnapshot.child("company_name").exists()){
                        editor.putString("company_name", String.valueOf(dataSnapshot.child("company_name").getValue()));

                    }
                    if (dataSnapshot.child("main_mobile").exists()){
                        editor.putString("main_mobile", String.valueOf(dataSnapshot.child("main_mobile").getValue()));

                    }
                    if (dataSnapshot.child("main_country_code").exists()){
                        editor.putString("main_country_code", "+"+String.valueOf(dataSnapshot.child("main_country_code").getValue())+" ");

                    }
                    editor.apply();
                } else {
                    if (dataSnapshot.child("name").exists()) {
                        ownerNameView.setText(String.valueOf(dataSnapshot.child("name").getValue()));

                        new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogCustom)
                                .setIcon(R.drawable.icon_white)
                                .setTitle("Incomplete Profile!")
                                .setMessage("Complete your profile to explore more features")
                                .setCancelable(true)
                                .setPositiveButton("Go to profile", new MultiDialogClickListener(MainActivity.this, 1))
                                .setNegativeButton("Skip for now", null).show();

                    } else {
                        new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogCustom)
                                .setIcon(R.drawable.icon_white)
                                .setTitle("Welcome to dwellora!")
                                .setMessage("Complete your profile to explore more features")
                                .setCancelable(true)

                                .setPositiveButton("Go to profile", new DialogClickListener(MainActivity.this, 1))
                                .setNegativeButton("Skip for now", null).show();
                    }

                }
                // String.valueOf turns a null value into "null", so that text is treated like an
                // empty name: the view shows "User" and its click listener is replaced.
                if (ownerNameView.getText().toString().equals("null") || ownerNameView.getText().toString().equals("")) {
                    ownerNameView.setText("User");
                    ownerNameView.setOnClickListener(new ClickDispatcher(new MainActivityDetailsListener(MainActivity.this), 2));
                }
                ownerNameView.getText().toString();
                if (dataSnapshot.child("logo").exists()) {
                    // Tying Glide to the application context keeps the load independent of this
                    // activity's lifecycle.
                    Glide.with(getApplicationContext()).load(dataSnapshot.child("logo").getValue().toString()).into(userLogo);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        LinearLayout appBarMain = findViewById(R.id.app_bar_main);
        LinearLayout mainContent = findViewById(R.id.main_content);
        Log.d("Shared Preferences 0", cpId2);
        logo.setOnClickListener(new MainActivityToolbarClickListener(this, 1));

        // Passing the toolbar lets the toggle set its indicator as the toolbar's navigation
        // button; appBarMain and mainContent are the layouts moved as the drawer slides.
        ActionBarDrawerToggle toggle = new ContentSlideDrawerToggle(this, drawerLayout, toolbar,
                appBarMain, mainContent);
        // setDrawerListener replaces any listener already set, leaving the toggle as the only one.
        drawerLayout.setDrawerListener(toggle);
        // update the toggle indicator from the drawer state
        toggle.syncState();

        // Each listener class gets this activity and an integer that picks its action, so one
        // class serves several views: MainActivityClickListener takes 2 on fab, 0 on fab5 and 1 on
        // the owner name.
        fab.setOnClickListener(new MainActivityClickListener(this, 2));

        fab1.setOnClickListener(new MainActivityAddClickListener(this, 2));

        fab2.setOnClickListener(new ClickActionListener(this, 1));

        fab4.setOnClickListener(new MainActivityToolbarClickListener(this, 2));

        fab5.setOnClickListener(new MainActivityClickListener(this, 0));

        viewPager.addOnPageChangeListener(new PageChangeListener(this,toolbarParams));
        refreshButton.setOnClickListener(new MainActivityAddClickListener(this, 0));




        // Extras "0" to "3" open that tab; any other string opens tab 1, so "7" gives tab 1.
        if (getIntent().hasExtra("page")) {
            switch (getIntent().getStringExtra("page")) {
                case "0":
                    viewPager.setCurrentItem(0);
                    break;
                case "1":
                    viewPager.setCurrentItem(1);
                    break;
                case "2":
                    viewPager.setCurrentItem(2);
                    break;
                case "3":
                    viewPager.setCurrentItem(3);
                    break;
                default:
                    viewPager.setCurrentItem(1);
            }

        }
        else {
            viewPager.setCurrentItem(INITIAL_INDEX);
        }


        navigationView.setNavigationItemSelectedListener(new AppUpdateListener(this));

        // Runs without a start() call: after a 600 ms delay the logo rotates to 0 and shifts 20 px
        // left over 600 ms.
        logo.animate().rotation(0f).translationX(-20f).translationY(0f).setDuration(600).setStartDelay(600);

    }

    /**
     * Tints the status dot from activeStatus; a status outside the four cases leaves the current
     * tint unchanged.
     */
    public final void updateActiveStatusColor() {
        switch (activeStatus) {
            case "Active":
                activeIndicator.setImageTintList(getResources().getColorStateList(R.color.green));
                break;
            case "Not Available":
                activeIndicator.setImageTintList(getResources().getColorStateList(R.color.red));
                break;
            case "On Break":
                activeIndicator.setImageTintList(getResources().getColorStateList(R.color.quantum_orange));
                break;
            case "Idle":
                activeIndicator.setImageTintList(getResources().getColorStateList(R.color.app_gray));
                break;
        }
    }

    /**
     * Resets fabMenuOpen and animates the menu closed. fab rotates back to full size over 200 ms,
     * and each layout slides 800 px down and fades out after a 100 ms delay. The layouts keep
     * their visibility, so they are hidden only by offset and transparency.
     */
    public final void collapseFabMenu() {
        fabMenuOpen = false;
        fab.animate().rotation(0).scaleX(1).scaleY(1).setDuration(200);
        fab.setImageResource(R.drawable.ic_more);
        fabBackground.setVisibility(View.GONE);

        findViewById(R.id.fab_lay1).animate().translationY(800).alpha(0f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay2).animate().translationY(800).alpha(0f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay3).animate().translationY(800).alpha(0f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay4).animate().translationY(800).alpha(0f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay5).animate().translationY(800).alpha(0f).setStartDelay(100).setDuration(100);

        fabPush.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh untitled dialog on each call; the transparent window background lets the
     * layout's own shape show. Close and Install are handed to listeners along with the dialog,
     * using the selectors 1 and 3.
     */
    public final void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.update_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView close = dialog.findViewById(R.id.close);
        MaterialButton update_btn = dialog.findViewById(R.id.update_btn);
        TextView update_description = dialog.findViewById(R.id.update_description);

        update_description.setText("New app is ready!");
        update_btn.setText("Install Update");

        close.setOnClickListener(new DismissClickListener2(dialog, 1));
        update_btn.setOnClickListener(new ActionClickListener(this, dialog, 3));

        dialog.show();
    }


    // Watches the install state of an update and updates the progress bar in the Activity's UI.
    public final InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public final void onStateUpdate(InstallState state) {

            if (state.installStatus() == InstallStatus.DOWNLOADED) {

                // After the update is downloaded, show the update dialog.
                showUpdateDialog();

            } else if (state.installStatus() == InstallStatus.INSTALLED) {

                // After the update is installed, unregister the listener.
                if (appUpdateManager != null) {
                    // Unregistering stops further callbacks once installation is done;
                    // appUpdateManager is null-checked because this field is initialized before
                    // onCreate assigns it.
                    appUpdateManager.unregisterListener(installStateListener);
                }

            } else {
                Log.i("TAG", "InstallStateUpdatedListener: state: " + state.installStatus());
                updateProgress.setProgress(state.installStatus());
            }
        }
    };




    /**
     * Mirror of collapseFabMenu: fab turns 90 degrees and shrinks to 0.7 over 100 ms, each layout
     * returns to its place at full opacity after 100 ms, and the backdrop appears. Layouts set to
     * GONE by the role listener stay hidden.
     */
    public final void expandFabMenu() {
        fabMenuOpen = true;
        fab.animate().rotation(90).scaleX(0.7f).scaleY(0.7f).setDuration(100);
        fab.setImageResource(R.drawable.ic_close);
        findViewById(R.id.fab_lay1).animate().translationY(0).alpha(1f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay2).animate().translationY(0).alpha(1f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay3).animate().translationY(0).alpha(1f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay4).animate().translationY(0).alpha(1f).setStartDelay(100).setDuration(100);
        findViewById(R.id.fab_lay5).animate().translationY(0).alpha(1f).setStartDelay(100).setDuration(100);

        fabBackground.setVisibility(View.VISIBLE);
        fabPush.setVisibility(View.GONE);
    }


    /**
     * Switches to tab 1; the View argument is not read.
     */
    public void redirectAnalytics(View v){
        viewPager.setCurrentItem(1);
    }

    /**
     * Listeners are removed before super.onDestroy so that no later database event reaches this
     * destroyed screen, for instance the activate listener calling finish.
     */
    @Override
    public void onDestroy() {
        // cpId2 equals the key the activate and active listeners were registered under,
        // prefs.getString("cp_id", "cp") at onCreate time, so the paths match unless cp_id has
        // changed since.
        DatabaseReference partnerRef = groupRef.child("channel_partner").child(cpId2);
        partnerRef.child("activate").removeEventListener(activateListener);
        partnerRef.child("active").removeEventListener(activeListener);
        if (customizationListener != null)
            groupRef.child("customization").removeEventListener(customizationListener);
        FirebaseDatabase.getInstance().getReference("login").child(cpId2).child("role").removeEventListener(roleListener);
        super.onDestroy();
    }

}
