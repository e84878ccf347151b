/*
 * Turns the inventories picked in ShareInventoryActivity into a PDF link. onDataChange walks the
 * loaded inventory entries and builds one JSON object for each selected entry. It wraps these with
 * the partner logo, ids from prefs and the lead details, then posts the whole document from a
 * background thread as a form field named json. The response body becomes the link shown in
 * linkField, and a dialog offers Share or Preview; any failure in the request shows an error
 * snackbar instead. In both cases the progress dialog is dismissed after one second.
 */
package app.inventory.filter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class SharePdfTask implements ValueEventListener {
    public final ShareInventoryActivity activity;
    /**
     * Dismissed through DismissDialogRunnable, with mode 0 after success and mode 4 after failure.
     */
    public final ProgressDialog progressDialog;

    public SharePdfTask(ShareInventoryActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * A cancelled read does nothing, so the progress dialog stays open.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    // Builds the JSON for the selected inventories, posts it to the PDF service and shows the returned link
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        JSONArray jSONArray = new JSONArray();
        // 8 is View.GONE: any earlier link is hidden until a new one arrives.
        this.activity.shareLinkLayout.setVisibility(8);
        try {
            Iterator it = dataSnapshot.getChildren().iterator();
            while (it.hasNext()) {
                DataSnapshot dataSnapshot2 = (DataSnapshot) it.next();
                // Only entries whose key is in selectedInventories are sent, and that set holds at
                // most three keys.
                if (this.activity.selectedInventories.contains(dataSnapshot2.getKey())) {
                    JSONObject jSONObject = new JSONObject();
                    // location is pipe-separated. Three or more parts put part 2 in locality and
                    // parts 0 and 1, joined by a space, in location. Two parts give an empty
                    // locality, and one part leaves both empty. Example: "A|B|C" gives location "A
                    // B" and locality "C".
                    List asList = Arrays.asList(dataSnapshot2.child("location").getValue().toString().split("\\|"));
                    if (asList.size() > 2) {
                        jSONObject.put("locality", asList.get(2));
                        jSONObject.put("location", ((String) asList.get(0)) + " " + ((String) asList.get(1)));
                    } else if (asList.size() > 1) {
                        jSONObject.put("locality", "");
                        jSONObject.put("location", ((String) asList.get(0)) + " " + ((String) asList.get(1)));
                    } else {
                        jSONObject.put("locality", "");
                        jSONObject.put("location", "");
                    }
                    // A missing child among these fields is sent as an empty string.
                    jSONObject.put("for", Objects.toString(dataSnapshot2.child("type").getValue(), ""));
                    jSONObject.put("proj_name", Objects.toString(dataSnapshot2.child("project_name").getValue(), ""));
                    jSONObject.put("price", Objects.toString(dataSnapshot2.child("budget").getValue(), ""));
                    // bsp goes through String.valueOf, so a missing value is sent as the text
                    // "null" rather than as empty.
                    jSONObject.put("bsp", String.valueOf(dataSnapshot2.child("bsp").getValue()));
                    JSONArray jSONArray2 = new JSONArray();
                    // Image URLs are sent in snapshot order; an entry without other_images gets an
                    // empty array.
                    Iterator it2 = dataSnapshot2.child("other_images").getChildren().iterator();
                    while (it2.hasNext()) {
                        jSONArray2.put(((DataSnapshot) it2.next()).getValue().toString());
                    }
                    Log.d("other_img", String.valueOf(jSONArray2));
                    jSONObject.put("other_images", jSONArray2);
                    // additional_rooms chooses between the full detail set and blanks, and both
                    // branches send the same eleven keys, so the service receives each key either
                    // way. In the full branch every listed child must be present, because toString
                    // on a missing value throws.
                    if (dataSnapshot2.child("additional_rooms").exists()) {
                        jSONObject.put("build_type", dataSnapshot2.child("building_type").getValue().toString());
                        jSONObject.put("aminities", dataSnapshot2.child("amenities").getValue().toString());
                        jSONObject.put("bathroom", dataSnapshot2.child("bathroom").getValue().toString());
                        jSONObject.put("parking", dataSnapshot2.child("parking").getValue().toString());
                        jSONObject.put("security_deposit", dataSnapshot2.child("security_deposit").getValue().toString());
                        jSONObject.put("facing", dataSnapshot2.child("view_facing").getValue().toString());
                        jSONObject.put("furnished", dataSnapshot2.child("furnished").getValue().toString());
                        jSONObject.put("additional_rooms", dataSnapshot2.child("additional_rooms").getValue().toString());
                        jSONObject.put("available_from", dataSnapshot2.child("available_from").getValue().toString());
                        jSONObject.put("age_of_property", dataSnapshot2.child("age_of_property").getValue().toString());
                        jSONObject.put("prop_type", dataSnapshot2.child("property_type").getValue().toString());
                    } else {
                        jSONObject.put("build_type", "");
                        jSONObject.put("aminities", "");
                        jSONObject.put("bathroom", "");
                        jSONObject.put("parking", "");
                        jSONObject.put("security_deposit", "");
                        jSONObject.put("furnished", "");
                        jSONObject.put("facing", "");
                        jSONObject.put("additional_rooms", "");
                        jSONObject.put("available_from", "");
                        jSONObject.put("age_of_property", "");
                        jSONObject.put("prop_type", "");
                    }
                    jSONArray.put(jSONObject);
                }
            }
            JSONObject jSONObject2 = new JSONObject();
            JSONObject jSONObject3 = new JSONObject(this.activity.leadDetails);
            jSONObject2.put("cp_logo", this.activity.logoUrl);
            // A missing pref is sent as an empty id.
            jSONObject2.put("cp_id", this.activity.prefs.getString("cp_id", ""));
            jSONObject2.put("group_id", this.activity.prefs.getString("group_id", ""));
            // lead_details nests the activity's leadDetails as a JSON object rather than as a
            // string.
            jSONObject2.put("lead_details", jSONObject3);
            jSONObject2.put("projects", jSONArray);
            Log.d("Json Object", String.valueOf(jSONObject2));
            // The POST runs on a worker thread and its result is shown back on the main thread,
            // so the screen does not wait for the PDF service.
            new Thread(() -> {
            try {
                // The body is form-encoded: a single key json whose value is the URL-encoded JSON
                // text, e.g. json=%7B%22cp_logo%22...
                String str = URLEncoder.encode("json", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(jSONObject2), "UTF-8");
                URL url = new URL("https://share-service.example/pdf/");
                Log.d("url", String.valueOf(url));
                Log.d("URL", String.valueOf(url));
                // Lets network I/O run on this worker thread without a StrictMode violation.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // The wrapper lets Firebase Performance Monitoring record this request, and the
                // HttpURLConnection casts below assume an http or https URL.
                URLConnection instrument = FirebasePerfUrlConnection.instrument(url.openConnection());
                instrument.setDoOutput(true);
                // The method is set before the body is written: once the connection is open it
                // can't be changed any more.
                ((HttpURLConnection) instrument).setRequestMethod("POST");
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(instrument.getOutputStream());
                outputStreamWriter.write(str);
                outputStreamWriter.flush();
                ((HttpURLConnection) instrument).connect();
                // getInputStream throws for an error status, so the request ends up in the catch
                // branch.
                InputStream inputStream = ((HttpURLConnection) instrument).getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                // A newline is appended after every line read, so the link text ends with a
                // newline.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append('\n');
                }
                Log.d("PDF Link", String.valueOf(sb));
                // Views may be touched only on the main thread, hence runOnUiThread for both
                // outcomes.
                this.activity.runOnUiThread(() -> {
                this.activity.shareLinkLayout.setVisibility(0);
                this.activity.linkField.setText(String.valueOf(sb));
                // The Handler is created on the UI thread and so posts to the main looper; the
                // progress dialog closes one second later.
                new Handler().postDelayed(new DismissDialogRunnable(this.progressDialog, 0), 1000);
                androidx.appcompat.app.AlertDialog.Builder aVar = new androidx.appcompat.app.AlertDialog.Builder(this.activity, R.style.AlertDialogCustom);
                aVar.setIcon(R.drawable.icon_white);
                aVar.setTitle("Success");
                aVar.setMessage("PDF Generated Successfully!");
                aVar.setCancelable(true);
                // Share goes to DialogActionListener with mode 0 and Preview to
                // MultiActionDialogListener with mode 1, and each is given this task.
                aVar.setPositiveButton("Share", new DialogActionListener(this, 0));
                aVar.setNegativeButton("Preview", new MultiActionDialogListener(this, 1));
                aVar.show();
                });
            } catch (Exception e) {
                // Network, HTTP and encoding failures all show the same message.
                System.out.println(e.getMessage());
                this.activity.runOnUiThread(() -> {
                this.activity.showErrorSnackbar("Too many images in pdf!");
                new Handler().postDelayed(new DismissDialogRunnable(this.progressDialog, 4), 1000);
                });
            }
            }).start();
        } catch (JSONException e2) {
            // A JSONException while building aborts before the thread starts, and only the stack
            // trace is printed.
            e2.printStackTrace();
        }
    }
}
