// Stand-in support for the device's own content providers (contacts, call log, calendar). Those
// belong to Android, the host, and do not exist under Robolectric, where a query on them returns
// null and an insert reaches nothing. Each stand-in keeps what is written in an in-memory SQLite
// database and answers every query from it, passing projection, selection, selection arguments
// and sort order straight through to SQL.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A provider whose URIs are routes onto the tables and views of one in-memory database. */
abstract class SqlProvider extends ContentProvider {

  /** What one URI path reads and writes. */
  private static final class Route {
    final String table; // written by insert, update and delete; null when read-only
    final String view; // read by query
    final String filter; // always added to the selection; may be null
    final String defaultSort; // used when the query gives no sort order; may be null

    Route(String table, String view, String filter, String defaultSort) {
      this.table = table;
      this.view = view;
      this.filter = filter;
      this.defaultSort = defaultSort;
    }
  }

  /** A URI matched to its route, with the row id when the path ends in one. */
  private static final class Match {
    final Route route;
    final Long id;

    Match(Route route, Long id) {
      this.route = route;
      this.id = id;
    }
  }

  private final Map<String, Route> routes = new LinkedHashMap<>();
  protected SQLiteDatabase db;

  // The database of the last provider of each kind. Robolectric drops registered providers after
  // each test without shutting them down; the next one of the same kind closes its predecessor's
  // database, which would otherwise be reported as leaked when collected.
  private static final Map<Class<?>, SQLiteDatabase> lastOpened = new HashMap<>();

  /** Creates the tables and views, and declares the routes. */
  protected abstract void createSchema();

  /** Declares that path reads from view and writes to table; path + "/#" selects one row. */
  protected final void route(String path, String table, String view, String filter,
      String defaultSort) {
    routes.put(path, new Route(table, view, filter, defaultSort));
  }

  /** Called inside insert once the row exists, e.g. to fill columns derived from its id. */
  protected void afterInsert(String table, long id) {}

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    synchronized (lastOpened) {
      SQLiteDatabase previous = lastOpened.put(getClass(), db);
      if (previous != null) {
        previous.close();
      }
    }
    createSchema();
    return true;
  }

  private Match match(Uri uri) {
    List<String> segments = uri.getPathSegments();
    String path = TextUtils.join("/", segments);
    Route route = routes.get(path);
    if (route != null) {
      return new Match(route, null);
    }
    if (!segments.isEmpty()) {
      String last = segments.get(segments.size() - 1);
      if (last.matches("\\d+")) {
        route = routes.get(TextUtils.join("/", segments.subList(0, segments.size() - 1)));
        if (route != null) {
          return new Match(route, Long.parseLong(last));
        }
      }
    }
    throw new IllegalArgumentException("Unknown URI " + uri);
  }

  private static String where(Match m, String selection) {
    StringBuilder sb = new StringBuilder();
    if (m.route.filter != null) {
      sb.append('(').append(m.route.filter).append(')');
    }
    if (m.id != null) {
      sb.append(sb.length() > 0 ? " AND " : "").append("_id=").append(m.id);
    }
    if (!TextUtils.isEmpty(selection)) {
      sb.append(sb.length() > 0 ? " AND " : "").append('(').append(selection).append(')');
    }
    return sb.length() > 0 ? sb.toString() : null;
  }

  private static String writable(Match m, Uri uri) {
    if (m.route.table == null) {
      throw new UnsupportedOperationException("Read-only URI " + uri);
    }
    return m.route.table;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Match m = match(uri);
    String order = TextUtils.isEmpty(sortOrder) ? m.route.defaultSort : sortOrder;
    Cursor c = db.query(m.route.view, projection, where(m, selection), selectionArgs, null, null,
        order);
    c.setNotificationUri(getContext().getContentResolver(), uri);
    return c;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Match m = match(uri);
    if (m.id != null) {
      throw new IllegalArgumentException("Insert on a row URI " + uri);
    }
    String table = writable(m, uri);
    long id;
    db.beginTransaction();
    try {
      id = db.insertOrThrow(table, null, values == null ? new ContentValues() : values);
      afterInsert(table, id);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    Uri row = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    getContext().getContentResolver().notifyChange(uri, null);
    return row;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    Match m = match(uri);
    int n = db.update(writable(m, uri), values, where(m, selection), selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return n;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Match m = match(uri);
    int n = db.delete(writable(m, uri), where(m, selection), selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return n;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
