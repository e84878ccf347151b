/*
 * Runs one of several click actions chosen by type, using an owner and four untyped arguments
 * stored by the constructor. Type 0 starts a call for a lead and closes its dialog. Types 1 and 2
 * add an input row with an add button to a layout, and any other type saves the typed tag to the
 * database. Type 2 wires its row's button to a new listener of type 3, which reaches that last
 * branch.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.google.android.flexbox.FlexboxLayout;

import app.leads2.Lead;

import java.util.HashMap;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Each branch casts these fields to its own types, so the constructor arguments must match the
     * type, or onClick throws ClassCastException.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    // Selects which of the actions below this listener performs
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                LeadAdapter fragment = (LeadAdapter) this.owner;
                final Intent[] intents = (Intent[]) this.firstArg;
                String[] extras = (String[]) this.secondArg;
                final Lead lead = (Lead) this.thirdArg;
                final Dialog dialog = (AlertDialog) this.fourthArg;

                Objects.requireNonNull(fragment);
                // The Intent is stored in the caller-supplied array rather than a local, so
                // whoever holds that array sees the same Intent that placeCall receives.
                intents[0] = new Intent("android.intent.action.CALL");
                for (String key : extras) {
                    intents[0].putExtra(key, 1);
                }
                fragment.placeCall(intents[0], lead);
                dialog.cancel();
                return;
            }
            case 1: {
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) this.owner;
                final ImageView imageView = (ImageView) this.firstArg;
                DataSnapshot leadSnapshot = (DataSnapshot) this.secondArg;
                DataSnapshot itemSnapshot = (DataSnapshot) this.thirdArg;
                final LinearLayout layout = (LinearLayout) this.fourthArg;

                Objects.requireNonNull(activity);
                // 4 is View.INVISIBLE, so the icon keeps its space; branch 2 uses 8, View.GONE,
                // which collapses it.
                imageView.setVisibility(4);
                LayoutInflater from = LayoutInflater.from(activity);
                View rowView = from.inflate(R.layout.text_btn_layout, null);
                TextView textView = (TextView) rowView.findViewById(R.id.add_txt);
                ((Button) rowView.findViewById(R.id.add_btn)).setOnClickListener(new LeadActionListener2(activity, textView, leadSnapshot, itemSnapshot, 3));
                layout.addView(rowView);
                return;
            }
            case 2: {
                ActivityLeadDetails3 activity2 = (ActivityLeadDetails3) this.owner;
                final ImageView imageView2 = (ImageView) this.firstArg;
                DataSnapshot leadSnapshot2 = (DataSnapshot) this.secondArg;
                DataSnapshot itemSnapshot2 = (DataSnapshot) this.thirdArg;
                final FlexboxLayout layout2 = (FlexboxLayout) this.fourthArg;

                Objects.requireNonNull(activity2);
                imageView2.setVisibility(8);
                View rowView2 = activity2.getLayoutInflater().inflate(R.layout.text_btn_layout, null);
                EditText editText = (EditText) rowView2.findViewById(R.id.add_txt);
                // The new listener is built with type 3, so pressing this button runs the default
                // branch with this row's EditText and button.
                View button = rowView2.findViewById(R.id.add_btn);
                ((Button) button).setOnClickListener(new ActionClickListener3(activity2, editText, leadSnapshot2, itemSnapshot2, button, 3));
                layout2.addView(rowView2);
                return;
            }
            default: {
                ActivityLeadDetails3 activity3 = (ActivityLeadDetails3) this.owner;
                final EditText editText2 = (EditText) this.firstArg;
                DataSnapshot leadSnapshot3 = (DataSnapshot) this.secondArg;
                DataSnapshot itemSnapshot3 = (DataSnapshot) this.thirdArg;
                final View button2 = (Button) this.fourthArg;

                Objects.requireNonNull(activity3);
                if (!editText2.getText().toString().equals("")) {
                    // push() creates a new unique child key under statusListRef, lead key, item
                    // key, tags; the map is then written under that key.
                    String id = activity3.statusListRef.child(leadSnapshot3.getKey()).child(itemSnapshot3.getKey()).child("tags").push().getKey();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("tag", editText2.getText().toString());
                    // checked is stored as the string "true", not a boolean.
                    map.put("checked", "true");
                    activity3.statusListRef.child(leadSnapshot3.getKey()).child(itemSnapshot3.getKey()).child("tags").child(id).updateChildren(map);
                    // Both controls are hidden with GONE after a save, so the same row cannot
                    // submit twice.
                    editText2.setVisibility(8);
                    button2.setVisibility(8);
                } else {
                    activity3.showMessage("Please fill detail to add");
                }
            }
        }
    }

    /**
     * Type 0 takes a LeadAdapter, Intent array, String array, Lead and AlertDialog. Types 1 and 2
     * take the activity, an ImageView, two DataSnapshots and a layout. Other types take the
     * activity, an EditText, two DataSnapshots and a button.
     */
    public ActionClickListener3(Object owner, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int type) {
        this.type = type;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }
}
