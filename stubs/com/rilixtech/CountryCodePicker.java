// Stand-in for com.rilixtech.CountryCodePicker (the CountryCodePicker library's country code view),
// which is not served by Maven Central. Written from how this app calls it.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small view that shows the selected international calling code (e.g. "+91"). India is the
 * default. Tapping it offers a list of countries to choose from. {@link #getSelectedCountryCode()}
 * gives the digits only (no "+"), which the app puts in front of the local number.
 */
public class CountryCodePicker extends TextView {

    /** Calling code, English name, ISO 3166 alpha-2 code. The first entry for a code wins. */
    private static final Object[][] COUNTRIES = {
            {91, "India", "IN"},
            {1, "United States", "US"},
            {1, "Canada", "CA"},
            {44, "United Kingdom", "GB"},
            {971, "United Arab Emirates", "AE"},
            {966, "Saudi Arabia", "SA"},
            {974, "Qatar", "QA"},
            {965, "Kuwait", "KW"},
            {968, "Oman", "OM"},
            {973, "Bahrain", "BH"},
            {65, "Singapore", "SG"},
            {60, "Malaysia", "MY"},
            {61, "Australia", "AU"},
            {64, "New Zealand", "NZ"},
            {49, "Germany", "DE"},
            {33, "France", "FR"},
            {977, "Nepal", "NP"},
            {94, "Sri Lanka", "LK"},
            {880, "Bangladesh", "BD"},
            {852, "Hong Kong", "HK"},
            {27, "South Africa", "ZA"},
            {81, "Japan", "JP"},
    };

    private static final int DEFAULT_CODE = 91;

    private int selectedCode;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoice();
            }
        });
        // Always India at first, while the library can take its default country from layout
        // attributes.
        select(DEFAULT_CODE);
    }

    /** The selected calling code as digits without "+", e.g. "91". */
    public String getSelectedCountryCode() {
        return String.valueOf(selectedCode);
    }

    /** The English name of the selected country, or "" for a code not in the table. */
    public String getSelectedCountryName() {
        String name = nameFor(selectedCode);
        return name != null ? name : "";
    }

    /** The selected calling code as a number, e.g. 91. */
    public int getSelectedCountryCodeAsInt() {
        return selectedCode;
    }

    /**
     * Selects the country with this calling code. A code not in the short table is still kept (and
     * shown) as it is, so a number read back from the server keeps its own prefix; a code that is not
     * positive is ignored.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        if (phoneCode <= 0) {
            return;
        }
        select(phoneCode);
    }

    private void select(int code) {
        selectedCode = code;
        setText("+" + code);
        String name = nameFor(code);
        setContentDescription(name != null ? name + " +" + code : "+" + code);
    }

    private static String nameFor(int code) {
        // Only this short table is searched, while the library knows every country's calling code.
        for (Object[] row : COUNTRIES) {
            if ((Integer) row[0] == code) {
                return (String) row[1];
            }
        }
        return null;
    }

    /** Shows the table as a list to pick from; without a window to show it in, moves to the next entry. */
    private void showChoice() {
        final String[] labels = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            labels[i] = COUNTRIES[i][1] + " (" + COUNTRIES[i][2] + ") +" + COUNTRIES[i][0];
        }
        try {
            // A plain list with no search box, unlike the library's country dialog.
            new AlertDialog.Builder(getContext())
                    .setItems(labels, (dialog, which) -> select((Integer) COUNTRIES[which][0]))
                    .show();
        } catch (RuntimeException notAnActivity) {
            // Stepping to the next entry has no counterpart in the library, which always opens its
            // country dialog.
            int next = 0;
            for (int i = 0; i < COUNTRIES.length; i++) {
                if ((Integer) COUNTRIES[i][0] == selectedCode) {
                    next = i + 1;
                    break;
                }
            }
            select((Integer) COUNTRIES[next % COUNTRIES.length][0]);
        }
    }
}
