/* Stand-in for the host platform's date helpers: day truncation, adding days/minutes, time-of-day comparison and unit conversion. */
package psdi.app.common;

import java.util.Calendar;
import java.util.Date;

public class DateUtility
{
    private static Calendar cal(Date d)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    private static int minuteOfDay(Date d)
    {
        Calendar c = cal(d);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /* The day of the date at midnight. */
    public static Date getDate(Date d)
    {
        Calendar c = cal(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date addDays(Date d, int days)
    {
        Calendar c = cal(d);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static Date addMinutes(Date d, int minutes)
    {
        return new Date(d.getTime() + minutes * 60000L);
    }

    /* The day of the first date at the time of day of the second. */
    public static Date combineDate(Date day, Date time)
    {
        return addMinutes(getDate(day), minuteOfDay(time));
    }

    /* Compares the times of day only (minutes). */
    public static int compareTime(Date a, Date b)
    {
        return Integer.compare(minuteOfDay(a), minuteOfDay(b));
    }

    /* Time of day of a minus time of day of b, in minutes. */
    public static int timeDiff(Date a, Date b)
    {
        return minuteOfDay(a) - minuteOfDay(b);
    }

    /* A duration in MINUTES, HOURS, DAYS or WEEKS as minutes. */
    public static double convertToMinutes(double value, String uom)
    {
        String u = uom == null ? "" : uom.toUpperCase();
        return value * (u.startsWith("HOUR") ? 60 : u.startsWith("DAY") ? 1440 : u.startsWith("WEEK") ? 10080 : 1);
    }
}
