// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.core.video.sensitivity.model.RecordingMask (Smartlook is not served); only passed around and printed.
package com.smartlook.sdk.smartlook.core.video.sensitivity.model;

public class RecordingMask {
}
