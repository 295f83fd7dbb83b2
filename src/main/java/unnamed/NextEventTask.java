/*
 * Queries the calendar Instances table off the main thread for event instances from the current
 * moment to 23:59:59 today, sorted by start time, and turns the first row into an event.
 * onPostExecute hands that event to the callback on the main thread. The event is null when the
 * cursor is null or has no rows.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import java.util.Calendar;

/**
 * Finds the next calendar event between now and the end of today and hands it, or null, to the
 * callback on the main thread.
 */
public class NextEventTask extends AsyncTask<Void, Void, CalendarEvent> {
    /** Hears the event that was found. */
    public interface Callback {
        void onEventLoaded(CalendarEvent event);
    }

    /**
     * The column order fixes the indices read below: 0 event id, 1 title, 2 description, 3 begin,
     * 4 end.
     */
    private static final String[] PROJECTION = {CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};

    private final Context context;
    private final Callback callback;

    public NextEventTask(Context context, Callback callback) {
        // Keeps the application context, so a running query doesn't hold on to the activity or
        // view that started it.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected CalendarEvent doInBackground(Void... voids) {
        long now = System.currentTimeMillis();
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.setTimeInMillis(now);
        // Milliseconds aren't cleared, so at 14:03:07.250 the range ends at 23:59:59.250.
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        Uri.Builder range = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the start and then the end as appended path segments, so the two
        // appendId calls must stay in this order.
        ContentUris.appendId(range, now);
        ContentUris.appendId(range, endOfDay.getTimeInMillis());
        try (Cursor cursor = context.getContentResolver().query(range.build(), PROJECTION, null, null,
                CalendarContract.Instances.BEGIN + " ASC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new CalendarEvent(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getLong(4));
        }
    }

    @Override
    protected void onPostExecute(CalendarEvent event) {
        callback.onEventLoaded(event);
    }
}
