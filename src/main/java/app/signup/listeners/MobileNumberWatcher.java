/*
 * Checks the length of an extra mobile number on DetailActivity1 after each edit and marks the
 * field with a green check icon or a red dot icon. When the length is acceptable, it fills the
 * shared data map with the logo, the number (through a_2.q), the country code, the selected mobile
 * type and a timestamp in seconds. It then writes that map to other_mobiles/<mobileId> under the
 * activity's databaseRef. OtherMobileSelectListener writes the same map to the same path when the
 * type spinner changes.
 */
package app.signup.listeners;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;
import com.rilixtech.CountryCodePicker;

import java.util.HashMap;

public final class MobileNumberWatcher implements TextWatcher {
    public final DetailActivity1 activity;
    public final EditText mobileField;
    /**
     * The same map is shared with OtherMobileSelectListener, so the two listeners update the same
     * entries and save the same object.
     */
    public final HashMap data;
    public final CountryCodePicker countryPicker;
    public final Spinner mobileTypeSpinner;
    /**
     * Child key under other_mobiles, so each extra number has a separate database entry.
     */
    public final String mobileId;

    public MobileNumberWatcher(DetailActivity1 activity, EditText mobileField, HashMap data, CountryCodePicker countryPicker, Spinner mobileTypeSpinner, String mobileId) {
        this.activity = activity;
        this.mobileField = mobileField;
        this.data = data;
        this.countryPicker = countryPicker;
        this.mobileTypeSpinner = mobileTypeSpinner;
        this.mobileId = mobileId;
    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // Accepts lengths from 6 to 14 inclusive: a 10-digit number passes, while 5 or 15
        // characters get the red dot icon.
        if (6 <= this.mobileField.length() && this.mobileField.length() <= 14) {
            // The start, top and bottom slots are set to 0, so the end icon is the only non-null
            // compound drawable and the loop body below runs once.
            this.mobileField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            this.mobileField.setDrawingCacheBackgroundColor(-16711936);
            Drawable[] drawables = this.mobileField.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(this.mobileField.getContext(), R.color.green), PorterDuff.Mode.SRC_IN));
                    data.put("logo", activity.logo);
                    android.support.v4.media.a_2.q(mobileField, data, "mobile");
                    data.put("country_code", countryPicker.getSelectedCountryCode());
                    // getSelectedItem must be non-null, which means the spinner needs at least one
                    // item before the number is typed.
                    data.put("mobile_type", mobileTypeSpinner.getSelectedItem().toString());
                    data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // The save is issued on every valid edit, so typing from 6 up to 10 digits
                    // writes five times and the last value replaces the earlier ones.
                    activity.databaseRef.child("other_mobiles").child(mobileId).setValue(data);
                }
            }
        } else {
            // An invalid length only changes the icon; any entry saved earlier under mobileId is
            // left in place.
            this.mobileField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dot, 0);
            this.mobileField.setDrawingCacheBackgroundColor(-16711936);
            Drawable[] drawables = this.mobileField.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(this.mobileField.getContext(), R.color.red), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }
}
