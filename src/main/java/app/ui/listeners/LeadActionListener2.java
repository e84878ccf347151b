/*
 * Click listener that runs one of four actions picked by mode, casting its four Object fields to
 * different types in each branch. Mode 2 opens a full-screen dialog listing leads, plus one row
 * per status showing how many entries that status holds. Modes 1 and 0 turn an input field's text
 * into a tag chip, add it to a flex layout and a string list, then clear the field. Any other mode
 * checks a text field and writes it to the database under the keys of two snapshots.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.widget.DismissClickListener;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;

public final class LeadActionListener2 implements View.OnClickListener {
    /**
     * Selects the branch of onClick, and the meaning and runtime type of the four fields below
     * depend on it; a wrong type fails with ClassCastException on click, not at construction.
     */
    public final int mode;
    public final Object owner;
    public final Object input;
    public final Object items;
    public final Object target;

    public LeadActionListener2(Object owner, TextView input, Object items, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input = input;
        this.items = items;
        this.target = target;
    }

    /**
     * Analytics constructor, which always uses mode 2: items are the leads to list, input is the
     * heading prefix, and target maps String keys (the status rows) to ArrayList values that are
     * counted.
     */
    public LeadActionListener2(AnalyticsActivity owner, ArrayList items, String input, HashMap target) {
        this.mode = 2;
        this.owner = owner;
        this.items = items;
        this.input = input;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 2: {
                AnalyticsActivity owner = (AnalyticsActivity) this.owner;
                ArrayList items = (ArrayList) this.items;
                String input = (String) this.input;
                HashMap target = (HashMap) this.target;
                Objects.requireNonNull(owner);
                // The full-screen black theme and the dim amount of 1.0 below fully darken
                // whatever is behind the dialog; back or a touch outside closes it.
                final AlertDialog.Builder builder = new AlertDialog.Builder((Context) owner, android.R.style.Theme_Black_NoTitleBar);
                final View inflate = LayoutInflater.from((Context) owner).inflate(R.layout.lead_list, (ViewGroup) null);
                builder.setCancelable(true);
                builder.setView(inflate);
                final AlertDialog create = builder.create();
                create.setCanceledOnTouchOutside(true);
                if (create.getWindow() != null) {
                    create.getWindow().setDimAmount(1.0f);
                    create.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                }
                create.show();
                final RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.lead_list);
                final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.sub_status_grid);
                // The back view gets a DismissClickListener holding this dialog; the title below
                // becomes input plus " Leads", e.g. "Hot" gives "Hot Leads".
                inflate.findViewById(R.id.back).setOnClickListener((View.OnClickListener) new DismissClickListener(create, 0));
                ((TextView) inflate.findViewById(com.amazonaws.services.s3.R.id.title)).setText((CharSequence) (input + " Leads"));
                final RecyclerView.Adapter<LeadAdapter.LeadViewHolder> adapter = new LeadAdapter(inflate.getContext(), items);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(1048576);
                // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed, with item
                // prefetching turned off.
                final LinearLayoutManager layoutManager = new LinearLayoutManager(owner, 1, false);
                layoutManager.setItemPrefetchEnabled(false);
                recyclerView.setLayoutManager(layoutManager);
                adapter.notifyDataSetChanged();
                Log.d("TAG leads_sub", String.valueOf(target));
                Log.d("TAG .keySet()", String.valueOf(target.keySet()));
                // Rows are counted from 1, so the first, third and other odd rows get the gold
                // colour; rows come in the HashMap's iteration order, not insertion order.
                int n2 = 0;
                final Iterator iterator = target.keySet().iterator();
                while (iterator.hasNext()) {
                    final String s = (String) iterator.next();
                    ++n2;
                    final View inflate2 = owner.getLayoutInflater().inflate(R.layout.analytics_bg2, (ViewGroup) linearLayout, false);
                    final TextView textView = (TextView) inflate2.findViewById(R.id.analytics_label);
                    final TextView textView2 = (TextView) inflate2.findViewById(R.id.analytics_data);
                    textView.setText((CharSequence) s);
                    if (n2 % 2 != 0) {
                        textView.setTextColor(owner.getResources().getColor(R.color.app_gold));
                        textView2.setTextColor(owner.getResources().getColor(R.color.app_gold));
                    }
                    // Each value must be an ArrayList or the cast throws; the row shows its size,
                    // e.g. a list of 3 leads shows "3".
                    textView2.setText((CharSequence) ("" + ((ArrayList) target.get((Object) s)).size()));
                    // Each row gets its own StatusClickListener with the same map and list view,
                    // keyed by this row's status string.
                    inflate2.setOnClickListener((View.OnClickListener) new StatusClickListener(owner, target, s, recyclerView, 1));
                    linearLayout.addView(inflate2);
                }
                return;
            }
            case 1: {
                // Tag mode: owner is a TagDialogTask whose enclosing adapter supplies the context
                // for the new chip.
                final LeadAdapter.TagDialogTask tagDialogTask = (LeadAdapter.TagDialogTask) this.owner;
                final EditText editText = (EditText) this.input;
                final ArrayList list = (ArrayList) this.items;
                final FlexboxLayout flexboxLayout = (FlexboxLayout) this.target;
                Objects.requireNonNull(tagDialogTask);
                final TextView textView3 = new TextView((Context) tagDialogTask.this$0.context);
                textView3.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                textView3.setPadding(10, 10, 10, 10);
                textView3.setBackground(tagDialogTask.this$0.context.getResources().getDrawable(R.drawable.a));
                // The text is read here and again for the list before the field is cleared at the
                // end; an empty field still gives an empty chip and an empty list entry.
                textView3.setText((CharSequence) ("" + editText.getText().toString()));
                textView3.setTextColor(-16777216);
                textView3.setOnClickListener((View.OnClickListener) new StatusClickListener((ArrayList<String>) list, editText, (ViewGroup) flexboxLayout, textView3, 0));
                list.add((Object) ("" + editText.getText().toString()));
                flexboxLayout.addView((View) textView3);
                editText.setText((CharSequence) "");
                return;
            }
            case 0: {
                // Same steps as mode 1, but the context comes two levels out from a
                // SnapshotListener and the chip gets a DialogActionClickListener instead.
                final LeadAdapter.NotesClick.SnapshotListener snapshotListener = (LeadAdapter.NotesClick.SnapshotListener) this.owner;
                final EditText editText2 = (EditText) this.input;
                final ArrayList list2 = (ArrayList) this.items;
                final FlexboxLayout flexboxLayout2 = (FlexboxLayout) this.target;
                Objects.requireNonNull(snapshotListener);
                final TextView textView4 = new TextView((Context) snapshotListener.this$1.this$0.context);
                textView4.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                textView4.setPadding(10, 10, 10, 10);
                textView4.setBackground(snapshotListener.this$1.this$0.context.getResources().getDrawable(R.drawable.a));
                textView4.setText((CharSequence) ("" + editText2.getText().toString()));
                textView4.setTextColor(-16777216);
                textView4.setOnClickListener((View.OnClickListener) new DialogActionClickListener((ArrayList<String>) list2, textView4, (ViewGroup) flexboxLayout2, 1));
                list2.add((Object) ("" + editText2.getText().toString()));
                flexboxLayout2.addView((View) textView4);
                editText2.setText((CharSequence) "");
                return;
            }
            default: {
                // Response write: owner is the details activity, input is the answer field, items
                // is the parent status snapshot and target is the child snapshot under it.
                final ActivityLeadDetails3 activityLeadDetails3 = (ActivityLeadDetails3) this.owner;
                final TextView textView5 = (TextView) this.input;
                final DataSnapshot parentSnapshot = (DataSnapshot) this.items;
                final DataSnapshot childSnapshot = (DataSnapshot) this.target;
                Objects.requireNonNull(activityLeadDetails3);
                // Rejects text that is empty after trimming and removing spaces, e.g. "   "
                // becomes "" and only shows a toast; tabs or newlines inside the text are kept.
                if (textView5.getText().toString().trim().replace(" ", "").equals("")) {
                    Toast.makeText((Context) activityLeadDetails3, (CharSequence) "Please Give Value", Toast.LENGTH_SHORT).show();
                    return;
                }
                android.support.v4.media.c.k(childSnapshot, activityLeadDetails3.statusListRef.child(parentSnapshot.getKey()), "response").setValue(textView5.getText().toString());
                // push() makes a new unique key on the client, so each accepted click appends
                // another entry to response_list instead of replacing an earlier one; the next
                // line writes the text under that key.
                String responseKey = activityLeadDetails3.statusListRef.child(parentSnapshot.getKey()).child(childSnapshot.getKey()).child("response_list").push().getKey();
                activityLeadDetails3.statusListRef.child(parentSnapshot.getKey()).child(childSnapshot.getKey()).child("response_list").child(responseKey).setValue(textView5.getText().toString());
            }
        }
    }
}
