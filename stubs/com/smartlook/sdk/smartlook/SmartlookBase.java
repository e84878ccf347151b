// Stand-in for the Smartlook SDK's com.smartlook.sdk.smartlook.SmartlookBase (Smartlook is not
// served): only the log-message builders the app's merged callbacks call.
package com.smartlook.sdk.smartlook;

import android.os.Bundle;
import android.view.View;

import com.smartlook.sdk.smartlook.analytic.api.EventTrackingMode;
import com.smartlook.sdk.smartlook.analytic.automatic.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytic.automatic.annotation.ViewType;
import com.smartlook.sdk.smartlook.core.api.annotation.RenderingMode;
import com.smartlook.sdk.smartlook.core.session.model.UserProperties;
import com.smartlook.sdk.smartlook.core.video.sensitivity.model.RecordingMask;

import java.util.List;

import org.json.JSONObject;

public class SmartlookBase {
    public static String G0(String name, ViewType viewType, ViewState viewState) {
        return "trackNavigationEvent() called with: name = " + name + ", viewType = " + viewType + ", viewState = " + viewState;
    }

    public static String r(String eventName, String key, Bundle properties) {
        return "trackCustomEvent() called with: eventName = " + eventName + ", key = " + key + ", properties = " + properties;
    }

    public static String v(String eventName, JSONObject properties) {
        return "trackCustomEvent() called with: eventName = " + eventName + ", properties = " + properties;
    }

    public static String z(View view) {
        return "registerBlacklistedView() called with: view = " + view;
    }

    public static String s(List views) {
        return "registerBlacklistedViews() called with: views = " + views;
    }

    public static String k0(View view) {
        return "unregisterBlacklistedView() called with: view = " + view;
    }

    public static String v0(UserProperties userProperties) {
        return "setUserProperties() called with: userProperties = " + userProperties;
    }

    public static String T(Class clazz) {
        return "registerBlacklistedClass() called with: class = " + clazz;
    }

    public static String g0(RecordingMask recordingMask) {
        return "setRecordingMask() called with: recordingMask = " + recordingMask;
    }

    public static String q0(SetupOptions setupOptions) {
        return "setup() called with: setupOptions = " + setupOptions;
    }

    public static String F(EventTrackingMode eventTrackingMode) {
        return "setEventTrackingMode() called with: eventTrackingMode = " + eventTrackingMode;
    }

    public static String E0(RenderingMode renderingMode) {
        return "setRenderingMode() called with: renderingMode = " + renderingMode;
    }
}
