// Stand-in for MPAndroidChart (com.github.mikephil.charting): the legend; when enabled the chart
// writes each labelled data set's label in its colour at the bottom left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
