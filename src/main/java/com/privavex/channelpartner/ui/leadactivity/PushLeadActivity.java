/*
 * Lets a channel partner push a set of leads to projects chosen from the group's inventory, and
 * then mails each project about them. The lead ids arrive in the launching intent under "IDS".
 * onCreate builds one checkbox tile per inventory project, keeps a live listener on the partner
 * record that fills contactName, companyName and logo for the mail, and wires three contact icons
 * and the push button. pushLeads walks projectIds: for each project it stamps every lead with an
 * expiry, reads the leads and copies them under the project, and once the last lead read has
 * returned it reads the project and copies its summary into every lead; if the project has an
 * email, it then sends two HTTP requests on a worker thread. Per-project text is gathered in
 * one-element arrays captured by the callbacks, and the shared fields leadsHtml, leadNames and
 * email are filled from those values inside the project read.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privavex.channelpartner.R;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.inventory.filter.ToggleCheckBoxClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.ui.listeners.SelectionCheckListener;

import app.notify.MainActivity2;

public class PushLeadActivity extends MainActivity2 {
    public DatabaseReference db; // the group node, groups/<group_id>
    public DatabaseReference projectsRef; // the group's inventory (projects)
    public ProgressBar progressBar;
    public ImageView emailIcon, whatsIcon, portalIcon;
    /**
     * Replaced in onCreate by the "IDS" extra of the launching intent; pushLeads writes to, reads
     * and lists each of these leads for every selected project.
     */
    public ArrayList<String> leadIds = new ArrayList<>();
    /**
     * Project keys that pushLeads works through; it starts empty, and while it is empty pushLeads
     * shows a "Please Select Project" message instead of pushing.
     */
    public ArrayList<String> projectIds = new ArrayList<>();
    // Read by ClickDispatcher before it acts on this screen.
    public static final int defaultFlag = 0;
    /**
     * The inventory listener that builds the project tiles; each tile's SelectionCheckListener gets
     * it and reaches this screen through activity.
     */
    public abstract class ProjectListener implements ValueEventListener {
        public final PushLeadActivity activity = PushLeadActivity.this;
    }
    /**
     * Receives one inflated tile per inventory project that has a project_name.
     */
    public GridLayout projectGrid;

    public MaterialButton pushLeadButton;
    public DatabaseReference inventoryRef, leadsRef;
    /**
     * Kept so onDestroy can detach the live partner listener added in onCreate.
     */
    private ValueEventListener partnerListener;

    /**
     * contactName and companyName keep their placeholder text in the mail if the partner record
     * lacks those fields or has not arrived when a mail is built; mobileNumber stays null until
     * onCreate sets it.
     */
    public String leadsHtml = "", notes = "", leadNames = "", email = "", mobileNumber, contactName = "User Name", companyName = "Company Name", logo = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group node comes from the saved group_id; with none saved the path becomes
        // groups/undefined. Every other reference on this screen hangs off this node.
        db = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        projectsRef = db.child("inventory");
        setContentView(R.layout.activity_push_lead);
        projectGrid = findViewById(R.id.project_grid);
        pushLeadButton = findViewById(R.id.push_lead_final);
        portalIcon = findViewById(R.id.portal);
        whatsIcon = findViewById(R.id.whats);
        emailIcon = findViewById(R.id.email);
        progressBar = findViewById(R.id.push_progress);
        // Shown until the inventory read either delivers or fails.
        progressBar.setVisibility(View.VISIBLE);

        // Same node as projectsRef; pushLeads uses this one for its per-project writes and reads.
        inventoryRef = db.child("inventory");
        leadsRef = db.child("lead");


        // Each id here is pushed to every selected project, so 3 leads and 2 selected projects
        // give 6 pushed_leads entries.
        leadIds = getIntent().getStringArrayListExtra("IDS");

        // Two saved prefs joined behind a plus sign, e.g. country_code "44" and phone "123" give
        // "+44123"; with neither saved it is just "+".
        mobileNumber = "+" + prefs.getString("country_code", "") + prefs.getString("phone", "");

        Log.d("IDS", String.valueOf(leadIds));

        // A lasting listener, not a single read, so the fields follow edits to the partner record
        // while the screen is open; onDestroy detaches it through the same cp_id path, so both
        // must see the same saved id.
        db.child("channel_partner").child(prefs.getString("cp_id", "cp")).addValueEventListener(partnerListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // contact_person wins over name; when neither exists contactName keeps its earlier
                // value.
                if (dataSnapshot.child("contact_person").exists()) {
                    contactName = b_2.g(dataSnapshot, "contact_person");
                } else if (dataSnapshot.child("name").exists()) {
                    contactName = b_2.g(dataSnapshot, "name");
                }

                if (dataSnapshot.child("company_name").exists()) {
                    companyName = b_2.g(dataSnapshot, "company_name");
                }

                if (dataSnapshot.child("logo").exists()) {
                    logo = b_2.g(dataSnapshot, "logo");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // A single read: tiles are built once, and later inventory changes neither add nor remove
        // tiles.
        inventoryRef.addListenerForSingleValueEvent(new ProjectListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot propertySnapshot : dataSnapshot.getChildren()) {
                    // Children without project_name get no tile and so cannot be selected.
                    if (propertySnapshot.child("project_name").exists()) {

                        View projectView = getLayoutInflater().inflate(R.layout.select_projects, projectGrid, false);
                        TextView projectName = projectView.findViewById(R.id.select_project_text);
                        ImageView projectImg = projectView.findViewById(R.id.select_project_img);
                        CheckBox projectCheckbox = projectView.findViewById(R.id.select_checkbox_project);

                        projectName.setText(propertySnapshot.child("project_name").getValue().toString());

                        // A project without an image field loads an empty address, so its tile
                        // shows no picture.
                        Glide.with(getApplicationContext())
                                .load(Objects.toString(propertySnapshot.child("image").getValue(), ""))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .centerCrop()
                                .into(projectImg);

                        // The inventory child key is handed to the selection listener as this
                        // tile's project id.
                        String projectId = propertySnapshot.getKey();

                        projectImg.setOnClickListener(new ToggleCheckBoxClickListener(projectCheckbox, 1));
                        // A transparent tint hides the checkbox's own box while the checkbox still
                        // tracks the checked state.
                        projectCheckbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.transparent)));
                        // Here this is the ProjectListener, not the activity; the listener reaches
                        // the screen through its activity field.
                        projectCheckbox.setOnCheckedChangeListener(new SelectionCheckListener(this, projectCheckbox, projectId, 3));

                        projectGrid.addView(projectView);
                    }
                }
                // Runs after the loop, so an empty inventory still hides the bar and leaves an
                // empty grid.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
            }
        });

        pushLeadButton.setOnClickListener(view -> {
            pushLeads();
        });

        emailIcon.setOnClickListener(view -> {
            Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
            sendEmailIntent.setType("message/rfc822");
            // One empty recipient leaves the address for the user to fill in; the message/rfc822
            // type steers the chooser toward mail apps.
            sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});

            sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Looking for Options..");
            sendEmailIntent.putExtra(Intent.EXTRA_TEXT,
                    "My mobile number: " + mobileNumber);

            startActivity(Intent.createChooser(sendEmailIntent, "Send Query"));
        });

        whatsIcon.setOnClickListener(view -> {
            try {
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "My mobile number: " + mobileNumber);
                sendIntent.putExtra("jid", "910000000001" + "@s.whatsapp.net");
                // Pinning the package limits the share to that one app; an
                // ActivityNotFoundException from starting it is answered with a toast.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Send Query"));
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

        portalIcon.setOnClickListener(view -> {
            // Opens a fixed web page in whatever app handles ACTION_VIEW for it.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/hosting"));
            startActivity(sendIntent);
        });
    }

    // Encodes a value for use as a query parameter
    private static String urlEncode(String value) {
        try {
            // A null value becomes the text "null" through String.valueOf before encoding, and
            // spaces turn into plus signs, e.g. "A & B" becomes "A+%26+B".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this fallback, which returns
            // the text unencoded, does not run in practice.
            return String.valueOf(value);
        }
    }

    /**
     * Called from the push button. For each selected project it writes lead data at once, then
     * chains a project read behind the asynchronous lead reads; nothing here waits, so the method
     * returns before any mail is built.
     */
    public final void pushLeads() {
        // Each project's read hides the bar again when it completes.
        progressBar.setVisibility(View.VISIBLE);
        if (!projectIds.isEmpty()) {
            for (String projectId : projectIds) {
                // Each project gathers its own lead rows and names, and is read once its last lead
                // read has arrived, so its mail lists exactly the pushed leads.
                final String[] projectRows = {""}, projectNames = {""};
                // Counts down once per lead callback, whether it succeeds or fails; the callback
                // that brings it to zero starts the project read.
                final int[] pendingLeads = {leadIds.size()};
                // One-element arrays let the anonymous listeners and the lambda change these
                // values, since captured locals must be effectively final.
                final Runnable[] readProject = new Runnable[1];
                for (String leadId : leadIds) {
                    // Lead expires 30 days from now (seconds)
                    long expireTime = System.currentTimeMillis() / 1000 + 60 * 60 * 24 * 30;
                    String expireDate = expireTime + "";
                    // Repeated for every selected project, and each write resets the value to
                    // about the same time.
                    leadsRef.child(leadId).child("expire_date").setValue(expireDate);

                    // These reads complete asynchronously; the last one to arrive starts the
                    // project read below.
                    leadsRef.child(leadId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A lead with no lead_name is neither copied to the project nor listed
                            // in the mail, but its callback still counts down below.
                            if (dataSnapshot.child("lead_name").exists()) {
                                Map<String, String> lead = new HashMap<>();
                                lead.put("lead_id", leadId);
                                // A missing mobile, email, location, type or budget, as an
                                // imported lead can have, is sent as an empty string.
                                lead.put("lead_name", dataSnapshot.child("lead_name").getValue().toString());
                                lead.put("mobile", Objects.toString(dataSnapshot.child("mobile").getValue(), ""));
                                lead.put("email", Objects.toString(dataSnapshot.child("email").getValue(), ""));
                                lead.put("prefered_location", Objects.toString(dataSnapshot.child("prefered_location").getValue(), ""));
                                lead.put("prefered_type", Objects.toString(dataSnapshot.child("prefered_type").getValue(), ""));
                                lead.put("budget", Objects.toString(dataSnapshot.child("budget").getValue(), ""));
                                lead.put("cp_id", prefs.getString("cp_id", ""));
                                // Seconds since the epoch, the same unit as expire_date.
                                lead.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

                                // Accumulates this project's table rows; the project callback
                                // wraps them into its mail.
                                projectRows[0] = projectRows[0] + "<tr>" +
                                        "<td>" + TextUtils.htmlEncode(dataSnapshot.child("lead_name").getValue().toString()) + "</td>" +
                                        "<td>" + TextUtils.htmlEncode(lead.get("mobile")) + "</td>" +
                                        "<td>" + TextUtils.htmlEncode(lead.get("email")) + "</td>" +
                                        "<td>" + TextUtils.htmlEncode(lead.get("prefered_location")) + "</td>" +
                                        "<td>" + TextUtils.htmlEncode(lead.get("prefered_type")) + "</td>" +
                                        "<td>" + TextUtils.htmlEncode(lead.get("budget")) + "</td>" +
                                        "</tr>";
                                // The first name starts the list and later ones follow after a
                                // comma and space, e.g. a list X plus a lead named Bo becomes "X,
                                // Bo". Names and rows follow the order in which the reads return,
                                // not the order of leadIds.
                                if (projectNames[0].equals("")) {
                                    projectNames[0] = b_2.p(dataSnapshot, "lead_name");
                                } else {
                                    projectNames[0] = projectNames[0] + ", " + dataSnapshot.child("lead_name").getValue().toString();
                                }

                                // Keyed by lead id under the project's pushed_leads, so pushing a
                                // lead to the same project again replaces its earlier entry.
                                inventoryRef.child(projectId).child("pushed_leads").child(leadId).setValue(lead);
                            }
                            // The last lead callback to finish starts the project read, with
                            // projectRows and projectNames complete.
                            if (--pendingLeads[0] == 0) readProject[0].run();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            progressBar.setVisibility(View.GONE);
                            // A failed lead read still counts as done, so it does not hold back
                            // the project read.
                            if (--pendingLeads[0] == 0) readProject[0].run();
                        }
                    });

                }

                // Runs once per project, after all its lead reads have finished.
                readProject[0] = () -> inventoryRef.child(projectId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Copied from this project's own arrays, so rows from other projects never
                        // land in this project's mail.
                        leadsHtml = projectRows[0];
                        leadNames = projectNames[0];
                        Map<String, String> project = new HashMap<>();
                        // String.valueOf stores the text "null" for any missing field rather than
                        // leaving the key out.
                        project.put("project_name", String.valueOf(dataSnapshot.child("project_name").getValue()));
                        project.put("developer", String.valueOf(dataSnapshot.child("developer").getValue()));
                        project.put("location", String.valueOf(dataSnapshot.child("location").getValue()));
                        project.put("config", String.valueOf(dataSnapshot.child("config").getValue()));
                        project.put("budget", String.valueOf(dataSnapshot.child("budget").getValue()));
                        project.put("image", String.valueOf(dataSnapshot.child("image").getValue()));
                        project.put("cp_id", prefs.getString("cp_id", ""));
                        project.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

                        // Every lead in leadIds gets this summary at
                        // lead/<id>/project/<projectId>, including leads that had no lead_name.
                        for (String leadId : leadIds) {
                            leadsRef.child(leadId).child("project").child(projectId).setValue(project);
                        }

                        // The mail and the reset of leadsHtml, leadNames and email happen only
                        // when the project has an email field.
                        if (dataSnapshot.child("email").exists()) {
                            project.put("email", String.valueOf(dataSnapshot.child("email").getValue()));
                            email = (String) dataSnapshot.child("email").getValue();
                            // Wraps the gathered rows in a greeting and a header row, e.g. two
                            // pushed leads give a table of one header row and two data rows,
                            // signed with the partner's contactName.
                            leadsHtml = "Hello team," +
                                    "<br><br>" +
                                    "Greetings from " + TextUtils.htmlEncode(String.valueOf(companyName)) + "!" + "<br><br>" +
                                    "We are glad to share the lead details with you.<br><br>" +
                                    "<table width=\"100%\" border=\"1\">" +
                                    "<tr>" +
                                    "<th>Lead Name</th>" +
                                    "<th>Mobile</th>" +
                                    "<th>Email</th>" +
                                    "<th>Preferred Location</th>" +
                                    "<th>Property Type</th>" +
                                    "<th>Budget</th>" +
                                    "</tr>" +
                                    leadsHtml +
                                    "</table>" +
                                    " <br>" + "Kindly register this lead under our name.<br><br>" +
                                    "Looking forward to your acknowledgement.<br><br>" +
                                    "Cheers!<br>" +
                                    TextUtils.htmlEncode(String.valueOf(contactName))+
                                    "<br><br>sent via portal.example";

                            // The whole HTML body travels in the query string, so many leads can
                            // give a very long URL.
                            // The two requests run on a worker thread, so the screen does not wait
                            // for the mail server; they send this project's values as they are now.
                            final String message = leadsHtml, mailTo = email, names = leadNames;
                            new Thread(() -> {
                            // Set when a request fails, so the user is told of it instead of a
                            // success.
                            boolean failed = false;
                            // The first request is sent whether or not any lead was listed;
                            // companyName is read from the field when the thread runs, so it
                            // carries the partner value the listener stored last.
                            String apiUrl = "https://portal.example/cron_api/push_lead_dev_frequency.php?message=" + urlEncode(message) + "&email=" + urlEncode(mailTo) + "&company=" + urlEncode(companyName);
                            URL Url = null;
                            try {
                                Url = new URL(apiUrl);
                                Log.d("URL", String.valueOf(Url));
                                // Allows the blocking request on this worker thread
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                        .permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                                // instrument wraps the connection so that Firebase Performance
                                // Monitoring records the request; the cast result is then held as
                                // a plain URLConnection.
                                URLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(Url.openConnection());
                                connection.connect();
                                // For an HTTP error status getInputStream throws an IOException,
                                // which marks the push as failed.
                                InputStream inputStream = connection.getInputStream();
                                StringBuilder stringBuilder = new StringBuilder();
                                int data;
                                // The reply is read to its end one byte at a time and only logged;
                                // its content does not decide success.
                                while ((data = inputStream.read()) != -1) {
                                    stringBuilder.append((char) data);
                                }

                                Log.d("URL", stringBuilder.toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                                failed = true;
                            }
                            // Logs the second address with the raw, unencoded values.
                            Log.d("URL", "https://portal.example/cron_api/smtp/push_lead_dev.php?message=" + message + "&email=" + mailTo + "&company=" + companyName);
                            // The second request needs at least one listed lead name and a
                            // non-empty project email; otherwise it is skipped, and the no-mail-id
                            // message is shown whatever the first request did.
                            if (!names.equals("") && !mailTo.equals("")) {
                                try {
                                    // Unlike the first request, this one also carries the partner
                                    // logo, read from the field at this moment.
                                    apiUrl = "https://portal.example/cron_api/smtp/push_lead_dev.php?message=" + urlEncode(message) + "&email=" + urlEncode(mailTo) + "&company=" + urlEncode(companyName) + "&logo=" + urlEncode(logo);
                                    Url = new URL(apiUrl);
                                    Log.d("URL", String.valueOf(Url));
                                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                            .permitAll().build();
                                    StrictMode.setThreadPolicy(policy);
                                    URLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(Url.openConnection());
                                    connection.connect();
                                    InputStream inputStream = connection.getInputStream();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    int data;
                                    while ((data = inputStream.read()) != -1) {
                                        stringBuilder.append((char) data);
                                    }

                                    Log.d("URL", stringBuilder.toString());
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    failed = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    failed = true;
                                }
                                // Success is shown only when both requests went through.
                                final boolean sent = !failed;
                                // Toasts and snackbars must be shown from the main thread, so the
                                // outcome is posted back to it.
                                runOnUiThread(() -> {
                                    if (sent)
                                        Toast.makeText(PushLeadActivity.this, "Mail Sent Successfully", Toast.LENGTH_SHORT).show();
                                    else
                                        showErrorSnackbar("Mail to project " + dataSnapshot.child("project_name").getValue() + " could not be sent!");
                                });
                            } else {
                                runOnUiThread(() -> showErrorSnackbar("Project " + dataSnapshot.child("project_name").getValue() + " has no mail id!"));
                            }
                            }).start();

                            // Cleared right after the thread starts; the thread already holds its
                            // own final copies, so clearing does not change what it sends.
                            leadsHtml = "";
                            leadNames = "";
                            email = "";
                        }

                        // Hidden when any project's read completes, so with several projects the
                        // bar can disappear while other projects are still in flight.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            showErrorSnackbar("Please Select Project");
        }
    }

    @Override
    public void onDestroy() {
        // Detaches from the same cp_id path used in onCreate, so the lasting listener stops
        // updating fields once the screen closes.
        if (partnerListener != null)
            db.child("channel_partner").child(prefs.getString("cp_id", "cp")).removeEventListener(partnerListener);
        super.onDestroy();
    }
}
