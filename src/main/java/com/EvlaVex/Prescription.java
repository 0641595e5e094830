/*
 * Shows and edits one prescription of the working patient, made of a date and free notes. onCreate
 * reads the prescription number and FlagNew from the launching intent. Once bound to MyService,
 * the activity loads the record and title, then opens in edit mode for a new record or read-only
 * otherwise. The Edit and Out buttons and the back key choose what to do by reading the current
 * button labels, so those labels are the mode state. Dialog answers come back through the
 * MyDialogFragmentListener callbacks.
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

public class Prescription extends Activity implements MyDialogFragmentListener  {

	
	/**
	 * Static, so every instance of this activity shares the same two dialog helpers.
	 */
	public static final ShowMyDialog OneDialog=new ShowMyDialog(); 
	public static final ShowMyDialogDateTime OneDialogDate=new ShowMyDialogDateTime();
	
	private TextView WTitleText;
	/**
	 * Stays 0 until InitialActivity reads it from the service; PutTitle skips the patient lookup
	 * while it is 0.
	 */
	private int NumWorkingPatient;
	private PatientPrescription OnePatient;
	
	private EditText NamNotes;
	/**
	 * 0 means no stored record, so SaveActivity inserts and then keeps the number the service
	 * returns; later saves update that row.
	 */
	private int NumPrescription=0; 
	private Button BDatPrescription;
	private Button BPrescriptionDetailActivity;
	private Button BEdit;
	private Button BOut;
	private Button BElimina;
	private Button BGuarda;
	private Button BSend;
	public    Context MyContext;
	public MyDialogFragmentListener MyDialogFragment;
	ArrayAdapter<String> dataAdapter; 
	Intent intent;
	IntentFilter intentFilter;
	MyService InstanciaMiServicio;
	ArrayList<String>OneList;
	boolean BanderaConectado=false; 
	/**
	 * Set on the first service connection and never cleared, so reconnections after onStop leave
	 * the screen as it is.
	 */
	public boolean publicYetPassed=false;
    /**
     * "YES" marks a record being created; it decides whether leaving edit mode needs a discard
     * question.
     */
    String FlagNew="NO";
    /**
     * The date picked or loaded; null means none, and IntegrityRulesOK refuses to save while it is
     * null.
     */
    private Date LocalDatPrescription;
 		 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.prescriptionactivity);
	    
	    NamNotes = (EditText) findViewById(R.id.NamNotesPrescriptionn);

	    BDatPrescription = (Button) findViewById(R.id.BDatPrescription);
		//Controles pantalla
		WTitleText = (TextView) findViewById(R.id.WTitleText);
		BEdit=(Button)findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);
		BOut=(Button)findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		BSend=(Button)findViewById(R.id.BSend);
		BSend.setOnClickListener(BSendEvent);
		BPrescriptionDetailActivity=(Button)findViewById(R.id.BPrescriptionDetailActivity);
		BPrescriptionDetailActivity.setOnClickListener(BPrescriptionDetailActivityEvent);
		
		intent=getIntent();
		// The number arrives as a string; a missing or non-numeric extra makes parseInt throw
		// here.
		NumPrescription=Integer.parseInt(intent.getStringExtra("NumPrescription"));
		FlagNew=intent.getStringExtra("FlagNew");
		
		BDatPrescription = (Button) findViewById(R.id.BDatPrescription);
	    BDatPrescription.setOnClickListener(BDatPrescriptionEvent);
 
	    // Kept in fields because inside the anonymous click listeners this refers to the listener,
	    // not the activity.
	    MyContext=this;
	    MyDialogFragment=this;
	    
	}
	
	
	View.OnClickListener BDatPrescriptionEvent = new View.OnClickListener(){
	      public void onClick(View v) {
	    	// Passes the current date, which may be null; the choice comes back through
	    	// onResultDialogDate with NumDate 1.
	    	OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", 
		    		LocalDatPrescription, 1);
	      }};
	
	
	View.OnClickListener BEditEvent = new View.OnClickListener(){
	      public void onClick(View v) {
	    	  // The label is the mode: "Editar" in view mode, "Guardar" in edit mode, as set by
	    	  // CancelActivityContinue and EditActivity.
	    	  if (BEdit.getText().equals("Editar")){
	    		  EditActivity();
	    	  } else{
	    		  SaveActivity();
	    	  }
	      }};
	      
	View.OnClickListener BOutEvent = new View.OnClickListener(){
	      public void onClick(View v) { 
	    	  // In view mode it exits; a new record in edit mode exits without asking, since
	    	  // nothing stored exists to restore; an existing record asks before dropping edits.
	    	  if (BOut.getText().equals("Salir")){
	    		  OutActivityContinue();
	    	  } else if (FlagNew.equals("YES")){
	    		  OutActivity();
	    	  } else{   
	    		  CancelActivity();}
	      }};
	      
	View.OnClickListener BSendEvent = new View.OnClickListener(){
	      public void onClick(View v) {
	    	// Started by action name; the number goes as a string, the same form onCreate parses,
	    	// with a fixed CodeFrom of "2".
	    	Intent MiIntent= new Intent("com.EvlaVex.SendXActivity");
	    	MiIntent.putExtra("CodeFrom", "2");
	    	MiIntent.putExtra("NumPrescription", String.valueOf(NumPrescription) );     
	    	startActivity(MiIntent);
	      }};
	
	
			
			
	View.OnClickListener BPrescriptionDetailActivityEvent = new View.OnClickListener(){
	      public void onClick(View v) {
	    	  
	    	Intent MiIntent= new Intent("com.EvlaVex.PrescriptionDetail");
	    	MiIntent.putExtra("NumPrescription", String.valueOf(NumPrescription) );   
	    	startActivity(MiIntent);
	      }};
	
	
	private ServiceConnection LaConexion= new ServiceConnection() {  
        @Override
        public void onServiceConnected(ComponentName className, IBinder baseBinder) {
          MyService.TheBinder EnEnlace=(MyService.TheBinder)baseBinder;
          InstanciaMiServicio=EnEnlace.getService();
          BanderaConectado=true;
          // Loading runs only once the service is bound, because every read below goes through
          // InstanciaMiServicio. onStart binds again after each onStop, so it runs only on the
          // first connection, keeping unsaved edits.
          if (!publicYetPassed) InitialActivity();
          publicYetPassed=true;
        }
        
        @Override
        public void onServiceDisconnected(ComponentName arg0) { 
         BanderaConectado=false;
        }
    };
	
	
	
	@Override
	protected void onStart() {
	  super.onStart();//se enlaza con el servicio
	  Intent intent = new Intent(this, MyService.class); 
	  // BIND_AUTO_CREATE starts the service if needed; the connection arrives later, so fields
	  // stay empty until onServiceConnected.
	  bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
	}
	@Override
	protected void onStop() {
	  super.onStop();//se desenlaza el servicio
	  // Each onStart binds and each onStop unbinds, keeping the two calls paired.
	  unbindService(LaConexion);
	}

	
	@Override
	protected void onResume(){
		  super.onResume();
	}
	

	
	/**
	 * The parameter hides the field of the same name; null clears the screen instead.
	 */
	public void DeployMyData(PatientPrescription OnePatient){
		if (OnePatient==null){
			InitializeFields();
		} else {
			    NamNotes.setText(OnePatient.getNamNotes());
			    
			    // With no stored date the button shows a placeholder and the local date is reset,
			    // so saving fails until a date is picked.
			    if (OnePatient.getDatPrescription()!=null){
			    	BDatPrescription.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatPrescription() ));
			    	LocalDatPrescription=OnePatient.getDatPrescription();
			    } else {
			    	BDatPrescription.setText("Fecha no indicada");
			    	LocalDatPrescription=null;
			    }
			   
		}
		
	}
	
	public void  InitializeFields(){
		
		BDatPrescription.setText("Fecha no indicada");
		
		NamNotes.setText("");
		

	}
	
	 /**
	  * Saves only when the date is set, choosing INSERT or UPDATE by NumPrescription, then reloads
	  * the stored record.
	  */
	 public void  SaveActivity(){
		//Reviso reglas de integridad
			if (IntegrityRulesOK()){
		
				
				Date OneDate=LocalDatPrescription;
				
				if (NumPrescription==0){
		        	 NumPrescription=InstanciaMiServicio.
								UpdateInsertPatientPrescription(NumWorkingPatient, NumPrescription, OneDate, NamNotes.getText().toString(), "INSERT" );
				} else{
					NumPrescription=InstanciaMiServicio.
							UpdateInsertPatientPrescription(NumWorkingPatient, NumPrescription, OneDate, NamNotes.getText().toString(), "UPDATE" );
			
				
				}
				 	
				// Now a stored record, so Out and back will ask before discarding later edits.
				FlagNew="NO";
				//Cargar nuevamente la informacion de la bd
				OnePatient=InstanciaMiServicio.ReadPatientPrescription(NumWorkingPatient, NumPrescription);
				// false skips redeploying, since the fields already show what was just saved.
				CancelActivity(false);
				}
		 
	 } 
	 
	 public void  OutActivity(){
		 finish();
	 }
	 
	 public void  EditActivity(){
 		 
		 
		 BDatPrescription.setEnabled(true);
		 NamNotes.setEnabled(true);
 		 
		 BPrescriptionDetailActivity.setEnabled(false);
		 BPrescriptionDetailActivity.setText("Medicamentos");
		 
		 BSend.setText("Enviar por mensaje");
		 BSend.setEnabled(false);
		 
		 BOut.setText("Cancelar");
		 BEdit.setText("Guardar");
		 
		 TailorActivity();
		 
		 
	 } 
	 
	 /**
	  * The Boolean overload switches straight to view mode; the no-argument one asks first.
	  */
	 public void  CancelActivity(Boolean DeployData){
		 CancelActivityContinue(DeployData);
	 }
	 
	 public void  CancelActivity(){
		
		 // The answer returns through onResultDialogCancel.
		 OneDialog.ShowMyDialogQuestion(this, this, "Informaci\u00f3n no guardada", "¿Desea descartar los cambios?");
		 
	 } 
	 
	 
	 /**
	  * When DeployData is true the fields are refilled from OnePatient, which drops any unsaved
	  * edits.
	  */
	 public void  CancelActivityContinue(boolean DeployData){
		 
		 if (DeployData){
			 DeployMyData(OnePatient);
		 }
		
		 BDatPrescription.setEnabled(false);
   		 NamNotes.setEnabled(false);
   		 
   		 BPrescriptionDetailActivity.setEnabled(true);
   		 BPrescriptionDetailActivity.setText("Medicamentos");
   		 
   		 BSend.setText("Enviar por mensaje");
		 BSend.setEnabled(true);
   		 
   		 BOut.setText("Salir");
   		 BEdit.setText("Editar");
		 
	 } 
	 
	 public void  InitialActivity(){
		 NumWorkingPatient= InstanciaMiServicio.readWorkingPatient() ;
		 OnePatient=InstanciaMiServicio.ReadPatientPrescription(NumWorkingPatient, NumPrescription );
   		 

		 OneList=InstanciaMiServicio.ReadLotAllergyType();
         dataAdapter = new ArrayAdapter<String>(this, 
		 android.R.layout.simple_spinner_item, OneList);
		 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		 PutTitle();
		 	
	    // A new record starts with cleared fields in edit mode; an existing one is shown read-only
	    // with its stored data.
	    if (FlagNew.equals("YES")){
	    	InitializeFields();
	    	EditActivity();
	    } else{
	    	//Llama aqui porque necesito que se desplieguen los datos.
			CancelActivity(true);
		}
		 
		 
	 } 
	 
	 public void  TailorActivity(){

	 } 
	 
	 /**
	  * Only the date is checked; empty notes are accepted.
	  */
	 public boolean IntegrityRulesOK(){
		 boolean Result=true;
		
		 if (LocalDatPrescription==null){
			 OneDialog.ShowMyDialogError(this, "Error de datos", "Favor de indicar fecha");
		 	 Result=false;	 
		 } 
			
		
		 	
		 return Result;
	 }
		
	 	 
		  @Override		
		  public void   onResultDialogCancel(String Value){
			// Only "OK" discards; any other answer leaves edit mode as it is.
			if (Value.equals("OK")){
				CancelActivityContinue(true);
			}
		  }
		
		  @Override		
		  public void   onResultDialogExit(String Value){
			  
			  if (Value.equals("OK")){  
		    	  OutActivityContinue();
			  }
		  }
		  
		  public void  OutActivityContinue(){
			  
			  finish();
			  
		  } 
					     
		  
		  @Override
		  public boolean   isInsert(){
			  
			  if (FlagNew.equals("YES")){  
			   return true;
			  } else {
				return false;  
			  }
			  
		  }	
		  
			@Override  
			  public boolean onKeyDown(int keyCode, KeyEvent event) {
			   // Back follows the same three cases as the Out button and returns true so the
			   // default back action does not also run; other keys return false.
			   if (keyCode == KeyEvent.KEYCODE_BACK) {
				   
				 if (BOut.getText().equals("Salir")){
		    		  OutActivityContinue();
		    	  } else if (FlagNew.equals("YES")){
		    		  OutActivity();
		    	  } else{   
		    		  CancelActivity();}
				  
			    return(true);
			   }
			   return(false);
			  }
			
			  @Override
			  public boolean onResultDialogDate(Date Value, int NumDate){
			   
				  // The picked date is shown and kept for the next save; nothing is written to the
				  // service here.
				  BDatPrescription.setText(MyUtilities.MyConvertDateToText(Value));
				  LocalDatPrescription=Value;
			     
			    return(false);
			  }
		
		  /**
		   * Builds a title such as "first last - Receta", or just "Receta" when the patient number
		   * is 0 or the lookup returns null.
		   */
		  public void PutTitle(){
				 
				 String LocalString="";
				 
				 Patient TempPatient=null;
				   
				  if (NumWorkingPatient!=0){
			    	  TempPatient=InstanciaMiServicio.LeeEnte(NumWorkingPatient);
			      } 
				  
			      if (TempPatient!=null){
			    	  LocalString= TempPatient.getNamFirstName()+ " "+ TempPatient.getNamLastName()+" - ";
			      } 
			        LocalString= LocalString+"Receta";
			        
			      WTitleText.setText(LocalString);
			        
			      
		  } 
			
	
}
