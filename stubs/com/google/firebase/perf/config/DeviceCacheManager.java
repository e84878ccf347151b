// Stand-in for Firebase Performance's DeviceCacheManager (not served): the shared preferences it
// caches settings in, opened once a context is given.
package com.google.firebase.perf.config;

import android.content.SharedPreferences;

public class DeviceCacheManager {
    public SharedPreferences preferences;
}
