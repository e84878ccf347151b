/*
 * Supplies a new JobInfoScheduler on every get(), built from the context, event store and
 * scheduler config providers. The constructor takes those three providers and fills a fourth with
 * the uptime clock factory.
 */
package app.transport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

/**
 * Each get() builds a new JobInfoScheduler from freshly fetched providers; nothing is cached.
 */
public final class EventStoreFactory implements Provider {
    public final Provider<Context> contextProvider;
    /**
     * Despite its name, this provider yields the EventStore handed to the scheduler.
     */
    public final Provider<EventStore> clockProvider;
    public final Provider<SchedulerConfig> configProvider;
    public final Provider<Clock> guardProvider;

    public EventStoreFactory(Provider contextProvider, Provider clockProvider, Provider configProvider) {
        // The fourth provider is not passed in but comes from the uptime clock factory.
        TimeModule_UptimeClockFactory guardProvider = TimeModule_UptimeClockFactory.create();
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public final Object get() {
        // All four providers are called on each get(), in this fixed order, so any per-call work
        // they do happens every time.
        Context context = contextProvider.get();
        EventStore eventStore = clockProvider.get();
        SchedulerConfig config = configProvider.get();
        Clock timeSource = guardProvider.get();
        return new JobInfoScheduler(context, eventStore, config);
    }
}
