/*
 * Fills a spinner's choices whenever a Firebase Realtime Database value it listens to changes:
 * first the children of the delivered snapshot, then the response_list children of the snapshot
 * captured at construction. After the adapter is refreshed, it selects the stored response if the
 * captured snapshot has one. Cancellation errors are ignored.
 */
package app.lead.listeners;

import android.widget.Spinner;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.ArrayList;

import app.notify.StringListAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadResponseListener implements ValueEventListener {


        public final ActivityLeadDetails2 activity;
        /**
         * Cleared and rebuilt on each change, so repeated events don't duplicate entries.
         */
        public final ArrayList items;
        public final DataSnapshot responses;
        public final StringListAdapter adapter;
        public final Spinner spinner;

        public LeadResponseListener(ActivityLeadDetails2 details, ArrayList list, DataSnapshot snapshot, StringListAdapter listAdapter, Spinner spinner) {
            this.activity = details;
            this.items = list;
            this.responses = snapshot;
            this.adapter = listAdapter;
            this.spinner = spinner;
        }

        @Override
        public final void onDataChange(DataSnapshot dataSnapshot) {
            items.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {

                items.add(child.getValue().toString());
            }
            // The captured snapshot does not change with later events, so these entries are always
            // the ones present at construction.
            for (DataSnapshot child : responses.child("response_list").getChildren()) {

                items.add(child.getValue().toString());
            }

            adapter.notifyDataSetChanged();
            if (responses.child("response").exists()) {
                // Looked up by the stored response text only after the list is rebuilt, because
                // the position depends on the new contents.
                spinner.setSelection(activity.findSpinnerPosition(spinner, responses.child("response").getValue().toString()));
            }
        }

        @Override
        public final void onCancelled(DatabaseError databaseError) {

        }
    }
