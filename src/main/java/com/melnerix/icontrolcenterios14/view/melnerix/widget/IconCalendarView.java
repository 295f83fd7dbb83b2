/*
 * Calendar icon that shows today's abbreviated weekday and two-digit day of month. The date is
 * read once at construction and again only when updateDate is called.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IconCalendarView extends LinearLayout {
    public TextView dayOfMonthText;
    public TextView dayOfWeekText;

    public IconCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IconCalendarView(Context context) {
        super(context);
        initViews(context);
    }

    public IconCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_icon_calendar, this, true);
        dayOfWeekText = findViewById(R.id.tvDayOfWeek);
        dayOfMonthText = findViewById(R.id.tvDayOfMonth);
        updateDate();
    }

    /**
     * Both formats use the default locale, so the weekday follows the device language. On the
     * fifth, "dd" gives 05. The clock is read once, so both texts come from the same instant.
     */
    public void updateDate() {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd");
        String day = sdf.format(ca.getTime());
        String dayOfMonth = dayOfMonthFormat.format(ca.getTime());
        dayOfWeekText.setText(day);
        dayOfMonthText.setText(dayOfMonth);
    }
}
