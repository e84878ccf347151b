// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.core.api.annotation.RenderingMode (Smartlook is not served).
package com.smartlook.sdk.smartlook.core.api.annotation;

public enum RenderingMode {
    NATIVE, WIREFRAME, NO_RENDERING
}
