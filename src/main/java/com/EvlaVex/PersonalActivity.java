/*
 * Android screen that shows one patient's personal data and lets the user create or edit it
 * through a bound MyService. onCreate wires the widgets and reads the "FlagNew" extra, and onStart
 * binds the service. The first connection runs InitialActivity, which either clears the form and
 * opens edit mode for a new patient or loads the working patient and locks the form. The mode
 * lives in the captions of the Edit and Out buttons, which their listeners and the back key read
 * to choose between editing, saving, cancelling and leaving. SaveActivity validates, inserts or
 * updates through the service, and relocks the form, while discard confirmations and picked dates
 * come back through the MyDialogFragmentListener callbacks.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.Date;

public class PersonalActivity extends Activity implements MyDialogFragmentListener  {
	
    /**
     * Static, so every instance of this screen shares the same two dialog helpers.
     */
    public static final ShowMyDialog OneDialog = new ShowMyDialog();
    public static final ShowMyDialogDateTime OneDialogDate = new ShowMyDialogDateTime();
	
	Intent intent;
	/**
	 * "YES" means the screen is creating a patient; SaveActivity sets it to "NO" after the first
	 * insert, so later saves on the same screen update that row instead of inserting again.
	 */
	String FlagNew;
	/**
	 * Both hold this activity so the anonymous click listeners can pass it as the context and as
	 * the callback target of the dialogs.
	 */
	public Context MyContext;
	public MyDialogFragmentListener MyDialogFragment;

	/**
	 * Row id passed to UpdatePatient and LeeEnte; it comes from readWorkingPatient for an existing
	 * patient or from the return value of InsertPatient for a new one.
	 */
	private int NumWorkingPatient;	
	/**
	 * Last record read from the service; cancelling an edit redisplays it, discarding unsaved
	 * typing.
	 */
	private Patient OnePatient;
	
	IntentFilter intentFilter;
	/**
	 * Null until onServiceConnected runs, so every method that calls the service must run only
	 * after the first connection.
	 */
	MyService InstanciaMiServicio;
	boolean BanderaConectado = false;
	/**
	 * Guards InitialActivity so it runs on the first connection only, even though onStart binds
	 * again after each stop.
	 */
	public boolean publicYetPassed = false;

	private EditText WNamFirstName;
	private EditText WNamLastName;
	private Spinner  WNamAlias;
	private EditText WNamAddress;
	private RadioGroup WNamGenre;
	private RadioButton WMale;
	private RadioButton WFemale;
	private RadioGroup WNamCivilStatus;
	private RadioButton WSingle;
	private RadioButton WDivorced;
	private RadioButton WWidow;
	private RadioButton WFreeUnion;
	private RadioButton WMarried;
	
	private EditText WNamCity;
	private EditText WNumZipCode;
	private Spinner  WNamState;
	
	private EditText WNamMothersName;
	private EditText WNamGuardiansName;	
	private EditText WNamEmergencyContact;
	private EditText WNamContactPhoneNumber;
	private EditText WNamHomePhoneNumber;
	private EditText WNamWorkPhoneNumber;
	private EditText WNamMobilePhoneNumber;
	private EditText WNamElectronicMail;
	private EditText WNamOccupation;
	private EditText WNamEmployerName;	

	private Button BDatDateOfBirth;
	private Button BEdit;
	private Button BGuarda;
	private Button BElimina;
	private Button BOut;
	
	/**
	 * Holds the date chosen in the date dialog until save; null means no birth date is stored.
	 */
	private Date LocalDatDateOfBirth; // Para captura temporal
	
	/**
	 * Copied from the service options in InitializeFields, so they are only filled when the screen
	 * opens for a new patient.
	 */
	String GlobalGroupName;
	int GlobalLogAutomaticCreateContact;
	
	private  CheckBox WCreateContact;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.personalactivity);
	    
        WNamFirstName       = (EditText) findViewById(R.id.NamFirstName);
        WNamLastName        = (EditText) findViewById(R.id.NamLastName);
        WNamAlias           = (Spinner) findViewById(R.id.NamAlias);
        WNamAddress         = (EditText) findViewById(R.id.NamAddress);
        WNamGenre           = (RadioGroup) findViewById(R.id.NamGenre);
        WNamCivilStatus     = (RadioGroup) findViewById(R.id.NamCivilStatus);
        WNamCity            = (EditText) findViewById(R.id.NamCity);
        WNumZipCode         = (EditText) findViewById(R.id.NumZipCode);
        WNamState           = (Spinner) findViewById(R.id.NamState);
        WNamMothersName     = (EditText) findViewById(R.id.NamMothersName);
        WNamGuardiansName   = (EditText) findViewById(R.id.NamGuardiansName);		           
        WNamEmergencyContact     = (EditText) findViewById(R.id.NamEmergencyContact);
        WNamContactPhoneNumber   = (EditText) findViewById(R.id.NamContactPhoneNumber);		           
        WNamHomePhoneNumber      = (EditText) findViewById(R.id.NamHomePhoneNumber);
        WNamWorkPhoneNumber      = (EditText) findViewById(R.id.NamWorkPhoneNumber);	           
        WNamMobilePhoneNumber    = (EditText) findViewById(R.id.NamMobilePhoneNumber);    
        WNamElectronicMail       = (EditText) findViewById(R.id.NamElectronicMail);    
        WNamOccupation           = (EditText) findViewById(R.id.NamOccupation);	           
        WNamEmployerName         = (EditText) findViewById(R.id.NamEmployerName);	           

        WCreateContact   = (CheckBox) findViewById(R.id.WCreateContact);	           

 	    WMale         = (RadioButton) findViewById(R.id.Male);	           
        WFemale       = (RadioButton) findViewById(R.id.Female);
        WSingle       = (RadioButton) findViewById(R.id.WSingle);	           
        WDivorced     = (RadioButton) findViewById(R.id.WDivorced);	           
        WWidow        = (RadioButton) findViewById(R.id.WWidow);	
        WFreeUnion    = (RadioButton) findViewById(R.id.WFreeUnion);
        WMarried      = (RadioButton) findViewById(R.id.WMarried);
        
        BDatDateOfBirth  = (Button) findViewById(R.id.DatDateOfBirthButton);	           
        // The listener fields are assigned by field initializers, which run before onCreate, so
        // they are already set here.
        BDatDateOfBirth.setOnClickListener(BDatDateOfBirthEvent);
		BEdit = (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);
		BOut = (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		
		intent = getIntent();
		// Read once here; the value decides between insert and update and which dialogs are shown.
		FlagNew = intent.getStringExtra("FlagNew");
		
		MyContext = this;
		MyDialogFragment = this;
				        		
	}
	
@Override
protected void onStart() {
   super.onStart();

   Intent intent = new Intent(this, MyService.class);
   // BIND_AUTO_CREATE starts the service if needed; the form is only filled later, when LaConexion
   // reports the connection.
   bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);   	   
   
}

@Override
protected void onStop() {
  super.onStop();
  // Paired with the bind in onStart. Each restart binds again, but InitialActivity runs only on
  // the first connection, so unsaved edits survive leaving and returning.
  unbindService(LaConexion); 
}


@Override
protected void onResume() {
  super.onResume();
}
	
	/**
	 * Copies a patient record into the widgets; a null patient leaves the form as it is. Spinners
	 * are positioned by looking up the stored text in their adapters.
	 */
	public void DeployMyData(Patient OnePatient) {
		if (OnePatient!=null) {		
			WNamFirstName.setText(OnePatient.getNamFirstName());
			WNamLastName.setText(OnePatient.getNamLastName());
			ArrayAdapter MyTempArray = (ArrayAdapter) WNamAlias.getAdapter();
			int spinnerPosition = MyTempArray.getPosition(OnePatient.getNamAlias());
			WNamAlias.setSelection(spinnerPosition);
	        // A missing date shows the placeholder caption and clears the held date, so a later
	        // save keeps no date.
	        if (OnePatient.getDatDateOfBirth()!=null) {
	        	BDatDateOfBirth.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatDateOfBirth()));
                LocalDatDateOfBirth = OnePatient.getDatDateOfBirth();
	        } else {
	        	BDatDateOfBirth.setText("Fecha no indicada");
	        	LocalDatDateOfBirth = null;
	        }
	        
	        WNamAddress.setText(OnePatient.getNamAddress());
		
			// Any stored value other than "Masculino" checks the female button; a null value
			// leaves the group untouched.
			if (OnePatient.getNamGenre()!=null) {
				if (OnePatient.getNamGenre().equals("Masculino"))
					WMale.setChecked(true);
				else
					WFemale.setChecked(true);
			}

			// Only the five listed strings select a button; any other value leaves the current
			// choice in place.
			if (OnePatient.getNamCivilStatus()!=null) {
				if (OnePatient.getNamCivilStatus().equals("Soltero"))
					  WSingle.setChecked(true);
				     else
				    	 if (OnePatient.getNamCivilStatus().equals("Casado"))
				    		 WMarried.setChecked(true);
				     else
				    	 if (OnePatient.getNamCivilStatus().equals("Viudo"))
				    		 WWidow.setChecked(true);
				     else
				    	 if (OnePatient.getNamCivilStatus().equals("Divorciado"))
				    		 WDivorced.setChecked(true);
				     else
				    	 if (OnePatient.getNamCivilStatus().equals("Unión libre"))
				    		 WFreeUnion.setChecked(true);		
			}
	        
	        WNamCity.setText(OnePatient.getNamCity());
	        // Text form of the stored number; a zip saved from an empty field was stored through
	        // "0000", so it comes back as its numeric value, not as the typed text.
	        WNumZipCode.setText(String.valueOf(OnePatient.getNumZipCode()));
	        
			MyTempArray = (ArrayAdapter) WNamState.getAdapter();
			spinnerPosition = MyTempArray.getPosition(OnePatient.getNamState());
			WNamState.setSelection(spinnerPosition);

            WNamMothersName.setText(OnePatient.getNamMothersName());
            WNamGuardiansName.setText(OnePatient.getNamGuardiansName());
            
            WNamEmergencyContact.setText(OnePatient.getNamEmergencyContact());
            WNamContactPhoneNumber.setText(OnePatient.getNamContactPhoneNumber());
            WNamHomePhoneNumber.setText(OnePatient.getNamHomePhoneNumber());
            WNamWorkPhoneNumber.setText(OnePatient.getNamWorkPhoneNumber());
            WNamMobilePhoneNumber.setText(OnePatient.getNamMobilePhoneNumber());
            WNamElectronicMail.setText(OnePatient.getNamElectronicMail());
            WNamOccupation.setText(OnePatient.getNamOccupation());
            WNamEmployerName.setText(OnePatient.getNamEmployerName());
	    }
	}
	
    /**
     * Clears the form for a new patient with male and married preselected, then reads the service
     * options, so it needs a connected service.
     */
    public void InitializeFields() {
    	   WNamFirstName.setText("");
    	   WNamLastName.setText("");
    	   WNamAlias.setSelection(0);
    	  BDatDateOfBirth.setText("Fecha no indicada");
    	  LocalDatDateOfBirth = null;
    	  
	      WNamAddress.setText("");
    			   	  		         
	   	  WMale.setChecked(true);
			         
	   	  WMarried.setChecked(true);
	   	       
	   	  WNamCity.setText("");
	   	  WNumZipCode.setText("");
	   	  WNamState.setSelection(0);

	   	  WNamMothersName.setText("");
	   	  WNamGuardiansName.setText("");
	   	
	   	  
	   	  WNamEmergencyContact.setText("");
	   	  WNamContactPhoneNumber.setText("");
	   	  WNamHomePhoneNumber.setText("");
	   	  WNamWorkPhoneNumber.setText("");
	   	  WNamMobilePhoneNumber.setText("");
	   	  WNamElectronicMail.setText("");
	   	  WNamOccupation.setText("");
	   	  WNamEmployerName.setText("");
    			   	        
      	   // When the options mark automatic contact creation with 1, the box is forced on and
      	   // locked so the user cannot turn it off.
      	   OptionsClass MyOption =  InstanciaMiServicio.ReadParameters();
    	   
    	   WCreateContact.setChecked(false);
    	   if (MyOption.getLogAutomaticCreateContact()==1) {
    		   WCreateContact.setChecked(true);
    		   WCreateContact.setEnabled(false);
    	   }

	      // Kept for SaveActivity, which passes the group name to the new contact, and for
	      // EditActivity, which decides whether the box may be toggled.
	      GlobalGroupName = MyOption.getNamGroupName();
	      GlobalLogAutomaticCreateContact = MyOption.getLogAutomaticCreateContact();
       	    
	}  
	
/**
 * Nothing is written unless both names are filled. Gender and civil status are turned back into
 * the Spanish strings that DeployMyData recognises, and an empty zip becomes "0000", which
 * Integer.parseInt turns into 0.
 */
public void SaveActivity() {
    String LocalGenre="";
    String LocalCivilStatus="";
    Date OneDate = LocalDatDateOfBirth;
    
    if (IntegrityRulesOK()) {
	    if (WMale.isChecked()) {
	    	LocalGenre = "Masculino";
	    } else
	    	if (WFemale.isChecked()) {
	    		LocalGenre = "Femenino";
	    	}
	    
	    if (WSingle.isChecked()) {
	    	LocalCivilStatus = "Soltero";
	    } else
	    	if (WMarried.isChecked()) {
	    		LocalCivilStatus = "Casado";
	    	} else
	    		if (WWidow.isChecked()) {
	    			LocalCivilStatus = "Viudo";
	    		} else
	    			if (WDivorced.isChecked()) {
	    				LocalCivilStatus = "Divorciado";
	    			} else
	    				if (WFreeUnion.isChecked()) {
	    					LocalCivilStatus = "Unión libre";
	    				}	    
	    // Insert path: the returned id becomes the working patient, so the reread below and any
	    // later update target the new row.
	    if (FlagNew.equals("YES")) {
    	    String LocalWNumZipCode;
    	    if (WNumZipCode.getText().toString().equals("")) {
    	    	LocalWNumZipCode = "0000";
    	    } else {
    	    	LocalWNumZipCode = WNumZipCode.getText().toString();
    	    }
       		NumWorkingPatient = InstanciaMiServicio.InsertPatient(WNamFirstName.getText().toString(),
       				       WNamLastName.getText().toString(),
       				       WNamAlias.getSelectedItem().toString(),
       				       OneDate,
                           WNamAddress.getText().toString(),
                           LocalGenre, 
                           LocalCivilStatus,
                           WNamCity.getText().toString(),
                           Integer.parseInt(LocalWNumZipCode),
                           WNamState.getSelectedItem().toString(),
                           WNamMothersName.getText().toString(), 
                           WNamGuardiansName.getText().toString(), 
                           WNamEmergencyContact.getText().toString(), 
                           WNamContactPhoneNumber.getText().toString(),
                           WNamHomePhoneNumber.getText().toString(),
                           WNamWorkPhoneNumber.getText().toString(),
                           WNamMobilePhoneNumber.getText().toString(),
                           WNamElectronicMail.getText().toString(),
                           WNamOccupation.getText().toString(),
                           WNamEmployerName.getText().toString());	         
      
      // A phone contact is created only on insert, combining first and last name with a space, for
      // example "Ana" and "Ruiz" give "Ana Ruiz".
      if (WCreateContact.isChecked()) {
        MyContactAndGroup OneContact = new MyContactAndGroup();
        OneContact.CreateContactNow(this, 
      		                   WNamFirstName.getText().toString() + " " + WNamLastName.getText().toString(), 
        		                WNamMobilePhoneNumber.getText().toString(), 
        		                WNamHomePhoneNumber.getText().toString(), 
        		                WNamWorkPhoneNumber.getText().toString(), 
        		                WNamElectronicMail.getText().toString(), 
        		                WNamEmployerName.getText().toString(), 
        		                WNamOccupation.getText().toString(),
        		                GlobalGroupName);
      }
      	FlagNew = "NO";
	 } else {
    	    String LocalWNumZipCode;
    	    if (WNumZipCode.getText().toString().equals("")) {
    	    	LocalWNumZipCode = "0000";
    	    } else {
    	    	LocalWNumZipCode = WNumZipCode.getText().toString();
    	    }
      	    InstanciaMiServicio.UpdatePatient(NumWorkingPatient, 
      	    		                          WNamFirstName.getText().toString(), 
    				                          WNamLastName.getText().toString(),
    				                          WNamAlias.getSelectedItem().toString(),
    				                          OneDate,
                                              WNamAddress.getText().toString(),
                                              LocalGenre, 
                                              LocalCivilStatus,
                                              WNamCity.getText().toString(),
                                              Integer.parseInt(LocalWNumZipCode),
                                              WNamState.getSelectedItem().toString(),
                                              WNamMothersName.getText().toString(), 
                                              WNamGuardiansName.getText().toString(), 
                                              WNamEmergencyContact.getText().toString(), 
                                              WNamContactPhoneNumber.getText().toString(),
                                              WNamHomePhoneNumber.getText().toString(),
                                              WNamWorkPhoneNumber.getText().toString(),
                                              WNamMobilePhoneNumber.getText().toString(),
                                              WNamElectronicMail.getText().toString(),
                                              WNamOccupation.getText().toString(),
                                              WNamEmployerName.getText().toString());  
       }
      	// Rereads the saved row so a later cancel restores what was stored; CancelActivity(false)
      	// then locks the form without redisplaying it, leaving the typed values on screen.
      	OnePatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
   	    CancelActivity(false);
   }
}

 /**
  * Checks first name, then last name, and shows one error dialog for the first empty one; returns
  * true only when both are non-empty.
  */
 public boolean IntegrityRulesOK() {
    boolean Result = false;
    
    if (WNamFirstName.getText().toString().equals("")) {
    	   OneDialog.ShowMyDialogError(this,"Información incompleta","Favor de indicar nombre");
    } else
    	if (WNamLastName.getText().toString().equals("")) {
    	   OneDialog.ShowMyDialogError(this,"Información incompleta","Favor de indicar apellido");
    	} else {   	  		
              Result = true;
    	}
       return Result;
 }
 
 /**
  * Asks whether to discard a new, unsaved patient; the answer comes back through one of the
  * listener callbacks below.
  */
 public void OutActivity() {
  	OneDialog.ShowMyDialogQuestion(this,this,"Información no guardada","¿Desea descartar los cambios?");
 }
 
 /**
  * Unlocks every input and switches the captions to "Guardar" and "Cancelar", which the button
  * listeners read as edit mode.
  */
 public void EditActivity() {
		WNamFirstName.setEnabled(true);
		           WNamLastName.setEnabled(true);
		           WNamAlias.setEnabled(true);
		           BDatDateOfBirth.setEnabled(true);
		           WNamAddress.setEnabled(true);
		           WNamGenre.setEnabled(true);
		           WNamCivilStatus.setEnabled(true);
		           WNamCity.setEnabled(true);
		           WNumZipCode.setEnabled(true);
		           WNamState.setEnabled(true);

		           WNamMothersName.setEnabled(true);
		           WNamGuardiansName.setEnabled(true);		           
		           
		           WNamEmergencyContact.setEnabled(true);
		           WNamContactPhoneNumber.setEnabled(true);		           
		           WNamHomePhoneNumber.setEnabled(true);
		           WNamWorkPhoneNumber.setEnabled(true);	           
		           WNamMobilePhoneNumber.setEnabled(true);    
		           WNamElectronicMail.setEnabled(true);    
		           WNamOccupation.setEnabled(true);	           
		           WNamEmployerName.setEnabled(true);	           
		           
		           BOut.setText("Cancelar");
		           BEdit.setText("Guardar");
		           // For an existing patient the box stays disabled, as CancelActivityContinue
		           // left it, so contacts are only offered on insert.
		           if (FlagNew.equals("YES")) {
			         if (GlobalLogAutomaticCreateContact==1) {
			             WCreateContact.setEnabled(false);
			         } else {
				         WCreateContact.setEnabled(true);					             
			         }
		           }
	                
 }
 
 /**
  * Skips the confirmation and relocks at once; false keeps the widgets' current text.
  */
 public void CancelActivity(Boolean DeployData) {

	 CancelActivityContinue(DeployData);
 }
 
 /**
  * Asks for confirmation first; relocking then happens through onResultDialogCancel.
  */
 public void CancelActivity() {
   	 OneDialog.ShowMyDialogQuestion(this,this,"Información no guardada","¿Desea descartar los cambios?");
 }
 
 /**
  * Reverse of EditActivity: locks every input and restores the captions "Salir" and "Editar" that
  * mark view mode. With true it first redisplays OnePatient.
  */
 public void CancelActivityContinue(boolean DeployData) {
	    if (DeployData) {
            DeployMyData(OnePatient);
	    }
      
	   WNamFirstName.setEnabled(false);
       WNamLastName.setEnabled(false);
       WNamAlias.setEnabled(false);
       BDatDateOfBirth.setEnabled(false);	        
        
	   WNamAddress.setEnabled(false);
	           			   	  		         
	   WNamGenre.setEnabled(false);
	   WNamCivilStatus.setEnabled(false);
	           	       
	   WNamCity.setEnabled(false);
	   WNumZipCode.setEnabled(false);
	   WNamState.setEnabled(false);
	           
	   WNamMothersName.setEnabled(false);
	   WNamGuardiansName.setEnabled(false);	           		           
		           
	   WNamEmergencyContact.setEnabled(false);
	   WNamContactPhoneNumber.setEnabled(false);		           
	   WNamHomePhoneNumber.setEnabled(false);
	   WNamWorkPhoneNumber.setEnabled(false);	           
	   WNamMobilePhoneNumber.setEnabled(false);    
	   WNamElectronicMail.setEnabled(false);    
	   WNamOccupation.setEnabled(false);	           
	   WNamEmployerName.setEnabled(false);	           
		           	   		           
 	   BOut.setText("Salir");
       BEdit.setText("Editar");

       // Cleared as well as disabled, so leaving edit mode never carries a checked box into the
       // next edit.
       WCreateContact.setEnabled(false);
       WCreateContact.setChecked(false);
       
 }
  
/**
 * Runs once, on the first service connection.
 */
public void InitialActivity() {
	 if (FlagNew.equals("YES")) {
 		     InitializeFields();
 		     EditActivity();
 	     } else {
 		     // Asks the service which patient is current, loads it, then shows it locked.
 		     NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
 		     OnePatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
 		     CancelActivity(true);
      }
}
 
/**
 * Opens the date dialog on the held date; the trailing 1 is handed back as NumDate to
 * onResultDialogDate.
 */
View.OnClickListener BDatDateOfBirthEvent = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
       OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment,
			                "Indique la fecha de nacimiento","",LocalDatDateOfBirth,1);
	}
};

View.OnClickListener BEditEvent = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	   // The caption marks the mode: "Editar" means view mode, so the press unlocks the form;
	   // otherwise it saves.
	   if (BEdit.getText().equals("Editar"))  EditActivity();
	               else
	    		   SaveActivity();		
	}
};

View.OnClickListener BOutEvent = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		 // In view mode the screen closes at once; in edit mode a new patient asks whether to
		 // discard and leave, while an existing one asks whether to drop the changes and stay.
		 if (BOut.getText().equals("Salir")) OutActivityContinue();
		               else
		    		    if (FlagNew.equals("YES")) OutActivity();
		    		    else 		CancelActivity();				
	}
};

/**
 * Bridge between the bind in onStart and the form: the first connection fills the form, later
 * reconnections only refresh the service reference.
 */
private ServiceConnection LaConexion = new ServiceConnection() {
	
	@Override
	public void onServiceConnected(ComponentName className,
          IBinder service) {
      // We've bound to MyService, cast the IBinder and get the MyService instance
      MyService.TheBinder binder = (MyService.TheBinder) service;
      InstanciaMiServicio = binder.getService();
      BanderaConectado = true; 
      // The flag is set after the call, so only the first connection triggers InitialActivity and
      // unsaved edits are not overwritten when the screen returns.
      if (!publicYetPassed) InitialActivity();
      publicYetPassed = true;
  }

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
       // Android calls this only when the connection is lost unexpectedly, not on unbindService;
       // the service reference itself is left in place.
       BanderaConectado = false;		
	}
};	

/**
 * On "OK" the stored record is redisplayed and the form locked; any other answer keeps the edits
 * open.
 */
@Override
public void onResultDialogCancel(String Value)   {
  if (Value.equals("OK"))  {
     CancelActivityContinue(true);
  } 
}

/**
 * On "OK" the screen closes, dropping the unsaved new patient.
 */
@Override
public void onResultDialogExit(String Value)   {
  if (Value.equals("OK"))  {
     OutActivityContinue();
  } 
}

public void OutActivityContinue()  {
   finish();
}

/**
 * Tells the dialog helpers whether the screen is inserting a new patient.
 */
@Override
public boolean isInsert()   {
	return FlagNew.equals("YES");
}


//El método callback definido en la interfaz de usuario deberá ser 
//sobre escrito
@Override
public boolean onKeyDown(int keyCode, KeyEvent evento)  {
  // Back follows the same rules as the Out button and is always consumed; other keys return false
  // without calling the superclass.
  boolean Procesado = false;
  if (keyCode == KeyEvent.KEYCODE_BACK ) {
	  if (BOut.getText().equals("Salir"))   {
          OutActivityContinue();
  	  } else if (FlagNew.equals("YES")) {
          OutActivity();
      } else {
         CancelActivity();
      }
  Procesado= true;
  }	
  return Procesado;
}

/**
 * Shows and keeps the picked date; NumDate is ignored since this screen asks for a single date,
 * and false is returned.
 */
@Override
public boolean onResultDialogDate(Date Value, int NumDate) {
        BDatDateOfBirth.setText(MyUtilities.MyConvertDateToText(Value));
        LocalDatDateOfBirth = Value;
	return false;
}

}
