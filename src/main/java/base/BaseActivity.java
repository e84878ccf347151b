/*
 * Extends MainActivity2 with two public aliases, preferences and rootReference, filled from its
 * prefs and groupRef fields.
 */
package base;

import android.os.Bundle;

import com.google.firebase.database.DatabaseReference;

import app.notify.MainActivity2;

/**
 * Parent of the user-management detail screen (UserActivity): the shared MainActivity2 screen
 * plus the "user_information" preferences and the group's database node under the names
 * preferences and rootReference.
 */
public class BaseActivity extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    public android.content.SharedPreferences preferences;
    public DatabaseReference rootReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both aliases are copied after super.onCreate, so they hold whatever that call left in
        // prefs and groupRef, and later reassignments of those fields are not followed.
        super.onCreate(savedInstanceState);
        preferences = prefs;
        rootReference = groupRef;
    }
}
