// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Places SDK, not served
// here): a text field for the place; "Done" returns what was typed, geocoded when the Geocoder finds it.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Search a place");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> returnPlace(query.getText().toString().trim()));
        layout.addView(query);
        layout.addView(done);
        setContentView(layout);
    }

    void returnPlace(String name) {
        if (name.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_NAME, name);
        try {
            // Coordinates come from the platform Geocoder, not the Places service, and a geocoder
            // exception leaves only its message as an extra.
            List<Address> found = new Geocoder(this).getFromLocationName(name, 1);
            if (found != null && !found.isEmpty() && found.get(0).hasLatitude()) {
                data.putExtra(Autocomplete.EXTRA_LAT, found.get(0).getLatitude());
                data.putExtra(Autocomplete.EXTRA_LNG, found.get(0).getLongitude());
            }
        } catch (Exception e) {
            data.putExtra(Autocomplete.EXTRA_STATUS, String.valueOf(e.getMessage()));
        }
        // Always RESULT_OK, even after an exception, whereas the SDK's activity reports failures
        // with RESULT_ERROR.
        setResult(RESULT_OK, data);
        finish();
    }
}
