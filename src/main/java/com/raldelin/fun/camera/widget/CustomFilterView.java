/*
 * Builds a view from a layout that shows the current time and date for the time filter type and
 * shows nothing otherwise. The caller picks the mode through setFilterType, which reads the clock
 * once, so the text stays fixed until that method is called again.
 */
package com.raldelin.fun.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelin.fun.R;
import com.raldelin.fun.camera.utils.Utils;

import java.util.Calendar;

public class CustomFilterView extends RelativeLayout {
    public enum FilterType {
        TYPE_NONE,
        TYPE_TIME
    }

    private FilterType mFilterType;

    public CustomFilterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_filter_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Resets the background to transparent on every call, whichever type is given.
     */
    public void setFilterType(FilterType filterType) {
        mFilterType = filterType;
        TextView timeTV;
        TextView dateTV;

        timeTV = findViewById(R.id.tvTime);
        dateTV = findViewById(R.id.tvDate);

        setBackgroundColor(Color.TRANSPARENT);
        if (mFilterType == FilterType.TYPE_TIME) {
            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(getContext());
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // The AM/PM suffix is added only in 12-hour mode, chosen from the 24-hour value, so
            // hour 13 gives the pm string.
            String t = Utils.getTimeStrOnlyHourBySystem(getContext(), is24Hour) +
                    (is24Hour ? "" : (" " + getResources().getString(hour >= 12 ? R.string.pm : R.string.am)));
            timeTV.setText(t);
            // Weekday and month names come from string resources named "weekday_N" and "month_N"
            int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // DAY_OF_WEEK runs 1 (Sunday) to 7, so weekday runs 0 to 6 and Sunday looks up
            // weekday_0.
            if (weekday < 0) {
                weekday = 0;
            }
            String weekdayStr = getResources().getString(getResources().getIdentifier("weekday_" + weekday,
                    "string", getContext().getPackageName()));
            // Calendar.MONTH is zero-based, so January looks up month_0.
            String month = getResources().getString(getResources().getIdentifier("month_" + calendar.get(Calendar.MONTH),
                    "string", getContext().getPackageName()));
            int day = calendar.get(Calendar.DATE);
            // Pads single digits, so day 7 becomes "07"; no space is put between month and day.
            String dayStr = day < 10 ? ("0" + day) : (day + "");
            dateTV.setText(weekdayStr + " " + month + dayStr);
        } else {
            timeTV.setText("");
            dateTV.setText("");
        }
    }
}
