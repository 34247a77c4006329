// Stand-in for com.applandeo.materialcalendarview.listeners.OnDayClickListener (not served in a support-library version):
// told which day of a CalendarView was tapped.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
