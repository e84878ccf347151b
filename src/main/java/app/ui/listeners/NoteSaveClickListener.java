/*
 * Dialog button handler for editing a note: it shows the edited text in the row's messageField and
 * writes a three-key map through the adapter's dbRefs entry for that row. The title is saved but
 * not shown in the row by this handler.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;

// Copies the edited note into the row and saves notes, title and timestamp for the note at position.
public final class NoteSaveClickListener implements DialogInterface.OnClickListener
{
    public final NotesAdapter presenter;
    /**
     * The row view holder whose messageField displays the saved text.
     */
    public final NotesAdapter.NoteViewHolder holder;
    public final EditText titleInput;
    public final EditText notesInput;
    /**
     * Index fixed when the dialog was built, used to pick the dbRefs entry instead of the holder's
     * current position.
     */
    public final int position;
    
    public NoteSaveClickListener(final NotesAdapter presenter, final NotesAdapter.NoteViewHolder holder, final EditText notesInput, final EditText titleInput, final int position) {
        this.presenter = presenter;
        this.holder = holder;
        this.notesInput = notesInput;
        this.titleInput = titleInput;
        this.position = position;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.holder.messageField.setText(this.notesInput.getText().toString());
        this.holder.messageField.setText(this.notesInput.getText().toString());
        final HashMap map = new HashMap<>();
        map.put("notes", this.notesInput.getText().toString());
        map.put("title", this.titleInput.getText().toString());
        // The timestamp is whole seconds, stored as a string: 123456789 ms becomes "123456".
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        // position must be a valid index into dbRefs, or get throws IndexOutOfBoundsException.
        this.presenter.dbRefs.get(this.position).setValue(map);
    }
}
