/*
 * Adapts a wrapped target to many callback interfaces. Each callback casts target to the type it
 * needs, and onRefresh, handle and a() switch on kind to choose among those types. The others
 * ignore kind and assume one target type. Whoever creates an instance must pair the target with
 * the callback that will fire; a mismatch throws ClassCastException when that callback runs.
 */
package app.listeners2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.regions.Region;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.amplifyframework.storage.s3.CognitoAuthProvider;
import com.amplifyframework.storage.s3.service.StorageService;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;
import com.smartlook.p8_2;
import com.smartlook.sdk.smartlook.SetupOptions;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.SmartlookBase;
import com.smartlook.sdk.smartlook.analytic.api.EventTrackingMode;
import com.smartlook.sdk.smartlook.core.api.annotation.RenderingMode;
import com.smartlook.sdk.smartlook.integration.model.Integration;

import app.callbacks.CallbackAdapter;

import app.home.HomeFragment;
import app.home.InventoryFragment;
import app.home.LeadsFragment;

import app.usermanagement.listeners.ChannelPartnerSaveCallback;

import app.tasks.CompletionListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.shape.CoreUtils;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import app.crash.AnalyticsListener;
import app.crash.AnalyticsProxy;
import app.crash.breadcrumbs.BreadcrumbHandler;
import app.crash.components.CrashComponent;
import app.crash.core.ComponentHolder;
import app.crash.events.BlockingEventLogger;
import app.crash.events.BreadcrumbReceiver;

import app.concurrent.BackgroundExecutors;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import app.transport.scheduling.EventUploader;
import app.transport.sync.SyncGuard;

import app.work.ListenerQueue;
import app.work.OperationRegistry;
import app.work.TrackedOperation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class RefreshListener implements StorageService.Factory , SwipeRefreshLayout.OnRefreshListener , PopupMenu.OnMenuItemClickListener , SyncGuard.Section, Deferred.DeferredHandler,
        Continuation, ListenerQueue.Action, p8_2.b_2 {
    /**
     * Read only by onRefresh, handle and a(), which use the case values 1 and 3, 6, and 11 to 14,
     * each switch with its own default.
     */
    public final int kind;

    /**
     * Its runtime type must match what the invoked callback, and for switching callbacks the kind,
     * cast it to.
     */
    public final Object target;

    public RefreshListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object target, Object executor) {
        // this.target is the operation, while the parameter named target is the listener to
        // notify.
        TrackedOperation target1 = (TrackedOperation) this.target;
        CompletionListener listener = (CompletionListener) target;

        HashMap<Integer, HashSet<Integer>> map = TrackedOperation.idGroups;
        Objects.requireNonNull(target1);
        // The registry is notified before the listener, so onComplete runs only after
        // notifyCompleted has returned.
        OperationRegistry.shared.notifyCompleted(target1);
        listener.onComplete(target1);
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            // Any kind other than 1 and 3 ends up here and treats target as a UserDetailActivity.
            default:
                UserDetailActivity activity = (UserDetailActivity) target;
                int position = UserDetailActivity.DEFAULT_FLAG6;
                // Attaches a ChannelPartnerSaveCallback to the channel_partner child, then
                // refetches the history.
                activity.databaseRef.child("channel_partner").addValueEventListener(new ChannelPartnerSaveCallback(activity));
                activity.fetchHistory();
                return;
            case 1 :
                HomeFragment fragment = (HomeFragment) target;
                // Reloads only while the fragment reports it is resumed; otherwise this refresh
                // does nothing.
                if (fragment.isResumed) {
                    fragment.setupHome();
                }
                return;
            case 3 :
                LeadsFragment leadsFragment = (LeadsFragment) target;
                SharedPreferences.Editor editor =  leadsFragment.prefs.edit();
                // Clears the stored lead detail to an empty string before reloading; apply writes
                // it asynchronously.
                editor.putString("lead_detail_object","");
                editor.apply();
                leadsFragment.swipeRefresh.setRefreshing(true);
                if (leadsFragment.resumeRefresh){
                    leadsFragment.loadLeads();
                }
        }
    }

    @Override
    public final void handle(Provider provider) {
        switch (kind) {
            // Runs once the deferred AnalyticsConnector becomes available and wires analytics
            // events into the AnalyticsProxy target.
            case 6:
                AnalyticsProxy proxy = (AnalyticsProxy) target;
                Objects.requireNonNull(proxy);
                CoreUtils coreUtils = CoreUtils.fallbackInstance;
                coreUtils.debug("AnalyticsConnector now available.");
                AnalyticsConnector hub = (AnalyticsConnector) provider.get();
                CallbackAdapter eventLogger = new CallbackAdapter(hub, 6);
                AnalyticsListener listener = new AnalyticsListener();
                // Tries the clx origin first. If that returns null it retries with the crash
                // origin, and a retry that succeeds logs a warning.
                AnalyticsConnector.AnalyticsConnectorHandle subscription = hub.registerAnalyticsConnectorListener("clx", listener);
                if (subscription == null) {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
                    }
                    subscription = hub.registerAnalyticsConnectorListener("crash", listener);
                    if (subscription != null) {
                        Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
                    }
                }
                // Only a registration that succeeds installs the receiver and logger; a null
                // subscription leaves the proxy untouched.
                if (subscription != null) {
                    coreUtils.debug("Registered Firebase Analytics listener.");
                    BreadcrumbReceiver breadcrumbReceiver = new BreadcrumbReceiver();
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    BlockingEventLogger blockingLogger = new BlockingEventLogger(eventLogger);
                    // Under the proxy's monitor, the queued pendingHandlers move into the new
                    // receiver and all four fields are set together, as seen by code that locks
                    // the same proxy.
                    synchronized (proxy) {
                        Iterator it = proxy.pendingHandlers.iterator();
                        while (it.hasNext()) {
                            breadcrumbReceiver.register((BreadcrumbHandler) it.next());
                        }
                        listener.breadcrumbReceiver = breadcrumbReceiver;
                        listener.originLogger = blockingLogger;
                        proxy.breadcrumbSource = breadcrumbReceiver;
                        proxy.eventLogger = blockingLogger;
                    }
                } else {
                    coreUtils.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
                }
                return;
            // Every other kind stores the provided CrashComponent in a ComponentHolder target.
            default:
                ((ComponentHolder) target).component.set((CrashComponent) provider.get());
                return;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        InventoryFragment inventoryFragment = (InventoryFragment) target;
        int value = InventoryFragment.defaultMode;
        Objects.requireNonNull(inventoryFragment);
        boolean handled = true;
        // Each sort item maps to a sortInventory key; the two name items pass plain asc and des.
        switch (menuItem.getItemId()) {
            case R.id.budgetasc:
                inventoryFragment.sortInventory("budgetasc");
                break;
            case R.id.budgetdes:
                inventoryFragment.sortInventory("budgetdes");
                break;
            case R.id.devasc:
                inventoryFragment.sortInventory("devasc");
                break;
            case R.id.devdes:
                inventoryFragment.sortInventory("devdes");
                break;
            case R.id.nameasc:
                inventoryFragment.sortInventory("asc");
                break;
            case R.id.namedes:
                inventoryFragment.sortInventory("des");
                break;
            default:
                // Unknown item ids return false, telling PopupMenu the click was not consumed.
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public final Object then(Task task) {
        // Copies the task's result or exception into the wrapped TaskCompletionSource and returns
        // null as its own result.
        TaskCompletionSource source = (TaskCompletionSource) this.target;
        ExecutorService executorService = BackgroundExecutors.DEFAULT;
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // getException returns null for a cancelled task, so requireNonNull throws here
            // instead of completing the source.
            Objects.requireNonNull(exception);
            source.setException(exception);
        }
        return null;
    }

    @Override
    public final String a() {
        // Kinds 11 to 14 each cast target to a different type for a matching static call; any
        // other kind casts it to RenderingMode.
        switch (kind) {
            case 11 :
                return Smartlook.K0((Integration) target);
            case 12 :
                return SmartlookBase.q0((SetupOptions) target);
            case 13 :
                return SmartlookBase.k0((View) target);
            case 14 :
                return SmartlookBase.F((EventTrackingMode) target);
            default :
                return SmartlookBase.E0((RenderingMode) target);
        }
    }

    @Override
    public final Object execute() {
        ((EventUploader) this.target).store.cleanUp();
        return null;
    }

    @Override
    public final StorageService create(Context context, Region region, String callback) {
        // Passes the wrapped CognitoAuthProvider, along with the given context, region and string,
        // to a static AWSS3StoragePlugin method and returns the StorageService it yields.
        return AWSS3StoragePlugin.a((CognitoAuthProvider) target, context, region, callback);
    }
}
