// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.internal.ConfigFetchHandler
// (not served): only the fetch response type is used.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static class FetchResponse {
        public final int status;

        public FetchResponse(int status) {
            this.status = status;
        }
    }
}
