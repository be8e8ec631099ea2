// Stand-in for MPAndroidChart (com.github.mikephil.charting): the x axis (bottom line of the chart).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
