/*
 * Shows and edits a working patient's family history of ailments in five text fields, for father,
 * mother, siblings, children and spouse. Binding to the service in onStart leads to
 * InitialActivity on the first connection, which reads the working patient number, loads the
 * record, sets the title and locks the fields. The button captions carry the mode: Editar and
 * Salir while viewing, Guardar and Cancelar while editing, and the click and back handlers branch
 * on them. Saving writes through the service and reloads the record, while cancelling asks for
 * confirmation and then restores the last loaded values.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

public class FamilyHistoryActivity extends Activity implements MyDialogFragmentListener{
  private EditText WFathersAilments,WMothersAilments, WSiblingsAilments,WChildrensAilments, WWifesAilments;
  private TextView WNamAilmentName;
  private Button BEdit, BOut, BElimina, BGuarda;
  /**
   * Set from the service in InitialActivity. A value of 0 means there is no working patient, and
   * PutTitle then skips the name lookup.
   */
  private int NumWorkingPatient;
  /**
   * The last record loaded from the service, which a confirmed cancel writes back into the fields.
   * When it is null the fields are blanked instead.
   */
  private PatientFamilyHistory OnePatient;
  Intent intent;
  MyService InstanciaMiServicio;
  IntentFilter intentFilter;
  boolean BanderaConectado = false;
  public static final ShowMyDialog OneDialog = new ShowMyDialog();
    
  @Override
  public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.familyhistoryactivity);

    // Configura los controles
    WFathersAilments = (EditText) findViewById(R.id.NamFathersAilments);
    WMothersAilments = (EditText) findViewById(R.id.NamMothersAilments);
    WSiblingsAilments = (EditText) findViewById(R.id.NamSiblingsAilments);
    WChildrensAilments = (EditText) findViewById(R.id.NamChildrensAilments);
    WWifesAilments = (EditText) findViewById(R.id.NamWifesAilments);
    
	
	WNamAilmentName = (TextView) findViewById(R.id.WNamAilmentName);
    // configura los botones
	BEdit = (Button) findViewById(R.id.BEdit);
	BEdit.setOnClickListener(BEditEvent);
	BOut = (Button) findViewById(R.id.BOut);
	BOut.setOnClickListener(BOutEvent);
	intent = getIntent();
  }
  
  @Override
  protected void onStart() {
	  super.onStart();
	  Intent intent = new Intent(this, MyService.class);
	  bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
  }
  @Override
  protected void onStop() {
      super.onStop();
      // Each stop unbinds and the next start binds again. publicYetPassed keeps that new
      // connection from reloading the record.
      unbindService(LaConexion);
  }
  
  @Override
  protected void onResume() {
	    super.onResume();
  }
	
  public void DeployMyData(PatientFamilyHistory OnePatient){
	  // A null record means no saved history, so the five fields are cleared.
	  if (OnePatient == null) this.InitializeFields();
	  else{
	    WFathersAilments.setText(OnePatient.getNamFathersAilments());
	    WMothersAilments.setText(OnePatient.getNamMothersAilments());
	    WSiblingsAilments.setText(OnePatient.getNamSiblingsAilments());
	    WChildrensAilments.setText(OnePatient.getNamChildrensAilments());
	    WWifesAilments.setText(OnePatient.getNamWifesAilments());
	  }
	}
  public void InitializeFields(){
	WFathersAilments.setText("");
	WMothersAilments.setText("");
	WSiblingsAilments.setText("");
	WChildrensAilments.setText("");
	WWifesAilments.setText("");
  }  
  public void SaveActivity(){
	  // All five texts are sent in one update keyed by the working patient. The record is then
	  // read back so that a later cancel restores the saved values, not the older ones.
	  InstanciaMiServicio.UpdatePatientFamilyHistory(NumWorkingPatient,WFathersAilments.getText().toString(),WMothersAilments.getText().toString(),WSiblingsAilments.getText().toString(),WChildrensAilments.getText().toString(),WWifesAilments.getText().toString());
	  OnePatient = InstanciaMiServicio.ReadPatientFamilyHistory(NumWorkingPatient);
	  // Passing false keeps the text just saved on screen and only locks the fields and resets the
	  // captions.
	  CancelActivity(false);
	} 
  public void OutActivity(){
		 OneDialog.ShowMyDialogQuestion(this, this,"Información no guardada","¿Desea descartar los cambios?");
   }
	public void EditActivity(){
		 // Unlocking the fields and switching the captions to Cancelar and Guardar puts both click
		 // handlers and the back key into edit mode.
		 WFathersAilments.setEnabled(true);
		 WMothersAilments.setEnabled(true);
		 WSiblingsAilments.setEnabled(true);
		 WChildrensAilments.setEnabled(true);
		 WWifesAilments.setEnabled(true);
		 BOut.setText("Cancelar");
		 BEdit.setText("Guardar");
  }  
	public void CancelActivity(Boolean DeployData){
		 CancelActivityContinue(DeployData);
 }
	public void CancelActivity(){
		 // Nothing changes here; the fields are reverted only when a result of "OK" reaches
		 // onResultDialogCancel.
		 OneDialog.ShowMyDialogQuestion(this, this, "Información no guardada",	"¿Desea descartar los cambios?");
 }
	public void CancelActivityContinue(boolean DeployData){
		 if (DeployData) DeployMyData(OnePatient); // esta opcion desparcha de nuevo el valor original a las variables de almacenamiento
		 WFathersAilments.setEnabled(false);
		 WMothersAilments.setEnabled(false);
		 WSiblingsAilments.setEnabled(false);
		 WChildrensAilments.setEnabled(false);
		 WWifesAilments.setEnabled(false);
		 // These captions are the view-mode state that BEditEvent, BOutEvent and onKeyDown test.
		 BOut.setText("Salir");
		 BEdit.setText("Editar");
  } 
	public void InitialActivity (){
		 NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
		 OnePatient = InstanciaMiServicio.ReadPatientFamilyHistory(NumWorkingPatient);
		 PutTitle();	
		 // Passing true deploys the loaded record, so the screen opens filled in and read-only.
		 CancelActivity(true);
    }
	/**
	 * Starts false and becomes true after the first connection, staying true for the life of this
	 * activity instance.
	 */
	public boolean publicYetPassed = false;
	private ServiceConnection LaConexion = new ServiceConnection() {
		   @Override
			public void onServiceConnected(ComponentName className, IBinder service) {
			   MyService.TheBinder binder = (MyService.TheBinder) service;
			   InstanciaMiServicio = binder.getService();
			   BanderaConectado = true;
			   // Only the first connection loads, so a rebind after onStart keeps unsaved edits.
			   if (!publicYetPassed) InitialActivity();
			   publicYetPassed = true;
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				BanderaConectado = false;
			}
	    };
		public void onResultDialogCancel(String Value) {
			if (Value.equals("OK")) CancelActivityContinue(true);
		}
		public void onResultDialogExit(String Value) {
			// Only "OK" closes the screen; any other result leaves it open.
			if (Value.equals("OK")) OutActivityContinue();
		}
		public void OutActivityContinue(){
			finish();
		}
		public boolean isInsert(){
			return false;
		}
		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean pulsada = false;
			 // In view mode Back closes at once, and in edit mode it asks before discarding.
			 // Returning true stops the default back handling from also finishing the activity,
			 // while other keys return false and count as unhandled.
			 if (keyCode == KeyEvent.KEYCODE_BACK) { //BackButton
			     if  (BOut.getText().equals("Salir")) OutActivityContinue();
			     else CancelActivity();
				 pulsada = true;     
			 }
			 return pulsada;
		}
		public boolean onResultDialogDate(Date Value, int NumDate) {
			return false;   
		}
	    
		public void PutTitle(){
			   String LocalString = "";
			   Patient TempPatient = null;
			   // For patient 0, or a patient the service does not return, the title is only the
			   // section label. Otherwise it is the first and last name, then " - ", then the
			   // label.
			   if (NumWorkingPatient != 0)TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
			   if (TempPatient != null) LocalString = TempPatient.getNamFirstName() + " " + TempPatient.getNamLastName() + " - ";
			   LocalString += "Antecedentes heredo-familiares";
			   WNamAilmentName.setText(LocalString);
    }
	    // setea el evento para el botón Editar
   View.OnClickListener BEditEvent = new View.OnClickListener() { //Edit button
       public void onClick(View v) {
    	   // The caption decides the action: Editar unlocks the fields, and any other caption
    	   // (Guardar) saves.
    	   if(BEdit.getText().equals("Editar")) EditActivity();
    	   else SaveActivity();
       }
   };
   // setea el evento para el botón Salir
   View.OnClickListener BOutEvent = new View.OnClickListener() {
       public void onClick(View v) {
    	   // Salir leaves without a prompt because nothing is being edited, while Cancelar asks
    	   // before reverting.
    	   if(BOut.getText().equals("Salir"))OutActivityContinue();
    	   else CancelActivity();  
      }
   };
}
