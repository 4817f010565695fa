// Stands in for the maker's helper library com.bellatia.libjee (date value), rewritten from its callers.
package com.bellatia.libjee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A point in time in the default time zone. */
public class DateDiff implements Comparable<DateDiff> {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private Calendar calendar = Calendar.getInstance();

    /** Now. */
    public DateDiff() {
    }

    public DateDiff(long millis) {
        calendar.setTimeInMillis(millis);
    }

    /** Parses the toString() form. */
    public DateDiff(String s) {
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(s));
        } catch (ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }

    public long getTime() {
        return calendar.getTimeInMillis();
    }

    /** The value stored in rows and accepted by DateDiff(long). */
    public long getTimeValue() {
        return getTime();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar c) {
        calendar = c;
    }

    public Date toDate() {
        return calendar.getTime();
    }

    public DateDiff copy() {
        return new DateDiff(getTime());
    }

    /** Calendar.add on this date. */
    public void add(int field, int amount) {
        calendar.add(field, amount);
    }

    /** month is 0-based. */
    public void set(int year, int month, int day) {
        calendar.set(year, month, day);
    }

    /** Calendar days from other to this (this - other). */
    public int diffDays(DateDiff other) {
        return (int) Math.round((midnight(calendar) - midnight(other.calendar)) / 86400000.0);
    }

    private static long midnight(Calendar c) {
        Calendar dayStart = (Calendar) c.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart.getTimeInMillis();
    }

    @Override
    public int compareTo(DateDiff other) {
        return Long.compare(getTime(), other.getTime());
    }

    @Override
    public String toString() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(calendar.getTime());
    }
}
