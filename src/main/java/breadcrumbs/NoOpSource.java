/*
 * Implements Source with an empty body, so registering succeeds silently and nothing is ever
 * called back.
 */
package breadcrumbs;

/**
 * The source used while breadcrumbs are off: it never produces any, so listeners are not kept.
 */
public final class NoOpSource implements Source {
    @Override
    public void addListener(Listener listener) {
    }
}
