/*
 * Sends one push notification to a single device through the FCM HTTP endpoint, on a background
 * thread. The constructor fixes body, title and device token. doInBackground builds a JSON payload
 * with a notification block, a data block and a random message id, posts it with OkHttp under
 * Firebase Performance tracing, and logs the outcome.
 */
package app.ui.listeners;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class NotificationSender extends AsyncTask<Void, Void, Void> {
    @Override
    public Void doInBackground(Void... voids) {
        Random random = new Random();
        // nextInt(100000) gives 0 to 99999, so ids run 1 to 100000; the same id is sent as
        // customId, badge and messageId.
        int messageId = random.nextInt(100000) + 1;
        try {
            OkHttpClient client = new OkHttpClient();
            JSONObject json = new JSONObject();
            JSONObject dataJson = new JSONObject();
            JSONObject data = new JSONObject();
            dataJson.put("body", messageBody);
            dataJson.put("title", messageTitle);
            dataJson.put("priority", "high");
            dataJson.put("click_action", "main_activity");
            data.put("customId", Integer.toString(messageId));
            data.put("badge", messageId);
            data.put("alert", "Alert");
            data.put("isScheduled", true);
            json.put("notification", dataJson);
            json.put("data", data);
            json.put("to", deviceToken);
            json.put("isScheduled", true);
            json.put("messageId", messageId);
            // The notification block carries the visible text, data carries custom keys, and to
            // addresses the device token.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            Request request = new Request.Builder()
                    .addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY")
                    .url("https://fcm.googleapis.com/fcm/send")
                    .method("POST", body)
                    .build();

            // A blocking call, which is why it runs in doInBackground rather than on the main
            // thread.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            Log.i("TAG", String.valueOf(response.body()));
        } catch (Exception e) {
            // JSON and network failures are only logged; the task still completes and returns
            // null.
            Log.i("TAG", e.getMessage());
        }
        return null;
    }

    public final String deviceToken;
    public final String messageTitle;
    public final String messageBody;

    public NotificationSender(String messageBody, String messageTitle, String deviceToken) {
        this.messageBody = messageBody;
        this.messageTitle = messageTitle;
        this.deviceToken = deviceToken;
    }
}
