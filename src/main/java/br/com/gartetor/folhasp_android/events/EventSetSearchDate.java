/*
 * Carries a start and an end Calendar as given; the constructor neither copies them nor checks
 * that start precedes end.
 */
package br.com.gartetor.folhasp_android.events;

import java.util.Calendar;

public class EventSetSearchDate {
    public Calendar startDate;
    public Calendar endDate;

    public EventSetSearchDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
