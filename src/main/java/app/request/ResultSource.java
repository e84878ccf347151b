/*
 * Reports whether a result of type R is ready or has failed.
 */
package app.request;

public interface ResultSource<R> {
    boolean isReady();

    boolean hasFailed();
}
