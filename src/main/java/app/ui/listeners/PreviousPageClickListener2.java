/*
 * Moves the notes adapter's pager to the page before the position captured at construction, for
 * example from page 3 to page 2.
 */
package app.ui.listeners;

import android.view.View;

public final class PreviousPageClickListener2 implements View.OnClickListener {

    public final NotesAdapter adapter;

    public final int position;

    public PreviousPageClickListener2(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.pager.setCurrentItem(position - 1);
    }
}
