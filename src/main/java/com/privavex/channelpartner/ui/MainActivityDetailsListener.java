/*
 * Holds one reference to the home screen for a click handler that needs it; the class has no
 * behaviour of its own.
 */
package com.privavex.channelpartner.ui;

/**
 * Holds the home screen for the "complete your profile" action (ClickDispatcher kind 2), which
 * opens the company profile form, DetailActivity1, from it.
 */
public final class MainActivityDetailsListener {
    public final MainActivity mainActivity;

    public MainActivityDetailsListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
