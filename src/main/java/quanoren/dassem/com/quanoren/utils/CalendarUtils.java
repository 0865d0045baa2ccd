/*
 * Builds date strings relative to the current day, for display and for the date lists used by the
 * weight chart.
 */
package quanoren.dassem.com.quanoren.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    /**
     * Formats today shifted by position days; for example, -1 gives yesterday as full weekday,
     * short month and two-digit day.
     */
    public static String getDate(int position) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, position);
        Date currentDate = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault());
        return dateFormat.format(currentDate);

    }

    /**
     * Returns days dates ending with today, oldest first: each pass steps back i days from a fresh
     * Calendar, then the list is reversed. For example, getDays(7, "EE") yields seven entries from
     * six days ago to today, each with the full date string and a label in format.
     */
    private static ArrayList<CustomDate> getDays(int days, String format) {

        ArrayList<CustomDate> week = new ArrayList<>();

        for (int i = 0; i < days; i++) {

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, i * -1);
            Date currentDate = calendar.getTime();
            DateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault());
            DateFormat dayFormat = new SimpleDateFormat(format, Locale.getDefault());

            week.add(new CustomDate(dateFormat.format(currentDate), dayFormat.format(currentDate)));

        }

        Collections.reverse(week);

        return week;

    }

    public static ArrayList<CustomDate> getLastWeek() {
        return getDays(7, "EE");
    }

    public static ArrayList<CustomDate> getLastMonth() {
        return getDays(30, "dd-MMM");
    }

    public static ArrayList<CustomDate> getLastYear() {
        return getDays(365, "dd-MMM");
    }
}
