/*
 * Forwards every edit of one RERA field of DetailActivity3 to a_2.q, together with the activity's
 * cityData map and a key built from the field's row index.
 */
package app.signup.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.privavex.channelpartner.ui.signuppages.DetailActivity3;

public final class CityReraWatcher implements TextWatcher {

    public final EditText reraField;

    /**
     * Row number appended to the key, so indexes 0 and 1 give the distinct keys "city_rera-0" and
     * "city_rera-1".
     */
    public final int index;
    public final DetailActivity3 activity;


    public CityReraWatcher(DetailActivity3 activity, int index, EditText reraField) {
        this.activity = activity;
        this.index = index;
        this.reraField = reraField;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change, so the entry for this key is passed again after each
        // keystroke.
        android.support.v4.media.a_2.q(reraField, activity.cityData, "city_rera-" + index);
    }
}
