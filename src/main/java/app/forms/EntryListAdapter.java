/*
 * Adapts a caller-owned list of strings for an AdapterView in both directions. Rows show the
 * current strings, and each row's text watcher writes edits straight back into that same list, so
 * the caller reads user input from the list it passed in.
 */
package app.forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * List of editable text rows, one per entry. Typing in a row writes the text back to its entry,
 * so an empty string marks a row the user has not filled yet.
 */
public final class EntryListAdapter extends BaseAdapter {
    public final Context context;
    /** Not copied; rows added by the caller show up after notifyDataSetChanged. */
    public final ArrayList<String> entries;

    public EntryListAdapter(Context context, ArrayList<String> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift when an entry is inserted or removed before a row.
        return position;
    }

    /**
     * A new EditText is built on every call, so a recycled view never carries the watcher of
     * another row.
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        EditText editText = new EditText(context);
        // The text is set before the watcher is attached, so filling the row does not write back
        // to the list.
        editText.setText(entries.get(position));
        // The watcher keeps position, the row's index when it was built; only afterTextChanged
        // does any work.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Guards against a list that has shrunk since the row was built, e.g. typing in
                // row 3 after the list drops to 3 entries would otherwise throw
                // IndexOutOfBoundsException.
                if (position < entries.size()) {
                    entries.set(position, editable.toString());
                }
            }
        });
        return editText;
    }
}
