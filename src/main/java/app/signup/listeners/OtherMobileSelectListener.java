/*
 * Saves the extra-mobile entry again whenever the type spinner of DetailActivity1 changes. It
 * writes the same data map, fields and path as MobileNumberWatcher, so the stored type stays in
 * step with the spinner.
 */
package app.signup.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.signuppages.DetailActivity1;
import com.rilixtech.CountryCodePicker;

import java.util.HashMap;

public final class OtherMobileSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Shared with MobileNumberWatcher; the two listeners update the same map object.
     */
    public final HashMap data;
    public final EditText mobileField;
    public final CountryCodePicker countryPicker;
    public final Spinner mobileTypeSpinner;
    public final String mobileId;
    public final DetailActivity1 activity;

    public OtherMobileSelectListener(DetailActivity1 activity, HashMap data, EditText mobileField, CountryCodePicker countryPicker, Spinner mobileTypeSpinner, String mobileId) {
        this.mobileField = mobileField;
        this.countryPicker = countryPicker;
        this.mobileTypeSpinner = mobileTypeSpinner;
        this.mobileId = mobileId;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Unlike MobileNumberWatcher, this checks no length, so a short or empty number is saved
        // as well.
        data.put("logo", activity.logo);
        android.support.v4.media.a_2.q(mobileField, data, "mobile");
        data.put("country_code", countryPicker.getSelectedCountryCode());
        data.put("mobile_type", mobileTypeSpinner.getSelectedItem().toString());
        // Timestamp in whole seconds, taken at the moment of selection.
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Replaces the whole entry under other_mobiles/<mobileId> with the current map.
        activity.databaseRef.child("other_mobiles").child(mobileId).setValue(data);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
