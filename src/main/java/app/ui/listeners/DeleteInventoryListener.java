/*
 * Runs when the user accepts the delete confirmation for one inventory card. It refuses items
 * without a usable id. Otherwise it removes the item's node under the group's inventory, drops the
 * item from the adapter list, refreshes the cards and closes the dialog. If the adapter has
 * notifications turned on and has both a token and a cp code, it also sends a push message and, on
 * a background thread, an HTTP mail request.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

import app.notify.MainActivity2;
import app.leads2.InventoryItem;

public final class DeleteInventoryListener implements DialogInterface.OnClickListener {
    public final InventoryAdapter adapter;
    public final InventoryItem item;
    /**
     * Adapter index of the card, captured when the listener was built. It must still match the
     * item in items when the dialog is confirmed.
     */
    public final int position;

    public DeleteInventoryListener(InventoryAdapter inventoryAdapter, InventoryItem inventoryItem, int i) {
        this.adapter = inventoryAdapter;
        this.item = inventoryItem;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        InventoryAdapter inventoryAdapter = this.adapter;
        InventoryItem inventoryItem = this.item;
        int pos = this.position;
        Objects.requireNonNull(inventoryAdapter);
        // An id that is null or only spaces, such as "  ", shows a toast and leaves the database,
        // the list and the dialog untouched.
        if (inventoryItem.getId() == null || inventoryItem.getId().replace(" ", "").isEmpty()) {
            Toast.makeText(inventoryAdapter.context, "Something went wrong!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Setting a Firebase value to null deletes that child node.
        inventoryAdapter.groupRef.child("inventory").child(inventoryItem.getId()).setValue(null);
        Log.d("Project", String.valueOf(inventoryAdapter.groupRef.child("inventory").child(inventoryItem.getId())));
        // The list must shrink before the notify calls so that the adapter's count matches.
        inventoryAdapter.items.remove(pos);
        inventoryAdapter.notifyItemRemoved(pos);
        // For example, with 5 cards and pos 1 the list holds 4 after removal, so the range starts
        // at 1 and covers 3 cards.
        inventoryAdapter.notifyItemRangeChanged(pos, inventoryAdapter.items.size() - pos); // the cards below take their new positions
        dialogInterface.dismiss();
        // No notification goes out unless showInventoryNotification is set and both token and
        // cpCode are non-empty.
        if (!inventoryAdapter.showInventoryNotification || "".equals(inventoryAdapter.token) || inventoryAdapter.cpCode.equals("")) {
            return;
        }
        // The <br> tags become line breaks for the push text.
        String notificationText = "You have deleted the inventory details. <br><br>To add again, click on bottom right corner and add inventory.".replaceAll("<br>", "\n");
        MainActivity2.sendNotification(notificationText, "Update", inventoryAdapter.token);
        // also sends the update by mail
        new Thread(() -> {
        try {
            // The contact name and cp code are URL-encoded as UTF-8, and the reply is only logged.
            URL url = new URL("https://mailer.example/cron_api/smtp/cp_mail.php?message=You have deleted the inventory details. <br><br>To add again, click on bottom right corner and add inventory.&cp_name="
                    + URLEncoder.encode(String.valueOf(inventoryAdapter.contactName), "UTF-8") + "&cp_mail=" + URLEncoder.encode(String.valueOf(inventoryAdapter.cpCode), "UTF-8") + "&subject=Update from Brightnest");
            Log.d("URL", String.valueOf(url));
            // This permits network calls on the current thread. The request below runs
            // synchronously on this background thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            // The connection is wrapped for Firebase Performance monitoring. Opening the input
            // stream sends the request and blocks until the reply arrives.
            HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            StringBuilder sb = new StringBuilder();
            while (true) {
                int read = inputStream.read();
                if (read != -1) {
                    sb.append(read);
                } else {
                    Log.d("URL", sb.toString());
                    return;
                }
            }
        }
        catch (IOException e) {
            // Network failures are only printed; by this point the item is already deleted and the
            // dialog closed.
            e.printStackTrace();
        }
        }).start();
    }
}
