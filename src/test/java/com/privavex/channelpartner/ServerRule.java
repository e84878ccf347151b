package com.privavex.channelpartner;

import org.junit.rules.ExternalResource;

import localserver.LocalServer;

/** Starts the local server stand-in (stubs/localserver) for the app's web endpoints around a test. */
public class ServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        LocalServer.start();
    }

    @Override
    protected void after() {
        LocalServer.stop();
    }
}
