// Stand-in for the device's call log provider (authority call_log, content://call_log/calls),
// which belongs to Android, the host, and does not exist under Robolectric. It keeps the calls
// written to it and lists them as the phone does, newest first unless a sort order is given.
package device;

public class CallLogStub extends SqlProvider {

  @Override
  protected void createSchema() {
    db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
        + " date INTEGER, duration INTEGER, type INTEGER, new INTEGER, name TEXT)");
    route("calls", "calls", "calls", null, "date DESC");
  }
}
