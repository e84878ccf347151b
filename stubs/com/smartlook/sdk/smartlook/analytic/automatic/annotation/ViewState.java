// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.analytic.automatic.annotation.ViewState (Smartlook is not served).
package com.smartlook.sdk.smartlook.analytic.automatic.annotation;

public enum ViewState {
    START, STOP
}
