/*
 * Handles two buttons on a lead details screen, chosen by the mode given at construction. Mode 0
 * opens the activity's date picker. Any other mode builds a cancelable dialog that lists the
 * activity's associates in a RecyclerView for assigning leads. In that dialog the back view
 * dismisses it, and the next button hands the holder and the open dialog to a ClickDispatcher2
 * with code 11. Every path reaches the activity through owner.parent.activity, so that chain must
 * be set before a click arrives.
 */
package app.lead.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.UserListAdapter;
import ui.widget.DismissClickListener;

public final class LeadAssignClickListener implements View.OnClickListener {

    /**
     * 0 opens the date picker; every other value opens the assign dialog.
     */
    public final int mode;
    public final DetailsListener owner;

    public LeadAssignClickListener(DetailsListener listener, int modeValue) {
        this.mode = modeValue;
        this.owner = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                DetailsListener holder = this.owner;
                ActivityLeadDetails3 activity = holder.parent.activity;
                int zero = ActivityLeadDetails3.ZERO;
                // Passes the string "Contact" with two null arguments; what they mean is decided
                // by showDatePicker.
                holder.parent.activity.showDatePicker("Contact", null, null);
                break;
            }

            default: {
                DetailsListener holder = this.owner;

                // Uses the platform's black no-title-bar theme instead of the default dialog
                // theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(holder.parent.activity, android.R.style.Theme_Black_NoTitleBar);

                LayoutInflater inflater = LayoutInflater.from(holder.parent.activity.getApplicationContext());

                // Inflated with a null parent because the dialog, not a view group, hosts the
                // layout.
                View dialogView = inflater.inflate(R.layout.lead_list, null);
                builder.setCancelable(true);
                builder.setView(dialogView);
                AlertDialog alert = builder.create();
                // Together with setCancelable(true), the dialog closes on the back key and on a
                // touch outside it.
                alert.setCanceledOnTouchOutside(true);

                // getWindow can return null, so the dim and animation are applied only when a
                // window exists; a dim of 1.0 fully darkens what lies behind.
                if (alert.getWindow() != null) {
                    alert.getWindow().setDimAmount(1.0F);
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                }

                // Showing before the lookups is fine because the views were already inflated above
                // and exist whether or not the dialog is visible.
                alert.show();
                RecyclerView recyclerView = dialogView.findViewById(R.id.lead_list);
                Button nextBtn = dialogView.findViewById(R.id.next_btn);
                View backBtn = dialogView.findViewById(R.id.back);
                backBtn.setOnClickListener(new DismissClickListener(alert, 1));
                ((TextView) dialogView.findViewById(com.amazonaws.services.s3.R.id.title)).setText("Assign Leads");

                Context leadContext = dialogView.getContext();

                // The adapter receives the activity's associateList and the activity itself.
                UserListAdapter mAdapter = new UserListAdapter(leadContext, holder.parent.activity.associateList, holder.parent.activity);

                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(mAdapter);
                // Keeps up to 20 off-screen item views ready so scrolling back does not rebind
                // them.
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                holder.parent.activity.getApplicationContext();
                // A vertical list, not reversed.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(holder.parent.activity.getApplicationContext(), RecyclerView.VERTICAL, false);

                recyclerView.setLayoutManager(mLayoutManager);


                nextBtn.setVisibility(View.VISIBLE);
                // Code 11 selects the action ClickDispatcher2 runs; the holder and the open dialog
                // go with it.
                nextBtn.setOnClickListener(new ClickDispatcher2(holder, alert, 11));
                // Refreshes the list after the adapter and layout manager are both attached.
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
