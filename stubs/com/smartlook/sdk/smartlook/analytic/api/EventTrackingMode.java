// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.analytic.api.EventTrackingMode (Smartlook is not served).
package com.smartlook.sdk.smartlook.analytic.api;

public enum EventTrackingMode {
    FULL_TRACKING, IGNORE_USER_INTERACTION, NO_TRACKING
}
