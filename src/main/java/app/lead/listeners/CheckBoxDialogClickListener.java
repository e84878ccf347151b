/*
 * Dialog button handler that deselects one checkbox option on the lead screen: it removes the
 * checkbox's label from the activity's selection lists, resets the checkbox to the activity's
 * unselected color, then persists the lead through saveLead. The button index passed to onClick is
 * ignored.
 */
package app.lead.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

public final class CheckBoxDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityLeadDetails3 activity;
    public final CheckBox checkBox;
    public final int action;
    public CheckBoxDialogClickListener(ActivityLeadDetails3 activity, CheckBox checkBox, int action){
        this.action=action;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 removes the label from budgets, configs and propertyTypes. Any other action
        // removes it only from propertyTypes. Matching is by the checkbox text, so list entries
        // must equal that text exactly.
        switch (action){
            case 0:
                activity.budgets.remove(checkBox.getText().toString());
                activity.configs.remove(checkBox.getText().toString());
                activity.propertyTypes.remove(checkBox.getText().toString());
                checkBox.setTextColor(activity.unselectedColor);
                activity.saveLead();
                break;
            default:
                activity.propertyTypes.remove(checkBox.getText().toString());
                checkBox.setTextColor(activity.unselectedColor);
                activity.saveLead();
                break;
        }
    }
}
