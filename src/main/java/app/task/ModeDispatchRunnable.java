/*
 * Runs one deferred action, chosen by mode, against a target and one argument, each branch casting
 * both to its own types. Branches forward cancellation, fill the home dashboard counters, react to
 * a leads response and feed a lazy set. Others hand an intent to a service, complete a task from a
 * Callable, or store CPU or memory gauge readings. Any mode outside 0 to 7, negative ones
 * included, runs the memory reading branch. Instances are immutable, and the constructor takes
 * target, argument, then mode.
 */
package app.task;

import android.content.Intent;
import android.util.Log;

import app.home.FollowupCategoryClickListener;
import app.home.HomeFragment;
import app.home.LeadCategoryClickListener;
import app.home.LeadDetailCallback;
import app.home.LostCategoryClickListener;
import app.home.ReferralCategoryClickListener;
import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.perf.session.gauges.CpuGaugeCollector;
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.AndroidMemoryReading;
import com.google.firebase.perf.v1.CpuMetricReading;

import components.LazySet;
import work.WorkRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

// Runs one of several merged callbacks, selected by mode, on a target and one argument.
public final class ModeDispatchRunnable implements Runnable {
  public final int mode;
  public final Object target;
  public final Object argument;

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        SessionHolder thisRef0 = (SessionHolder) target;
        // Mode 0 fires onEvent on the SessionHolder's store callback.
        Store.Callback store = thisRef0.store;
        Collections.emptyList();
        store.onEvent();
        break;
      case 1:
        WorkRunner thisRef1 = (WorkRunner) target;
        ListenableFuture task = (ListenableFuture) argument;
        // Cancellation flows one way: if the outer result future is already cancelled, the inner
        // task is cancelled with interruption allowed; otherwise nothing happens.
        if (thisRef1.resultFuture.isCancelled()) {
          ((AbstractFuture) task).cancel(true);
        }
        break;
      case 2:
        HomeFragment thisRef2 = (HomeFragment) target;
        HashMap hashMaps = (HashMap) argument;
        // Each dashboard counter shows the size of its list as text, so a list of 5 leads shows 5,
        // and gets a click listener whose class and number pick the category it opens.
        thisRef2.todayFollowups.setText(thisRef2.todayLeads.size() + "");
        thisRef2.todayFollowups.setOnClickListener(new FollowupCategoryClickListener(thisRef2, 1));
        //upcoming followups
        thisRef2.totalFollowups.setText(thisRef2.upcomingFollowups.size() + "");
        thisRef2.totalFollowups.setOnClickListener(new FollowupCategoryClickListener(thisRef2, 2));
        //missed followups
        thisRef2.missedFollowups.setText(thisRef2.missedFollowupLeads.size() + "");
        thisRef2.missedFollowups.setOnClickListener(new LeadCategoryClickListener(thisRef2, 2));
        //lapsed
        thisRef2.lapsedLeadsCount.setText(thisRef2.lapsedLeads.size() + "");
        thisRef2.lapsedLeadsCount.setOnClickListener(new ReferralCategoryClickListener(thisRef2, 1));
        //lapsed
        thisRef2.lapsedSiteVisits.setText("" + thisRef2.siteVisitLeads.size());
        thisRef2.lapsedSiteVisits.setOnClickListener(new LostCategoryClickListener(thisRef2, 1));

        thisRef2.countLeadsCount.setText(thisRef2.countLeads.size() + "");
        thisRef2.countLeadsCount.setOnClickListener(new FollowupCategoryClickListener(thisRef2, 3));

        //for manager nocount
        thisRef2.noCountLeadsCount.setText(thisRef2.noCountLeads.size() + "");
        thisRef2.noCountLeadsCount.setOnClickListener(new LeadCategoryClickListener(thisRef2, 3));
        //for agent accompany leads count
        thisRef2.accompanyCountLeads.setText(thisRef2.accompanyLeads.size() + "");
        thisRef2.accompanyCountLeads.setOnClickListener(new ReferralCategoryClickListener(thisRef2, 2));


        thisRef2.pendingLeadsCount.setText(thisRef2.pendingLeads.size() + "");
        thisRef2.pendingLeadsCount.setOnClickListener(new LostCategoryClickListener(thisRef2, 2));

        thisRef2.expiredLeadsCount.setText(thisRef2.expiredLeads.size() + "");
        thisRef2.expiredLeadsCount.setOnClickListener(new FollowupCategoryClickListener(thisRef2, 4));

        //duplicate leads count
        thisRef2.duplicateLeadsCount.setText(thisRef2.duplicateLeads.size() + "");
        thisRef2.duplicateLeadsCount.setOnClickListener(new LeadCategoryClickListener(thisRef2, 1));
        //referral leads count click
        thisRef2.referralLeadsCount.setText(thisRef2.referralLeads.size() + "");
        thisRef2.referralLeadsCount.setOnClickListener(new ReferralCategoryClickListener(thisRef2, 0));
        //lost leads
        thisRef2.totalLost.setText(thisRef2.lostLeads.size() + "");
        thisRef2.totalLost.setOnClickListener(new LostCategoryClickListener(thisRef2, 0));
        // The new map is logged and stored, and the status grid is built only after every counter
        // has been set.
        Log.d("hashmaps",String.valueOf(hashMaps));
        thisRef2.analyticsByDate = hashMaps;
        thisRef2.populateStatusGrid();
        break;
      case 3:
        LeadDetailCallback thisRef3 = (LeadDetailCallback) target;
        String response = (String) argument;
        boolean isRefreshing = false;
        // Only plain spaces are stripped before the check, so a response of [ ] with spaces counts
        // as empty and just stops the refresh spinner, while any other text, including []
        // surrounded by tabs or newlines, triggers loadLeads.
        if (!response.replace(" ", "").equals("") && !response.replace(" ", "").equals("[]")) {
          thisRef3.leads.loadLeads();
        } else {
          thisRef3.leads.swipeRefresh.setRefreshing(isRefreshing);
        }
        break;
      case 4:
        LazySet thisRef4 = (LazySet) target;
        Provider provider = (Provider) argument;
        // Until values exists the provider is queued in providers; after that it is resolved at
        // once and its value added, with the lock serializing this against other code synchronized
        // on the same set.
        synchronized (thisRef4) {
          if (thisRef4.values == null) {
            thisRef4.providers.add(provider);
          } else {
            thisRef4.values.add(provider.get());
          }
        }
        break;
      case 5:
        ((EnhancedIntentService) target).handleIntent((Intent) argument);
        break;
      case 6:
        Callable thisRef6 = (Callable) target;
        TaskCompletionSource callback = (TaskCompletionSource) argument;
        // Any exception from call() goes to the callback as a failure, so the callback is
        // always settled once.
        try {
          callback.setResult(thisRef6.call());
        } catch (Exception e) {
          callback.setException(e);
        }
        break;
      case 7:
        CpuGaugeCollector thisRef7 = (CpuGaugeCollector) target;

        Timer stats = (Timer) argument;
        CpuMetricReading traceEvent = thisRef7.collect(stats);
        // Readings that collect returns as null are skipped.
        if (traceEvent != null) {
          thisRef7.readings.add(traceEvent);
        }
        break;
      default:
        // The default also catches any unexpected mode, so a wrong mode with a target that is not
        // a MemoryGaugeCollector fails here with ClassCastException.
        MemoryGaugeCollector thisRef = (MemoryGaugeCollector) target;

        Timer stats1 = (Timer) argument;
        AndroidMemoryReading networkEvent = thisRef.collect(stats1);
        if (networkEvent != null) {
          thisRef.readings.add(networkEvent);
        }
    }
  }

  public ModeDispatchRunnable(Object target, Object argument, int mode) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }
}
