// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.Smartlook (Smartlook is not
// served): only the log-message builders the app's merged callbacks call.
package com.smartlook.sdk.smartlook;

import com.smartlook.sdk.smartlook.integration.model.Integration;

public final class Smartlook extends SmartlookBridgeBase {
    public static String I0(Integration integration) {
        return "enableIntegration() called with: integration = " + integration;
    }

    public static String K0(Integration integration) {
        return "disableIntegration() called with: integration = " + integration;
    }
}
