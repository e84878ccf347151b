/*
 * Deletes a note when the confirm button is pressed by setting the child named by its position to
 * null, so position 2 removes child "2".
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class NoteRemoveClickListener implements DialogInterface.OnClickListener {

    public final NotesAdapter notesAdapter;

    public final int position;

    public NoteRemoveClickListener(NotesAdapter notesAdapter, int position) {
        this.notesAdapter = notesAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        notesAdapter.database.child(String.valueOf(position)).setValue(null);
    }
}
