/*
 * Shows one allergy record of the working patient and lets the user create or edit it, reading and
 * writing through a MyService bound in onStart. When the service first connects, InitialActivity
 * loads the patient, the record and the title, then opens edit mode for a new allergy (FlagNew
 * "YES") or read-only mode otherwise. The BEdit and BOut captions double as the mode state:
 * "Editar"/"Salir" means read-only and "Guardar"/"Cancelar" means editing, and the click and
 * back-key handlers branch on them. Saving validates, inserts or updates through the service,
 * rereads the record and returns to read-only; leaving edit mode first asks a yes/no question
 * whose answer arrives in the dialog callbacks.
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
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class AllergiesActivity extends Activity implements MyDialogFragmentListener
	{
	//Para levantar dialogos de error
	public static final ShowMyDialog OneDialog=new ShowMyDialog ();
		//Para levantar dialogos de fecha
	public static final ShowMyDialogDateTime OneDialogDate=new ShowMyDialogDateTime ();

	/**
	 * Record last read from the service for the working patient and NamAllergyCode; when it is
	 * null, DeployMyData clears the fields instead of filling them.
	 */
	private PatientAllergies OnePatient;
	private EditText WNamNote;
	private Button BBDatInitial;
	private Button BDatEnd;
	private Button BNamAllergyCode;
	private Button BEdit;
	private Button BElimina;
	private Button BGuarda;
	private Button BOut;
	/**
	 * Arrives from the launching intent; SaveActivity overwrites it with PublicNamAllergyCode
	 * before validating, so after a save it names the record just written.
	 */
	private String NamAllergyCode;
	/**
	 * Code currently shown on BNamAllergyCode, set by DeployMyData and by the search result;
	 * InitializeFields resets it to "", which makes IntegrityRulesOK reject a save until an
	 * allergy is picked.
	 */
	private String PublicNamAllergyCode;
	/**
	 * Set from the service in InitialActivity; PutTitle treats 0 as no patient.
	 */
	private int NumWorkingPatient;
	ArrayAdapter<String> dataAdapter;
	ArrayList<String> OneList;
	private TextView WTitleText;
	Intent intent;
	IntentFilter intentFilter;

	/**
	 * "YES" while inserting a new allergy, "NO" when editing an existing one; SaveActivity
	 * switches it to "NO" so later saves update instead of inserting and the code button stays
	 * locked.
	 */
	String FlagNew="NO";

	/**
	 * Dates chosen for the record, null when not given; these, not the button captions, are what
	 * SaveActivity stores.
	 */
	private Date LocalDatInitial;
	private Date LocalDatEnd;
	public Context MyContext;
	public MyDialogFragmentListener MyDialogFragment;
	/**
	 * Limits InitialActivity to one run per activity instance, since the service connection is
	 * rebuilt on every onStart.
	 */
	public boolean publicYetPassed=false;


	/**
	 * Only wires views and listeners and reads the intent extras; loading data waits for the
	 * service connection, because InstanciaMiServicio is not set yet at this point.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allergiesactivity);

		WNamNote=(EditText) findViewById(R.id.WNamNote);
		BBDatInitial= (Button) findViewById(R.id.BDatInitial);
		BDatEnd= (Button) findViewById(R.id.BDatEnd);
		BNamAllergyCode= (Button) findViewById(R.id.BNamAllergyCode);
		BNamAllergyCode.setOnClickListener(BNamAllergyCodeEvent);
		WTitleText=(TextView)findViewById(R.id.WTitleText);
		BEdit= (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);
		BOut= (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		intent=getIntent();
		NamAllergyCode=intent.getStringExtra("NamAllergyCode");
		FlagNew=intent.getStringExtra("FlagNew");

		//Para tratamiento de la fecha
		BBDatInitial.setOnClickListener(BDatInitialEvent);
		BDatEnd.setOnClickListener(BDatEndEvent);

		MyContext=this;
		MyDialogFragment=this;
		}


	//true si esta conectado, false si no
	boolean BanderaConectado=false;
	/**
	 * Cached from the binder and not cleared on disconnect; every data read and write in this
	 * activity goes through it.
	 */
	MyService InstanciaMiServicio;

	/**
	 * Binding here and unbinding in onStop rebuilds the connection each time the activity becomes
	 * visible again.
	 */
	@Override
	protected void onStart()
		{
		super.onStart();
		//Inicio de Servicio
		Intent intent = new Intent(this, MyService.class);
		bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
		}


	@Override
	protected void onStop()
		{
		super.onStop();
		// Detach our existing connection.
		unbindService(LaConexion);
		}

	@Override
	protected void onResume()
		{
		super.onResume();
		}


	//Define la conexion con el servicio
	private ServiceConnection LaConexion = new ServiceConnection()
		{
		//Este procedimiento es llamado por el sistema
	      //tras la conexion al servicio
		public void onServiceConnected
		    (ComponentName className, IBinder service)
			{
	        // Para conseguir instancia del servicio
	        MyService.TheBinder binder = (MyService.TheBinder) service;
	        InstanciaMiServicio=binder.getService();
	        BanderaConectado = true;
	        //Initialize only on the first connection, so a reconnection keeps unsaved edits
	        if(!publicYetPassed)
				{
		        InitialActivity();
				}
	        publicYetPassed=true;
			}

			public void onServiceDisconnected(ComponentName className)
				{
	            BanderaConectado = false;
				}
		};


	/**
	 * A missing date shows "Fecha no indicada" and keeps the local date null; the allergy button
	 * shows the code, a space and the name looked up through the service.
	 */
	public void DeployMyData(PatientAllergies OnePatient)
		{
		if(OnePatient==null)
			{
			InitializeFields();
			}
			else
			{
			WNamNote.setText(OnePatient.getNamNote());

			if(OnePatient.getDatInitial() !=null)
				{
				BBDatInitial.setText
					(MyUtilities.MyConvertDateToText(OnePatient.getDatInitial()));
				LocalDatInitial=OnePatient.getDatInitial();
				}
				else
				{
				BBDatInitial.setText
					("Fecha no indicada");
				LocalDatInitial=null;
				}
			if(OnePatient.getDatEnd() !=null)
				{
				BDatEnd.setText
					(MyUtilities.MyConvertDateToText(OnePatient.getDatEnd()));
				LocalDatEnd=OnePatient.getDatEnd();
				}
				else
				{
				BDatEnd.setText
					("Fecha no indicada");
				LocalDatEnd=null;
				}

			String LocalAllergyName=InstanciaMiServicio.ReadAllergyName(OnePatient.getNamAllergyCode());
			PublicNamAllergyCode=OnePatient.getNamAllergyCode();
			BNamAllergyCode.setText(PublicNamAllergyCode+" "+LocalAllergyName);
			}
		}


	/**
	 * Prepares a blank form for a new record; the empty code is what later blocks saving until a
	 * choice is made.
	 */
	public void InitializeFields()
		{
		BBDatInitial.setText
			("Fecha no indicada");
		BDatEnd.setText
			("Fecha no indicada");
		WNamNote.setText("");
		BNamAllergyCode.setText("No seleccionado");
		PublicNamAllergyCode="";
		}

	/**
	 * Opens the search screen in allergy mode with request code 0; the chosen code comes back in
	 * onActivityResult.
	 */
	View.OnClickListener BNamAllergyCodeEvent=
    new View.OnClickListener()
		{
		public void onClick(View v)
			{
			Intent i = new Intent("com.EvlaVex.GenericSearchActivity");

			// put in extra string to tell GenericSearchActivity to run
			i.putExtra("Allergy", "YES");
			startActivityForResult(i, 0);
			}
		};

	View.OnClickListener BNamMedicalProblemCodeEvent=
    new View.OnClickListener()
		{
		public void onClick(View v)
			{
			Intent i = new Intent("com.EvlaVex.GenericSearchActivity");

			// put in extra string to tell GenericSearchActivity to run
			i.putExtra("MedicalProblem", "YES");
			startActivityForResult(i, 0);
			}
		};

		/**
		 * Seeds the date dialog with the current start date; the trailing 1 tells
		 * onResultDialogDate which date to update, and the end-date listener below passes 2.
		 */
		View.OnClickListener BDatInitialEvent=
			new View.OnClickListener()
			{
			public void onClick(View v)
					{
			      OneDialogDate.ShowMyDialogDate
						(MyContext,MyDialogFragment,"Indique la fecha","",LocalDatInitial,1);
					}
			};
		View.OnClickListener BDatEndEvent=
			new View.OnClickListener()
			{
			public void onClick(View v)
					{
			      OneDialogDate.ShowMyDialogDate
						(MyContext,MyDialogFragment,"Indique la fecha","",LocalDatEnd,2);
					}
			};


	/**
	 * The caption is the mode flag: "Editar" enters edit mode, and any other caption means the
	 * user is saving.
	 */
	View.OnClickListener BEditEvent=
    new View.OnClickListener()
		{
		public void onClick(View v)
			{
			if(BEdit.getText().equals("Editar"))
				{
				EditActivity();
				}
				else
				{
				SaveActivity();
				}
			}
		};


	/**
	 * In read-only mode it finishes at once; in edit mode it asks before discarding, through
	 * OutActivity for a new record or CancelActivity for an existing one.
	 */
	View.OnClickListener BOutEvent=
	   new View.OnClickListener()
			{
			public void onClick(View v)
				{
				if(BOut.getText().equals("Salir"))
					{
					OutActivityContinue();
					}
					else
					{
					//Decide where to send signals depending on how it started
					if(FlagNew.equals("YES"))
						{
						OutActivity();
						}
						else
						{
						CancelActivity();
						}
					}
				}
			};


	/**
	 * Saves only when IntegrityRulesOK passes. The operation is chosen by looking the record up
	 * first: none found gives INSERT, otherwise UPDATE. After writing, the record is reread so a
	 * later cancel redisplays the saved values, and CancelActivity(false) locks the screen without
	 * refilling it.
	 */
	public void SaveActivity()
		{
		NamAllergyCode=PublicNamAllergyCode;
		System.out.println("Valor NamAllergyCode: "+NamAllergyCode);

		if(IntegrityRulesOK())
			{
			PatientAllergies AnotherPatientClass;

			Date OneDate=LocalDatInitial;
			Date AnotherDate=LocalDatEnd;



			AnotherPatientClass=
				InstanciaMiServicio.ReadPatientAllergies(NumWorkingPatient,NamAllergyCode);
			if( AnotherPatientClass == null)
				{
				InstanciaMiServicio.UpdateInsertPatientAllergies(NumWorkingPatient,
          OneDate,AnotherDate,WNamNote.getText().toString(),
          NamAllergyCode,"INSERT");
				}
				else
				{
				InstanciaMiServicio.UpdateInsertPatientAllergies(NumWorkingPatient,
          OneDate,AnotherDate,WNamNote.getText().toString(),
          NamAllergyCode,"UPDATE");
				}


			FlagNew="NO";
			OnePatient=InstanciaMiServicio.ReadPatientAllergies(NumWorkingPatient,NamAllergyCode);
			CancelActivity(false);
			}

		}

	/**
	 * Asks before throwing away a new, unsaved record; the answer comes back through the dialog
	 * listener callbacks.
	 */
	public void OutActivity()
		{
		OneDialog.ShowMyDialogQuestion
			(this,this,"Información no guardada","¿Desea descartar los cambios?");
		}


	/**
	 * Unlocks the inputs and switches the captions to the edit-mode pair that the click and
	 * back-key handlers test; TailorActivity then relocks the code button for an existing record.
	 */
	public void EditActivity()
	{
	BNamAllergyCode.setEnabled(true);
	BBDatInitial.setEnabled(true);
	BDatEnd.setEnabled(true);
	WNamNote.setEnabled(true);
	BOut.setText
		("Cancelar");
	BEdit.setText
		("Guardar");
	TailorActivity();
	}

//Call without parameter
	public void CancelActivity ()
	{
	OneDialog.ShowMyDialogQuestion
		(this,this,"Información no guardada","¿Desea descartar los cambios?");
	}

	/**
	 * Skips the confirmation question; used after the initial load and after a save.
	 */
	public void CancelActivity (Boolean DeployData)
	{
	CancelActivityContinue(DeployData);
	}

	/**
	 * Needs the bound service, so it runs from onServiceConnected. A new allergy opens blank in
	 * edit mode; an existing one is displayed read-only.
	 */
	public void InitialActivity()
	{
	NumWorkingPatient=InstanciaMiServicio.readWorkingPatient();
	OnePatient=InstanciaMiServicio.ReadPatientAllergies(NumWorkingPatient,NamAllergyCode);
	OneList=InstanciaMiServicio.ReadLotAllergyType();
	PutTitle();
	//Decide where to send signals depending on how it started
	if(FlagNew.equals("YES"))
		{
		//It's new allergy
		InitializeFields();
		EditActivity ();
		}
		else
		{
		//It's edition of an existing allergy
		CancelActivity (true);
		}
	}



	/**
	 * For a new record the code button stays enabled so an allergy can be chosen.
	 */
	public void TailorActivity()
	{
	if(FlagNew.equals("NO"))
		{
		//It's edition of an existing allergy
		//Diseable PatientAllergies code since it can not be changed
		BNamAllergyCode.setEnabled(false);
		}
	}


	//Checks all data is consistent
	public boolean IntegrityRulesOK()
	{
	// Checks stop at the first failure so only one error dialog appears; the duplicate check runs
	// only when inserting, since an update targets the existing row.
	boolean BooleanValue=true;

	if(NamAllergyCode==null || NamAllergyCode.equals(""))
		{
		OneDialog.ShowMyDialogError
			(this,"Información incompleta","Favor de indicar alergia");
		BooleanValue=false;
		}
	else if(FlagNew.equals("YES"))
		{
		//Check doesn't exists same PatientAllergies previously
		//It is an insert operation and it exists that PatientAllergies
		//for the patient
		if(InstanciaMiServicio.ReadPatientAllergies
			(NumWorkingPatient,NamAllergyCode) != null)
				{
				OneDialog.ShowMyDialogError
					(this,"Información incorrecta",
				 	"La alergia ya esta previamente registrada");
				BooleanValue=false;
				}
		}

	return BooleanValue;
	}


	//Result from the YES or NO dialog
	public void onResultDialogCancel (String Value)
	{
	//Value=OK when the user accepted discarding the changes
	if(Value.equals("OK"))
		{
		// Refill the widgets from the stored record, dropping the edits, then return to read-only
		// mode.
		CancelActivityContinue(true);
		}
	}


	//Result from the YES or NO dialog
	public void onResultDialogExit (String Value)
	{
	//Value=OK when the user accepted discarding the changes
	if(Value.equals("OK"))
		{
		OutActivityContinue();
		}
	}

	/**
	 * With DeployData false the widgets keep their current values, as after a save; with true they
	 * are refilled from OnePatient.
	 */
	public void CancelActivityContinue(boolean DeployData)
	{

	if(DeployData)
		{
		DeployMyData(OnePatient);
		}
	BNamAllergyCode.setEnabled(false);
	BBDatInitial.setEnabled(false);
	BDatEnd.setEnabled(false);
	WNamNote.setEnabled(false);
	BOut.setText
		("Salir");
	BEdit.setText
		("Editar");
	}

	public void OutActivityContinue()
		{
		finish();
		}

	//Returns true when a new allergy is being inserted
	public boolean isInsert ()
	{
		// Lets the listener side query whether the screen is inserting a new allergy.
		return FlagNew.equals("YES");
	}


	//This procedure intercepts hard keyboard keys pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		// Only the back key is handled and reported as consumed, following the same branches as
		// the BOut button; other keys return false without reaching the superclass.
		boolean BooleanValue=false;

		if (keyCode == KeyEvent.KEYCODE_BACK)
			{
			BooleanValue=true;

			//Decide where to send signals depending on how it started
			if(BOut.getText().equals("Salir"))
				{
				OutActivityContinue();
				}
			else
				{
				//Decide where to send signals depending on how it started
				if(FlagNew.equals("YES"))
					{
					OutActivity();
					}
					else
					{
					CancelActivity();
					}
				}

			}
		return(BooleanValue);
		}


	/**
	 * NumDate 1 updates the start date and any other value updates the end date; the method always
	 * returns false.
	 */
	public boolean onResultDialogDate(Date Value,int NumDate)
		{
		if(NumDate==1)
			{
			BBDatInitial.setText
				(MyUtilities.MyConvertDateToText(Value));
			LocalDatInitial=Value;
			}
			else
			{
			BDatEnd.setText
				(MyUtilities.MyConvertDateToText(Value));
			LocalDatEnd=Value;
			}

		return false;
		}


	public void PutTitle ()
	{
	Patient TempPatient=null;
	String LocalString="";

	// The title becomes the first and last name followed by " - Alergias" when a patient is found,
	// or just "Alergias" when NumWorkingPatient is 0 or the lookup returns null.
	if(NumWorkingPatient!=0)
		{
		TempPatient=InstanciaMiServicio.LeeEnte(NumWorkingPatient);
		}

	if((TempPatient != null))
		{
		LocalString=TempPatient.getNamFirstName()+" "+
		TempPatient.getNamLastName()+" - ";

		}
		LocalString=LocalString+"Alergias";

	WTitleText.setText(LocalString);
	}



	//This procedure intercept return values send by another activities.
	@Override
	     public void onActivityResult(int requestCode, int resultCode, Intent data)
			 {
	     super.onActivityResult(requestCode, resultCode, data);
	     System.out.println("En onActivityResult");

	     switch (requestCode)
		     {
		     case 0:
		       // Only request code 0 with RESULT_OK is handled, so a cancelled search leaves the
		       // previous code on screen; setting publicYetPassed keeps any later service
		       // reconnection from rerunning InitialActivity over the new choice.
		       if (resultCode == RESULT_OK)
			       {
			    	   PublicNamAllergyCode=data.getStringExtra("CODE");
			    	   String LocalAllergyName=InstanciaMiServicio.ReadAllergyName(PublicNamAllergyCode);
			    	   BNamAllergyCode.setText(PublicNamAllergyCode+" "+LocalAllergyName);
			    	   publicYetPassed=true;
			       }
		       break;
		     default:
		    	 break;
		     }
		 }
	}
