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

/**
 * Screen for viewing and editing one medicine record of the working patient. It is its own dialog
 * listener, so the question and date dialogs call back into it.
 */
public class MedicineActivity extends Activity implements MyDialogFragmentListener
{

	/**
	 * These dialog helpers are static, so every instance of this screen shares the same two
	 * objects.
	 */
	public static final ShowMyDialog				OneDialog				= new ShowMyDialog();
	public static final ShowMyDialogDateTime 	OneDialogDate 			= new ShowMyDialogDateTime();

	private int										NumWorkingPatient;

	private Button									BNamMedicineCode;
	private TextView								WTitleText;

	private Button									BBBDatInitial,
													BBBDatEnd,
													BEdit,
													BElimina,
													BGuarda,
													BOut;

	private EditText 								WNamNote;

	public MyDialogFragmentListener					MyDialogFragment ;
	public Context                                  MyContext ;
	private Date 									LocalDatInitial,
													LocalDatEnd;

	/**
	 * This stays null until onServiceConnected runs. Every read and save goes through it, so
	 * nothing that loads data may run before the service is bound.
	 */
	MyService										InstanciaMiServicio;
	boolean											BanderaConectado = false;
	private String									NamMedicineCode;
	/**
	 * "YES" means the screen creates a new record and "NO" means it edits an existing one. The
	 * value is replaced by the "FlagNew" intent extra in onCreate.
	 */
	String											FlagNew = "NO";
	private PatientMedicine                         OnePatient;
	ArrayList<String>								OneList;
	ArrayAdapter<String>							dataAdapter;
	Intent                                          intent;
	IntentFilter                                    intentFilter;
	/**
	 * Holds the medicine code currently shown on the button. SaveActivity copies it into
	 * NamMedicineCode, so a code picked in the search screen becomes the key that gets saved.
	 */
	private String									PublicNamMedicineCode;
	
	@Override
	/**
	 * Método para creación de la actividad de gestión de medicamentos del paciente.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicineactivity);

		// Ubicación de objetos
		WNamNote                         = (EditText) findViewById(R.id.WNamNote);
		BBBDatInitial                    = (Button) findViewById(R.id.BBBDatInitial);
		BBBDatEnd                        = (Button) findViewById(R.id.BBBDatEnd);
		BNamMedicineCode                      = (Button) findViewById(R.id.BNamMedicineCode);
		BNamMedicineCode.setOnClickListener(BNamMedicineCodeEvent);
		WTitleText							= (TextView) findViewById(R.id.WTitleText);
		BEdit                          		= (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);
		BOut								= (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		
		// Eventos -----------------------------------------------------
		intent = getIntent();		
		// These extras decide which record InitialActivity loads and whether the screen opens in
		// insert mode.
		NamMedicineCode                    = intent.getStringExtra("NamMedicineCode");
		FlagNew						    = intent.getStringExtra("FlagNew");		

		BBBDatInitial.setOnClickListener(BBBDatInitialEvent);

		BBBDatEnd.setOnClickListener(BBBDatEndEvent);

		// Se iguala el contexto a la propia activity
		MyContext         		= this;	

		// Se iguala el listener a la propia activity
		MyDialogFragment  	= this;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Vinculo a servicio ----
		Intent intentMyService           = new Intent(this, MyService.class);
		// Binding is asynchronous. The form is filled in onServiceConnected, not here.
		bindService(intentMyService, LaConexion, Context.BIND_AUTO_CREATE);
	}
	
	// -----------------------------------------------------------------
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// This is paired with the bind in onStart. Every return to the screen binds again, so
		// onServiceConnected runs each time.
		unbindService(LaConexion);
	}

	@Override
	/**
	 * Método que se dispara al retomar el foco en la actividad.
	 */
	protected void onResume()
	{
		super.onResume();
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método para desplegar los datos personalizado 
	 */
	public void DeployMyData(PatientMedicine OnePatient)
	{
	    // A null record means no stored row, so the fields show placeholders instead.
	    if (OnePatient == null)
	        InitializeFields();
	    else
	    {
            WNamNote.setText(OnePatient.getNamNote());
            if (OnePatient.getDatInitial() != null)
            {
                BBBDatInitial.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatInitial()));
                LocalDatInitial = OnePatient.getDatInitial();
            }
            else
            {
                BBBDatInitial.setText("Fecha no indicada");
                LocalDatInitial = null;
            }
            if (OnePatient.getDatEnd() != null)
            {
                BBBDatEnd.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatEnd()));
                LocalDatEnd = OnePatient.getDatEnd();
            }
            else
            {
                BBBDatEnd.setText("Fecha no indicada");
                LocalDatEnd = null;
            }
	            
            // The service must already be bound when this method runs.
            String LocalMedicineName = InstanciaMiServicio.ReadMedicineName(OnePatient.getNamMedicineCode());
            PublicNamMedicineCode = OnePatient.getNamMedicineCode();

            // The button shows the code, a space, and then the medicine name.
            BNamMedicineCode.setText(PublicNamMedicineCode + " " + LocalMedicineName);
	    }
	}

    // -----------------------------------------------------------------
	/**
	 * Método para inicializar los campos.
	 */
	public void InitializeFields()
	{
        BBBDatInitial.setText("Fecha no indicada");
        BBBDatEnd.setText("Fecha no indicada");
        WNamNote.setText("");
        BNamMedicineCode.setText("No indicada");
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método ejecutado por el botón de selección de medicamento.
	 */
	android.view.View.OnClickListener BNamMedicineCodeEvent = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Preparación de formulario.
			Intent i = new Intent("com.EvlaVex.GenericSearchActivity");
			i.putExtra("Medicine", "YES");
			
			// The result arrives in onActivityResult under request code 0, which must match the
			// case handled there.
			startActivityForResult(i, 0);													

		}
	};
	
	// Ciclo para llamado a forma ----------------------
	View.OnClickListener BBBDatInitialEvent = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
            // The last argument tells the dialog which date it edits. onResultDialogDate treats 1
            // as the start date and any other value as the end date.
            OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", LocalDatInitial, 1);
		}
	};	
	
	// Ciclo para llamado a forma ----------------------
	View.OnClickListener BBBDatEndEvent = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", LocalDatEnd, 2);
		}
	};			
	
	// -----------------------------------------------------------------
	/**
	 * Método ejecutado por el botón de Editar.
	 */
	View.OnClickListener BEditEvent = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The mode is read from the button's own label: "Editar" means view mode, and any
			// other label saves. EditActivity and CancelActivityContinue set these labels, so the
			// strings must stay in sync.
			if (BEdit.getText().equals("Editar"))
				EditActivity();
			else
				SaveActivity();
		}
	};

	// -----------------------------------------------------------------
	/**
	 * Método ejecutado por el botón de salida.
	 */
	View.OnClickListener BOutEvent = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The label is "Salir" only in view mode. In edit mode, a new record asks whether to
			// discard and leave, while an existing record asks whether to discard the edits.
			if (BOut.getText().equals("Salir"))	
				OutActivityContinue();	
			else
			{
				if (FlagNew.equals("YES"))	
					OutActivity();
				else
					CancelActivity();
			};
		}
	};
	
	// -----------------------------------------------------------------
	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection LaConexion = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service)
		{
			// We've bound to LocalService, cast the IBinder and get LocalService instance
			MyService.TheBinder binder = (MyService.TheBinder) service;
			InstanciaMiServicio = binder.getService();
			BanderaConectado = true;				
					
			// InitialActivity runs on the first connection only. Returning from the search screen
			// or another app rebinds the service, and skipping InitialActivity keeps the picked
			// code and the unsaved edits instead of reloading the stored record.
			if (!publicYetPassed)
				InitialActivity();

			publicYetPassed = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			BanderaConectado = false;
		}
	};

	// -----------------------------------------------------------------
	/**
	 * Método para guardar los datos recolectados.
	 */
	public void SaveActivity()
	{
		// The record is saved under whatever code the button shows.
		NamMedicineCode = PublicNamMedicineCode;
		System.out.println("Valor NamMedicineCode: "+NamMedicineCode);
				
		// Antes de continuar se revisan si las condiciones para salvar se cumplen. 
		if (IntegrityRulesOK())
		{
	        Date OneDate = LocalDatInitial;
	        Date AnotherDate = LocalDatEnd;

			// Esta instrucción permite identificar si los datos previamente registrados tienen almenos un objetivo que se pueda identificar como una clave
	        PatientMedicine AnotherPatientClass  = InstanciaMiServicio.ReadPatientMedicine(NumWorkingPatient, NamMedicineCode);

			// Se guardan los datos en la base.
			if (AnotherPatientClass == null)
				InstanciaMiServicio.UpdateInsertPatientMedicine(NumWorkingPatient, OneDate, AnotherDate, WNamNote.getText().toString(), NamMedicineCode, "INSERT");
			else
				InstanciaMiServicio.UpdateInsertPatientMedicine(NumWorkingPatient, OneDate, AnotherDate, WNamNote.getText().toString(), NamMedicineCode, "UPDATE");																			

			// After a save the record counts as existing, so TailorActivity locks the code button
			// on the next edit.
			FlagNew = "NO";		
				
			// The record is reloaded so that a later cancel restores the saved values.
			OnePatient = InstanciaMiServicio.ReadPatientMedicine(NumWorkingPatient, NamMedicineCode);
				
			// Passing false skips redeploying, because the fields already show what was saved.
			CancelActivity(false);	
		}
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método para salir sin guardar.
	 */
	public void OutActivity()
	{
		// The user's answer comes back through onResultDialogExit or onResultDialogCancel.
		OneDialog.ShowMyDialogQuestion(this, this, "Información no guardada", "¿Desea descartar los cambios?");
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método para habilitar la edición.
	 */
	public void EditActivity()
	{
        BNamMedicineCode.setEnabled(true);
		BBBDatInitial.setEnabled(true);
		BBBDatEnd.setEnabled(true);
		WNamNote.setEnabled(true);

		BOut.setText("Cancelar");
		BEdit.setText("Guardar");
		
		// This must run after the fields are enabled, so that it can disable the key button again
		// for existing records.
		TailorActivity();
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método para cancelar la edición.
	 */
	public void CancelActivity(Boolean DeployData)
	{
		CancelActivityContinue(DeployData);	
	}

	// -----------------------------------------------------------------
	/**
	 * Método lanzado por el botón cancelar.
	 */
	public void CancelActivity()
	{
		OneDialog.ShowMyDialogQuestion(this, this, "Información no guardada", "¿Desea descartar los cambios?");	
	};
	
	// -----------------------------------------------------------------	
	/**
	 * Método para cancelar la edicion.
	 */
	public void CancelActivityContinue(boolean DeployData)
	{
		if (DeployData)
			DeployMyData(OnePatient);	

        BNamMedicineCode.setEnabled(false);
        BBBDatInitial.setEnabled(false);
		BBBDatEnd.setEnabled(false);
		WNamNote.setEnabled(false);

		BOut.setText("Salir");
		BEdit.setText("Editar");
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método para iniciar la actividad
	 */
	public void InitialActivity()
	{
	    // The working patient is read first, because the record lookup and the title both depend
	    // on it.
	    NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
		OnePatient = InstanciaMiServicio.ReadPatientMedicine(NumWorkingPatient, NamMedicineCode);
		OneList = InstanciaMiServicio.ReadLotMedicineType();
		PutTitle();
		
		// A new record starts with placeholders in edit mode. An existing record is shown
		// read-only.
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

	// -----------------------------------------------------------------
	/**
	 * Método para ajustar formas de acuerdo a los valores de las variables instancia o el tipo de objeto recibido.
	 */
	public void TailorActivity()
	{
		// Los campos llaves no se pueden modificar cuando no son nuevos.
		if (FlagNew.equals("NO"))
			BNamMedicineCode.setEnabled(false);	
	}

	// -----------------------------------------------------------------
	/**
	 * Método para validar reglas de integridad y consistencia.
	 */
	public boolean IntegrityRulesOK()
	{
		boolean                             IntegrityFlag = true;
        PatientMedicine                     LocalPatientMedicine;

		// Pueden no ser llenados: NamNote, DatInitial y DatEnd

		// Integrity o consistency problems.
		if (NamMedicineCode == null || NamMedicineCode.equals(""))
		{
			OneDialog.ShowMyDialogError(this, "Información incompleta", "Favor de indicar medicamento");
			IntegrityFlag = false;
		}
		else if (FlagNew.equals("YES"))
		{
            // The duplicate check applies only to new records; an existing record may be saved
            // over.
            LocalPatientMedicine = InstanciaMiServicio.ReadPatientMedicine(NumWorkingPatient, NamMedicineCode);
            if (LocalPatientMedicine != null)
            {
				OneDialog.ShowMyDialogError(this, "Información incorrecta", "El medicamento ya esta previamente registrado");
				IntegrityFlag = false;
			}
		}	

		return IntegrityFlag;
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método que cancela la edición
	 */
	@Override
	public void onResultDialogCancel(String Value)
	{
		// Only "OK" discards the edits. Any other answer leaves the form in edit mode.
		if (Value.equals("OK"))
			CancelActivityContinue(true);	
	}

	// -----------------------------------------------------------------
	/**
	 * Método que sale de la actividad
	 */
    @Override
    public void onResultDialogExit(String Value)
    {
        if (Value.equals("OK"))
            OutActivityContinue();
    }	
    
	// -----------------------------------------------------------------
	/**
	 * Método para terminar la actividad.
	 */
    public void OutActivityContinue()
    {
    	finish();
    }	
	
	// -----------------------------------------------------------------
    /**
     * Método que regresa el valor de las variables instancia.
     */
	@Override
	public boolean isInsert()
	{
		return FlagNew.equals("YES");
	}		
	
	// -----------------------------------------------------------------
	/**
	 * Método para simular acción de boton.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean LocalFlag = false;
	    
	    // The back key mirrors the exit button. Returning true marks the key as handled, so the
	    // activity is not finished directly.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
            if (BOut.getText().equals("Salir"))
                OutActivityContinue();
            else    
            if (FlagNew.equals("YES"))  
                OutActivity();  
            else    
                CancelActivity();	    
            
            LocalFlag = true;
	    }
	    
	    return LocalFlag;
	}
	
	// -----------------------------------------------------------------
	/**
	 * Método para atraer fechas
	 */
	@Override
	public boolean onResultDialogDate(Date Value, int NumDate)
	{
		// Any NumDate other than 1 updates the end date.
		if (NumDate == 1)
		{
			BBBDatInitial.setText(MyUtilities.MyConvertDateToText(Value));
			LocalDatInitial = Value;
		}
		else
		{
			BBBDatEnd.setText(MyUtilities.MyConvertDateToText(Value));			
			LocalDatEnd = Value;
		}
		
		return false;
	}
	
	// -----------------------------------------------------------------
	// -----------------------------------------------------------------
	// -----------------------------------------------------------------
	/** Called when the launched activity returns its result */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Check which request we're responding to
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("En onActivityResult");

		switch (requestCode)
	    {
	        case (0) :
	        {
	            if (resultCode == Activity.RESULT_OK)
	            {
	                // Se recibe el medicamento seleccionado.
	    			PublicNamMedicineCode = data.getStringExtra("CODE");
	    			
	                String LocalMedicineName = InstanciaMiServicio.ReadMedicineName(PublicNamMedicineCode);
		            BNamMedicineCode.setText(PublicNamMedicineCode + " " + LocalMedicineName);	    			

		    		// This tells onServiceConnected to skip the reload when the service is bound
		    		// again after returning from search.
		    		publicYetPassed = true;
	            }
	        }
	    }
	}
	
	// -----------------------------------------------------------------
	public void PutTitle()
	{
		Patient TempPatient = null; 
		String  LocalString = "";
		
		// A value of 0 means there is no working patient, and the title is then just
		// "Medicamentos". Otherwise it reads "<first> <last> - Medicamentos".
		if (NumWorkingPatient != 0)
			TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
		
		if (TempPatient != null)
			LocalString = TempPatient.getNamFirstName() + " " + TempPatient.getNamLastName() + " - "; 
		
		LocalString = LocalString + "Medicamentos";
		
		WTitleText.setText(LocalString);		
	}

	// -----------------------------------------------------------------
	// -----------------------------------------------------------------
	// -----------------------------------------------------------------
	public boolean publicYetPassed = false;

}
