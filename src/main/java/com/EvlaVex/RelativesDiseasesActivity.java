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
import android.widget.TextView;

import java.util.Date;

/**
 * Shows the working patient's relatives' diseases. The fields are read-only until Editar is
 * pressed, and Guardar writes them through MyService.
 */
public class RelativesDiseasesActivity extends Activity implements MyDialogFragmentListener {

	private TextView WNamAilmentName;
	private EditText WNamCancer, WNamTuberculosis, WNamDiabetes, WNamHighPressure, WNamHeartProblems, WNamClot, 
	WNamEpilepsy, WNamMentalProblems, WNamSuicide;

	public static final ShowMyDialog OneDialog = new ShowMyDialog();

	private Button BEdit, BOut, BElimina, BGuarda;

	Intent intent;
	private int NumWorkingPatient; 
	private PatientRelativesDiseases OnePatient;
	
	/*Servicios*/
	MyService InstanciaMiServicio;
	boolean BanderaConectado = false;
	IntentFilter intentFilter;

	/*OnClickListener para el boton de Editar*/
	View.OnClickListener BEditEvent = new View.OnClickListener() {
		public void onClick(View v) {
			// The button caption is the only mode flag. "Editar" means view mode and any other
			// caption means edit mode, so renaming the caption changes behaviour.
			if (BEdit.getText().equals("Editar")){
				EditActivity();
			} else {
				SaveActivity();
			}
		}
	};

	/*OnClickListener para el boton de Salir*/
	View.OnClickListener BOutEvent = new View.OnClickListener() {
		public void onClick(View v) {
			// "Salir" means view mode, so exiting needs no confirmation. Any other caption means
			// edits may be pending, so the user is asked first.
			if (BOut.getText().equals("Salir")){
				OutActivityContinue();
			} else {
				CancelActivity();
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relativesdiseasesactivity);

		WNamCancer = (EditText) findViewById(R.id.NamCancer);
		WNamTuberculosis = (EditText) findViewById(R.id.NamTuberculosis);
		WNamDiabetes = (EditText) findViewById(R.id.NamDiabetes);
		WNamHighPressure = (EditText) findViewById(R.id.NamHighPressure);
		WNamHeartProblems = (EditText) findViewById(R.id.NamHeartProblems);
		WNamClot = (EditText) findViewById(R.id.NamClot);
		WNamEpilepsy = (EditText) findViewById(R.id.NamEpilepsy);
		WNamMentalProblems = (EditText) findViewById(R.id.NamMentalProblems);
		WNamSuicide = (EditText) findViewById(R.id.NamSuicide);

		WNamAilmentName = (TextView) findViewById(R.id.WNamAilmentName);

		BEdit = (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);

		BOut = (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);

		intent = getIntent();     
	}


	/*Me conecto al servicio*/
	@Override      
	protected void onStart() {      
		super.onStart();
		Intent LaIntencion = new Intent(this, MyService.class);
		// Data is loaded only from onServiceConnected, so the fields stay empty until the bind
		// completes. The matching unbind is in onStop.
		bindService(LaIntencion, LaConexion, Context.BIND_AUTO_CREATE);
	}      

	/*Me desconecto del servicio*/
	@Override     
	protected void onStop() {       
		super.onStop();
		unbindService(LaConexion);
	}

	/*Conexión con el servicio*/
	public boolean publicYetPassed = false;
	private ServiceConnection LaConexion = new ServiceConnection() {         
		public void onServiceConnected(ComponentName className, IBinder service) {         
			MyService.TheBinder binder = (MyService.TheBinder) service;
			InstanciaMiServicio = binder.getService();  
			BanderaConectado = true;
			// Every onStart connects again, but only the first connection reads the record and
			// draws the fields, so text typed before the activity was stopped is kept.
			if (!publicYetPassed) InitialActivity();
			publicYetPassed = true;
		}         

		public void onServiceDisconnected(ComponentName className) { 
			BanderaConectado = false;    
		}
	};

	/*Comienzo la actividad*/
	public void InitialActivity() {
		NumWorkingPatient =  InstanciaMiServicio.readWorkingPatient(); 
		OnePatient = InstanciaMiServicio.ReadPatientRelativesDiseases(NumWorkingPatient);
		PutTitle();
		// Opens in view mode with the stored record shown.
		CancelActivity(true);
	}

	public void onResultDialogCancel(String Value){
		// Only "OK" discards the edits. Any other answer leaves the screen in edit mode with the
		// typed text kept.
		if ( Value.equals("OK") ) {
			/* Muestro la información del registro*/
			CancelActivityContinue(true);
		}
	}

	public void onResultDialogExit(String Value){
		if ( Value.equals("OK") ) {
			OutActivityContinue();
		}
	}

	/*Rutina que captura si se sale de la actividad de esta clase*/
	public void OutActivityContinue() {	
		finish();
	}

	public void DeployMyData(PatientRelativesDiseases OnePatient) {
		// A null record means nothing is stored for this patient yet, so the fields are blanked.
		if ( OnePatient == null ) {
			InitializeFields();
		} else {
			WNamCancer.setText(OnePatient.getNamCancer());
			WNamTuberculosis.setText(OnePatient.getNamTuberculosis());
			WNamDiabetes.setText(OnePatient.getNamDiabetes());
			WNamHighPressure.setText(OnePatient.getNamHighPressure());
			WNamHeartProblems.setText(OnePatient.getNamHeartProblems());
			WNamClot.setText(OnePatient.getNamClot());
			WNamEpilepsy.setText(OnePatient.getNamEpilepsy());
			WNamMentalProblems.setText(OnePatient.getNamMentalProblems());
			WNamSuicide.setText(OnePatient.getNamSuicide());
		}
	}

	public void InitializeFields() {
		WNamCancer.setText("");
		WNamTuberculosis.setText("");
		WNamDiabetes.setText("");
		WNamHighPressure.setText("");
		WNamHeartProblems.setText("");
		WNamClot.setText("");
		WNamEpilepsy.setText("");
		WNamMentalProblems.setText("");
		WNamSuicide.setText("");
	}

	/*Rutina que guarda los cambios del registro*/
	public void SaveActivity() {
		// Actualizo el registro
		InstanciaMiServicio.UpdatePatientRelativesDiseases(NumWorkingPatient, WNamCancer.getText().toString(), WNamTuberculosis.getText().toString(), WNamDiabetes.getText().toString(), WNamHighPressure.getText().toString(), WNamHeartProblems.getText().toString(), WNamClot.getText().toString(), WNamEpilepsy.getText().toString(), WNamMentalProblems.getText().toString(), WNamSuicide.getText().toString());
		/*Rutina para volver a mostrar los datos con el numero actualizado*/
		OnePatient = InstanciaMiServicio.ReadPatientRelativesDiseases(NumWorkingPatient);
		// The record is not redeployed here because the fields already hold exactly what was just
		// saved.
		CancelActivity(false);
	}	

	/*Rutina que pregunta si se descartan los cambios al salir*/
	public void OutActivity() {
		OneDialog.ShowMyDialogQuestion(RelativesDiseasesActivity.this,RelativesDiseasesActivity.this,"Información no guardada","¿Desea descartar los cambios?");
	}

	/*Rutina que captura si se presiona el boton de editar*/
	public void EditActivity() {
		//Todos los text son enables
		WNamCancer.setEnabled(true);
		WNamTuberculosis.setEnabled(true);
		WNamDiabetes.setEnabled(true);
		WNamHighPressure.setEnabled(true);
		WNamHeartProblems.setEnabled(true);
		WNamClot.setEnabled(true);
		WNamEpilepsy.setEnabled(true);
		WNamMentalProblems.setEnabled(true);
		WNamSuicide.setEnabled(true);
		// Ahora cambio el texto del boton OUT a cancelar
		BOut.setText("Cancelar");
		// Ahora cambio el texto del boton edit a Save
		BEdit.setText("Guardar");
	}

	/**
	 * Switches to view mode directly. The overload without an argument asks for confirmation
	 * first.
	 */
	public void CancelActivity(Boolean DeployData) {	
		//Todos los text son disable
		CancelActivityContinue(DeployData);
	}	

	/*Rutina que captura si se presiona el boton de cancel*/
	public void CancelActivity() {
		// The user's answer comes back through onResultDialogCancel.
		OneDialog.ShowMyDialogQuestion(RelativesDiseasesActivity.this,RelativesDiseasesActivity.this,"Información no guardada","¿Desea descartar los cambios?");
	}	

	public void CancelActivityContinue(boolean DeployData) {
		if (DeployData ){
			//Muestro la información del registro
			DeployMyData(OnePatient);
		}
		//Todos los text son disable
		WNamCancer.setEnabled(false);
		WNamTuberculosis.setEnabled(false);
		WNamDiabetes.setEnabled(false);
		WNamHighPressure.setEnabled(false);
		WNamHeartProblems.setEnabled(false);
		WNamClot.setEnabled(false);
		WNamEpilepsy.setEnabled(false);
		WNamMentalProblems.setEnabled(false);
		WNamSuicide.setEnabled(false);
		// Ahora cambio el texto del boton OUT a salir
		BOut.setText("Salir");
		// Ahora cambio el texto del boton edit a Editar
		BEdit.setText("Editar");
	}

	@Override
	protected void onResume() {
		super.onResume();
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back follows the same rule as the Salir button. Other keys return false and are not
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BOut.getText().equals("Salir")){
				OutActivityContinue();
			} else {
				CancelActivity();
			}
			handled = true;
		} 
		return handled;
	}

	/*Rutina para mostrar texto tipo titulo, dependiendo del Patient*/
	public void PutTitle() {
		Patient TempPatient = null;
		String LocalString = "";
		// A patient number of 0 is treated as no patient, so the title shows only the fixed text.
		if (NumWorkingPatient !=0) {
			TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
		}
		if (TempPatient !=null ) LocalString = TempPatient.getNamFirstName() + " " + TempPatient.getNamLastName() + " - ";
		LocalString = LocalString + "Familiares por Enfermedad";
		WNamAilmentName.setText(LocalString);
	}

	@Override
	public boolean onResultDialogDate(Date Value, int NumDate) {
		return false;
	}


	@Override
	public boolean isInsert() {
		return false;
	}

}
