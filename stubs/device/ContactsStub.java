// Stand-in for the device's contacts provider (authority com.android.contacts), which belongs to
// Android, the host, and does not exist under Robolectric. It keeps raw contacts, their data rows
// (structured name, phone, e-mail, organization, group membership, photo) and groups, and reads
// them back as the app's callers do: Contacts (_id, display_name), Phone and Email by contact_id,
// Data by contact_id and mimetype, Groups by title, and a contact's photo stream.
package device;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ContactsStub extends SqlProvider {

  @Override
  protected void createSchema() {
    db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " contact_id INTEGER, account_name TEXT, account_type TEXT,"
        + " deleted INTEGER NOT NULL DEFAULT 0)");
    db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
        + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
        + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
        + " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT,"
        + " data14 TEXT, data15 BLOB)");
    db.execSQL("CREATE TABLE contact_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
        + " notes TEXT, account_name TEXT, account_type TEXT,"
        + " group_visible INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0)");
    // Data rows of contacts still present, with the contact they belong to.
    db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id"
        + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.deleted = 0");
    // One contact per raw contact; its name is that of its first structured-name row: the
    // display name given, else given and family names.
    db.execSQL("CREATE VIEW view_contacts AS SELECT r.contact_id AS _id,"
        + " (SELECT COALESCE(NULLIF(d.data1, ''),"
        + "   NULLIF(TRIM(COALESCE(d.data2, '') || ' ' || COALESCE(d.data3, '')), ''))"
        + "  FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '"
        + StructuredName.CONTENT_ITEM_TYPE + "' ORDER BY d._id LIMIT 1) AS display_name"
        + " FROM raw_contacts r WHERE r.deleted = 0");

    route("contacts", null, "view_contacts", null, null);
    route("raw_contacts", "raw_contacts", "raw_contacts", null, null);
    route("data", "data", "view_data", null, null);
    route("data/phones", null, "view_data", "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'", null);
    route("data/emails", null, "view_data", "mimetype='" + Email.CONTENT_ITEM_TYPE + "'", null);
    route("groups", "contact_groups", "contact_groups", null, null);
  }

  /** A raw contact makes its own contact, with the same id. */
  @Override
  protected void afterInsert(String table, long id) {
    if (table.equals("raw_contacts")) {
      db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
    }
  }

  /** contacts/#/photo: the photo of the contact, as its photo row holds it. */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    List<String> s = uri.getPathSegments();
    if (s.size() != 3 || !s.get(0).equals("contacts") || !s.get(1).matches("\\d+")
        || !s.get(2).equals("photo")) {
      throw new FileNotFoundException("No file at " + uri);
    }
    byte[] photo = null;
    try (Cursor c = db.rawQuery("SELECT data15 FROM view_data WHERE contact_id = ?"
        + " AND mimetype = ? AND data15 IS NOT NULL ORDER BY is_super_primary DESC, _id LIMIT 1",
        new String[] {s.get(1), Photo.CONTENT_ITEM_TYPE})) {
      if (c.moveToFirst()) {
        photo = c.getBlob(0);
      }
    }
    if (photo == null) {
      throw new FileNotFoundException("No photo for " + uri);
    }
    try {
      File f = File.createTempFile("photo", ".img", getContext().getCacheDir());
      f.deleteOnExit();
      try (FileOutputStream out = new FileOutputStream(f)) {
        out.write(photo);
      }
      return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    } catch (IOException e) {
      throw new FileNotFoundException(e.toString());
    }
  }
}
