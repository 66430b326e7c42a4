// Stand-in for the BarDataSet of the MPAndroidChart v2 chart library: the entries, their label and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet {

    public final ArrayList<BarEntry> entries;
    public final String label;
    public int[] colors = new int[0];

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
