// Stand-in for the Smartlook SDK's internal logger (com.smartlook.p8_2; Smartlook is not served).
package com.smartlook;

public final class p8_2 {
    /**
     * Builds a log message only when the message is needed.
     */
    public interface b_2 {
        String a();
    }
}
