// Stand-in for com.applandeo.materialcalendarview.EventDay (not served in a support-library version):
// the day a CalendarView hands to its OnDayClickListener.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {
    private final Calendar calendar;

    public EventDay(Calendar day) {
        calendar = day;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
