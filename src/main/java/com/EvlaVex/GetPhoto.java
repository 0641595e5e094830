/*
 * Builds the content URI for a contact's photo, after first checking that the contacts Data table
 * has a photo row for that contact. It returns null if the id is not numeric, the query yields no
 * cursor or no rows, or any exception occurs.
 */
package com.EvlaVex;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class GetPhoto {

  public Uri getPhotoUri(Context ctx, String id) {
    long contactId;
    try {
      // The id is parsed as a number so it cannot alter the query
      contactId = Long.parseLong(id);
      Cursor cur = ctx.getContentResolver()
          .query(
              ContactsContract.Data.CONTENT_URI,
              null,
              ContactsContract.Data.CONTACT_ID
                  + "="
                  + contactId
                  + " AND "
                  + ContactsContract.Data.MIMETYPE
                  + "='"
                  + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                  + "'", null, null);
      if (cur != null) {
        // moveToFirst is true only if at least one photo row exists; the cursor is closed before
        // either return.
        boolean hasPhoto = cur.moveToFirst();
        cur.close();
        if (!hasPhoto) {
          return null; // no photo
        }
      } else {
        return null; // error in cursor process
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    
       return Uri.withAppendedPath(
    		   ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
    		   contactId), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
  }
}
