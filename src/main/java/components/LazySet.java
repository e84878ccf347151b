/*
 * Resolves queued providers into a value set on the first get(), then returns that same set.
 */
package components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * A set whose values come from providers. Until the first get(), providers are only queued; after
 * it, a newly added provider is resolved at once.
 */
public final class LazySet implements Provider<Set<Object>> {
    public Set<Object> values;
    public final Set<Provider> providers = new HashSet<>();

    @Override
    public synchronized Set<Object> get() {
        // get() is synchronized, so racing first calls resolve the queue once. Equal values,
        // including several nulls, collapse into one entry.
        if (values == null) {
            values = new HashSet<>();
            for (Provider provider : providers) {
                values.add(provider.get());
            }
            // The queue is emptied after resolving, and later calls skip this block.
            providers.clear();
        }
        return values;
    }
}
