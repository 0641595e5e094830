// Stand-in for the device's calendar provider (authority com.android.calendar), which belongs to
// Android, the host, and does not exist under Robolectric. It keeps calendars and the events
// written to them, with the columns the app reads and writes.
package device;

public class CalendarStub extends SqlProvider {

  @Override
  protected void createSchema() {
    db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
        + " calendar_displayName TEXT, account_name TEXT, account_type TEXT,"
        + " visible INTEGER NOT NULL DEFAULT 1)");
    db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
        + " title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER,"
        + " allDay INTEGER NOT NULL DEFAULT 0, eventStatus INTEGER, hasAlarm INTEGER NOT NULL"
        + " DEFAULT 0, eventTimezone TEXT)");
    route("calendars", "calendars", "calendars", null, null);
    route("events", "events", "events", null, null);
  }
}
