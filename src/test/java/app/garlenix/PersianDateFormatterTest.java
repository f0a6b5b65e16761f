/*
 * Checks that formatDate turns a Gregorian calendar into its weekday name, then the given
 * separator, then the Solar Hijri year/month/day with no zero padding.
 */
package app.garlenix;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PersianDateFormatterTest {

    static String format(int year, int month, int day) {
        // GregorianCalendar months count from 0, which is why callers pass the Calendar month
        // constants.
        return new PersianDateFormatter().formatDate(new GregorianCalendar(year, month, day), " - ");
    }

    @Test
    public void formatDateGivesTheWeekdayThenTheSolarHijriDate() {
        assertEquals("سه شنبه - 1402/1/1", format(2023, Calendar.MARCH, 21));
    }

    @Test
    public void formatDateCoversEachPartOfTheYearInCommonAndLeapYears() {
        // Before the new year, counted on from month 10.
        assertEquals("یکشنبه - 1401/10/11", format(2023, Calendar.JANUARY, 1));
        assertEquals("چهارشنبه - 1403/10/12", format(2025, Calendar.JANUARY, 1));
        // Day 29 of month 12 is the last day of this common year, since the next day gives
        // 1403/1/1 below.
        assertEquals("سه شنبه - 1402/12/29", format(2024, Calendar.MARCH, 19));
        // The new year of a leap year, and a day after month 6 in each kind of year.
        assertEquals("چهارشنبه - 1403/1/1", format(2024, Calendar.MARCH, 20));
        assertEquals("شنبه - 1402/7/1", format(2023, Calendar.SEPTEMBER, 23));
        assertEquals("یکشنبه - 1403/10/2", format(2024, Calendar.DECEMBER, 22));
    }
}
