/*
 * Appends a blank note to three parallel lists and moves a ViewPager2 to it. Both kinds run the
 * same steps; the default branch only uses the adapter through its RecyclerView.Adapter type. The
 * lists must be the ones the adapter reads, so that they stay the same length and the new page
 * shows up.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

public final class AddItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ArrayList titles;
    public final ArrayList messages;
    public final ArrayList timestamps;
    public final NotesAdapter adapter;
    public final ViewPager2 pager;

    public AddItemClickListener(ArrayList titles, ArrayList messages, ArrayList timestamps, NotesAdapter rowAdapter, ViewPager2 pager, int kind) {
        this.kind = kind;
        this.titles = titles;
        this.messages = messages;
        this.timestamps = timestamps;
        this.adapter = rowAdapter;
        this.pager = pager;
    }
    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:
                ArrayList titleList = this.titles;
                ArrayList messageList = this.messages;
                ArrayList timeList = this.timestamps;
                NotesAdapter rowAdapter = this.adapter;
                ViewPager2 viewPager = this.pager;
                titleList.add("");
                messageList.add("");
                // The time is stored as whole seconds in decimal text, the form NotesAdapter
                // parses and multiplies by 1000.
                timeList.add(String.valueOf(System.currentTimeMillis() / 1000));
                rowAdapter.notifyDataSetChanged();
                // The item count is one past the last index, and ViewPager2 clamps it to the last
                // page. With 3 notes before the click there are 4 items, so 4 becomes index 3, the
                // new blank note.
                viewPager.setCurrentItem(viewPager.getAdapter().getItemCount());
                return;
            default:
                ArrayList otherTitleList = this.titles;
                ArrayList otherMessageList = this.messages;
                ArrayList otherTimeList = this.timestamps;
                RecyclerView.Adapter adapter = this.adapter;
                ViewPager2 otherViewPager = this.pager;
                otherTitleList.add("");
                otherMessageList.add("");
                otherTimeList.add(String.valueOf(System.currentTimeMillis() / 1000));
                adapter.notifyDataSetChanged();
                otherViewPager.setCurrentItem(otherViewPager.getAdapter().getItemCount());
                return;
        }
    }
}
