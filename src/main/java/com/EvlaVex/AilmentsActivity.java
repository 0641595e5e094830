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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Views and edits one ailment entry, keyed by the working patient and the NamAilmentCode extra.
 * All data goes through MyService once bound. The button labels are the mode state:
 * "Editar"/"Salir" is view mode and "Guardar"/"Cancelar" is edit mode.
 */
public class AilmentsActivity extends Activity  implements MyDialogFragmentListener{
	
	private EditText  WNamAilmentNote ;
	private RadioGroup  WNamAilmentSituation;
	private Button BDatAilmentDate;
	private RadioButton WYesResponse;
	private RadioButton WNoResponse;
	private TextView WNamAilmentName;
	private TextView WAilmentTitle;
	
	private Button BEdit;
	private Button BOut;
	private Button BElimina;
	private Button BGuarda;

	
	//PARAMETROS RECIBIDOS
	Intent intent ;
	private String NamAilmentCode;
	private String Source;
	private int NumWorkingPatient;
	private PatientAilments  OnePatient ;
	private int NumAilmentType;
	
	private Date LocalDatAilmentDate;
	
	MyService InstanciaMiServicio;
	boolean BanderaConectado=false;
	IntentFilter intentFilter;
	
	
	public static final ShowMyDialog OneDialog =  new ShowMyDialog();
	public static final ShowMyDialogDateTime OneDialogDate = new ShowMyDialogDateTime();
	public Context MyContext;
	public MyDialogFragmentListener  MyDialogFragment;

	
	View.OnClickListener BDatAilmentDateEvent  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", LocalDatAilmentDate, 1);
		}
	};
	
	View.OnClickListener BEditEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The label is the mode flag. Renaming it means changing these comparisons here, in
			// BOutEvent and in onKeyDown.
			if (BEdit.getText().equals("Editar")){
				EditActivity();
			}else{
				SaveActivity();
			}
		}
	};
	
	
	View.OnClickListener BOutEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// In edit mode, an entry not yet stored exits at once. A stored one asks before
			// discarding changes.
			if (BOut.getText().equals("Salir")){
				OutActivityContinue();
			}else{
				PatientAilments AnotherPatientClass;
				AnotherPatientClass = InstanciaMiServicio.ReadPatientAilments(NumWorkingPatient , NamAilmentCode );
				
				if (AnotherPatientClass == null){
					 OutActivity();						 
				}else {
						 CancelActivity();	
					}
								
			}
		}
	};
	
	/** Defines callbacks for service binding, passed to bindService() */

	public boolean publicYetPassed = false;
	private ServiceConnection LaConexion = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className ,IBinder service){
				
			MyService.TheBinder binder = (MyService.TheBinder) service; 
			InstanciaMiServicio = binder.getService();
			
			BanderaConectado = true;
			
			 // Fields are filled only after binding, because InstanciaMiServicio is null until
			 // then, and only on the first binding, so a rebind keeps unsaved edits.
			 if (!publicYetPassed) InitialActivity();
			 publicYetPassed = true;
		}
		
		@Override 
		public void onServiceDisconnected(ComponentName arg0){
			BanderaConectado = false; 		
		}
	};	
		
	
	
	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.ailmentsactivity);
		
		
		WNamAilmentNote = (EditText) findViewById(R.id.WNamAilmentNote);
		WNamAilmentSituation = (RadioGroup) findViewById(R.id.WNamAilmentSituation);
		BDatAilmentDate = (Button) findViewById(R.id.BDatAilmentDate);
		WYesResponse = (RadioButton)findViewById(R.id.WYesResponse);
		WNoResponse = (RadioButton)findViewById(R.id.WNoResponse);
		WNamAilmentName = (TextView) findViewById(R.id.WNamAilmentName);
		WAilmentTitle = (TextView) findViewById(R.id.WAilmentTitle);
		
		BDatAilmentDate = (Button) findViewById(R.id.BDatAilmentDate);
		BDatAilmentDate.setOnClickListener(BDatAilmentDateEvent);
		
		BEdit = (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);
		
		BOut = (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		
		
        intent = getIntent();
		    			
		NamAilmentCode = intent.getStringExtra("NamAilmentCode");
		Source = intent.getStringExtra("Source");
		
		MyContext = this;
		MyDialogFragment = this;
		
		// A missing "Source" extra throws NullPointerException here. "1" hides the date button.
		if (Source.equals("1") ){
			WAilmentTitle.setText("Antecedentes personales patológicos");
			BDatAilmentDate.setVisibility(View.INVISIBLE);
		}else
		{
			WAilmentTitle.setText("Estudios médicos");
		}
		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		Intent intent = new Intent(this, MyService.class);
		// Binding happens on every start, but only the first connection runs InitialActivity, so
		// returning to the screen keeps the entry being edited.
		bindService(intent,LaConexion, Context.BIND_AUTO_CREATE);			
			 
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		unbindService(LaConexion);
				
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	
	public void DeployMyData(PatientAilments  AilmentDeploy){
		 
		
		// null means nothing is stored yet. The defaults then select "NO" and set no date.
		if (AilmentDeploy == null){
			InitializeFields();
			}else{
			
			WNamAilmentNote.setText(AilmentDeploy.getNamAilmentNote());
			
			if (AilmentDeploy.getDatAilmentDate() != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(AilmentDeploy.getDatAilmentDate());
				
				if (AilmentDeploy.getDatAilmentDate() != null) {
					BDatAilmentDate.setText(MyUtilities.MyConvertDateToText(AilmentDeploy.getDatAilmentDate()));
					LocalDatAilmentDate =  AilmentDeploy.getDatAilmentDate();
				}
				
			}else{
				BDatAilmentDate.setText("Fecha No indicada");
				LocalDatAilmentDate = null;
			}

			
				
			// A value other than "SI" or "NO" leaves the radio buttons as they were.
			if (AilmentDeploy.getNamAilmentSituation() != null) {
				if (AilmentDeploy.getNamAilmentSituation().equals("SI")){
					WYesResponse.setChecked(true);
				}else if (AilmentDeploy.getNamAilmentSituation().equals("NO")){
					WNoResponse.setChecked(true);
				}
			}
					
		}
		 
	 }

	
	public void InitializeFields() {
		LocalDatAilmentDate = null;
		BDatAilmentDate.setText("Fecha No indicada");
		WNamAilmentNote.setText("");
		WYesResponse.setChecked(false);
		WNoResponse.setChecked(true);
		
		

	}


	/**
	 * The answer is saved as "SI", "NO", or "" if neither is checked. A row is inserted when none
	 * exists for this patient and code, otherwise updated.
	 */
	public void SaveActivity() {
		
		String LocalResponse = "";
		
		if (WYesResponse.isChecked()){
			LocalResponse = "SI";
		}else if (WNoResponse.isChecked()){
			LocalResponse = "NO";
		}
			
		
		Date OneDate = LocalDatAilmentDate;
		PatientAilments AnotherPatientClass;
		
		
		AnotherPatientClass = InstanciaMiServicio.ReadPatientAilments(NumWorkingPatient , NamAilmentCode );
		
		if (AnotherPatientClass == null){
			InstanciaMiServicio.UpdateInsertPatientAilments(NumWorkingPatient, NamAilmentCode, LocalResponse, WNamAilmentNote.getText().toString(), OneDate, 0,"INSERT");			
		}else{
			InstanciaMiServicio.UpdateInsertPatientAilments(NumWorkingPatient, NamAilmentCode, LocalResponse, WNamAilmentNote.getText().toString(), OneDate, 0 ,"UPDATE");
		}
		
		// Re-read so that a later cancel restores the values just saved.
		OnePatient = InstanciaMiServicio.ReadPatientAilments(NumWorkingPatient, NamAilmentCode);
		
		// false keeps the fields as typed and only returns to view mode.
		CancelActivity(false);
		
	}

	public void OutActivity() {
		finish();
	}

	public void EditActivity(){
		WNamAilmentSituation.setEnabled(true);
		WNoResponse.setEnabled(true);
		WYesResponse.setEnabled(true);
		BDatAilmentDate.setEnabled(true);
		WNamAilmentNote.setEnabled(true);
	
		BOut.setText("Cancelar");
		BEdit.setText("Guardar");
		
		TailorActivity();
	}

	/**
	 * This overload switches to view mode without asking. The no-argument version asks the user
	 * first.
	 */
	public void CancelActivity(Boolean DeployData) {
		CancelActivityContinue(DeployData);
	
	}

	public void CancelActivity() {

		OneDialog.ShowMyDialogQuestion(this, this, "Información no guardada", "¿Desea descartar los cambios?");
	}


	
	public void CancelActivityContinue(boolean DeployData) {
		
		if (DeployData==true){
			DeployMyData(OnePatient);
		}
		
		WNamAilmentSituation.setEnabled(false);
		WNoResponse.setEnabled(false);
		WYesResponse.setEnabled(false);
		BDatAilmentDate.setEnabled(false);
		WNamAilmentNote.setEnabled(false);
	
		BOut.setText("Salir");
		BEdit.setText("Editar");
	}
	
	public void InitialActivity() {
	
		NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
		OnePatient = InstanciaMiServicio.ReadPatientAilments(NumWorkingPatient, NamAilmentCode);		
		NumAilmentType = InstanciaMiServicio.ReadAilmentType(NamAilmentCode);
		 
		PutTitle();
		 
		CancelActivity(true);
	}
	
	
	/**
	 * Type 2 alone enables the date. Types 1 and 3 keep it disabled. Any other type keeps
	 * everything EditActivity enabled.
	 */
	public void TailorActivity() {
		if (NumAilmentType == 1){
			WNamAilmentSituation.setEnabled(true);
			BDatAilmentDate.setEnabled(false);
			WNamAilmentNote.setEnabled(true);
		} else if (NumAilmentType == 2){
			WNamAilmentSituation.setEnabled(true);
			BDatAilmentDate.setEnabled(true);
			WNamAilmentNote.setEnabled(true);		
		}else if (NumAilmentType == 3){
			WNamAilmentSituation.setEnabled(true);
			BDatAilmentDate.setEnabled(false);
			WNamAilmentNote.setEnabled(true);
			WNoResponse.setEnabled(true);
			WYesResponse.setEnabled(true);
		 }	
	}


	@Override
	public void onResultDialogCancel(String Value) {
		// Only "OK" discards changes. Any other value stays in edit mode.
		if (Value.equals("OK")==true){
			CancelActivityContinue(true);
		}
		
	}


	@Override
	public void onResultDialogExit(String Value) {
		if (Value.equals("OK")==true){
			OutActivityContinue();
		}
		
	}
	
	public void OutActivityContinue(){
		finish();
	}


	/**
	 * True when no entry is stored yet for the current patient and code.
	 */
	@Override
	public boolean isInsert() {
		PatientAilments AnotherPatientClass;
		
		AnotherPatientClass = InstanciaMiServicio.ReadPatientAilments(NumWorkingPatient , NamAilmentCode );
		
		if (AnotherPatientClass == null) {
			return true;
			}else{
			return false;
			}
			
		
	}
	
	 @Override
     public boolean onKeyDown(int nCodigoDeTecla, KeyEvent evento){
		     // Only Back is consumed and follows the same rules as BOut. Other keys return false,
		     // unhandled.
		     boolean nResultado = false;
		        switch(nCodigoDeTecla){
		          case KeyEvent.KEYCODE_BACK:
		        	  PatientAilments AnotherPatientClass;
		      		
		      		if (BOut.getText().equals("Salir")){
						OutActivityContinue();
					}else{
						AnotherPatientClass = InstanciaMiServicio.ReadPatientAilments(NumWorkingPatient , NamAilmentCode );
						
						if (AnotherPatientClass == null){
							 OutActivity();						 
						}else {
								 CancelActivity();	
							}
										
					}
		      		
		            nResultado = true;
		            break;
		         }
		        return nResultado;
		    }


	@Override
	public boolean onResultDialogDate(Date Value, int NumDate) {
		BDatAilmentDate.setText(MyUtilities.MyConvertDateToText(Value));
		// The picked date is held only locally until SaveActivity writes it.
		LocalDatAilmentDate = Value;
		return false;
	}
	
	public void PutTitle() {
		
		 Patient TempPatient = null;
		 String LocalString = "";
		
		  // 0 means no working patient. The title then shows only the ailment name.
		  if (NumWorkingPatient != 0){ 
			  TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
			  }
		
		  if (TempPatient != null){
			LocalString = TempPatient.getNamFirstName() + " " + TempPatient.getNamLastName() + " - ";
		  }
		  
		  LocalString =  LocalString + InstanciaMiServicio.ReadAilmentName(NamAilmentCode) ;
		
		  WNamAilmentName.setText(LocalString);					
		
	}
}
