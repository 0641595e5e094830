/*
 * Shows one medical consultation for the service's working patient: subjective and objective
 * notes, diagnosis, plan and date. The user can edit, save or discard it. Data comes from
 * MyService, which is bound in onStart and unbound in onStop; the first connection runs
 * InitialActivity, which loads the record and opens either a blank insert form or a read-only
 * view. The texts of BEdit and BOut act as the mode flag: "Editar"/"Salir" means read-only and
 * "Guardar"/"Cancelar" means editing, and the click and Back handlers branch on them. Confirmation
 * and date dialogs report back through the MyDialogFragmentListener callbacks.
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

import java.util.Calendar;
import java.util.Date;

public class ConsultationActivity extends Activity implements MyDialogFragmentListener {
	
	boolean BanderaConectado= false;
	public boolean publicYetPassed= false;
	/**
	 * Null until onServiceConnected sets it, so the service reads in InitialActivity and
	 * SaveActivity depend on the bind having completed.
	 */
	MyService InstanciaMiServicio;
	
	/**
	 * Patient number from the service's readWorkingPatient; a value of 0 makes PutTitle skip the
	 * patient lookup.
	 */
	private int NumWorkingPatient;
	
	/**
	 * Key of the consultation; 0 when the launching intent gives none, and replaced by the value
	 * the service returns on each save.
	 */
	private int NumConsultation;
	
	private int NumAppointment;
	
	/**
	 * Only the value "YES" means a new consultation to insert; InitialActivity and SaveActivity
	 * set it to "NO" once a stored record exists.
	 */
	String FlagNew="NO";
	
	/**
	 * Date chosen in the dialog or loaded from the record; it must be non-null for
	 * IntegrityRulesOK to pass.
	 */
	private Date LocalDatConsultation;


    /**
     * Last consultation read from the service; a confirmed cancel restores the form from it, which
     * is why it is re-read after each save.
     */
    private PatientConsultation OnePatient;
	
    private EditText WNamSubjectiveNote;
	private EditText WNamObjectiveNote;
	private EditText WNamDiagnosis;
	private EditText WNamPlan;
	private Button BDatConsultation;
	private TextView WTitleText;
	
	private Button BEdit;
	private Button BOut;
	private Button BElimina;
	private Button BGuarda;

	
	/**
	 * Kept because inside the anonymous click listener below, this refers to the listener rather
	 * than the activity.
	 */
	public Context MyContext;
	
	public MyDialogFragmentListener MyDialogFragment;
	
	/**
	 * Static, so one dialog helper object is shared by every instance of this activity.
	 */
	public static final ShowMyDialog OneDialog = new ShowMyDialog();
	public static final ShowMyDialogDateTime OneDialogDate = new ShowMyDialogDateTime();

	Intent intent;
	IntentFilter intentFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultationactivity);
		
		WNamSubjectiveNote= (EditText)findViewById(R.id.WNamSubjectiveNote);
		WNamObjectiveNote=(EditText)findViewById(R.id.WNamObjectiveNote);
		WNamDiagnosis=(EditText)findViewById(R.id.WNamDiagnosis);
		WNamPlan=(EditText)findViewById(R.id.WNamPlan);
		BDatConsultation=(Button)findViewById(R.id.BDatConsultation);
		WTitleText=(TextView)findViewById(R.id.WTitleText);
		
		
		BEdit=(Button)findViewById(R.id.BEdit);
        BEdit.setOnClickListener(BEditEvent);
        
		
		BOut=(Button)findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		
		
		intent = getIntent();
		
		// Replaces the "NO" default with whatever the launcher passed.
		FlagNew=intent.getStringExtra("FlagNew");
		// Numbers arrive as string extras; a missing extra means 0.
		if (intent.getStringExtra("NumConsultation")!=null) NumConsultation=Integer.parseInt(intent.getStringExtra("NumConsultation"));
		else NumConsultation=0;
		
		if (intent.getStringExtra("NumAppointment")!=null) NumAppointment=Integer.parseInt(intent.getStringExtra("NumAppointment"));
		else NumAppointment=0;
		
		
		BDatConsultation.setOnClickListener(BDatConsultationEvent);
		
		MyContext=this;
		MyDialogFragment=this;
	}
	
	
	/**
	 * onServiceConnected fires after every bind made in onStart, but the screen loads from the
	 * service only on the first one, so unsaved edits survive a return to the foreground.
	 */
	private ServiceConnection LaConexion = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // Called when the connection with the service has been established;
            // the binder gives direct access to the service instance.
            MyService.TheBinder binder = (MyService.TheBinder)service;
            InstanciaMiServicio = binder.getService();
            BanderaConectado=true;
            if (!publicYetPassed) InitialActivity();
            publicYetPassed=true;
        }
        
  
        public void onServiceDisconnected(ComponentName arg0) {
            // Called when the connection with the service has been
            // unexpectedly lost.
        	BanderaConectado=false;
        }
       
  };


	@Override
	protected void onStart()
	{
		super.onStart();
		Intent intent = new Intent(this, MyService.class);
		// This bind is paired with the unbind in onStop.
		bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
		
	}
	 @Override
	protected void onStop()
	{
		super.onStop();
		unbindService(LaConexion);
	}
	 
	@Override
    protected void onResume() {

        super.onResume();
	}
	
	/**
	 * Copies a loaded record into the form, and a null record clears the fields instead. A record
	 * without a date shows the placeholder and clears the local date, so saving stays blocked
	 * until one is picked.
	 */
	public void DeployMyData(PatientConsultation OnePatient)
	{
		if (OnePatient==null) InitializeFields();
		else
		{
			WNamSubjectiveNote.setText(OnePatient.getNamSubjectiveNote());
			WNamObjectiveNote.setText(OnePatient.getNamObjectiveNote());
			WNamDiagnosis.setText(OnePatient.getNamDiagnosis());
			WNamPlan.setText(OnePatient.getNamPlan());
			if (OnePatient.getDatConsultation()!=null) 
			{
				BDatConsultation.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatConsultation()));
				LocalDatConsultation=OnePatient.getDatConsultation();
			}
			else
			{
				BDatConsultation.setText("Fecha no indicada");
				LocalDatConsultation=null;
			}	
		}
		
	}
	
	public void InitializeFields()
	{
		BDatConsultation.setText("Fecha no indicada");
		WNamSubjectiveNote.setText("");
		WNamObjectiveNote.setText("");
		WNamDiagnosis.setText("");
		WNamPlan.setText("");

	}
	
	/**
	 * After validation, the date and the four texts go to the service as an INSERT for a new
	 * record or an UPDATE otherwise, and the number it returns becomes NumConsultation.
	 */
	public void SaveActivity()
	{
		if (IntegrityRulesOK())
		{
			// The Calendar round trip hands the service a new Date for the same instant rather
			// than the field's own object.
			Calendar cal=Calendar.getInstance();
		    cal.setTime(LocalDatConsultation);
			
	        if (FlagNew.equals("YES"))
	        {
	        	NumConsultation=InstanciaMiServicio.UpdateInsertPatientConsultation(NumWorkingPatient, NumConsultation, NumAppointment, 
	        			cal.getTime(), WNamSubjectiveNote.getText().toString(), WNamObjectiveNote.getText().toString(), WNamDiagnosis.getText().toString(), WNamPlan.getText().toString(), "INSERT");
	        }
	        else
	        {
	        	NumConsultation=InstanciaMiServicio.UpdateInsertPatientConsultation(NumWorkingPatient, NumConsultation, NumAppointment, 
	        			cal.getTime(), WNamSubjectiveNote.getText().toString(), WNamObjectiveNote.getText().toString(), WNamDiagnosis.getText().toString(), WNamPlan.getText().toString(), "UPDATE");
	        }
		// From here on the record exists, so a further save is an UPDATE.
		FlagNew="NO";
		// Re-read so a later cancel restores the saved values, not the pre-edit ones.
		OnePatient=InstanciaMiServicio.ReadPatientConsultation(NumWorkingPatient, NumConsultation, NumAppointment);
		
		// false: the form already shows what was saved, so it only returns to read-only.
		CancelActivity(false);
		}
		
	}
	
	public void OutActivity()
	{
		// The answer arrives later through a listener callback; nothing here closes the screen
		// directly.
		OneDialog.ShowMyDialogQuestion( this , this , "Información no guardada", "¿Desea descartar los cambios?");
	}
	
	
	
	/**
	 * Unlocks the inputs and relabels the buttons; BEditEvent, BOutEvent and onKeyDown later test
	 * these new labels.
	 */
	public void EditActivity()
	{
		
		BDatConsultation.setEnabled(true);
        WNamSubjectiveNote.setEnabled(true);
		WNamObjectiveNote.setEnabled(true);
		WNamDiagnosis.setEnabled(true);
		WNamPlan.setEnabled(true);

		BOut.setText("Cancelar");
		BEdit.setText("Guardar");
		
		TailorActivity();
	}
	
	
	
	public void CancelActivity(Boolean DeployData)
	{
		CancelActivityContinue(DeployData);
	}
	
	/**
	 * Asks for confirmation first; the discard itself happens in CancelActivityContinue once the
	 * dialog reports OK.
	 */
	public void CancelActivity() 
	{
	OneDialog.ShowMyDialogQuestion( this , this , "Información no guardada", "¿Desea descartar los cambios?");
	}
	
public void CancelActivityContinue(boolean DeployData) 
{
        // true reloads OnePatient into the form, throwing away unsaved edits.
        if (DeployData)
        {
        	DeployMyData(OnePatient);
        }
        
        BDatConsultation.setEnabled(false);
        WNamSubjectiveNote.setEnabled(false);
		WNamObjectiveNote.setEnabled(false);
		WNamDiagnosis.setEnabled(false);
		WNamPlan.setEnabled(false);
		
	BOut.setText("Salir");
	BEdit.setText("Editar");
		
	TailorActivity();
	}
	
	
	/**
	 * Loads the working patient and the consultation matching the three keys, sets the title, then
	 * picks the mode.
	 */
	public void InitialActivity()
    {
		NumWorkingPatient=InstanciaMiServicio.readWorkingPatient();
		OnePatient = InstanciaMiServicio.ReadPatientConsultation(NumWorkingPatient, NumConsultation, NumAppointment);
		
		PutTitle();
		
//		An appointment that already has a consultation is opened for viewing, not inserting
		if (NumAppointment!=0 && OnePatient!=null)
		{
			// Example: the screen opens with FlagNew "YES" and NumAppointment 7, and appointment 7
			// already has a consultation. The stored one is shown read-only under its own number.
			FlagNew="NO";
			NumConsultation=OnePatient.getNumConsultation();
		}
		
		if (FlagNew.equals("YES"))
		{
			InitializeFields();
			EditActivity();
		}
		else
		{
			// Existing record: shown read-only, and a null result leaves blank fields.
			CancelActivity(true);
		}
		
	
		
    }
	
	
	public void TailorActivity()
	{
		
	}
	
	/**
	 * The date is the only required value; the notes may be empty.
	 */
	public boolean IntegrityRulesOK()
	{
        boolean result=true;
	    
        if (LocalDatConsultation==null)
        {
        	//Date not indicated
        	OneDialog.ShowMyDialogError( this , "Error de datos" , "Favor de indicar fecha");
        	result=false; return result;
        }
	
            return result;
       
	}
	
	View.OnClickListener BDatConsultationEvent=new View.OnClickListener() {
        public void onClick(View V)
        {	
        	// Seeds the picker with the current date; the choice returns through
        	// onResultDialogDate, and 1 is the date number passed back there.
        	OneDialogDate.ShowMyDialogDate(MyContext, MyDialogFragment, "Indique la fecha", "", LocalDatConsultation, 1);
	        
	    }
	};
	
	
	
	View.OnClickListener BEditEvent=new View.OnClickListener() {
		public void onClick(View v)
		{	
			// The label "Editar" means read-only, so the click starts editing; otherwise the label
			// is "Guardar" and the click saves.
			if (BEdit.getText().equals("Editar")) EditActivity();
			else SaveActivity();
	        
	    }
	};
	
	
	View.OnClickListener BOutEvent=new View.OnClickListener() {
		public void onClick(View v)
		{	
		
	        // Read-only mode leaves at once. In edit mode a new record asks whether to leave,
	        // while an existing one asks whether to revert.
	        if (BOut.getText().equals("Salir"))OutActivityContinue();
	        else
	        {
	        	if(FlagNew.equals("YES")) OutActivity();
	        	else CancelActivity();	
	        }
	        
	    }
	};
	
	
	
	public void onResultDialogCancel(String Value)
	{
		// Only "OK" acts; any other answer keeps the user in edit mode.
		if (Value.equals("OK")) CancelActivityContinue(true);    
		
	}
	

	public void onResultDialogExit(String Value)
	{
		if (Value.equals("OK")) OutActivityContinue();    
		
	}
	
	public void OutActivityContinue() 
	{
		finish();
	}
	
	
	/**
	 * True only while FlagNew is "YES", that is, before the first successful save of a new record.
	 */
	public boolean isInsert()
	{
		return FlagNew.equals("YES");
	}
		
	@Override 
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
		boolean result=false;
		// Back mirrors the BOut button and is consumed by returning true; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (BOut.getText().equals("Salir"))OutActivityContinue();
	        else
	        {
	        	if(FlagNew.equals("YES")) OutActivity();
	        	else CancelActivity();	
	        }
			result=true;
		}
		return result;
	    }	
	
	
	//DialogDate operation
	public boolean onResultDialogDate(Date Value, int NumDate)
	{
		// NumDate is not read here. The stored value is what SaveActivity validates and sends.
		BDatConsultation.setText(MyUtilities.MyConvertDateToText(Value));
		LocalDatConsultation= Value;
		return false;
	}
	
	
	public void PutTitle()
    {
		Patient TempPatient = null;
		String LocalString="";
		// Example: first name A and last name B give "A B - Consulta Médica"; number 0 or no
		// patient found gives just "Consulta Médica".
		if (NumWorkingPatient!=0) TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
		if (TempPatient!=null) LocalString=TempPatient.getNamFirstName()+" "+ TempPatient.getNamLastName()+" - ";
		LocalString=LocalString+"Consulta Médica";
		WTitleText.setText(LocalString);
		
    }
	
}
