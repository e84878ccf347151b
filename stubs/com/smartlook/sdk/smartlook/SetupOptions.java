// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.SetupOptions (Smartlook is not served); only passed around and printed.
package com.smartlook.sdk.smartlook;

public class SetupOptions {
}
