// Stand-in for the Smartlook SDK's internal record store com.smartlook.w_2 (Smartlook is not
// served).
package com.smartlook;

public class w_2 {
    public final java.util.List<y6_2> records = new java.util.ArrayList<>();

    public static void d(w_2 store, y6_2 record) {
        synchronized (store.records) {
            store.records.add(record);
        }
    }
}
