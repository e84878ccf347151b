/*
 * A one-method callback; any implementation can be passed to Source.addListener.
 */
package breadcrumbs;

/**
 * Receives each breadcrumb message.
 */
public interface Listener {
    void onBreadcrumb(String message);
}
