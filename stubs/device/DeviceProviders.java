// Stand-in for the device's content providers as a whole: the contacts, call log and calendar
// providers belong to Android, the host, and do not exist under Robolectric. install() puts the
// stand-ins in their place, so the app and the tests reach them through the ContentResolver.
package device;

import android.content.ContentProvider;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

public final class DeviceProviders {

  private DeviceProviders() {}

  /**
   * Registers the contacts (com.android.contacts), call log (call_log) and calendar
   * (com.android.calendar) stand-ins, each empty. Robolectric forgets registered providers after
   * every test, so call this at the start of each one; a second call within the same test keeps
   * the providers already there and what they hold.
   */
  public static void install() {
    install(ContactsStub.class, ContactsContract.AUTHORITY);
    install(CallLogStub.class, CallLog.AUTHORITY);
    install(CalendarStub.class, CalendarContract.AUTHORITY);
  }

  private static void install(Class<? extends ContentProvider> type, String authority) {
    if (!type.isInstance(ShadowContentResolver.getProvider(Uri.parse("content://" + authority)))) {
      Robolectric.buildContentProvider(type).create(authority);
    }
  }
}
