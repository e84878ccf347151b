/*
 * Routes several unrelated callbacks through one class. The constructor's int picks the branch
 * each interface method takes, and the Object target is cast to the type that branch expects, so a
 * kind paired with the wrong target fails with ClassCastException. apply either uploads a gzip
 * JSON request over HTTP and maps the outcome to a TransportBackend.Response, or records cursor
 * rows as dropped events. onRefresh reloads an analytics screen or a reminder list, then handles a
 * Crashlytics report or forwards a task's outcome to a TaskCompletionSource. a() hands the target
 * to one of four static calls that return a String.
 */
package ui.widget;

import android.database.Cursor;
import android.media.MediaCodecInfo;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;
import com.google.firebase.encoders.EncodingException;
import com.smartlook.j1_2;
import com.smartlook.p8_2;
import com.smartlook.sdk.smartlook.SmartlookBase;
import com.smartlook.sdk.smartlook.core.session.model.UserProperties;
import com.smartlook.sdk.smartlook.core.video.sensitivity.model.RecordingMask;

import app.reminder.ReminderFragment;

import com.google.android.datatransport.cct.internal.LogResponse;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.shape.CoreUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.google.android.datatransport.runtime.logging.Logging;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import reports.QueuedReport;

import eventstore.EventStore;

import sync.SyncCall;
import sync.SyncClient;
import sync.SyncRegistry;

import transport.TransportBackend;

public final class ActionDispatcher implements SwipeRefreshLayout.OnRefreshListener, EventStore.Function, Continuation, SyncCall.Callback, p8_2.b_2 {
    /**
     * Chooses the branch in onRefresh (0 or other), a() (7, 8, 9 or other), apply (2 or other) and
     * then (4 or other); onResultCanceled does not read it.
     */
    public final int kind;
    public final Object target;

    public ActionDispatcher(Object object, int i10) {
        this.kind = i10;
        this.target = object;
    }

    @Override
    public final void onResultCanceled(Object object, Object object2) {
        // The client leaves the shared registry before the listener is told, so the listener never
        // sees it still registered.
        SyncClient client = (SyncClient) this.target;
        OnCanceledListener listener = (OnCanceledListener) object;
        SyncRegistry.instance.remove(client);
        listener.onCanceled();
    }

    @Override
    public final String a() {
        switch (this.kind) {
            case 7:
                return j1_2.s((MediaCodecInfo) this.target);
            case 8:
                return SmartlookBase.v0((UserProperties) this.target);
            case 9:
                return SmartlookBase.T((Class) this.target);
            // Any kind other than 7, 8 or 9 lands here, so target must then be a RecordingMask.
            default:
                return SmartlookBase.g0((RecordingMask) this.target);
        }
    }

    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 2:
                    TransportBackend backend = (TransportBackend) this.target;
                    TransportBackend.Request request = (TransportBackend.Request) obj;
                    Logging.d("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                    // the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // The connection does not follow redirects itself; 301, 302 and 307 come back
                    // below as a response carrying the Location URL.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.5"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            // The payload is written as gzip JSON through nested streams. Each
                            // catch closes its stream and attaches any close failure as
                            // suppressed, so the first error is the one thrown, as with
                            // try-with-resources.
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                backend.encoder.encode(request.payload, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                            } catch (Throwable error) {
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                                throw error;
                            }
                            gZIPOutputStream.close();
                        } catch (Throwable error) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                            }
                            throw error;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (EncodingException e) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new TransportBackend.Response(400, null, 0L);
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new TransportBackend.Response(500, null, 0L);
                    } catch (IOException e) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new TransportBackend.Response(400, null, 0L);
                    }
                    // Failures from here on, such as reading the status, are not mapped to a
                    // status and leave apply through rethrow.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.d("CctTransportBackend", "Status Code: %d", responseCode);
                    Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    Logging.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = httpURLConnection.getHeaderField("Location");
                        return new TransportBackend.Response(responseCode, new URL(headerField), 0L);
                    }
                    // Any other non-200 status returns just the code, with no URL and zero wait.
                    if (responseCode != 200) {
                        return new TransportBackend.Response(responseCode, null, 0L);
                    }
                    InputStream inputStream = httpURLConnection.getInputStream();
                    try {
                        // The body is decompressed only when the server labels it gzip; otherwise
                        // the raw stream is read as JSON.
                        InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                        try {
                            LogResponse uploadResponse = LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream)));
                            // On 200, the wait before the next request comes from the parsed
                            // body's next-request wait millis.
                            TransportBackend.Response response = new TransportBackend.Response(responseCode, null, uploadResponse.getNextRequestWaitMillis());
                            if (gZIPInputStream != null) {
                                gZIPInputStream.close();
                            }
                            inputStream.close();
                            return response;
                        } catch (Throwable error) {
                            if (gZIPInputStream != null) {
                                try {
                                    gZIPInputStream.close();
                                } catch (Throwable closeError) {
                                    error.addSuppressed(closeError);
                                }
                            }
                            throw error;
                        }
                    } catch (Throwable error) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                default:
                    EventStore eventStore = (EventStore) this.target;
                    Cursor cursor = (Cursor) obj;
                    // Each row gives an int from column 0 and a string from column 1 and is
                    // recorded as one event dropped for MESSAGE_TOO_OLD; an empty cursor records
                    // nothing.
                    while (cursor.moveToNext()) {
                        eventStore.recordDropped(cursor.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave unwrapped, even though apply declares
            // none.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 0:
                AnalyticsActivity analyticsActivity = (AnalyticsActivity) this.target;
                // When the activity is not resumed, the refresh does nothing.
                if (analyticsActivity.resumed) {
                    try {
                        // Mode 0 is MODE_PRIVATE, which truncates, so the cached file is emptied
                        // before reloading; a write failure is ignored and the reload still runs.
                        FileOutputStream openFileOutput = analyticsActivity.openFileOutput("analytics_detail_object.json", 0);
                        openFileOutput.write("".getBytes());
                        openFileOutput.close();
                    } catch (IOException unused) {
                    }
                    analyticsActivity.reloadAnalytics();
                    return;
                }
                return;
            default:
                ReminderFragment reminderFragment = (ReminderFragment) this.target;
                // The spinner is shown before the reload starts.
                reminderFragment.swipeRefresh.setRefreshing(true);
                reminderFragment.reload();
                return;
        }
    }

    @Override
    public final Object then(Task messageModel) {
        switch (this.kind) {
            case 4:
                // On success the report file is deleted and true is returned, and a failed delete
                // only logs a warning; a failed task is logged and gives false.
                if (messageModel.isSuccessful()) {
                    QueuedReport queuedReport = (QueuedReport) messageModel.getResult();
                    CoreUtils coreUtils = CoreUtils.fallbackInstance;
                    coreUtils.debug("Crashlytics report successfully enqueued to DataTransport: " + queuedReport.getSessionId());
                    File reportFile = queuedReport.getReportFile();
                    if (reportFile.delete()) {
                        coreUtils.debug("Deleted report file: " + reportFile.getPath());
                    } else {
                        coreUtils.warn("Crashlytics could not delete report file: " + reportFile.getPath(), null);
                    }
                    return true;
                }
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", messageModel.getException());
                return false;
            default:
                TaskCompletionSource taskCompletion = (TaskCompletionSource) this.target;
                if (messageModel.isSuccessful()) {
                    taskCompletion.setResult(messageModel.getResult());
                    return null;
                }
                Exception exception = messageModel.getException();
                // If a failed task carries no exception, this throws NullPointerException rather
                // than passing null to setException.
                Objects.requireNonNull(exception);
                taskCompletion.setException(exception);
                return null;
        }
    }

    // Rethrows checked exceptions that the implemented interface does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and any
        // Throwable escapes as is; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
