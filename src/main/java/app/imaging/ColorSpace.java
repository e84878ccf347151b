/*
 * Lists the two color spaces offered here: sRGB and Display P3.
 */
package app.imaging;

public enum ColorSpace {

    SRGB,


    DISPLAY_P3,

}
