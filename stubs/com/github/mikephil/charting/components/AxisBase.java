// Stand-in for MPAndroidChart (com.github.mikephil.charting): base of the chart axes; an enabled
// axis is drawn as a line along its side of the chart.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
}
