// Stand-in for com.applandeo.materialcalendarview.CalendarView (not served in a support-library version):
// the current month as a title, a row of weekday names and rows of seven tappable days.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The stub shows only the month current at construction and gives no way to go to another month,
 * unlike the library's CalendarView, which lets the user move between months.
 */
public class CalendarView extends LinearLayout {
    private OnDayClickListener listener;
    private TextView selected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        addView(title);

        int firstDay = month.getFirstDayOfWeek();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) addCell(row, weekdays[(firstDay - 1 + i) % 7 + 1]);
        row = newRow();
        for (int i = (month.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7; i > 0; i--) addCell(row, "");
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            if (row.getChildCount() == 7) row = newRow();
            Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            TextView cell = addCell(row, String.valueOf(day));
            cell.setOnClickListener(v -> {
                if (selected != null) selected.setBackgroundColor(Color.TRANSPARENT);
                selected = cell;
                cell.setBackgroundColor(Color.LTGRAY);
                if (listener != null) listener.onDayClick(new EventDay((Calendar) date.clone()));
            });
        }
        while (row.getChildCount() < 7) addCell(row, "");
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        listener = onDayClickListener;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
