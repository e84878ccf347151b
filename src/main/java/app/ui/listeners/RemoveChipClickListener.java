/*
 * Dialog button handler that deletes one text chip: its label is taken out of the chip list and
 * the chip view is removed from its flexbox.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public final class RemoveChipClickListener implements DialogInterface.OnClickListener {
    public final ArrayList<String> chips;
    public final EditText input;
    public final FlexboxLayout container;
    public final TextView chip;

    public RemoveChipClickListener(ArrayList<String> chips, EditText input, FlexboxLayout container, TextView chip) {
        this.chips = chips;
        this.input = input;
        this.container = container;
        this.chip = chip;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry removed is the chip's own label, so the list stays in step with the
        // chip views.
        chips.remove("" + chip.getText().toString());
        // ArrayList.remove(Object) drops only the first equal entry, so with duplicate labels the
        // later copies stay in the list while this view goes.
        container.removeView(chip);
    }
}
