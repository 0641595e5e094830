/*
 * Lists each device contact that has a display name in a multiple-choice list, and copies the
 * checked ones into the bound service as new patient records, each with its first email address
 * and first phone number. onCreate starts the service and fills TheContacts and ContactList in the
 * same order, so a list position indexes straight into TheContacts. onStart binds the service and
 * onStop unbinds it, and the import button does nothing until the binding has delivered the
 * service. doImport runs a worker thread that calls ImportNextCheckedContact once per step, with
 * progressBarStatus serving as both the scan position and the progress value.
 */
package com.EvlaVex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class ImportContacts extends Activity {

private Button BEdit, BOut, BElimina, BGuarda;
private RadioGroup DatabaseCreationOptions;
private RadioButton Empty, WithData;
MyService InstanciaMiServicio;
/**
 * Set only by the connection callbacks; while it is false, InstanciaMiServicio may be unset.
 */
boolean BanderaConectado = false;
private ListView WContactList;
ArrayAdapter<String> MyAdapter;
/**
 * Display names shown by the adapter; entry i belongs to TheContacts entry i.
 */
List<String> ContactList = new ArrayList<String>();
ContentResolver cr;
ArrayList <Contacts> TheContacts = new ArrayList <Contacts> ();
ProgressDialog progressBar;
/**
 * Index into the checked-items array, written by the import thread and read by posted UI updates;
 * it is also the dialog's progress value.
 */
private int progressBarStatus = 0;
/**
 * Created along with the activity, so runnables posted to it run on the UI thread.
 */
private Handler progressBarHandler = new Handler();
int GlobalInitialValue = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importcontacts);
        BEdit = (Button) findViewById(R.id.BEdit);
        BEdit.setOnClickListener(BEditEvent);
        BOut = (Button) findViewById(R.id.BOut);
        BOut.setOnClickListener(BOutEvent);
        WContactList = (ListView) findViewById(R.id.WContactList);
        startService(new Intent(getBaseContext(), MyService.class));
        cr = getContentResolver();
        System.out.println("Antes initialActivity");
        // Must run after WContactList and cr are set, since it queries through cr and attaches the
        // adapter to the list.
        InitialActivity();
	System.out.println("Despues initialActivity");
        System.out.println("Pasando");
        }

  View.OnClickListener BEditEvent = new View.OnClickListener() {
        public void onClick(View v) {
                // Importing calls InstanciaMiServicio, so clicks before onServiceConnected are
                // ignored.
                if (!BanderaConectado) return;
                doImport(v);
        }
    };
    
    
    /**
     * The dialog maximum is the size of the checked-items array, which counts every position with
     * an entry, including positions that were later unchecked, so the bar can jump past steps that
     * import nothing.
     */
    public void doImport(View v) 
    { 
        // Create the progress dialog
SparseBooleanArray checked = WContactList.getCheckedItemPositions();
        progressBar = new ProgressDialog(v.getContext());
        progressBar.setCancelable(true);
        progressBar.setMessage("Importando contactos ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(checked.size());
 
        //  start the progress bar
        progressBar.show();
 
        //  Initialize the Progress ProgressStatus to 0 ;
        progressBarStatus = 0;
 
        // Fire Up A New Progress Bar Thread using runnable Interface
        new Thread(new Runnable() {
 
            public void run() {
// Each pass imports at most one contact and moves progressBarStatus past it. With entries {0:true,
// 2:false, 5:true} (size 3), the first pass imports position 0 and leaves 1; the second skips
// index 1, imports position 5 and leaves 3, which ends the loop.
SparseBooleanArray checked = WContactList.getCheckedItemPositions();
                // Loop until every checked position has been processed
                while (progressBarStatus < checked.size()) {
 
                    // Import the next checked contact
                    ImportNextCheckedContact();
                    
                    // Increase Value Of ProgressStatus Integer
                    progressBarStatus++;
 
                    // Need To Sleep The Thread 
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
 
                    // Using Handler , Update The Progress Bar
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            // Reads the shared counter when the UI thread runs this, which may be
                            // later than the post.
                            progressBar.setProgress(progressBarStatus);
                        }
                    });
                }
                // When Progress is Completed
                if (progressBarStatus >= checked.size()) {
 
                    // Waiting For Sometime To Close the ProgressBar
                    try {
                        // Leaves the full bar on screen for about three seconds before the dialog
                        // closes.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Close the Dialog Box
                    progressBar.dismiss();
                }
            }
        }).start();
    }
    
  public void ImportNextCheckedContact()
  {
    // The same date value is passed to every inserted record.
    Date OneDate = new Date (110,1,1);
    SparseBooleanArray checked = WContactList.getCheckedItemPositions();
    List<Contacts> MyContacts = new ArrayList<Contacts>();
    // Scans from the shared index to the first entry whose value is true; false entries belong to
    // positions that were unchecked.
    for (int actualpos = progressBarStatus; actualpos < checked.size(); actualpos++)
	{
	    // keyAt gives the list position, which equals the index in TheContacts because
	    // InitialActivity fills both lists together.
	    int position = checked.keyAt(actualpos);
	    if (checked.valueAt(actualpos))
	    {   
// At this point we have in checked.keyAt(i) the position which is selected
        // Prepare to look for for the telephone and email of the current position
        Contacts OneContact = TheContacts.get(position);
Cursor AnotherCursor = getEmailData(OneContact.Id);
		  if (AnotherCursor != null)
		  { 
		   if (AnotherCursor.moveToFirst()) {
		    // Only the first matching row of each cursor is used.
		    OneContact.Email = AnotherCursor.getString(AnotherCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                   }
		   // The email cursor comes from cr.query and is closed here; the phone cursor below comes
		   // from managedQuery, which leaves its lifetime to the activity.
		   AnotherCursor.close();
                  }
AnotherCursor = getPhoneData(OneContact.Id);
		  if (AnotherCursor != null)
		  { 
		   if (AnotherCursor.moveToFirst()) {
		    // If the contact has no phone row, PhoneNumber keeps whatever it held before, and
		    // Email behaves the same way above.
		    OneContact.PhoneNumber = AnotherCursor.getString(AnotherCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                   }
                  }
        // Only the display name, phone number and email come from the contact; the other text
        // arguments are empty strings.
        int NumPatientNumber = InstanciaMiServicio.InsertPatient(OneContact.DisplayName, "", "", OneDate, "", "", "", "", 584, "", "", "", "", "", "", "", OneContact.PhoneNumber, OneContact.Email, "", "");
        //Ya tenemos el id del nuevo cliente (PatientNumber), vamos a actualizar su ficha, para establecer la referencia a su contact Id
     InstanciaMiServicio.UpdatePatientDataContact(NumPatientNumber, OneContact.Id, OneContact.DisplayName);
        // Skip past the processed entry so it is not imported again
        progressBarStatus = actualpos;
    // The caller then adds one, so the next call starts just after this entry; if no true entry
    // remains, progressBarStatus is left as it was and the caller's increment alone advances it.
    break;
	    }
	}     
  }

        @Override
    protected void onStart() {
    super.onStart();
    Intent intent = new Intent(this, MyService.class);
    // The startService call in onCreate keeps the service running between bindings.
    bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
    super.onStop();
    // Pairs with bindService in onStart, so the binding lasts only between onStart and onStop.
    unbindService(LaConexion);
    }

  View.OnClickListener BOutEvent = new View.OnClickListener() {
        public void onClick(View v) {
                finish();
        }
    };


private ServiceConnection LaConexion = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
                // The cast expects the bound service to hand back a MyService.TheBinder.
                MyService.TheBinder binder = (MyService.TheBinder) service;
                // Guarda en ella a la referencia del servicio.
                InstanciaMiServicio = binder.getService();
                BanderaConectado = true;
        }
        public void onServiceDisconnected(ComponentName arg0) {
                // After this, BEdit clicks are ignored until onServiceConnected runs again.
                BanderaConectado = false;
        }
};

  /**
   * Column 0 is _ID and column 1 is DISPLAY_NAME, following the projection in getContacts.
   */
  public void InitialActivity() 
        {
            Cursor c = getContacts();
            while (c.moveToNext()) {
            if (c.getString(1) != null) 																		// Skip contacts without a display name
                {
                    Contacts OneContact = new Contacts();
                    OneContact.Id = c.getString(0);
                    OneContact.DisplayName = c.getString(1);
                    TheContacts.add(OneContact);
                    ContactList.add(OneContact.DisplayName);
                }
            }
            c.close();
System.out.println("IMPORTANTE DEBUG: FINALIZANDO");
    MyAdapter = new ArrayAdapter<String>(
                                         this,
                                         android.R.layout.simple_list_item_multiple_choice,
                                         ContactList);
    // Multiple-choice mode makes the list record checkbox states, which the import reads through
    // getCheckedItemPositions.
    WContactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    WContactList.setCacheColorHint(Color.TRANSPARENT);
    WContactList.setAdapter(MyAdapter);
	}

    private Cursor getContacts() 
    {
    	// Run query
    	Uri uri = ContactsContract.Contacts.CONTENT_URI;
    	String[] projection = new String[] {
    			ContactsContract.Contacts._ID,
    			ContactsContract.Contacts.DISPLAY_NAME,
    	};
    	// With no selection, every contact row is returned.
    	String selection = null;
    	String[] selectionArgs = null;
    	// Localized collation orders names by the device locale rather than by raw character
    	// codes.
    	String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + 
    			" COLLATE LOCALIZED ASC";
    	return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

 private Cursor getEmailData(String Id) {
// get the email address

		  String where = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";

		  // A null projection returns all columns, and the id is bound to the ? placeholder rather
		  // than placed in the SQL text.
		  Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
		        null,
		        where,
		        new String[] { Id },
		        null);
		  return emails;
 }

   private Cursor getPhoneData (String Id)
   {
    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?";
    String[] selectionArgs = new String[] { Id };
    // Uses the same contact-id filter as the email query, applied to the phone data table.
    Cursor cphones = managedQuery(uri, 
      		   null, 
      		   selection, 
      		   selectionArgs, 
      		   null);
    return cphones;
   }
	
}
