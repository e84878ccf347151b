/*
 * Atomic slot for the analytics Connector, null until something sets it.
 */
package reporting;

import java.util.concurrent.atomic.AtomicReference;

import connector.Connector;

/**
 * Holds the analytics connector, which arrives later than the holder is built.
 */
public final class ConnectorHolder {
    public final AtomicReference<Connector> connector = new AtomicReference<>(null);
}
