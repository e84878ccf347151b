/*
 * Moves the notes adapter's pager one page past the position captured at construction, for example
 * from page 2 to page 3.
 */
package app.ui.listeners;

import android.view.View;

public final class NextPageClickListener2 implements View.OnClickListener {

    public final NotesAdapter adapter;

    public final int position;

    public NextPageClickListener2(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.pager.setCurrentItem(position + 1);
    }
}
