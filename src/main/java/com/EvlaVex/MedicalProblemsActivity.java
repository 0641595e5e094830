/*
 * Shows one medical problem record of the working patient (problem code, start and end dates,
 * note) and lets the user create or edit it. All reads and writes go through `MyService`, which is
 * bound in `onStart`; the first `onServiceConnected` runs `InitialActivity`, which loads the
 * record and picks the mode. The screen switches between a view mode (fields disabled, buttons
 * "Editar"/"Salir") and an edit mode (fields enabled, buttons "Guardar"/"Cancelar"), and the
 * button captions themselves serve as that mode state. Date and yes/no answers come back through
 * the `MyDialogFragmentListener` callbacks, and the problem code comes back from a search screen
 * through `onActivityResult`.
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

public class MedicalProblemsActivity extends Activity implements MyDialogFragmentListener {
	private Button BNamMedicalProblemCode;
	private EditText WNamNote;
	private Button BEdit;
	private Button BOut;
	private Button BDatInitial;
	private Button BDatEnd;
	
	/**
	 * Dates currently shown on the two date buttons, where null means no date was set;
	 * `SaveActivity` writes these values, not the button text.
	 */
	private Date LocalDatInitial;
	private Date LocalDatEnd;
	private Button BElimina;
	/**
	 * Working patient number read from the service in `InitialActivity`; `PutTitle` treats 0 as no
	 * patient.
	 */
	private int NumWorkingPatient;
	
	private String NamMedicalProblemCode;
	public Context MyContext;
	/**
	 * Code currently chosen on screen; `SaveActivity` copies it into `NamMedicalProblemCode`,
	 * which together with the patient number identifies the stored record.
	 */
	private String PublicNamMedicalProblemCode;
	
	private PatientMedicalProblems OnePatient;
	private TextView WTitleText;
	/**
	 * Static, so one dialog helper of each kind is shared by every instance of this screen.
	 */
	public static final ShowMyDialog OneDialog = new ShowMyDialog();
	public static final ShowMyDialogDateTime OneDialogDate = new ShowMyDialogDateTime();
	private Button BGuarda;
	
	Intent intent;
	IntentFilter intentFilter;
	MyService InstanciaMiServicio;
	ArrayList<String> OneList;
	ArrayAdapter<String> dataAdapter;
	boolean BanderaConectado=false;
	/**
	 * "YES" while creating a new record; `SaveActivity` resets it to "NO" once the record is
	 * stored.
	 */
	String FlagNew = "NO";
	public MyDialogFragmentListener MyDialogFragment;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.medicalproblemsactivity);

   
        WTitleText = (TextView)findViewById(R.id.WTitleText);
        WNamNote = (EditText)findViewById(R.id.WNamNote);
        BNamMedicalProblemCode = (Button)findViewById(R.id.BNamMedicalProblemCode);
        BNamMedicalProblemCode.setOnClickListener(BNamMedicalProblemCodeEvent);
        BEdit = (Button)findViewById(R.id.BEdit);
        BEdit.setOnClickListener(BEditEvent);
        BOut = (Button)findViewById(R.id.BOut);
        BOut.setOnClickListener(BOutEvent);
 		
        intent = getIntent();
		
		// Code supplied by the caller; `InitialActivity` uses it with the patient number to load
		// the record.
		NamMedicalProblemCode = intent.getStringExtra("NamMedicalProblemCode");
		FlagNew = intent.getStringExtra("FlagNew");
		BDatInitial = (Button)findViewById(R.id.BDatInitial);
		BDatEnd = (Button)findViewById(R.id.BDatEnd);
		BDatInitial.setOnClickListener(BDatInitialEvent);
		BDatEnd.setOnClickListener(BDatEndEvent); 
		MyContext = this;
		MyDialogFragment = this;
		 
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// The bind here pairs with the unbind in `onStop`; service fields are usable only after
		// `onServiceConnected` has set `InstanciaMiServicio`.
		Intent intent = new Intent(this, MyService.class); //Binder up
		bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		unbindService(LaConexion); //Binder release
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Copies a record into the widgets and the local date fields, or blanks everything when the
	 * record is null; a missing date shows a placeholder text and sets the local date to null.
	 */
	public void DeployMyData(PatientMedicalProblems OnePatient)
	{
		String LocalProblemName;
		if (OnePatient == null)
		{
			InitializeFields();
		}
		else
		{
			WNamNote.setText(OnePatient.getNamNote());
			if (OnePatient.getDatInitial() != null)
			{	
				BDatInitial.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatInitial()));
				LocalDatInitial = OnePatient.getDatInitial();
			}
			else
			{
				BDatInitial.setText("Fecha no indicada");
				LocalDatInitial = null;
			}
			
			if (OnePatient.getDatEnd() != null)
			{
				BDatEnd.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatEnd()));
				LocalDatEnd = OnePatient.getDatEnd();
			}
			else
			{
				BDatEnd.setText("Fecha no indicada");
				LocalDatEnd = null;
			}
			// Needs the bound service, so this must run only after `onServiceConnected`.
			LocalProblemName = InstanciaMiServicio.ReadMedicalProblemsName(OnePatient.getNamMedicalProblemCode());
			PublicNamMedicalProblemCode = OnePatient.getNamMedicalProblemCode(); 
			BNamMedicalProblemCode.setText(PublicNamMedicalProblemCode + " " + LocalProblemName);
		}		
	}
	
	/**
	 * Resets widgets and held values to the empty state used for a new record; an empty code makes
	 * `IntegrityRulesOK` refuse a save.
	 */
	public void InitializeFields()
	{
		LocalDatInitial = null;
		BDatInitial.setText("Fecha No indicada");
		LocalDatEnd = null;
		BDatEnd.setText("Fecha No indicada");
		WNamNote.setText("");
		BNamMedicalProblemCode.setText("No seleccionado");
		PublicNamMedicalProblemCode = "";
	}
	
	View.OnClickListener BNamMedicalProblemCodeEvent = new View.OnClickListener() {
        public void onClick(View v) {
        	// Request code 0 is the only case handled in `onActivityResult`; the extra asks the
        	// search screen for medical problems.
        	Intent i = new Intent("com.EvlaVex.GenericSearchActivity");
			i.putExtra("MedicalProblem", "YES");
        	startActivityForResult(i, 0);	        	
       }
    };
    
    
    public boolean publicYetPassed = false;
    View.OnClickListener BDatInitialEvent = new View.OnClickListener() {
        public void onClick(View v) {
        	// The last argument tags which date the dialog edits: `onResultDialogDate` treats 1 as
        	// the start date and any other value as the end date.
        	OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", LocalDatInitial, 1);
       }
    };
    
	View.OnClickListener BDatEndEvent = new View.OnClickListener() {
        public void onClick(View v) {
        	OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", LocalDatEnd, 2);
       }
    };
    
    
    View.OnClickListener BEditEvent = new View.OnClickListener() {
        public void onClick(View v) {
        	// The caption records the mode: "Editar" means view mode, so a click enters edit mode;
        	// otherwise the click saves.
        	if (BEdit.getText().equals("Editar"))
        	{
        		EditActivity();        
        	}
        	else
        	{
        		SaveActivity();
        	}      		
       }
    };
    
    View.OnClickListener BOutEvent = new View.OnClickListener() {
        public void onClick(View v) {
        	if (BOut.getText().equals("Salir"))
        	{
        		OutActivityContinue();
        	}
        	else
        	{
        		// A new record has nothing to restore, so cancelling just closes the screen; an
        		// existing record asks for confirmation first.
        		if (FlagNew.equals("YES"))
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
     * Validates, then inserts when no record exists for this patient and code or updates the
     * existing one; it then rereads the record into `OnePatient` and returns to view mode without
     * redeploying, because the widgets already show what was saved.
     */
    public void SaveActivity()
    {
    	Date OneDate;
    	Date AnotherDate;
    	PatientMedicalProblems AnotherPatientClass;
    	
    	NamMedicalProblemCode = PublicNamMedicalProblemCode;
    	System.out.println("Valor NamMedicalProblemCode: " + NamMedicalProblemCode);
    	if (IntegrityRulesOK())
    	{
    		OneDate = LocalDatInitial;
    		AnotherDate = LocalDatEnd;
    		AnotherPatientClass = InstanciaMiServicio.ReadPatientMedicalProblems(NumWorkingPatient, NamMedicalProblemCode);
    		if (AnotherPatientClass == null)
    		{
    			InstanciaMiServicio.UpdateInsertPatientMedicalProblems(NumWorkingPatient, OneDate, AnotherDate, WNamNote.getText().toString(), NamMedicalProblemCode, "INSERT");
    		}
    		else
    		{
    			InstanciaMiServicio.UpdateInsertPatientMedicalProblems(NumWorkingPatient, OneDate, AnotherDate, WNamNote.getText().toString(), NamMedicalProblemCode, "UPDATE");
    		}
    		
    		// From here on the record exists, so later edits are updates and `TailorActivity`
    		// keeps the code button locked.
    		FlagNew = "NO";
    		OnePatient = InstanciaMiServicio.ReadPatientMedicalProblems(NumWorkingPatient, NamMedicalProblemCode);
    		
    		CancelActivity(false);
    	} 
    	}

    public void OutActivity()
    {
    	finish();
    }
    
    public void EditActivity()
    {
    	BNamMedicalProblemCode.setEnabled(true);
    	BDatInitial.setEnabled(true);
    	BDatEnd.setEnabled(true);
    	WNamNote.setEnabled(true);
    	
    	BOut.setText("Cancelar");
    	BEdit.setText("Guardar");
    	
    	TailorActivity();
    }
    
    /**
     * Skips the confirmation dialog; used after saving and when showing an existing record.
     */
    public void CancelActivity(Boolean DeployData)
    {
    	CancelActivityContinue(DeployData);
    }
    
    public void CancelActivity()
    {
    	// The user's answer arrives later in `onResultDialogCancel`; nothing is discarded here.
    	OneDialog.ShowMyDialogQuestion(this, this, "Información no guardada", "¿Desea descartar los cambios?");
    }
    
    public void CancelActivityContinue(boolean DeployData)
    {
    	
    	if (DeployData)
    		DeployMyData(OnePatient);
    
    	BNamMedicalProblemCode.setEnabled(false);
    	BDatInitial.setEnabled(false);
    	BDatEnd.setEnabled(false);
    	WNamNote.setEnabled(false);
    
    	BOut.setText("Salir");
    	BEdit.setText("Editar");
    }
    
    public void InitialActivity()
    {
    	// The patient number must be read first, because the record lookup and the title both
    	// depend on it.
    	NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
    	OnePatient = InstanciaMiServicio.ReadPatientMedicalProblems(NumWorkingPatient, NamMedicalProblemCode);
	    OneList = InstanciaMiServicio.ReadLotMedicalProblemsType();
	    dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, OneList);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    PutTitle();
	    
	    // New records start blank and already editable; existing ones are shown read-only.
	    if (FlagNew.equals("YES"))
	    {
	    	InitializeFields();
	    	EditActivity();
		}
		else
		{
			CancelActivity(true);
		}
    }
    
    /**
     * When editing an existing record the code stays disabled, since changing it would point the
     * save at a different patient-and-code record.
     */
    public void TailorActivity()
    {
    	if (FlagNew.equals("NO"))
    	{
    		BNamMedicalProblemCode.setEnabled(false);
    	}
    } 
    
    /**
     * Returns false and shows an error dialog when no code is chosen (null or ""), or when a new
     * record's code already has a stored record for this patient; existing records skip the
     * duplicate check.
     */
    public boolean IntegrityRulesOK()
    {
    	boolean OK = true;
    	PatientMedicalProblems AnotherPatientClass;
    	
    	
		if (NamMedicalProblemCode == null || NamMedicalProblemCode.equals(""))
		{
			OneDialog.ShowMyDialogError(this, "Información incompleta", "Favor de indicar problema médico");
			OK = false;
		}
		else if (FlagNew.equals("YES"))
		{
	    	AnotherPatientClass = InstanciaMiServicio.ReadPatientMedicalProblems(NumWorkingPatient, NamMedicalProblemCode);
	    	if (AnotherPatientClass != null)
		    {
	    		OneDialog.ShowMyDialogError(this, "Información incorrecta", "El problema médico ya esta previamente registrado");
	    		OK= false; 
		    }
		}
	      
      return OK;
    }
    
    /**
     * Only "OK" from the discard question restores the stored record and leaves edit mode; any
     * other answer keeps the edits.
     */
    public void onResultDialogCancel(String Value)
    {
    	if (Value.equals("OK"))
    	{
    		CancelActivityContinue(true);
    	}
    }
    
    public void onResultDialogExit(String Value)
    {
    	if (Value.equals("OK"))
    	{
    		OutActivityContinue();
    	}
    }
    
    public void OutActivityContinue()
    {
    	finish();
    }
      
    public boolean isInsert()
    {
    	return FlagNew.equals("YES");
    }
    
    /**
     * The back key follows the same rules as the exit/cancel button and is reported as handled, so
     * the system does not close the screen by itself; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (BOut.getText().equals("Salir"))
        	{
        		OutActivityContinue();
        	}
        	else
        	{
        		if (FlagNew.equals("YES"))
        		{
        			OutActivity();
        		}
        		else
        		{
        			CancelActivity();
        		}	
        	}
        	handled = true;
        }
        return handled;
    }

     private ServiceConnection LaConexion = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
				BanderaConectado = false;
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
				// The cast assumes the binder is the service's `TheBinder`, as returned when it
				// runs in this process.
				MyService.TheBinder binder = (MyService.TheBinder) service; 
				InstanciaMiServicio = binder.getService();
				BanderaConectado = true;
				// InitialActivity loads the record and resets the fields on the first bind only, so
				// later binds (after the search screen or another app) keep the unsaved edits.
				if (!publicYetPassed) InitialActivity();
				publicYetPassed = true;
		}
	};

	/**
	 * 1 updates the start date; any other tag updates the end date, both on screen and in the held
	 * value.
	 */
	@Override
	public boolean onResultDialogDate(Date Value, int NumDate) {
		if (NumDate == 1) 
		{
			BDatInitial.setText(MyUtilities.MyConvertDateToText(Value));
			LocalDatInitial = Value;
		}
		else
		{
			BDatEnd.setText(MyUtilities.MyConvertDateToText(Value));
			LocalDatEnd = Value;
		}
		return false;
	}	
	
	 @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    String LocalProblemName;
	    
	    System.out.println("En onActivityResult");
	    switch (requestCode) {
	    case (0) : {
	      // Any other result, for example leaving the search without a choice, keeps the current
	      // code.
	      if (resultCode == Activity.RESULT_OK) {
	    	  PublicNamMedicalProblemCode = data.getStringExtra("CODE");
	    	  LocalProblemName = InstanciaMiServicio.ReadMedicalProblemsName(PublicNamMedicalProblemCode); 
	    	  BNamMedicalProblemCode.setText(PublicNamMedicalProblemCode + " " + LocalProblemName);
	    	  // Prevents a later bind from running `InitialActivity` and overwriting the code just
	    	  // chosen.
	    	  publicYetPassed = true;
	      }
	    }
	    }
	  }

	/**
	 * Builds the header, for example first name "A" and last name "B" give "A B - Problema
	 * médico"; with patient number 0 or no patient found it is just "Problema médico".
	 */
	public void PutTitle()
	 {
		String LocalString = "";
		Patient TempPatient = null;

		if (NumWorkingPatient != 0) TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);

		if (TempPatient != null)
		{
			LocalString = TempPatient.getNamFirstName() + " " + TempPatient.getNamLastName() + " - ";
		}

		LocalString += "Problema médico";
		WTitleText.setText(LocalString);
	 }

}
