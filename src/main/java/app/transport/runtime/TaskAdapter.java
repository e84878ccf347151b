/*
 * Serves two roles chosen by its caller. As a guard critical section, execute casts its fields to
 * the runtime, the context and the event, stores the event in the runtime's EventStore, and
 * schedules work for the context with the value 1; kind plays no part in that path. Through a(),
 * kind instead selects which three typed arguments are passed to a static library method.
 */
package app.transport.runtime;

import android.os.Bundle;

import com.smartlook.p8_2;
import com.smartlook.sdk.smartlook.SmartlookBase;
import com.smartlook.sdk.smartlook.SmartlookBridgeBase;
import com.smartlook.sdk.smartlook.analytic.automatic.annotation.ViewState;
import com.smartlook.sdk.smartlook.analytic.automatic.annotation.ViewType;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class TaskAdapter implements SynchronizationGuard.CriticalSection<Object>, p8_2.b_2 {

    public final int kind;
    public final Object owner;
    public final Object event;
    public final Object payload;

    public TaskAdapter(Object owner, Object event, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.event = event;
        this.payload = payload;
    }

    @Override
    public final Object execute() {
        TransportRuntime owner = (TransportRuntime) this.owner;
        TransportContext event = (TransportContext) this.event;
        EventInternal request = (EventInternal) this.payload;
        // Storing comes first, so the event is already in the store when the work scheduler is
        // called.
        owner.clock.persist(event, request);
        owner.store.schedule(event, 1);
        return null;
    }

    @Override
    public final String a() {
        // Kind 1 expects a String, ViewType and ViewState, kind 2 a String, String and Bundle, and
        // any other kind three Strings.
        switch (kind) {
            case 1:
                return SmartlookBase.G0((String) owner, (ViewType) event, (ViewState) payload);
            case 2:
                return SmartlookBase.r((String) owner, (String) event, (Bundle) payload);
            default:
                return SmartlookBridgeBase.M0((String) owner, (String) event, (String) payload);
        }
    }
}
