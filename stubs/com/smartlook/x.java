// Stand-in for the Smartlook SDK's internal activity tracker com.smartlook.x (Smartlook is not
// served).
package com.smartlook;

import android.app.Activity;

public class x {
    public java.lang.ref.WeakReference<Activity> current;

    /** Remembers the activity as the current one. */
    public static void b(Activity activity, x tracker) {
        tracker.current = new java.lang.ref.WeakReference<>(activity);
    }
}
