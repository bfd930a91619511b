// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Legend): the colour and label of each
// data set, drawn below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
