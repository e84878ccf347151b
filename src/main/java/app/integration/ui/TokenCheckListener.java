/*
 * Links a checkbox to one login-token key. Checking copies the activity's token for that key into
 * the target record's tokens map, unchecking removes it, and the text colour follows.
 */
package app.integration.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.leads2.MessageRecord;

import com.privavex.channelpartner.ui.settings.IntegrationActivity;

import java.util.Objects;

public final class TokenCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final IntegrationActivity activity;
    public final CheckBox checkBox;
    public final String key;
    public final int checkedColor;
    public final MessageRecord target;
    public final int uncheckedColor;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CheckBox c = checkBox;
        String k = this.key;
        int cc = checkedColor;
        MessageRecord t = target;
        int uc = uncheckedColor;
        Objects.requireNonNull(activity);
        // Reads the box's own state. If no token is stored for the key, only the message is shown
        // and the colour and tokens stay unchanged.
        if (c.isChecked()) {
            if (activity.loginTokens.containsKey(k)) {
                c.setTextColor(cc);
                // The token is stored through string concatenation, so a non-string value is saved
                // as its text.
                t.tokens.put(k, "" + activity.loginTokens.get(k));
            } else {
                activity.showMessage("CP not logged in");
            }
        } else {
            // Unchecking always removes the entry, even one that was never added.
            c.setTextColor(uc);
            t.tokens.remove(k);
        }
    }

    public TokenCheckListener(IntegrationActivity activity, CheckBox checkBox, String key, int checkedColor, MessageRecord target, int uncheckedColor) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.key = key;
        this.checkedColor = checkedColor;
        this.target = target;
        this.uncheckedColor = uncheckedColor;
    }
}
