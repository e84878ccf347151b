// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (library not
// served): the chart stand-in draws no description text.
package com.github.mikephil.charting.components;

/**
 * Has no text, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {
}
