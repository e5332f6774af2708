// Stand-in for the PersianDate library's formatter (not served by any registry here): the
// pattern letters y (year), F (month name), j (day); other characters stay.
package saman.zamani.persiandate;

public class PersianDateFormat {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder result = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'y':
                    result.append(date.getShYear());
                    break;
                case 'F':
                    result.append(MONTH_NAMES[date.getShMonth() - 1]);
                    break;
                case 'j':
                    result.append(date.getShDay());
                    break;
                default:
                    result.append(c);
            }
        }
        return result.toString();
    }
}
