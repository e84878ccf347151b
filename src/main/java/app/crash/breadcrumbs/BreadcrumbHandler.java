/*
 * One-method callback; BreadcrumbReceiver calls it with each formatted breadcrumb string.
 */
package app.crash.breadcrumbs;

/** Receives analytics events as breadcrumb text for crash reports. */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
