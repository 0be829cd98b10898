/*
 * Shows a popup above a highlighted chart point with text that depends on the entry type. Candle
 * entries show their high value, and other entries show an hour label and a value. The constructor
 * builds `hourList` once by rotating the hour labels so that it starts at the hour of day when the
 * marker is created. `refreshContent` then uses the entry's x value as an index into that list.
 */
package com.zc12369.ssld.widgets;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.zc12369.ssld.HourLabels;
import com.zc12369.ssld.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ChartMarkerView extends MarkerView {

    private TextView contentView;
    /**
     * Default labels, shared with the `HourLabels` source. The marker itself reads `hourList`, not
     * this field.
     */
    protected String[] labels = HourLabels.HOUR_LABELS;
    /**
     * The hour labels rotated to start at the creation-time hour. For example, if the hour is 3,
     * it holds label indices 3 to the end, followed by indices 0 to 2.
     */
    private List<String> hourList;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = findViewById(R.id.chart_content);
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        List<String> firstList = Arrays.asList(HourLabels.HOUR_LABELS).subList(0, currentHour);
        // The tail, from the current hour to the end, is taken from a modifiable copy so that
        // `addAll` can append the head after it.
        hourList = new ArrayList<>(Arrays.asList(HourLabels.HOUR_LABELS))
                .subList(currentHour, HourLabels.HOUR_LABELS.length);
        hourList.addAll(firstList);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Rounds the high value to zero decimals, with thousands separators.
            contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            float value = e.getX();
            String hourLabel = "现在";
            // x equal to 0 always shows the fixed label instead of an entry from `hourList`. Any
            // other x is truncated and used as an index, so it must be less than the number of
            // hour labels.
            if (value != 0) {
                hourLabel = hourList.get((int) value);
            }

            // A non-null e.getData() selects the integer-percent text; otherwise the raw value is shown
            // in ℃.
            if (e.getData() != null) {
                contentView.setText(hourLabel + "\n" +
                        ((int) e.getY()) + "%");
            } else {
                contentView.setText(hourLabel + "\n" +
                        e.getY() + "℃");
            }
        }

        // The base class must run after the text is set so that the view is re-laid out with the
        // new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally on the point and places its bottom edge at the point, so
        // it is drawn above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
