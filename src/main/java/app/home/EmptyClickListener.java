/*
 * Dialog button listener whose click does nothing; LeadsFragment uses it for a Cancel button.
 */
package app.home;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
