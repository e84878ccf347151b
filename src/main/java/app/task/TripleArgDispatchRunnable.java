/*
 * Runs one deferred action, chosen by mode, against a target and two arguments cast per branch.
 * Modes 0 and 1 fire the SessionHolder store's onEvent, and 2 and 3 forward to a hub publish and a
 * gauge flush. Modes 4 and 5 wrap a trace or gauge metric in a new PerfMetric and log it, 6
 * forwards to a configurer, and any other mode runs the default static helper.
 */
package app.task;

import android.graphics.Canvas;
import android.view.View;

import com.amplifyframework.hub.AWSHubPlugin;
import com.amplifyframework.hub.HubChannel;
import com.amplifyframework.hub.HubEvent;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.smartlook.e9_2;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;
import remote.ConfigDispatcher;
import remote.ConfigTarget;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

// Runs one of several merged callbacks, selected by mode, on a target and two arguments.
public final class TripleArgDispatchRunnable implements Runnable {
  public final int mode;
  public final Object target;
  public final Object firstArg;
  public final Object secondArg;

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        SessionHolder thisRef0 = (SessionHolder) target;
        SupportSQLiteQuery firstArg0 = (SupportSQLiteQuery) firstArg;
        ListHolder secondArg0 = (ListHolder) secondArg;
        Store.Callback store = thisRef0.store;
        firstArg0.getSql();
        ArrayList listHolder = secondArg0.items;
        store.onEvent();
        break;
      case 1:
        SessionHolder thisRef1 = (SessionHolder) target;
        thisRef1.store.onEvent();
        break;
      case 2:
        ((AWSHubPlugin) target).publish((HubChannel) firstArg, (HubEvent) secondArg);
        break;
      case 3:
        ((GaugeManager) target).syncFlush((String) firstArg, (ApplicationProcessState) secondArg);
        break;
      case 4:
        TransportManager thisRef4 = (TransportManager) target;
        TraceMetric tracesHolder = (TraceMetric) firstArg;
        ApplicationProcessState applicationInfo = (ApplicationProcessState) secondArg;

        PerfMetric.Builder builder4 = PerfMetric.newBuilder();
        // copyOnWrite gives the builder its own mutable instance before the metric is set directly
        // on it, as protobuf-lite builders need.
        builder4.copyOnWrite();
        PerfMetric.setTraceMetric(builder4.instance, tracesHolder);
        thisRef4.log(builder4, applicationInfo);
        break;
      case 5:
        TransportManager thisRef5 = (TransportManager) target;
        GaugeMetric gaugeMetricHolder = (GaugeMetric) firstArg;
        ApplicationProcessState applicationInfo1 = (ApplicationProcessState) secondArg;

        PerfMetric.Builder builder5 = PerfMetric.newBuilder();
        builder5.copyOnWrite();
        PerfMetric.setGaugeMetric(builder5.instance, gaugeMetricHolder);

        thisRef5.log(builder5, applicationInfo1);
        break;
      case 6:
        ConfigDispatcher thisRef6 = (ConfigDispatcher) target;
        // When configurer is a CallbackAdapter, configure casts firstArg to OnSuccessListener,
        // registers the adapter's target and then hands the config to that listener.
        thisRef6.configurer.configure(firstArg, (ConfigTarget.Config) secondArg);
        break;
      default:
        e9_2.c((View) target, (Canvas) firstArg, (CountDownLatch) secondArg);
    }
  }

  public TripleArgDispatchRunnable(Object target, Object firstArg, Object secondArg, int mode) {
    this.mode = mode;
    this.target = target;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }
}
