/*
 * The registration point through which listeners subscribe to a producer of breadcrumbs.
 */
package breadcrumbs;

/**
 * Something that produces breadcrumbs for its listeners.
 */
public interface Source {
    void addListener(Listener listener);
}
