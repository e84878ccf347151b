package app.transport.runtime;

import android.content.Context;

import app.inject.InstanceProvider;

import app.transport.persistence.EventStore;
import app.transport.scheduling.JobWorkScheduler;
import app.transport.scheduling.SchedulingConfig;
import app.transport.time.TimeSource;
import app.transport.time.TimeSourceProvider;

/**
 * Each get() builds a new JobWorkScheduler from freshly fetched providers; nothing is cached.
 */
public final class EventStoreFactory implements InstanceProvider {
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<EventStore> clockProvider;
    public final InstanceProvider<SchedulingConfig> configProvider;
    public final InstanceProvider<TimeSource> guardProvider;

    /**
     * The time source always comes from the shared holder and is not a constructor argument.
     */
    public EventStoreFactory(InstanceProvider contextProvider, InstanceProvider clockProvider, InstanceProvider configProvider) {
        TimeSourceProvider guardProvider = TimeSourceProvider.Holder.INSTANCE;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
        this.guardProvider = guardProvider;
    }

    /**
     * The providers are queried in order on every call, so each call can see different instances.
     */
    @Override
    public final Object get() {
        Context context = contextProvider.get();
        EventStore eventStore = clockProvider.get();
        SchedulingConfig config = configProvider.get();
        TimeSource timeSource = guardProvider.get();
        return new JobWorkScheduler(context, eventStore, config);
    }
}
