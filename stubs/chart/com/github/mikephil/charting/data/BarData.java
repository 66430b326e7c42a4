// Stand-in for the BarData of the MPAndroidChart v2 chart library: the x labels and one data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {

    public final ArrayList<String> xVals;
    public final BarDataSet dataSet;

    public BarData(ArrayList<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }
}
