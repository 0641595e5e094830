/*
 * Shows, creates or edits one appointment of the working patient, with data held by a bound
 * MyService. onStart binds the service, and the first connection runs InitialActivity.
 * InitialActivity loads the working patient and the appointment, then opens the screen in edit
 * mode when FlagNew is "YES" and in read-only mode otherwise. The Edit and Out buttons and the
 * Back key choose their action from their current label text, which EditActivity and
 * CancelActivityContinue swap, so the labels hold the screen's mode. Dialog answers come back
 * through the MyDialogFragmentListener callbacks further down.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AppointmentActivity extends Activity implements MyDialogFragmentListener  {
private  static final String			BASE_CALENDAR_URI_PRE_2_2=  "content://calendar";
private static final String 		BASE_CALENDAR_URI_2_2= "content://com.android.calendar";
	public  Context 					MyContext;
	private Button 						BAditional, BElimina, BEdit, BOut, BGuarda, BDatAppointment;
	private EditText 					WNamNotes;
	private TimePicker 					WTimAppointment;
	private CheckBox					WCreateCalendar;
	private TextView					WTitleText;
	/**
	 * NumWorkingPatient is read from the service in InitialActivity. NumAppointment comes from the
	 * intent extra (0 when absent) and is replaced by the service's return value after each save.
	 */
	private int 						NumWorkingPatient,NumAppointment;
	/**
	 * Null means no date has been chosen yet. It is set by DeployMyData or the date dialog, and
	 * SaveActivity refuses to save while it is null.
	 */
	private Date 						LocalDatAppointment;
	String 								FlagNew="NO";
	Intent								intent;
	/**
	 * Copy of the option read in InitializeFields; 1 forces the calendar box checked and disabled.
	 */
	int 								GlobalLogAutomaticCreateCalendar;
	private PatientAppointments			OnePatient ;
				
	MyService 							InstanciaMiServicio;
	IntentFilter 						intentFilter ;
	boolean 							BanderaConectado			= false;
	/**
	 * Set after the first connection so InitialActivity runs once per activity instance, and
	 * rebinding after onStop/onStart does not reload fields or discard edits.
	 */
	public boolean 						publicYetPassed				= false;
	public MyDialogFragmentListener 	MyDialogFragment;
	
	public  static final ShowMyDialog 	OneDialog= new ShowMyDialog();
	public  static final ShowMyDialogDateTime 	OneDialogDate= new ShowMyDialogDateTime();
	
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.appointmentactivity);
  
  this.WNamNotes = (EditText) findViewById(R.id.WNamNotes);
  this.BDatAppointment =(Button) findViewById(R.id.BDatAppointment);
  this.WTimAppointment=(TimePicker)findViewById(R.id.WTimAppointment);
  this.WCreateCalendar=  (CheckBox)findViewById(R.id.WCreateCalendar);
  this.WTitleText=(TextView)findViewById(R.id.WTitleText);

  this.BEdit =(Button) findViewById(R.id.BEdit);
  BEdit.setOnClickListener(BEditEvent);
  
  
  this.BOut =(Button) findViewById(R.id.BOut);
  BOut.setOnClickListener(BOutEvent);
  
  this.BAditional =(Button) findViewById(R.id.BAditional);
  BAditional.setOnClickListener(BAditionalEvent);
  this.intent=getIntent();
  this.FlagNew=intent.getStringExtra("FlagNew");
  String StrNumAppointment=intent.getStringExtra("NumAppointment");
  // Integer.parseInt throws NumberFormatException if the extra is not a decimal number.
  if (StrNumAppointment!=null) this.NumAppointment =Integer.parseInt(StrNumAppointment);
  else this.NumAppointment =0;          
  
    	BDatAppointment.setOnClickListener(BDatAppointmentEvent);
   	
   	 
   	// Anonymous listeners use these fields because inside them "this" refers to the listener.
   	this.MyContext=this;
   	this.MyDialogFragment =this;
  
 }
 @Override
 protected void onStart() {
     super.onStart();
     Intent intent = new Intent(this, MyService.class);
     // Nothing is loaded here; InstanciaMiServicio stays null until onServiceConnected fires.
     bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
     
 }
 @Override
 protected void onStop() {
     super.onStop();
     // Pairs with the bind in onStart; every onStart binds again, but InitialActivity runs only on
     // the first connection.
     unbindService(LaConexion);
 }
 @Override
 protected void onResume() {
     super.onResume();
    }
 /**
  * With null, it falls back to defaults. Otherwise it copies the notes and date, and splits the
  * date's time into the picker; for example, 14:30 gives hour 14 and minute 30. The calendar
  * checkbox is not touched.
  */
 public void DeployMyData(PatientAppointments OnePatient) {
 	if(OnePatient==null) {
 		InitializeFields();
 		return;
 	}
  	WNamNotes.setText(OnePatient.getNamNotes());
  	if (OnePatient.getDatAppointment()!=null) {
     	BDatAppointment.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatAppointment()));	   
     	this.LocalDatAppointment=OnePatient.getDatAppointment();
     	Calendar cal = Calendar.getInstance();
     	cal.setTime(OnePatient.getDatAppointment());
     	WTimAppointment.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
     	WTimAppointment.setCurrentMinute(cal.get(Calendar.MINUTE));     
 	} else {
 		BDatAppointment.setText("Fecha no indicada");
 		this.LocalDatAppointment=null;
 	}
 } 
 /**
  * Needs the connected service for ReadParameters. With option value 1 the box ends checked and
  * locked; with any other value it ends unchecked.
  */
 public void InitializeFields() {
 
 	this.BDatAppointment.setText("Fecha no indicada");
	this.WNamNotes.setText("");
	this.WTimAppointment.setCurrentHour(12);
 	this.WTimAppointment.setCurrentMinute(0);	
  	this.WCreateCalendar.setChecked(false);
  	OptionsClass MyOption= InstanciaMiServicio.ReadParameters();
  	this.WCreateCalendar.setChecked(false);  
  	if (MyOption.getLogAutomaticCreateCalendar()==1) { 
  	  		this.WCreateCalendar.setChecked(true);  
  	  		this.WCreateCalendar.setEnabled(false);  
  	} 
  	GlobalLogAutomaticCreateCalendar=MyOption.getLogAutomaticCreateCalendar(); 
  	return;

 }
 /**
  * The day comes from LocalDatAppointment and the hour and minute from the picker; seconds and
  * milliseconds of the stored date are kept. For example, a stored 09:00:15 with the picker at
  * 16:45 saves 16:45:15 of that day.
  */
 public void SaveActivity() {
  if (!IntegrityRulesOK()) return; 
  
   		 Calendar cal = Calendar.getInstance();
   		 cal.setTime(this.LocalDatAppointment);
   		 cal.set(Calendar.HOUR_OF_DAY,WTimAppointment.getCurrentHour());
   		 cal.set(Calendar.MINUTE,WTimAppointment.getCurrentMinute());
  	
  if (FlagNew.equals("YES")) {
	    	 // The insert returns the new appointment number, which the re-read below depends on.
	    	 this.NumAppointment=InstanciaMiServicio.UpdateInsertPatientAppointments(NumWorkingPatient, cal.getTime(), WNamNotes.getText().toString(),NumAppointment, "INSERT");
	   		 Patient ThePatient=InstanciaMiServicio.LeeEnte( NumWorkingPatient); 
   			 // A calendar entry is written only on insert with the box checked, never on update.
   			 if (this.WCreateCalendar.isChecked()) MakeNewCalendarEntry("Cita con paciente",ThePatient.getNamFirstName()+" "+ThePatient.getNamLastName()  , "",cal.getTime()); 
   			
  } else {
	     this.NumAppointment=InstanciaMiServicio.UpdateInsertPatientAppointments(NumWorkingPatient, cal.getTime(), WNamNotes.getText().toString(),NumAppointment, "UPDATE");
  }
  FlagNew="NO";
   		 
	// Re-read so a later cancel redisplays what was actually saved.
	this.OnePatient=InstanciaMiServicio.ReadPatientAppointments(NumWorkingPatient,NumAppointment );
    // False skips redeploying because the widgets already show the saved values.
    CancelActivity(false);

 }
 public void OutActivity() {
	 OneDialog.ShowMyDialogQuestion(this,this,"Información no guardada","¿Desea descartar los cambios?");
 }
 /**
  * BAditional gets an empty label, so its click handler does nothing while editing. The calendar
  * box becomes editable only for new records whose option is not 1.
  */
 public void EditActivity() {
	 this.BDatAppointment.setEnabled(true);
	 this.WTimAppointment.setEnabled(true);
	 this.WNamNotes.setEnabled(true);
	 this.BOut.setText("Cancelar");
	 this.BEdit.setText("Guardar");
	 this.BAditional.setText("");
	 
	 TailorActivity();
	 if (this.FlagNew.equals("YES")) {
		 if (this.GlobalLogAutomaticCreateCalendar==1) this.WCreateCalendar.setEnabled(false);
		  else this.WCreateCalendar.setEnabled(true);
	 }
	 return;
 } 
 /**
  * The boolean overload goes straight to the read-only switch; the no-argument one asks first and
  * continues in onResultDialogCancel.
  */
 public void CancelActivity(Boolean DeployData) {
	 CancelActivityContinue(DeployData);
}

 public void CancelActivity() {
	 OneDialog.ShowMyDialogQuestion(this,this,"Información no guardada","¿Desea descartar los cambios?");
}
 /**
  * With true, the stored appointment is redisplayed and any unsaved edits are dropped. Either way
  * the screen ends read-only with the calendar box cleared.
  */
 public void CancelActivityContinue(boolean DeployData) {

	 if (DeployData) DeployMyData(this.OnePatient);
	 this.BDatAppointment.setEnabled(false);
	 this.WTimAppointment.setEnabled(false);
	 this.WNamNotes.setEnabled(false);
	 this.BOut.setText("Salir");
	 this.BEdit.setText("Editar");
	 BAditional.setText("Consulta médica");
	 TailorActivity();
	 this.WCreateCalendar.setEnabled(false); 
	 this.WCreateCalendar.setChecked(false); 
  } 

  public void InitialActivity() {
  NumWorkingPatient=InstanciaMiServicio.readWorkingPatient();
  this.OnePatient=InstanciaMiServicio.ReadPatientAppointments(NumWorkingPatient,NumAppointment );
  this.PutTitle();
  if (this.FlagNew.equals("YES")) {
		 InitializeFields();
		 EditActivity(); 
  } else {
	  CancelActivity(true);
 	  
  }
  } 
 public void TailorActivity() {
  
 }
 /**
  * The date is the only required value.
  */
 public boolean IntegrityRulesOK() {
  if (LocalDatAppointment==null) {
  		OneDialog.ShowMyDialogError(this,"Error de datos","Favor de indicar fecha");
		return false;
  }
  return true;
 }

 // Adds the event to every calendar found on the device
 private void MakeNewCalendarEntry(String TheTitle, String TheDescription,
			String TheLocation, Date TheStartTime) {
	 
	// One ContentValues is reused for every calendar; each put overwrites the same keys, so only
	// calendar_id differs between inserts. dtstart equals dtend, giving a zero-length event.
	ContentValues event = new ContentValues();
	ArrayList<String> TheNumbers= GetCalendarNumbers();
    for (int i=0;i<TheNumbers.size();i++) {
    	
    	// Ids arrive as strings from GetCalendarNumbers and are parsed back to integers.
    	event.put("calendar_id", Integer.parseInt(TheNumbers.get(i)));
 
    	event.put("title", TheTitle);
    	event.put("description",TheDescription);
    	event.put("eventLocation", TheLocation);
    	event.put( "dtstart", TheStartTime .getTime());
    	event.put("dtend", TheStartTime .getTime());
    	event.put("allDay", 0);
    	event.put("eventStatus", 1);
    	event.put("hasAlarm", 0);
    	event.put("eventTimezone", TimeZone.getDefault( ).getID());
    	Uri eventsUri;
    	// Older Android versions use a different calendar provider authority
    	if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
    	      eventsUri = Uri.parse(BASE_CALENDAR_URI_PRE_2_2 + "/events");
    	} else {
    	      eventsUri = Uri.parse(BASE_CALENDAR_URI_2_2 + "/events");
    	}
	 
	  // A failed insert into one calendar is logged and the loop goes on to the next.
	  try  {
    	 getContentResolver().insert(eventsUri, event);
	  }
	  catch (Exception e) { 
		  e.printStackTrace();
	  } 
    }
	 return ;
}

 /**
  * Returns the _id of each calendar row as a string. A failing query, a null cursor or no rows all
  * give an empty list, and then no event is written. Null ids are skipped.
  */
 public ArrayList<String>  GetCalendarNumbers() {
    	Uri calendars;
    	String[] projection = new String[] {
    		"_id",
    		"name"
    	};
    	ArrayList<String> MyNumbers= new ArrayList<String>();
        Cursor managedCursor;
        
    	if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
    	    calendars = Uri.parse(BASE_CALENDAR_URI_PRE_2_2 + "/calendars");
    	} else {
    	    calendars = Uri.parse(BASE_CALENDAR_URI_2_2 + "/calendars");
    	}
    	try {
    		// managedQuery leaves the cursor's lifecycle to the activity.
    		managedCursor=managedQuery(calendars,projection,null,null,null);
    	}
    	catch(Exception e) {
         e.printStackTrace();
    		return  MyNumbers;
    	}
        String calId;
        if  (managedCursor!=null && managedCursor.moveToFirst()) {
        	int idColumn = managedCursor.getColumnIndex("_id");
        	do { 
                calId = managedCursor.getString(idColumn);
               if (calId!=null) MyNumbers.add(calId);
       	    } while  (managedCursor.moveToNext());

        }
        return MyNumbers;
		 
	 }


 View.OnClickListener BDatAppointmentEvent 			= new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		  // Passes the current date, which may be null, with id 1; the chosen value arrives in
		  // onResultDialogDate.
		  OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment,  "Indique la fecha", "", LocalDatAppointment,1); 
	  }
	};
 View.OnClickListener BEditEvent 		= new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		  // The label "Editar" means read-only mode, so a click enters editing; otherwise the
		  // label is "Guardar" and the click saves.
		  if (BEdit.getText().equals("Editar")) EditActivity();
		  else SaveActivity();
	  }
	};
 View.OnClickListener BOutEvent 		= new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		  // "Salir" exits at once. While editing, a new record asks the exit question (answered in
		  // onResultDialogExit) and an existing one asks the cancel question.
		  if (BOut.getText().equals("Salir")) OutActivityContinue();
		  else if (FlagNew.equals("YES")) OutActivity(); 
		  else CancelActivity();
	  }
	};
 View.OnClickListener BAditionalEvent 		= new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		  // Acts only in read-only mode. It opens a new consultation (number 0) linked to this
		  // appointment through the action string.
		  if (BAditional.getText().equals("Consulta médica")) {
			  Intent MiIntent = new Intent("com.EvlaVex.ConsultationActivity");
			  MiIntent.putExtra("NumConsultation",String.valueOf(0));
			  MiIntent.putExtra("NumAppointment",String.valueOf(NumAppointment));
			  MiIntent.putExtra("FlagNew","YES");
			  startActivity(MiIntent);
		  }
		  return;
	  }
	};

	
    private ServiceConnection LaConexion= new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MyService.TheBinder binder= (MyService.TheBinder) service;
            InstanciaMiServicio=binder.getService();
            BanderaConectado=true;
            if (!publicYetPassed) InitialActivity();  
            publicYetPassed=true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BanderaConectado=false;
        }
    };
    
    @Override
	public void onResultDialogCancel(String Value) {
		// Any answer other than "OK" leaves the screen as it is.
		if (Value.equals("OK")) CancelActivityContinue(true);
	}
	@Override
	public void onResultDialogExit(String Value) {
		if (Value.equals("OK")) OutActivityContinue();
		
	}

	public void OutActivityContinue() {
	    this.finish();
	}
	@Override
	public boolean isInsert() {
		// True while the screen is creating a new appointment.
		return FlagNew.equals("YES");
	}

	 @Override
	public boolean onKeyDown( int keyCode, KeyEvent event)  {
	   // Same choice as BOutEvent. Returning true consumes the key, so the default Back behaviour
	   // does not finish the activity.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   if (BOut.getText().equals("Salir")) OutActivityContinue();
		   else if (FlagNew.equals("YES")) OutActivity(); 
		   else CancelActivity();
		   return true;
	   } 

	   return false;
	   }
	@Override
	public boolean onResultDialogDate(Date Value,int NumDate) {
        this.BDatAppointment.setText(MyUtilities.MyConvertDateToText(Value));
       	LocalDatAppointment=Value;
   return false;
	}   

   
  /**
   * Builds "First Last - Cita", or just "Cita" when the working patient number is 0 or the service
   * returns no patient.
   */
  public void  PutTitle() {
		Patient TempPatient=null;
		if (NumWorkingPatient!=0) TempPatient=InstanciaMiServicio.LeeEnte(NumWorkingPatient);
   		String LocalString = "";
   	   	if (TempPatient!=null) {

   	   	    LocalString=LocalString+TempPatient.getNamFirstName()+" "+TempPatient.getNamLastName()+" - ";
   		}
	
		LocalString=LocalString+"Cita";
		this.WTitleText.setText(LocalString);
		return;
   }
   
 }
