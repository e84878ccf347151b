/*
 * Builds the portal integration sections through three chained reads. A one-time read of the
 * group's partners fills in names, login tokens and the user's own details. A one-time read of the
 * shared portal templates then fills templates. Only after that does the presenter start listening
 * to the group's integration records, so it never builds sections without templates or partner
 * names. saveIntegration and markInactive add forms to a section; each form edits its
 * MessageRecord in place and records which portal and partner tokens the next integration call
 * uses. fetchUrl, the show methods and notifyChange are the screen's network and message helpers,
 * and onDestroy detaches the presenter.
 */
package com.privavex.channelpartner.ui.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.privavex.channelpartner.R;

import app.integration.ui.IntegrationListPresenter;
import app.integration.ui.TemplateTextWatcher;
import app.integration.ui.TokenCheckListener;
import app.leads2.MessageRecord;
import app.notify.MainActivity2;
import app.ui.listeners.ClickDispatcher3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The property-portal API integrations screen (admin drawer item "integrations"). One section
 * per portal template of /extras/integrations ({name, type, template, requirements}): the
 * credentials-request text to copy, mail or share, how many APIs of that portal the group has
 * (groups/G/integrations, one MessageRecord each) and a form per new or inactive API: the
 * portal's requirements, the partners whose logins get the leads, and "Integrate", which saves
 * the record and calls all_apis.php (ClickDispatcher3 kind 16). IntegrationListPresenter builds
 * the sections on every change of the records.
 */
public class IntegrationActivity extends MainActivity2 {
    public static final int INIT_MARKER = 0;

    public LinearLayout integrationList;
    public DatabaseReference integrationsRef, integrationRef;
    public IntegrationListPresenter presenter;
    /**
     * One map per portal template, from field name to string value, in database order;
     * loadTemplates refills it.
     */
    public ArrayList<HashMap<String, String>> templates = new ArrayList<>();
    public HashMap<String, Integer> typeCounts = new HashMap<>();
    public ArrayList<MessageRecord> inactiveIntegrations = new ArrayList<>();
    public ArrayList<LinearLayout> collapseContainers = new ArrayList<>();
    public ArrayList<ImageView> collapseArrows = new ArrayList<>();
    /** The type of the open section. */
    public String selectedType;
    /** The portal type whose tokens the next all_apis.php call sends (see portalTokens). */
    public String selectedPortal;
    /** Portal type to the comma-separated login tokens of the partners ticked on its form. */
    public HashMap<String, String> portalTokens = new HashMap<>();
    /** cp_id to the login (FCM) token of each partner of the group that has logged in. */
    public HashMap<String, String> loginTokens = new HashMap<>();
    /** cp_id to name of every partner of the group, in database order. */
    public LinkedHashMap<String, String> partnerNames = new LinkedHashMap<>();
    /**
     * Filled from the user's own partner node once the first read returns; they stay empty until
     * then.
     */
    public String groupId = "", userId = "", userName = "", userEmail = "";
    public String myName = "", myCompany = "", myEmail = "", myMobile = "", myLogo = "";
    /** The company the portals empanel; all_apis.php is not called without it. */
    public String empanelmentDetails = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
        integrationList = findViewById(R.id.integration_list);
        // Null when the intent carries no "type" extra.
        selectedType = getIntent().getStringExtra("type");

        groupId = prefs.getString("group_id", "");
        userId = prefs.getString("cp_id", "");
        integrationsRef = groupRef.child("integrations");
        // Both fields hold the same reference.
        integrationRef = integrationsRef;
        // The presenter is created here but attached as a listener only once the templates are
        // loaded.
        presenter = new IntegrationListPresenter(this);

        // The partner details fill the template placeholders, the templates give the sections,
        // and only then are the records listened to.
        groupRef.child("channel_partner").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Every partner is listed, named by its key when it has no name; only partners
                // with a token get an entry in loginTokens.
                for (DataSnapshot partner : snapshot.getChildren()) {
                    String name = partner.child("name").exists() ? String.valueOf(partner.child("name").getValue()) : partner.getKey();
                    partnerNames.put(partner.getKey(), name);
                    if (partner.child("token").exists()) {
                        loginTokens.put(partner.getKey(), String.valueOf(partner.child("token").getValue()));
                    }
                }
                // The user's own node comes from the same snapshot; text returns an empty string
                // for each missing field.
                DataSnapshot me = snapshot.child(userId);
                myName = text(me, "name");
                myCompany = text(me, "company_name");
                myEmail = text(me, "email");
                myMobile = text(me, "phone");
                myLogo = text(me, "logo");
                userEmail = myEmail;
                // The company name stands in for the user's name when there is one; otherwise the
                // personal name is used.
                userName = myCompany.equals("") ? myName : myCompany;
                empanelmentDetails = myCompany;
                // Templates load only after the partner data is in, so every form built later can
                // list the partners.
                loadTemplates();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Reads one child as a string, or returns an empty string when the child is absent, so callers
     * never get null.
     */
    public static String text(DataSnapshot snapshot, String key) {
        return snapshot.child(key).exists() ? String.valueOf(snapshot.child(key).getValue()) : "";
    }

    public void loadTemplates() {
        FirebaseDatabase.getInstance().getReference("extras").child("integrations").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Cleared first so that a repeated call does not append the templates a second
                // time.
                templates.clear();
                for (DataSnapshot template : snapshot.getChildren()) {
                    HashMap<String, String> entry = new HashMap<>();
                    // Each field becomes a string through String.valueOf, so numbers and nested
                    // nodes arrive as their text form.
                    for (DataSnapshot field : template.getChildren()) {
                        entry.put(field.getKey(), String.valueOf(field.getValue()));
                    }
                    templates.add(entry);
                }
                // A persistent listener: the presenter receives the current records now and every
                // later change, until onDestroy removes it.
                integrationsRef.addValueEventListener(presenter);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching here stops the presenter from rebuilding the views of a destroyed screen.
        integrationsRef.removeEventListener(presenter);
        super.onDestroy();
    }

    /**
     * "Add more" of a section: puts a form for the new record (not stored until Integrate) into
     * the section and opens it.
     */
    public static void saveIntegration(IntegrationActivity activity, MessageRecord record, View formatView) {
        // The container is shown first, so the new form is visible even when the section was
        // collapsed.
        LinearLayout container = formatView.findViewById(R.id.integration_collapse_container);
        container.setVisibility(View.VISIBLE);
        activity.addRecordForm(record, formatView, false);
    }

    /** Shows a stored record that is not enabled as a form to fix and integrate again. */
    public static void markInactive(IntegrationActivity activity, MessageRecord record, View formatView) {
        // Unlike saveIntegration, this leaves the section's open or closed state as it is.
        activity.addRecordForm(record, formatView, true);
    }

    /**
     * One form per record, above the section's "Add more": a field per requirement (typed
     * straight into record.variables), a box per partner (TokenCheckListener copies the login
     * token into record.tokens), Integrate and the box for the portal's answer.
     */
    public void addRecordForm(MessageRecord record, View formatView, boolean inactive) {
        LinearLayout container = formatView.findViewById(R.id.integration_collapse_container);
        // Inflated against the container for its layout params but not attached; the addView at
        // the end places it.
        View form = getLayoutInflater().inflate(R.layout.integration_record_format, container, false);
        TextView status = form.findViewById(R.id.integration_record_status);
        LinearLayout fields = form.findViewById(R.id.integration_record_fields);
        LinearLayout partners = form.findViewById(R.id.integration_record_tokens);
        Button integrate = form.findViewById(R.id.integration_record_submit);
        EditText response = form.findViewById(R.id.integration_record_response);

        status.setText(inactive ? "Inactive" : "New");
        status.setTextColor(getResources().getColor(inactive ? R.color.red : R.color.green));
        // Keys appear in the map's iteration order; an empty key is skipped so that no field
        // appears without a label.
        for (String key : record.variables.keySet()) {
            if (key.equals("")) {
                continue;
            }
            TextView label = new TextView(this);
            label.setText(key);
            EditText editor = new EditText(this);
            editor.setText(record.variables.get(key));
            editor.addTextChangedListener(new TemplateTextWatcher(record, key, editor));
            fields.addView(label);
            fields.addView(editor);
        }
        // Each box's text color follows its state, green when ticked and dark gray otherwise,
        // starting from whether the record already holds that partner's token.
        int checkedColor = getResources().getColor(R.color.green);
        int uncheckedColor = getResources().getColor(R.color.dark_gray);
        // Boxes follow partnerNames' insertion order, which is the database order of the partners.
        for (String cpId : partnerNames.keySet()) {
            CheckBox box = new CheckBox(this);
            box.setText(partnerNames.get(cpId));
            box.setChecked(record.tokens.containsKey(cpId));
            box.setTextColor(box.isChecked() ? checkedColor : uncheckedColor);
            box.setOnCheckedChangeListener(new TokenCheckListener(this, box, cpId, checkedColor, record, uncheckedColor));
            // A tap first toggles the box, which runs TokenCheckListener, and only then this click
            // listener, so selectPortal sees the updated tokens.
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPortal(record);
                }
            });
            partners.addView(box);
        }
        // The answer box starts hidden; ClickDispatcher3 is the only thing given a handle to it.
        response.setVisibility(View.GONE);
        integrate.setOnClickListener(new ClickDispatcher3(this, record, response, 16));
        // Calling selectPortal here makes the newest form's portal the selected one before any
        // tap.
        selectPortal(record);
        // "Add more" stays the last row of the section.
        container.addView(form, Math.max(0, container.getChildCount() - 1));
    }

    /** Makes the record's portal the selected one and its ticked partners' tokens the ones sent. */
    public void selectPortal(MessageRecord record) {
        // The map is keyed by portal type, so when two forms share a portal, the one selected last
        // decides the tokens sent; ticked tokens a and b, for example, give "a,b".
        selectedPortal = record.type;
        portalTokens.put(record.type, TextUtils.join(",", record.tokens.values()));
    }

    /**
     * GETs the url on the calling thread and returns the body; a failure comes back as its
     * message, so it shows in the answer box.
     */
    public String fetchUrl(String address) {
        // The permissive thread policy keeps StrictMode from blocking network access on the
        // calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(address);
            Log.d("URL", String.valueOf(url));
            // Firebase Performance wraps the connection so the request is traced; reading it works
            // as with a plain HttpURLConnection.
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.connect();
            // An HTTP error status makes getInputStream throw, so server errors also come back as
            // an Error text.
            InputStream input = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            // Lines are joined again with newlines and the result is trimmed, so a one-line reply
            // comes back without a trailing break.
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // MalformedURLException is an IOException, so a bad address also returns an Error text
            // instead of throwing.
            return "Error: " + e.getMessage();
        }
        return result.toString().trim();
    }

    /**
     * Thin wrappers that let other classes report through this screen: a short toast, or the
     * success or error snackbar of MainActivity2.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccess(String message) {
        showSuccessSnackbar(message);
    }

    public void showError(String message) {
        showErrorSnackbar(message);
    }

    /** A notice in a dialog; the text may hold <br> breaks. */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("Alert");
        // Legacy HTML mode turns <br> and other simple tags in the text into formatting.
        builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /** The outcome of an integration in a dialog; the text may hold <br> breaks. */
    public void showResultDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        // Same as showAlert, but without a title.
        builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /** Shows the notice and sends it to the partner as an update (push and mail). */
    public void notifyChange(String message) {
        // The dialog appears first, and sendEmailUpdate then gets the same HTML text.
        showResultDialog(message);
        sendEmailUpdate(message);
    }
}
