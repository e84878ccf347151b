/*
 * Handles three kinds of click, chosen by the kind passed to the constructor, and that kind also
 * decides how target, view and the three args are cast on each click. Kind 0 opens a date picker
 * set to today. It hands the chosen date, two spinner selections, an edit field and a lead to
 * DateSetHandler. Kind 1 opens or closes a section and changes its header colour and icons. Any
 * other kind adds a row with a button to a container. Passing the arguments in the wrong order for
 * a kind makes the casts in onClick throw ClassCastException.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.Calendar;
import java.util.Objects;

import app.leads2.Lead;
import app.lead.listeners.LeadFormClickHandler;
import com.google.firebase.database.DataSnapshot;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the add-row case.
     */
    public final int kind;
    /**
     * The owner: a LeadAdapter.NotesClick.SnapshotListener for kind 0, not read for kind 1, and an
     * ActivityLeadDetails2 otherwise.
     */
    public final Object target;
    /**
     * With arg1 to arg3, these hold the first spinner, second spinner, edit field and lead for
     * kind 0. For kind 1 they hold the section, its header, the expanded icon and the collapsed
     * icon. Otherwise they hold the add icon, two snapshots and the container.
     */
    public final View view;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public ActionClickListener2(Object target, View view, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LeadAdapter.NotesClick.SnapshotListener owner = (LeadAdapter.NotesClick.SnapshotListener) target;
                Spinner firstSpinner = (Spinner) this.view;
                Spinner secondSpinner = (Spinner) this.arg1;
                EditText editText = (EditText) this.arg2;
                Lead lead = (Lead) this.arg3;
                // The fragment is reached through the listener's enclosing instances, and its
                // context hosts the dialog.
                LeadAdapter fragment = owner.this$1.this$0;
                // The first spinner uses toString() and throws if nothing is selected. The second
                // uses string concatenation, so an empty selection becomes the text "null".
                String item = firstSpinner.getSelectedItem().toString();
                String secondItem = secondSpinner.getSelectedItem() + "";
                Objects.requireNonNull(fragment);
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is
                // zero-based, which is what DatePickerDialog expects, so the picker opens on
                // today.
                int day = calendar.get(5);
                int month = calendar.get(2);
                int year = calendar.get(1);
                // Theme 4 is passed as the dialog style. The chosen date goes to
                // DateSetHandler together with both spinner selections read at click time.
                new DatePickerDialog(fragment.context, 4, new DateSetHandler(fragment, calendar, secondItem, editText, item, lead), year, month, day).show();
                return;
            case 1:
                LinearLayout linearLayout = (LinearLayout) this.view;
                TextView textView = (TextView) this.arg1;
                ImageView expandedIcon = (ImageView) this.arg2;
                ImageView collapsedIcon = (ImageView) this.arg3;
                // toggles the section between expanded and collapsed
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                    // A collapsed section shows its header in silver and an expanded one in gold.
                    textView.setTextColor(textView.getResources().getColor(R.color.app_silver));
                    expandedIcon.setVisibility(View.GONE);
                    collapsedIcon.setVisibility(View.VISIBLE);
                    return;
                }
                linearLayout.setVisibility(View.VISIBLE);
                textView.setTextColor(textView.getResources().getColor(R.color.app_gold));
                expandedIcon.setVisibility(View.VISIBLE);
                collapsedIcon.setVisibility(View.GONE);
                return;
            default:
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) target;
                ImageView addIcon = (ImageView) this.view;
                DataSnapshot snapshot = (DataSnapshot) this.arg1;
                DataSnapshot otherSnapshot = (DataSnapshot) this.arg2;
                LinearLayout container = (LinearLayout) this.arg3;
                Objects.requireNonNull(activity);
                // INVISIBLE rather than GONE keeps the icon's space in the layout after the new
                // row is added.
                addIcon.setVisibility(View.INVISIBLE);
                // With a null parent, the root layout params from the XML are dropped, and addView
                // later gives the row the container's default params.
                View row = LayoutInflater.from(activity).inflate(R.layout.text_btn_layout, (ViewGroup) null);
                TextView addText = (TextView) row.findViewById(R.id.add_txt);
                ((Button) row.findViewById(R.id.add_btn)).setOnClickListener(new LeadFormClickHandler(activity, addText, snapshot, otherSnapshot, 0));
                container.addView(row);
                return;
        }
    }
}
