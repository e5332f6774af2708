// Stand-in for the PersianDate library (not served by any registry here): a date in the Persian
// (Solar Hijri) calendar, converted from the Gregorian one.
package saman.zamani.persiandate;

import java.util.Calendar;
import java.util.Date;

public class PersianDate {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    private final int shYear, shMonth, shDay;

    public PersianDate() {
        this(new Date());
    }

    public PersianDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        int gm = calendar.get(Calendar.MONTH) + 1;
        int gy2 = gm > 2 ? gy + 1 : gy;
        // Days since a fixed epoch, counting Gregorian leap years.
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + calendar.get(Calendar.DAY_OF_MONTH) + DAYS_BEFORE_MONTH[gm - 1];
        // Persian leap years follow a 33-year cycle (12053 days) of 4-year sub-cycles (1461 days).
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        shYear = (int) jy;
        // The first six months have 31 days, the next five 30, the last 29 or 30.
        shMonth = (int) (days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30);
        shDay = (int) (days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30);
    }

    public int getShYear() {
        return shYear;
    }

    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }
}
