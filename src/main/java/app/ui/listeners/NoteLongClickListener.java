package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertController;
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
        NotesAdapter adapter = this.adapter;
        int position = this.position;
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context, R.style.AlertDialogCustom);
        // The dialog fields are set directly on the builder's params.
        AlertController.AlertParams params = alertDialogBuilder.a;
        // icon, title, message and cancelable flag of the dialog
        params.c = R.drawable.icon_white;
        params.e = "Really Delete?";
        params.g = "Are you sure you want to delete this notes?";
        params.l = true;
        // Choosing yes removes the note at this position through NoteRemoveClickListener.
        alertDialogBuilder.e("Yes", new NoteRemoveClickListener(adapter, position));
        alertDialogBuilder.c("No", null);
        alertDialogBuilder.g();
        // The refresh runs as soon as the dialog is shown, before any choice is made.
        adapter.refresh();
        // Returning false marks the long click as not consumed.
        return false;
    }
}
