// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.integration.model.Integration (Smartlook is not served); only passed around and printed.
package com.smartlook.sdk.smartlook.integration.model;

public class Integration {
}
