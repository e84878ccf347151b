/*
 * Packs several unrelated click actions into one listener class. An integer kind chosen at
 * construction picks the branch in onClick, and four Object fields carry that branch's inputs,
 * cast back to concrete types on click. The actions confirm tag removal, show the leads under a
 * key, add an inline text field to an inventory form, save a typed value on a lead, record a
 * follow-up response, create an integration record, delegate to the home screen and switch a
 * user's role. Each typed constructor fills the fields in its own layout, so each branch's casts
 * must match the constructor that built it.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.settings.IntegrationActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import app.constants.FollowupTimelineFragment;
import app.home.HomeFragment;
import app.integration.ui.IntegrationListPresenter;
import app.inventory.filter.AddFieldClickListener;
import app.leads2.Lead;
import app.leads2.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StatusClickListener implements View.OnClickListener {
    // Selects which click action runs in onClick.
    public final int kind;
    /**
     * Holds an activity, fragment, presenter or list depending on kind; see the constructors for
     * each layout.
     */
    public final Object target;
    public final Object arg3;
    public final Object arg1;
    public final Object arg2;

    @Override
    public void onClick(View v) {
        // Any kind outside 0 to 7 falls to the default branch. That branch expects a UserActivity
        // in target, a switch in arg1 and two references in arg2 and arg3; any other inputs throw
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                ArrayList arrayList
                        = (ArrayList) this.target;
                EditText addTxt = (EditText) this.arg1;
                FlexboxLayout flexboxLayout = (FlexboxLayout) this.arg2;
                TextView textView = (TextView) this.arg3;
                // The dialog only asks. Removal happens in RemoveChipClickListener on Yes, while
                // No or cancelling dismisses with no change.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Confirmation");
                builder.setMessage("Are you sure you want to remove the tag?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new RemoveChipClickListener(arrayList, addTxt, flexboxLayout, textView));
                builder.setNegativeButton("No", null);
                builder.show();
            }
            return;
            case 1: {
                AnalyticsActivity analyticsActivity
                        = (AnalyticsActivity) this.target;
                HashMap hashMap = (HashMap) this.arg1;
                String Str = (String) this.arg2;
                RecyclerView recyclerView = (RecyclerView) this.arg3;
                // Shows the lead list stored under key Str in the map; kind 7 does the same with
                // the fragment's context.
                RecyclerView.Adapter adp = new LeadAdapter(analyticsActivity, (ArrayList<Lead>) hashMap.get(Str));
                recyclerView.setAdapter(adp);
                adp.notifyDataSetChanged();
            }
            return;
            case 2: {
                InventoryAddActivity inventoryAddActivity
                        = (InventoryAddActivity) this.target;
                ImageView addBtn = (ImageView) this.arg1;
                String multiImage = (String) this.arg3;
                ViewGroup viewGroup = (FlexboxLayout) this.arg2;
                // The add button is hidden, so one input row is added per click; the row's send
                // button hands the entry to AddFieldClickListener.
                addBtn.setVisibility(View.GONE);
                // Inflated with no parent, so the row gets layout params only when it is added to
                // the flexbox below.
                View buttonLayer = inventoryAddActivity.layoutInflater.inflate(R.layout.text_btn_layout, null);
                EditText msgTxt = buttonLayer.findViewById(R.id.add_txt);
                Button sendBtn = buttonLayer.findViewById(R.id.add_btn);
                AddFieldClickListener listener = new AddFieldClickListener(inventoryAddActivity, msgTxt, sendBtn, multiImage, addBtn, v);
                sendBtn.setOnClickListener(listener);
                viewGroup.addView(buttonLayer);
            }
            return;
            case 3: {
                ActivityLeadDetails3 activityLeadDetails3
                        = (ActivityLeadDetails3) this.arg2;
                EditText msgTxt = (EditText) this.arg1;
                View sendBtn = (Button) this.arg3;
                ArrayList arrayList
                        = (ArrayList) this.target;
                // Only spaces are stripped for the blank test, so "   " is rejected while a tab or
                // newline counts as content. Accepted text is stored unchanged, spaces included,
                // before saveLead persists the lead.
                if (!msgTxt.getText().toString().replace(" ", "").equals("")) {
                    msgTxt.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.GONE);
                    arrayList.add(msgTxt.getText().toString());
                    activityLeadDetails3.saveLead();
                } else {
                    activityLeadDetails3.showMessage("Please fill detail to add");
                }
            }
            return;
            case 4: {
                FollowupTimelineFragment followupTimelineFragment
                        = (FollowupTimelineFragment) this.target;
                TextView textView = (TextView) this.arg3;
                DataSnapshot dataSnapshot = (DataSnapshot) this.arg1;
                DataSnapshot dataSnapshot2 = (DataSnapshot) this.arg2;
                // Blank means empty after trimming and removing inner spaces, so " a b " passes
                // and "   " does not.
                if (textView.getText().toString().trim().replace(" ", "").equals("")) {
                    Toast.makeText(followupTimelineFragment.rootView.getContext(), "Please Give Value", Toast.LENGTH_SHORT).show();
                } else {
                    // response holds only the latest value and is overwritten each time, while
                    // response_list keeps every submission under a new push key.
                    followupTimelineFragment.statusListNode.child(dataSnapshot.getKey())
                            .child(dataSnapshot2.getKey())
                            .child("response")
                            .setValue(textView.getText().toString());
                    // push().getKey() only creates the unique key on the client; nothing is
                    // written until the setValue below.
                    String generatedkey = followupTimelineFragment.statusListNode.child(dataSnapshot.getKey())
                            .child(dataSnapshot2.getKey())
                            .child("response_list")
                            .push()
                            .getKey();
                    followupTimelineFragment.statusListNode.child(dataSnapshot.getKey())
                            .child(dataSnapshot2.getKey())
                            .child("response_list")
                            .child(generatedkey)
                            .setValue(textView.getText().toString());
                }
            }
            return;
            case 5: {
                IntegrationListPresenter integrationListPresenter
                        = (IntegrationListPresenter) this.target;
                String keys = (String) this.arg1;
                String uuid = (String) this.arg2;
                View view = (View) this.arg3;
                long time = System.currentTimeMillis() / 1000;

                String timestamp = "" + time;
                HashMap<String, String> labels = new HashMap<>();
                HashMap<String, String> scripts = new HashMap<>();
                // Each comma-separated name becomes a label with an empty value, so "a,b,a" yields
                // labels a and b; scripts stays empty.
                for (String key : keys.split(",")) {
                    labels.put(key, "");
                }

                // The same seconds timestamp is passed twice, and the record's key is a fresh push
                // key from the integrations reference; saveIntegration does the writing.
                MessageRecord mes = new MessageRecord(uuid, integrationListPresenter.activity.groupId, integrationListPresenter.activity.userId, integrationListPresenter.activity.userName, timestamp, timestamp, labels, scripts, integrationListPresenter.activity.integrationsRef.push().getKey(), "false");
                IntegrationActivity.saveIntegration(integrationListPresenter.activity, mes, view);
            }
            return;
            case 6: {
                HomeFragment homeFragment
                        = (HomeFragment) this.arg1;
                ArrayList arrayList
                        = (ArrayList) this.target;
                String Str = (String) this.arg2;
                HashMap hashMap = (HashMap) this.arg3;
                homeFragment.showLeads(arrayList, Str, hashMap);
            }
            return;
            case 7: {
                HomeFragment homeFragment
                        = (HomeFragment) this.target;
                HashMap hashMap = (HashMap) this.arg1;
                String Str = (String) this.arg2;
                RecyclerView recyclerView = (RecyclerView) this.arg3;
                RecyclerView.Adapter adp = new LeadAdapter(homeFragment.getContext(), (ArrayList<Lead>) hashMap.get(Str));
                recyclerView.setAdapter(adp);
                adp.notifyDataSetChanged();
            }
            return;
            default: {
                UserActivity userActivity
                        = (UserActivity) this.target;
                SwitchMaterial switchMaterial = (SwitchMaterial) this.arg1;
                DatabaseReference admin = (DatabaseReference) this.arg2;
                DatabaseReference associate = (DatabaseReference) this.arg3;
                // The switch state decides the role written to both references and mirrored in
                // userActivity.role, so the label shows what was sent. The writes are not awaited.
                if (switchMaterial.isChecked()) {
                    admin.child("role").setValue("admin");
                    associate.child("role").setValue("admin");
                    userActivity.role = "admin";
                } else {
                    admin.child("role").setValue("associate");
                    associate.child("role").setValue("associate");
                    userActivity.role = "associate";
                }
                userActivity.adminText.setText(userActivity.role);
                userActivity.showMessage("Changes to associate details are updated.");
            }
        }
    }

    /**
     * Generic form that maps primary, secondary, tertiary and field to target, arg1, arg2 and arg3
     * in that order. It is used for kinds 0, 1, 5, 7 and any default kind.
     */
    public StatusClickListener(Object primary, Object secondary, Object tertiary, Object field, int kind) {
        this.kind = kind;
        this.target = primary;
        this.arg1 = secondary;
        this.arg2 = tertiary;
        this.arg3 = field;
    }

    /**
     * Kind 4: the fragment goes in target, the two snapshots supplying path keys in arg1 and arg2,
     * and the response text view in arg3.
     */
    public StatusClickListener(FollowupTimelineFragment followupTimelineFragment, TextView textView, DataSnapshot dataSnapshot, DataSnapshot dataSnapshot2) {
        this.kind = 4;
        this.target = followupTimelineFragment;
        this.arg3 = textView;
        this.arg1 = dataSnapshot;
        this.arg2 = dataSnapshot2;
    }

    /**
     * Kind 6 puts the fragment in arg1 and the list in target, the reverse of most kinds.
     */
    public StatusClickListener(HomeFragment homeFragment, ArrayList arrayList, String Str, HashMap hashMap) {
        this.kind = 6;
        this.arg1 = homeFragment;
        this.target = arrayList;
        this.arg2 = Str;
        this.arg3 = hashMap;
    }

    /**
     * Kind 3 puts the list to append to in target and the activity in arg2.
     */
    public StatusClickListener(ActivityLeadDetails3 activityLeadDetails3, EditText editText, Button button, ArrayList arrayList) {
        this.kind = 3;
        this.arg2 = activityLeadDetails3;
        this.arg1 = editText;
        this.arg3 = button;
        this.target = arrayList;
    }

    /**
     * Kind 2 stores the multi-image string in arg3 and the flexbox in arg2.
     */
    public StatusClickListener(InventoryAddActivity inventoryAddActivity, ImageView imageView, String Str, FlexboxLayout flexboxLayout) {
        this.kind = 2;
        this.target = inventoryAddActivity;
        this.arg1 = imageView;
        this.arg3 = Str;
        this.arg2 = flexboxLayout;
    }
}
