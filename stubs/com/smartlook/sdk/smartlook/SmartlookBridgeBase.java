// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.SmartlookBridgeBase (Smartlook is
// not served): only the log-message builders the app's merged callbacks call.
package com.smartlook.sdk.smartlook;

public class SmartlookBridgeBase extends SmartlookBase {
    public static String M0(String eventName, String key, String value) {
        return "trackCustomEvent() called with: eventName = " + eventName + ", key = " + key + ", value = " + value;
    }

    public static String P0(SetupOptions setupOptions) {
        return "setupAndStartRecording() called with: setupOptions = " + setupOptions;
    }
}
