/*
 * Shows a note's save button as soon as its text is edited. All three callbacks do the same thing,
 * so the button is made visible before, during and after each change.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class VisibilityTextWatcher implements TextWatcher {

    public final NotesAdapter.NoteViewHolder holder;

    public VisibilityTextWatcher(NotesAdapter.NoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Nothing here hides the button again; NoteSaveClickListener2 makes it invisible after a
        // save.
        holder.saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        holder.saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        holder.saveButton.setVisibility(View.VISIBLE);
    }
}
