package com.privavex.channelpartner.ui.StartupScreens.loginpage;

import gc.a_2;

import java.util.HashMap;

public final class InventoryTypeToken extends a_2<HashMap<String, Object>> {
}
