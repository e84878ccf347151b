package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;

public final class NoteLongClickListener implements View.OnLongClickListener {

    public final NotesAdapter adapter;

    public final int position;

    public NoteLongClickListener(NotesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context, R.style.AlertDialogCustom);
        // icon, title, message and cancelable flag of the dialog
        alertDialogBuilder.setIcon(R.drawable.icon_white);
        alertDialogBuilder.setTitle("Really Delete?");
        alertDialogBuilder.setMessage("Are you sure you want to delete this notes?");
        alertDialogBuilder.setCancelable(true);
        // Choosing yes removes the note at this position through NoteRemoveClickListener.
        alertDialogBuilder.setPositiveButton("Yes", new NoteRemoveClickListener(adapter, position));
        alertDialogBuilder.setNegativeButton("No", null);
        alertDialogBuilder.show();
        // The keyboard is hidden as soon as the dialog is shown, before any choice is made.
        adapter.hideKeyboard();
        // Returning false marks the long click as not consumed.
        return false;
    }
}
