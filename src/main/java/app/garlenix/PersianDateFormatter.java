/*
 * Formats a Calendar date as a Persian weekday name, the delimiter, then year/month/day.
 * formatDate tries the Solar Hijri conversion in formatPersianDate and, if that throws, prints the
 * Gregorian date with the same weekday names instead.
 */
package app.garlenix;

import java.util.Calendar;

public class PersianDateFormatter {

    // Falls back to the Gregorian date if the conversion fails.
    public String formatDate(Calendar calendar, String delimiter) {
        try {
            return formatPersianDate(calendar, delimiter);
        } catch (Exception ignored) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Saturday falls to the
            // default; the month is shifted from zero-based to one-based.
            switch (calendar.get(calendar.DAY_OF_WEEK)) {
            case 1:
                return "یکشنبه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            case 2:
                return "دوشنبه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            case 3:
                return "سه شنبه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            case 4:
                return "چهارشنبه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            case 5:
                return "پنجشنبه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            case 6:
                return "جمعه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            default:
                return "شنبه" + delimiter + calendar.get(calendar.YEAR) + "/" + (calendar.get(calendar.MONTH) + 1) + "/" + calendar.get(calendar.DAY_OF_MONTH);
            }
        }
    }

    // Converts the Gregorian date to the Solar Hijri calendar.
    public final String formatPersianDate(Calendar calendar, String delimiter) {

        int G_Y = calendar.get(calendar.YEAR);
        // Lifts years given as offsets from 1900, so 99 becomes 1999.
        if (G_Y < 1900) G_Y += 1900;
        int G_M = calendar.get(calendar.MONTH) + 1;
        int G_D = calendar.get(calendar.DAY_OF_MONTH);
        int D_W = calendar.get(calendar.DAY_OF_WEEK);
        // doy_g is the one-based day of the Gregorian year from cumulative month lengths, treating
        // every year divisible by 4 as leap: 1 March is day 60 in a normal year and 61 in a leap
        // one.
        int d_y = 0, d_m = 0, d_d = 0, g_days_in_month[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334},
                g_days_in_month_leap[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335},
                doy_g = (G_Y % 4 == 0) ? (g_days_in_month_leap[G_M - 1] + G_D) : (g_days_in_month[G_M - 1] + G_D);
        // In a normal year day 79 is the boundary: earlier days fall in months 10 to 12 of year
        // G_Y - 622, and later ones start year G_Y - 621 with six 31-day months, then 30-day
        // months from month 7.
        if (G_Y % 4 != 0) {
            if (doy_g <= 79) {
                int shift = (G_Y > 1996 && G_Y % 4 == 1) ? 11 : 10;
                d_y = (G_Y - 622);
                // Example: 1 January 2023 gives doy_g 1 and shift 10, so 11 becomes month 10, day
                // 11 of 1401. A sum divisible by 30 maps to day 30 of the previous month instead
                // of day 0.
                d_m = (((doy_g + shift) % 30) != 0) ? (((doy_g + shift) / 30) + 10) : (((doy_g + shift) / 30) + 9);
                d_d = (((doy_g + shift) % 30) != 0) ? ((doy_g + shift) % 30) : 30;
            } else if ((doy_g - 79) > 186) {
                d_y = (G_Y - 621);
                d_m = ((((doy_g - 79 - 186) % 30) != 0) ? (((doy_g - 79 - 186) / 30) + 7) : (((doy_g - 79 - 186) / 30) + 6));
                d_d = (((doy_g - 79 - 186) % 30) != 0) ? ((doy_g - 79 - 186) % 30) : 30;
            } else {
                d_y = (G_Y - 621);
                // Example: 21 March 2023 gives doy_g 80, one day past the boundary, so 1402/1/1.
                d_m = (((doy_g - 79) % 31) != 0) ? (((doy_g - 79) / 31) + 1) : ((doy_g - 79) / 31);
                d_d = (((doy_g - 79) % 31) != 0) ? ((doy_g - 79) % 31) : 31;
            }
        } else {
            // Leap years use the same three-way split, with the boundary at day 80 before 1996 and
            // day 79 from then on, and always a shift of 10.
            int leap_limit = (G_Y < 1996) ? 80 : 79;
            if (doy_g <= leap_limit) {
                d_y = (G_Y - 622);
                d_m = (((doy_g + 10) % 30) != 0) ? (((doy_g + 10) / 30) + 10) : (((doy_g + 10) / 30) + 9);
                d_d = (((doy_g + 10) % 30) != 0) ? ((doy_g + 10) % 30) : 30;
            } else if ((doy_g - leap_limit) > 186) {
                d_y = (G_Y - 621);
                d_m = ((((doy_g - leap_limit - 186) % 30) != 0) ? (((doy_g - leap_limit - 186) / 30) + 7) : (((doy_g - leap_limit - 186) / 30) + 6));
                d_d = (((doy_g - leap_limit - 186) % 30) != 0) ? ((doy_g - leap_limit - 186) % 30) : 30;
            } else {
                d_y = (G_Y - 621);
                d_m = (((doy_g - leap_limit) % 31) != 0) ? (((doy_g - leap_limit) / 31) + 1) : ((doy_g - leap_limit) / 31);
                d_d = (((doy_g - leap_limit) % 31) != 0) ? ((doy_g - leap_limit) % 31) : 31;
            }
        }
        String date = "";
        switch (D_W) {
            case 1:
                date = "یکشنبه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            case 2:
                date = "دوشنبه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            case 3:
                date = "سه شنبه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            case 4:
                date = "چهارشنبه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            case 5:
                date = "پنج شنبه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            case 6:
                date = "جمعه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            case 7:
                date = "شنبه" + delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
            default:
                date = delimiter + d_y + "/" + d_m + "/" + d_d;
                break;
        }
        return date;
    }
}
