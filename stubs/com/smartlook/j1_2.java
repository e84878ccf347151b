// Stand-in for the Smartlook SDK's internal codec helper com.smartlook.j1_2 (Smartlook is not
// served).
package com.smartlook;

import android.media.MediaCodecInfo;

public final class j1_2 {
    /** Describes a codec for the log. */
    public static String s(MediaCodecInfo codecInfo) {
        return "Selected codec: name = " + codecInfo.getName() + ", encoder = " + codecInfo.isEncoder();
    }
}
