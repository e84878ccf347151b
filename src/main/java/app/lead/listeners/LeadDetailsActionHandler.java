/*
 * Click handler for the lead details screen; the action code fixed at construction selects the
 * behavior. Code 0 opens the edit screen for this lead, 1 adds a typed location, and any other
 * code logs a contact attempt and opens the phone dialer. All state it reads and writes lives on
 * the ActivityLeadDetails2 instance it receives.
 */
package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.EditLeadActivity;

public final class LeadDetailsActionHandler implements View.OnClickListener{
    public final ActivityLeadDetails2 lead;
    public final int action;

    public LeadDetailsActionHandler(ActivityLeadDetails2 lead, int action) {
        this.action = action;
        this.lead = lead;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action){
            case 0:
                // Edit lead details
                Intent iEdit = new Intent(lead.getApplicationContext(), EditLeadActivity.class);
                iEdit.putExtra("id", lead.leadId);
                lead.startActivity(iEdit);
                break;
            case 1:
                // Add a new location
                if (!lead.placeNameInput.getText().toString().equals("")){
                    lead.locationValues.add(lead.placeNameInput.getText().toString());
                    ActivityLeadDetails2.refreshLocationChips(lead, lead.locationValues);
                    // The value is read before the input is cleared, and the chips are redrawn
                    // from locationValues before the save.
                    lead.saveLeadDetails();
                    lead.placeNameInput.setText("");
                }else {
                    lead.showErrorSnackbar("Please Enter Location");
                }
                break;
            default:
                // push() yields a fresh unique key under status_list/contacted, so each dial adds
                // a new entry. The three fields are written by separate setValue calls, and the
                // timestamp is in seconds.
                String key = lead.leadRef.child("status_list").child("contacted").push().getKey();
                lead.leadRef.child("status_list").child("contacted").child(key).child("timestamp").setValue(System.currentTimeMillis()/1000);
                lead.leadRef.child("status_list").child("contacted").child(key).child("call_status").setValue("Ringing");
                lead.leadRef.child("status_list").child("contacted").child(key).child("called_by").setValue(lead.contactPerson);
                Intent i = new Intent(Intent.ACTION_DIAL);
                // A "+" is prepended to mobile. ACTION_DIAL only opens the dialer with the number
                // filled in; it does not place the call.
                i.setData(Uri.parse("tel:+" + lead.mobile));
                lead.startActivity(i);
        }
    }
}
