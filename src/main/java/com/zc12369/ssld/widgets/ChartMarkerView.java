package com.zc12369.ssld.widgets;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.f;
import com.github.mikephil.charting.d.c;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.g.d;
import com.github.mikephil.charting.g.h;
import com.zc12369.ssld.HourLabels;
import com.zc12369.ssld.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ChartMarkerView extends f {

    private TextView contentView;
    protected String[] labels = HourLabels.HOUR_LABELS;
    private List<String> hourList;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.chart_content);
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Rotate the labels so index 0 is the current hour: at 14:00 the list is
        // HOUR_LABELS[14..end] followed by [0..13]. The rotation is fixed when the marker is
        // constructed.
        List<String> firstList = Arrays.asList(HourLabels.HOUR_LABELS).subList(0, currentHour);
        hourList = new ArrayList<>(Arrays.asList(HourLabels.HOUR_LABELS))
                .subList(currentHour, HourLabels.HOUR_LABELS.length);
        hourList.addAll(firstList);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void a(Entry e, c highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText("" + h.a(ce.a(), 0, true));
        } else {
            // The x value is an hour offset from now. 0 shows "现在"; other values index the rotated
            // list, so they must stay below HOUR_LABELS.length.
            float value = e.i();
            String hourLabel = "现在";
            if (value != 0) {
                hourLabel = hourList.get((int) value);
            }

            // A non-null e.h() selects the integer-percent text; otherwise the raw value is shown
            // in ℃.
            if (e.h() != null) {
                contentView.setText(hourLabel + "\n" +
                        ((int) e.b()) + "%");
            } else {
                contentView.setText(hourLabel + "\n" +
                        e.b() + "℃");
            }
        }

        super.a(e, highlight);
    }

    @Override
    public d getOffset() {
        // Offset (-width/2, -height): a 100x40 marker is drawn 50px left of and 40px above the
        // point.
        return new d(-(getWidth() / 2), -getHeight());
    }
}
