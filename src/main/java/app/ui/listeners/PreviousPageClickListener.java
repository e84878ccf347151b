/*
 * Moves the notes adapter's pager to the page before the position fixed at construction, so the
 * target is set when the listener is created, not when it is clicked.
 */
package app.ui.listeners;

import android.view.View;

public final class PreviousPageClickListener implements View.OnClickListener{
    public final NotesAdapter adapter;
    public final int position;
    public PreviousPageClickListener(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View view) {
        adapter.pager.setCurrentItem(position - 1);
    }
}
