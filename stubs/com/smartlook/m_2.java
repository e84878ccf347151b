// Stand-in for the Smartlook SDK's internal activity helper com.smartlook.m_2 (Smartlook is not
// served).
package com.smartlook;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

public final class m_2 {
    /** Hands the activity to the callback. */
    public static void b(Function1 callback, Activity activity) {
        callback.invoke(activity);
    }
}
