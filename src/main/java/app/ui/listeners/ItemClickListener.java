/*
 * Handles a click on a row for one of two adapters, chosen by action. Action 0 treats the adapter
 * as a NotesAdapter and the item as its NoteViewHolder, then opens the edit dialog for the
 * position. Any other action treats them as a NotificationAdapter and a FollowUpEvent, and asks
 * for confirmation before RemoveItemClickListener removes the entry.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.leads2.FollowUpEvent;
import com.privavex.channelpartner.R;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener{
    public final RecyclerView.Adapter<?> adapter;
    public final Object item;
    /**
     * action decides how adapter and item are cast in onClick, so a mismatched pair throws
     * ClassCastException on click.
     */
    public final int position,action;

    public ItemClickListener(RecyclerView.Adapter<?> adapter, Object item, int position,int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (action)
        {
            case(0):
                NotesAdapter notesAdapter = (NotesAdapter) adapter;
                final NotesAdapter.NoteViewHolder holder = (NotesAdapter.NoteViewHolder) item;
                notesAdapter.showEditDialog(holder, position);
                break;
            default:
                NotificationAdapter notificationAdapter = (NotificationAdapter) adapter;
                final FollowUpEvent date = (FollowUpEvent) item;
                // Objects.equals accepts a null timestamp, so the null test after it cannot throw.
                // An event with a null or empty timestamp gets no dialog, and the click does
                // nothing.
                if (!Objects.equals(date.getTimestamp(), "") && date.getTimestamp() != null)
                {
                    // Ask for confirmation before deleting the notification
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(notificationAdapter.context, R.style.AlertDialogCustom);
                    alertDialog.setTitle("Delete entry");
                    alertDialog.setMessage("Are you sure you want to delete this notification?");
                    alertDialog.setPositiveButton(android.R.string.yes, new RemoveItemClickListener(notificationAdapter, date, position));
                    // A null listener on the negative button just closes the dialog.
                    alertDialog.setNegativeButton(android.R.string.no, null);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
                break;
        }
    }
}
