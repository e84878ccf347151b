/*
 * Adapts one target object to many callback interfaces at once: each interface method casts target
 * to the one type it serves and acts on it, so an instance works only through the interface that
 * matches its target. Where one method serves several callbacks, the int mode picks the branch:
 * execute checks 3, handle checks 8, then(Task) checks 10 and a() checks 14 to 16. Every other
 * value falls to that method's default branch. Both fields are final and set once in the
 * constructor, so an instance never changes role.
 */
package app.task;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavex.channelpartner.R;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.smartlook.p8_2;
import com.smartlook.sdk.smartlook.SetupOptions;
import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.SmartlookBase;
import com.smartlook.sdk.smartlook.SmartlookBridgeBase;
import com.smartlook.sdk.smartlook.integration.model.Integration;

import app.home.LeadsFragment;
import app.reminder.NotificationFragment;

import analytics.AnalyticsProxy;
import configactivation.ConfigActivator;
import configstore.ConfigCache;
import configstore.ConfigContainer;
import configstore.ConfigStorage;
import connector.Connector;
import crash.NativeComponent;
import crash.NativeComponentHolder;
import remote.ConfigDispatcher;
import remote.ConfigRegistry;
import remote.ConfigTarget;
import reporting.ConnectorHolder;
import scheduling.Rescheduler;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

// Implements several merged callback interfaces; mode selects the behaviour where one method serves several.
public final class CallbackAdapter implements androidx.arch.core.util.Function, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, SynchronizationGuard.CriticalSection, eventstore.EventStore.Function, breadcrumbs.Source, Deferred.DeferredHandler, Continuation, SuccessContinuation, ConfigDispatcher.Configurer, p8_2.b_2 {
  /**
   * Branch selector for the methods that serve more than one callback; methods with a single
   * behaviour ignore it.
   */
  public final int mode;
  /**
   * Receiver of every callback; its runtime type must match the branch that mode selects, or the
   * cast in that branch throws ClassCastException.
   */
  public final Object target;

  public CallbackAdapter(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void addListener(breadcrumbs.Listener listener) {
    AnalyticsProxy thisRef = (AnalyticsProxy) target;
    // Runs under the target's own lock, so it cannot interleave with other code synchronized on
    // the same AnalyticsProxy. While source is still the no-op placeholder, the listener is also
    // kept in pendingListeners; it is passed to source.addListener in either case.
    synchronized (thisRef) {
      if (thisRef.source instanceof breadcrumbs.NoOpSource) {
        thisRef.pendingListeners.add(listener);
      }
      thisRef.source.addListener(listener);
    }
  }

  @Override
  public final Object apply(Object db) {
    eventstore.EventStore thisRef = (eventstore.EventStore) target;
    SQLiteDatabase db1 = (SQLiteDatabase) db;
    // Inside the database passed in, every row of log_event_dropped is removed first, then the
    // upload timestamp is set to the wall clock's current time, concatenated into the SQL as a
    // number; the result is always null.
    db1.compileStatement("DELETE FROM log_event_dropped").execute();
    db1.compileStatement(
        "UPDATE global_log_event_state SET last_metrics_upload_ms="
            + thisRef.wallClock.getTime())
        .execute();
    return null;
  }
  @Override
  public final void configure(Object remoteConfig, Object addOnFailureListener) {
    ConfigTarget thisRef = (ConfigTarget) target;
    OnSuccessListener manager = (OnSuccessListener) remoteConfig;
    ConfigTarget.Config config = (ConfigTarget.Config) addOnFailureListener;
    // The target is registered before onSuccess runs, so the listener is called with the registry
    // already holding it.
    ConfigRegistry.instance.register(thisRef);
    manager.onSuccess(config);
  }

  @Override
  public final void onRefresh() {
    NotificationFragment thisRef = (NotificationFragment) target;
    // The spinner is switched on explicitly, and reminders is emptied before loadNotifications
    // runs, so the reload starts from an empty list.
    thisRef.refreshLayout.setRefreshing(true);
    thisRef.reminders.clear();
    thisRef.loadNotifications();
  }

  @Override
  public final Object execute() {
    switch (mode) {
      case 3:
        // Mode 3 returns whatever cleanUp returns; the Rescheduler branch always returns null.
        return ((EventStore) target).cleanUp();
      default:
        Rescheduler thisRef = (Rescheduler) target;
        // Every context the event store reports as active is scheduled again; an empty result
        // schedules nothing.
        Iterator<TransportContext> it = thisRef.eventStore.loadActiveContexts().iterator();
        while (it.hasNext()) {
          thisRef.scheduler.schedule(it.next(), 1);
        }
        break;
    }
    return null;
  }

  @Override
  public final void handle(Provider provider) {
    switch (mode) {
      case 8:
        NativeComponentHolder thisRef = (NativeComponentHolder) target;
        // Mode 8 stores the native component as soon as the deferred provider resolves and logs
        // this only when debug logging is enabled for the tag; every other mode stores a Connector
        // instead, both via provider.get() inside this callback.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
          Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        thisRef.component.set((NativeComponent) provider.get());
        break;
      default:
        ((ConnectorHolder) target).connector.set((Connector) provider.get());
        break;
    }
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Object o = target;
    LeadsFragment thisRef = (LeadsFragment) o;
    // Name items map straight to a fixed order, while budget and status toggle: if sortOrder
    // already equals budgetasc, a budget click sorts budgetdes, and any other current order, say
    // statusasc or des, sorts budgetasc. sortOrder must be non-null for these comparisons.
    switch (item.getItemId()) {
      case R.id.namedes:
        thisRef.sortLeads("des");
        break;
      case R.id.nameasc:
        thisRef.sortLeads("asc");
        break;
      case R.id.budget:
        if (!thisRef.sortOrder.equals("budgetasc")) {
          thisRef.sortLeads("budgetasc");
        } else {
          thisRef.sortLeads("budgetdes");
        }
        break;
      case R.id.status:
        if (!thisRef.sortOrder.equals("statusasc")) {
          thisRef.sortLeads("statusasc");
        } else {
          thisRef.sortLeads("statusdes");
        }
        break;
      default:
        // Unknown item ids return false, leaving the click unconsumed.
        return false;
    }
    return true;
  }

  @Override
  public final Task then(Object configC) {
    // Ignores its argument and returns an already completed task holding target, so chaining it
    // after any task yields the stored fetch response.
    return Tasks.forResult((ConfigFetchHandler.FetchResponse) target);
  }
  @Override
  public final Object then(final Task task) {
    try {
      boolean success;

      switch (mode) {
        case 10:
          // getResult(IOException.class) rethrows an IOException from a failed task as it is; a
          // null bundle counts as the service being unavailable.
          Bundle result11 = (Bundle) task.getResult(IOException.class);
          if (result11 == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
          }
          // Keys are tried in order registration_id, unregistered, error: a bundle holding only
          // error=RST throws INSTANCE_ID_RESET, any other error text becomes the exception
          // message, and a bundle with none of the three is logged and reported as
          // SERVICE_NOT_AVAILABLE.
          String string = result11.getString("registration_id");
          if (string == null) {
            string = result11.getString("unregistered");
            if (string == null) {
              final String string2 = result11.getString("error");
              if ("RST".equals(string2)) {
               throw new IOException("INSTANCE_ID_RESET");
              }

              if (string2 != null) {
               throw new IOException(string2);
              }

              Log.w("FirebaseMessaging", "Unexpected response: " + result11, new Throwable());
              throw new IOException("SERVICE_NOT_AVAILABLE");
            }
          }
          return string;
        default:
          // Returns true for any successful task, even when its result is null or the experiments
          // can't be applied; a failed task returns false without touching the cache or the file.
          final ConfigActivator thisRef21 = (ConfigActivator) target;
          if (task.isSuccessful()) {
            final ConfigCache configC = thisRef21.cacheClient;
            // The cached task is replaced by an already completed null task and the backing file
            // is deleted, each under the lock of the object it belongs to.
            synchronized (configC) {
              configC.cachedTask = (Task) Tasks.forResult(null);
            }
            final ConfigStorage configCacheClient = configC.storage;
            synchronized (configCacheClient) {
              configCacheClient.context.deleteFile(configCacheClient.fileName);
            }
            if (task.getResult() != null) {
              final JSONArray jsonArray = ((ConfigContainer) task.getResult()).abtExperiments;
              // Experiments are replaced only when an experiment manager exists; parse and update
              // failures are logged, not thrown, so activation still counts as successful.
              if (thisRef21.experimentManager != null) {
                try {
                  final List<Map<String, String>> rolloutAssignmentList = ConfigActivator.parseExperiments(jsonArray);
                  thisRef21.experimentManager.replaceAllExperiments(rolloutAssignmentList);
                } catch (JSONException exception) {
                  Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", exception);
                } catch (AbtException exception2) {
                  Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", exception2);
                }
              }
            } else {
              Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            success = true;
          } else {
            success = false;
          }
          return success;
      }
    } catch (Throwable thrown) {
      // Any throwable, checked IOException included, leaves unchanged through rethrow, so the
      // calling task fails with the original exception rather than a wrapper.
      throw rethrow(thrown);
    }
  }

  @Override
  public final String a() {
    // Each mode casts target to the one type its static helper accepts and returns that helper's
    // string; any mode other than 14 to 16 treats target as SetupOptions.
    switch (mode) {
      case 14:
        return Smartlook.I0((Integration) target);
      case 15:
        return SmartlookBase.z((View) target);
      case 16:
        return SmartlookBase.s((List) target);
      default:
        return SmartlookBridgeBase.P0((SetupOptions) target);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
