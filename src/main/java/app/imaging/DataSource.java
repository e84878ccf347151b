/*
 * Chooses which data an encoder saves: source data, transformed data, or none.
 */
package app.imaging;

public enum DataSource {
    SOURCE,
    TRANSFORMED,
    NONE
}
