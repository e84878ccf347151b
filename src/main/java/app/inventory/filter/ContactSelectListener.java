/*
 * Fills the contact fields when a developer is picked: the typed developer name is compared
 * exactly with each developer's name, and every match copies portal, email, cc and bcc into their
 * views.
 */
package app.inventory.filter;

import android.view.View;
import android.widget.AdapterView;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import app.leads2.Developer;

public final class ContactSelectListener implements AdapterView.OnItemClickListener {

    public final InventoryAddActivity activity;

    public ContactSelectListener(InventoryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        for (Developer dev : activity.developers) {
            if (activity.developerNameInput.getText().toString().equals(dev.getName())) {
                activity.portalView.setText(dev.getPortal());
                activity.emailView.setText(dev.getEmail());
                activity.ccView.setText(dev.getCc());
                activity.bccView.setText(dev.getBcc());
                // Only a non-empty cc or bcc simulates a click on its add button, which runs that
                // button's own listener.
                if(!dev.getCc().equals("")) {
                    activity.addCcButton.performClick();
                }
                if(!dev.getBcc().equals("")) {
                    activity.addBccButton.performClick();
                }
            }
        }
    }
}
