/*
 * Holds one event's id, title, description and start and end times, and formats the two times as
 * hours and minutes for display.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One occurrence of a calendar event.
 */
public final class CalendarEvent {
    private final long id;
    private final String title;
    private final String description;
    private final long begin;
    private final long end;

    public CalendarEvent(long id, String title, String description, long begin, long end) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.begin = begin;
        this.end = end;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The start as HH:mm. */
    public String getStartTime() {
        return hoursAndMinutes(begin);
    }

    /** The end as HH:mm. */
    public String getEndTime() {
        return hoursAndMinutes(end);
    }

    /**
     * time is in epoch milliseconds and is shown in the default time zone, so 14:05 local reads
     * "14:05"; a new formatter on each call means calls share no formatter state.
     */
    private static String hoursAndMinutes(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
