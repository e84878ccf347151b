/*
 * Click handler for lead notes and tags whose Object fields are cast per action code. Action 0
 * swaps an add icon for an inline text-and-button form and wires the button to a new instance of
 * this class with action 1, carrying the same two snapshots. Action 1 then writes the typed tag
 * under those snapshots' keys. Action 2 logs a call, saves call notes and tags under the current
 * status, and closes the dialog. Other codes show an inline form in a timeline fragment handled by
 * StatusClickListener.
 */
package app.lead.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import app.constants.FollowupTimelineFragment;
import app.ui.listeners.StatusClickListener;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.firebase.database.DataSnapshot;

public final class LeadNotesClickHandler implements View.OnClickListener{
    public final Object input;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object container;
    public final int action;

    /**
     * Parameter names do not match every branch. In action 1, view is an EditText and flexbox a
     * Button. In action 2, view carries the String key, snapshot1 an EditText, snapshot2 the tag
     * list, and flexbox a Dialog.
     */
    public LeadNotesClickHandler(Object target, Object view, Object snapshot1, Object snapshot2, Object flexbox, int action) {
        this.action = action;
        this.input = view;
        this.target = target;
        this.first = snapshot1;
        this.second = snapshot2;
        this.container = flexbox;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ActivityLeadDetails2 leadDetails2 = (ActivityLeadDetails2) target;
                ImageView addMoreTagsEd = (ImageView) input;
                DataSnapshot childSnapshot1T = (DataSnapshot) first;
                DataSnapshot excessDataChildT = (DataSnapshot) second;
                FlexboxLayout flexContainer = (FlexboxLayout) container;


                addMoreTagsEd.setVisibility(View.GONE);
                View formTextT = leadDetails2.getLayoutInflater().inflate(R.layout.text_btn_layout, null);
                EditText formTextEt = formTextT.findViewById(R.id.add_txt);
                Button formTextEtSaveBtn = formTextT.findViewById(R.id.add_btn);
                // The save Button goes into the container slot so case 1 can hide it after saving.
                formTextEtSaveBtn.setOnClickListener(new LeadNotesClickHandler(leadDetails2, formTextEt, childSnapshot1T, excessDataChildT, formTextEtSaveBtn, 1));
                flexContainer.addView(formTextT);
                break;
            case 1:
                leadDetails2 = (ActivityLeadDetails2) target;
                EditText addmoremsg1 = (EditText) input;
                DataSnapshot data = (DataSnapshot) first;
                DataSnapshot excess = (DataSnapshot) second;

                Button formTextEtSaveBtn3 = (Button) container;
                // Exact empty text shows an error. Otherwise the tag gets a new push key, and
                // setValue writes the whole map, with "checked" stored as the string "true".
                if (!addmoremsg1.getText().toString().equals("")) {
                    String key = leadDetails2.statusListRef.child(data.getKey()).child(excess.getKey()).child("tags").push().getKey();
                    HashMap<String, String> tagMap = new HashMap<>();
                    tagMap.put("tag", addmoremsg1.getText().toString());
                    tagMap.put("checked", "true");
                    leadDetails2.statusListRef.child(data.getKey()).child(excess.getKey()).child("tags").child(key).setValue(tagMap);
                    // Hiding both the field and the button ends this form after one tag.
                    addmoremsg1.setVisibility(View.GONE);
                    formTextEtSaveBtn3.setVisibility(View.GONE);
                } else {
                    leadDetails2.showErrorSnackbar("Please fill detail to add");
                }
                break;
            case 2:
                ActivityLeadDetails3 leadDetails3 = (ActivityLeadDetails3) target;
                EditText msgEd2 = (EditText) first;
                ArrayList<String> tags2 = (ArrayList<String>) second;
                Dialog dialog4 = (Dialog) container;
                // The call is logged with the key before the notes are stored under that same key.
                leadDetails3.logCall((String) input);
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("notes", msgEd2.getText().toString());
                map3.put("cp_id", leadDetails3.cpId);
                // The timestamp is stored as a string of seconds.
                map3.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
                map3.put("title", "Call notes by " + leadDetails3.cpContactName);
                // The same map is written under both lead and lead_notes at notes/0. Because the
                // index is fixed, a later save at that path replaces the earlier notes.
                leadDetails3.groupRef.child("lead").child(leadDetails3.leadId).child("status_list").child(leadDetails3.currentStatusKey).child((String) input).child("notes").child("0").setValue(map3);
                leadDetails3.groupRef.child("lead_notes").child(leadDetails3.leadId).child("status_list").child(leadDetails3.currentStatusKey).child((String) input).child("notes").child("0").setValue(map3);
                // Pre-increment numbers tags from 1: ["a","b"] are written at keys "1" and "2".
                // Tags are written only under the lead path.
                int count = 0;
                for (String s: tags2){
                    HashMap<String, String> tagMap = new HashMap<>();
                    tagMap.put("checked", "true");
                    tagMap.put("tag", s);
                    leadDetails3.groupRef.child("lead").child(leadDetails3.leadId).child("status_list").child(leadDetails3.currentStatusKey).child((String) input).child("tags").child(++count + "").setValue(tagMap);
                }
                leadDetails3.showSuccessSnackbar("Notes added successfully!");
                dialog4.dismiss();
                break;
            default:
                FollowupTimelineFragment timelineFragment = (FollowupTimelineFragment) target;
                ImageView addIcon = (ImageView) input;
                DataSnapshot childSnapshot = (DataSnapshot) first;
                DataSnapshot excessData = (DataSnapshot) second;
                LinearLayout timeContainer = (LinearLayout) container;
                // INVISIBLE keeps the icon's space in the layout, unlike GONE in case 0. The form
                // is inflated from the fragment's context.
                addIcon.setVisibility(View.INVISIBLE);
                View formText = LayoutInflater.from(timelineFragment.getContext()).inflate(R.layout.text_btn_layout, null);
                TextView formTextEt1 = formText.findViewById(R.id.add_txt);
                Button formTextEtSaveBtn1 = formText.findViewById(R.id.add_btn);
                formTextEtSaveBtn1.setOnClickListener(new StatusClickListener(timelineFragment, formTextEt1, childSnapshot, excessData));
                timeContainer.addView(formText);
        }
    }
}
