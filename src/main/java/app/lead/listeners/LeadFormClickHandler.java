/*
 * Multipurpose click handler whose four Object fields are cast to different types according to the
 * action code. Callers must pass exactly the types each branch expects, or a ClassCastException is
 * thrown at click time. The branches save a status parameter response with history, add tags to a
 * flexbox, start a call, show an inline tag form, confirm tag removal, add a tag under a contacted
 * entry, and bind a LeadAdapter to a RecyclerView.
 */
package app.lead.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import app.ui.listeners.LeadAdapter;
import app.ui.listeners.StatusClickListener;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.firebase.database.DataSnapshot;

public final class LeadFormClickHandler implements View.OnClickListener{
    public final Object target;
    public final Object input;
    public final Object container;
    public final Object tagContainer;
    public final int action;

    /**
     * The general constructor stores its arguments unchanged; action decides how each is cast in
     * onClick.
     */
    public LeadFormClickHandler(Object target, Object input, Object container, Object tagContainer, int action) {
        this.action = action;
        this.target = target;
        this.input = input;
        this.container = container;
        this.tagContainer = tagContainer;

    }

    /**
     * Fixes action 4. Note the slot swap: the EditText goes into container and the tag TextView
     * into input, matching the casts in case 4.
     */
    public LeadFormClickHandler(ArrayList<String> target, EditText container, FlexboxLayout tagContainer, TextView input) {
        this.action = 4;
        this.target = target;
        this.container = container;
        this.tagContainer = tagContainer;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
     switch (action){
         case 0:
             ActivityLeadDetails2 lead = (ActivityLeadDetails2) target;
             TextView responseEd = (TextView) input;
             DataSnapshot status = (DataSnapshot) container;
             DataSnapshot param = (DataSnapshot) tagContainer;
             // Stripping spaces rejects blank or all-space input with a toast; the untrimmed text
             // is what gets saved.
             if (responseEd.getText().toString().trim().replace(" ", "").equals("")) {
                 Toast.makeText(lead, "Please Give Value", Toast.LENGTH_SHORT).show();
             }else {

                 // store the latest response
                 lead.statusListRef.child(status.getKey()).child(param.getKey()).child("response").setValue(responseEd.getText().toString());
                 // log history
                 String histPushKey = lead.statusListRef.child(status.getKey()).child(param.getKey()).child("response_list").push().getKey();
                 // "response" is overwritten each time, while every save also adds a new
                 // push-keyed entry to response_list as history.
                 lead.statusListRef.child(status.getKey()).child(param.getKey()).child("response_list").child(histPushKey).setValue(responseEd.getText().toString());
             }
             break;
         case 1:
             ActivityLeadDetails3 activity = (ActivityLeadDetails3) target;
             EditText lActInput = (EditText) input;
             ArrayList<String> tagsLeadAct1 = (ArrayList<String>) container;
             FlexboxLayout tagsContainerLeadAct1 = (FlexboxLayout) tagContainer;
             // Builds a black tag label with 10px margins and padding. Clicking it goes to
             // TagRemoveClickListener in mode 0 with the same list and container.
             TextView tagsLeadAct = new TextView(activity);
             LinearLayout.LayoutParams layoutParametersTag = new LinearLayout.LayoutParams(
                     LinearLayout.LayoutParams.WRAP_CONTENT,
                     LinearLayout.LayoutParams.WRAP_CONTENT);
             layoutParametersTag.setMargins(10, 10, 10, 10);
             tagsLeadAct.setLayoutParams(layoutParametersTag);
             tagsLeadAct.setPadding(10, 10, 10, 10);
             tagsLeadAct.setBackground(activity.getResources().getDrawable(R.drawable.a));
             tagsLeadAct.setText("" + lActInput.getText().toString());
             tagsLeadAct.setTextColor(Color.BLACK);
             tagsLeadAct.setOnClickListener(new TagRemoveClickListener(tagsLeadAct1, tagsLeadAct, tagsContainerLeadAct1, 0));
             // The list and the flexbox are updated together so their entries stay paired, then
             // the input is cleared for the next tag.
             tagsLeadAct1.add("" + lActInput.getText().toString());
             tagsContainerLeadAct1.addView(tagsLeadAct);
             lActInput.setText("");
             break;
         case 2:
             activity = (ActivityLeadDetails3) target;
             Intent[] elfIntent = ((Intent[]) input);
             String[] keys = ((String[]) container);
             AlertDialog dialog = (AlertDialog) tagContainer;
             // input is a one-slot array, so the caller holding it sees the Intent created here.
             // Each key is added as an int extra of 1 before startCall, and the dialog is
             // cancelled afterwards.
             elfIntent[0] = new Intent(Intent.ACTION_CALL);
             for (String key: keys){
                 elfIntent[0].putExtra(key, 1);
             }
             activity.startCall(elfIntent[0]);
             dialog.cancel();
             break;
         case 3:
             activity = (ActivityLeadDetails3) target;
             ImageView leadActivityTagAdd = (ImageView) input;
             ArrayList<String> leadActivityTags = (ArrayList<String>) container;
             FlexboxLayout tagsFlexbox = (FlexboxLayout) tagContainer;
             // Hiding the add icon stops a second form from being opened. The inflated form's save
             // button is handled by StatusClickListener with the tag list.
             leadActivityTagAdd.setVisibility(View.GONE);
             View formTxt = activity.layoutInflater.inflate(R.layout.text_btn_layout, null);
             EditText formTxtEt = formTxt.findViewById(R.id.add_txt);
             Button formTxtEtSaveBtn = formTxt.findViewById(R.id.add_btn);
             formTxtEtSaveBtn.setOnClickListener(new StatusClickListener(activity, formTxtEt, formTxtEtSaveBtn, leadActivityTags));
             tagsFlexbox.addView(formTxt);
             break;
         case 4:
             ArrayList<String> leadActivityTags1 = (ArrayList<String>) target;
             EditText tagText = (EditText) container;
             FlexboxLayout tagFlexContainer = (FlexboxLayout) tagContainer;
             TextView tagsLeadActOld = (TextView) input;
             // Only "Yes" removes anything; "No" has a null listener, so the dialog simply closes.
             AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogCustom);
             alert.setIcon(R.drawable.icon_white)
                     .setTitle("Confirmation")
                     .setMessage("Are you sure you want to remove the tag?")
                     .setCancelable(true);
             // On "Yes" the tag is removed by the label of the tag view.
             alert.setPositiveButton("Yes", new FlexTagRemoveListener(leadActivityTags1, tagText, tagFlexContainer, tagsLeadActOld));
             alert.setNegativeButton("No", null);
             alert.create().show();
             break;
         case 5:
             DetailsListener forAdapter = (DetailsListener) target;
             EditText tagEd = (EditText) input;
                DataSnapshot allTagsSnapshot = (DataSnapshot) container;
                Button addTagsBtn = (Button) tagContainer;
                // Blank-text check without trimming. The tag is stored under a new push key with
                // "checked" as the string "true". updateChildren merges these fields, and the
                // input and button are then hidden.
                if (!tagEd.getText().toString().equals("")) {
                    String key = forAdapter.parent.activity.statusListRef.child("contacted").child(allTagsSnapshot.getKey()).child("tags").push().getKey();
                    HashMap<String, Object> tagMap = new HashMap<>();
                    tagMap.put("tag", tagEd.getText().toString());
                    tagMap.put("checked", "true");
                    forAdapter.parent.activity.statusListRef.child("contacted").child(allTagsSnapshot.getKey()).child("tags").child(key).updateChildren(tagMap);
                    tagEd.setVisibility(View.GONE);
                    addTagsBtn.setVisibility(View.GONE);
                } else {
                    forAdapter.parent.activity.showErrorSnackbar("Please fill detail to add");
                }
             break;
         default:
             // input maps node names to lists. The list under nodeName feeds a new LeadAdapter,
             // which replaces the RecyclerView's adapter.
             UserActivity u = (UserActivity) target;
             HashMap data = (HashMap) input;
             String nodeName = (String) container;
             RecyclerView recyclerView = (RecyclerView) tagContainer;
             RecyclerView.Adapter leadDetails = new LeadAdapter(u, (ArrayList) data.get(nodeName));
             recyclerView.setAdapter(leadDetails);
             leadDetails.notifyDataSetChanged();
             break;
     }
    }
}
