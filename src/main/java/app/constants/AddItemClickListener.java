/*
 * When editing is enabled, a click appends one blank entry to three parallel lists, refreshes the
 * notes adapter and moves the pager to the end. Otherwise it only shows a toast asking the user to
 * tap the edit icon. The three lists must grow together so that one index refers to the same entry
 * in each.
 */
package app.constants;

import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.ui.listeners.NotesAdapter;

public final class AddItemClickListener
        implements View.OnClickListener {
    public final FollowupTimelineFragment fragment;

    /**
     * Unboxed on every click, so it must not be null.
     */
    public final Boolean enabled;

    public final ArrayList names;

    public final ArrayList codes;

    public final ArrayList timestamps;

    public final NotesAdapter adapter;

    public final ViewPager2 pager;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            names.add("");
            codes.add("");
            // Stored as Unix seconds in string form: integer division turns 1234567 ms into 1234.
            timestamps.add(String.valueOf(System.currentTimeMillis() / 1000));
            adapter.notifyDataSetChanged();
            // The item count is one past the last index, and ViewPager2 clamps it to the last
            // page.
            pager.setCurrentItem(pager.getAdapter().getItemCount());
        } else {
            Toast.makeText(fragment.rootView.getContext(), "Please Click Edit Icon", Toast.LENGTH_SHORT).show();
        }
    }

    public AddItemClickListener(FollowupTimelineFragment followupTimelineFragment, Boolean bool, ArrayList numbers, ArrayList types, ArrayList timestamps, NotesAdapter leadRowAdapter, ViewPager2 viewPager2) {
        this.fragment = followupTimelineFragment;
        this.enabled = bool;
        this.names = numbers;
        this.codes = types;
        this.timestamps = timestamps;
        this.adapter = leadRowAdapter;
        this.pager = viewPager2;
    }
}
