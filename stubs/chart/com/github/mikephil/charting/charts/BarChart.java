// Stand-in for the BarChart of the MPAndroidChart v2 chart library, which no registry here serves:
// only the members that the app calls. It keeps the data it is given and draws it as plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final Paint paint = new Paint();
    private BarData data;
    private String description = "";

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.dataSet.entries.isEmpty()) {
            return;
        }
        float max = 1;
        for (BarEntry entry : data.dataSet.entries) {
            max = Math.max(max, entry.value);
        }
        float slot = (float) getWidth() / data.dataSet.entries.size();
        for (BarEntry entry : data.dataSet.entries) {
            int[] colors = data.dataSet.colors;
            paint.setColor(colors.length == 0 ? 0xFF3F51B5 : colors[entry.xIndex % colors.length]);
            float left = entry.xIndex * slot + slot / 4;
            canvas.drawRect(left, getHeight() * (1 - entry.value / max), left + slot / 2, getHeight(), paint);
        }
    }
}
