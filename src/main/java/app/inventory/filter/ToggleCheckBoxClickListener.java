/*
 * Flips a checkbox each time the view it is set on is clicked, so a label or row can toggle it;
 * both modes do the same thing.
 */
package app.inventory.filter;

import android.view.View;
import android.widget.CheckBox;

public final class ToggleCheckBoxClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckBox checkBox;

    public ToggleCheckBoxClickListener(CheckBox checkBox, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.checkBox.setChecked(!this.checkBox.isChecked());
                return;
            default:
                this.checkBox.setChecked(!this.checkBox.isChecked());
                return;
        }
    }
}
