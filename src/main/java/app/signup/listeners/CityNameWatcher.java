/*
 * Forwards every edit of one city-name field of DetailActivity3 to a_2.q, together with the
 * activity's cityData map and a key built from the field's row index.
 */
package app.signup.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.privavex.channelpartner.ui.signuppages.DetailActivity3;

public final class CityNameWatcher implements TextWatcher {
    public final EditText cityField;
    /**
     * Row number appended to the key, so fields with different indexes use different keys in the
     * same cityData map.
     */
    public final int index;

    public final DetailActivity3 activity;


    public CityNameWatcher(DetailActivity3 activity, int index, EditText cityField) {
        this.activity = activity;
        this.index = index;
        this.cityField = cityField;
    }
    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change; for index 3 the key passed is "city_name-3".
        android.support.v4.media.a_2.q(cityField, activity.cityData, "city_name-" + index);
    }
}
