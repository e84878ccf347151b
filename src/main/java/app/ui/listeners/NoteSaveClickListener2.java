/*
 * Saves one note page on click. The text, a numbered title and a seconds timestamp are written as
 * a map under the child named by the page position, then the save button is hidden and the
 * keyboard closed.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class NoteSaveClickListener2 implements View.OnClickListener {

    public final NotesAdapter adapter;

    public final NotesAdapter.NoteViewHolder holder;

    public final int position;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(adapter);
        holder.messageField.clearFocus();
        Map<String, String> map = new HashMap<String, String>();
        map.put("notes", holder.messageField.getText().toString());
        // The title counts from one while the key counts from zero, so position 0 is stored under
        // "0" as "Note 1".
        map.put("title", "Note " + (position + 1));
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // setValue replaces the whole child, so any earlier fields under that position are
        // overwritten.
        adapter.database.child(String.valueOf(position)).setValue(map);
        Toast.makeText(adapter.context, "Notes saved successfully!", Toast.LENGTH_SHORT).show();
        holder.saveButton.setVisibility(View.INVISIBLE);
        adapter.hideKeyboard();
    }

    public NoteSaveClickListener2(NotesAdapter adapter, final NotesAdapter.NoteViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
