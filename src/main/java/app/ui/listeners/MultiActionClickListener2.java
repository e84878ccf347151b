/*
 * Dispatches view clicks to one of five behaviours chosen by an integer kind, using up to five
 * untyped slots whose runtime types depend on that kind and are cast inside each branch. Kind 0
 * builds an intent and places a call for a lead, and kind 1 expands or collapses a support
 * section. Kind 2 appends a blank note page. Kind 3 adds an inline tag editor whose button is
 * wired back to this class as kind 4, and kind 4 (or any other value) saves the typed tag to the
 * database.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import app.constants.FollowupTimelineFragment;
import app.leads2.Lead;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.help_support.Support;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;

public final class MultiActionClickListener2 implements View.OnClickListener {

    /**
     * Selects the switch branch. A kind that does not match the objects passed in fails with a
     * ClassCastException on click, not at construction.
     */
    public final int kind;

    /**
     * First slot: the lead adapter, the support screen, the first note list or the timeline
     * fragment, depending on kind.
     */
    public final Object context;

    /**
     * The slots view1 to view4 hold, by kind, an intent holder array, strings, views, lists,
     * snapshots, an adapter, a pager or a button.
     */
    public final Object view1;

    public final Object view2;

    public final Object view3;

    public final Object view4;

    public MultiActionClickListener2(Object context, Object view1, Object view2, Object view3, Object view4, int kind) {
        this.kind = kind;
        this.context = context;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final LeadAdapter leadAdapter = (LeadAdapter) this.context;
                // A one-element array acts as a mutable holder, so whoever shares the array
                // reference sees the intent built here.
                Intent[] intents = (Intent[]) this.view1;
                final String[] strings = (String[]) this.view2;
                final Lead lead = (Lead) this.view3;
                Dialog dialog = (AlertDialog) this.view4;
                Objects.requireNonNull(leadAdapter);
                intents[0] = new Intent(Intent.ACTION_CALL);
                // Each given string is added as an int extra with value 0; an empty array leaves
                // the intent with no extras.
                for (String str : strings) {
                    intents[0].putExtra(str, 0);
                }
                leadAdapter.placeCall(intents[0], lead);
                // The dialog is cancelled only after placeCall returns, so an exception thrown
                // there leaves it open.
                dialog.cancel();
                return;
            case 1:
                Support s = (Support) this.context;
                LinearLayout linearLayout = (LinearLayout) this.view1;
                TextView textView = (TextView) this.view2;
                ImageView imageView1 = (ImageView) this.view3;
                ImageView imageView = (ImageView) this.view4;
                Objects.requireNonNull(s);
                // Visible means expanded. Collapsing hides the section, greys the title and shows
                // the second icon instead of the first; the else branch reverses all four changes.
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                    textView.setTextColor(s.getResources().getColor(R.color.app_silver));
                    imageView1.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView.setTextColor(s.getResources().getColor(R.color.app_gold));
                    imageView1.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                return;
            case 2:
                ArrayList arrayList = (ArrayList) this.context;
                ArrayList arrayList1 = (ArrayList) this.view1;
                ArrayList arrayList2 = (ArrayList) this.view2;
                final NotesAdapter adapter = (NotesAdapter) this.view3;
                ViewPager2 viewPager = (ViewPager2) this.view4;

                // Both lists get an empty entry and the third gets a Unix timestamp in seconds, so
                // all three grow by one together; for example, 1234567 ms becomes "1234".
                arrayList.add("");
                arrayList1.add("");
                arrayList2.add(String.valueOf(System.currentTimeMillis() / 1000));
                adapter.notifyDataSetChanged();
                // Requests the position equal to the adapter's item count after the refresh, which
                // moves the pager toward its end.
                viewPager.setCurrentItem(
                        viewPager.getAdapter().getItemCount());
                return;
            case 3:
                FollowupTimelineFragment timelineFragment = (FollowupTimelineFragment) this.context;
                ImageView imageView0 = (ImageView) this.view1;
                final DataSnapshot statusSnapshot1 = (DataSnapshot) this.view2;
                final DataSnapshot tagSnapshot = (DataSnapshot) this.view3;
                ViewGroup viewGroup = (FlexboxLayout) this.view4;
                Objects.requireNonNull(timelineFragment);
                // Hiding the trigger icon stops further taps on it, so it cannot add a second
                // editor row.
                imageView0.setVisibility(View.GONE);
                // Inflated with no parent; the row only gets layout parameters when addView
                // attaches it to the flexbox below.
                View view2 = LayoutInflater.from(timelineFragment.getContext()).inflate(R.layout.text_btn_layout, null);
                EditText editText1 = view2.findViewById(R.id.add_txt);
                Button addBtn = view2.findViewById(R.id.add_btn);
                // The new button carries the fragment and both snapshots as kind 4, so its click
                // lands in the default branch, with the button itself as the fifth slot to hide
                // after saving.
                addBtn.setOnClickListener(new MultiActionClickListener2(timelineFragment, editText1, statusSnapshot1, tagSnapshot, addBtn, 4));
                viewGroup.addView(view2);
                return;
            default:
                FollowupTimelineFragment followupFragment = (FollowupTimelineFragment) this.context;
                EditText editText = (EditText) this.view1;
                final DataSnapshot statusSnapshot = (DataSnapshot) this.view2;
                final DataSnapshot tagSnapshot0 = (DataSnapshot) this.view3;
                Button addBtn0 = (Button) this.view4;
                Objects.requireNonNull(followupFragment);
                // Empty text only shows a toast and writes nothing. Whitespace-only text is not
                // empty and is saved.
                if (!editText.getText().toString().equals("")) {
                    // push() generates a new unique child key on the client; the same path is then
                    // rebuilt to write the entry under that key.
                    String key = followupFragment.statusListNode.child(statusSnapshot.getKey()).child(tagSnapshot0.getKey()).child("tags").push().getKey();
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("tag", editText.getText().toString());
                    // The checked flag is stored as the string "true", not a boolean, because the
                    // map holds only strings.
                    map1.put("checked", "true");
                    followupFragment.statusListNode.child(statusSnapshot.getKey()).child(tagSnapshot0.getKey()).child("tags").child(key).setValue(map1);
                    // After the write is issued, the editor and button are hidden but stay in the
                    // flexbox.
                    editText.setVisibility(View.GONE);
                    addBtn0.setVisibility(View.GONE);
                } else {
                    Toast.makeText(followupFragment.getContext(), "Please fill detail to add", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
