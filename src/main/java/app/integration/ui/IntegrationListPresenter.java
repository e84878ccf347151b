/*
 * Rebuilds the integration list of an IntegrationActivity whenever the Firebase value it listens
 * to changes. Each change first tallies the stored records per type and collects the disabled
 * ones. It then inflates one card per template map held by the activity, fills in the name, the
 * count and the template text with profile values, and wires the card's buttons. The activity's
 * typeCounts, inactiveIntegrations, collapseContainers and collapseArrows are shared state that
 * this listener clears and refills on every call, so the tally loop must finish before any card
 * reads it.
 */
package app.integration.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.leads2.MessageRecord;

import app.ui.clicks.ViewClickDispatcher;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.StatusClickListener;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.settings.IntegrationActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public final class IntegrationListPresenter implements ValueEventListener {
    public final IntegrationActivity activity;

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Existing cards and tallies are dropped first, so a repeated change never duplicates
        // views or counts records twice.
        this.activity.integrationList.removeAllViews();
        this.activity.typeCounts.clear();
        this.activity.inactiveIntegrations.clear();
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
            // Only children that have children of their own are mapped to a record; leaf values
            // are skipped and are neither counted nor checked.
            if (snapshot.hasChildren()) {
                MessageRecord config = snapshot.getValue(MessageRecord.class);
                // enabled is compared through its string form, so only a value that prints as true
                // counts as active and anything else, including null, is inactive. The alert is
                // shown once per inactive record.
                if (!String.valueOf(config.enabled).equals("true")) {
                    this.activity.inactiveIntegrations.add(config);
                    this.activity.showAlert("Your API is inactive. <br><br>Kindly get in touch with the property listing portal RM to fix the technical glitch.");
                }
                // Tally per type: three records of type X leave typeCounts mapping X to 3.
                if (this.activity.typeCounts.containsKey(config.type)) {
                    HashMap<String, Integer> counts = this.activity.typeCounts;
                    String type = config.type;
                    counts.put(type, counts.get(type) + 1);
                } else {
                    this.activity.typeCounts.put(config.type, 1);
                }
            }
        }
        // These lists are refilled in template order, so index i in both refers to the card of the
        // i-th template.
        this.activity.collapseContainers.clear();
        this.activity.collapseArrows.clear();
        for (HashMap<String, String> entry : this.activity.templates) {
            View formatView = this.activity.getLayoutInflater().inflate(R.layout.integration_format, null);
            EditText templateView = (EditText) formatView.findViewById(R.id.integration_template);
            LinearLayout collapser = (LinearLayout) formatView.findViewById(R.id.integration_collapser);
            LinearLayout container = (LinearLayout) formatView.findViewById(R.id.integration_collapse_container);
            TextView nameView = (TextView) formatView.findViewById(R.id.integration_name);
            TextView addButton = (TextView) formatView.findViewById(R.id.integration_addmore);
            TextView countView = (TextView) formatView.findViewById(R.id.integration_count);
            ImageView arrow = (ImageView) formatView.findViewById(R.id.integration_arrow);
            ImageView copyBtn = (ImageView) formatView.findViewById(R.id.integration_copy);
            ImageView mailBtn = (ImageView) formatView.findViewById(R.id.integration_mail);
            ImageView shareBtn = (ImageView) formatView.findViewById(R.id.integration_share);
            Log.d("TAG integrater", String.valueOf(entry));
            Log.d("TAG integraters", String.valueOf(entry.keySet()));
            // String.valueOf turns a missing key into the text null rather than failing.
            String templateName = String.valueOf(entry.get("name"));
            String templateType = String.valueOf(entry.get("type"));
            String templateFormat = String.valueOf(entry.get("template"));
            String templateRequirements = String.valueOf(entry.get("requirements"));
            this.activity.collapseContainers.add(container);
            this.activity.collapseArrows.add(arrow);
            // Only cards whose type equals the activity's selectedType start expanded.
            if (templateType.equals(this.activity.selectedType)) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
            collapser.setOnClickListener(new ViewClickDispatcher(this, container, arrow, templateType, 4));
            arrow.setOnClickListener(new CollapseClickListener(container, arrow));
            // Types with no stored records leave the count view with its layout text.
            if (this.activity.typeCounts.containsKey(templateType)) {
                countView.setText("" + this.activity.typeCounts.get(templateType));
            }
            nameView.setText(templateName);
            // replace takes each placeholder and each replacement literally, so $ and \ in
            // profile values are kept as written.
            templateView.setText(templateFormat.replace("#myname", this.activity.myName).replace("#mycompany", this.activity.myCompany).replace("#myemail", this.activity.myEmail).replace("#mymobile", this.activity.myMobile).replace("#mylogo", this.activity.myLogo));
            // Cards are marked from the inactive records collected above, so a type with several
            // disabled records is marked once per record.
            for (MessageRecord config : this.activity.inactiveIntegrations) {
                if (config.type.equals(templateType)) {
                    IntegrationActivity.markInactive(this.activity, config, formatView);
                }
            }
            if (!this.activity.typeCounts.containsKey(templateType)) {
                addButton.performClick();
            }
            addButton.setOnClickListener(new StatusClickListener(this, templateRequirements, templateType, formatView, 5));
            copyBtn.setOnClickListener(new ActionClickListener(this, templateView, 16));
            mailBtn.setOnClickListener(new ClickDispatcher2(this, templateView, 21));
            shareBtn.setOnClickListener(new ClickActionListener2(this, templateView, 13));
            // Cards are appended in template order.
            this.activity.integrationList.addView(formatView);
        }
    }

    public IntegrationListPresenter(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
