/*
 * Base activity holding shared setup and helpers for the app's screens. onCreate loads the
 * user_information preferences and roots groupRef at groups/<group_id>, and most other methods
 * depend on both. onStart and onStop track how long the screen is visible and add that time to a
 * per-day total stored under history/channel_partner/<cp_id>, logging login and logout events
 * keyed by epoch second. Other helpers send FCM pushes, mail updates, keyboard and snackbar
 * messages, and a map sort.
 */
package app.notify;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.notification.Notifications;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.rilixtech.CountryCodePicker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;

import app.leads2.Lead;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Fixed at 0 by the static initialiser.
     */
    public static final int DEFAULT_FLAG;
    public String emailRegex = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$";
    /**
     * Set in onCreate, and every database read and write in this class is relative to it, so
     * nothing that uses it may run before onCreate.
     */
    public DatabaseReference groupRef;

    /**
     * Epoch seconds at which the current visible period began, or null when none is open; onStart
     * and onStop use null as their guard.
     */
    public Long startTime = null;
    /**
     * Seconds already recorded for today, loaded asynchronously in onStart and added to the new
     * elapsed time when saving.
     */
    public Long countdownSeconds = 0L;
    public int density;
    public String date = "";
    /**
     * Filled in onStart from prefs, where the default "cp" means no partner id is stored and turns
     * off all history writes.
     */
    public String cpId = "";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Starts true and is only ever set to false, by onCreate when no network is connected.
     */
    public Boolean isConnected = true;

    static {
        DEFAULT_FLAG = 0;
    }

    public static boolean deleteRecursively(File f) {
        if (f == null) {
            // nothing to delete
            return false;
        }
        if (f.isDirectory()) {
            // Depth-first, so a directory is emptied before it is deleted, and the first child
            // that fails to delete stops the walk with the remaining entries left in place.
            for (String child : f.list()) {
                boolean deleted = deleteRecursively(new File(f, child));
                if (!deleted) {
                    return false;
                }
            }
            // Remove all the children before removing this directory
            return f.delete();
        }
        if (f.isFile()) {
            return f.delete();
        }
        // A path that is neither a directory nor a file, such as one that does not exist, reports
        // false.
        return false;
    }

    public static void sendNotification(String message, String title, String tokenID) {
        // The HTTP call runs on an AsyncTask worker thread. This is fire-and-forget: the caller
        // gets no result or error back.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.i("TAG notify body", message);
                Log.i("TAG notify title", title);
                Random r = new Random();
                // A number from 1 to 100000 that serves at once as the customId string, the badge
                // and the messageId, so these three always agree within one push.
                int random = r.nextInt(100000) + 1;
                try {

                    OkHttpClient client = new OkHttpClient();
                    JSONObject obj = new JSONObject();
                    JSONObject obj2 = new JSONObject();
                    JSONObject data = new JSONObject();
                    obj2.put("body", message);
                    obj2.put("title", title);
                    obj2.put("priority", "high");
                    obj2.put("click_action", "main_activity");
                    data.put("customId", Integer.toString(random));
                    data.put("badge", random);
                    data.put("alert", "Alert");
                    data.put("isScheduled", true);

                    obj.put("notification", obj2);
                    obj.put("data", data);
                    // Addressed to exactly one device, the registration token passed in.
                    obj.put("to", tokenID);
                    obj.put("isScheduled", true);
                    obj.put("messageId", random);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
                    Request.Builder req = new Request.Builder();
                    req.addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY");
                    req.url("https://fcm.googleapis.com/fcm/send");
                    req.method("POST", body);
                    // The call is synchronous on the worker thread, goes through the
                    // performance-monitoring wrapper, and only its HTTP status code is logged.
                    Log.i("TAG notification", String.valueOf(FirebasePerfOkHttpClient.execute(client.newCall(req.build())).code()));
                } catch (Exception e) {
                    // Any failure, whether in JSON building or in the network, ends up here and is
                    // only logged.
                    Log.i("TAG notification", e.getMessage());
                }

                return null;
            }
        }.execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on finger-down, so a drag that starts inside a field and leaves it does not
        // close the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw screen coordinates are compared with the field's global visible rect. A tap
                // outside the focused EditText clears its focus and hides the keyboard.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under the finger.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Requests the current FCM token. The answer arrives later in CompleteCallback kind 0, which
     * uploads it for the stored cp_id.
     */
    public void registerFcmToken(){
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new CompleteCallback(this, 0));
    }

    public String getApiKey(){
        // push() makes a new unique, time-ordered key on the client without writing anything, so
        // each call returns a different value and never writes to "keys". "key" is only the
        // fallback if no key comes back.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("keys").push();
        String apiKey = "key";
        String api_key = ref.getKey();
        if(!(api_key==null || api_key.equals(""))){
            apiKey = api_key;
        }
        return apiKey;
    }

    /**
     * Requires mob to start with at least four digits, or substring or parseInt throws. The
     * longest prefix of 4, 3, 2, then 1 digits found in AwsRegionConfig.countryCodes wins, and
     * otherwise the picker's current code is kept. Example: for "919876543210", if only 91 is
     * listed, ccpCode becomes 91, the picker is set to 91, and "9876543210" is returned.
     */
    public String stripCountryCode(String mob, CountryCodePicker ccp){

        String phoneNumber = mob;
        String strippedNum = "";
        int ccpCode=ccp.getSelectedCountryCodeAsInt();
        int one = Integer.parseInt(phoneNumber.substring(0, 1));
        int two = Integer.parseInt(phoneNumber.substring(0, 2));
        int three = Integer.parseInt(phoneNumber.substring(0, 3));
        int four = Integer.parseInt(phoneNumber.substring(0, 4));

        Log.d("Country codes", one+", "+two+", "+three+", "+four+", "+ccpCode);
        Log.d("country_code_list", String.valueOf(AwsRegionConfig.countryCodes));
        if(AwsRegionConfig.countryCodes.contains(four)){
            ccpCode = four;
        } else if(AwsRegionConfig.countryCodes.contains(three)){
            ccpCode = three;
        } else if(AwsRegionConfig.countryCodes.contains(two)){
            ccpCode = two;
        }else if(AwsRegionConfig.countryCodes.contains(one)){
            ccpCode = one;
        }
        ccp.setCountryForPhoneCode(ccpCode);
        // Removes as many leading characters as ccpCode has digits, even when no prefix matched
        // and the picker's own code was used.
        strippedNum = mob.substring((ccpCode+"").length());

        return strippedNum;
    }

    public void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing happens.
        if(v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            // Only a lookup failure counts as not installed, and any other exception is not
            // caught.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void notifyLead(String leadKey, Lead leads){
        Log.i("TAG notify id", leadKey);
        Log.i("TAG notify name", leads.getLead_name());
        Log.i("TAG notify type", "Lead");
        // The lead key and lead are handed to a LeadDeassignedNotifier that runs once on a single
        // read of the group's channel_partner node.
        LeadDeassignedNotifier listener = new LeadDeassignedNotifier(this, leadKey, leads);
        groupRef.child("channel_partner").addListenerForSingleValueEvent(listener);
    }

    public void notification(View view){
        Intent i=new Intent(view.getContext(), Notifications.class);
        startActivity(i);
        // The slide-down animations replace the default transition for this start only.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Returns the last index whose text equals value. It returns 0 when nothing matches, which
     * cannot be told apart from a match at position 0.
     */
    public int findSpinnerPosition(Spinner spinner, String value){
        int index=0;

        for(int i = 0; i < spinner.getCount(); i++){
            Log.d(" APP Spinner Value 2",spinner.getItemAtPosition(i)+" "+value);
            if(spinner.getItemAtPosition(i).toString().equals(value)){
                index=i;
            }
        }
        Log.d(" APP Spinner Value",index+" "+spinner.getCount());
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because groupRef below and onStart both read these preferences.
        prefs =  getSharedPreferences("user_information",MODE_PRIVATE);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Rounded to a whole number, for example a density of 2.625 gives 3.
        density = Math.round(displayMetrics.density);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The yyyy-MM-dd day string is the key of the per-day timer node; onStart computes it
        // again.
        date = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(Calendar.getInstance().getTime());

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // Network types 0 and 1 are mobile and Wi-Fi, and Wi-Fi is checked only when mobile is not
        // connected.
        NetworkInfo netInfo = cm.getNetworkInfo(0);
        // This local shadows the field; the field is updated only in the branch below.
        boolean isConnected = false;
         if (netInfo != null
                && netInfo.getState() == NetworkInfo.State.CONNECTED)
            isConnected = true;
         else
        {
            netInfo = cm.getNetworkInfo(1);
             if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED)
                isConnected = true;
        }

        if(!isConnected){
            Toast.makeText(getApplicationContext(), "Not Connected to Internet", Toast.LENGTH_SHORT).show();
            this.isConnected=false;
        }

        //Ask permission to use phone
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // Both permission requests share request code 10, so their results arrive together in
            // case 10 of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    10);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    10);
        }

        // With no stored group_id, the reference becomes groups/undefined.
        groupRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id","undefined"));
    }

    public void backPressed(View view){
        this.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop sets startTime to null, so this save only happens when the activity is destroyed
        // without onStop having closed the period.
        if(startTime!=null) {
            Long endTime = System.currentTimeMillis() / 1000;
            Long countDown = countdownSeconds + endTime - startTime;
            Log.d("count down destroy", "" + countDown);
            if(!this.cpId.equals("cp")) {
                groupRef.child("history").child("channel_partner").child(this.cpId).child("timer").child(date).child("countdown").setValue("" + countDown);
                groupRef.child("history").child("channel_partner").child(this.cpId).child("logs").child("" + System.currentTimeMillis() / 1000).setValue("logout");
                ActivityManager am = (ActivityManager) getSystemService(MainActivity2.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                // getRunningTasks(1) returns the top task, and its top activity is logged along
                // with the whole minutes counted.
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                FirebaseCrashlytics.getInstance().log(this.cpId+" " + (countDown/60)+" Minutes in "+componentInfo);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check opens only one period per visible stretch, and onStop closes it by
        // resetting startTime.
        if(startTime==null) {
            startTime = System.currentTimeMillis() / 1000;
            Log.d("count down start", "" + startTime);
            Log.d("count down start g", "" + groupRef);
            // Computed again so that a period starting after midnight adds to the new day's total.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
            this.cpId = prefs.getString("cp_id", "cp");
            if(!this.cpId.equals("cp")) {
                // The log key is the epoch second, so two events in the same second overwrite each
                // other.
                groupRef.child("history").child("channel_partner").child(cpId).child("logs").child("" + System.currentTimeMillis() / 1000).setValue("login");
                DatabaseReference ref = groupRef.child("history").child("channel_partner").child(cpId).child("timer").child(date);
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {}
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only a stored value made of digits alone is accepted, and anything else
                        // starts the day at 0. The read is asynchronous, so an onStop before it
                        // arrives uses the previous countdownSeconds.
                        if (dataSnapshot.child("countdown").exists() && dataSnapshot.child("countdown").getValue().toString().matches("[0-9]+")) {
                            countdownSeconds = Long.parseLong(dataSnapshot.child("countdown").getValue().toString());
                        }else{
                            countdownSeconds=0L;
                        }
                        Log.d("count down start", "" + countdownSeconds);
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(startTime!=null) {
            Long endTime = System.currentTimeMillis() / 1000;
            // Example: stored total 600, start 1000, stop 1300 gives 600 + 300 = 900. That is
            // written as the string "900" and replaces the day's total.
            Long countDown = countdownSeconds + endTime - startTime;
            Log.d("count down stop", "" + countDown);
            if(!this.cpId.equals("cp")) {
                groupRef.child("history").child("channel_partner").child(cpId).child("timer").child(date).child("countdown").setValue("" + countDown);
                groupRef.child("history").child("channel_partner").child(cpId).child("logs").child("" + System.currentTimeMillis() / 1000).setValue("logout");
                ActivityManager am = (ActivityManager) getSystemService(MainActivity2.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                FirebaseCrashlytics.getInstance().log(this.cpId+" " + (countDown/60)+" Minutes in "+componentInfo);
            }
            // Closes the period so the next onStart opens a new one and a later onDestroy writes
            // nothing again.
            startTime = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0) {
                    int check = grantResults[0];

                }
                break;
            }
            // Request code 222 is not requested anywhere in this class, so this branch handles
            // results from requests made elsewhere with that code.
            case 222:{
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    boolean showRationale=false;
                    // Each permission is sorted into one of three groups: rationale still allowed,
                    // already granted, or neither. Neither is taken to mean permanently denied.
                    for(String perm:permissions){

                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, perm))
                        {
                            //denied
                            Log.e("denied", perm);
                        }

                        else if(ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED)
                        {
                            //allowed
                            Log.e("allowed", perm);
                        }
                        else
                        {
                            //set to never ask again
                            Log.e("set to never ask again", perm);
                            showRationale=true;
                        }
                    }

                    // The dialog appears only if at least one permission was permanently denied,
                    // because then the system will not ask again.
                    if(showRationale){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Permissions Required");
                        builder.setMessage("You have forcefully denied some of the required permissions " +
                                "for this action. Please open settings, go to permissions and allow them.");
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens this app's details page in system settings, the
                                        // only place a permanently denied permission can still be
                                        // granted.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    }
                                });
                        builder.setNegativeButton("Cancel", new CancelClickListener());
                        // Not cancelable, so the user must choose Settings or Cancel.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                    // Shown on every denial, with or without the dialog.
                    Toast.makeText(getApplication(), "Permission required", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Long-duration snackbar attached to the content view, with a red background and white text.
     */
    public void showErrorSnackbar(String Message){
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                Message,
                Snackbar.LENGTH_LONG

        );
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this,android.R.color.holo_red_dark));
        TextView textView=  snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this,android.R.color.white));
        snackbar.show();
    }

    /**
     * Same as the error snackbar, but with a green background.
     */
    public void showSuccessSnackbar(String Message){
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                Message,
                Snackbar.LENGTH_LONG

        );
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this,android.R.color.holo_green_light));
        TextView textView=  snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this,android.R.color.white));
        snackbar.show();
    }

    // The short messages the screens show: plain ones as a toast, errors and successes as the snackbars above
    public void showMessage(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message){
        showMessage(message);
    }

    public void showError(String message){
        showErrorSnackbar(message);
    }

    public void showSuccess(String message){
        showSuccessSnackbar(message);
    }

    /**
     * Sorts entries by value in descending string order, so "9" comes before "10". The cast works
     * because LinkedHashMap extends HashMap, and the LinkedHashMap is what keeps the sorted order.
     * Below API 24 the input is returned unsorted.
     */
    public HashMap<String, String> sortByValue(HashMap<String, String> hm)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Map<String, String> result = hm.entrySet().stream()
                    .sorted(Map.Entry.<String, String>comparingByValue().reversed())
                    .collect(Collectors.toMap(
                            Map.Entry::getKey,
                            Map.Entry::getValue,
                            (BinaryOperator<String>) FirstStringMerger.INSTANCE,
                            LinkedHashMap::new
                    ));
            return (HashMap<String, String>) result;
        }else {
            return hm;
        }
    }

    /**
     * Does nothing unless the partner node has both a token and a non-empty email. When both are
     * present it sends a push and requests a mail through the portal endpoint.
     */
    public void sendEmailUpdate(String message){
        groupRef.child("channel_partner")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                               @Override
                               public void onCancelled(DatabaseError databaseError) {
                               }

                               @Override
                               public void onDataChange(DataSnapshot dataSnapshot) {

                                   // The partner's own node is found by the stored cp_id; with
                                   // none stored, the lookup uses an empty child name.
                                   DataSnapshot cpSnapshot = dataSnapshot.child(prefs.getString("cp_id",""));
                                    String youEmail = "";
                                   String youName = "";
                                   // contact_person is preferred over name, and if neither exists
                                   // the name stays empty.
                                   if(cpSnapshot.child("contact_person").exists()) {
                                       youName = cpSnapshot.child("contact_person").getValue().toString();
                                   }else if(cpSnapshot.child("name").exists()){
                                       youName = cpSnapshot.child("name").getValue().toString();
                                   }

                                   if(cpSnapshot.child("email").exists()) {
                                       youEmail = cpSnapshot.child("email").getValue().toString();
                                   }
                                   if(cpSnapshot.child("token").exists() && !youEmail.equals("")) {
                                       String tokenId = cpSnapshot.child("token").getValue().toString();
                                       // Line breaks written as <br> become newlines for the push,
                                       // while the mail gets the message unchanged.
                                       sendNotification(message.replaceAll("<br>","\n"), "Update", tokenId);
                                       final String mailName = youName;
                                       final String mailEmail = youEmail;
                                       // Database callbacks run on the main thread, so the
                                       // blocking HTTP request is moved to a new thread.
                                       new Thread(() -> {
                                       try {
                                           // Message, name and email are each URL-encoded as UTF-8
                                           // before they are added to the query.
                                           URL url = new URL("https://portal.example/cron_api/smtp/cp_mail.php?message=" + URLEncoder.encode(message, "UTF-8") + "&cp_name=" + URLEncoder.encode(mailName, "UTF-8") + "&cp_mail=" + URLEncoder.encode(mailEmail, "UTF-8") + "&subject=Update from Portal");
                                           Log.d("URL", String.valueOf(url));
                                           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                           StrictMode.setThreadPolicy(policy);
                                           HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                                           urlConnection.connect();
                                           InputStream input = urlConnection.getInputStream();
                                           StringBuilder result = new StringBuilder();
                                           int data;
                                           while ((data = input.read()) != -1) {
                                               result.append(data);
                                           }
                                           Log.d("URL", result.toString());
                                       } catch (IOException e) {
                                           e.printStackTrace();
                                       }
                                       }).start();

                                   }
                               }
                           }
                        );
    }
}
