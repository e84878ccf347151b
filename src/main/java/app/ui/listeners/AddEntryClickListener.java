/*
 * Appends one blank entry to three parallel lists on each click, stamps it with the current time
 * in epoch seconds, refreshes the adapter and moves the pager to the end so the new blank page is
 * shown. Each click adds exactly one element to every list, so lists that start the same length
 * stay the same length.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.ArrayList;

public final class AddEntryClickListener implements View.OnClickListener {
    /**
     * Branch selector fixed at construction; whatever its value, the click appends one blank
     * entry.
     */
    public final int mode;
    public final ArrayList entries;
    public final ArrayList labels;
    public final ArrayList timestamps;
    public final NotesAdapter adapter;
    public final ViewPager2 pager;

    public AddEntryClickListener(ArrayList entries, ArrayList labels, ArrayList timestamps, NotesAdapter adapter, ViewPager2 pager, int mode) {
        this.mode = mode;
        this.entries = entries;
        this.labels = labels;
        this.timestamps = timestamps;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Entries and labels start as empty strings, so the new page opens blank for the
                // user to fill.
                entries.add("");
                labels.add("");
                // Integer division drops the milliseconds, e.g. 1700000000123 becomes 1700000000,
                // stored as a string.
                timestamps.add(String.valueOf(System.currentTimeMillis() / 1000L));
                adapter.notifyDataSetChanged();
                // The count is read after the lists grew and the adapter was notified, so the
                // requested index is one past the last page; ViewPager2 clamps it to the last
                // page, which is the new entry.
                pager.setCurrentItem(pager.getAdapter().getItemCount());
                return;
            case 1:
                entries.add("");
                labels.add("");
                timestamps.add(String.valueOf(System.currentTimeMillis() / 1000L));
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(pager.getAdapter().getItemCount());
                return;
            default:
                entries.add("");
                labels.add("");
                timestamps.add(String.valueOf(System.currentTimeMillis() / 1000L));
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(pager.getAdapter().getItemCount());
                return;
        }
    }
}
