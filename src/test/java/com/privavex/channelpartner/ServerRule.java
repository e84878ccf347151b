/*
 * JUnit rule that starts LocalServer before each test and stops it afterwards. Between tests it
 * also clears Material's static snackbar manager.
 */
package com.privavex.channelpartner;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;

/** Starts the local server stand-in (stubs/localserver) for the app's web endpoints around a test. */
public class ServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        // LocalServer is started before the test body, so the activity's startup web calls find it
        // running.
        LocalServer.start();
        // material keeps one SnackbarManager per class loader: a snackbar an earlier test left showing
        // would hold this test's snackbars back until it is collected
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    @Override
    protected void after() {
        // ExternalResource calls `after` even when the test fails, so the server is always stopped
        // for the next test.
        LocalServer.stop();
    }
}
