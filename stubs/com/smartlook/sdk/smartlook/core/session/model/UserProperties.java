// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.core.session.model.UserProperties (Smartlook is not served); only passed around and printed.
package com.smartlook.sdk.smartlook.core.session.model;

public class UserProperties {
}
