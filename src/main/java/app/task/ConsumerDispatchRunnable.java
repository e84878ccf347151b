/*
 * Runs a single deferred action, chosen by mode, against a target and one argument, both cast
 * inside the branch to the types that branch needs. Branches share no state. Each instance carries
 * its own final mode, target and argument, so running it again repeats the same branch. Modes 0 to
 * 10 have their own branch and any other value goes to the default. The constructor takes target,
 * argument, then mode.
 */
package app.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.smartlook.bb_2;
import com.smartlook.t5_2;
import com.smartlook.td_2;
import com.smartlook.y6_2;

import java.util.ArrayList;
import java.util.concurrent.Future;

import app.lead.listeners.ActionClickListener;
import app.lead.listeners.LeadDetailsClickListener;
import app.lead.listeners.LeadNotesClickHandler;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.transport.PendingPerfEvent;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.AndroidMemoryReading;

import components.EmptyProviders;
import components.OptionalProvider;
import kotlin.jvm.functions.Function1;

// Runs one of several merged callbacks, selected by mode, on a target and one argument.
public final class ConsumerDispatchRunnable implements Runnable {
  public final int mode;
  public final Object target;
  /**
   * Branch input; mode 0 ignores it.
   */
  public final Object argument;

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        // Mode 0 only fires onEvent on the SessionHolder's store callback.
        SessionHolder thisRef0 = (SessionHolder) target;
        Store.Callback store = thisRef0.store;
        new ArrayList<>(0);
        store.onEvent();
        break;
      case 1:
        final ActivityLeadDetails3 db1 = (ActivityLeadDetails3) target;
        final String lead_id = (String) argument;

        // Nothing happens when the activity is finishing, since a dialog shown on a finishing
        // activity can fail to attach to its window.
        if (!db1.isFinishing()) {
          // A missing, empty, 0 or 1 status is marked as contacted by writing 1 and Contacted
          // under lead/<id>; any other status, say 3, is left as it is, but the dialog still
          // opens.
          if (db1.leadModel.getStatus() == null
              || db1.leadModel.getStatus().equals("")
              || db1.leadModel.getStatus().equals("0")
              || db1.leadModel.getStatus().equals("1")) {
            db1.database
                .child("lead").child(db1.leadModel.getId())
                .child("status")
                .setValue("1");
            db1.database
                .child("lead").child(db1.leadModel.getId())
                .child("status_name")
                .setValue("Contacted");
            if (db1.showNotifications) {
              db1.showMessage("You have completed call for the lead " + db1.leadModel.getLead_name() + ". To revoke the changes, follow the same action.");
            }
          }
          final Dialog actions = new Dialog(db1);
          actions.requestWindowFeature(Window.FEATURE_NO_TITLE);
          // Back press and outside touches do not close the dialog; the back image's listener is
          // the dismiss path set here.
          actions.setCancelable(false);
          actions.setContentView(R.layout.call_status_registery);
          ImageView back = actions.findViewById(R.id.back);
          back.setOnClickListener(v -> actions.dismiss());
          EditText call_notes = actions.findViewById(R.id.call_notes);
          MaterialButton submit_notes = actions.findViewById(R.id.submit_notes);
          ImageView calendar = actions.findViewById(R.id.calendar);
          MaterialButton add_call_tag = actions.findViewById(R.id.add_call_tag);
          EditText call_tag_txt = actions.findViewById(R.id.call_tag_txt);
          FlexboxLayout copy = actions.findViewById(R.id.call_tags);
          // The same tag list goes to both the add-tag and submit listeners, so both work on one
          // list.
          ArrayList copy1 = new ArrayList<>();
          add_call_tag.setOnClickListener(new ActionClickListener(db1, call_tag_txt, copy1, copy));
          calendar.setOnClickListener(new LeadDetailsClickListener(db1, 10));
          submit_notes.setOnClickListener(new LeadNotesClickHandler(db1, lead_id, call_notes, copy1, actions, 2));
          actions.show();
        }
        break;
      case 2:
        OptionalProvider thisRef2 = (OptionalProvider) target;
        Provider arg = (Provider) argument;
        // The provider can be set only once: a delegate other than EMPTY means one was already
        // set, and this throws.
        if (thisRef2.delegate != EmptyProviders.EMPTY) {
          throw new IllegalStateException("provide() can be called only once.");
        }
        Deferred.DeferredHandler pending;
        // The pending handler is taken and cleared, and the delegate set, in one locked step; the
        // handler is then called outside the lock with the new provider.
        synchronized (thisRef2) {
          pending = thisRef2.handler;
          thisRef2.handler = null;
          thisRef2.delegate = arg;
        }
        pending.handle(arg);
        break;
      case 3:
        ((OnSuccessListener) target).onSuccess((String) argument);
        break;
      case 4:
        DeviceCacheManager thisRef4 = (DeviceCacheManager) target;
        Context context = (Context) argument;
        // The private preferences file is opened only when preferences is still null and the
        // context is non-null; in every other case this does nothing.
        if (thisRef4.preferences == null && context != null) {
          thisRef4.preferences = context.getSharedPreferences(
              "FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
        }
        break;
      case 5:
        MemoryGaugeCollector thisRef5 = (MemoryGaugeCollector) target;
        Timer stats1 = (Timer) argument;
        AndroidMemoryReading networkEvent = thisRef5.collect(stats1);
        // A null reading from collect is dropped rather than stored.
        if (networkEvent != null) {
          thisRef5.readings.add(networkEvent);
        }
        break;
      case 6:
        TransportManager thisRef6 = (TransportManager) target;
        PendingPerfEvent pair = (PendingPerfEvent) argument;
        // Logs the event's builder under the app state it was captured with.
        thisRef6.log(pair.builder, pair.appState);
        break;
      case 7:
        // Modes 7 to 10 and the default hand target and argument to static helpers, with no
        // further logic here.
        com.smartlook.m_2.b((Function1) target, (Activity) argument);
        break;
      case 8:
        t5_2.b_2.b((t5_2.b_2) target, (bb_2) argument);
        break;
      case 9:
        td_2.b((Future) target, (t5_2.a_2) argument);
        break;
      case 10:
        com.smartlook.w_2.d((com.smartlook.w_2) target, (y6_2) argument);
        break;
      default:
        com.smartlook.x.b((Activity) target, (com.smartlook.x) argument);
    }
  }

  public ConsumerDispatchRunnable(Object target, Object argument, int mode) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }
}
