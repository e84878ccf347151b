/*
 * Gson type token that captures the generic HashMap<String, Object> type for lead rows.
 */
package com.privavex.channelpartner.ui.StartupScreens.loginpage;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class LeadTypeToken extends TypeToken<HashMap<String, Object>> {
}
