package unnamed;

import java.util.Calendar;

/** The date form the app reads, and a calendar to fill. */
public class DateParser {
    /**
     * Set to the time of creation in the default time zone, shared by all callers.
     */
    private final Calendar calendar = Calendar.getInstance();

    public String getPattern() {
        return "yyyy/MM/dd HH:mm:ss";
    }

    public Calendar getCalendar() {
        return this.calendar;
    }
}
